/*
 * Holds the results of one estimation pass and renders each value as display text, using "-"
 * whenever the value is missing or marked invalid.
 */
package com.solnolix.core.estimations

import com.solnolix.core.datastructure.WatchTicks

/**
 * Estimations result
 */

data class EstimationsResult (
    var ticks: WatchTicks = WatchTicks(),
    var batchProcessingTime: Long = 0,
    var batchesCount: Int = 0,
    var queueSize: Int = 0,
    var rate: RateEstimation = RateEstimation(0.0, false),
    var bph: Int? = null,
    var amplitude: AmplitudeEstimation = AmplitudeEstimation(),
    val beatError: BeatErrorEstimation = BeatErrorEstimation(0.0, false),
) {

    fun formattedBPH(): String {
        return if (bph != null) {
            "%d".format(bph)
        } else {
            "-"
        }
    }

    /**
     * The rate is truncated toward zero, not rounded, and right-aligned in four columns, so -3.7
     * shows as "  -3".
     */
    fun formattedRate(): String {
        return if (rate.validEstimation) {
            "%4d".format(rate.rate.toInt())
        } else {
            "-"
        }
    }

    fun formattedBeatError(): String {
        return if (beatError.validEstimation) {
            "%2.1f".format(beatError.beatError)
        } else {
            "-"
        }
    }

    fun formattedAmplitude(): String {
        return if (amplitude.amplitude != null) {
            "%d".format(amplitude.amplitude)
        } else {
            "-"
        }
    }

    /**
     * Saving needs the same two conditions that estimateParameters requires before it goes on to
     * beat error and amplitude.
     */
    fun canBeSaved(): Boolean {
        return bph != null && rate.validEstimation
    }
}
