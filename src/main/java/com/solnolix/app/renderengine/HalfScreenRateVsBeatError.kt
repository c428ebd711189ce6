/*
 * Draws one full frame of a screen split horizontally into two halves. A static background is
 * drawn first. The top half then gets a scatter chart of rate against beat error plus the latest
 * readouts. The bottom half gets the previous trace, a progress line and the current ticks. The
 * background, the digit renderer and the tick bitmaps are all built once, in init, from the view
 * size and colour profile. render only composites these each frame with the values held in
 * UIModel.
 */
package com.solnolix.app.renderengine

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.screens.background.renderHalfScreen
import com.solnolix.app.utils.UIUtils
import com.solnolix.core.Settings
import com.solnolix.core.UIModel
import com.solnolix.core.estimations.EstimationsResult

class HalfScreenRateVsBeatError(
    resources: Resources,
    size: Size,
    var colorProfile: ColorProfile = ColorProfile.DARK
)
    : Renderer(resources, size)
{
    /**
     * This value is passed both to the background drawing and to each tick rendering call, so the
     * two stay consistent.
     */
    val timeWidth = 3.0 / 100
    /**
     * Sized to the whole view and painted once in init, so render can redraw it with a single
     * drawBitmap call.
     */
    var background : Bitmap = Bitmap.createBitmap(size.width.toInt(), size.height.toInt(), Bitmap.Config.ARGB_8888)
    var tickBitmaps: TickBitmap
    var digitRender: DigitRender

    init {
        // One unit is 1% of the view width. A 1000-pixel-wide view gets a 400x50 centre pattern,
        // digits built from 50-pixel units, and 20x20 tick triangles.
        val unit = size.width / 100f
        val height = size.height
        val diamondBmp = renderCenterPattern( (unit * 40).toInt(), colorProfile.centerPatternColor)
        digitRender = DigitRender(
            unit * 5f,
            colorProfile.digitBackground,
            colorProfile.digitColor)
        renderHalfScreen(Canvas(background),
            diamondBmp, size.width.toInt(), height.toInt(), timeWidth, colorProfile)
        tickBitmaps = TickBitmap(unit.toDouble(), colorProfile.tickColor, colorProfile.prevTickColor)
    }

    override fun render(canvas: Canvas, uiModel: UIModel, size: Size) {
        // Drawn first so every later layer is drawn on top of it.
        canvas.drawBitmap(background,0f,0f, null)
        renderTopResults(canvas,
            0f,
            0f, uiModel.lastEstimation, uiModel.lastEstimations, uiModel.settings,
            Size(size.width, size.height / 2f))
        // The previous trace is drawn before the progress line and the current ticks, so those
        // stay visible where they overlap it.
        if (uiModel.settings.showPrevTrace) {
            renderTicksSE(
                canvas, 0f,
                size.height / 2f,
                Size(size.width, size.height / 2f),
                uiModel.prevTrace.ticks,
                uiModel.prevTrace.bph,
                30,
                uiModel.prevTrace.compensation,
                timeWidth,
                tickBitmaps.prevTraceBitmap,
                uiModel.prevTrace.timestamp
            )
        }
        renderProgressLineSE(
            canvas, 0f, size.height / 2f,
            Size(size.width, size.height / 2f),
            uiModel.processedTimeInterval,
            30,
            colorProfile.progressBarColor
        )
        // The current ticks use the same bottom-half area and timeWidth as the previous trace, so
        // the two line up.
        renderTicksSE(
            canvas, 0f,
            size.height / 2f,
            Size(size.width, size.height / 2f),
            uiModel.lastDetectionResults.ticks,
            uiModel.renderBph,
            30,
            uiModel.compensation,
            timeWidth,
            tickBitmaps.bitmap,
            uiModel.lastDetectionResults.timestamp
        )
        renderVersion(canvas, uiModel.settings.sampleRate, size, colorProfile.labelColor)
        renderDetectionAlgorithm(canvas, uiModel.settings.detectionAlgorithm, size, colorProfile.labelColor)
    }

    @SuppressLint("DefaultLocale")
    fun renderTopResults(canvas: Canvas, x: Float, y: Float, parameterEstimations: EstimationsResult,
                                 estimations: List<EstimationsResult>,
                                 settings: Settings, size: Size) {
        // Maps a rate in -60..60 onto 80% of the width, centred. With x = 0 and width 1000, -60
        // maps to 100, 0 to 500 and 60 to 900.
        fun xOf(value: Float) = x + size.width / 2f + value / 60 * (size.width / 2) * 0.80f
        // Maps a beat error in 0..4 onto the area from 5% to 85% of the height, with larger values
        // higher up. With y = 0 and height 500, 4 maps to 25 and 0 to 425.
        fun yOf(value: Float) = y + (4f - value) / 4 * size.height * 0.80f + size.height * 0.05f
        // Render grid
        val pGrid = Paint().apply {
            color = colorProfile.gridColor
        }
        val pText = Paint().apply {
            color = colorProfile.labelColor
            textSize = size.height / 13f
            isAntiAlias = true
        }
        pGrid.strokeWidth = size.height / 120f
        // Draws thirteen vertical grid lines, from -60 to 60, and places their labels at -0.25,
        // just below the chart.
        for (i in -60..60 step 10) {
            UIUtils.drawTextCentered(i.toString(), xOf(i.toFloat()), yOf(-0.25f), pText, canvas)
            canvas.drawLine(xOf(i.toFloat()), yOf(0f), xOf(i.toFloat()), yOf(4f), pGrid)
        }
        var i = 0f
        // Draws nine horizontal lines from 0 to 4. Adding 0.5 is exact in floating point, so i
        // reaches exactly 4f and the top line is included.
        while (i <= 4f) {
            canvas.drawLine(xOf(-60f), yOf(i), xOf(60f), yOf(i), pGrid)
            // The format uses the default locale, so the decimal separator can be a comma on some
            // devices.
            UIUtils.drawTextCentered(String.format("%.1f", i), xOf(-65f), yOf(i), pText, canvas)
            i += 0.5f
        }
        pGrid.color = colorProfile.guideLineColor
        // This centre line is drawn after the grid in guideLineColor, so it covers the grey zero
        // line.
        canvas.drawLine(xOf(0f), yOf(0f), xOf(0f), yOf(4f), pGrid)
        UIUtils.drawTextCentered("Rate (s)", size.width / 2f, yOf(-0.6f), pText, canvas)
        UIUtils.drawRotatedText("Beat Error (ms)", xOf(-72f), yOf(2f), pText, canvas)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = colorProfile.tickColor
            isAntiAlias = true
        }
        // Plots only the last 20 estimations, and only where both the rate and the beat error are
        // valid. The destructuring takes the fifth and eighth components of each
        // EstimationsResult. Values outside the axis ranges are not clamped, so they fall outside
        // the grid.
        for ((_, _, _, _, estimationsRate, _, _, beatError) in estimations.takeLast(20)) {
            if (estimationsRate.validEstimation && beatError.validEstimation) {
                canvas.drawCircle(
                    xOf(estimationsRate.rate.toFloat()),
                    yOf(beatError.beatError.toFloat()),
                    size.width / 70f, p
                )
            }
        }

        // The readouts use a larger text size than the grid labels. The labels sit in the top two
        // grid bands, at 3.75 and 3.25.
        pText.textSize = size.height / 10f
        UIUtils.drawYTextLeftAlign("BPH", xOf(-55f), yOf(3.75f), pText, canvas)
        digitRender.renderText(canvas,parameterEstimations.formattedBPH(), xOf(-35f), yOf(3.75f), 5)
        UIUtils.drawYTextLeftAlign("Rate", xOf(-55f), yOf(3.25f), pText, canvas)
        digitRender.renderText(canvas,parameterEstimations.formattedRate(), xOf(-35f), yOf(3.25f), 5)
        UIUtils.drawYTextLeftAlign("BeatError", xOf(5f), yOf(3.75f), pText, canvas)
        digitRender.renderBeatError(canvas,parameterEstimations.beatError, xOf(36f), yOf(3.75f), 3)
        UIUtils.drawYTextLeftAlign("Amp", xOf(5f), yOf(3.25f), pText, canvas)
        digitRender.renderText(canvas,parameterEstimations.formattedAmplitude(), xOf(25f), yOf(3.25f), 5)
    }
}
