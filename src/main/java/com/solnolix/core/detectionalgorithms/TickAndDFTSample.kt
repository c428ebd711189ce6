/*
 * Pairs a tick with a sample array and a mutable integer correction.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.datastructure.WatchTick

data class TickAndDFTSample(
    val tick: WatchTick,
    val sample: DoubleArray,
    var correction: Int
)
