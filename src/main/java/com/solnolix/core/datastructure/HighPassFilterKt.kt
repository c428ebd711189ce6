/*
 * Runs one fresh filter over the array, in order, into a new array of the same length.
 */
@file:JvmName("HighPassFilterKt")

package com.solnolix.core.datastructure

fun DoubleArray.highPassFilter(alpha: Double): DoubleArray {
    val hpa = HighPassFilterAlpha(alpha)
    val resultList = DoubleArray(size) { 0.0 }
    for (i in resultList.indices) {
        resultList[i] = hpa(this[i])
    }
    return resultList
}
