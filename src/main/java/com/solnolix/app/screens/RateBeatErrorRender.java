/*
 * A trace screen that draws its background with BasicNoNumericalRenderer at 1800 horizontal points
 * and shows no numerical readouts; everything else comes from BasicTraceRender.
 */
package com.solnolix.app.screens;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.solnolix.app.screens.background.BasicNoNumericalRenderer;
import com.solnolix.lib.datastructure.GlobalState;

public class RateBeatErrorRender extends BasicTraceRender {

    public RateBeatErrorRender(GlobalState globalState, Resources resources, int width, int height) {
        super(globalState, resources, width, height);
    }

    @Override
    public void renderStaticBackground(Canvas mCanvas) {
        BasicNoNumericalRenderer.render(mCanvas, centerPattern,
                width, height, 1800
        );
    }

    /**
     * Draws nothing, so no estimate values appear on this screen.
     */
    @Override
    public void renderNumericalEstimations(Canvas mCanvas) {}

}
