/*
 * Builds a kernel density over beat-error values binned in tenths. Each update spreads kernel
 * weights over 20 neighbouring bins and tracks the highest bin as bestBeatError. scoreDistribution
 * reads bins 0 up to, but not including, the requested size.
 */
package com.solnolix.core.estimations

import com.solnolix.core.algorithms.gaussian
import java.util.TreeMap
import kotlin.math.roundToInt

class BeatErrorKDEstimator(
    var h: Double = 0.25,
    var kernel: (Double) -> Double = ::gaussian
) {

    var size = 0

    var bestBeatError : Double = 0.0

    var bestScore : Double = 0.0

    // accumulated kernel scores, keyed by beat error in tenths
    var score : MutableMap<Int, Double> = TreeMap()

    fun update(delta: Double) {
        size++
        for (u in -10 until 10) {
            // For example, delta 3.24 fills bins 22 to 41, and each bin gets weight kernel(u/2.5)
            // when h is 0.25.
            val k = (delta*10 + u.toDouble()).roundToInt()
            score[k] = score.getOrDefault(k, 0.0) + kernel(u.toDouble()/(h*10))
            if (score.getOrDefault(k, 0.0) > bestScore) {
                bestScore = score.getOrDefault(k, 0.0)
                bestBeatError = (k)/10.0
            }
        }
    }

    fun scoreDistribution(size: Int) : DoubleArray {
        val out = DoubleArray(size)
        for (i in 0 until size) {
            out[i] = score.getOrDefault(i, 0.0)
        }
        return out
    }
}
