/*
 * Renders a measurement Result into a bitmap in one of two layouts. summary builds a 400x200 card
 * with labelled rows and a 120-pixel watch-position image. generate builds a compact 280x60 strip
 * with the rate, the watch name, the timestamp and a 50-pixel position icon. Both methods share
 * one static SimpleDateFormat, which is not thread-safe, so they should not run on several threads
 * at once.
 */
package com.solnolix.app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solnolix.app.utils.UIUtils;
import com.solnolix.core.results.Result;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ResultGraphic {
    /**
     * Formats timestamps as hours:minutes followed by day-month-year, using the default locale
     * captured when the class loads.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.getDefault());
    public static Bitmap summary(Resources r, Result result){
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(400, 200, conf);

        Canvas canvas = new Canvas(bitmap);

        Paint header = new Paint();
        header.setAntiAlias(true);
        header.setTextSize(48);

        Paint imageText = new Paint();
        imageText.setAntiAlias(true);
        imageText.setTextSize(40);

        Paint label = new Paint();
        label.setAntiAlias(true);
        label.setTextSize(20);

        Paint text = new Paint();
        text.setAntiAlias(true);
        text.setTextSize(24);

        // A null beat error is formatted as "null" here without throwing, and it is replaced by
        // "n/a" below. The decimal separator follows the default locale.
        String sBeatError = String.format("%.1f", result.getBeatError());

        Paint border = new Paint();
        border.setAntiAlias(true);
        border.setColor(Color.BLACK);
        border.setStyle(Paint.Style.STROKE);

        canvas.drawRect(2,2,398,198,border);

        if (result.getBeatError() == null) {
            sBeatError = "n/a";
        }




        // Rows are 30 pixels apart: Name at 30, Date at 60, Bph at 90, Rate at 120, Beat Error at
        // 150 and Amplitude at 180. Labels are drawn at x 30 and values at x 140.
        int labelPos = 140;
        int y = 30;
        int offset = 30;
        UIUtils.drawYTextCentered("Name", offset, y, label, canvas);
        // Only the watch name uses the 24-pixel text paint; the other values use the 20-pixel
        // label paint.
        UIUtils.drawYTextLeftAlign(result.getWatchName(), labelPos, y, text, canvas);

        y = y + 30;
        UIUtils.drawYTextCentered("Date", offset, y, label, canvas);
        UIUtils.drawYTextLeftAlign(simpleDateFormat.format(result.getTimestamp()),labelPos, y, label, canvas);

        y = y + 30;
        UIUtils.drawYTextCentered("Bph", offset, y, label, canvas);
        UIUtils.drawYTextLeftAlign(String.valueOf(result.getAutoBPH().getBph()),labelPos, y, label, canvas);

        y = y + 30;
        UIUtils.drawYTextCentered("Rate", offset, y, label, canvas);
        // The rate is rounded to a whole number before display.
        UIUtils.drawYTextLeftAlign(String.valueOf(Math.round(result.getRate())),labelPos, y, label, canvas);

        y = y + 30;
        UIUtils.drawYTextCentered("Beat Error", offset, y, label, canvas);
        UIUtils.drawYTextLeftAlign(sBeatError,labelPos, y, label, canvas);

        y = y + 30;
        UIUtils.drawYTextCentered("Amplitude", offset, y, label, canvas);

        // A missing amplitude leaves the row with its label only.
        if (result.getAmplitude() != null) {
            UIUtils.drawYTextCentered(String.valueOf(result.getAmplitude()), labelPos, y, label, canvas);
        }
        // WatchPositionImage supplies the drawable id for the result's position. The image is
        // scaled to 120x120 without filtering and placed at (250,75), so it ends at (370,195)
        // inside the border.
        Bitmap bit = BitmapFactory.decodeResource(r, WatchPositionImage.getImageDrawable(result.getPosition()));
        bit = Bitmap.createScaledBitmap(bit, 120,120, false);
        canvas.drawBitmap(bit, 250, 75, imageText);

        return bitmap;
    }
    public static Bitmap generate(Resources r, Result result){
        Bitmap bitmap = Bitmap.createBitmap(280, 60, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint text = new Paint();
        text.setTypeface(Typeface.MONOSPACE);
        text.setAntiAlias(true);
        text.setTextSize(24);

        Paint label = new Paint();
        label.setAntiAlias(true);
        label.setTextSize(22);

        Paint small = new Paint();
        small.setAntiAlias(true);
        small.setTextSize(14);

        Paint smallBold = new Paint();
        smallBold.setAntiAlias(true);
        smallBold.setTextSize(18);


        // The rounded rate sits in the right part of the strip, centred at x 240.
        UIUtils.drawTextCentered(String.valueOf(Math.round(result.getRate())), 240, 30, text, canvas);

        // Long watch names are split over two lines of at most 15 characters each.
        String watchName = result.getWatchName();
        // Names up to 15 characters use the 22-pixel paint on a single line at y 20. Longer names
        // use 18 pixels on two lines at y 12 and 26; a 20-character name splits into characters 0
        // to 14 and 15 to 19, and anything past 30 characters is dropped.
        if (watchName.length() <= 15) {
            UIUtils.drawTextCentered(result.getWatchName(), 150, 20, label, canvas);
        } else {
            String firstLine = watchName.substring(0, 15);
            String secondLine = watchName.substring(15, Math.min(watchName.length(), 30));
            UIUtils.drawTextCentered(firstLine, 150, 12, smallBold, canvas);
            UIUtils.drawTextCentered(secondLine, 150, 26, smallBold, canvas);
        }

        // The timestamp goes on the line below the name at y 45.
        UIUtils.drawTextCentered(simpleDateFormat.format(result.getTimestamp()), 150, 45, smallBold, canvas);

        Bitmap bit = BitmapFactory.decodeResource(r, WatchPositionImage.getImageDrawable(result.getPosition()));
        // The 50x50 icon at (10,5) fills the 60-pixel-high strip with a 5-pixel margin above and
        // below.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bit, 50, 50, false), 10, 5, label);

        return bitmap;
    }

}
