/*
 * Paints a static dial panel onto the canvas, measuring everything on a 100 by 100 grid of units
 * taken from the canvas size. Layers go back to front: a translucent fill and border, the optional
 * sun bitmap, a dot grid, an arc whose start and sweep UIUtils derives from mean, signed scale
 * labels and marks up to 200 on each side, then base lines and a Δ s/d caption. Later layers cover
 * earlier ones, so this order decides what stays visible.
 */
package com.solnolix.app.screens.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;

public class SolarRendererBottom {

    public static void render(Canvas c, Bitmap sun, int canvasWidth, int canvasHeight, double mean) {
        // A unit is one hundredth of the canvas: a 1000 by 500 canvas gives unitWidth 10 and
        // unitHeight 5.
        final float unitWidth = canvasWidth / 100f;
        final float unitHeight = canvasHeight / 100f;
        UIUtils uiUtils = new UIUtils(c, unitWidth, unitHeight, canvasHeight, mean);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(unitHeight * 3.5f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


        Paint bgPaint = new Paint();
        bgPaint.setColor(CustomColors.TRANSPARENT_WAM_YELLOW);
        c.drawRect(new Rect(0, 0, canvasWidth, canvasHeight), bgPaint);

        bgPaint.setColor(CustomColors.TRANSPARENT_CAROLINA_BLUE);
        bgPaint.setStyle(Paint.Style.STROKE);
        c.drawRect(new Rect(0, 0, canvasWidth - 1, canvasHeight - 1), bgPaint);

        if (sun != null) {
            c.drawBitmap(sun, 0, 0, null);
        }

        Paint p_dots = new Paint(Paint.ANTI_ALIAS_FLAG);
        p_dots.setStrokeWidth(unitHeight / 8);
        p_dots.setColor(Color.BLACK);
        // Steps of 2 units give 50 by 50, so 2500 points; position 100 is never reached, so no dot
        // sits on the right or bottom edge.
        for (int x = 0; x < 100; x += 2) {
            for (int y = 0; y < 100; y += 2) {
                c.drawPoint(x * unitWidth, y * unitHeight, p_dots);
            }
        }

        Paint p_semicircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        p_semicircle.setStrokeWidth(unitWidth / 3);
        p_semicircle.setColor(Color.BLACK);
        p_semicircle.setStyle(Paint.Style.STROKE);
        // The oval is centred on the bottom edge and reaches 45 units above and below it, so only
        // its upper half shows.
        c.drawArc(5 * unitHeight, canvasHeight - 45 * unitHeight, 95 * unitHeight, canvasHeight + 45 * unitHeight, UIUtils.getPrecisionAngle(unitHeight, -200, mean) - 90, UIUtils.getPrecisionSweepAngle(unitHeight, -200, 200, mean), false, p_semicircle);

        int[] values = {0, 10, 20, 30, 30, 40, 60, 100, 200};
        for (int value : values) {
            // Zero gets one unsigned label, while every other value gets a + label and a - label
            // at the mirrored position.
            if (value > 0) {
                uiUtils.drawText("+" + value, value, 48, textPaint);
                uiUtils.drawText("-" + value, -value, 48, textPaint);
            } else {
                uiUtils.drawText("" + value, value, 48, textPaint);
            }
            // Value 200 uses arguments 0 and 45 instead of 41 and 4, so the outermost marks differ
            // from the inner ones.
            if (value != 200) {
                uiUtils.drawPrecisionLine(value, 41, 4, textPaint);
                uiUtils.drawPrecisionLine(-value, 41, 4, textPaint);
            } else {
                uiUtils.drawPrecisionLine(value, 0, 45, textPaint);
                uiUtils.drawPrecisionLine(-value, 0, 45, textPaint);
            }
        }

        c.drawLine(50 * unitWidth, 90 * unitHeight, 50 * unitWidth, 100 * unitHeight, textPaint);
        c.drawLine(5 * unitWidth, 100 * unitHeight, 95 * unitWidth, 100 * unitHeight, textPaint);

        textPaint.setTextSize(unitHeight * 5);
        UIUtils.drawTextCentered("\u0394", 50 * unitWidth, 80 * unitHeight, textPaint, c);
        textPaint.setTextSize(unitHeight * 3);
        UIUtils.drawTextCentered("s/d", 50 * unitWidth, 85 * unitHeight, textPaint, c);
    }

}
