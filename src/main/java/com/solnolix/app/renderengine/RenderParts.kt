/*
 * Top-level drawing helpers shared by the screen renderers, drawing on an android.graphics.Canvas.
 * Positions and sizes are fractions of the given size. There are bottom-row text labels, a
 * horizontal progress line that climbs as time within a period passes, and a scatter of tick
 * icons. Each call creates its own Paint, so the helpers keep no state between frames.
 */
package com.solnolix.app.renderengine

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Size
import com.solnolix.core.datastructure.WatchTicks
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import kotlin.math.roundToInt

fun renderVersion(
    canvas: Canvas,
    sampleRate: SampleRate,
    size: Size,
    color: Int = 0xFF000000.toInt()
) {
    val p = android.graphics.Paint().apply {
        isAntiAlias = true
        this.color = color
        textSize = 0.03f * size.height
    }

    // Starts at 80% of the width with its baseline at 98% of the height, in the bottom-right area.
    canvas.drawText("3.8.6" + " " + sampleRate.sampleRate, 0.8f*size.width, 0.98f*size.height, p)
}

fun renderDetectionAlgorithm(
    canvas: Canvas,
    algorithm: DetectionAlgorithmType,
    size: Size,
    color: Int = 0xFF000000.toInt()
) {
    
    // render algorithm name
    
    val p = android.graphics.Paint().apply {
        isAntiAlias = true
        this.color = color
        textSize = 0.03f * size.height
    }
    
    // Same baseline as renderVersion, at the left edge, so both labels share the bottom row.
    canvas.drawText(algorithm.description, 0.01f*size.width, 0.98f*size.height, p)
}

fun renderProgressLine(
    canvas: Canvas,
    processedTimeInterval: Double,
    size: Size,
    color: Int = 0xFFFF0000.toInt()
) {
    val h = size.height / 100f // height of one percent
    val w = size.width / 100f  // width of one percent

    // Maps seconds within the current minute to height, bottom to top. For example, 75 s gives 15
    // % 60 = 15, so 0.25 of the height and y = 0.75·height. The line drops back to the bottom each
    // time a minute wraps.
    val y = (size.height - (processedTimeInterval % 60.0) / 60.0 * 100 * h).toFloat()

    val p = android.graphics.Paint().apply {
        // Stroke is 0.75% of the width, rounded to whole pixels.
        strokeWidth = (w*0.75f).roundToInt().toFloat()
        this.color = color
    }
    // Both ends are inset by half a percent of the height.
    canvas.drawLine(0f + h/2, y, size.width - h/2, y, p)
}

fun renderProgressLineSE(
    canvas: Canvas,
    x: Float = 0f,
    y: Float = 0f,
    size: Size,
    processedTimeInterval: Double,
    periodSecond: Int,
    color: Int
) {
    val w = size.width / 100f  // width of one percent

    // Same mapping as renderProgressLine but for any period and offset. For example, period 30 and
    // 45 s give 15/30 = 0.5, so y + height/2.
    val y = y + (size.height - ((processedTimeInterval % periodSecond) / periodSecond * size.height)).toFloat()

    val p = android.graphics.Paint().apply {
        strokeWidth = (w*0.75f).roundToInt().toFloat()
        this.color = color
    }
    canvas.drawLine(x, y, x + size.width, y, p)
}

// render watch ticks of the last period; y follows the time within the period,
// x follows the position within the beat, wrapped at timeWidth
fun renderTicksSE(
    canvas: Canvas,
    x: Float,
    y: Float,
    size: Size,
    ticks: WatchTicks,
    bph: Int,
    periodSecond: Int,
    compensation: Int,
    timeWidth: Double,
    tickBitmap: Bitmap,
    lastDetectionTimestamp: Long,
) {

    // Returns early, because last() below needs at least one tick.
    if (ticks.size() == 0)
        return


    ticks.forEach{
           tick ->


            if (ticks.last().time - tick.time <= periodSecond) {

                val time = tick.time % periodSecond
                val y = y + (size.height - (time / periodSecond * size.height)).toFloat()

                // Seconds per beat. For example, 18000 bph is 5 beats/s, which gives 0.2 s.
                val period          = 1.0 / (bph / 3600f)

                val index = (tick.time % period)
                // Folds the phase into (0, timeWidth] and reverses it. For example, phase 0.03
                // with timeWidth 0.0575 gives 0.0575 − 0.03 = 0.0275, and phase 0 gives timeWidth.
                val indexNormalizedSubseconds           = timeWidth - (index + timeWidth) % timeWidth

                // Scales the phase to pixels and shifts it by compensation. The added width and
                // 1000·width keep the dividend positive for negative shifts, so % lands in [0,
                // width). For example, width 1000, compensation −200 and phase 0.0275 give about
                // 478.3, then (−200 + 1000 + 478.3 + 1000000) % 1000 = 278.3.
                val x = x + (compensation + size.width + indexNormalizedSubseconds.toFloat() * size.width / timeWidth.toFloat() + 1000f * size.width) % (size.width)

                    // Offsets the icon by half its size so it sits around the computed point.
                    canvas.drawBitmap(tickBitmap, x - tickBitmap.height / 2, y - tickBitmap.width / 2, null)

            }
    }
}
