/*
 * Renders a fixed 400 by 1100 pixel help card as a bitmap: a black-bordered white page, a centred
 * title with a double rule, and a short set of usage notes and numbered steps. Every line of text
 * is placed at hard-coded pixel coordinates, so adding or rewording a line means shifting the y
 * values of everything below it by hand.
 */
package com.solnolix.app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solnolix.app.utils.UIUtils;

public class QuickStart {

    public static Bitmap generate(){
        // The size is fixed and does not depend on the screen, so the caller must scale the
        // returned bitmap to fit.
        Bitmap bitmap = Bitmap.createBitmap(400, 1100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);

        p.setColor(Color.BLACK);
        // The full black fill followed by a white fill inset by 2 pixels on every side leaves a
        // 2-pixel black border.
        c.drawRect(0,0,400,1100,p);
        p.setColor(Color.WHITE);
        c.drawRect(2,2,398,1098,p);

        p.setColor(Color.BLACK);
        p.setTextSize(35);
        // x 200 is half the 400-pixel width, so the title sits in the horizontal middle.
        UIUtils.drawTextCentered("• Quick Start •",200,60,p,c);
        c.drawLine(70,90,330,90,p);
        c.drawLine(70,93,330,93,p);

        p.setTextSize(20);
        c.drawText("Measure the rate (seconds/day) and",40,150,p);
        c.drawText("beat error (ms) of mechanical watches",20,180,p);
        c.drawText("using the phone microphone.",20,210,p);

        c.drawText("IMPORTANT",40,270,p);
        // The underline runs 160 pixels from x 20, which is about the width of the heading at text
        // size 20; the "STEPS" underline below is 100 pixels for the same reason.
        c.drawLine(20,275,20+160,275,p);

        // Body lines at size 20 use 30-pixel baseline steps; the last baseline, 1040, stays inside
        // the 1098 inner edge.
        c.drawText("• The measured values for the same ",20,300,p);
        c.drawText("watch can vary depending on:",30,330,p);
        c.drawText("- Position of the watch",50,360,p);
        c.drawText("- The power reserve of the watch",50,390,p);

        c.drawText("• The measured values are",20,420,p);
        c.drawText("estimations and can be different ",30,450,p);
        c.drawText("from the actual ones.",30,480,p);

        c.drawText("STEPS",40,540,p);
        c.drawLine(20,545,20+100,545,p);

        c.drawText("1. From the Options menu select:",20,570,p);
        c.drawText(" - Watch BPH (beats per hour) from the",30,600,p);
        c.drawText(" ones available or AUTO for automatic",30,630,p);
        c.drawText(" BPH detection.",30,660,p);
        c.drawText(" - The detection algorithm",30,690,p);

        c.drawText("2. Press Start and wait 60 seconds",20,730,p);
        c.drawText(" - The estimated rate(seconds/day),",30,760,p);
        c.drawText("BPH and beat error(ms) will be display",30,790,p);
        c.drawText("on the top bar.",30,820,p);

        c.drawText(" - The pattern can also be centered",30,850,p);
        c.drawText("at the bottom and the estimated rate",40,880,p);
        c.drawText("can be read on the top analog scale",40,910,p);
        c.drawText("where the pattern intersects the scale",40,940,p);

        c.drawText("3. After the measurement is done the ",20,980,p);
        c.drawText("results can be saved and compared with",30,1010,p);
        c.drawText("the previous saved results.",30,1040,p);

        p.setTextSize(20);
        return bitmap;
    }



}
