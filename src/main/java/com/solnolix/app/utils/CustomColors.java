/*
 * ARGB color ints built with Color.argb(alpha, red, green, blue), where alpha 255 is fully opaque
 * and 128 is about half transparent. Some fields are not final, so any code can reassign them at
 * runtime.
 */
package com.solnolix.app.utils;

import android.graphics.Color;

public class CustomColors {
    public static final int LIGHT_TRANSPARENT_RED = Color.argb(128, 255, 0, 0);
    public static int LIGHT_TRANSPARENT_BLUE = Color.argb(128, 0, 0, 255);
    public static int TRANSPARENT_RED = Color.argb(212, 255, 0, 0);

    public static final int TRANSPARENT_WHITE = Color.argb(200, 255, 255, 255);
    public static int TRANSPARENT_YELLOW = Color.argb(200, 255, 255, 10);


    public static final int TRANSPARENT_WAM_YELLOW = Color.argb(255, 255, 245, 203);
    public static int TRANSPARENT_WAM_YELLOW_1 = Color.argb(255, 219, 228, 174);
    public static int TRANSPARENT_WAM_YELLOW_2 = Color.argb(255, 177, 212, 152);
    public static int TRANSPARENT_WAM_YELLOW_3 = Color.argb(255, 127, 196, 138);

    public static final int TRANSPARENT_CAROLINA_BLUE = Color.argb(200, 86, 160, 211);
}
