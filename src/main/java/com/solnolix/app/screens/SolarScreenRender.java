/*
 * Builds the solar screen on a width×height bitmap, one layer at a time, with each later layer
 * painted over the earlier ones. The layers are a yellow background image, a centre pattern, a dot
 * grid, the scale marks, then the pointer, baseline and caption, and last a footer with the beat
 * rate and build string. The marks go through a UIUtils built from the canvas, dx, dy, height and
 * secondsPerDay, which places each value on the dial. A fresh Paint starts each layer, so stroke
 * and text settings do not leak between layers.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solnolix.app.R;
import com.solnolix.app.Version;
import com.solnolix.app.analyzers.BeatsPerHour;
import com.solnolix.app.utils.UIUtils;

public class SolarScreenRender implements ScreenRender {

    @Override
    public Bitmap renderAsBitmap(Resources resources, float dx, float dy, int width, int height, double secondsPerDay, BeatsPerHour bph) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dy * 3.5f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        UIUtils uiUtils = new UIUtils(canvas, dx, dy, height, secondsPerDay);

        // Each call decodes and scales both images again; createScaledBitmap stretches them to
        // exactly width×height, whatever their own aspect ratio.
        Bitmap b1 = BitmapFactory.decodeResource(resources, R.drawable.b1_yellow);
        Bitmap scaledB1 = Bitmap.createScaledBitmap(b1, width, height, true);
        canvas.drawBitmap(scaledB1, 0, 0, null);

        Bitmap pattern = BitmapFactory.decodeResource(resources, R.drawable.center_pattern_2);
        Bitmap scaledPattern = Bitmap.createScaledBitmap(pattern, width, height, true);
        canvas.drawBitmap(scaledPattern, 0, 0, null);

        // The dot grid uses even i and j from 0 to 98, giving 50×50 = 2500 points with a stroke
        // width of dy/8, in the default black.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dy / 8);
        for (int i = 0; i < 100; i = i + 2) {
            for (int j = 0; j < 100; j = j + 2) {
                canvas.drawPoint(i * dx, j * dy, paint);
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(3.5f * dy);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Labelled marks run in ± pairs from 120 to 10, with unlabelled ones at ±50 and ±35; ±120
        // alone gets the numbers 0 and 45.
        uiUtils.drawPrecisionLineWithText(-120, 0, 45, paint);
        uiUtils.drawPrecisionLineWithText(+120, 0, 45, paint);
        uiUtils.drawPrecisionLineWithText(-80, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(+80, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(-60, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(+60, 30, 15, paint);
        uiUtils.drawPrecisionLine(-50, 30, 15, paint);
        uiUtils.drawPrecisionLine(+50, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(-40, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(+40, 30, 15, paint);
        uiUtils.drawPrecisionLine(35, 30, 15, paint);
        uiUtils.drawPrecisionLine(-35, 30, 15, paint);
        uiUtils.drawPrecisionLineWithText(-30, 30, 60, paint);
        uiUtils.drawPrecisionLineWithText(30, 30, 60, paint);
        uiUtils.drawPrecisionLineWithText(-20, 30, 60, paint);
        uiUtils.drawPrecisionLineWithText(20, 30, 60, paint);
        uiUtils.drawPrecisionLineWithText(-10, 30, 60, paint);
        uiUtils.drawPrecisionLineWithText(+10, 30, 60, paint);
        // Minor marks at 5 to 25 on each side; the marks at 10 and 20 are drawn again over the
        // labelled ones.
        for (int i = 5; i <= 25; i = i + 5) {
            uiUtils.drawPrecisionLine(i, 55, 33, paint);
            uiUtils.drawPrecisionLine(-i, 55, 33, paint);
        }
        // Fine marks for every integer from -29 to 29, 59 in all, with their own pair of layout
        // numbers, 83 and 2.
        for (int i = -29; i <= 29; i = i + 1) {
            uiUtils.drawPrecisionLine(i, 83, 2, paint);
        }
        // The zero mark comes last among the marks and gets its own layout numbers.
        uiUtils.drawPrecisionLineWithText(0, 25, 65, paint);
        // These lines use the black mark paint with its default stroke width of 0, which Android
        // draws as a hairline.
        canvas.drawLine(dx*50, dy*90, dx*50, dy*100, paint);
        canvas.drawLine(dx*5, dy*100, dx*95, dy*100, paint);
        // The Δ is drawn at 5·dy and the units at 3·dy; the order matters because the paint is
        // shared.
        paint.setTextSize(dy*5);
        UIUtils.drawTextCentered("\u0394", 50 * dx, 80 * dy, paint, canvas);
        paint.setTextSize(dy*3);
        UIUtils.drawTextCentered("s/day", 50 * dx, 85 * dy, paint, canvas);
        // The footer paint is size 2·dy, and the text starts at 80·dx on baseline 98·dy; bph is
        // added through its toString.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(2.0f * dy);
        canvas.drawText(bph + " " + Version.getBuild(), dx * 80, dy * 98, paint);
        return bitmap;
    }
}
