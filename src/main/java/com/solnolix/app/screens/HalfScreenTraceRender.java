/*
 * Draws the half-screen trace view: a static background, live ticks and a saved previous trace
 * placed by sample index, a progress line, text readouts and a rate versus beat error scatter
 * plot. A tick's index modulo 30 seconds of 44100 samples sets its vertical position, and its
 * phase within the beat period sets its horizontal one. renderProgressLine uses the same vertical
 * formula, so the line runs through the newest ticks. All data is read from the shared
 * GlobalState, and this class keeps no state of its own between frames.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solnolix.app.screens.background.SolarRendererBottom;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.estimations.EstimatedResults;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.PrevTrace;
import com.solnolix.lib.model.WatchTick;

import java.util.function.Function;

public class HalfScreenTraceRender extends BasicTraceRender {

    /**
     * Number of samples that one trace width spans: plotWatchTick2 wraps each tick's beat phase
     * modulo this value, and the same count is passed to the background renderer.
     */
    final int horizontal_points = 1200;


    public HalfScreenTraceRender(GlobalState globalState, Resources resources, int width, int height) {
        super(globalState, resources, width, height);
    }

    @Override
    public void renderStaticBackground(Canvas mCanvas) {
        SolarRendererBottom.render(mCanvas, centerPattern, width, height, horizontal_points);
    }

    @Override
    public void renderPrevTrace(Canvas mCanvas) {
        // Shows up to 30 seconds of the saved trace, the same span that renderTicks keeps for live
        // ticks.
        renderPrevTrace(mCanvas, 30, horizontal_points);
    }

    @Override
    public void renderNumericalEstimations(Canvas mCanvas) {
        // Plots into a box inset 1% from the top-left corner, 89% of the width wide and 48% of the
        // height tall.
        renderTopResults(mCanvas, width * 0.01f, height * 0.01f, width * 0.89f, height * 0.48f);
    }

    /**
     * Draws captions at fixed offsets from x_units and y_units, scaled by wp across and hp down.
     * It then fills in BPH, rate, beat error and, for the experimental analyser only, amplitude
     * from the current estimate. Each value is drawn black when the estimate supplied it and gray
     * when it fell back to its default.
     */
    @Override
    public void renderNumericalEstimations(int x_units, int y_units, Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(hp * 5);

        Paint paint_auto_manual = new Paint();
        paint_auto_manual.setAntiAlias(true);
        paint_auto_manual.setColor(Color.BLACK);
        paint_auto_manual.setTextSize(hp * 5);

        Paint paint_black_description = new Paint();
        paint_black_description.setAntiAlias(true);
        paint_black_description.setColor(Color.BLACK);
        paint_black_description.setTextSize(hp * 5);

        Paint paint_gray_description = new Paint();
        paint_gray_description.setAntiAlias(true);
        paint_gray_description.setColor(Color.BLACK);
        paint_gray_description.setTextSize(hp * 4);

        Paint paint_beat_indicator = new Paint();
        paint_beat_indicator.setAntiAlias(true);
        paint_beat_indicator.setColor(Color.BLACK);
        paint_beat_indicator.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint_beat_indicator.setTextSize(hp * 8);

        Paint paint_beat_number = new Paint();
        paint_beat_number.setAntiAlias(true);
        paint_beat_number.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint_beat_number.setColor(Color.BLACK);
        paint_beat_number.setTextSize(hp * 11);

        final float x0_beat_error = (x_units + 60) * wp;
        final float x0_digits_beat_error = x0_beat_error + hp * 6;
        final float x0_numbers_beat_error = (x_units + 60) * wp;
        final float x0_amp_error = wp * (x_units + 70);
        final float x0_digits_amp_error = x0_amp_error + hp * 22;

        final float x0_caption = (x_units + 30) * wp;
        final float x0_digits = (x_units + 15) * wp;
        final float x0_digits_s_d = x0_digits + hp * 6;
        final float y0_caption = hp * (y_units + 6);
        final float y0_digits = hp * (y_units + 30);
        final float y0_digits_s_d = hp * (y_units + 19);
        final float y0_digits_s_d_bottom = hp * (y_units + 39);
        final float y0_beat_s_d_bottom = hp * (y_units + 39);
        final float y0_beat_s_d = hp * (y_units + 19);
        final float y0_amp_error = y0_digits_s_d;
        final float y0_amp_error_degree = hp * (y_units + 27);

        Paint paint_line = new Paint();
        paint_line.setColor(Color.rgb(76, 56, 43));
        paint_line.setStrokeWidth(hp * 0.5f);

        boolean isExperimentalMode = globalState.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL);


        UIUtils.drawYTextLeftAlign("BPH:", x0_caption, y0_caption, paint_black_description, canvas);

        if (globalState.settings.auto) {
            UIUtils.drawYTextLeftAlign("Auto", x0_digits, y0_caption, paint_auto_manual, canvas);
        } else {
            UIUtils.drawYTextLeftAlign("Set", x0_digits, y0_caption, paint_auto_manual, canvas);
        }

        UIUtils.drawYTextLeftAlign("Rate", x0_digits, y0_digits_s_d, paint_black_description, canvas);
        UIUtils.drawYTextLeftAlign("s/d", x0_digits_s_d, y0_digits_s_d_bottom, paint_gray_description, canvas);

        UIUtils.drawYTextRightAlign("Beat Error", x0_beat_error, y0_beat_s_d,
                paint_black_description, canvas);
        UIUtils.drawYTextRightAlign("ms", x0_digits_beat_error, y0_beat_s_d_bottom,
                paint_gray_description, canvas);

        // The amplitude caption shows the configured lift angle and appears only with the
        // experimental analyser, matching the amplitude value drawn at the end.
        if (isExperimentalMode) {
            String angleStr = "" + globalState.settings.liftAngle;
            UIUtils.drawYTextLeftAlign("Amp." + angleStr + "°", x0_amp_error, y0_amp_error,
                    paint_black_description, canvas);
            UIUtils.drawYTextLeftAlign("°", x0_digits_amp_error, y0_amp_error_degree,
                    paint_black_description, canvas);
        }



        // Single-element arrays let the estimate lambda below store results, since captured locals
        // must be effectively final; each starts at a default that is drawn gray.
        final int[] lastRate = {0};
        final boolean[] rate_updated = {false};
        final String[] lastBeatErrorStr = {"0.0", null};
        final boolean[] beat_error_updated = {false};
        final String[] lastAmpErrorStr = {"0", null};
        final boolean[] amp_error_updated = {false};
        final String[] beatStr = {"0", null};
        final boolean[] beats_updated = {false};


        // In manual mode the set BPH is the fallback text, but it is still drawn gray unless an
        // estimate replaces it.
        if (!globalState.settings.auto) {
            beatStr[0] = "" + globalState.settings.bph;
        }

        globalState.currentEstimate.ifPresent(results -> {


            // An estimate that cannot be saved leaves every value at its gray default.
            if (!results.canSaveResults()) {
                return;
            }

            final long OUTDATED_TIME = 200;

            if ((System.currentTimeMillis() - results.getTimestamp()) <= OUTDATED_TIME) {
                paint_beat_number.setColor(Color.BLACK);
            } else {
                paint_beat_number.setColor(Color.BLACK);
            }
            lastRate[0] = formatRate(results.getRate());
            rate_updated[0] = true;

            beatStr[0] = "" + results.getBph().getBPH();
            beats_updated[0] = true;



            // Beat error keeps its 0.0 default when the estimate has none; formatBeatError's
            // result is shown with one decimal.
            results.getBeatError().ifPresent(be -> {
                lastBeatErrorStr[0] = String.format("%.1f", formatBeatError(be));
                beat_error_updated[0] = true;
            });

            if (globalState.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL)) {
                results.getMedianAmplitude().ifPresent(angle -> {
                    lastAmpErrorStr[0] = "" + angle;
                    amp_error_updated[0] = true;
                });
            }
        });


        if (beats_updated[0]) {
            paint_beat_indicator.setColor(Color.BLACK);
        } else {
            paint_beat_indicator.setColor(Color.GRAY);
        }
        UIUtils.drawYTextRightAlign(beatStr[0], (x_units + 65) * wp , y0_caption, paint_beat_indicator, canvas);


        if (rate_updated[0]) {
            paint_beat_number.setColor(Color.BLACK);
        } else {
            paint_beat_number.setColor(Color.GRAY);
        }
        // The magnitude is drawn at x0_digits and the sign 6 wp to its left, so digits stay
        // aligned: a rate of -3 draws "3" with "-" before it, while 0 gets no sign.
        UIUtils.drawYTextLeftAlign(Math.abs(lastRate[0]) + "", x0_digits, y0_digits, paint_beat_number, canvas);
        if (lastRate[0] <= -1) {
            UIUtils.drawYTextLeftAlign("-", x0_digits - 6 * wp, y0_digits, paint_beat_number, canvas);
        }
        if (lastRate[0] >= 1) {
            UIUtils.drawYTextLeftAlign("+", x0_digits - 6 * wp, y0_digits, paint_beat_number, canvas);
        }

        if (beat_error_updated[0]) {
            paint_beat_number.setColor(Color.BLACK);
        } else {
            paint_beat_number.setColor(Color.GRAY);
        }
        UIUtils.drawYTextRightAlign(lastBeatErrorStr[0], x0_numbers_beat_error, y0_digits, paint_beat_number, canvas);
        if (isExperimentalMode) {
            if (amp_error_updated[0]) {
                paint_beat_number.setColor(Color.BLACK);
            } else {
                paint_beat_number.setColor(Color.GRAY);
            }
            UIUtils.drawYTextRightAlign(lastAmpErrorStr[0], x0_amp_error + wp * 20, y0_digits, paint_beat_number, canvas);
        }


    }


    /**
     * Maps rate -60..60 to 15%..95% of scr_width and beat error 0..4 ms to 85%..5% of scr_height,
     * so larger errors sit higher; rate 0, for example, lands at x0 + 0.55 scr_width. Draws grid
     * lines every 10 s and 0.5 ms, one translucent circle per stored estimate, and a text summary
     * of the last estimate in the plot's upper left.
     */
    public void renderTopResults(Canvas canvas, float x0, float y0, float scr_width, float scr_height) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        final Function<Float, Float> rateTransform = (c) -> x0 + (c + 60f) / 120f * scr_width * 0.8f + scr_width * 0.15f;
        final Function<Float, Float> beatErrorTransform = (c) -> y0 + (4f - c) / 4f * scr_height * 0.8f + scr_height * 0.05f;

        Paint paint_axis = new Paint();
        paint_axis.setColor(Color.argb(255, 190, 190,190));

        Paint numbers = new Paint();
        numbers.setColor(Color.BLACK);
        numbers.setTextSize(scr_height / 13f);
        numbers.setAntiAlias(true);

        paint_axis.setStrokeWidth(scr_height / 120f);

        for (int i = -60; i <= 60; i += 10) {
            // Rate labels sit at beat error -0.25, just below the zero grid line.
            UIUtils.drawTextCentered("" + i, rateTransform.apply((float) i), beatErrorTransform.apply(-0.25f), numbers,  canvas);
            canvas.drawLine(rateTransform.apply((float) i), beatErrorTransform.apply(0f), rateTransform.apply((float) i), beatErrorTransform.apply(4.0f), paint_axis);
        }

        for (float i = 0; i <= 4; i += 0.5) {
            canvas.drawLine(rateTransform.apply(-60f), beatErrorTransform.apply(i), rateTransform.apply(60f), beatErrorTransform.apply(i), paint_axis);
            // Beat error labels sit at rate -65, left of the plot area.
            UIUtils.drawTextCentered("" + String.format("%.1f", i), rateTransform.apply(-65f), beatErrorTransform.apply(i), numbers,  canvas);
        }

        paint_axis.setColor(Color.RED);
        canvas.drawLine(rateTransform.apply(0f), beatErrorTransform.apply(0f), rateTransform.apply(0f), beatErrorTransform.apply(4.0f), paint_axis);

        UIUtils.drawTextCentered("Rate/s", 0.075f * scr_width + scr_width / 2f, beatErrorTransform.apply(-0.6f), numbers,  canvas);
        UIUtils.drawRotatedText("BeatError/ms", rateTransform.apply(-75f), beatErrorTransform.apply(2f), numbers,  canvas);


        Paint paint_results = new Paint();
        // Alpha 32 makes overlapping circles build up darker where estimates cluster.
        paint_results.setColor(Color.argb(32, 200,0, 0));
        paint_results.setStrokeWidth(scr_width / 50f);

        for (EstimatedResults result: globalState.currentEstimates) {
            // getBeatError().get() is called without a presence check, so every stored estimate is
            // expected to carry a beat error.
            canvas.drawCircle(rateTransform.apply(result.getRate()), beatErrorTransform.apply((result.getBeatError().get())), scr_width / 70f, paint_results);
        }

        if (globalState.currentEstimates.size() > 0) {
            numbers.setTextSize(scr_height / 10f);
            // The last list entry is taken as the newest; its text lines step down from beat error
            // 3.6 to 2.1 on the plot's own scale.
            EstimatedResults e = globalState.currentEstimates.get(globalState.currentEstimates.size() - 1);
            canvas.drawText("bph " + e.getBph().toString(), (float) rateTransform.apply(-50f), (float) beatErrorTransform.apply(3.6f), numbers);
            canvas.drawText(String.format("rate %.0f s", e.getRate()), (float) rateTransform.apply(-50f), (float) beatErrorTransform.apply(3.1f), numbers);
            e.getBeatError().ifPresent((be) -> {
                canvas.drawText(String.format("be %.1f ms", e.getBeatError().get()), (float) rateTransform.apply(-50f), (float) beatErrorTransform.apply(2.6f), numbers);
            });
            e.getAmplitude().ifPresent(angle -> {
                canvas.drawText(String.format("amp %d °", angle), (float) rateTransform.apply(-50f), (float) beatErrorTransform.apply(2.1f), numbers);
            });

        }
    }



    @Override
    public void renderTicks(Canvas mCanvas) {
        if (tickPlottingBitmap == null) {
            return;
        }

        if (globalState.ticks == null) {
            return;
        }

        ImmutableLinkedList<WatchTick> currentTick = globalState.ticks;

        int points = currentTick.size();
        if (points > 0) {
            // Ticks more than 15*2*44100 = 1,323,000 index units before processedBytes are not
            // drawn. At the 44100 per second used in plotWatchTick2, that is 30 seconds, one full
            // vertical cycle, so older ticks would land on the same rows.
            final long referenceIndex = globalState.processedBytes;
            // Walks from the list head through getPrev. Breaking at the first tick outside the
            // window assumes that every later entry is older still.
            while (points > 0) {
                WatchTick tick = currentTick.getValue();
                if (referenceIndex - tick.getIndex() > 15 * 2 * 44100 ) {
                    break;
                }

                BeatsPerHour renderBph = globalState.renderBPH;
                // Each tick uses the image registered for the analyser that produced it, together
                // with the global render BPH and compensation.
                plotWatchTick2(mCanvas, tick, tick_images.get(tick.getAnalyser()),
                        height, hp, wp, renderBph.getBPH(), (int) globalState.compensation, horizontal_points);
                currentTick = currentTick.getPrev();
                points--;
            }


        }

    }

    @Override
    public void renderProgressLine(Canvas mCanvas) {
        // Seconds into the current 30-second cycle: processedBytes 1,455,300 gives 33 s, mod 30 is
        // 3 s, so the line sits 3/60*100 = 5 hp above the bottom.
        double currentProgress = (double) ((globalState.processedBytes / 44100d) % 30);
        float x0 = (float) (height - currentProgress / 60 * 100 * hp);
        progressLinePaint.setColor(CustomColors.TRANSPARENT_RED);
        mCanvas.drawLine(hp / 2, x0, width - hp / 2, x0, progressLinePaint);
    }

    /**
     * Places one tick bitmap. With bph 21600, index 100000, compensation 0 and POINTS 1200, the
     * phase is 100000 % 7350 = 4450, and 4450 % 1200 = 850. That gives x = (100 + 350*100/1200 +
     * 1000) % 100 wp - 0.75 wp ≈ 28.42 wp and y = height - (2.27/60*100 + 1) hp ≈ height - 4.78
     * hp.
     */
    public static void plotWatchTick2(Canvas c, WatchTick tick, Bitmap tickImage, int height, float hp, float wp, int bph, int compensationInSamples, final int POINTS) {
        double secondsFromStart = (tick.getIndex() / 44100d) % 30;

        // Samples per beat at 44100 per second: bph 21600 is 6 beats per second, and 44100/6 =
        // 7350.
        float msPerTick = 44100f / (bph / 3600f);
        final float bphRatio = tick.getIndex() % msPerTick;
        final float points = POINTS;
        final float traceWidth = 100 * wp;

        // horizontal position: phase of the tick within the beat period, wrapped to the trace width
        float drawXPos = (compensationInSamples + traceWidth + (points - bphRatio % points) * traceWidth / points + 1000 * wp)
                % traceWidth - wp * 0.75f;
        // Same vertical formula as the progress line, moved up one extra hp.
        float drawYPos = (float) (height - secondsFromStart / 60 * 100 * hp) - hp;

        c.drawBitmap(tickImage, drawXPos, drawYPos, null);
    }

    @Override
    public void renderPrevTrace(Canvas mCanvas, int maxTime, final int POINTS) {
        PrevTrace prevTrace = globalState.prevTrace;

        if (prevTrace == null) {
            return;
        }

        ImmutableLinkedList<WatchTick> currentTick = prevTrace.getTicks();

        int points = prevTrace.getTicks().size();
        if (points > 0) {
            final long referenceIndex = currentTick.getValue().getIndex();
            while (points > 0) {
                WatchTick tick = currentTick.getValue();
                if (referenceIndex - tick.getIndex() >= 44100 * maxTime ) {
                    break;
                }
                BeatsPerHour renderBph = prevTrace.getBph();
                plotWatchTick2(mCanvas, tick, prevTickBitmap, height, hp, wp, renderBph.getBPH(),
                        prevTrace.getCompensation(), POINTS);

                currentTick = currentTick.getPrev();
                points--;
            }
        }

    }

    /**
     * This screen loads no static bitmap.
     */
    @Override
    public void loadStaticBitmap(Resources resources) {
    }
}
