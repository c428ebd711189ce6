/*
 * Builds a timing screen that shows only the tick traces and the progress line, with no numeric
 * readout. It has no digit renderer. The constructor draws a background with
 * renderStandardNoNumeric into a full-screen bitmap once and builds the tick bitmaps from one
 * percent of the width. Each frame, render copies that bitmap, optionally draws the previous
 * trace, then draws the progress line, the current trace, and the version and algorithm labels in
 * that order.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.screens.background.renderStandardNoNumeric
import com.solnolix.core.UIModel

class StandardNoNumeric(resources: Resources, size: Size, colorProfile: ColorProfile= ColorProfile.DARK): Renderer(resources, size) {
    var colorProfile:ColorProfile= colorProfile


    /**
     * This uses the same 0.0575 width as StandardDark and is passed to the background and to both
     * trace calls.
     */
    val timeWidth=0.0575 // fraction of the screen
    var background: Bitmap
    var tickBitmaps: TickBitmap


    init {
        background= Bitmap.createBitmap(size.width.toInt(),size.height.toInt(),
            Bitmap.Config.ARGB_8888)
        val widthPercent=size.width/100
        val centerPattern = renderCenterPattern(
            (widthPercent*40).toInt(),
            colorProfile.centerPatternColor
        )
        // The canvas exists only to draw into the cached background bitmap during construction.
        val canvas:Canvas=Canvas(background)


        renderStandardNoNumeric(canvas,centerPattern,size.width.toInt(),size.height.toInt(),timeWidth,colorProfile)
        // Tick colors come from the color profile: one color for the live trace and one for the
        // previous trace.
        tickBitmaps= TickBitmap(widthPercent.toDouble(), this.colorProfile.tickColor, this.colorProfile.prevTickColor)
    }
    override fun render(canvas: Canvas, uiModel: UIModel, size: Size) {

            canvas.drawBitmap(background, 0f, 0f, null)
            if(uiModel.settings.showPrevTrace)
            {
                // The previous trace is drawn first and with its own stored BPH and timestamp, so
                // the live trace overlays it.
                renderTicksSE(
                    canvas,
                    0f,
                    0f,
                    size,
                    uiModel.prevTrace.ticks,
                    uiModel.prevTrace.bph,
                    60,
                    uiModel.prevTrace.compensation,
                    timeWidth,
                    tickBitmaps.prevTraceBitmap,
                    uiModel.prevTrace.timestamp
                )
            }
            renderProgressLine(
                canvas,
                uiModel.processedTimeInterval,
                size,
                colorProfile.progressBarColor
            )
            // The live trace uses uiModel.renderBph and uiModel.compensation.
            renderTicksSE(
                canvas, 0f, 0f, size,
                uiModel.lastDetectionResults.ticks,
                uiModel.renderBph,
                60,
                uiModel.compensation,
                timeWidth,
                tickBitmaps.bitmap,
                uiModel.lastDetectionResults.timestamp
            )
            renderVersion(canvas, uiModel.settings.sampleRate,size,colorProfile.labelColor)
            renderDetectionAlgorithm(canvas, uiModel.settings.detectionAlgorithm,size,colorProfile.labelColor)
      }
}
