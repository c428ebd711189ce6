/*
 * Turns a DetectionResult into an EstimationsResult by chaining estimators: beat rate first, then
 * rate from the ticks, then beat error and amplitude only once the rate is valid. Two spectrum
 * helpers smooth an array with a six-point Welch window and pick local maxima from it.
 */
package com.solnolix.core.estimations

import com.solnolix.core.DetectionResult
import com.solnolix.core.algorithms.welchWindow

/**
 * A null beat rate sends every later estimate to its invalid default, and the timing, batch and
 * queue counters are left at zero here.
 */
fun estimateParameters(detectionResult: DetectionResult, liftAngle: Int, setBph: Int?): EstimationsResult {
    val estimatedBph = estimateBph(detectionResult, setBph)
    val unestimatedRate = RateEstimation(0.0, false)
    val unestimatedBeatError = BeatErrorEstimation(0.0, false)
    val unestimatedAmplitude = AmplitudeEstimation()

    val rate = estimatedBph?.let { estimateRate(detectionResult.ticks, it) } ?: unestimatedRate
    val beatError = if (estimatedBph != null && rate.validEstimation) estimateBeatError(detectionResult.ticks, estimatedBph, rate) else unestimatedBeatError
    val amplitude = if (estimatedBph != null && rate.validEstimation) estimateAmplitude(detectionResult.amplitudeSample, estimatedBph, liftAngle.toDouble()) else unestimatedAmplitude

    return EstimationsResult(
        detectionResult.ticks,
        0,
        0,
        0,
        rate,
        estimatedBph,
        amplitude,
        beatError
    )
}


fun amplitudeDensityEstimation(freq: DoubleArray = doubleArrayOf()): DoubleArray {
    val density = DoubleArray(freq.size) { _ -> 0.0 }
    val window = 6
    val w = welchWindow(window)

    // Bins below 5 and the last four stay zero, and each filled bin sums freq[x-3]..freq[x+2]; for
    // example, x=5 reads bins 2..7.
    for (x in 5..freq.size - 5) {
        var weightedSum = 0.0
        for (z in 0 until window) {
            val value = freq[x - 3 + z]
            val weight = w(z)
            weightedSum += weight * value
        }
        density[x] = weightedSum / 5
    }
    return density
}


fun amplitudePeaksIndex(freq: DoubleArray = doubleArrayOf()): MutableList<Int> {
    val peaks = mutableListOf<Int>()
    if (freq.size >= 10) {
        var i = 10
        // Candidates run from 10 to 319, or to size-8 on a shorter array. Each is compared with the
        // 15 bins i-7..i+7, itself included, so ties with neighbours still count as a peak.
        while (i < minOf(320, freq.size - 7)) {
            var isPeak = true
            for (j in (i - 7)..(i + 7)) {
                if (freq[j] <= freq[i]) {
                    isPeak = isPeak && true
                } else {
                    isPeak = isPeak && false
                }
            }
            if (isPeak) {
                peaks += i
                // With the i++ below, the next candidate is 8 bins past a peak, so a neighbour
                // within 7 bins is never also reported.
                i = i + 7
            }
            i++
        }
    }
    return peaks
}
