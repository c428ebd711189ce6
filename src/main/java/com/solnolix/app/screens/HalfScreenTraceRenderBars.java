/*
 * Replaces the half-screen scatter plot with three horizontal scales, for rate, beat error and
 * amplitude, each with a marker for the newest estimate. Each marker slides from the previous
 * value to the newest one over 500 ms, so the fields keep the last two results and the latest
 * timestamp between frames. A new timestamp moves the current values into the previous slots
 * before the new ones load.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solnolix.app.utils.UIUtils;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.estimations.EstimatedResults;

import java.util.function.Function;

public class HalfScreenTraceRenderBars extends HalfScreenTraceRender {

    public HalfScreenTraceRenderBars(GlobalState globalState, Resources resources, int width, int height) {
        super(globalState, resources, width, height);
    }

    /**
     * Timestamp of the estimate last loaded into the current fields; starting at 0 means any
     * estimate with a nonzero timestamp counts as new on the first frame.
     */
    long lastResultTimestamp;
    /**
     * The prev and current pairs are the two ends of each marker's slide. Both start at 0, so the
     * first markers slide in from 0, which on the amplitude scale lies well left of its 150°
     * start.
     */
    double prevRate = 0;
    double prevBeatError = 0;
    double prevAmplitude = 0;
    double currentRate = 0;
    double currentBeatError = 0;
    double currentAmplitude = 0;

    /**
     * All three transforms map onto x0 + 10%..90% of scr_width: rate -60..60, beat error 0..4 ms
     * and amplitude 150..330°. Amplitude 240, for example, gives 1 - 90/180 = 0.5, the middle of
     * the scale. The rows are spaced down from y0 by fractions of scr_width, not scr_height.
     */
    @Override
    public void renderTopResults(Canvas canvas, float x0, float y0, float scr_width, float scr_height) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        final Function<Float, Float> rateTransform = (c) -> x0 + (c + 60f) / 120f * scr_width * 0.8f + scr_width * 0.1f;
        final Function<Float, Float> beatErrorTransform = (c) -> x0 + c / 4f * scr_width * 0.8f + scr_width * 0.1f;
        final Function<Float, Float> amplitudeTransform = (c) -> x0 + (1 - ((330 - c) / 180f)) * scr_width * 0.8f + scr_width * 0.1f;


        Paint paint_axis = new Paint();
        paint_axis.setColor(Color.argb(255, 32, 32,43));

        paint_axis.setStrokeWidth(scr_width / 170f);
        paint_axis.setTextSize(scr_height / 13f);

        Paint numbers_axis = new Paint();
        numbers_axis.setColor(Color.argb(200, 245, 34, 33));

        numbers_axis.setStrokeWidth(scr_width / 200f);
        numbers_axis.setTextSize(scr_height / 13f);

        Paint axis_name_paint = new Paint();
        axis_name_paint.setColor(Color.RED);
        axis_name_paint.setTextSize(scr_height / 13f);
        axis_name_paint.setAntiAlias(true);

        final float y_rate = y0 + scr_width * 0.1f;
        final float y_beat_error = y0 + scr_width * 0.25f;
        final float y_amplitude = y0 + scr_width * 0.4f;

        UIUtils.drawTextCentered("Rate s/d", scr_width * 0.5f, y_rate - 0.05f * scr_width, axis_name_paint, canvas);

        // i steps by 5, so every pass draws a tick. Multiples of 10 get a taller top and a label;
        // the bottom end is always 0.02 scr_width below the row.
        for (int i = -60; i <= 60; i += 5) {
            if (i % 5 == 0) {
                float k = 0.01f;
                if (i % 10 == 0) {
                    k = 0.02f;
                }
                canvas.drawLine(rateTransform.apply((float) i), y_rate - k * scr_width, rateTransform.apply((float) i), y_rate + 0.02f * scr_width, paint_axis);
            }
            if (i % 10 == 0) {
                UIUtils.drawTextCentered("" + i, rateTransform.apply((float) i), y_rate + 0.05f * scr_width, paint_axis, canvas);
            }

        }

        UIUtils.drawTextCentered("Beat Error ms", scr_width * 0.5f, y_beat_error - 0.05f * scr_width, axis_name_paint, canvas);

        // i counts tenths of a millisecond. Tick half-height is 0.01 scr_width by default, 0.02 on
        // half units, and 0.03 plus a label on whole units.
        for (int i = 0; i <= 40; i += 1) {
            float k = 0.01f;
            if (i % 5 == 0) {
                k = 0.02f;
            }
            if (i % 10 == 0) {
                k = 0.03f;
                UIUtils.drawTextCentered(String.format("%.1f", i / 10f), beatErrorTransform.apply((float) i / 10), y_beat_error + 0.05f * scr_width, paint_axis, canvas);
            }
            canvas.drawLine(beatErrorTransform.apply((float) i / 10), y_beat_error - k * scr_width, beatErrorTransform.apply((float) i / 10), y_beat_error + k * scr_width, paint_axis);
        }

        UIUtils.drawTextCentered("Amplitude °", scr_width * 0.5f, y_amplitude - 0.05f * scr_width, axis_name_paint, canvas);

        // Lines are drawn only every 10°, longer and labelled every 30°, from 150 to 330.
        for (int i = 150; i <= 330; i += 1) {
            float k = 0.01f;
            if (i % 30 == 0) {
                k = 0.02f;
                UIUtils.drawTextCentered("" + i, amplitudeTransform.apply((float) i), y_amplitude + 0.05f * scr_width, paint_axis, canvas);
            }
            if (i % 10 == 0) {
                canvas.drawLine(amplitudeTransform.apply((float) i), y_amplitude - k * scr_width, amplitudeTransform.apply((float) i), y_amplitude + k * scr_width, paint_axis);
            }
        }



        if (globalState.currentEstimates.size() > 0) {
            axis_name_paint.setTextSize(scr_height / 10f);
            EstimatedResults e = globalState.currentEstimates.get(globalState.currentEstimates.size() - 1);

            // Only a new timestamp moves values. A missing beat error or amplitude leaves its
            // current value unchanged, so after the shift prev equals current and that marker
            // stays still.
            if (e.getTimestamp() != this.lastResultTimestamp) {
                lastResultTimestamp = e.getTimestamp();
                prevRate = currentRate;
                prevAmplitude = currentAmplitude;
                prevBeatError = currentBeatError;
                currentRate = e.getRate();
                e.getBeatError().ifPresent(beatError -> {
                    currentBeatError = beatError;
                });
                e.getAmplitude().ifPresent(amplitude -> {
                    currentAmplitude = amplitude;
                });
            }

            // blend from the previous to the current result over 500 ms
            double timeFactor = Math.min(1, (System.currentTimeMillis() - lastResultTimestamp) / 500f);


            // 250 ms after a result, timeFactor is 0.5, so prevRate 4 and currentRate 10 give 7.
            final double rate = currentRate * timeFactor + prevRate * (1 - timeFactor);
            // The marker spans ±1 s/d around the blended rate; the beat error marker uses ±0.05 ms
            // and the amplitude marker ±3°.
            final RectF rectF = new RectF(
                    rateTransform.apply((float)rate - 1), y_rate - 0.03f * scr_width,
                    rateTransform.apply((float)rate + 1f), y_rate + 0.03f * scr_width
            );
            canvas.drawRect(rectF, numbers_axis);

            // Drawn only when the newest estimate has a beat error, but the position comes from
            // the blended fields, not from the lambda argument.
            e.getBeatError().ifPresent((be) -> {
                final float beatError = (float) (currentBeatError * timeFactor + prevBeatError * (1 - timeFactor));
                final RectF rectF2 = new RectF(
                        beatErrorTransform.apply((float)beatError - 0.05f), y_beat_error - 0.03f * scr_width,
                        beatErrorTransform.apply((float)beatError + 0.05f), y_beat_error + 0.03f * scr_width
                );

                canvas.drawRect(rectF2, numbers_axis);
            });

            e.getAmplitude().ifPresent(angle -> {
                final float amplitude = (float) (currentAmplitude * timeFactor + prevAmplitude * (1 - timeFactor));
                final RectF rectF2 = new RectF(
                        amplitudeTransform.apply((float)amplitude - 3), y_amplitude - 0.03f * scr_width,
                        amplitudeTransform.apply((float)amplitude + 3), y_amplitude + 0.03f * scr_width
                );
                canvas.drawRect(rectF2, numbers_axis);
            });

        }

        paint.setStrokeWidth(scr_height / 120f);
        paint.setColor(Color.RED);
    }

}
