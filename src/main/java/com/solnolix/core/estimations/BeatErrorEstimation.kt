/*
 * Holds a beat error that prints with one decimal when valid and as "-" otherwise.
 */
package com.solnolix.core.estimations

class BeatErrorEstimation(
    var beatError: Double,
    var validEstimation: Boolean,
    var scoreDistribution: DoubleArray = DoubleArray(0)
) {

    override fun toString(): String {
        return if (validEstimation)
            "%2.1f".format(beatError)
        else
            "-"
    }
}
