/*
 * Draws a fan-shaped precision chart on an Android Canvas. A tick offset is turned into an angle
 * by getPrecisionAngle, and points are placed along a ray at that angle from an origin at x =
 * scale * 50 on canvas row height, with distances counted in units of pixelHeight. Instance
 * methods use the canvas and geometry held in the fields, while static helpers take the canvas and
 * paint as arguments. Rotated text is drawn by saving the canvas, rotating about the text point,
 * drawing, and restoring.
 */
package com.solnolix.app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class UIUtils {


    /**
     * scale places the origin at scale * 50 and maps one period to scale * 100 pixels in
     * getTickXPos.
     */
    private final float scale;
    /**
     * Length in pixels of one radial unit; yPos and height arguments are counted in these units.
     */
    private final float pixelHeight;
    /**
     * Canvas y of the fan's origin; points are placed upward from it.
     */
    private final int height;
    private final Canvas canvas;
    /**
     * Length of one period in seconds, turned into samples by multiplying by 44100.
     */
    private final double timeWidth;

    public UIUtils(Canvas canvas, float scale, float pixelHeight, int height, double timeWidth) {
        this.canvas = canvas;
        this.scale = scale;
        this.pixelHeight = pixelHeight;
        this.timeWidth = timeWidth;
        this.height = height;
    }

    public void drawPrecisionLine(int startTick, int yPos, int height, Paint paint) {
        double angle = getPrecisionAngle(pixelHeight, startTick, timeWidth);
        angle = Math.toRadians(angle);
        // Each point is origin + r * (sin a, -cos a) with r = yPos * pixelHeight, so angle 0
        // points straight up and positive angles lean right, because canvas y grows downward.
        float startX = scale * 50 + (float) (pixelHeight * yPos * Math.sin(angle));
        float startY = this.height - (float) (yPos * pixelHeight * Math.cos(angle));
        float endX = scale * 50 + (float) (pixelHeight * (yPos + height) * Math.sin(angle));
        float endY = this.height - (float) ((yPos + height) * pixelHeight * Math.cos(angle));
        this.canvas.drawLine(startX, startY, endX, endY, paint);
    }

    public void drawText(String text, int tick, int yPos, Paint paint) {
        double angle = getPrecisionAngle(pixelHeight, tick, timeWidth);
        angle = Math.toRadians(angle);
        float posX = scale * 50 + (float) (pixelHeight * yPos * Math.sin(angle));
        float posY = this.height - (float) (yPos * pixelHeight * Math.cos(angle));
        // save and restore keep the rotation from affecting anything drawn after this call.
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), posX, posY);
        drawTextCentered(text, posX, posY, paint, this.canvas);
        canvas.restore();
    }

    public void drawPrecisionLineWithText(int tick, int startY, int height, Paint paint) {
        // draws a line on the precision axis with a dot at its end and the tick value written after it
        double angle = getPrecisionAngle(pixelHeight, tick, timeWidth);
        angle = Math.toRadians(angle);
        float startPosX = scale * 50 + (float) (pixelHeight * startY * Math.sin(angle));
        float startPosY = this.height - (float) (startY * pixelHeight * Math.cos(angle));

        float endPosX = scale * 50 + (float) (pixelHeight * (startY + height) * Math.sin(angle));
        float endPosY = this.height - (float) ((startY + height) * pixelHeight * Math.cos(angle));

        float textPosX = scale * 50 + (float) (pixelHeight * (startY + height + 3) * Math.sin(angle));
        float textPosY = this.height - (float) ((startY + height + 3) * pixelHeight * Math.cos(angle));

        // The stroke width stays set on the caller's paint after this method returns.
        paint.setStrokeWidth(pixelHeight / 3);
        canvas.drawLine(startPosX, startPosY, endPosX, endPosY, paint);
        canvas.drawCircle(endPosX, endPosY, pixelHeight / 2, paint);
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), textPosX, textPosY);
        // Only positive ticks get an explicit plus sign, so 5 shows as "+5", 0 as "0" and -3 as
        // "-3".
        if (tick > 0) {
            drawTextCentered("+" + tick, textPosX, textPosY, paint, canvas);
        } else {
            drawTextCentered(String.valueOf(tick), textPosX, textPosY, paint, canvas);
        }
        canvas.restore();
    }

    public void drawPrecisionLineWithTextFromStart(int tick, int startY, int height, Paint paint) {
        // draws a line on the precision axis with a dot at its start and the tick value written before it
        double angle = getPrecisionAngle(pixelHeight, tick, timeWidth);
        angle = Math.toRadians(angle);
        float startPosX = scale * 50 + (float) (pixelHeight * startY * Math.sin(angle));
        float startPosY = this.height - (float) (startY * pixelHeight * Math.cos(angle));

        float endPosX = scale * 50 + (float) (pixelHeight * (startY + height) * Math.sin(angle));
        float endPosY = this.height - (float) ((startY + height) * pixelHeight * Math.cos(angle));

        // The label sits 3 units before the start of the line, toward the origin.
        float textPosX = scale * 50 + (float) (pixelHeight * (startY - 3) * Math.sin(angle));
        float textPosY = this.height - (float) ((startY - 3) * pixelHeight * Math.cos(angle));


        canvas.drawLine(startPosX, startPosY, endPosX, endPosY, paint);
        canvas.drawCircle(startPosX, startPosY, pixelHeight / 2, paint);
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), textPosX, textPosY);
        if (tick > 0) {
            drawTextCentered("+" + tick, textPosX, textPosY, paint, canvas);
        } else {
            drawTextCentered(String.valueOf(tick), textPosX, textPosY, paint, canvas);
        }
        canvas.restore();
    }

    public static void drawRotatedText(String text, float x, float y, Paint paint, Canvas canvas) {
        // ascent is negative and descent positive, so with an ascent of -20 and a descent of 5
        // this is -7.5, and subtracting it puts the baseline at y + 7.5, centering the text
        // vertically on y.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        float textWidth = paint.measureText(text) / 2;
        Path textPath = new Path();
        // The text follows the outline of a rectangle whose vertical side spans the measured text
        // width around y, so it runs vertically.
        textPath.addRect(x - textHeight, y + textWidth, x + textHeight, y - textWidth, Path.Direction.CCW);
        canvas.drawTextOnPath(text, textPath, 0, 0, paint);
    }

    /**
     * The text ends at x and is vertically centered on y.
     */
    public static void drawYTextRightAlign(String text, float x, float y, Paint paint, Canvas canvas) {
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text,
                x - (int) paint.measureText(text),
                (int) (y - textHeight), paint);
    }

    public static void drawYTextLeftAlign(String text, float x, float y, Paint paint, Canvas canvas) {
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text,
                x,
                (int) (y) - textHeight, paint);
    }

    /**
     * x is the left edge of the text, and only the vertical position is centered.
     */
    public static void drawYTextCentered(String text, float x, float y, Paint paint, Canvas canvas) {
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text,
                x,
                (int) (y - textHeight), paint);
    }

    public static void drawYTextCenteredLeftAlign(String text, float x, float y, Paint paint, Canvas canvas) {
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text,
                x - (int) paint.measureText(text),
                (int) (y - textHeight), paint);
    }

    /**
     * Half the text width is subtracted from x and the half height is handled as in
     * drawRotatedText, so the text is centered on (x, y) both ways.
     */
    public static void drawTextCentered(String text, float x, float y, Paint paint, Canvas canvas) {
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text,
                x - (int) (paint.measureText(text) / 2.0f),
                (int) (y - textHeight), paint);
    }

    public static float getPrecisionAngle(float precisionHeight, int startTick, double xDelta) {
        // The factor precisionHeight * 100 cancels against radius, so the angle is atan(tick *
        // 30.625 / (xDelta * 44100)); with xDelta 1 and tick 1440 this is atan(1) = 45 degrees,
        // and negative ticks give negative angles.
        float increment = (float) (startTick * (precisionHeight * 100) * 30.625F / (xDelta * 44100));
        float radius = precisionHeight * 100;
        double angle = Math.atan((double) increment / radius);
        return (float) Math.toDegrees(angle);
    }

    public static float getPrecisionSweepAngle(float precisionHeight, int startTick, int endTick, double xDelta) {
        // For example ticks 0 and 1440 with xDelta 1 give a sweep of 45 degrees, and the order of
        // the two ticks does not matter.
        return Math.abs(getPrecisionAngle(precisionHeight, startTick, xDelta) - getPrecisionAngle(precisionHeight, endTick, xDelta));
    }

    public static void drawPrecisionArc(int startTick, int endTick, float precisionHeight, double xDelta, int precisionWidth, int precisionOrigin, Canvas canvas, Paint paint) {
        double angle = getPrecisionAngle(precisionHeight, startTick, xDelta);
        double angle2 = getPrecisionAngle(precisionHeight, endTick, xDelta);
        // The bounding box is a circle of radius precisionWidth * precisionHeight centered at (50
        // * precisionHeight, precisionOrigin); the -90 turns drawArc's zero from pointing right to
        // pointing up, and useCenter true fills a wedge.
        canvas.drawArc((50 - precisionWidth) * precisionHeight,
                precisionOrigin - precisionWidth * precisionHeight,
                (50 + precisionWidth) * precisionHeight,
                precisionOrigin + precisionWidth * precisionHeight,
                (float) angle - 90.0F,
                (float) Math.abs(angle2 - angle),
                true,
                paint);
    }

    public static void drawTriangle(float x, float y, float width, float height, Paint paint, Canvas canvas) {
        // With x 0, y 0, width 10 and height 10, the points are (5,5), (10,-5) and (15,5), so the
        // base runs right from the box center and the apex sits height above it.
        float midX = x + width / 2;
        float midY = y + height / 2;
        Path p = new Path();
        p.setFillType(Path.FillType.EVEN_ODD);
        p.moveTo(midX, midY);
        p.lineTo(midX + width / 2, midY - height);
        p.lineTo(midX + width, midY);
        p.close();
        canvas.drawPath(p, paint);
    }

    public float getTickXPos(double timeSinceStart) {
        // The time is taken modulo one period in samples and scaled to 0..scale*100; with
        // timeWidth 0.5 the period is 22050, so 33075 gives 11025 and a position of scale * 50,
        // while negative times give negative positions.
        double diff = timeSinceStart % (timeWidth * 44100);
        diff = diff % (timeWidth * 44100);

        float pos = (float) (scale * 100 * diff / (timeWidth * 44100));
        return pos;
    }

}
