/*
 * Draws a debug picture of the latest detection and estimation results onto a Compose canvas. It
 * implements Function1<DrawScope, Unit>, so an instance can be passed straight to Canvas as
 * onDraw. Each call reads `state.value` afresh and works in layers: a dark background, an optional
 * FFT heat map, then text statistics and a threshold line. A final loop walks the tick samples and
 * overlays every curve on a shared x axis. The caller owns `magnification` and reads it on every
 * draw, so it sets the vertical scale of each score curve and of the threshold line.
 */
package com.solnolix.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import com.solnolix.core.state
import kotlin.jvm.internal.Ref
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Draws a debug view of the latest detection and estimation data.
 */
class GraphCanvasDrawer(
    private val showHistogram: Boolean,
    private val textMeasurer: TextMeasurer,
    private val magnification: Ref.IntRef
) : Function1<DrawScope, Unit> {
    /**
     * Paints in call order, so later layers cover earlier ones: the heat map covers the
     * background, and the text and curves cover the heat map.
     */
    override fun invoke(drawScope: DrawScope) {
        drawScope.apply {
            drawRect(
                Color.DarkGray,
                Offset(0f, 0f), size
            )
            val ticks = state.value.lastDetectionResults.ticks
            val amplitudeSample = state.value.lastDetectionResults.amplitudeSample

            val lastTickSample = state.value.lastDetectionResults.lastTickSample
            val estimationSample = state.value.lastDetectionResults.estimationSample

            val threshold = state.value.lastEstimation.amplitude.threshold
            val peeksIndex =
                state.value.lastEstimation.amplitude.peaksIndex

            // Spreads lastTickSample over 90% of the width. For example, a width of 1000 px with
            // 500 samples gives 1.8 px per sample; the other series reuse this step.
            val sampleStep = size.width / lastTickSample.size() * 0.9f
            // One vertical unit, so 600 * unitHeight is the bottom edge.
            val unitHeight = size.height / 600f

            // Splits 90% of the width into 441 equal columns for the FFT heat map, so a width of
            // 1000 px gives columns about 2.04 px wide.
            val columnWidth = size.width / 441f * 0.9f
            val amplitudeEstimation = state.value.lastEstimation.amplitude
            val beatErrorEstimation =
                state.value.lastEstimation.beatError.scoreDistribution
            val rateEstimation = state.value.lastEstimation.rate.scoreDistribution
            val fftDistribution = state.value.lastDetectionResults.fftDistribution
            val fftEntropy = DoubleArray(100)
            if (showHistogram) {
                // Each FFT bin gets one fiftieth of the canvas height, stacked downward from the
                // top.
                val binHeight = size.height / 50f

                // The outer index picks the heat-map column and the inner index picks the bin row;
                // the last two entries of fftDistribution are never drawn.
                for (i in 0..<fftDistribution.size - 2) {
                    // Starts one bin height down, which leaves the top band free for the text
                    // drawn later.
                    var binTop = binHeight
                    for (j in fftDistribution[0].indices) {
                        val value = fftDistribution[i][j]
                        // The square root compresses the range before the value becomes lightness.
                        // For example, a value of 899 gives sqrt(900) = 30, and 30 / 60 = 0.5
                        // lightness; values of 2303 or more hit the 0.8 cap.
                        val fftLog: Double = sqrt(
                            value + 1.0
                        )
                        fftEntropy[j] += ln(1 + fftDistribution[i][j])

                        // A NaN result, which comes from a value below -1, is drawn black instead
                        // of given a hue.
                        val color =
                            if (fftLog.isNaN()) Color.Black else Color.hsl(
                                100f,
                                0.5f,
                                min(fftLog.toFloat() / 60, 0.8f)
                            )
                        drawLine(
                            color, Offset(
                                i * columnWidth, binTop
                            ), Offset(
                                i * columnWidth,
                                binTop + binHeight
                            ), columnWidth
                        )
                        // Only while drawing the last column, a red horizontal guide is drawn at
                        // the top of every fourth bin, in fixed pixels out to x = 1000.
                        if (i == fftDistribution.size - 3 && j % 4 == 0) {
                            drawLine(
                                Color.Red,
                                strokeWidth = 1f,
                                start = Offset(0f, binTop),
                                end = Offset(1000f, binTop)
                            )
                        }
                        // Moves down one bin so the next row of the same column sits directly
                        // below.
                        binTop += binHeight
                    }
                }
            }
            // %03d pads to three digits, so a queue of 7 shows as 007; the average is truncated by
            // toInt before formatting.
            val l = String.format(
                "Q=%03d, Last=%03d ms, Avg=%03d ms", state.value.soundQueueSize,
                state.value.lastDetectionResults.processingTime,
                state.value.lastDetectionResults.avgProcessingTime.toInt()
            )
            drawText(
                textMeasurer,
                l,
                Offset.Zero,
                TextStyle(color = Color.White)
            )

            // 1048576 is 2^20 bytes. Dividing the Long values by it truncates, so 1.9 MiB of free
            // memory shows as 1.
            val mbDiv = 1048576L
            val m = String.format(
                "Memory(Mb) Total=%d Free=%d Max=%d",
                Runtime.getRuntime().totalMemory()
                        / mbDiv, Runtime.getRuntime().freeMemory()
                        / mbDiv,
                Runtime.getRuntime().maxMemory()
                        / mbDiv
            )

            // The text rows use fixed pixel offsets, not unitHeight, so their spacing does not
            // follow the canvas size.
            drawText(
                textMeasurer,
                m,
                Offset(0f, 50f),
                TextStyle(color = Color.White)
            )
            drawText(
                textMeasurer,
                "CPUs " + Runtime.getRuntime()
                    .availableProcessors(),
                Offset(0f, 300f),
                TextStyle(color = Color.White)
            )


            drawText(
                textMeasurer,
                "Sample:" + amplitudeSample.size(),
                Offset(0f, 250f),
                TextStyle(color = Color.White)
            )
            // Counts 20 intervals across the newest 21 ticks and divides by the time they span.
            // For example, if those ticks cover 4.0 time units the result is 5.0. With 20 ticks or
            // fewer the value stays 0.0.
            val effectiveBPS =
                if (ticks.size() > 20) 20 / (ticks[ticks.size() - 1].time - ticks[ticks.size() - 21].time) else 0.0

            drawText(
                textMeasurer,
                "Detected Ticks " + ticks.size() + " " + String.format(
                    "%.1f",
                    effectiveBPS
                ),
                Offset(100f, 200f),
                TextStyle(color = Color.White)
            )
            // The threshold sits above the bottom edge by magnification × threshold units. With
            // magnification 3, threshold 50 and a height of 600 px, y = 600 − 150 = 450. The line
            // runs to a fixed 900 px.
            drawLine(
                Color.White,
                start = Offset(0f, (600 * unitHeight) - magnification.element * threshold.toFloat() * unitHeight),
                end = Offset(900f, (600 * unitHeight) - magnification.element * threshold.toFloat() * unitHeight),
                strokeWidth = 2f,

                )

            // Several samples can round to the same millisecond offset, so the set lets each
            // offset draw its axis mark and labels once.
            val marks = HashSet<Int>()
            // Stops one short of the end because every curve joins point i to point i + 1. The
            // other series share this index, so no series draws more segments than lastTickSample
            // has.
            for (i in 0..<lastTickSample.size() - 1) {
                // Converts each sample's offset from the first sample into rounded thousandths and
                // marks only multiples of 10. For example, an offset of 0.0199 rounds to 20 and is
                // marked.
                if (((lastTickSample[i].time - lastTickSample.first().time) * 1000).roundToInt() % 10 == 0) {
                    if (!marks.contains(
                            ((lastTickSample[i].time - lastTickSample.first().time) * 1000).roundToInt()
                        )
                    ) {
                        marks.add(
                            ((lastTickSample[i].time - lastTickSample.first().time) * 1000).roundToInt()
                        )
                        // Draws a vertical axis mark from the bottom edge (600 units) up to 400
                        // units.
                        drawLine(
                            Color.White,
                            start = Offset(i * sampleStep, (2 * 300 * unitHeight)),
                            end = Offset(i * sampleStep, (400 * unitHeight)),
                            strokeWidth = 0f
                        )

                        // Writes the rounded offset at 500 units and the sample index at 550
                        // units, below the mark.
                        drawText(
                            textMeasurer,
                            ((lastTickSample[i].time - lastTickSample.first().time) * 1000)
                                .roundToInt().toString(),
                            Offset(i * sampleStep, (500 * unitHeight)),
                            TextStyle(color = Color.White)
                        )

                        drawText(
                            textMeasurer,
                            i.toString(), Offset(i * sampleStep, (550 * unitHeight)),
                            TextStyle(color = Color.White)
                        )
                    }
                }

                // Draws the tick-score curve in green, rising from the bottom edge by
                // magnification × score units.
                if (i < lastTickSample.size() - 1) {
                    drawLine(
                        Color.Green,
                        start = Offset(
                            i * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * lastTickSample[i].score.toFloat() * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * lastTickSample[i + 1].score.toFloat() * unitHeight
                        ),
                        strokeWidth = 5f,
                    )
                }

                // This baseline is 800 units, which is 200 units below the bottom edge. A point
                // shows only when magnification × score exceeds 200; with magnification 3 that
                // needs a score above about 66.7.
                if (i < estimationSample.size() - 1) {
                    drawLine(
                        Color.White,
                        start = Offset(
                            i * sampleStep,
                            (2 * 400 * unitHeight) - magnification.element * estimationSample[i].score.toFloat() * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep,
                            (2 * 400 * unitHeight) - magnification.element * estimationSample[i + 1].score.toFloat() * unitHeight
                        ),
                        strokeWidth = 5f,
                    )

                }
                // The beat-error distribution is stretched 4× across and its values get an extra
                // 5× up. Because the loop limit is lastTickSample's size, only entries below that
                // limit are reached.
                if (i < beatErrorEstimation.size - 1) {
                    drawLine(
                        Color.Green,
                        start = Offset(
                            i * sampleStep * 4,
                            2 * 300 * unitHeight - magnification.element * beatErrorEstimation[i].toFloat() * 5 * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep * 4,
                            2 * 300 * unitHeight - magnification.element * beatErrorEstimation[i + 1].toFloat() * 5 * unitHeight
                        ),
                        strokeWidth = 5f

                    )
                }
                // The rate distribution uses the same 4× horizontal stretch but no extra vertical
                // factor.
                if (i < rateEstimation.size - 1) {
                    drawLine(
                        Color.Green,
                        start = Offset(
                            i * sampleStep * 4,
                            (2 * 300 * unitHeight) - magnification.element * rateEstimation[i].toFloat() * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep * 4,
                            (2 * 300 * unitHeight) - magnification.element * rateEstimation[i + 1].toFloat() * unitHeight
                        ),
                        strokeWidth = 5f

                    )
                }
                val labelColor = Color.Magenta

                // Marks each index listed in peeksIndex with a short green bar 30 to 90 raw pixels
                // above the bottom edge; this bar is not scaled by unitHeight.
                if (peeksIndex.contains(i)) {
                    drawLine(
                        Color.Green,
                        start = Offset(i * sampleStep, (2 * 300 * unitHeight) - 30),
                        end = Offset(i * sampleStep, (2 * 300 * unitHeight) - 90),
                        strokeWidth = 5f

                    )

                }
                // The amplitude segment is drawn in magenta and then again on the same coordinates
                // in red, so the red stroke is the one left visible.
                if (i < amplitudeSample.size() - 1) {
                    drawLine(
                        labelColor,
                        start = Offset(
                            i * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * amplitudeSample[i].score.toFloat() * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * amplitudeSample[i + 1].score.toFloat() * unitHeight
                        ),
                        strokeWidth = 5f

                    )
                    drawLine(
                        Color.Red,
                        start = Offset(
                            i * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * amplitudeSample[i].score.toFloat() * unitHeight
                        ),
                        end = Offset(
                            (i + 1) * sampleStep,
                            (2 * 300 * unitHeight) - magnification.element * amplitudeSample[i + 1].score.toFloat() * unitHeight
                        ),
                        strokeWidth = 5f

                    )
                }
                // Amplitude markers are drawn as a slanted line from the top down to a fixed 600
                // px, not scaled by unitHeight.
                if (amplitudeEstimation.markers.contains(i)) {
                    drawLine(
                        Color.Red,
                        start = Offset(i * sampleStep, 0f),
                        end = Offset((i + 1) * sampleStep, 600f),
                        strokeWidth = 2f,

                        )
                }
            }

        }
    }
}
