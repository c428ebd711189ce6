/*
 * Estimates a watch's rate in seconds per day from the pairwise drift between recent ticks, voting
 * each candidate into a kernel density estimator.
 */
@file:JvmName("RateEstimationKt")

package com.solnolix.core.estimations

import com.solnolix.core.datastructure.WatchTicks
import kotlin.math.roundToInt

fun estimateRate(ticks: WatchTicks, bph: Int): RateEstimation {
    val lastTicks = ticks.lastTicks(20.0)
    val time = lastTicks.asSecond()
    // Seconds per beat; at 18000 bph this is 0.2 s.
    val phase = 1 / (bph / 3600.0)

    val rateEstimator = RateKDEstimator(h = 5.0)

    for (i in time.indices) {
        for (j in (i+1) until time.size) {
            val t1 = lastTicks[i].time
            val t2 = lastTicks[j].time

            if (i == j || time[i] == time[j] || kotlin.math.abs(time[i] - time[j]) < 1.0) continue
            val diff = t1 % phase - t2 % phase
            val halfPhase = phase / 2.0
            val shiftedDiff = (t1 + halfPhase) % phase - (t2 + halfPhase) % phase
            var instantRate = diff / (time[i] - time[j])
            val shiftedRate = shiftedDiff / (time[i] - time[j])
            // Prefer the half-phase shifted difference when it is clearly smaller (avoids wrap-around at the phase boundary)
            if (kotlin.math.abs(kotlin.math.abs(diff) - kotlin.math.abs(shiftedDiff)) > 1e-05 &&
                kotlin.math.abs(diff) > kotlin.math.abs(shiftedDiff)) {
                instantRate = shiftedRate
            }
            // A per-second drift becomes seconds per day; for example, 0.0002 s gained over 20 s
            // is 1e-5 × 86400 ≈ 0.86, which is voted as 1.
            val secondsPerDay = instantRate * 86400
            if (kotlin.math.abs(secondsPerDay) <= 400.0) {
                rateEstimator.update(secondsPerDay.roundToInt())
            }
        }
    }

    // The result is valid only if the winning rate scores at least 4% of the number of votes, so
    // 500 votes need a best score of 20. The sign is flipped on return.
    return if (rateEstimator.bestScore >= rateEstimator.size * 0.4 * 0.10) {
        RateEstimation(
            - rateEstimator.bestRate.toDouble(),
            true,
            rateEstimator.scoreDistribution(100 * 2)
        )
    } else {
        RateEstimation(
            0.0,
            false,
            rateEstimator.scoreDistribution(100 * 2)
        )
    }
}
