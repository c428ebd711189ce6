/*
 * Builds ring buffers that are filled in input order, so each final index wraps to 0 and get(i)
 * returns the i-th input.
 */
@file:JvmName("CircularArrayKt")

package com.solnolix.core.datastructure

fun CircularArray(d: DoubleArray): CircularArray {
    val result = CircularArray(d.size)
    d.forEach { result.add(it) }
    return result
}

fun CircularArray(d: Array<Double>): CircularArray {
    val result = CircularArray(d.size)
    d.forEach { result.add(it) }
    return result
}

fun List<Number>.toCircularArray(): CircularArray {
    val result = CircularArray(this.size)
    this.forEach { result.add(it.toDouble()) }
    return result
}
