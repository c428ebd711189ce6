/*
 * Draws watch ticks onto an off-screen bitmap on the thread that runs it. Any thread may hand
 * ticks to plotTick, which puts them on a concurrent queue. run loads and scales the two tick
 * images, creates the bitmap on its first pass, then keeps draining the queue. renderTick turns
 * each tick's index into a position and draws the image chosen by the tick's shape.
 */
package com.solnolix.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.solnolix.app.analyzers.WatchTick;
import com.solnolix.app.analyzers.WatchTickShape;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Draws queued ticks onto its own off-screen bitmap. run returns only once its thread is
 * interrupted, so it needs a thread of its own.
 */
public class RenderingEngine implements Runnable{
    private Resources resources;
    private final int width;
    private final int height;
    private final float wp;

    private Bitmap tick_image;
    private Bitmap tick_image_exp;

    private int HORIZONTAL_POINTS;
    private final float hp;
    private ConcurrentLinkedQueue<WatchTick> ticks = new ConcurrentLinkedQueue<>();

    private Bitmap plottingBitmap;
    private Canvas plottingCanvas;

    public RenderingEngine(Resources resources, int width, int height, float wp, float hp, int horizontal_points) {
        this.width = width;
        this.height = height;
        this.resources = resources;
        this.wp = wp;
        this.hp = hp;
        this.HORIZONTAL_POINTS = horizontal_points;
    }


    @Override
    public void run() {
        //Read images and scale them
        Bitmap tick_image_original = BitmapFactory.decodeResource(resources, R.drawable.tick_image);
        // Both images are scaled to a square 1.5 × wp pixels wide. renderTick relies on this size
        // when it subtracts 0.75 × wp to centre the image on x.
        tick_image = Bitmap.createScaledBitmap(tick_image_original, (int)(wp * 1.5), (int) (wp * 1.5), true);
        tick_image_exp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.tick_image_experimental), (int)(wp * 1.5), (int) (wp * 1.5), true);

        // The loop does not sleep or wait, so it keeps checking the queue until the thread is
        // interrupted.
        while (!Thread.currentThread().isInterrupted()) {
            if (plottingBitmap == null) {
                plottingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                plottingCanvas = new Canvas(plottingBitmap);
            }

            // poll removes each tick exactly once, even while plotTick adds more from another
            // thread.
            while (ticks.size() > 0) {
                WatchTick tick = ticks.poll();
                renderTick(tick);
            }
        }
    }

    private void renderTick(WatchTick tick) {

        // The vertical position grows with the index: y rises 100 × hp for every 60 × 44100 of
        // index. For example, an index of 88200 gives 2.0 here and y = height − 3.33 × hp.
        double index_of_left_point = tick.getIndex() / 44100.0;
        // For a non-negative index this lies in 1..HORIZONTAL_POINTS, and it falls as the index
        // grows within each period. With 1837 points, index 2000 leaves remainder 163 and gives
        // 1674; index 0 gives 1837, the right end.
        double index_of_tick = HORIZONTAL_POINTS - tick.getIndex() % HORIZONTAL_POINTS;

        double y = height - index_of_left_point / 60.0 * 100.0 * hp;
        // x spans 0 to 100 × hp across one period. It is scaled by hp, not wp.
        double x = 0 * hp + hp * 100.0 * index_of_tick / HORIZONTAL_POINTS;

        if(tick.getShape().equals(WatchTickShape.DEFAULT)) {
            // The image is centred horizontally on x, and its top sits one hp above y.
            plottingCanvas.drawBitmap(tick_image, (float) x - wp * 0.75F, (float) y - hp, null);
        }

        // Only DEFAULT and CANDIDATE are drawn; a tick with any other shape is consumed and leaves
        // no mark.
        if(tick.getShape().equals(WatchTickShape.CANDIDATE)) {
            plottingCanvas.drawBitmap(tick_image_exp, (float) x - wp * 0.75F, (float) y - hp, null);
        }
    }

    public void plotTick(WatchTick tick) {
        this.ticks.add(tick);
    }

    public Bitmap getCurrentFrame() {
        return null;
    }
}
