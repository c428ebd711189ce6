/*
 * Contract for turning one source Bitmap into a filtered Bitmap.
 */
package com.solnolix.app.filters;

import android.graphics.Bitmap;

public interface BitmapFilter {

    Bitmap filter(Bitmap source);

}
