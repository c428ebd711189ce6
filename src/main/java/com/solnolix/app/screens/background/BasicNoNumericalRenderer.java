/*
 * Paints a fixed dial background onto the given Canvas: a translucent fill and outline, an
 * optional logo at the top left, a dot grid, straight guide lines placed through UIUtils, and an
 * arc scale from -50 to +50 that pivots on the bottom centre. Positions are percentages of the
 * canvas, and radii are counted in height units. The one static method keeps no state; each call
 * builds fresh Paint objects and draws in a fixed order, so later shapes land over earlier ones.
 * Scale angles come from UIUtils.getPrecisionAngle, which is given height_unit and
 * sampling_rate_hz.
 */
package com.solnolix.app.screens.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;

public class BasicNoNumericalRenderer {

    public static void render(Canvas canvas, Bitmap logo_bitmap, int width, int height,double sampling_rate_hz)
    {
        // One percent of each side: a 400×300 canvas gives width_unit 4 and height_unit 3, so the
        // radius 88 used below is 264 px.
        float width_unit = width / 100f;
        float height_unit = height / 100f;
        UIUtils uiUtils = new UIUtils(canvas,width_unit,height_unit,height,sampling_rate_hz);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width_unit/3);
        paint.setStyle(Paint.Style.STROKE);

        Paint bgColor = new Paint();
        bgColor.setColor(CustomColors.TRANSPARENT_WAM_YELLOW);
        // The fill goes first so every later shape draws over it; the outline is inset to width-1
        // and height-1 so its right and bottom edges stay on the last pixel column and row.
        canvas.drawRect(new Rect(0, 0, width, height), bgColor);
        bgColor.setColor(CustomColors.TRANSPARENT_CAROLINA_BLUE);
        bgColor.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(0, 0, width-1, height-1), bgColor);

        Paint unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitTextPaint.setTextSize(4*height_unit);
        unitTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The logo is drawn before any scale marks so they overlay it; a null bitmap skips this
        // step.
        if(logo_bitmap!=null)
            canvas.drawBitmap(logo_bitmap,0,0,unitTextPaint);

        uiUtils.drawPrecisionLine(-50,0,88,paint);
        uiUtils.drawPrecisionLine(50,0,88,paint);
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(height_unit/8);
        uiUtils.getTickXPos(44.1);
        // Steps of 2 over 0..98 on both axes give a 50 by 50 grid of 2500 dots, and the int casts
        // snap each dot to a whole pixel.
        for(int i = 0;i<100;i+=2) {
            for (int j = 0; j < 100; j += 2) {
                canvas.drawPoint((int) (width_unit * i), (int) (height_unit * j), dotPaint);
            }
        }
        // Each value is drawn on both sides of zero; 20 gets the argument pair (20, 55) instead of
        // (30, 45), so its lines differ from those of 10, 30 and 40.
        int[] ticks= {10,20,30,40};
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

        // Runs once, with tick 0: tl is 0 so y equals height, and 0%5 is 0, so it draws a
        // horizontal mark two height units wide at the bottom centre.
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
        // The angle is measured from vertical: a point at radius r sits at x = 50·width_unit +
        // r·sin and y = height − r·cos, so the scale pivots on the bottom centre.
        for(int i = -50;i<=50;i++) {
            double angle = Math.toRadians(UIUtils.getPrecisionAngle(height_unit,i,sampling_rate_hz));
            minAngleRad = Math.min(minAngleRad,angle);
            maxAngleRad = Math.max(maxAngleRad,angle);
            float start_x = (float) (88*height_unit*Math.cos(angle));
            float start_y = (float) (88*height_unit*Math.sin(angle));
            float end_x = (float) (86*height_unit*Math.cos(angle));
            float end_y = (float) (86*height_unit*Math.sin(angle));
            float tx = (float) (92*height_unit*Math.cos(angle));
            float ty = (float) (92*height_unit*Math.sin(angle));
            // Multiples of 10 get a label at radius 92 and a tick extended inward to 85 instead of
            // 86; positives get a '+', negatives already carry '-' from the int conversion, and 0
            // stays bare.
            if(i%10==0) {
                String text = i+"";
                if(i>0)
                    text= "+"+i;
                UIUtils.drawTextCentered(text,50 * height_unit + ty,height-tx,unitTextPaint,canvas);
                end_x = (float) (85 * height_unit * Math.cos(angle));
                end_y = (float) (85 * height_unit * Math.sin(angle));
            }
            // Values -4 and 6 get their own label at radius 83 and a short mark from 80 to 78, at
            // the two ends of the inner arc below.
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
            // The radius-88 tick is drawn only for multiples of 5, giving 21 ticks from -50 to 50.
            if(i%5==0)
                canvas.drawLine(50* width_unit + start_y, height-start_x, 50f * width_unit + end_y, height - end_x , paint);
        }

        // The oval spans ±88 height units around (50·height_unit, height), matching the tick
        // radius; drawArc counts degrees from 3 o'clock, so subtracting 90 moves the scale's
        // vertical zero to the top.
        canvas.drawArc(-38* height_unit,
                height - 88* height_unit,
                138* height_unit,
                height + 88* height_unit,
                UIUtils.getPrecisionAngle(height_unit,-50,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-50,50,sampling_rate_hz),
                false,paint);
        canvas.drawArc(-30 * height_unit,
                height - 80 * height_unit,
                130 * height_unit,
                height + 80 * height_unit,
                UIUtils.getPrecisionAngle(height_unit,-4,sampling_rate_hz) - 90,
                UIUtils.getPrecisionSweepAngle(height_unit,-4,6,sampling_rate_hz),
                false,paint);


        // The shared paint is resized only after all scale labels have been drawn, so those labels
        // keep the 4-unit size.
        unitTextPaint.setTextSize(5 * height_unit);
        UIUtils.drawTextCentered("Δ",50 * width_unit,55 * height_unit,unitTextPaint,canvas);
        unitTextPaint.setTextSize(3 * height_unit);
        UIUtils.drawTextCentered("s/d",50 * width_unit,60 * height_unit,unitTextPaint,canvas);

        uiUtils.drawPrecisionLine(0,0,35,paint);
        uiUtils.drawPrecisionLine(0,50,22,paint);

    }
}
