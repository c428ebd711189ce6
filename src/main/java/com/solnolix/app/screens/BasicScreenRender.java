/*
 * Draws a complete dial face into a new ARGB_8888 bitmap of the given size, which is returned to
 * the caller. Positions are 0–100 units multiplied by scaleX or scaleY. The curved scale gets its
 * angles from UIUtils for each dial value and rateOfChange, with the pivot at bottom centre.
 * Layers go down in order: images, guide lines, a dot grid, the curved scale with labels and arcs,
 * then captions.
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
import com.solnolix.app.Version;
import com.solnolix.app.analyzers.BeatsPerHour;
import com.solnolix.app.utils.UIUtils;

public class BasicScreenRender implements ScreenRender {

    public Bitmap renderAsBitmap(final Resources resources, final float scaleX, final float scaleY, final int width,
                                 final int height, double rateOfChange, final BeatsPerHour beatsPerHour) {

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(scaleX / 3);
        linePaint.setStyle(Paint.Style.STROKE);


        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(scaleY * 4);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rendered);
        UIUtils su = new UIUtils(canvas, scaleX, scaleY, height, rateOfChange);

        // Each image is decoded and scaled to the full output on every call and drawn first, so
        // later strokes sit on top.
        Bitmap background = BitmapFactory.decodeResource(resources, R.drawable.b1_yellow);
        canvas.drawBitmap(Bitmap.createScaledBitmap(background, width, height, true), 0, 0, null);

        Bitmap center = BitmapFactory.decodeResource(resources, R.drawable.center_pattern_2);
        canvas.drawBitmap(Bitmap.createScaledBitmap(center, width, height, true), 0, 0, null);

        su.drawPrecisionLine(-40, 0, 80, linePaint);
        su.drawPrecisionLine(40, 0, 80, linePaint);
        su.drawPrecisionLine(0, 0, 50, linePaint);
        su.drawPrecisionLine(0, 65, 5, linePaint);

        Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(scaleY / 8);

        // One dot every 2 units in each direction, giving 50 × 50 = 2,500 points.
        for (int x = 0; x < 100; x+=2) {
            for (int y = 0; y < 100; y+=2) {
                canvas.drawPoint(x*scaleX, y*scaleY, pointPaint);
            }
        }

        // Pairs at ±10 and ±30 share one set of arguments and ±20 uses another, mirrored about the
        // centre.
        for (int d = 10; d <= 30 ; d += 10) {
            if (d == 20) {
                su.drawPrecisionLine(+d, 20, 50, linePaint);
                su.drawPrecisionLine(-d, 20, 50, linePaint);
            } else {
                su.drawPrecisionLine(+d, 30, 40, linePaint);
                su.drawPrecisionLine(-d, 30, 40, linePaint);
            }
        }

        float l = 5;
        float r = 95;
        float t = 0;

        float h = 100*scaleY;

        canvas.drawLine(l*scaleX, h, r*scaleX, h, linePaint);

        int start = (int)t;
        // With start at 0 the body runs for v = 0 only. It draws one mark of width 2 × scaleY
        // centred at x = 50 units, with h2 = height.
        for (int v = start; v <= start; v+=5) {
            float h2 = height - (float) (v * 100 / 60.0) * scaleY;
            if (v % 5 == 0) {
                canvas.drawLine(50*scaleX - scaleY, h2, 50*scaleX + scaleY, h2, linePaint);
            } else {
                canvas.drawLine(50*scaleX - scaleY / 2, h2, 50*scaleX + scaleY / 2, h2, linePaint);
            }
        }

        double left = 1_000;
        double right = -1_000;

        for (int i = -40; i <= 40; i++) {
            // Angle 0 points straight up from the pivot: cos gives the upward offset and sin the
            // sideways offset, so points land at (sin offset + 50 units, height − cos offset).
            double rad = Math.toRadians(su.getPrecisionAngle(scaleY, i, rateOfChange));

            left = Math.min(left, rad);
            right = Math.max(right, rad);

            double angle = rad;

            float x = (float)(Math.cos(angle) * (78*scaleY));
            float y = (float)(Math.sin(angle) * (78*scaleY));

            float X = (float)(Math.cos(angle) * (80*scaleY));
            float Y = (float)(Math.sin(angle) * (80*scaleY));

            float x1 = (float)(Math.cos(angle) * (84*scaleY));
            float y1 = (float)(Math.sin(angle) * (84*scaleY));

            // Multiples of 10 get a label at radius 84, signed with + when positive (e.g. +20,
            // -30, 0). They also get a longer mark reaching radius 81 instead of 80.
            if (i % 10 == 0) {
                    String degree = "" + i;
                    if (i > 0) {
                        degree = "+" + degree;
                    }
                UIUtils.drawTextCentered(degree, y1 + 50*scaleY, height-x1, textPaint, canvas);

                Y = (float)(Math.sin(angle) * (81*scaleY));
                X = (float)(Math.cos(angle) * (81*scaleY));
            }

            // Values -4 and 6 get their own label at radius 71 and a short mark from 76 to 74,
            // inside the main scale.
            if (i == -4 || i == 6) {

                x = (float)(Math.cos(angle) * (71*scaleY));
                y = (float)(Math.sin(angle) * (71*scaleY));

                X = (float)(Math.cos(angle) * (76*scaleY));
                Y = (float)(Math.sin(angle) * (76*scaleY));

                float x2 = (float)(Math.cos(angle) * (74*scaleY));
                float y2 = (float)(Math.sin(angle) * (74*scaleY));

                String degree = "" + (i);

                UIUtils.drawTextCentered(degree, y + 50*scaleY, height-x, textPaint, canvas);

                canvas.drawLine(Y + 50*scaleX, height-X, y2 + 50*scaleY, height-x2, linePaint);
            }

            // Marks every 5 values run from radius 78 outward.
            if (i % 5 == 0) {
                canvas.drawLine(y + 50*scaleX, height-x, Y + 50*scaleY, height-X, linePaint);
            }
        }

        // Bounds centred on (50 × scaleY, height) with half-size 78 × scaleY meet the inner ends
        // of the radius-78 marks.
        RectF rectFmax = new RectF();
        rectFmax.left = -28*scaleY;
        rectFmax.top = height-78*scaleY;
        rectFmax.right = 128*scaleY;
        rectFmax.bottom = height+78*scaleY;
        // Android arcs start at 3 o'clock and run clockwise, so 90 is subtracted to turn the
        // from-vertical dial angle into that frame.
        canvas.drawArc(rectFmax, su.getPrecisionAngle(scaleY,-40,rateOfChange) - 90, su.getPrecisionSweepAngle(scaleY, -40, 40, rateOfChange), false, linePaint);

        RectF rectFmin = new RectF();
        rectFmin.left = -26*scaleY;
        rectFmin.top = height-76*scaleY;
        rectFmin.right = 126*scaleY;
        rectFmin.bottom = height+76*scaleY;
        // A second arc at radius 76 spans only -4 to 6, joining the two special marks.
        canvas.drawArc(rectFmin, su.getPrecisionAngle(scaleY,-4,rateOfChange) - 90, su.getPrecisionSweepAngle(scaleY, -4, 6, rateOfChange), false, linePaint);

        textPaint.setTextSize( 5 * scaleY);

        String caption = "\u0394";

        UIUtils.drawTextCentered(caption, 50*scaleX, 40*scaleY, textPaint, canvas);

        textPaint.setTextSize( 3 * scaleY);
        UIUtils.drawTextCentered("s/day", 50*scaleX, 45*scaleY, textPaint, canvas);

        Paint buildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buildPaint.setColor(Color.BLACK);
        buildPaint.setTextSize( 2 * scaleY);

        // Footer text: the rate label, e.g. 28,800, followed by the build string.
        canvas.drawText(beatsPerHour + " " + Version.getBuild(), 80*scaleX, 98*scaleY, buildPaint);

        return rendered;
    }


}
