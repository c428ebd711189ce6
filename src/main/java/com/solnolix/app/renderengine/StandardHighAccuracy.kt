/*
 * Builds a timing screen variant with a narrower time width (0.0375 instead of 0.0575) and a
 * background drawn by renderSolar. Like the standard screen, it caches that background in a
 * full-screen bitmap at construction and prepares tick and digit bitmaps from one percent of the
 * width. Each frame, render copies the cached bitmap and then draws the numeric estimates before
 * the traces, the progress line and the labels. Traces or the progress line can therefore cover
 * the digits where they overlap.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.screens.background.renderSolar
import com.solnolix.core.UIModel

class StandardHighAccuracy(resources: Resources, size: Size, colorProfile: ColorProfile= ColorProfile.DARK): Renderer(resources, size) {
    var colorProfile:ColorProfile= colorProfile


    /**
     * This value is passed to renderSolar and to both trace calls, so the background grid and the
     * ticks are laid out with the same width.
     */
    val timeWidth=0.0375 // fraction of the screen
    var background: Bitmap
    var tickBitmaps: TickBitmap
    var digitRender: DigitRender

    init {
        // The bitmap size is fixed at construction; render does not rebuild it for a different
        // size argument.
        background= Bitmap.createBitmap(size.width.toInt(),size.height.toInt(),
            Bitmap.Config.ARGB_8888)
        val widthPercent=size.width/100
        val centerPattern = renderCenterPattern(
            (widthPercent*40).toInt(),
            colorProfile.centerPatternColor
        )
        val canvas=Canvas(background)
        // Digits are sized at 6 percent of the width, as on the standard screen.
        digitRender= DigitRender(widthPercent*6, this.colorProfile.digitBackground, this.colorProfile.digitColor)


        renderSolar(canvas,centerPattern,size.width.toInt(),size.height.toInt(),timeWidth,colorProfile)
        tickBitmaps= TickBitmap(widthPercent.toDouble(), this.colorProfile.tickColor, this.colorProfile.prevTickColor)
    }
    override fun render(canvas: Canvas, uiModel: UIModel, size: Size) {

            canvas.drawBitmap(background, 0f, 0f, null)
            // The readout rows start at 20 percent of the height, higher than the 30 percent used
            // by StandardDark.
            renderDarkNumericalEstimates(canvas,  25f, 20f, uiModel.lastEstimation, uiModel.settings,digitRender,size,colorProfile.labelColor)

            if(uiModel.settings.showPrevTrace)
            {
                 // The previous trace uses its own stored BPH, compensation and timestamp.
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
            // The current trace is drawn after the previous trace and the progress line, so it is
            // the topmost trace.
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

            // The version and algorithm labels are drawn last, so they stay visible over any
            // trace.
            renderVersion(canvas, uiModel.settings.sampleRate,size,colorProfile.labelColor)
            renderDetectionAlgorithm(canvas, uiModel.settings.detectionAlgorithm,size,colorProfile.labelColor)
    }

}
