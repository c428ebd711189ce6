/*
 * Computes the magnitude of one DFT bin, the frequency bin/bins cycles per sample, using the
 * Goertzel recurrence. The two goertzelMagnitude overloads pass each windowed sample to a new
 * GoertzelAlgorithm and read magnitude() once at the end. The Fast variants inline the recurrence
 * and take the window either as an index function or as a precomputed array. The NoWindow variant
 * applies no weights and reads only the newest bins samples.
 */
package com.solnolix.core.algorithms

import com.solnolix.core.datastructure.CircularArray
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * The default window weights every sample 1.0, so the samples are used unchanged.
 */
fun goertzelMagnitude(
    data: CircularArray,
    bin: Int,
    bins: Int,
    window: (Int) -> Double =  squareWindow(data.size)
): Double {
    val algo = GoertzelAlgorithm(bin, bins)
    for(i in 0 until data.size)
        algo.add(window(i) * data[i] )


    return algo.magnitude()
}

fun goertzelMagnitude(
    data: Array<Double>,
    bin: Int,
    bins: Int,
    window: (Int) -> Double =  squareWindow(data.size)
): Double {
    val algo = GoertzelAlgorithm(bin, bins)
    for(i in data.indices)
        algo.add(window(i) * data[i] )

    return algo.magnitude()
}

fun goertzelMagnitudeFast(
    data: Array<Double>,
    bin: Int,
    bins: Int,
    window: (Int) -> Double =  squareWindow(data.size)
): Double {
    // For example, bin 10 of bins 100 gives omega 0.2π and coefficient 2cos(0.2π) ≈ 1.618.
    val omega = (2 * PI / bins) * bin

    val cosine = cos(omega)
    val coefficient = 2.0 * cosine
    var q0 = 0.0
    var q1 = 0.0
    var q2 = 0.0
    for(i in data.indices) {
        //a new real sample:
        q0 = coefficient * q1 - q2 + data[i] * window(i)
        q2 = q1
        q1 = q0
    }
    //after n real samples
    val magnitudeSquared = q1 * q1 + q2 * q2 - q1 * q2 * coefficient
    val magnitude = sqrt(magnitudeSquared)
    return magnitude
}

fun goertzelMagnitudeFast(
    data: CircularArray,
    bin: Int,
    bins: Int,
    window: DoubleArray
): Double {
    val omega = (2 * PI / bins) * bin
    val timeSize = data.size

    val cosine = cos(omega)
    val coefficient = 2.0 * cosine
    var q0 = 0.0
    var q1 = 0.0
    var q2 = 0.0
    for(i in 0 until timeSize) {
        // window needs at least data.size entries, otherwise indexing throws.
        q0 = coefficient * q1 - q2 + window[i] * data[i]
        q2 = q1
        q1 = q0
    }
    //after n real samples
    val magnitudeSquared = (q1 * q1 + q2 * q2 - q1 * q2 * coefficient + 0.00001)
    // The 0.00001 added above raises the result even for silent input: all zeros give
    // sqrt(0.00001) ≈ 0.0032 rather than 0.
    val magnitude = sqrt(magnitudeSquared)
    return magnitude
}

fun goertzelMagnitudeFastNoWindow(data: CircularArray, bin: Int, bins: Int): Double {
    val omega = (2 * PI / bins) * bin

    // Here bins is both the DFT length and the sample count, so bin counts whole cycles over the
    // last bins samples.
    val timeSize = data.size
    val cosine = cos(omega)
    val coefficient = 2.0 * cosine
    var q0 = 0.0
    var q1 = 0.0
    var q2 = 0.0
    // only the last `bins` samples are used
    for(i in (timeSize - bins) until timeSize) {
        q0 = coefficient * q1 - q2 + data[i]
        q2 = q1
        q1 = q0
    }
    //after n real samples
    val magnitudeSquared = (q1 * q1 + q2 * q2 - q1 * q2 * coefficient)
    val magnitude = sqrt(magnitudeSquared)
    return magnitude
}
