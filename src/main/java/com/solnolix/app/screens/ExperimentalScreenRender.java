/*
 * Draws a lighter variant dial into a new ARGB_8888 bitmap: the scaled background image, then a
 * translucent sector and tick marks spanning dial values -60 to 60 around a pivot at bottom
 * centre. A short vertical line and a baseline follow, then the delta caption with its s/day unit.
 * Coordinates are 0–100 units times scaleX or scaleY.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.solnolix.app.R;
import com.solnolix.app.analyzers.BeatsPerHour;
import com.solnolix.app.utils.UIUtils;

public class ExperimentalScreenRender implements ScreenRender {

    public int BACKGROUND_COLOR = Color.rgb(255,255,255);

    public Bitmap renderAsBitmap(final Resources resources, final float scaleX, final float scaleY, final int width,
                                 final int height, double rateOfChange, final BeatsPerHour beatsPerHour) {

        Paint pendulumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.BLACK);
        markPaint.setTextSize( 3 * scaleY);
        markPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Bitmap background = BitmapFactory.decodeResource(resources, R.drawable.b1_yellow);
        Bitmap backgroundScaled = Bitmap.createScaledBitmap(background, width, height, true);
        Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rendered);
        UIUtils su = new UIUtils(canvas, scaleX, scaleY, height, rateOfChange);

        canvas.drawBitmap(backgroundScaled, 0, 0, null);

        // Alpha 64 of 255 makes the sector and ticks a faint grey over the background.
        pendulumPaint.setColor(Color.argb(64, 0, 0, 0));


        pendulumPaint.setStyle(Paint.Style.STROKE);
        pendulumPaint.setStrokeWidth(1 * scaleX);

        RectF insideRect = new RectF();
        insideRect.left = (-20)*scaleY;
        insideRect.top = height-(70)*scaleY;
        insideRect.right = 120*scaleY;
        insideRect.bottom = height+(70)*scaleY;
        // With useCenter true and a stroke style, the two radii back to the centre are drawn too,
        // outlining a wedge of radius 70 × scaleY. 90 is subtracted because Android arcs start at
        // 3 o'clock.
        canvas.drawArc(insideRect,
                su.getPrecisionAngle(scaleY,-60,rateOfChange) - 90,
                su.getPrecisionSweepAngle(scaleY, -60, 60,rateOfChange) ,
                true,
                pendulumPaint);

        su.drawPrecisionLine(0, 30, 40, pendulumPaint);

        // Only multiples of 5 from 5 to 55 are drawn, mirrored at ±i. Multiples of 10 use the
        // arguments (40, 30), and the rest (5, 15 … 55) use (55, 15).
        for (int i = 5; i <= 55; i++) {
            if (i % 5 == 0) {

                if (i % 10 == 0) {
                    su.drawPrecisionLine(i, 40, 30, pendulumPaint);
                    su.drawPrecisionLine(-i, 40, 30, pendulumPaint);
                } else {
                    su.drawPrecisionLine(i, 55, 15, pendulumPaint);
                    su.drawPrecisionLine(-i, 55, 15, pendulumPaint);
                }
            }
        }

        float l = 50;
        float y = 100;
        float h = 90;
        // Vertical line at x = 50 units from 90 down to 100 units, then a baseline from 5 to 95
        // units.
        canvas.drawLine(l*scaleX, h*scaleY, l*scaleX, y*scaleY, markPaint);
        canvas.drawLine(5*scaleX, y*scaleY, 95*scaleX, y*scaleY, markPaint);

        markPaint.setTextSize( 5 * scaleY);

        UIUtils.drawTextCentered("\u0394", 50*scaleX, 80*scaleY, markPaint, canvas);

        markPaint.setTextSize( 3 * scaleY);
        UIUtils.drawTextCentered("s/day", 50*scaleX, 85*scaleY, markPaint, canvas);

        return rendered;
    }


}
