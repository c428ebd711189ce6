/*
 * Fixed-window ring buffer whose statistics all run over the full window. Slots not yet written
 * keep 0.0. Order of insertion is lost, because every statistic except sum sorts or averages a
 * copy.
 */
package com.solnolix.core.datastructure

class RollingStats(var window: Int) {
    var index: Int = 0
    var data = DoubleArray(window)

    fun copy(): DoubleArray {
        val a = DoubleArray(window)
        for (i in 0 until window) {
            a[i] = data[i]
        }
        return a
    }

    /**
     * Overwrites the oldest slot and wraps index back to 0 after window adds.
     */
    fun add(value: Double) {
        data[index] = value
        index = (index + 1) % window
    }


    fun max(): Double {
        return this.copy().max()
    }

    fun median(): Double {
        val temp = this.copy().sorted()
        val medianIndex = (temp.size / 2.0).toInt()
        return temp[medianIndex]
    }

    fun sum(): Double {
        return this.data.sum()
    }

    fun p(p: Double): Double {
        val temp = this.copy().sorted()
        // The rank is floor(size·p), so p must be in [0,1); for example, window 10 and p 0.9 take
        // sorted index 9.
        val medianIndex = (temp.size * p).toInt()
        return temp[medianIndex]
    }

    fun mean(): Double {
        return this.copy().average()
    }

    fun coreMean(): Double {
        val sortedCopy = this.copy().sorted()
        // Trims a quarter from each end. With window 8, quarter is 2, so indices 2..5 are averaged
        // over 4 values.
        val quarter = (sortedCopy.size / 4.0).toInt()

        // this is inclusive
        val start = quarter
        val end = sortedCopy.size - 1 - quarter

        var sum = 0.0
        for (i in start..end) {
            sum += sortedCopy[i]
        }

        // Inclusive range length
        return sum / (end - start + 1)
    }

    fun coreMean(padding: Int): Double {
        // skips `padding` values at each end of the sorted copy
        val sortedCopy = this.copy().sorted()

        // With window 5 and padding 1, the range is 1..3. If padding leaves no values, the sum and
        // range are both 0, giving NaN.
        val end = sortedCopy.size - (padding + 1)

        var sum = 0.0
        var range = 0.0
        for (i in padding..end) {
            sum += sortedCopy[i]
            range += 1.0
        }
        return sum / range
    }
}
