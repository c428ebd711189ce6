/*
 * Max segment tree over WatchTick scores for leaves 0..segments inclusive. The tree is stored in a
 * heap array with root 1 and children 2i and 2i+1. Updates rewrite a leaf and then recompute its
 * ancestors. Queries combine the covered nodes through the file-level max.
 */
package com.solnolix.core.datastructure

class SegmentTree(private var segments: Int) {
    /**
     * Four times the leaf count gives enough room for this layout. Unset nodes hold a zero tick.
     */
    var data = Array(4 * (segments + 1)) { WatchTick(0.0, 0.0) }

    fun add(segment: Int, value: WatchTick) {
        add(1, 0, segments, segment, value)
    }

    /**
     * Descends to the leaf, then recomputes each parent from both children on the way back up.
     */
    fun add(index: Int, start: Int, end: Int, segment: Int, value: WatchTick) {
        if (start > segment || end < segment) return
        if (start == end) {
            data[index] = value
            return
        }
        val midPoint = (start + end) / 2
        add(2 * index, start, midPoint, segment, value)
        add(2 * index + 1, midPoint + 1, end, segment, value)
        data[index] = max(data[2 * index], data[2 * index + 1])
    }


    fun max(from: Int, to: Int): WatchTick {
        return this.max(1, 0, this.segments, from, to)
    }

    fun max(index: Int, start: Int, end: Int, from: Int, to: Int): WatchTick {
        if (from <= start && end <= to) {
            return this.data[index]
        }
        if (end < from || to < start) {
            // A node outside [from, to] contributes a zero-time, zero-score tick.
            return WatchTick(0.0, 0.0)
        }
        val midPoint = (start + end) / 2
        return max(max(2 * index, start, midPoint, from, to), max(2 * index + 1, midPoint + 1, end, from, to))
    }
}
