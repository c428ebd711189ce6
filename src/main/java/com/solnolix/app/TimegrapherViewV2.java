/*
 * A custom View that plots incoming watch ticks as a scrolling chart. markTick puts ticks on a
 * concurrent queue. A background thread started by onDraw drains that queue every 100 ms into the
 * ticks list and onto an off-screen bitmap. While recreateBitmaps is set, the same thread also
 * rebuilds the guide-line screen, the scaled tick images and, after beforeStart, a layer of the
 * previous run. onDraw layers these bitmaps, shifts the tick layer by compensation, which
 * horizontal drags change, and adds the estimation line, the current-time line and the message
 * overlays.
 */
package com.solnolix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solnolix.app.analyzers.BeatsPerHour;
import com.solnolix.app.analyzers.WatchTick;
import com.solnolix.app.screens.ScreenMode;
import com.solnolix.app.screens.ScreenRender;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.app.utils.WatchTickAnalyzer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TimegrapherViewV2 extends View {

    private final float density;
    private final float scaledDensity;
    private final float ydpi;

    /**
     * Used in onDraw to set line strokes to a third of a millimetre on any screen density.
     */
    private final float mm_in_pixels;

    /**
     * Chooses the ScreenRender that draws the guide-line bitmap. Changing it through setScreenMode
     * forces a rebuild.
     */
    private ScreenMode screenMode = ScreenMode.SOLAR;

    private Thread renderingThread;
    private boolean isRunning = false;

    private Paint background;
    private Paint guide_line;
    private Paint tickPaint;

    private V2ColorScheme colorScheme = V2ColorScheme.LIGHT;

    private Paint guide_line_dotted;
    private Paint guide_line_dotted_small;
    private Paint paint;
    private Paint background2;
    /**
     * The render thread adds to this list, and beforeStart and centerPattern read it from other
     * threads. Loops over it hold its lock, because a synchronizedList only guards single calls.
     */
    private List<WatchTick> ticks = Collections.synchronizedList(new ArrayList<>());
    /**
     * The hand-off point from markTick to the render thread. Ticks wait here until the next 100 ms
     * pass.
     */
    private ConcurrentLinkedQueue<WatchTick> ticksQueue = new ConcurrentLinkedQueue<>();
    private Bitmap tick_image;
    private float prev_y;
    private float prev_x;

    /**
     * Horizontal pixel offset applied to the tick layer and to the estimation line. Dragging
     * changes it, and beforeStart saves it into History and then resets it to 0.
     */
    private double compensation = 0.0;

    private double[] estimation_line;
    private BeatsPerHour bph = BeatsPerHour.B21600;

    /**
     * Written by the render thread and read by onDraw on the UI thread; volatile makes each new
     * bitmap visible there.
     */
    private volatile Bitmap guidelinescreen;
    private Bitmap prev_tick_image;
    private boolean viewPrev;

    private volatile Bitmap tickPlottingBitmap;
    private volatile Bitmap prevTickPlottingBitmap;
    private Canvas tickPlottingCanvas;

    private long startTimestamp = 0;
    private volatile History history = null;
    private volatile boolean plotPrevWatchTicks;
    private long stoppedTimestamp = 0;
    /**
     * Starts true so the render thread's first pass builds every bitmap. setBPH, setScreenMode and
     * beforeStart set it again.
     */
    private volatile boolean recreateBitmaps = true;


    /**
     * Maps the beats-per-hour setting to the tick index span of one chart width. Rates not listed
     * fall back to 1837.5, the same value as B21600.
     */
    protected double getHorizontalPoints() {
        if(bph.equals(BeatsPerHour.B21600) || bph.equals(BeatsPerHour.B28800) || bph.equals(BeatsPerHour.B14400)) {
            return 1837.5;
        } else if(bph.equals(BeatsPerHour.B25200)) {
            return 2100.0;
        } else if(bph.equals(BeatsPerHour.B19800)) {
            return 2004.5454545454545;
        } else if(bph.equals(BeatsPerHour.B36000) || bph.equals(BeatsPerHour.B18000)) {
            return 2205.0;
        } else {
            return 1837.5;
        }
    }

    public TimegrapherViewV2(Context context) {
        super(context);

        this.mm_in_pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());
        this.density  = getResources().getDisplayMetrics().density;
        this.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        this.ydpi = getResources().getDisplayMetrics().ydpi;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(colorScheme.getBackground());

        background2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        background2.setColor(colorScheme.getBackground());

        guide_line = new Paint(Paint.ANTI_ALIAS_FLAG);
        guide_line.setColor(colorScheme.getText());

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(colorScheme.getTick());

        guide_line_dotted = new Paint(Paint.ANTI_ALIAS_FLAG);
        guide_line_dotted.setColor(colorScheme.getText());

        guide_line_dotted_small = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half-transparent black.
        guide_line_dotted_small.setColor(Color.argb(128, 000, 000, 000));

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // compensation grows by the drag distance × (horizontal points / view width) /
                    // 8. For example, with B21600 on a 1000-pixel-wide view, an 80-pixel drag adds
                    // 80 × 1.8375 / 8 = 18.375.
                    double pixelsPerSecond = getHorizontalPoints() / getWidth();
                    compensation += ((event.getX() - prev_x) * pixelsPerSecond / 2) / 4;
                }

                // Every event, including ACTION_DOWN, updates prev_x, so the first move of a new
                // drag measures from where the finger landed.
                prev_y = event.getY();
                prev_x = event.getX();

                invalidate();
                // Returning true consumes the gesture, so the view keeps receiving the ACTION_MOVE
                // events that drive compensation.
                return true;
            }
        });
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * Safe to call from any thread. The tick shows up on the next pass of the render thread.
     */
    public void markTick(WatchTick p) {
        this.ticksQueue.add(p);
    }

    /**
     * onDraw shows the "Center pattern" notice for 1800 ms after this time.
     */
    public void beforeStop() {
        this.stoppedTimestamp = System.currentTimeMillis();
    }

    /**
     * Copies the current ticks under the list's lock, then clears them. History is only replaced
     * when there were ticks, so an empty run keeps the older history.
     */
    public void beforeStart() {
        synchronized (ticks) {
            if(ticks.size() > 0) {
                List<WatchTick> watchTickList = new ArrayList<>();
                for (int i = 0; i < ticks.size(); i++) {
                    watchTickList.add(ticks.get(i));
                }
                this.history = new History(compensation, 0, watchTickList);
            }

            this.ticks.clear();
        }
        // These flags make the render thread rebuild the tick layer from the now-empty list and
        // redraw the previous-run layer from the new history.
        this.recreateBitmaps = true;
        this.plotPrevWatchTicks = true;
        this.startTimestamp = System.currentTimeMillis();
        // Reset only after History has captured the old value.
        this.compensation = 0;
    }

    public ScreenMode getScreenMode() {
        return this.screenMode;
    }

    public void setScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;
        this.recreateBitmaps = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // wp and hp are one percent of the view's width and height; every layout position below is
        // a multiple of them.
        final float wp = getWidth() / 100.0f;
        final float hp = getHeight() / 100.0f;
        final double horizontal_points = getHorizontalPoints();

        // Started lazily on the first draw after attaching. It then loops with a 100 ms pause until
        // the view is detached.
        if(renderingThread == null) {
            renderingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parameters are read again on each pass, so size, bph or screen mode changes
                    // are picked up on the next rebuild.
                    while (true) {
                        try {
                            //Param fetching
                            double f_horizontal_points = getHorizontalPoints();
                            final float f_wp = getWidth() / 100.0f;
                            final float f_hp = getHeight() / 100.0f;

                            UIUtils res = new UIUtils(null, f_wp, f_hp, getHeight(), f_horizontal_points);

                            //Overlay
                            if(recreateBitmaps) {
                                tickPlottingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                                tickPlottingCanvas = new Canvas(tickPlottingBitmap);
                                paint.setColor(Color.BLACK);

                                Bitmap tick_image_original = BitmapFactory.decodeResource(getResources(), R.drawable.tick_image);
                                tick_image = Bitmap.createScaledBitmap(tick_image_original, (int)(f_wp * 1.5), (int) (f_wp * 1.5), true);
                                prev_tick_image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.prev_tick_image), (int)(f_wp * 1.5), (int) (f_wp * 1.5), true);

                                ScreenRender screenRender = screenMode.getScreenRender();
                                guidelinescreen = screenRender.renderAsBitmap(getResources(), f_wp, f_hp, getWidth(), getHeight(), f_horizontal_points, bph);

                                recreateBitmaps = false;
                                synchronized (ticks) {
                                    // Replots every recorded tick with an offset of 0. The shift
                                    // by compensation happens only when onDraw draws the layer.
                                    for(int cTick = 0 ; cTick < ticks.size() ; cTick++) {
                                        res.plotWatchTick(tickPlottingCanvas, ticks.get(cTick), tick_image, 0);
                                    }
                                }

                                //Plot previous
                                if(plotPrevWatchTicks) {
                                    prevTickPlottingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas prevTickPlottingCanvas = new Canvas(prevTickPlottingBitmap);

                                    if(history != null) {

                                        for (WatchTick h : history.getTicks()) {
                                            res.plotWatchTick(prevTickPlottingCanvas, h, prev_tick_image, (int) history.getCompensation());
                                        }

                                    }
                                    plotPrevWatchTicks = false;
                                }
                            }

                            WatchTick p;
                            // Each queued tick is kept in ticks, so later rebuilds can redraw it,
                            // and is drawn at once onto the current layer.
                            while((p = ticksQueue.poll()) != null) {
                                ticks.add(p);
                                res.plotWatchTick(tickPlottingCanvas, p, tick_image, 0);
                            }
                            // postInvalidate can be called off the UI thread. With the 100 ms
                            // sleep, the screen updates about ten times a second.
                            postInvalidate();
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            renderingThread.start();
            renderingThread.setName("Rendering Thread");
        }

        paint.setColor(colorScheme.getText());
        paint.setTextSize(hp * 4.0f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        //Setup paints
        guide_line_dotted.setStyle(Paint.Style.STROKE);
        guide_line_dotted.setStrokeWidth((float)(mm_in_pixels / 3.0));
        guide_line.setStrokeWidth((float)(mm_in_pixels / 3.0));

        paint.setColor(colorScheme.getText());

        // Stays null until the render thread finishes its first rebuild.
        if (guidelinescreen != null) {
            canvas.drawBitmap(guidelinescreen, 0, 0, null);
        }

        // The previous run is drawn under the current ticks, so current ticks cover it where they
        // overlap.
        if(viewPrev && prevTickPlottingBitmap != null) canvas.drawBitmap(prevTickPlottingBitmap, 0, 0, null);
        if(tickPlottingBitmap != null) {
            // The layer is shifted by compensation pixels, modulo the width. A second copy one width
            // away fills the uncovered side, so the pattern wraps. For example, -50 draws at -50 and
            // at width - 50.
            int shift = (int) (compensation % getWidth());
            canvas.drawBitmap(tickPlottingBitmap, shift, 0, null);

            if(shift < 0) {
                canvas.drawBitmap(tickPlottingBitmap, shift + getWidth(), 0, null);
            }

            if(shift > 0) {
                canvas.drawBitmap(tickPlottingBitmap, shift - getWidth(), 0, null);
            }
        }

        // The line runs from y = 0 to y = 100 × hp. Its x values evaluate estimation_line[0] +
        // estimation_line[1] × t at t = 0 and t = 60, scale by hp × 100 / horizontal points, and
        // add compensation like the tick layer.
        if (estimation_line != null) {
            canvas.drawLine(
                    (float) ((estimation_line[0] + estimation_line[1] * 0) * (hp * 100.0f) / horizontal_points + compensation),
                    (float) 0 * hp,
                    (float) ((estimation_line[0] + estimation_line[1] * 60.0) * (hp * 100.0f) / horizontal_points + compensation),
                    hp * 100.0f,
                    paint);
        }

        // Marks elapsed time since beforeStart, rising from the bottom by 100 × hp per minute. For
        // example, 30 s on a 1000-pixel-high view puts it at y = 500; after 60 s it is above the
        // top edge.
        if(isRunning) {
            long now = System.currentTimeMillis();
            double yCurrent = (now - startTimestamp) / 1000.0;

            canvas.drawLine(0, (float)(getHeight() - yCurrent / 60.0 * 100.0 * hp), getWidth(), (float)(getHeight() - yCurrent / 60.0 * 100.0 * hp), tickPaint);
        }

        // Shown until the render thread clears the flag. The three nested rectangles make a red
        // frame with a light inner band.
        if(recreateBitmaps) {
            paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
            canvas.drawRect(30.0f * wp, 45.0f * hp, 70.0f * wp, 55.0f * hp, paint);
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
            canvas.drawRect(30.5f * wp, 45.5f * hp, 69.5f * wp, 54.5f * hp, paint);
            paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
            canvas.drawRect(31.0f * wp, 46.0f * hp, 69.0f * wp, 54.0f * hp, paint);
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
            UIUtils.drawTextCentered("Loading... ", 50.0f * wp, 50.0f * hp, paint, canvas);
        }

        // stoppedTimestamp starts at 0, so the notice only appears after beforeStop has been
        // called.
        if(System.currentTimeMillis() - this.stoppedTimestamp <= 1800) {
            paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
            canvas.drawRect(30.0f * wp, 40.0f * hp, 70.0f * wp, 60.0f * hp, paint);
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
            canvas.drawRect(30.5f * wp, 40.5f * hp, 69.5f * wp, 59.5f * hp, paint);
            paint.setColor(CustomColors.LIGHT_TRANSPARENT_RED);
            canvas.drawRect(31.0f * wp, 41.0f * hp, 69.0f * wp, 59.0f * hp, paint);
            paint.setColor(CustomColors.TRANSPARENT_WHITE);
            UIUtils.drawTextCentered("Center pattern ", 50.0f * wp, 45.0f * hp, paint, canvas);
            UIUtils.drawTextCentered(" before reading", 50.0f * wp, 50.0f * hp, paint, canvas);
            UIUtils.drawTextCentered("  the result", 50.0f * wp, 55.0f * hp, paint, canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the render thread. onDraw starts a new one if the view is attached again.
        if (renderingThread != null) renderingThread.interrupt();
        renderingThread = null;
    }

    /**
     * The horizontal scale depends on bph, so every layer is rebuilt and the existing ticks are
     * replotted at the new scale.
     */
    public void setBPH(BeatsPerHour bph) {
        this.bph = bph;
        this.recreateBitmaps = true;
    }

    public BeatsPerHour getBph() {
        return bph;
    }

    /**
     * Uses postInvalidate, so it may be called from any thread.
     */
    public void setViewPrev(boolean viewPrev) {
        this.viewPrev = viewPrev;
        postInvalidate();
    }

    /**
     * Getter for property 'viewPrev'.
     *
     * @return Value for property 'viewPrev'.
     */
    public boolean getViewPrev() {
        return viewPrev;
    }

    /**
     * Runs the analyzer over the recorded ticks under the list's lock and prints its result and
     * each tick index to standard output. It changes no field of the view.
     */
    public void centerPattern() {
        WatchTickAnalyzer analyzer = new WatchTickAnalyzer();
        synchronized (ticks) {
            WatchTickAnalyzer.Result result = analyzer.analyze(this.ticks);
            System.out.println(result);
            System.out.println("----");

            for(WatchTick t : this.ticks)
                System.out.println(t.getIndex());
        }

    }
}
