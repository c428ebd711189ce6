/*
 * Draws a full measurement screen with the results in a left-hand column. The constructor renders
 * the static background once into a bitmap of the construction size. It also creates the digit
 * renderers and tick icons. Each frame draws the background, the optional previous trace, the
 * progress line, the current ticks, four result boxes and the bottom labels, in that order, so
 * later layers cover earlier ones. The prebuilt bitmap only fits its construction size, and
 * RenderEngine rebuilds on a size change.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.screens.background.renderStandardNoNumeric
import com.solnolix.app.utils.CustomColors
import com.solnolix.app.utils.UIUtils
import com.solnolix.core.Settings
import com.solnolix.core.UIModel
import com.solnolix.core.estimations.EstimationsResult
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class Standard2 (
    resources: Resources,
    size: Size,
    var colorProfile: ColorProfile = ColorProfile.DARK

    ) : Renderer (
    resources = resources,
    size      = size
) {

    // determines time visible on x-axis of trace
    val timeWidth = 0.0575

    // Background is not part of ui model; it is rendered once here
    var background: Bitmap
    /**
     * Assigned in init; its digit size is 6.5% of the width and it draws rate, beat error and
     * amplitude.
     */
    var digitRender: DigitRender
    var digitRenderSmall: DigitRender
    var tickBitmaps: TickBitmap

    /**
     * Fractional pixel sizes are truncated when the bitmap is allocated.
     */
    init {
        background = Bitmap.createBitmap(
            size.width.toInt(),
            size.height.toInt(),
            Bitmap.Config.ARGB_8888
        )

        // One-percent units; the whole layout is expressed in percent of the screen.
        val w = size.width / 100.0f
        val h = size.height / 100.0f

        // The center pattern is 40% of the width square, for example 432 px on a 1080 px wide
        // screen.
        val centerPatternBm = renderCenterPattern(
            (10f * 4f * w).toInt(),
            colorProfile.centerPatternColor
            )

        // large digits for rate, beat error and amplitude, smaller digits for BPH
        digitRender = DigitRender(6.5f * w, colorProfile.boxDigitBackground, colorProfile.boxDigitColor)
        // Slightly smaller than digitRender, and used only for the BPH value.
        digitRenderSmall = DigitRender(6f * w, colorProfile.boxDigitBackground, colorProfile.boxDigitColor)

        // Receives the same timeWidth that renderTicksSE uses, so the background drawn here and
        // the tick x positions use one time scale.
        renderStandardNoNumeric(
            Canvas(background),
            centerPatternBm,
            size.width.toInt(),
            size.height.toInt(),
            timeWidth,
            colorProfile)

        // tick icons for the last measurement and for the previous trace
        tickBitmaps = TickBitmap(w.toDouble(), colorProfile.tickColor, colorProfile.prevTickColor)
    }

    /**
     * Each frame is drawn from the cached background outward. Order matters, because each draw
     * covers what came before.
     */
    override fun render(
        canvas: Canvas,
        uiModel: UIModel,
        size: Size)  {

        // Drawn first at the origin, covering whatever the canvas held before.
        canvas.drawBitmap(background, 0f, 0f, null)

        // render previous trace ticks
        if (uiModel.settings.showPrevTrace) {
            // The previous trace uses its own bph and compensation over a 60 s period, matching
            // the minute scale of the progress line.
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

        // render progress line
        renderProgressLine(
            canvas,
            uiModel.processedTimeInterval,
            size,
            colorProfile.progressBarColor
        )

        // render current trace ticks
        renderTicksSE(
            canvas,
            0f,
            0f,
            size,
            uiModel.lastDetectionResults.ticks,
            uiModel.renderBph,
            60,
            uiModel.compensation,
            timeWidth,
            tickBitmaps.bitmap,
            uiModel.lastDetectionResults.timestamp
            )

        // render numerical estimations
        renderNumericalEstimations(canvas, 0f, 0f, uiModel.lastEstimation, uiModel.settings, size)

        // Labels are drawn last, so nothing covers them.
        renderVersion(canvas, uiModel.settings.sampleRate, size, colorProfile.labelColor)
        renderDetectionAlgorithm(canvas, uiModel.settings.detectionAlgorithm, size, colorProfile.labelColor)
    }

    /**
     * Stacks four boxes at 2% from the left, starting at 30% of the height. Each box is 15% tall
     * and spaced 16% apart, leaving a 1% gap. recentTick is created false and never set, so every
     * box gets false.
     */
    fun renderNumericalEstimations(canvas: Canvas, x: Float, y: Float, parameterEstimations: EstimationsResult, settings: Settings, size: Size) {

        val h = size.height / 100.0f // height of one percent
        val w = size.width / 100.0f  // width of one percent

        val recentTick = AtomicBoolean(false)
        val formattedBph: AtomicReference<String> = AtomicReference("-")

        // determines if BPH should be taken from detection or from user settings
        formattedBph.set(parameterEstimations.formattedBPH())
        // In manual mode the box shows the user's BPH instead of the detected one.
        if (!settings.auto) {
            formattedBph.set(settings.bph.toString())
        }

        val Y1 = 30.0f
        val Y2 = Y1 + 16.0f
        val Y3 = Y2 + 16.0f
        val Y4 = Y3 + 16.0f

        renderBPHInfo(canvas, 2.0f, Y1, w, h, formattedBph.get(), settings.auto, settings.continuous, false)
        renderRate(canvas, 2.0f, Y2, w, h, parameterEstimations, recentTick.get())
        renderBeatError(canvas, 2.0f, Y3, w, h, parameterEstimations, recentTick.get())
        renderAmplitude(canvas, 2.0f, Y4, w, h, parameterEstimations, settings.liftAngle, recentTick.get())
    }

    /**
     * Box is 25% of the width by 15% of the height, with corners rounded by 2% of the width. The
     * title reflects auto or manual mode, and "continuous" appears near the bottom only when that
     * setting is on.
     */
    fun renderBPHInfo(
        canvas: Canvas,
        x: Float,
        y: Float,
        wp: Float,
        hp: Float,
        bph: String,
        auto: Boolean,
        continuous: Boolean,
        recentTick: Boolean
        ) {

        val p = android.graphics.Paint().apply {
            isAntiAlias = true
            color = colorProfile.resultBackground
        }
        canvas.drawRoundRect(
            x * wp, // left
            y * hp, // top
            (x + 25) * wp, // right
            (y + 15) * hp, // bottom
            2 * wp, 2 * wp,
            p
        )

        // Titles, the indicator dot and the small texts use opaque white.
        p.color = 0xFFFFFFFF.toInt()
        p.textSize = 4f * hp
        if (auto) {
            UIUtils.drawYTextCentered(
                "BPH AUTO",
                (x + 1.0f) * wp,
                (y + 3.0f) * hp,
                p,
                canvas
            )
        } else {
            UIUtils.drawYTextCentered(
                "BPH SET",
                (x + 1.0f) * wp,
                (y + 3.0f) * hp,
                p,
                canvas
            )
        }

        p.textSize = 3f * hp
        if (continuous) {
            UIUtils.drawYTextCentered(
                "continuous",
                (x + 1.0f) * wp,
                (y + 13.0f) * hp,
                p,
                canvas
            )
        }

        // The dot is drawn near the top-right corner with a radius of 1.5% of the width, in the
        // current white paint.
        if (recentTick) {
            canvas.drawCircle(
                (x + 25.0f - 2.5f) * wp, // X in pixels
                (y + 3.0f) * hp, // Y in pixels
                1.5f * wp, // radius
                p
            )
        }

        p.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        p.textSize = 7f * hp

        // The BPH value is placed 1.5% right and 9% down inside the box.
        digitRenderSmall.renderText(
            canvas,
            bph,
            (x + 1.5f) * wp, // X in pixels
            (y + 9.0f) * hp,
            5
            )

    }

    /**
     * Same box geometry as renderBPHInfo. The title embeds the lift angle, for example 52 gives
     * "Amp. 52°".
     */
    fun renderAmplitude(
        canvas: Canvas,
        x: Float,
        y: Float,
        wp: Float,
        hp: Float,
        results: EstimationsResult,
        lift_angle: Int,
        recent_results: Boolean
        ) {
        val p = android.graphics.Paint().apply {
            isAntiAlias = true
            color = colorProfile.resultBackground
        }
        canvas.drawRoundRect(
            x * wp, // left
            y * hp, // top
            (x + 25) * wp, // right
            (y + 15) * hp, // bottom
            2 * wp, 2 * wp,
            p
        )

        p.color = 0xFFFFFFFF.toInt()
        p.textSize = 4f * hp
        UIUtils.drawYTextCentered(
            "Amp. " + lift_angle.toString() + "°",
            (x + 1.0f) * wp,
            (y + 3.0f) * hp,
            p,
            canvas
        )

        p.textSize = 4f * hp
        // The degree unit sits at the box's right edge, x+25; the other boxes put their units at
        // x+23.
        UIUtils.drawRotatedText(
            "°",
            (x + 25) * wp,
            (y + 7.5f) * hp,
            p,
            canvas
        )

        p.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        // When recent_results is true, the paint switches to the dimmer transparent white;
        // otherwise it stays opaque white.
        if (recent_results) {
            p.color = CustomColors.TRANSPARENT_WHITE
        } else {
            p.color = 0xFFFFFFFF.toInt()
        }
        p.textSize = 9f * hp

        // The amplitude comes already formatted from EstimationsResult.
        digitRender.renderText(
            canvas,
            results.formattedAmplitude(),
            (x + 1.5f) * wp, // X in pixels
            (y + 9.0f) * hp,
            4
            )
    }

    /**
     * Same box layout, with a rotated "s/day" unit and the formatted rate.
     */
    fun renderRate(canvas: Canvas, x: Float, y: Float, wp: Float, hp: Float, results: EstimationsResult, recent_results: Boolean) {
        val p = android.graphics.Paint().apply {
            isAntiAlias = true
            color = colorProfile.resultBackground
        }
        canvas.drawRoundRect(
            x * wp, // left
            y * hp, // top
            (x + 25) * wp, // right
            (y + 15) * hp, // bottom
            2 * wp, 2 * wp,
            p
        )

        p.color = 0xFFFFFFFF.toInt()
        p.textSize = 4f * hp
        UIUtils.drawYTextCentered(
            "Rate",
            (x + 1.0f) * wp,
            (y + 3.0f) * hp,
            p,
            canvas
        )

        p.textSize = 4f * hp
        UIUtils.drawRotatedText(
            "s/day",
            (x + 23) * wp,
            (y + 7.5f) * hp,
            p,
            canvas
        )

        p.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        if (recent_results) {
            p.color = CustomColors.TRANSPARENT_WHITE
        } else {
            p.color = 0xFFFFFFFF.toInt()
        }
        p.textSize = 9f * hp

        digitRender.renderText(
            canvas,
            results.formattedRate(),
            (x + 1.5f) * wp, // X in pixels
            (y + 9.0f) * hp,
            4
            )
    }

    /**
     * Same box layout, but passes the numeric beatError directly to digitRender.renderBeatError
     * instead of a formatted string.
     */
    fun renderBeatError(canvas: Canvas, x: Float, y: Float, wp: Float, hp: Float, results: EstimationsResult, recent_results: Boolean) {
        val p = android.graphics.Paint().apply {
            isAntiAlias = true
            color = colorProfile.resultBackground
        }
        canvas.drawRoundRect(
            x * wp, // left
            y * hp, // top
            (x + 25) * wp, // right
            (y + 15) * hp, // bottom
            2 * wp, 2 * wp,
            p
        )

        p.color = 0xFFFFFFFF.toInt()
        p.textSize = 4f * hp
        UIUtils.drawYTextCentered("Beat Error", (x + 1.0f) * wp, (y + 3.0f) * hp, p, canvas)

        p.textSize = 4f * hp
        UIUtils.drawRotatedText("ms", (x + 23) * wp, (y + 7.5f) * hp, p, canvas)

        p.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)

        if (recent_results) {
            p.color = CustomColors.TRANSPARENT_WHITE
        } else {
            p.color = 0xFFFFFFFF.toInt()
        }

        p.textSize = 9f * hp
        digitRender.renderBeatError(canvas, results.beatError, (x + 1.5f) * wp, (y + 9.0f) * hp, 4)
    }
}
