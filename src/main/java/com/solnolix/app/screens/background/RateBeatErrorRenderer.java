/*
 * Paints a dial background onto the given Canvas with a scale from -40 to +40: a translucent fill
 * and outline, an optional logo, a dot grid spaced by a pixel step from UIUtils, mirrored guide
 * lines, and arcs centred on the bottom middle. Lengths are percentages of the canvas, and radii
 * are in height units. The static method keeps no state and draws back to front in a fixed order.
 * Tick angles come from UIUtils.getPrecisionAngle with height_unit and sampling_rate_hz.
 */
package com.solnolix.app.screens.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;

public class RateBeatErrorRenderer {

    public static void render(Canvas canvas, Bitmap logo_bitmap, int width, int height,double sampling_rate_hz)
    {
        float width_unit = width / 100f;
        // A 500×400 canvas gives width_unit 5 and height_unit 4, so the radius 88 below is 352 px.
        float height_unit = height / 100f;
        UIUtils uiUtils = new UIUtils(canvas,width_unit,height_unit,height,sampling_rate_hz);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width_unit/3);
        paint.setStyle(Paint.Style.STROKE);

        Paint bgColor = new Paint();
        bgColor.setColor(CustomColors.TRANSPARENT_WAM_YELLOW);
        canvas.drawRect(new Rect(0, 0, width, height), bgColor);
        bgColor.setColor(CustomColors.TRANSPARENT_CAROLINA_BLUE);
        bgColor.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(0, 0, width-1, height-1), bgColor);

        Paint unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitTextPaint.setTextSize(4*height_unit);
        unitTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if(logo_bitmap!=null)
            canvas.drawBitmap(logo_bitmap,0,0,unitTextPaint);

        // Edge lines at -40 and +40, matching the ends of the tick loop and the outer arc.
        uiUtils.drawPrecisionLine(-40,0,88,paint);
        uiUtils.drawPrecisionLine(40,0,88,paint);
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(height_unit/6);
        // The value returned for 44.1 becomes the pixel spacing between dot columns, so the grid's
        // width follows UIUtils rather than the canvas width.
        double inPixel = uiUtils.getTickXPos(44.1);
        // 50 columns at multiples of inPixel, and rows every 3 height units from 0 to 99 (34
        // rows), give 1700 dots.
        for(int i = 0;i<50;i+=1) {
            for (int j = 0; j < 100; j += 3) {
                canvas.drawPoint((int) (inPixel*i), (int) (height_unit * j), dotPaint);
            }
        }
        // Each value is mirrored to both signs; 20 gets the pair (20, 55), while 10 and 30 get
        // (30, 45).
        int[] ticks= {10,20,30};
        for (int tick :  ticks)
        {
            if(tick==20) {
                uiUtils.drawPrecisionLine(tick, 20, 55, paint);
                uiUtils.drawPrecisionLine(-tick, 20, 55, paint);
            }else {
                uiUtils.drawPrecisionLine(tick, 30, 45, paint);
                uiUtils.drawPrecisionLine(-tick, 30, 45, paint);
            }
        }

        // Runs once with tick 0, drawing a mark two height units wide across the bottom centre at
        // y = height.
        for(int tick = 0; tick <= 0; tick += 5)
        {
            float tl = (float) (100/60.0*tick);
            float y = height - tl*height_unit;
            if(tick%5==0){
                canvas.drawLine(50f * width_unit - height_unit,
                        y, 50f * width_unit + height_unit, y , paint);
            }else{
                canvas.drawLine(50f * width_unit - height_unit/2,
                        y, 50f * width_unit + height_unit/2, y , paint);
            }


        }

        double minAngleRad = 1000.0;
        double maxAngleRad = -1000;
        // Angles are taken from vertical, with x from sin and y from cos about (50·width_unit,
        // height). Multiples of 5 draw 17 ticks from radius 88, and multiples of 10 add a label at
        // 92, with their tick running in to 85.
        for(int i = -40;i<=40;i++) {
            double angle = Math.toRadians(UIUtils.getPrecisionAngle(height_unit,i,sampling_rate_hz));
            minAngleRad = Math.min(minAngleRad,angle);
            maxAngleRad = Math.max(maxAngleRad,angle);
            float start_x = (float) (88*height_unit*Math.cos(angle));
            float start_y = (float) (88*height_unit*Math.sin(angle));
            float end_x = (float) (86*height_unit*Math.cos(angle));
            float end_y = (float) (86*height_unit*Math.sin(angle));
            float tx = (float) (92*height_unit*Math.cos(angle));
            float ty = (float) (92*height_unit*Math.sin(angle));
            if(i%10==0) {
                String text = i+"";
                // Only positives get '+'; negatives keep the '-' from the int conversion, and 0
                // stays bare.
                if(i>0)
                    text= "+"+i;
                UIUtils.drawTextCentered(text,50 * height_unit + ty,height-tx,unitTextPaint,canvas);
                end_x = (float) (85 * height_unit * Math.cos(angle));
                end_y = (float) (85 * height_unit * Math.sin(angle));
            }
            // -4 and 6 lie inside -40..40; each gets a label at radius 83 and a mark from 80 to
            // 78, bounding the inner arc.
            if(i==-4||i==6) {
                float st_x = (float) (83 * height_unit * Math.cos(angle));
                float st_y = (float) (83 * height_unit * Math.sin(angle));
                float end_tk_x = (float) (80 * height_unit * Math.cos(angle));
                float end_tk_y = (float) (80 * height_unit * Math.sin(angle));

                float end_tk_x2 = (float) (78 * height_unit * Math.cos(angle));
                float end_tk_y2 = (float) (78 * height_unit * Math.sin(angle));
                String text = i+"";
                UIUtils.drawTextCentered(text, 50f * height_unit + st_y, height - st_x , unitTextPaint, canvas);
                canvas.drawLine(50 * width_unit + end_tk_y, height-end_tk_x,
                        50f * width_unit + end_tk_y2, height - end_tk_x2 , paint);

            }
            if(i%5==0)
                canvas.drawLine(50* width_unit + start_y, height-start_x, 50f * width_unit + end_y, height - end_x , paint);
        }

        // The oval spans ±88 height units around (50·height_unit, height); drawArc counts from 3
        // o'clock, so the −90 moves the vertical zero to the top.
        canvas.drawArc(-38* height_unit,
                height - 88* height_unit,
                138* height_unit,
                height + 88* height_unit,
                UIUtils.getPrecisionAngle(height_unit,-40,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-40,40,sampling_rate_hz),
                false,paint);
        canvas.drawArc(-30 * height_unit,
                height - 80 * height_unit,
                130 * height_unit,
                height + 80 * height_unit,
                UIUtils.getPrecisionAngle(height_unit,-4,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-4,6,sampling_rate_hz),
                false,paint);


        // The shared paint is resized only after the scale labels are drawn, so they keep the
        // 4-unit size.
        unitTextPaint.setTextSize(5 * height_unit);
        UIUtils.drawTextCentered("Δ",50 * width_unit,55 * height_unit,unitTextPaint,canvas);
        unitTextPaint.setTextSize(3 * height_unit);
        UIUtils.drawTextCentered("s/d",50 * width_unit,60 * height_unit,unitTextPaint,canvas);

        uiUtils.drawPrecisionLine(0,0,35,paint);
        uiUtils.drawPrecisionLine(0,50,22,paint);

    }
}
