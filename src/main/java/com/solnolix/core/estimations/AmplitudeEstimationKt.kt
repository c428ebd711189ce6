/*
 * Estimates amplitude from tick scores and converts between amplitude and the time span that
 * covers the lift angle. estimateAmplitude uses the score spread of the ticks chosen by firstTicks
 * as a noise baseline and keeps only peaks well above it. It then turns the time from the first
 * kept peak to the strongest tick into an amplitude through amplitudeDeltaS. The remaining helpers
 * work on spectrum arrays index by index: a plain copy, a local-minimum subtraction and averaged
 * forward rises.
 */
@file:JvmName("AmplitudeEstimationKt")

package com.solnolix.core.estimations

import com.solnolix.core.datastructure.WatchTicks
import com.solnolix.core.statistics.Stats
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min

/**
 *  Right Amplitude estimation
 */
fun estimateAmplitude(
    lastTicks: WatchTicks,
    bph: Int,
    liftAngle: Double,
):  AmplitudeEstimation {
    // With no ticks, the result is a default estimation with a null amplitude and empty lists.
    if (lastTicks.size() == 0)
        return AmplitudeEstimation()
    val selectedTicks = lastTicks.firstTicks(0.055).toList()
    val scores = selectedTicks.map { it.score }
    val stdev = Stats.stddev(scores)
    val max = Stats.max(scores)
    val min = Stats.min(scores)
    val maxPeak = lastTicks.maxScore()
    // The threshold is relative to min. For example, with min 2 and max 4 the threshold is 3, so
    // only peaks scoring at least 5 are kept.
    val threshold = (max-min)*1.5
    val maxPeaks = lastTicks.extractPeaks(0.0015)
        .filter { it.score - min >= threshold  }

    // This is the same cutoff as an absolute score (5 in the example above). It is stored in both
    // possible results.
    val absoluteThreshold = 1.5*(max-min) + min

    var result = AmplitudeEstimation(
        threshold = absoluteThreshold,
        lastTicks = lastTicks,
        peaksIndex = maxPeaks.map { lastTicks.findIndex(it) }
    )

    // At least three peaks are needed. deltaS is the time from the first kept peak to the overall
    // strongest tick.
    if (maxPeaks.size >= 3 && maxPeak != null ) {
        val amplitudeSegment = amplitudeDeltaS(bph.toDouble(), liftAngle, maxPeak.time - maxPeaks.first().time)
        // An equal or earlier strongest tick gives an infinite or negative value, which this range
        // rejects. In that case the result keeps a null amplitude but still carries the threshold
        // and peak indexes.
        if (amplitudeSegment in 60.0..340.0)
            result =  AmplitudeEstimation(
                amplitudeSegment.toInt(),
                listOf(
                    lastTicks.findIndex(maxPeaks.first()),
                    lastTicks.findIndex(maxPeak)
                ),
                absoluteThreshold,
                lastTicks,
                maxPeaks.map { lastTicks.findIndex(it) }
            )
    }

    return result
}


/**
 *  Copy of the given frequency spectrum; the last value stays zero.
 */

fun amplitudeSmooth(freq: DoubleArray): DoubleArray {
    val out = DoubleArray(freq.size){0.0}
    for (m in 0 until freq.size - 1) {
        out[m] = freq[m]
    }

    return out
}

/**
 *  min normalization against the lowest values on both sides
 */
fun amplitudeMinNormalization(freq: DoubleArray): DoubleArray {
    val windowSize = 15
    val out = DoubleArray(freq.size){0.0}
    // Only indexes with enough neighbours on both sides get a value, so the first and last 15
    // entries stay zero.
    for (m in windowSize until freq.size - windowSize) {
        var minLeft = Double.MAX_VALUE
        var minRight = Double.MAX_VALUE
        for (window in 1 until windowSize) {
            minLeft = min(minLeft, freq[m-window])
            minRight = min(minRight, freq[m+window])
        }
        // The larger of the two side minima is subtracted, and the result is floored at zero
        // because out[m] starts at 0.0.
        out[m] = max(out[m],freq[m] - max(minLeft, minRight))
    }

    return out
}

/**
 *  calculate derivatives between shifts
 */
fun amplitudeDerivates(freq: DoubleArray): DoubleArray {
    val windowSize = 7
    val out = DoubleArray(freq.size){0.0}
    // The last 10 entries stay zero, which keeps m+6 inside the array.
    for (m in 0 until freq.size - 10) {
        for (window in 1 .. windowSize-1) {
            out[m] += max(0.0, freq[m+window] - freq[m])
        }
        // Six clamped rises are summed and the sum is divided by 5.
        out[m] /= (windowSize-2).toDouble()
    }
    return out
}

fun amplitude(bph: Double, lift_angle: Double, segments_with_8_datapoints: Int) : Double {
    // The count is divided by 5512.5 to get seconds, so 551 gives about 0.1.
    val deltaS = segments_with_8_datapoints.toDouble() / 5512.5
    return amplitudeDeltaS(bph, lift_angle, deltaS)
}

fun amplitude(bph: Int, lift_angle: Double, delta_s: Double) : Double {
    return 3600 * lift_angle / (delta_s * PI * bph)
}

fun amplitudeDeltaS(bph: Double, liftAngle: Double, deltaS: Double) : Double {
    // amplitude = 3600·liftAngle/(deltaS·π·bph). For example, bph 28800, lift 52 and deltaS 0.0075
    // give about 276.
    return 3600 * liftAngle / (deltaS * PI * bph)
}

fun delta_s_from_amplitude(bph: Double, lift_angle: Double, amplitude: Double) : Double {
    // The formula is symmetric in amplitude and deltaS, so the same expression inverts it.
    return 3600 * lift_angle / (amplitude * PI * bph)
}
