/*
 * Builds the default timing screen, which has a fixed background, tick traces and a numeric
 * readout. The constructor draws the static background once into a full-screen bitmap and prepares
 * the tick and digit bitmaps from the screen size. Each frame, render copies that bitmap onto the
 * canvas and then draws over it in a fixed order: the optional previous trace, the progress line,
 * the current trace, the estimates, and the version and algorithm labels. Later steps paint over
 * earlier ones where they overlap.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.screens.background.renderStandard
import com.solnolix.core.UIModel

class StandardDark(resources: Resources, size: Size, colorProfile: ColorProfile= ColorProfile.DARK): Renderer(resources, size) {
    var colorProfile:ColorProfile= colorProfile


    /**
     * The same value is passed to renderStandard and to both renderTicksSE calls, so the
     * background and the traces use one width setting.
     */
    val timeWidth=0.0575 // fraction of the screen
    var background: Bitmap
    var tickBitmaps: TickBitmap
    var digitRender: DigitRender
    init {
        // The background covers the whole screen as given to the constructor.
        background= Bitmap.createBitmap(size.width.toInt(),size.height.toInt(),
            Bitmap.Config.ARGB_8888)
        val widthPercent=size.width/100
        // The center pattern is 40 percent of the screen width.
        val centerPattern = renderCenterPattern(
            (widthPercent*40).toInt(),
            colorProfile.centerPatternColor
        )



        renderStandard(Canvas(background),centerPattern,size.width.toInt(),size.height.toInt(),timeWidth,colorProfile)
        // Tick images are scaled from one percent of the width, with separate colors for the
        // current trace and the previous trace.
        tickBitmaps= TickBitmap(widthPercent.toDouble(), this.colorProfile.tickColor, this.colorProfile.prevTickColor)
        // Digits are sized at 6 percent of the width.
        digitRender= DigitRender(widthPercent*6, this.colorProfile.digitBackground, this.colorProfile.digitColor)
    }
    override fun render(canvas: Canvas, uiModel: UIModel, size: Size) {

            // The cached background replaces the previous frame, so nothing from earlier frames
            // needs clearing.
            canvas.drawBitmap(background, 0f, 0f, null)
            if(uiModel.settings.showPrevTrace)
            {
                // The previous trace is drawn with its own BPH, compensation and timestamp, and it
                // is drawn before the current trace so the current trace ends up on top.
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
            // The current trace uses uiModel.renderBph and uiModel.compensation rather than values
            // stored with a trace.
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

            // The readout rows start at 30 percent of the screen height, below the area used by
            // the traces.
            renderDarkNumericalEstimates(canvas,  25f, 30f, uiModel.lastEstimation, uiModel.settings,digitRender,size,colorProfile.labelColor)
            renderVersion(canvas, uiModel.settings.sampleRate,size,colorProfile.labelColor)
            renderDetectionAlgorithm(canvas, uiModel.settings.detectionAlgorithm,size,colorProfile.labelColor)
      }

}
