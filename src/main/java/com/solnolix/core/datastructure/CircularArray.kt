/*
 * Fixed-capacity ring buffer of doubles that keeps a running sum, with statistics computed over
 * the whole buffer. Before the buffer fills, the empty slots hold 0.0 and take part in every
 * statistic. Indexed access is relative to the oldest slot, and detrend builds on linearRegression
 * through that ordering.
 */
package com.solnolix.core.datastructure

import kotlin.math.pow
import kotlin.math.sqrt

class CircularArray(val size: Int) {

    data class LinearRegressionResult(val a0: Double, var a1: Double) {
        fun evaluate(x: Double): Double {
            return a0 + x * a1
        }
    }

    /**
     * Counts every add ever made. The slot is found modulo size, so index also points at the
     * oldest element.
     */
    var index = 0
    var sum = 0.0
    var data = DoubleArray(size)

    fun add(value: Double) {
        // Removes the value about to be overwritten from the sum; an unused slot subtracts 0.0.
        this.sum -= this.data[this.index % this.size]
        this.data[this.index % this.size] = value
        this.sum += value
        this.index += 1
    }

    fun addAll(vararg values: Double) {
        values.forEach { value -> this.add(value) }
    }

    fun forEach(action: (Double) -> Unit) {
        for (i in 0 until size) {
            action(this[i])
        }
    }

    /**
     * With size 3 after adding 1,2,3,4, data is [4,2,3] and index is 4, so get(0) is data[1]=2.
     * Indices 0..2 then read 2,3,4, oldest first.
     */
    operator fun get(i: Int): Double {
        return this.data[(index + i) % this.size]
    }

    operator fun set(i: Int, value: Double) {
        this.data[(index + i) % this.size] = value
    }

    fun median(): Double {
        val temp = this.data.sortedArray()
        // For an even size this takes the upper middle; size 4 picks sorted index 2.
        val medianIndex = (this.size / 2.0).toInt()
        return temp[medianIndex]
    }

    fun mean(): Double {
        // Divides by capacity, not by the number of adds made.
        return this.sum / this.data.size
    }

    fun std(): Double {
        // Calculate the mean
        val mean = this.mean()

        // Calculate the variance
        var variance = 0.0
        // Population variance: the sum of squared deviations is divided by n, not n−1.
        this.data.forEach { i -> variance += (mean - i).pow(2) }
        variance /= this.data.size

        // The standard deviation is the square root of variance
        return sqrt(variance)
    }

    fun detrend(): CircularArray {
        val result = CircularArray(this.size)
        val regressionParams = this.linearRegression()
        (0 until this.size).forEach { i -> result.add(this[i] - regressionParams.evaluate(i.toDouble())) }
        return result
    }

    /**
     * Ordinary least squares with x = 0..size−1 in oldest-first order. For size 1, xDiff and the
     * denominator are both 0, so the slope is NaN.
     */
    fun linearRegression(): LinearRegressionResult {
        // Calculate the sums
        var sumX = 0.0
        var sumY = 0.0
        (0 until this.size).forEach { i ->
            sumX += i
            sumY += this[i]
        }

        // Calculate the means
        val meanX = sumX / this.size
        val meanY = sumY / this.size

        // Calculate the numerator and denominator for the slope
        var numerator = 0.0
        var denominator = 0.0
        for (i in 0 until this.size) {
            val xDiff = i - meanX
            numerator += xDiff * (this[i] - meanY)
            denominator += xDiff * xDiff
        }

        // Calculate the slope and intercept
        val slope = numerator / denominator
        val intercept = meanY - slope * meanX

        // Return the result
        return LinearRegressionResult(intercept, slope)
    }

    override fun toString(): String {
        var result = "["
        this.forEach { result += " $it," }
        result += "]"
        return result
    }
}
