/*
 * Runs one new HighPassFilterAlpha over the samples in order and writes the outputs to a new array
 * of the same size, leaving the input unchanged.
 */
package com.solnolix.core.algorithms

fun DoubleArray.highPassFilter(alpha: Double): DoubleArray {
    val filter = HighPassFilterAlpha(alpha)
    val arr = DoubleArray(this.size)
    for (i in arr.indices) arr[i] = 0.0
    for (i in this.indices) {
        //hp filter
        arr[i] = filter(this[i])
    }

    return arr
}
