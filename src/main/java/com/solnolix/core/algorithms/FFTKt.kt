/*
 * Computes discrete Fourier transforms of a CircularArray with recursive radix-2 decimation in
 * time, applying a window to each sample at the leaves. Each recursive overload splits its strided
 * sequence into even and odd halves, transforms each half, and merges them with twiddle factors.
 * The two overloads take the window either as a function of sample index or as a precomputed
 * DoubleArray. The extension and magnitude helpers start the recursion over the whole array and
 * map the complex spectrum to magnitudes. Halving assumes a length that is a power of two.
 */
@file:JvmName("FFTKt")

package com.solnolix.core.algorithms

import com.solnolix.core.complex.Complex
import com.solnolix.core.datastructure.CircularArray
import kotlin.math.PI

fun CircularArray.fft(window: (n: Int) -> Double = squareWindow(size)): Array<Complex> {
    return fft(this, 0, 1, size, window)
}

// Recursive radix-2 FFT over every step-th sample starting at start
fun fft(
    data: CircularArray, start: Int = 0, step: Int = 1, N: Int = data.size,
    window: (n: Int) -> Double = squareWindow(data.size)
): Array<Complex> {
    // Both branches overwrite every slot, so these initial values are never read.
    val result = Array(N, { i -> Complex(i.toDouble(), 0.0) })

    if (N == 1)
        // The window is indexed by start, the sample's absolute position in data, so weights
        // follow the original order and not the shuffled recursion order.
        result[0] = Complex(data.get(start) * window(start))
    else {
        val even = fft(data, start, step * 2, N / 2, window)
        val odd = fft(data, start + step, step * 2, N / 2, window)


        for (k in 0 until N / 2) {
            // The twiddle is e^(-2πik/N); for example, N = 4 and k = 1 gives -i.
            val twiddled = Complex(0.0, k * (-2 * PI) / N).exp().times(odd[k])
            result[k] = even[k].plus(twiddled)
            // Because e^(-2πi(k+N/2)/N) is the negated twiddle, the upper half reuses the same
            // product with its sign flipped.
            result[k + N / 2] = even[k].minus(twiddled)
        }
    }
    return result
}

fun CircularArray.fft(window: DoubleArray): Array<Complex> {
    return fft(this, 0, 1, size, window)
}

// Recursive radix-2 FFT over every step-th sample starting at start
fun fft(
    data: CircularArray, start: Int = 0, step: Int = 1, N: Int = data.size,
    window: DoubleArray
): Array<Complex> {
    val result = Array(N, { i -> Complex(i.toDouble(), 0.0) })

    if (N == 1)
        result[0] = Complex(data.get(start) * window[start])
    else {
        val even = fft(data, start, step * 2, N / 2, window)
        val odd = fft(data, start + step, step * 2, N / 2, window)


        for (k in 0 until N / 2) {
            val twiddled = Complex(0.0, k * (-2 * PI) / N).exp().times(odd[k])
            result[k] = even[k].plus(twiddled)
            result[k + N / 2] = even[k].minus(twiddled)
        }
    }
    return result
}

fun CircularArray.fftMagnitude(window: DoubleArray): DoubleArray {
    return fft(this, 0, 1, size, window).map {
        it.magnitude()
    }.toDoubleArray()
}

fun CircularArray.fft_magnitude(window: (n: Int) -> Double = squareWindow(size)): Array<Double> {
    return fft(this, 0, 1, size, window).map {
        it.magnitude()
    }.toTypedArray()
}

fun fftMagnitude(
    data: DoubleArray,
    window: (n: Int) -> Double = squareWindow(data.size)
): DoubleArray {
    return fft(CircularArray(data), window = window).map {
        // Dividing by the length makes bin 0 the mean of the windowed samples.
        it.magnitude() / data.size
    }.toDoubleArray()
}
