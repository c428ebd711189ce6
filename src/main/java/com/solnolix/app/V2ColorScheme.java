/*
 * Holds a fixed text and background color plus a tick color, with two preset schemes. DARK uses
 * the two-argument constructor, so its tick color stays the default opaque red. LIGHT overrides
 * the tick color with a partly transparent red at alpha 155.
 */
package com.solnolix.app;

import android.graphics.Color;

public class V2ColorScheme {
    private final int text;
    private final int background;
    private int tick = Color.RED;

    public static V2ColorScheme DARK = new V2ColorScheme(Color.argb(255, 219, 198, 155), Color.argb(255, 60, 60, 60));
    public static V2ColorScheme LIGHT = new V2ColorScheme(Color.argb(255, 60, 60, 60), Color.rgb(255, 246, 201), Color.argb(155, 255, 10, 10));


    private V2ColorScheme(int text, int background) {
        this.text = text;
        this.background = background;
    }

    private V2ColorScheme(int text, int background, int tick) {
        this.text = text;
        this.background = background;
        this.tick = tick;
    }

    public int getText() {
        return text;
    }

    public int getBackground() {
        return background;
    }

    public int getTick() {
        return tick;
    }
}
