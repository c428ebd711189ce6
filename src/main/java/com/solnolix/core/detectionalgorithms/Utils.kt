/*
 * Helpers that cut amplitude snapshots from score histories and pick a tick from a score trace by
 * comparing its peaks against the recent score range.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks

import kotlin.math.max
import kotlin.math.min

/**
 * Low-passes the whole history first, then extracts a 0.09 s window around the tick, shifted by
 * the 0.02 offset.
 */
fun extractSampleForAmplitude(lastTicks: WatchTicks, tick: WatchTick): WatchTicks {
    val newTimeWindow = 0.09
    val sampleOffset = 0.02

    return lastTicks
        .lowPassFilter(0.3).extract(tick.time, newTimeWindow, sampleOffset)
}

fun extractAmplitudeStats(amplitudeSample: AmplitudeSample) : WatchTicks{
    return amplitudeSample
        .getMedianSample().lowPassFilter(0.2)
}

fun findTickPosition(watchTicksInitial: WatchTicks): WatchTick? {
    val watchTicks =
        watchTicksInitial
            .lowPassFilter(0.2)

    val ticks = watchTicks.toArray()

    val secondsBackward = 0.025

    // The final 0.025 s of the filtered trace sets the floor and range; ticks must be non-empty,
    // because the last element is read directly.
    var currentMaxLowPass = ticks[ticks.size - 1].score
    var currentMinLowPass = ticks[ticks.size - 1].score
    for (i in ticks.size - 1 downTo 0) {
        if (ticks[ticks.size - 1].time - ticks[i].time < secondsBackward) {
            currentMaxLowPass = max(currentMaxLowPass, ticks[i].score)
            currentMinLowPass = min(currentMinLowPass, ticks[i].score)
        }
    }

    // Example: recent scores from 10 to 16 give a limit of 10.2, so only peaks above 20.2 qualify;
    // the latest qualifying peak is returned, or null if none qualify.
    val tickFilterLimit = (currentMaxLowPass - currentMinLowPass) * 1.7
    val ticksToFilter =
        watchTicks.extractPeaks(0.004)
            .filter { it.score - currentMinLowPass > tickFilterLimit }

    if (ticksToFilter.isNotEmpty()) {
        return ticksToFilter.last()
    }

    return null
}
