/*
 * Estimates beat error from the ticks of the last 20 s. Each tick goes into an even or odd slot by
 * its nearest whole number of periods. The rate-corrected phase gap between the latest even and
 * odd tick, in milliseconds, feeds a kernel density estimator. The result is the estimator's peak,
 * capped at 9.9, and it is valid only after at least 10 samples.
 */
@file:JvmName("BeatErrorEstimationKt")

package com.solnolix.core.estimations

import com.solnolix.core.datastructure.WatchTicks
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

fun estimateBeatError(
    ticks: WatchTicks,
    bph: Int,
    rate: RateEstimation
): BeatErrorEstimation {
    val wl = waveLengthSeconds(bph)

    val adjustRate = rate.rate/86400

    val lastTicks = ticks.lastTicks(20.0)
    val kde = BeatErrorKDEstimator()
    var oddTick = 0.0
    var evenTick = 0.0
    lastTicks
        .forEach {
            val estimatedNumOfPeriods = (it.time/wl).roundToInt()
            if (estimatedNumOfPeriods % 2 == 0)
                evenTick = it.time
            else
                oddTick = it.time
            val delta = abs(oddTick - evenTick)
            val rateCorrection = (evenTick - oddTick) * adjustRate
            val diff = abs(evenTick % wl - oddTick % wl + rateCorrection)
            // same difference with both ticks shifted, to handle wrap-around at the period boundary
            val shiftedDiff = abs((evenTick + 0.01) % wl - (oddTick + 0.01) % wl + rateCorrection)
            // Only pairs less than 1 s apart count. Until both slots are filled, the zero default
            // usually fails this test.
            if (delta < 1.0)
                kde.update(min(diff, shiftedDiff) * 1000.0)
    }

    // An invalid result still returns the distribution.
    if (kde.size < 10) return BeatErrorEstimation(0.0, false, kde.scoreDistribution(100))

    return BeatErrorEstimation(
        min (kde.bestBeatError, 9.9),
        validEstimation = true,
        scoreDistribution = kde.scoreDistribution(100)
    )
}
