/*
 * Draws text as a row of fixed-width cells by rendering each character once into its own bitmap
 * and stamping those bitmaps side by side on a canvas. Each cell is three quarters of the height
 * wide, with a filled background and a blurred glyph. renderText right-aligns a string into a
 * fixed number of cells. renderBeatError turns a value into digits with one decimal and marks the
 * tenths cell with a leading point. Both caches are plain HashMaps with no eviction, so every
 * bitmap lives as long as the renderer.
 */
package com.solnolix.app.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnolix.core.estimations.BeatErrorEstimation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DigitRender {

    public static int DIGIT_BLACK = Color.argb(255, 15, 9, 23);
    public static int BACKGROUND = Color.argb(10, 15, 4, 74);
    /**
     * Two caches are needed because the same character is drawn differently with and without the
     * decimal point.
     */
    private final Map<Character, Bitmap> cacheMap = new HashMap<Character, Bitmap>();
    private final Map<Character, Bitmap> cacheMapWithPoint = new HashMap<Character, Bitmap>();
    private final float height;
    private final Paint textPaint;
    private final Paint backgroundPaint;
    private final int textColor;
    private final int backgroundColor;

    public DigitRender(float height, int backgroundColor, int textColor){
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(height*15/16);
        textPaint.setColor(textColor);
        // The SOLID blur keeps the glyph opaque and adds a 3-pixel halo around its edges.
        textPaint.setMaskFilter(new BlurMaskFilter( 3, BlurMaskFilter.Blur.SOLID));
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

    }


    public Bitmap getCharBitmap(Character c) {
        if (!cacheMap.containsKey(c)) {
            cacheMap.put(c, render(c, height, false));
        }
        return cacheMap.get(c);
    }

    public Bitmap getCharBitmapWithPoint(Character c) {
        if (!cacheMapWithPoint.containsKey(c)) {
            cacheMapWithPoint.put(c, render(c, height, true));
        }
        return cacheMapWithPoint.get(c);
    }

    /**
     * For height 64 the cell is 48 by 64, and the background rectangle is inset by one pixel,
     * leaving a transparent border. textPaint is shared, so its size is reset on every call. The
     * point variant shrinks the glyph to 13/16 of the height and moves its centre from 0.55 to
     * 0.65 of the width, which frees the left edge for the "." drawn at x 0. Both variants use a
     * baseline at 0.85 of the height.
     */
    public Bitmap render(char c, float height, boolean withPoint) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        float width = height*3/4 ;
        Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, conf);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new RectF(1,1,width-1,height-1), backgroundPaint);

        if (withPoint) {
            textPaint.setTextSize(height * 13 / 16);
        }
        else{
            textPaint.setTextSize(height * 15 / 16);
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(String.valueOf(c), 0,1, bounds);
        if (withPoint) {
            canvas.drawText(String.valueOf(c), 0.65f * width - textPaint.measureText(String.valueOf(c)) * 0.5f, height * 0.85f, textPaint);
        }else {
            canvas.drawText(String.valueOf(c), 0.55f * width - textPaint.measureText(String.valueOf(c)) * 0.5f, height * 0.85f, textPaint);
        }
        if (withPoint) {
            Rect pointBounds = new Rect();
            textPaint.getTextBounds(".", 0,1, pointBounds);
            canvas.drawText(".", 0.f*width, height*0.85f, textPaint);
        }
        return bitmap;

    }

    /**
     * Keeps only the last showLength characters and pads them on the left with spaces. For
     * example, "123" in 5 cells draws "  123", and "123456" in 4 cells draws "3456". Cells step by
     * 3*height/4, so they touch, and y is the vertical centre of the row.
     */
    public void renderText(Canvas c, String text, float x, float y, int showLength) {
        Paint p = new Paint();
        if (text.length() > showLength) {
            text = text.substring(text.length()-showLength);
        }

        int offset = showLength - text.length();
        for (int i = 0; i < showLength; i++) {
            char character = ' ';
            if (i >= offset) {
                character = text.charAt(i-offset);
            }
            Bitmap b = getCharBitmap(character);
            c.drawBitmap(b, x+i*3*height/4, y-height/2, p);
        }
    }

    public void renderBeatError(Canvas c, BeatErrorEstimation beatError, float x, float y, int showLength){
        if (!beatError.getValidEstimation()){
            renderText(c,"-", x,y, showLength);
            return;
        }
        Paint p = new Paint();

        char[] chars = new char[showLength];
        Arrays.fill(chars, ' ');

        // Scaling by 10 and rounding keeps one decimal. For 0.34 the value becomes 3, which is
        // stored as chars {'3','0',' '} when showLength is 3. The draw loop then reads the array
        // backwards, giving " ", "0", then "3" with a point, so the result reads " 0.3". A
        // negative product writes no digits and leaves every cell blank.
        int beatErrorTimes10 = (int)Math.round(beatError.getBeatError()* 10);

        // Digits are stored least significant first; at least two digits are written so values below 1 show a leading zero.
        int i = 0;
        while (beatErrorTimes10 > 0 || (beatErrorTimes10 == 0 && i<=1)) {
            String next = String.valueOf( beatErrorTimes10 %10);
            chars[i] = next.charAt(0);
            beatErrorTimes10 = beatErrorTimes10 / 10;
            i++;
        }

        for (int j =0; j< showLength; j++) {
            Bitmap b = getCharBitmap(chars[showLength-j-1]);
            // The rightmost cell holds the tenths digit, and its bitmap carries the "." at its
            // left edge, which places the point between the units and the tenths.
            if (j == showLength-1){
                b = getCharBitmapWithPoint(chars[showLength-j-1]);
            }
            c.drawBitmap(b, x+j*3*height/4, y-height/2, p);
        }


    }
}
