/*
 * Defines one operation that maps an input Bitmap to an output Bitmap.
 */
package com.solnolix.app.graphics;

import android.graphics.Bitmap;

public interface BitmapFilter {
   public Bitmap filter (Bitmap input);

}
