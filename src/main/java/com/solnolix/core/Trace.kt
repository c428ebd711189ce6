/*
 * Records ticks with their bph and compensation; only timestamp has no default, so every caller
 * must supply it.
 */
package com.solnolix.core

import com.solnolix.core.datastructure.WatchTicks

data class Trace(
    var compensation: Int = 0,
    var ticks: WatchTicks = WatchTicks(),
    var bph: Int = 0,
    var timestamp: Long
) {

}
