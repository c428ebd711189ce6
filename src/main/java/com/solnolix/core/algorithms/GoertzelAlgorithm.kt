/*
 * Computes one DFT bin's magnitude as a streaming Goertzel filter. The constructor fixes the
 * coefficient for bin dft_bin of an n-point transform. Each add advances the q1 and q2 recurrence,
 * which persists across calls until reset. The array overload feeds a block, reads the result and
 * resets.
 */
package com.solnolix.core.algorithms

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class GoertzelAlgorithm(var dft_bin: Int, var n: Int) {
    var q0 = 0.0
    var q1 = 0.0
    var q2 = 0.0
    var w = 0.0
    var cosine = 0.0
    var sine = 0.0
    var coeff = 0.0

    init {
        w = 2.0 * PI / n.toDouble() * dft_bin
        cosine = cos(w)
        sine = sin(w)
        coeff = 2 * cosine
    }

    fun magnitude(): Double {
        // The squared magnitude is q1² + q2² - coeff·q1·q2.
        return sqrt(q1 * q1 + q2 * q2 - q1 * q2 * coeff)
    }

    fun magnitude(values: Array<Double>): Double {
        values.forEach {
            add(it)
        }
        val result = magnitude()
        reset()
        return result
    }

    fun add(value: Double) {
        q0 = coeff * q1 - q2 + value
        q2 = q1
        q1 = q0
    }

    fun reset() {
        q2 = 0.0
        q1 = 0.0
        q0 = 0.0
    }
}
