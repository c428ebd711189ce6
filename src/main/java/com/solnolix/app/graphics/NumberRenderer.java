/*
 * Draws strings either straight onto a caller's canvas at a size-derived text height, or into a
 * new bitmap with one background cell per character. Both paths place glyphs through
 * UIUtils.drawTextCentered.
 */
package com.solnolix.app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;

public class NumberRenderer {

    /**
     * The text size is set to 4/5 of size on the caller's Paint, which changes that Paint for
     * later use, and the text is centred at (x + size/4, y + size/2).
     */
    public static void renderString(String text, float x, float y, float size, Canvas c, Paint p) {
        Paint paintBackground = new Paint();

        paintBackground.setColor(CustomColors.LIGHT_TRANSPARENT_RED);

        p.setTextSize(size*4/5);

        UIUtils.drawTextCentered(text, x + size / 4, y + size / 2, p, c);
    }

    /**
     * For s = 40: each character gets a 20-pixel-wide cell, the bitmap is 26 pixels high (80/3),
     * the spacer is 10, and the text size is 20. Background rectangles span from 0 to s vertically
     * and are clipped to the bitmap height.
     */
    public static Bitmap renderString(String text, int s) {
        int charWidth = s / 2;
        int textHeight = 2 * s;
        int bitmapHeight = textHeight / 3;
        int spacer = s/4;

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(text.length() * charWidth,
                bitmapHeight, conf);


        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        Paint paintBackground = new Paint();

        paintBackground.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        Paint paintBlue = new Paint();
        paintBlue.setColor(Color.BLUE);
        textPaint.setTextSize(textHeight / 4);
        paintBlue.setTextSize(s / 3);

        Canvas c2 = new Canvas(bitmap);

        // Characters are drawn right to left, each on its own background cell.
        int pos = text.length() * charWidth - charWidth - spacer;
        int xx = spacer;
        for (int i = text.length() - 1; i >= 0; i--) {
            c2.drawRect(pos + 2 + xx, 0, pos + charWidth + xx, s, paintBackground);
            UIUtils.drawTextCentered(String.valueOf(text.charAt(i)), pos + charWidth, bitmapHeight / 2, textPaint, c2);
            pos -= charWidth;
        }
        return bitmap;
    }
}
