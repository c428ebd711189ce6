package com.solnolix.core.algorithms

import com.solnolix.core.datastructure.CircularArray
import kotlin.math.log2

//TODO: does not work properly
class FFT(var n: Int) {
    lateinit var r: Array<DoubleArray>
    lateinit var i: Array<DoubleArray>

    init {
        // One scratch row per recursion level, each n long; for example, n = 8 gives 3 rows.
        val depth: Int = log2(n.toDouble()).toInt()
        r = Array(depth) {
            DoubleArray(n) { 0.0 }
        }
        i = Array(depth) {
            DoubleArray(n) { 0.0 }
        }
    }

    /**
     * Each call fills start until start + n of its depth row from the row one level deeper.
     */
    fun fft(data: CircularArray, start: Int = 0, step: Int = 1, n: Int = data.size, depth: Int = 0) {
        if (n == 1) {
            r[depth][start] = data.get(start)

        } else {
            val half = n / 2;
            fft(data, start, 2 * step, half, depth + 1);
            fft(data, start + step, 2 * step, half, depth + 1);
            for (k in 0 until half) {
                r[depth][start + k] = r[depth + 1][start + k];
                i[depth][start + k] = i[depth + 1][start + k];
                r[depth][start + k + half] = r[depth + 1][start + k];
                i[depth][start + k + half] = i[depth + 1][start + k];
            }
        }
    }
}
