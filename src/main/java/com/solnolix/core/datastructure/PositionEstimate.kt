/*
 * Pairs an optional chosen tick with the sample it came from.
 */
package com.solnolix.core.datastructure

data class PositionEstimate(val estimation: WatchTick?, var sample: WatchTicks)
