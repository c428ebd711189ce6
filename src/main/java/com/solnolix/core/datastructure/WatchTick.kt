/*
 * Holds a time with its score, compared by value.
 */
package com.solnolix.core.datastructure

data class WatchTick(val time: Double, val score: Double)
