/*
 * Computes Goertzel bin magnitudes over a whole CircularArray, weighting each sample by the
 * matching window entry. The coefficients for every bin are computed once at construction and
 * reused.
 */
package com.solnolix.core.algorithms

import com.solnolix.core.datastructure.CircularArray
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

class GoertzelFast(var bins: Int, var window: DoubleArray) {
    /**
     * Bin k caches cos(2πk/bins); for example, bins = 8 and k = 2 give cos(π/2) = 0.
     */
    private var w_cache = DoubleArray(bins) { i ->
        cos(i * (2 * PI) / bins)
    }

    fun dft(data: CircularArray, bin: Int): Double {
        var q0: Double
        var q1 = 0.0
        var q2 = 0.0
        var index = 0
        val coeff = 2 * w_cache[bin]

        while (index < data.size) {
            q0 = coeff * q1 - q2 + window[index] * data.get(index)
            q2 = q1
            q1 = q0
            index++
        }
        // The small offset keeps the result at least about 0.00316 when the power is zero.
        return sqrt((q1 * q1 + q2 * q2 - q1 * q2 * coeff) + 1e-05)
    }
}
