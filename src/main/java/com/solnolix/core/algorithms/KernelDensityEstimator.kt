/*
 * Estimates the density at x by averaging a kernel over the scaled distances (x − sample)/h. kde
 * also divides by h, so its estimate integrates to one; custom_kde leaves out that division.
 */
package com.solnolix.core.algorithms

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sqrt

fun custom_kde(x: Double, data: List<Double>, h: Double = 1.0, kernel: (Double) -> Double = ::gaussian) : Double{
    var sum =0.0
    for (i in data){
        sum +=kernel((x-i)/h)
    }
    // Empty data gives 0.0/0, which is NaN.
    return sum / (data.size)
}

fun kde(x: Double, data: List<Double>, h: Double = 1.0, kernel: (Double) -> Double = ::gaussian) : Double {
    var sum = 0.0
    for (i in data){
        sum += kernel((x-i)/h)
    }
    return sum/(h * (data.size))
}

fun gaussian(u:Double): Double{
    return (exp(-(u*u) / 2.0) / sqrt(2*PI))
}

fun epanechnikov(u: Double): Double{
    return if (abs(u) <= 1) (3 * (1 - u * u) / 4.0) else 0.0
}
