/*
 * Variant of the trace renderer that draws its background with SolarRenderer and plots ticks at
 * 1350 horizontal points instead of 2550, with readouts starting at 20 percent of height.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.solnolix.app.screens.background.SolarRenderer;
import com.solnolix.lib.datastructure.GlobalState;

public class ExtendedTraceRender extends BasicTraceRender {

    public ExtendedTraceRender(GlobalState globalState, Resources r, int width, int height) {
        super(globalState, r, width, height);
    }

    @Override
    public void renderStaticBackground(Canvas c) {
        // Runs from the superclass constructor, so it can use only inherited fields.
        SolarRenderer.render(c, centerPattern, width, height, 1350);
    }

    @Override
    public void renderTicks(Canvas c) {
        renderTicks(c,1350);
    }

    @Override
    public void renderNumericalEstimations(Canvas c) {
        renderNumericalEstimations(30,20,c);
    }
}
