/*
 * Draws a saved measurement into a new bitmap of the requested size, without touching the live
 * screen's state. plotTrace copies the result's ticks, offset and detected BPH into a fresh
 * GlobalState and picks a renderer subclass from the result's screen mode. It then draws that
 * renderer's static background and ticks onto the bitmap, or draws a text notice when there are no
 * ticks.
 */
package com.solnolix.app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solnolix.app.screens.BasicBottomLeftEstimates;
import com.solnolix.app.screens.BasicNoNumericalEstimationTraceRender;
import com.solnolix.app.screens.BasicTraceRender;
import com.solnolix.app.screens.ExtendedTraceRender;
import com.solnolix.app.screens.HalfScreenTraceRender;
import com.solnolix.app.screens.HalfScreenTraceRenderBars;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.model.ScreenMode;
import com.solnolix.lib.results.Result;

public class TracePlot {

    public static Bitmap plotTrace(Resources resources, int width, int height, Result result){
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // A new GlobalState is used, so the renderer reads only the saved result's data and not
        // the running measurement.
        GlobalState globalState = new GlobalState();
        // An empty list is set first so the size check further down works even when the result
        // holds no ticks.
        globalState.ticks = new ImmutableLinkedList<>();

        if(result.getTicks()!=null && result.getTicks().size()>0){
            globalState.ticks = new ImmutableLinkedList<>().addAll(result.getTicks());
            globalState.compensation = result.getTicks_offset().intValue();
            globalState.renderBPH = result.getAutoBPH();
        }

        // BasicTraceRender is the default; each following check replaces it when its mode matches,
        // so a mode that matches none of the checks keeps this renderer.
        BasicTraceRender basicTraceRender = new BasicTraceRender(globalState,resources,width,height);
        if(result.getScreenMode().equals(ScreenMode.BASIC_NO_NUMERICAL_ESTIMATIONS)){
            basicTraceRender = new BasicNoNumericalEstimationTraceRender(globalState,resources,width,height);
        }
        if(result.getScreenMode().equals(ScreenMode.BASIC_BOTTOM_LEFT_ESTIMATIONS)){
            basicTraceRender = new BasicBottomLeftEstimates(globalState,resources,width,height);
        }
        if(result.getScreenMode().equals(ScreenMode.SOLAR)){
            basicTraceRender = new ExtendedTraceRender(globalState,resources,width,height);
        }
        if(result.getScreenMode().equals(ScreenMode.HALF_SCREEN)){
            basicTraceRender = new HalfScreenTraceRender(globalState,resources,width,height);
        }
        if(result.getScreenMode().equals(ScreenMode.HALF_SCREEN_BARS)){
            basicTraceRender = new HalfScreenTraceRenderBars(globalState,resources,width,height);
        }

        // The renderer is built in every case, but it only draws when there is at least one tick.
        if(globalState.ticks.size() == 0){
            Paint p = new Paint();
            // Integer division sizes the text from the width: a 1000-pixel-wide bitmap gets text
            // size 100, drawn from x 100 with its baseline at half the height.
            p.setTextSize(width/10);
            c.drawText("No saved trace", width/10, height/2,p);
        }else {
            basicTraceRender.renderStaticBackground(c);
            basicTraceRender.renderTicks(c);
        }

        return bitmap;
    }
}
