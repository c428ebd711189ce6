/*
 * Draws the trace screen variant with no numbers: it uses the shared BasicNoNumericalRenderer
 * background and overrides renderNumericalEstimations with an empty body, so that step draws
 * nothing.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.solnolix.app.screens.background.BasicNoNumericalRenderer;
import com.solnolix.lib.datastructure.GlobalState;

public class BasicNoNumericalEstimationTraceRender extends BasicTraceRender {
    public BasicNoNumericalEstimationTraceRender(GlobalState globalState, Resources resources, int width, int height) {
        super(globalState, resources, width, height);
    }

    @Override
    public void renderStaticBackground(Canvas canvas) {
        BasicNoNumericalRenderer.render(canvas, centerPattern,width,height,2550.0);

    }

    @Override
    public void renderNumericalEstimations(Canvas canvas) {

    }
}
