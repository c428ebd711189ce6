/*
 * First-order high-pass filter whose state starts at zero and carries across calls.
 */
package com.solnolix.core.datastructure

class HighPassFilterAlpha constructor(private var alpha: Double) {
    private var y = 0.0
    private var prev: Double = 0.0

    operator fun invoke(value: Double): Double {
        y = alpha * (y + value - this.prev)
        this.prev = value
        return y
    }
}
