/*
 * Carries one amplitude result: an optional amplitude value, marker tick indexes, the score
 * threshold, the source ticks and the peak indexes.
 */
package com.solnolix.core.estimations

import com.solnolix.core.datastructure.WatchTicks

data class AmplitudeEstimation(
    var amplitude: Int? = null,
    var markers: List<Int> = listOf(),
    var threshold: Double = 0.0,
    var lastTicks: WatchTicks = WatchTicks(),
    var peaksIndex: List<Int> = listOf()
)
