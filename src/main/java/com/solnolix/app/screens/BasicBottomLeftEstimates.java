/*
 * Draws the trace screen variant whose numbers sit in a column of small panels near the left edge,
 * on the background that BasicNoNumericalRenderer draws. renderNumericalEstimations reads the
 * current estimate, the settings and the newest tick from globalState. It then calls the panel
 * methods one below the other, each filling a 25 by 15 unit rounded box at its own y. The rate,
 * beat error and amplitude panels turn the estimate into one string per digit slot and draw each
 * slot with NumberRenderer at a fixed offset. This keeps the digits in the same columns from one
 * frame to the next.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solnolix.app.graphics.NumberRenderer;
import com.solnolix.app.screens.background.BasicNoNumericalRenderer;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.estimations.EstimatedResults;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BasicBottomLeftEstimates extends BasicTraceRender {
    public BasicBottomLeftEstimates(GlobalState globalState, Resources resources, int width, int height) {
        super(globalState, resources, width, height);

    }

    @Override
    public void renderStaticBackground(Canvas canvas) {
        // The same call and arguments are used by BasicNoNumericalEstimationTraceRender, so both
        // variants share one background.
        BasicNoNumericalRenderer.render(canvas, centerPattern,width,height,2550.0);


    }

    @Override
    public void renderNumericalEstimations(Canvas canvas) {
        AtomicBoolean faded = new AtomicBoolean(false);
        // faded is true while the estimate is under 200 ms old, and the panels then draw their
        // digits in TRANSPARENT_WHITE instead of white.
        globalState.currentEstimate.ifPresent(r -> faded.set(System.currentTimeMillis() - r.getTimestamp() < 200 ));
        // The BPH text stays "-" until an estimate exists that canSaveResults accepts.
        AtomicReference<String> bph_string = new AtomicReference<>("-");
        globalState.currentEstimate.ifPresent(r -> {
            if (r.canSaveResults()) {
                bph_string.set(r.getBph().toString());
            }
        });

        // With automatic detection off, the configured BPH is shown whatever the estimate says.
        if(!globalState.settings.auto) {
            bph_string.set(globalState.settings.bph.toString());
        }



        boolean moving = false;

        // moving is true only when the newest tick arrived within the last 100 ms; it controls the
        // dot in the BPH panel.
        if (globalState.currentEstimate != null && globalState.ticks.size() > 0 && (System.currentTimeMillis() - globalState.ticks.getValue().getTimestamp() < 100)) {
            moving = true;
        }
        // The panels sit at y 34, 50, 66 and 82: each is 15 units tall, which leaves a 1-unit gap
        // between them.
        renderBPHInfo(canvas, 2, 34, bph_string.get(), globalState.settings.auto, globalState.settings.continuous, moving);

        renderRate(canvas, 2, 50, globalState.currentEstimate, faded.get());
        renderBeatError(canvas, 2, 66, globalState.currentEstimate, faded.get());
        // The amplitude panel is drawn only for the EXPERIMENTAL analyzer, below the beat error
        // panel.
        if (globalState.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL)){
            renderAmplitude(canvas, 2, 82, globalState.currentEstimate,globalState.settings.liftAngle, faded.get());
        }
    }

    /**
     * Draws the BPH panel: a mode label at the top, "continuous" near the bottom when that setting
     * is on, a dot at the top right while ticks arrive, and the BPH value right-aligned at x+24.
     */
    public void renderBPHInfo(Canvas c, float x, float y, String BPH_STRING, boolean auto, boolean continuous, boolean moving) {
        Paint p = new Paint();

        p.setAntiAlias(true);
        p.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        c.drawRoundRect(x * wp, y * hp, (x + 25) * wp, (y + 15) * hp, 2 * wp, 2 * wp, p);
        p.setColor(Color.WHITE);
        p.setTextSize(4 * hp);
        if(auto) {
            UIUtils.drawYTextCentered("BPH AUTO", (1 + x) * wp, (3 + y) * hp, p, c);
        }else{
            UIUtils.drawYTextCentered("BPH SET", (1 + x) * wp, (3 + y) * hp, p, c);
        }
        p.setTextSize(3 * hp);
        if (continuous) {
            UIUtils.drawYTextCentered("continuous", (1 + x) * wp, (13 + y) * hp, p, c);
        }
        if(moving){
            c.drawCircle((x + 22.5f)*wp,(y +3)*hp,1.5f*wp,p);
        }

        // The bold monospace typeface is set only after the labels are drawn, so it affects only
        // the BPH value.
        p.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        p.setTextSize(7 * hp);
        UIUtils.drawYTextRightAlign(BPH_STRING, (24 + x) * wp, (8 + y) * hp, p, c);

    }


    /**
     * Draws three digit slots at x+5, x+10 and x+15 for hundreds, tens and ones; the label shows
     * the ampField value passed in.
     */
    public void renderAmplitude(Canvas c, float x, float y, Optional<EstimatedResults> estimatedResultsOptional, int ampField, boolean faded) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        c.drawRoundRect(x * wp, y * hp, (x + 25) * wp, (y + 15) * hp, 2 * wp, 2 * wp, p);
        p.setColor(Color.WHITE);
        p.setTextSize(4 * hp);
        UIUtils.drawYTextCentered("Amp. "+ampField+"°", (1 + x) * wp, (3 + y) * hp, p, c);
        p.setTextSize(4 * hp);
        UIUtils.drawRotatedText("°",(23+x)*wp,(7.5f+y)*hp,p,c);



        p.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if(faded){
            p.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            p.setColor(Color.WHITE);
        }
        p.setTextSize(9 * hp);

        // Slots stay blank when there is no estimate, no median amplitude, or canSaveResults is
        // false.
        final String[] estimations = {" ", " ", " "};
        estimatedResultsOptional.ifPresent(estimatedResults -> {
            estimatedResults.getMedianAmplitude().ifPresent(amp -> {
                if (estimatedResults.canSaveResults()) {
                    // Each slot takes one decimal digit of the absolute value: 275 gives "2", "7",
                    // "5", and 1234 gives "2", "3", "4" because the thousands digit is dropped by
                    // the % 10.
                    estimations[2] = "" + Math.abs(amp) / 100 % 10;
                    estimations[1] = "" + Math.abs(amp) / 10 % 10;
                    estimations[0] = "" + Math.abs(amp) / 1 % 10;
                }
            });
        });
        NumberRenderer.renderString(estimations[2], (5 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[1], (10 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[0], (15 + x) * wp, (5 + y) * hp, 10 * hp, c, p);


    }



    /**
     * Draws the rate in s/day across four slots at x+1, x+6, x+11 and x+16, right-justified, with
     * the sign in the slot just left of the first digit.
     */
    public void renderRate(Canvas c, float x, float y, Optional<EstimatedResults> estimatedResultsOptional, boolean faded) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        c.drawRoundRect(x * wp, y * hp, (x + 25) * wp, (y + 15) * hp, 2 * wp, 2 * wp, p);
        p.setColor(Color.WHITE);
        p.setTextSize(4 * hp);
        UIUtils.drawYTextCentered("Rate", (1 + x) * wp, (3 + y) * hp, p, c);
        p.setTextSize(4 * hp);
        UIUtils.drawRotatedText("s/day",(23+x)*wp,(7.5f+y)*hp,p,c);

        p.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if(faded){
            p.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            p.setColor(Color.WHITE);
        }
        p.setTextSize(9 * hp);

        final String[] estimations = {" ", " ", " ", " "};
        estimatedResultsOptional.ifPresent(estimatedResults -> {
            if (estimatedResults.canSaveResults()) {
                int rate = Math.round(estimatedResults.getRate().floatValue());

                // Clamping to ±999 keeps the number within three digit slots plus one sign slot.
                if (rate > 999) rate = 999;
                if (rate < -999) rate = -999;
                // Positive rates get "+", negative ones "-", and zero gets a blank sign.
                String sign = rate > 0 ? "+" : " ";
                sign = rate < 0 ? "-" : sign;

                // The digit count decides where the sign goes: 12.6 rounds to 13, which fills
                // slots 2 to 0 with "+", "1", "3"; -150 fills all four slots with "-", "1", "5",
                // "0"; 5 fills slots 1 and 0 with "+", "5".
                if (Math.abs(rate) >= 100) {
                    estimations[3] = sign;
                    estimations[2] = "" + Math.abs(rate) / 100 % 10;
                    estimations[1] = "" + Math.abs(rate) / 10 % 10;
                    estimations[0] = "" + Math.abs(rate) / 1 % 10;
                } else if (Math.abs(rate) >= 10) {
                    estimations[2] = sign;
                    estimations[1] = "" + Math.abs(rate) / 10 % 10;
                    estimations[0] = "" + Math.abs(rate) / 1 % 10;
                } else {
                    estimations[1] = sign;
                    estimations[0] = "" + Math.abs(rate) / 1 % 10;
                }
            }
        });
        NumberRenderer.renderString(estimations[3], (1 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[2], (6 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[1], (11 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[0], (16 + x) * wp, (5 + y) * hp, 10 * hp, c, p);


    }




    /**
     * Draws the beat error in ms with one decimal place, as a digit, a point and a digit at x+9,
     * x+12 and x+15.
     */
    public void renderBeatError(Canvas c, float x, float y, Optional<EstimatedResults> estimatedResultsOptional, boolean faded) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        c.drawRoundRect(x * wp, y * hp, (x + 25) * wp, (y + 15) * hp, 2 * wp, 2 * wp, p);
        p.setColor(Color.WHITE);
        p.setTextSize(4 * hp);
        UIUtils.drawYTextCentered("Beat Error", (1 + x) * wp, (3 + y) * hp, p, c);
        p.setTextSize(4 * hp);
        UIUtils.drawRotatedText("ms",(23+x)*wp,(7.5f+y)*hp,p,c);



        p.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if(faded){
            p.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            p.setColor(Color.WHITE);
        }
        p.setTextSize(9 * hp);

        final String[] estimations = {" ", " ", " "};
        estimatedResultsOptional.ifPresent(estimatedResults -> {
            estimatedResults.getBeatError().ifPresent(err -> {
                if (estimatedResults.canSaveResults()) {
                    // Scaling by 10 moves the first decimal into the ones place: 0.34 ms becomes 3
                    // and shows "0.3", while 12.0 ms becomes 120, is capped to 99, and shows
                    // "9.9".
                    int beatErrorNum = Math.min(Math.round(err.floatValue() * 10), 99);
                    estimations[2] = "" + Math.abs(beatErrorNum) / 10 % 10;
                    estimations[1] = ".";
                    estimations[0] = "" + Math.abs(beatErrorNum) / 1 % 10;
                }
            });
        });
        NumberRenderer.renderString(estimations[2], (9 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[1], (12 + x) * wp, (5 + y) * hp, 10 * hp, c, p);
        NumberRenderer.renderString(estimations[0], (15 + x) * wp, (5 + y) * hp, 10 * hp, c, p);


    }




}
