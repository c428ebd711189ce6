/*
 * Paints a dial background with two concentric arc scales about the bottom middle. The outer scale
 * runs from -25 to +25 at radius 92 with a tick at every whole value; the inner one runs from -150
 * to +150 at radius 47, labelled at set values. A translucent fill and outline, an optional logo
 * and a dot grid go underneath. The static method keeps no state; scale angles come from
 * UIUtils.getPrecisionAngle with height_unit and sampling_rate_hz, and labels and ticks are placed
 * through UIUtils.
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

public class SolarRenderer {

    public static void render(Canvas canvas, Bitmap logo_bitmap, int width, int height,double sampling_rate_hz)
    {
        float width_unit = width / 100f;
        float height_unit = height / 100f;
        UIUtils uiUtils = new UIUtils(canvas,width_unit,height_unit,height,sampling_rate_hz);

        // Black, bold text paint that is also passed to every drawPrecisionLine call and to the
        // two bottom lines, so they all share its colour.
        Paint whiteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteTextPaint.setColor(Color.BLACK);
        whiteTextPaint.setTextSize(3.5f * height_unit);
        whiteTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


        Paint bgColor = new Paint();
        bgColor.setColor(CustomColors.TRANSPARENT_WAM_YELLOW);
        canvas.drawRect(new Rect(0, 0, width, height), bgColor);
        bgColor.setColor(CustomColors.TRANSPARENT_CAROLINA_BLUE);
        bgColor.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(0, 0, width-1, height-1), bgColor);

        if(logo_bitmap!=null)
            canvas.drawBitmap(logo_bitmap,0,0,null);

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStrokeWidth(height_unit/8);
        // 50 by 50 dots at 2 percent spacing, drawn at float positions.
        for(int i = 0;i<100;i+=2) {
            for (int j = 0; j < 100; j+=2) {
                canvas.drawPoint(width_unit * i, height_unit*j, paint2);
            }
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width_unit/3);
        paint.setStyle(Paint.Style.STROKE);

        // Outer arc: the oval spans ±92 height units around (50·height_unit, height), and the −90
        // shifts drawArc's 3 o'clock zero to the top.
        canvas.drawArc(-42 * height_unit,
                height - 92* height_unit,
                142* height_unit,
                height + 92* height_unit,
                UIUtils.getPrecisionAngle(height_unit,-25,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-25,25,sampling_rate_hz),
                false,paint);

        uiUtils.drawText("0",0,95,whiteTextPaint);
        // Labels every fifth value at 95 with both signs. The second and third drawPrecisionLine
        // arguments add up to 92, the outer arc's radius, as do those in the per-value loop below.
        for (int i = 0;i<=25;i+=5)
        {
            if(i>0) {
                uiUtils.drawText("+"+i, i, 95, whiteTextPaint);
                uiUtils.drawText("-"+i, -i, 95, whiteTextPaint);
            } else {
                uiUtils.drawText(i+"", i, 95, whiteTextPaint);
            }
            uiUtils.drawPrecisionLine(i , 88, 4, whiteTextPaint);
            uiUtils.drawPrecisionLine(-i , 88, 4, whiteTextPaint);
        }
        for(int i = -25;i<=25;i++) {
            uiUtils.drawPrecisionLine(i, 90, 2, whiteTextPaint);
        }
        canvas.drawArc(3* height_unit,
                height - 47* height_unit,
                97* height_unit,
                height + 47* height_unit,
                UIUtils.getPrecisionAngle(height_unit,-150,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-150,150,sampling_rate_hz),
                false,paint);
        // Each value of sc is labelled at 50 with both signs; 150 gets the arguments (0, 47)
        // instead of (43, 4), and both pairs sum to 47, the inner arc's radius.
        int[] sc = {0,10,20,30,30,40,60,90,150};
        for (int i = 0;i<sc.length;i++)
        {
            if(sc[i]>0) {
                uiUtils.drawText("+"+sc[i], sc[i], 50, whiteTextPaint);
                uiUtils.drawText("-"+sc[i], -sc[i], 50, whiteTextPaint);
            } else {
                uiUtils.drawText(sc[i]+"", sc[i], 50, whiteTextPaint);
            }
            if(sc[i]!=150) {
                uiUtils.drawPrecisionLine(sc[i], 43, 4, whiteTextPaint);
                uiUtils.drawPrecisionLine(-sc[i], 43, 4, whiteTextPaint);
            }else{
                uiUtils.drawPrecisionLine(sc[i], 0, 47, whiteTextPaint);
                uiUtils.drawPrecisionLine(-sc[i], 0, 47, whiteTextPaint);
            }
        }
        // A vertical line from 90 to 100 percent height at the horizontal centre, and a baseline
        // along the bottom edge from 5 to 95 percent width.
        canvas.drawLine(50* width_unit,90* height_unit,50* width_unit, 100* height_unit,whiteTextPaint);
        canvas.drawLine(5f* width_unit, 100* height_unit,95* width_unit, 100* height_unit, whiteTextPaint);
        // The caption sizes are set only after all scale labels are drawn, so those labels keep
        // 3.5 height units.
        whiteTextPaint.setTextSize(5 * height_unit);
        UIUtils.drawTextCentered("Δ",50 * width_unit,80 * height_unit,whiteTextPaint,canvas);
        whiteTextPaint.setTextSize(3 * height_unit);
        UIUtils.drawTextCentered("s/d",50 * width_unit,85 * height_unit,whiteTextPaint,canvas);
    }
}
