/*
 * Draws a watch-timing trace screen onto an Android Canvas from a shared GlobalState. The layers
 * are a background rendered once in the constructor, an optional previous trace, the current
 * ticks, a moving progress line and text readouts of BPH, rate, beat error and, for the
 * experimental analyser, amplitude. render() paints these in a fixed order, so later layers cover
 * earlier ones. Positions are percentages of the surface through wp and hp, and sample indices
 * become seconds by dividing by 44100. renderDFT is a separate diagnostic overlay that render()
 * does not call.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.solnolix.app.R;
import com.solnolix.app.Version;
import com.solnolix.app.screens.background.BasicRenderer;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.estimations.ResultsEstimator;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.PrevTrace;
import com.solnolix.lib.model.WatchTick;

import java.util.HashMap;
import java.util.Map;

public class BasicTraceRender {

    /**
     * Default horizontal resolution passed to the background renderer and to tick plotting;
     * subclasses can pass their own value instead.
     */
    final int HORIZONTAL_POINTS = 2550;


    /**
     * One percent of the width in pixels, e.g. a width of 1080 gives 10.8; hp is the same for
     * height.
     */
    protected final float wp;
    protected final float hp;
    protected final int width;
    protected final int height;
    protected final Bitmap centerPattern;

    protected GlobalState globalState;

    //This is rendered only once.
    protected Bitmap staticRenderedBackground;

    protected volatile Bitmap tickPlottingBitmap;

    protected final Bitmap prevPlottingBitmap;


    /**
     * Pixels in one physical millimetre from the display metrics; the progress line is half of
     * this thick.
     */
    protected final float mm_in_pixels;

    protected final Bitmap prevTickBitmap;


    protected Bitmap background;

    /**
     * One scaled tick bitmap per analyser value, looked up by each tick's analyser when plotting.
     */
    protected final Map<AnalyserBuilders,Bitmap> tick_images;

    protected final Paint progressLinePaint;


    public BasicTraceRender(GlobalState globalState, Resources r, int width, int height) {
        this.globalState = globalState;
        wp = width / 100f;
        hp = height / 100f;
        this.width = width;
        this.height = height;
        // Stretched to the full surface, so the source aspect ratio is not kept.
        this.centerPattern = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(r, R.drawable.center_pattern_2), width, height, true);

        staticRenderedBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tickPlottingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        prevPlottingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.mm_in_pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, r.getDisplayMetrics());
        // Square of 1.5 wp, truncated to int, e.g. wp 10.8 gives 16 px.
        prevTickBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(r, R.drawable.prev_tick_image), (int) (wp*1.5), (int) (wp*1.5), true);
        tick_images = load_tick_images(r, wp);
        progressLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressLinePaint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
        progressLinePaint.setStrokeWidth(mm_in_pixels/2);

        // renderStaticBackground is overridable and runs here, inside the superclass constructor,
        // so an override can only use fields of this class; subclass fields are not yet assigned
        // at this point.
        Canvas c = new Canvas(staticRenderedBackground);
        // Empty hook here; it runs before the background is drawn so a subclass can load resources
        // the background needs.
        loadStaticBitmap(r);
        renderStaticBackground(c);
    }

    public void renderStaticBackground(Canvas c) {
        BasicRenderer.render(c, centerPattern, width, height, HORIZONTAL_POINTS);
    }

    //Do not override this method
    public void render(Canvas c) {
        //Static background
        c.drawBitmap(staticRenderedBackground, 0, 0, null);
        paintVersion(c,globalState.renderBPH);
        // Previous trace goes under the live ticks so current ticks stay visible where they
        // overlap.
        if(globalState.settings.showPrevTrace) renderPrevTrace(c);
        renderTicks(c);
        // The progress line is hidden once the session is stopped.
        if (!globalState.stop) renderProgressLine(c);
        renderNumericalEstimations(c);

    }

    public void renderNumericalEstimations(Canvas c) {
        renderNumericalEstimations(30,30,c);
    }

    public void renderTicks(Canvas c) {
        renderTicks(c,HORIZONTAL_POINTS);
    }

    public void renderTicks(Canvas c, int horizontal_points) {
        // Nothing is drawn until a tick list exists.
        if (tickPlottingBitmap == null || globalState.ticks == null) return;


        // The list is read once into a local, so the walk stays on one list even if
        // globalState.ticks is reassigned meanwhile.
        ImmutableLinkedList<WatchTick> local_ticks = globalState.ticks;
        if (local_ticks.size()>0) {
            long processedBytes = globalState.processedBytes;
            // Walks from the head backwards through getPrev; the loop ends when the list runs out
            // or on the age check below.
            while (local_ticks.size()>0) {
                WatchTick t = local_ticks.getValue();

                // Only the last 60 seconds of samples are plotted
                if (processedBytes - t.getIndex() > 60*44100) {
                    return;
                }
                BeatsPerHour bph = globalState.renderBPH;
                // Compensation is truncated to int before plotting.
                UIUtils.plotWatchTick2(c, t, tick_images.get(t.getAnalyser()), height, hp, wp, bph.getBPH(), (int)globalState.compensation, horizontal_points);
                local_ticks = local_ticks.getPrev();
            }

        }
    }

    public void loadStaticBitmap(Resources r) {

    }


    /**
     * Static so the same images can be built without a renderer instance; each analyser gets the
     * default image except ULTRA and EXPERIMENTAL, and every image is scaled to a 1.5 wp square.
     */
    public static Map<AnalyserBuilders, Bitmap> load_tick_images(Resources r, double wp) {
        Map<AnalyserBuilders,Bitmap> tick_images = new HashMap<>();

        for(AnalyserBuilders t: AnalyserBuilders.values()) {
            int id = R.drawable.tick_image;
            if (t.equals(AnalyserBuilders.ULTRA)) id = R.drawable.tick_image_high_sensitivity;
            if (t.equals(AnalyserBuilders.EXPERIMENTAL)) id = R.drawable.tick_image_experimental;
            Bitmap b = BitmapFactory.decodeResource(r, id);
            b = Bitmap.createScaledBitmap(b,(int)(1.5*wp),(int)(1.5*wp), true);
            tick_images.put(t, b);
        }
        return tick_images;
    }






    public void renderProgressLine(Canvas c) {
        // Processed samples become seconds, then seconds within the current minute. For example,
        // 3,307,500 samples is 75 s, giving 15 s and progress_y = height - 0.25*height, a quarter
        // of the way up from the bottom.
        double value = globalState.processedBytes / 44100.;
        value = value%60;
        float progress_y = (float) (this.height - (((value) / 60.0) * 100 * hp));
        // Set to opaque red on every call, replacing the colour chosen in the constructor.
        progressLinePaint.setColor(Color.RED);
        // Inset by half an hp from both side edges.
        c.drawLine(hp/2f,progress_y,width-hp/2f,progress_y,progressLinePaint);
    }





    protected void paintVersion(Canvas c, BeatsPerHour bph) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(2 * hp);

        // A null BPH is shown as AUTO, followed by the build string.
        String text = bph!=null?bph.toString():"AUTO";
        text+=" "+ Version.getBuild();
        c.drawText(text, wp * 80, hp * 98, p);
    }



    /**
     * hOff is a percentage of width and bottomOff a percentage of height measured from the top;
     * the four rows sit 6 percent apart, e.g. 30 gives rows at 30, 36, 42 and 48 percent.
     */
    public void renderNumericalEstimations(int hOff, int bottomOff, Canvas c) {
        Paint legendPaint = new Paint();
        legendPaint.setAntiAlias(true);
        legendPaint.setColor(Color.BLACK);
        legendPaint.setTextSize(hp * 5);

        Paint legendUnitsPaint = new Paint();
        legendUnitsPaint.setAntiAlias(true);
        legendUnitsPaint.setColor(Color.BLACK);
        legendUnitsPaint.setTextSize(hp * 4);

        Paint estPaint = new Paint();
        estPaint.setAntiAlias(true);
        estPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        estPaint.setColor(Color.BLACK);
        estPaint.setTextSize(hp * 6);


        float h = hOff*wp;
        float v = bottomOff*hp;
        float v2 = (bottomOff + 6)*hp;
        float v3 = (bottomOff + 12)*hp;
        float v4 = (bottomOff + 18)*hp;

        Paint separatorPaint = new Paint();
        separatorPaint.setColor(Color.rgb(76,56,43));
        separatorPaint.setStrokeWidth(hp*0.5f);
        // Held in an array so the estimate callback can replace it
        String[] bphString = {""};

        UIUtils.drawYTextLeftAlign("BPH ", h, v, legendPaint, c);

        c.drawLine(h+12*wp, v+hp*2.5f, h+35*wp, v+hp*2.5f,separatorPaint);

        // In auto mode the BPH value stays empty unless an estimate supplies one; in set mode the
        // configured BPH is shown until an estimate replaces it.
        if (globalState.settings.auto) UIUtils.drawYTextLeftAlign("AUTO", h+37*wp, v, legendUnitsPaint, c);
        else {
            UIUtils.drawYTextLeftAlign("SET", h+37*wp, v, legendUnitsPaint, c);
            bphString[0] = ""+globalState.settings.bph.getBPH();
        }

        UIUtils.drawYTextLeftAlign("Rate ", h, v2, legendPaint, c);
        c.drawLine(h+12*wp, v2+hp*2.5f, h+25*wp, v2+hp*2.5f,separatorPaint);

        UIUtils.drawYTextLeftAlign("s/d", h+27*wp, v2, legendUnitsPaint, c);

        UIUtils.drawYTextLeftAlign("Beat Error ", h, v3, legendPaint, c);
        c.drawLine(h+25*wp, v3+hp*2.5f, h+35*wp, v3+hp*2.5f,separatorPaint);

        UIUtils.drawYTextLeftAlign("ms", h+37*wp, v3, legendUnitsPaint, c);
        // The amplitude row and its label appear only for the experimental analyser and include
        // the configured lift angle.
        if(globalState.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL)) {
            UIUtils.drawYTextLeftAlign("Ampl.(" + globalState.settings.liftAngle + "°) ", h, v4, legendPaint, c);
            UIUtils.drawYTextLeftAlign("°", h + 37 * wp, v4, legendUnitsPaint, c);
            c.drawLine(h + 25 * wp, v4 + hp * 2.5f, h + 35 * wp, v4 + hp * 2.5f, separatorPaint);
        }

        globalState.currentEstimate.ifPresent(est->{
            // Estimates that cannot be saved draw no values, leaving BPH at its setting or empty.
            if (!est.canSaveResults()) return;
            boolean passedDate = System.currentTimeMillis() - est.getTimestamp() <=200;
            if(passedDate) estPaint.setColor(Color.BLACK);
            else estPaint.setColor(Color.BLACK);
            // The rate is clamped to ±999 and truncated by intValue, e.g. 12.7 shows 12 and -1500
            // shows -999; it is right-aligned to end at hOff+25 percent.
            UIUtils.drawYTextRightAlign(""+formatRate(est.getRate()).intValue(), (hOff+25)*wp, v2, estPaint, c);
            // An estimate's BPH overrides the configured value.
            bphString[0] = ""+est.getBph().getBPH();
            est.getBeatError().ifPresent(error ->{
                // Beat error is capped at 9.9 and shown with one decimal.
                UIUtils.drawYTextLeftAlign(String.format("%.1f", formatBeatError(error)), (hOff + 25) * wp, v3, estPaint, c);
            });
            if(globalState.settings.analyzer.equals(AnalyserBuilders.EXPERIMENTAL))
            est.getMedianAmplitude().ifPresent(average -> {
                UIUtils.drawYTextLeftAlign(""+average, (hOff + 25) * wp, v4, estPaint, c);
            });
        });
        // Drawn after the estimate block so it shows whichever value was stored last.
        UIUtils.drawYTextLeftAlign(bphString[0], (hOff+15)*wp, v, estPaint, c);

    }

    /**
     * Clamps to the range -999 to 999; NaN fails both checks and is returned unchanged.
     */
    public Float formatRate(float rate) {
        if (rate < -999) return -999f;
        if (rate > 999) return 999f;
        return rate;
    }

    /**
     * Only an upper cap; negative values pass through unchanged.
     */
    public float formatBeatError(float beatError) {
        if (beatError > 9.9f) return 9.9f;
        return beatError;
    }

    public void renderPrevTrace(Canvas c) {
        renderPrevTrace(c,60,HORIZONTAL_POINTS);
    }

    /**
     * Unlike renderTicks, the window is measured back from the trace's head tick and not from
     * processedBytes, so a finished trace stays visible. It uses the trace's own BPH and
     * compensation, and visits at most size() ticks.
     */
    public void renderPrevTrace(Canvas c, int seconds, int horizontal_points) {
        PrevTrace p = globalState.prevTrace;
        if (p==null) return;
        ImmutableLinkedList<WatchTick> local_ticks = p.getTicks();
        if (p.getTicks().size()>0) {
            long latestIndex = local_ticks.getValue().getIndex();
            for (int i=local_ticks.size()-1; i>=0; i--) {
                WatchTick l = local_ticks.getValue();
                // With the default 60 s, a tick 2,646,000 or more samples behind the head stops
                // the walk.
                if (latestIndex - l.getIndex() >= seconds*44100) break;
                UIUtils.plotWatchTick2(c, l, prevTickBitmap, height, hp, wp, p.getBph().getBPH(), p.getCompensation(), horizontal_points);
                local_ticks = local_ticks.getPrev();
            }
        }

    }

    /**
     * Diagnostic overlay at fixed pixel coordinates: each DFT bin is a 4 px wide column rising
     * from y=300 at twice its value, with stats and wave bars further down.
     */
    public void renderDFT(Canvas c) {
        Paint black = new Paint();
        Paint red = new Paint();
        red.setColor(Color.RED);

        black.setTextSize(24);
        c.drawText("Batch avg processing time(ms): " + (int)globalState.batchProcessingTime.mean(), 10, 50, black);
        // Average ticks per second is the tick count over seconds since startTimestamp.
        double time_sec = (System.currentTimeMillis() - globalState.startTimestamp)/1000.0;
        c.drawText("Avg ticks per second: " +String.format("%.1f", ((double)globalState.ticks.size())/time_sec), 10, 70, black);
        black.setColor(Color.GREEN);
        globalState.analyzer.ifPresent((analyzer)-> {
            double[] dft_stats_res = analyzer.getTacFreq();
            if (dft_stats_res==null) return;
            double[] on = ResultsEstimator.preprocess(dft_stats_res);
            ResultsEstimator.get_min(21600,52);
            int[] dft_peaks = ResultsEstimator.extract_freq(dft_stats_res, BeatsPerHour.B21600,52);

            //DrawLine for DFT
            if (dft_peaks!=null) {
                black.setColor(Color.RED);
                // Peak indices 0 to 2 are marked as vertical lines at four times the bin index,
                // and index 3 as a horizontal line at its doubled height above y=300.
                c.drawLine(dft_peaks[0]*4,300,dft_peaks[0]*4,-100,black);
                c.drawLine(dft_peaks[1]*4,300,dft_peaks[1]*4,100,black);
                c.drawLine(dft_peaks[2]*4,300,dft_peaks[2]*4,-100,black);
                c.drawLine(3,300-dft_peaks[3]*2,(dft_stats_res.length-1)*4+3,300-dft_peaks[3]*2,black);
            }

            black.setColor(Color.GREEN);

            if (dft_peaks!=null) {
                for (int i = 0; i<dft_stats_res.length; i++) {
                    double amplitude = ResultsEstimator.amplitude(21600, 52, (dft_peaks[2]-i)/5512.5);
                    // Only bins whose computed amplitude falls in 100 to 330 get a strip between
                    // y=330 and y=350, coloured brighter at thresholds of 150, 200 and 250.
                    if (100 <= amplitude && amplitude <= 330) {
                        black.setColor(Color.argb(255, 64, 255, 0));
                        if(150<= amplitude)black.setColor(Color.argb(255, 128, 255, 0));
                        if(200<= amplitude)black.setColor(Color.argb(255, 196, 255, 0));
                        if(250<= amplitude)black.setColor(Color.argb(255, 255, 255, 128));
                        c.drawLine(i*4,350,i*4,330,black);
                        c.drawLine(i*4+1,350,i*4+1,330,black);
                        c.drawLine(i*4+2,350,i*4+2,330,black);
                        c.drawLine(i*4+3,350,i*4+3,330,black);
                    }
                }
            }

            for (int i = 0; i<dft_stats_res.length; i++) {
                // The three peak bins are red and other bins half-transparent green; a 2 px red
                // bar over each bin shows the preprocessed value.
                if (dft_peaks!=null && (i == dft_peaks[0] || i == dft_peaks[1] || i == dft_peaks[2])) black.setColor(Color.RED);
                else black.setColor(Color.argb(128, 0, 255, 0));
                c.drawLine(i*4,300,i*4,(float)(300-dft_stats_res[i]*2),black);
                c.drawLine(i*4+1,300,i*4+1,(float)(300-dft_stats_res[i]*2),black);
                c.drawLine(i*4+2,300,i*4+2,(float)(300-dft_stats_res[i]*2),black);
                c.drawLine(i*4+3,300,i*4+3,(float)(300-dft_stats_res[i]*2),black);
                c.drawLine(i*4,300,i*4,(float)(300-on[i]*2),red);
                c.drawLine(i*4+1,300,i*4+1,(float)(300-on[i]*2),red);
            }
            black.setColor(Color.BLUE);
            for (int s = 330; s>=100; s-=10) {
                ResultsEstimator.delta_s_from_amplitude(21600, 52, s);
            }
            double[] stats = analyzer.getStats();
            // Stats bars are 10 px wide every 20 px from y=700, and wave bars below are 1 px wide
            // every 2 px from y=800.
            if (stats!=null) for (int i=0; i<stats.length; i++) {
                RectF rect = new RectF(20*i,700,20*i+10, (float)(700-stats[i]));
                c.drawRect(rect, black);
            }
            double[] wave = analyzer.getWave();
            if (wave!=null) for (int i=0; i<wave.length; i++) {
                RectF rect = new RectF(2*i,800,2*i+1, (float)(800-wave[i]));
                c.drawRect(rect, black);
            }

        });

    }
}
