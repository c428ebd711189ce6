/*
 * Exponential smoothing: each input moves the state by alpha times the gap between the input and
 * the state.
 */
package com.solnolix.core.datastructure

class LowPassFilter(var alpha: Double = 0.5, var currentValue: Double = 0.0) {

    operator fun invoke(value: Double): Double {
        this.currentValue += alpha * (value - currentValue)
        return this.currentValue
    }

    /**
     * Same update as invoke, but returns this so calls can be chained.
     */
    fun next(value: Double): LowPassFilter {
        this.currentValue += alpha * (value - currentValue)
        return this
    }
}
