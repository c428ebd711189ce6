@file:JvmName("SegmentTreeKt")

package com.solnolix.core.datastructure

/**
 * Picks the tick with the higher score; on a tie it returns b.
 */
fun max(a: WatchTick, b: WatchTick): WatchTick {
    return if (a.score > b.score) {
        a
    } else {
        b
    }
}
