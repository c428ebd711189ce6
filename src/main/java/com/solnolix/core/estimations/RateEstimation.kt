/*
 * Rate result with its validity flag and score distribution.
 */
package com.solnolix.core.estimations

class RateEstimation (
    var rate: Double,
    var validEstimation: Boolean = true,
    var scoreDistribution: DoubleArray = doubleArrayOf()
)
