/*
 * A surface view that redraws the trace continuously on its own thread while resumed, passing each
 * frame to a renderer chosen from the configured screen mode. The renderer is rebuilt whenever the
 * recreateBitmaps flag is set, which happens on start, on a running-state change, on an explicit
 * request, and when the displayed BPH or the screen mode changes. Horizontal drags set the shared
 * compensation value in `GlobalState`, measured from its value at touch-down. onResume creates and
 * starts the render thread and onPause stops and joins it, so onPause relies on an earlier
 * onResume.
 */
package com.solnolix.app;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solnolix.app.screens.BasicBottomLeftEstimates;
import com.solnolix.app.screens.BasicNoNumericalEstimationTraceRender;
import com.solnolix.app.screens.BasicTraceRender;
import com.solnolix.app.screens.ExtendedTraceRender;
import com.solnolix.app.screens.HalfScreenTraceRender;
import com.solnolix.app.screens.HalfScreenTraceRenderBars;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.PrevTrace;
import com.solnolix.lib.model.ScreenMode;

public class TraceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Points to the most recently constructed view, because the constructor assigns it.
     */
    public static TraceView INSTANCE;
    private boolean isRunning = false;
    /**
     * Volatile so the render thread sees the false written by onPause and leaves its loop.
     */
    private volatile Boolean shouldRender = false;
    /**
     * The BPH the current renderer was built for. It starts at B21600 until the settings or an
     * estimate change it.
     */
    private BeatsPerHour currentBPH = BeatsPerHour.B21600;
    private float prev_x;
    private float prev_y;
    private SurfaceHolder currentSurfaceHolder;
    private double prev_compensation = 0;
    private BasicTraceRender renderer;
    private ScreenMode screenMode;
    private Thread renderingThread = null;
    /**
     * Starts true so the first frame builds a renderer.
     */
    private boolean recreateBitmaps = true;
    private int recreatedBitmaps = 0;

    private long stoppedTimestamp = 0;


    public TraceView(Context context) {
        super(context);
        // On touch-down, records the position and the current compensation. Each move then sets
        // compensation to that starting value plus the horizontal distance moved. For example, a
        // start of 10 and a 25 px drag to the right gives 35.
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    prev_y = arg1.getY();
                    prev_x = arg1.getX();
                    prev_compensation = GlobalState.INSTANCE.compensation;
                }
                if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
                    double dx = arg1.getX() - prev_x;
                    GlobalState.INSTANCE.compensation = prev_compensation + dx;
                }
                // Consuming every event keeps the move events of the gesture coming to this
                // listener.
                return true;
            }
        });

        // The holder callbacks are empty, so render checks the surface's validity itself on every
        // frame.
        getHolder().addCallback(this);
        INSTANCE = this;
    }

    public void recreateBitmap() {
        this.recreateBitmaps = true;
    }

    public void setIsRunning(boolean state) {
        isRunning = state;
        recreateBitmaps = true;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public void beforeStop() {
        stoppedTimestamp = System.currentTimeMillis();
    }

    /**
     * Keeps the finished run's ticks as the previous trace, with compensation truncated to an int
     * and the current BPH. This snapshot is taken before compensation is zeroed and reset() runs.
     * It is skipped when there are no ticks, so an empty run does not replace the last trace.
     */
    public void beforeStart() {
        if (GlobalState.INSTANCE.ticks.size() > 0) {
            GlobalState.INSTANCE.prevTrace = new PrevTrace((int) GlobalState.INSTANCE.compensation, GlobalState.INSTANCE.ticks, this.currentBPH);
        }
        this.recreateBitmaps = true;
        GlobalState.INSTANCE.startTimestamp = System.currentTimeMillis();
        GlobalState.INSTANCE.compensation = 0.0;
        GlobalState.INSTANCE.reset();
    }

    public void render() {
        Canvas canvas = null;
        Surface surface = null;
        try {
            surface = getHolder().getSurface();
            if (surface.isValid()) {
                // Locks a hardware-accelerated canvas for this frame. The finally block posts it
                // only if it was obtained.
                canvas = surface.lockHardwareCanvas();

                // In manual mode the displayed rate follows settings.bph. In auto mode it follows
                // the current estimate, but only once that estimate can save results. Either
                // change forces a rebuild.
                if (!GlobalState.INSTANCE.settings.auto) {
                    if (!GlobalState.INSTANCE.settings.bph.equals(this.currentBPH)) {
                        this.currentBPH = GlobalState.INSTANCE.settings.bph;
                        this.recreateBitmaps = true;
                    }
                } else {
                    GlobalState.INSTANCE.currentEstimate.ifPresent(est -> {
                        if (est.canSaveResults() && !est.getBph().equals(this.currentBPH)) {
                            this.currentBPH = est.getBph();
                            this.recreateBitmaps = true;
                        }
                    });
                }

                if (this.screenMode == null || !this.screenMode.equals(GlobalState.INSTANCE.settings.screenMode)) {
                    this.recreateBitmaps = true;
                }

                if (this.recreateBitmaps || this.renderer == null) {
                    this.recreateBitmaps = false;

                    // Each renderer is built with the view's current height and width, so a
                    // rebuild also picks up a new size. If the setting matches none of these
                    // modes, the old renderer is kept, or `BasicTraceRender` is created when there
                    // is none yet.
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.BASIC_NO_NUMERICAL_ESTIMATIONS)) {
                        this.renderer = new BasicNoNumericalEstimationTraceRender(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.BASIC_NO_NUMERICAL_ESTIMATIONS;
                    }
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.BASIC_BOTTOM_LEFT_ESTIMATIONS)) {
                        this.renderer = new BasicBottomLeftEstimates(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.BASIC_BOTTOM_LEFT_ESTIMATIONS;
                    }
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.SOLAR)) {
                        this.renderer = new ExtendedTraceRender(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.SOLAR;
                    }
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.HALF_SCREEN)) {
                        this.renderer = new HalfScreenTraceRender(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.HALF_SCREEN;
                    }
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.HALF_SCREEN_BARS)) {
                        this.renderer = new HalfScreenTraceRenderBars(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.HALF_SCREEN_BARS;
                    }
                    if (GlobalState.INSTANCE.settings.screenMode.equals(ScreenMode.BASIC)) {
                        this.renderer = new BasicTraceRender(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                        this.screenMode = ScreenMode.BASIC;
                    }

                    if (this.renderer == null) {
                        this.renderer = new BasicTraceRender(GlobalState.INSTANCE, this.getResources(), this.getHeight(), this.getWidth());
                    }
                }
                this.renderer.render(canvas);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The canvas is posted only if it was locked and the surface is still valid.
            if (canvas != null && surface != null && surface.isValid()) {
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void run() {
        while (shouldRender) {
            render();
        }
    }

    /**
     * Each call starts a new thread. It is paired with onPause, which joins that thread.
     */
    public void onResume() {
        shouldRender = true;
        renderingThread = new Thread(this);
        renderingThread.setName("Rendering thread");
        renderingThread.start();
    }

    public void onPause() {
        shouldRender = false;
        try {
            // Blocks the caller until the render thread finishes its current frame and leaves the
            // loop.
            renderingThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        renderingThread = null;
        currentSurfaceHolder = null;
    }
}
