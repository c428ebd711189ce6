/*
 * Keeps state across calls: each output is alpha times the previous output plus the input's change
 * since the last call.
 */
package com.solnolix.core.algorithms

class HighPassFilterAlpha(
    private var alpha: Double
) {
    private var y = 0.0
    private var prev = 0.0
    operator fun invoke(value: Double): Double {
        y = alpha * (y + value - prev)
        prev = value
        return y
    }
}
