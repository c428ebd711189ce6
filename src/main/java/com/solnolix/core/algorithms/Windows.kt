/*
 * Builds tapering weights for spectral analysis, either as index-to-weight functions or as
 * precomputed arrays of length n, matching the two window forms the Goertzel functions accept.
 */
package com.solnolix.core.algorithms

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

fun squareWindow(size: Int): (Int) -> Double {
    return { 1.0 }
}

fun squareWindowAsArray(n: Int): DoubleArray {
    val window = squareWindow(n)
    return  DoubleArray(n) { window(it) }
}

fun hannWindow(size: Int): (Int) -> Double {
    return {
        // sin² equals 0.5(1 − cos), so the weights rise from 0 at index 0 to 1 at the middle and
        // fall back to 0 at size − 1.
        val sine = sin(it * PI / (size - 1))
        sine * sine
    }
}

fun hammingWindow(n: Int): (Int) -> Double {
    return { t -> 0.54 - (1 - 0.54) * cos(2 * PI * t / (n - 1)) }
}

fun welchWindow(n: Int): (Int) -> Double {
    return { t ->
        val numerator = t - ((n-1) / 2.0)
        val denominator = ((n - 1) / 2.0)
        1 - (numerator / denominator).pow(2)
    }
}

fun flatTopWindow(n: Int): (Int) -> Double {
    // currently the same as the square window
    return { 1.0 }
}

fun flatTopWindowAsArray(n: Int): DoubleArray {
    val window = flatTopWindow(n)
    return  DoubleArray(n) { window(it) }
}

fun hammingWindowAsArray(n: Int): DoubleArray {
    val window = hammingWindow(n)
    return  DoubleArray(n) { window(it) }
}

fun welchWindowAsArray(n: Int): DoubleArray {
    val window = welchWindow(n)
    return  DoubleArray(n) { window(it) }
}

fun cosAsArray(n: Int) : DoubleArray {
    // Spans two full periods over n − 1 steps, shifted by π so it starts at −1: for n = 5, index 0
    // gives −1 and index 1 gives 1.
    return DoubleArray(n) { cos(2*PI * it / (0.5 * (n - 1)) + PI)}
}

fun triangularWindowAsArray(n: Int): DoubleArray{
    // For n = 4, i = 2 gives 1 and i = 0 gives 1 − 2/2.5 = 0.2, so the ends never reach zero.
    return DoubleArray(n){ i -> 1- abs((i - (n/2.0)) / ((n+1)/2.0))}
}

fun blackHarrisAsArray(n: Int): DoubleArray{
    val a = doubleArrayOf(0.35875, 0.48829, 0.14128, 0.01168)
    // An alternating-sign sum of four cosine terms at one, two and three periods over n − 1
    // samples.
    return DoubleArray(n){ i -> a[0] - (a[1] * cos((2.0 * PI * i)/(n - 1))) + (a[2] * cos((4 * PI * i)/(n - 1))) - (a[3] * cos((6 * PI * i)/(n - 1)))}
}
