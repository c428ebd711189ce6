/*
 * Pure helpers on DFT amplitude arrays: one spreads values with a Hamming window, the other cuts a
 * fixed-width slice around a tick out of a circular DFT history.
 */
@file:JvmName("AmplitudeSampleKt")

package com.solnolix.core.detectionalgorithms

import com.solnolix.core.algorithms.hammingWindowAsArray
import com.solnolix.core.datastructure.CircularArray

fun smoothAmplitude(amplitudeSample: DoubleArray): DoubleArray {
    val newArray = DoubleArray(amplitudeSample.size)

    val winSize = 10
    val filter = hammingWindowAsArray(winSize)

    // Stops filter.size positions before the end so that j + i stays inside the array; trailing
    // entries only receive contributions from earlier j.
    for (j in 0..newArray.size - filter.size - 1) {

        for (i in 0..filter.size - 1) {
            newArray[j + i] += amplitudeSample[j] * filter[i]
        }
    }

    return newArray
}

// Takes 600 DFT values around the tick; positions outside the history stay 0
fun extractAmplitudeSample(lastDFT: CircularArray, tickIndex: Int, lastIndex: Int): DoubleArray {
    // Converts the sample distance between tick and latest sample into DFT entries by integer
    // division by 8, e.g. 8000 - 4000 gives 500.
    val delay = (lastIndex - tickIndex) / 8

    val amplitudeSample = DoubleArray(600)
    for (i in 0..amplitudeSample.size - 1) {
        // With size 10000 and delay 500, i runs over indexes 9200..9799, so the tick lands at i =
        // 300.
        val index = lastDFT.size - delay - 300 + i

        if (index >= 0 && index < lastDFT.size) amplitudeSample[i] = lastDFT.get(index)
    }

    return amplitudeSample
}
