package com.solnolix.core.algorithms

import com.solnolix.core.complex.Complex
import com.solnolix.core.datastructure.CircularArray
import kotlin.math.PI
import kotlin.math.log2

class FFT(var n: Int) {
    lateinit var r: Array<DoubleArray>
    lateinit var i: Array<DoubleArray>

    init {
        // One scratch row per recursion level, leaves included, each n long; for example, n = 8
        // gives 4 rows.
        val depth: Int = log2(n.toDouble()).toInt() + 1
        r = Array(depth) {
            DoubleArray(n) { 0.0 }
        }
        i = Array(depth) {
            DoubleArray(n) { 0.0 }
        }
    }

    /**
     * Each call fills n slots of its depth row, every step-th from start, from the row one level
     * deeper; row 0 then holds the spectrum in order.
     */
    fun fft(data: CircularArray, start: Int = 0, step: Int = 1, n: Int = data.size, depth: Int = 0) {
        if (n == 1) {
            r[depth][start] = data.get(start)

        } else {
            val half = n / 2;
            fft(data, start, 2 * step, half, depth + 1);
            fft(data, start + step, 2 * step, half, depth + 1);
            for (k in 0 until half) {
                val even = Complex(r[depth + 1][start + 2 * k * step], i[depth + 1][start + 2 * k * step])
                val odd = Complex(0.0, k * (-2 * PI) / n).exp() * Complex(r[depth + 1][start + (2 * k + 1) * step], i[depth + 1][start + (2 * k + 1) * step])
                r[depth][start + k * step] = (even + odd).real;
                i[depth][start + k * step] = (even + odd).img;
                r[depth][start + (k + half) * step] = (even - odd).real;
                i[depth][start + (k + half) * step] = (even - odd).img;
            }
        }
    }
}
