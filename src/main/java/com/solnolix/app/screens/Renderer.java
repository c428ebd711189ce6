/*
 * Draws a watch-timing screen from layered off-screen bitmaps and then paints the readout panels.
 * renderStaticBackground fills a background bitmap for the chosen ScreenMode and clears the live
 * tick layer. renderPrevPattern draws a stored trace into its own layer. Each renderRealtimeData
 * call redraws the live tick layer from the shared GlobalState, composites background, optional
 * previous trace, live ticks and a progress line onto the target canvas, then draws the BPH, rate,
 * beat-error and, for the experimental analyser, amplitude panels. Sizes are in wp/hp units, one
 * percent of the width or height in pixels.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.solnolix.app.R;
import com.solnolix.app.Version;
import com.solnolix.app.graphics.NumberRenderer;
import com.solnolix.app.screens.background.BasicRenderer;
import com.solnolix.app.screens.background.SolarRenderer;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.estimations.EstimatedResults;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.PrevTrace;
import com.solnolix.lib.model.ScreenMode;
import com.solnolix.lib.model.WatchTick;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Renderer {
    protected final Resources resources;
    /**
     * Pixels per percent of screen width; for example a width of 1080 gives 10.8.
     */
    protected final float wp;
    protected final float hp;
    protected final int getWidth;
    protected final int getHeight;
    /**
     * Never assigned in the shown code, so it is still 0.0 when passed to UIUtils in the
     * constructor.
     */
    protected double horizontal_points;
    protected BeatsPerHour bph;
    protected final Bitmap background;
    protected final Bitmap centerPattern;
    protected Bitmap staticRenderedBackground;
    /**
     * Layer holding the live ticks, fully erased and redrawn on each renderRealtimeData call that
     * has a tick list.
     */
    private volatile Bitmap tickPlottingBitmap;
    protected final Bitmap prevPlottingBitmap;
    protected final Paint progressLinePaint;
    protected final Paint transparent_paint;
    /**
     * One scaled tick bitmap per analyser, so each live tick is drawn with the image of the
     * analyser that produced it.
     */
    private final Map<AnalyserBuilders, Bitmap> tick_images;
    protected final Bitmap prevTickBitmap;
    protected UIUtils utils;

    /**
     * Length of the tick list at the last realtime redraw; reset to 0 when the static background
     * is rebuilt.
     */
    protected int plotted = 0;

    public Renderer(Resources resources, int getWidth, int getHeight) {
        this.resources = resources;
        this.wp = getWidth/100f;
        this.hp = getHeight/100f;
        this.getWidth = getWidth;
        this.getHeight = getHeight;
        this.bph = BeatsPerHour.B21600;
        this.background = null;
        this.centerPattern = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.center_pattern_2),
                                            getWidth, getHeight, true);
        this.staticRenderedBackground = Bitmap.createBitmap(getWidth, getHeight, Bitmap.Config.ARGB_8888);
        this.tickPlottingBitmap = Bitmap.createBitmap(getWidth, getHeight, Bitmap.Config.ARGB_8888);
        this.prevPlottingBitmap = Bitmap.createBitmap(getWidth, getHeight, Bitmap.Config.ARGB_8888);

        // Converts one millimetre to pixels using the display density, so the progress line has
        // the same physical thickness on any screen.
        float line_width_px = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                (float) 1, resources.getDisplayMetrics());

        this.progressLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressLinePaint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        this.progressLinePaint.setStrokeWidth(line_width_px/2);

        transparent_paint = new Paint();
        transparent_paint.setColor(Color.TRANSPARENT);
        // SRC mode replaces destination pixels instead of blending, so shapes drawn with this
        // transparent paint cut transparent holes.
        transparent_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        tick_images = load_tick_images(resources, wp);
        // Previous-trace ticks use a single image, with the same 1.5 percent-of-width square size
        // as the live tick images.
        prevTickBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.prev_tick_image),
                                            (int)(wp*1.5), (int)(wp*1.5), true);
        Canvas ubackground = new Canvas(this.staticRenderedBackground);

        // UIUtils gets a canvas over staticRenderedBackground, so its drawing lands in the cached
        // background layer.
        utils = new UIUtils(ubackground, wp, hp, getHeight, horizontal_points);
    }

    /**
     * Builds the image map for every AnalyserBuilders value: ULTRA and EXPERIMENTAL get their own
     * drawables and the rest share the default tick image. Each is scaled to a square of 1.5 * wp,
     * truncated to int; for example wp 10.8 gives 16 by 16 pixels.
     */
    public static Map<AnalyserBuilders, Bitmap> load_tick_images(Resources resources, double wp) {
        Map<AnalyserBuilders, Bitmap> map = new HashMap<AnalyserBuilders, Bitmap>();
        for (AnalyserBuilders analyserBuilder : AnalyserBuilders.values()) {
            int resource_id = R.drawable.tick_image;
            if (analyserBuilder.equals(AnalyserBuilders.ULTRA)) {
                resource_id = R.drawable.tick_image_high_sensitivity;
            }
            if (analyserBuilder.equals(AnalyserBuilders.EXPERIMENTAL)) {
                resource_id = R.drawable.tick_image_experimental;
            }

            Bitmap tick_image_bitmap = BitmapFactory.decodeResource(resources, resource_id);
            int dim = (int) (1.5 * wp);
            Bitmap scaled = Bitmap.createScaledBitmap(tick_image_bitmap, dim, dim, true);
            map.put(analyserBuilder, scaled);
        }
        return map;
    }

    public void setRenderBPH(BeatsPerHour renderBPH) {
        this.bph = renderBPH;
    }

    public int getPlotted() {
        return plotted;
    }

    /**
     * Writes the BPH name and build text at 80 percent across and 98 percent down. A null BPH is
     * shown as "AUTO".
     */
    protected void paintVersion(Canvas c, BeatsPerHour render_bph) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(hp*2);
        String title = "AUTO";
        if (render_bph != null) {
            title = render_bph.toString();
        }
        c.drawText(title + " " + Version.getBuild(), wp*80, hp*98, paint);
    }

    /**
     * For a mode other than BASIC or SOLAR no background renderer runs, so the bitmap keeps its
     * earlier pixels and only the version text is drawn over them.
     */
    public void renderStaticBackground(ScreenMode mode) {
        Canvas canvas = new Canvas(this.staticRenderedBackground);
        if (mode.equals(ScreenMode.BASIC)){
            BasicRenderer.render(canvas, centerPattern, getWidth, getHeight, 2000);
        }
        if (mode.equals(ScreenMode.SOLAR)) {
            SolarRenderer.render(canvas, centerPattern, getWidth, getHeight, 2000);
        }
        paintVersion(canvas, this.bph);
        // clear the ticks so the tick buffer contains only ticks
        // since the last background draw.
        Canvas plottingCanvas = new Canvas(this.tickPlottingBitmap);
        plottingCanvas.drawColor(Color.TRANSPARENT,
                                   PorterDuff.Mode.CLEAR);
        plotted = 0;
    }

    /**
     * The bitmap is erased before drawing, so only the given trace is visible afterwards.
     */
    public void renderPrevPattern(PrevTrace event) {

        this.prevPlottingBitmap.eraseColor(0); // reset the whole bitmap.

        Canvas c = new Canvas(this.prevPlottingBitmap);
        ImmutableLinkedList<WatchTick> ticks = event.getTicks();
        if (event.getTicks().size() > 0) {
            // The newest tick is at the head; the walk goes backwards through getPrev from its
            // index.
            long last_index = ticks.getValue().getIndex();
            int i = ticks.size() - 1;
            // Stops after size() ticks, or at the first tick whose index is 2646000 or more behind
            // the newest. The trace's own BPH and compensation are used, not this.bph.
            while (i >= 0 && (last_index - ticks.getValue().getIndex()) < 2646000L) {
                WatchTick tick = ticks.getValue();
                UIUtils.plotWatchTick2(c, tick, prevTickBitmap, this.getHeight, hp, wp,
                        event.getBph().getBPH(), event.getCompensation(), 2000);
                ticks = ticks.getPrev();
                i--;
            }
        }
    }

    /**
     * Call renderStaticBackground first, since this method only copies the cached background and
     * never rebuilds it.
     */
    public void renderRealtimeData(Canvas canvas, boolean showProgressLine, long initTime, double lastUpdate, GlobalState state) {
        int plotted_ticks = 0;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(hp * 4);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if (this.tickPlottingBitmap != null) {
            if (state.ticks != null) {
                this.tickPlottingBitmap.eraseColor(0); // reset the whole bitmap.

                Canvas c = new Canvas(this.tickPlottingBitmap);
                ImmutableLinkedList<WatchTick> ticks = state.ticks;
                // Records the full list length, including older ticks the window check below
                // skips.
                plotted_ticks = ticks.size();
                if (ticks.size() > 0) {
                    long last_index = ticks.getValue().getIndex();
                    while (ticks.size() > 0) {
                        WatchTick tick = ticks.getValue();
                        // Uses strictly greater, so a tick exactly 2646000 behind is still drawn,
                        // unlike the previous-trace walk. Because the list is walked newest first,
                        // every remaining tick is older and the loop can break.
                        if (last_index - tick.getIndex() > 2646000L) {
                            break;
                        }
                        BeatsPerHour render_bph = this.bph;
                        UIUtils.plotWatchTick2(c, tick, tick_images.get(tick.getAnalyser()),
                                this.getHeight, hp, wp,
                                render_bph.getBPH(),
                                (int) lastUpdate, 2000);
                        ticks = ticks.getPrev();
                    }
                    this.plotted = plotted_ticks;
                }
            }
        }

        // Draw order sets stacking: background, then previous trace, then live ticks on top.
        canvas.drawBitmap(this.staticRenderedBackground, 0, 0, null);
        if (state.settings.showPrevTrace) {
            canvas.drawBitmap(this.prevPlottingBitmap, 0, 0, null);
        }
        canvas.drawBitmap(this.tickPlottingBitmap, 0, 0, null);

        if (showProgressLine) {
            // Progress line
            double diff = System.currentTimeMillis() - state.startTimestamp;
            // Elapsed time since state.startTimestamp, wrapped to 0 to 60 seconds, moves the line
            // from the bottom edge to the top. For 15 s, proportion 0.25 puts y at height minus 25
            // hp, and alpha is min(180, 300) = 180. At 3 s, alpha is 60, so the line fades in over
            // its first nine seconds.
            double seconds = (diff / 1000) % 60;
            double proportion = seconds / 60.0;
            double y = this.getHeight - (proportion * 100 * hp);
            int intensity = (int) Math.min(180, seconds * 20);
            int color = Color.argb(intensity, 255, 0, 0);
            this.progressLinePaint.setColor(color);
            canvas.drawLine(hp / 2, (float) y, this.getWidth - hp / 2, (float) y, this.progressLinePaint);
        }

        paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        paint.setColor(CustomColors.TRANSPARENT_WHITE);


        // AtomicReference and AtomicBoolean below are used as mutable holders, because the lambdas
        // can only capture effectively final locals.
        AtomicReference<String> bph_string = new AtomicReference<String>("-");

        state.currentEstimate.ifPresent(
                estimation -> {
                    // Shows the estimated BPH only once the estimate can save results; otherwise
                    // it stays "-".
                    if (estimation.canSaveResults()) {
                        bph_string.set(estimation.getBph().toString());
                    }
                }
        );

        // In manual mode the configured BPH replaces any estimate.
        if (!state.settings.auto) {
            bph_string.set(state.settings.bph.toString());
        }

        // The dot lights when the newest tick's timestamp is less than 100 ms old.
        boolean dot = state.currentEstimate != null && state.ticks.size() > 0 && (System.currentTimeMillis() - state.ticks.getValue().getTimestamp()) < 100;

        renderBPHInfo(canvas, 2, 34, bph_string.get(), state.settings.auto, state.settings.continuous, dot);

        AtomicBoolean recent = new AtomicBoolean(false);
        state.currentEstimate.ifPresent(
                estimation -> {
                    // An estimate less than 200 ms old switches the panel digits to
                    // TRANSPARENT_WHITE, giving a brief flash on each update.
                    recent.set(System.currentTimeMillis() - estimation.getTimestamp() < 200);
                }
        );

        // Panels are 15 hp tall and start at 34, 50, 66 and 82 hp, leaving 1 hp between them.
        renderRate(canvas, 2, 50, state.currentEstimate, recent.get());

        // Beat error
        renderBeatError(canvas, 2, 66, state.currentEstimate, recent.get());

        if (state.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL)) {

            renderAmplitude(canvas, 2, 82, state.currentEstimate, state.settings.liftAngle, recent.get());

        }
    }

    /**
     * Each panel is a rounded box 25 percent wide and 15 percent high, at dx, dy in percent units.
     * The label goes at the top left, an optional "continuous" note at the bottom, the activity
     * dot at the top right, and the BPH value right-aligned at 24 percent across.
     */
    public void renderBPHInfo(Canvas canvas, float dx, float dy, String bph, boolean isAuto, boolean isContinuous, boolean isRecent) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);

        canvas.drawRoundRect((dx) * wp, (dy) * hp, (dx + 25) * wp, (dy + 15) * hp, wp * 2, wp * 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(hp * 4);

        if (isAuto) {
            UIUtils.drawYTextCentered("BPH AUTO", (dx + 1) * wp, (dy + 3) * hp, paint, canvas);
        } else {
            UIUtils.drawYTextCentered("BPH SET", (dx + 1) * wp, (dy + 3) * hp, paint, canvas);
        }
        paint.setTextSize(hp * 3);
        if (isContinuous) {
            UIUtils.drawYTextCentered("continuous", (dx + 1) * wp, (dy + 13) * hp, paint, canvas);
        }

        if (isRecent) {
            canvas.drawCircle((dx + 22.5f)*wp, (dy + 3)*hp, wp * 1.5f, paint);
        }

        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        paint.setTextSize(hp * 7);

        UIUtils.drawYTextRightAlign(bph, (dx + 24) * wp, (dy + 8) * hp, paint, canvas);
    }

    /**
     * The heading shows the configured lift angle. The three digit slots stay blank until an
     * estimate with a median amplitude can save results.
     */
    public void renderAmplitude(Canvas canvas, float dx, float dy, Optional<EstimatedResults> optionalEstimation, int liftAngle, boolean isRecent) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);

        canvas.drawRoundRect((dx) * wp, (dy) * hp, (dx + 25) * wp, (dy + 15) * hp, wp * 2, wp * 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(hp * 4);
        String liftAngleStr = "Amp. " + liftAngle + "°";
        UIUtils.drawYTextCentered(liftAngleStr, (dx + 1) * wp, (dy + 3) * hp, paint, canvas);

        paint.setTextSize(hp * 4);

        UIUtils.drawRotatedText("°", (dx + 23) * wp, (dy + 7.5f) * hp, paint, canvas);

        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if (isRecent) {
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setTextSize(hp * 9);

        String[] digits = new String[] {" ", " ", " "};

        optionalEstimation.ifPresent(
                estimation ->
                        estimation.getMedianAmplitude().ifPresent(
                                amp -> {
                                    if (estimation.canSaveResults()) {
                                        // Only the lowest three decimal digits of the absolute
                                        // value are drawn; for example 273 becomes "2", "7", "3",
                                        // left to right.
                                        digits[2] = "" + (Math.abs(amp) / 100 % 10);
                                        digits[1] = "" + (Math.abs(amp) / 10 % 10);
                                        digits[0] = "" + (Math.abs(amp) / 1 % 10);
                                    }
                                }
                        )
        );

        NumberRenderer.renderString(digits[2], (dx + 5) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[1], (dx + 10) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[0], (dx + 15) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
    }

    public void renderRate(Canvas canvas, float dx, float dy, Optional<EstimatedResults> optionalEstimation, boolean isRecent) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);

        canvas.drawRoundRect((dx) * wp, (dy) * hp, (dx + 25) * wp, (dy + 15) * hp, wp * 2, wp * 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(hp * 4);
        UIUtils.drawYTextCentered("Rate", (dx + 1) * wp, (dy + 3) * hp, paint, canvas);
        paint.setTextSize(hp * 4);
        UIUtils.drawRotatedText("s/day", (dx + 23) * wp, (dy + 7.5f) * hp, paint, canvas);

        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if (isRecent) {
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setTextSize(hp * 9);

        String[] digits = new String[] {" ", " ", " ", " "};

        optionalEstimation.ifPresent(
                estimation -> {
                    if (estimation.canSaveResults()) {
                        // Rounds and clamps to plus or minus 999, then puts the sign just left of
                        // the leading digit. For example -12.6 rounds to -13 and fills slots 2, 1,
                        // 0 with "-", "1", "3", leaving slot 3 blank. Zero gets a blank sign and
                        // shows "0".
                        int val = Math.round(estimation.getRate().floatValue());
                        val = val > 999 ? 999 : val;
                        val = val < -999 ? -999 : val;

                        // Positive rates get "+", negative get "-", and zero gets a space.
                        String sign = val > 0 ? "+" : " ";
                        sign = val < 0 ? "-" : sign;

                        if (Math.abs(val) >= 100) {
                            digits[3] = sign;
                            digits[2] = "" + (Math.abs(val) / 100 % 10);
                            digits[1] = "" + (Math.abs(val) / 10 % 10);
                            digits[0] = "" + (Math.abs(val) / 1 % 10);
                        } else if (Math.abs(val) >= 10) {
                            digits[2] = sign;
                            digits[1] = "" + (Math.abs(val) / 10 % 10);
                            digits[0] = "" + (Math.abs(val) / 1 % 10);
                        } else {
                            digits[1] = sign;
                            digits[0] = "" + (Math.abs(val) / 1 % 10);
                        }
                    }
                }
        );

        NumberRenderer.renderString(digits[3], (dx + 1) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[2], (dx + 6) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[1], (dx + 11) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[0], (dx + 16) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
    }

    public void renderBeatError(Canvas canvas, float dx, float dy, Optional<EstimatedResults> optionalEstimation, boolean isRecent) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);

        canvas.drawRoundRect((dx) * wp, (dy) * hp, (dx + 25) * wp, (dy + 15) * hp, wp * 2, wp * 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(hp * 4);
        UIUtils.drawYTextCentered("Beat Error", (dx + 1) * wp, (dy + 3) * hp, paint, canvas);

        paint.setTextSize(hp * 4);

        UIUtils.drawRotatedText("ms", (dx + 23) * wp, (dy + 7.5f) * hp, paint, canvas);

        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        if (isRecent) {
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setTextSize(hp * 9);

        String[] digits = new String[] {" ", " ", " "};

        optionalEstimation.ifPresent(
                estimation ->
                        estimation.getBeatError().ifPresent(
                                beat_error -> {
                                    if (estimation.canSaveResults()) {
                                        // Tenths of a millisecond, capped at 99 so the display
                                        // tops out at 9.9. For example 0.47 becomes 5 and shows
                                        // "0.5". The absolute value is drawn, so no sign appears.
                                        int val = Math.round(beat_error.floatValue() * 10);
                                        val = Math.min(val, 99);

                                        digits[2] = "" + (Math.abs(val) / 10 % 10);
                                        digits[1] = ".";
                                        digits[0] = "" + (Math.abs(val) / 1 % 10);
                                    }
                                }
                        )
        );

        // The decimal point slot sits only 3 wp after the first digit, narrower than the 5 wp
        // digit pitch used elsewhere.
        NumberRenderer.renderString(digits[2], (dx + 9) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[1], (dx + 12) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
        NumberRenderer.renderString(digits[0], (dx + 15) * wp, (dy + 5) * hp, 10 * hp, canvas, paint);
    }
}
