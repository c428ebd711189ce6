/*
 * Contract for drawing a whole screen into a new bitmap from unit sizes, pixel dimensions, a rate
 * and a beat rate.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solnolix.app.analyzers.BeatsPerHour;

public interface ScreenRender {
    Bitmap renderAsBitmap(
            Resources resources,
            float dx, float dy,
            int width, int height,
            double rate,
            BeatsPerHour bph);
}
