/*
 * Accumulates integer rate votes into a kernel-smoothed histogram and tracks the highest-scoring
 * rate as it goes.
 */
package com.solnolix.core.estimations

import com.solnolix.core.algorithms.gaussian

/**
 * Rate KD-Estimator
 */
class RateKDEstimator (
    var h: Double = 1.0,
    var kernel: (Double) -> Double = ::gaussian
) {
    var score: MutableMap<Int, Double> = hashMapOf()
    var bestRate: Int = 0
    var bestScore: Double = 0.0
    var size: Int = 0

    fun update(rate: Int) {
        size += 1
        // Each vote spreads over 41 bins, rate-20..rate+20, weighted by kernel(r/h). A later bin
        // replaces the best only with a strictly higher score.
        for (r in -20..20) {
            score[rate + r] = score.getOrDefault(rate + r, 0.0) +
                    kernel(r / h)
            if (score.getOrDefault(rate + r, 0.0) > bestScore) {
                bestScore = score.getOrDefault(rate + r, 0.0)
                bestRate = rate + r
            }
        }
    }

    /**
     * Returns bins -size/2..size/2-1, each scaled by 200 over the vote count; size 200 covers
     * -100..99.
     */
    fun scoreDistribution(size: Int): DoubleArray {
        val distribution = DoubleArray(size) { _ -> 0.0 }
        for (k in -(size/2) until (size/2)) {
            distribution[k+(size/2)] = 200 * score.getOrDefault(k, 0.0) / this.size
        }
        return distribution
    }

}
