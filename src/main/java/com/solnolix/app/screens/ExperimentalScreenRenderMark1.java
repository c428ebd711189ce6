/*
 * Draws a fixed dial scale onto a new ARGB bitmap, with every position given in multiples of dx
 * and dy. Labelled major marks come in ± pairs from 120 down to 10. They are followed by minor
 * marks every 5 out to ±65, fine marks for every integer in ±34, a labelled zero mark, a short
 * centre pointer, a baseline and a "Δ s/day" caption. A UIUtils instance built from the canvas,
 * dx, dy, one dimension and secondsPerDay places each mark, so secondsPerDay shapes the whole
 * scale. One Paint serves every step, so each text-size change carries into the steps after it.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solnolix.app.analyzers.BeatsPerHour;
import com.solnolix.app.utils.UIUtils;

public class ExperimentalScreenRenderMark1 implements ScreenRender {

    @Override
    public Bitmap renderAsBitmap(Resources resources, float dx, float dy, int height, int width, double secondsPerDay, BeatsPerHour bph) {
        // Anti-aliased black bold paint with text size 3·dy, shared by every mark below.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dy * 3);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Bitmap bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        UIUtils uiUtils = new UIUtils(canvas, dx, dy, width, secondsPerDay);
        uiUtils.drawPrecisionLineWithTextFromStart(-120, 35, 30, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+120, 35, 30, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-80, 30, 30, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+80, 30, 30, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-60, 35, 35, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+60, 35, 35, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-50, 30, 40, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+50, 30, 40, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-40, 35, 35, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+40, 35, 35, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-30, 30, 40, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+30, 30, 40, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-20, 35, 35, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+20, 35, 35, paint);

        uiUtils.drawPrecisionLineWithTextFromStart(-10, 30, 40, paint);
        uiUtils.drawPrecisionLineWithTextFromStart(+10, 30, 40, paint);


        // Minor marks at 5, 10 … 65 on both sides, 26 calls in all; 10, 20, 30, 40, 50 and 60 also
        // get major marks above.
        for (int i = 5; i <= 65; i = i + 5) {
            uiUtils.drawPrecisionLine(i, 65, 5, paint);
            uiUtils.drawPrecisionLine(-i, 65, 5, paint);
        }
        // Fine marks for each integer from -34 to 34, which makes 69 marks, including 0.
        for (int i = -34; i <= 34; i = i + 1) {
            uiUtils.drawPrecisionLine(i, 68, 2, paint);
        }
        uiUtils.drawPrecisionLineWithTextFromStart(0, 35, 35, paint);


        // The pointer is a vertical stroke at 50·dx running from 90·dy to 100·dy, and the baseline
        // spans 5·dx to 95·dx at 100·dy.
        canvas.drawLine(dx*50, dy*90, dx*50, dy*100, paint);
        canvas.drawLine(dx*5, dy*100, dx*95, dy*100, paint);
        // The Δ uses a larger text size and the units line resets it to 3·dy, because both share
        // the paint.
        paint.setTextSize(dy*5);
        UIUtils.drawTextCentered("\u0394", 50 * dx, 80 * dy, paint, canvas);
        paint.setTextSize(dy*3);
        UIUtils.drawTextCentered("s/day", 50 * dx, 85 * dy, paint, canvas);

        return bitmap;
    }
}
