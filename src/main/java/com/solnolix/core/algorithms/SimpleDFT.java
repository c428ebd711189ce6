/*
 * Spectral routines: direct single-bin and full DFTs that return magnitudes normalised by length,
 * some rounded to three decimals, and recursive radix-2 FFTs over double arrays, ComplexNumber
 * lists and CircularArray samples. The fft_magnitude overloads either convert their input to
 * double[] or pass it straight on, run an fft, and turn each ComplexNumber into a value with
 * power(), mostly divided by the sample count. Optional window weights multiply each sample,
 * either at the FFT leaves or inside the DFT sums.
 */
package com.solnolix.core.algorithms;

import com.solnolix.core.complex.ComplexNumber;
import com.solnolix.core.datastructure.CircularArray;

import java.util.Arrays;
import java.util.List;

public class SimpleDFT {
    public static float[] dft(float[] arg_wave) {
        float[] f = new float[arg_wave.length];
        // Bin i has a period of length / i samples, and its magnitude lands in f[i - 1]; the last
        // slot, i = length, has a period of 1 sample and so matches the zero-frequency sum.
        for (int i = 1; i <= arg_wave.length; i++) {
            double real = 0;
            double imag = 0;
            double wavelength = ((double) arg_wave.length / i);
            for (int n = 0; n < arg_wave.length; n++) {
                real += arg_wave[n] * Math.cos(2 * Math.PI * n / wavelength);
                imag -= arg_wave[n] * Math.sin(2 * Math.PI * n / wavelength);
            }

            // Divides the magnitude by the length, then rounds to three decimals: 0.12345 becomes
            // round(123.45) / 1000 = 0.123.
            f[i - 1] = Math
                    .round(Math.sqrt(real * real + imag * imag) / arg_wave.length * 1000.0) / 1000.0F;
        }
        return f;
    }

    public static double[] fft_magnitude(List<Double> arg_wave) {
        double[] r = new double[arg_wave.size()];
        for (int i = 0; i < arg_wave.size(); i++) {
            r[i] = arg_wave.get(i);
        }
        // A null window means every sample is taken unweighted.
        return fft_magnitude(r, null);
    }

    public static double[] fft_magnitude(float[] arg_wave) {
        double[] r = new double[arg_wave.length];
        for (int i = 0; i < arg_wave.length; i++) {
            r[i] = arg_wave[i];
        }
        return fft_magnitude(r, null);
    }

    public static double[] fft_magnitude(int[] arg_wave) {
        double[] r = new double[arg_wave.length];
        for (int i = 0; i < arg_wave.length; i++) {
            r[i] = arg_wave[i];
        }
        return fft_magnitude(r, null);
    }

    /**
     * Transforms N samples beginning at start; the window index begins at 0, so w is read relative
     * to start.
     */
    public static double[] fft_magnitude(int start, int N, double[] arg_wave, double[] w) {
        ComplexNumber[] out =
                fft(arg_wave, start, 1, N, 0, w);
        final double[] magnitude = new double[out.length];
        for (int i = 0; i < out.length; i++) {
            magnitude[i] = out[i].power() / N;
        }
        return magnitude;
    }

    public static double[] fft_magnitude(double[] arg_wave, double[] w) {
        ComplexNumber[] out =
                fft(arg_wave, 0, 1, arg_wave.length, 0, w);
        final double[] magnitude = new double[out.length];
        for (int i = 0; i < out.length; i++) {
            magnitude[i] = out[i].power() / arg_wave.length;
        }
        return magnitude;
    }

    public static double[] fft_magnitude(List<ComplexNumber> data, int start, int N) {
        ComplexNumber[] out =
                fft(data, start, 1, N);
        final double[] magnitude = new double[out.length];
        for (int i = 0; i < out.length; i++) {
            magnitude[i] = out[i].power() / N;
        }
        return magnitude;
    }

    /**
     * Recursive radix-2 decimation in time over the samples data[start + m * step] for m below N.
     * N should be a power of two, since each level splits into two halves of N / 2. With start 0,
     * step 1 and N 4, the even call reads indices 0 and 2 and the odd call reads 1 and 3.
     */
    public static ComplexNumber[] fft(List<ComplexNumber> data, int start, int step, int N) {
        ComplexNumber[] y = new ComplexNumber[N];
        if (N == 1) {
            y[0] = data.get(start);
        } else {
            ComplexNumber[] evenOut =
                    fft(data, start, step * 2, N / 2);
            ComplexNumber[] oddOut =
                    fft(data, start + step, step * 2, N / 2);
            int j;
            for (j = 0; j < N / 2; j++) {
                ComplexNumber ce = evenOut[j];
                // The twiddle factor e^(-2πij/N) rotates the odd half before the butterfly, which
                // writes the sum to y[j] and the difference to y[j + N / 2].
                ComplexNumber co = (new ComplexNumber(0, -2 * j * Math.PI / N).exp()).multiply(oddOut[j]);
                y[j] = ce.add(co);
                y[j + N / 2] = ce.subtract(co);
            }
        }
        return y;
    }

    /**
     * A null window is replaced by all ones; unlike the other overloads, the power values are not
     * divided by the length.
     */
    public static double[] fft_magnitude(CircularArray inputRing, double[] w) {
        if (w == null) {
            w = new double[inputRing.getSize()];
            Arrays.fill(w, 1.0d);
        }
        ComplexNumber[] out =
                fft(inputRing, w, 0, 1, inputRing.getSize());
        final double[] magnitude = new double[out.length];
        for (int i = 0; i < out.length; i++) {
            magnitude[i] = out[i].power();
        }
        return magnitude;
    }

    public static ComplexNumber[] fft(CircularArray d, double[] w, int start, int step, int N) {
        ComplexNumber[] y = new ComplexNumber[N];
        if (N == 1) {
            // The weight index equals the sample index because the top call from fft_magnitude
            // starts at 0, and the leaves then reach each index in [0, N).
            y[0] = ComplexNumber.fromReal(d.get(start) * w[start]);
        } else {
            ComplexNumber[] evenOut =
                    fft(d, w, start, step * 2, N / 2);
            ComplexNumber[] oddOut =
                    fft(d, w, start + step, step * 2, N / 2);
            int j;
            for (j = 0; j < N / 2; j++) {
                ComplexNumber ce = evenOut[j];
                ComplexNumber co = (new ComplexNumber(0, -2 * j * Math.PI / N).exp()).multiply(oddOut[j]);
                y[j] = ce.add(co);
                y[j + N / 2] = ce.subtract(co);
            }
        }
        return y;
    }

    /**
     * windowIndex follows the sample's offset from the top-level start: the odd branch advances
     * both by step, so windowIndex stays equal to start minus the original start. For example,
     * with start 8 and N 4, the leaf for data[9] uses w[1].
     */
    public static ComplexNumber[] fft(double[] data, int start, int step, int N, int windowIndex, double[] w) {
        ComplexNumber[] y = new ComplexNumber[N];
        if (N == 1) {
            if (w == null) {
                y[0] = new ComplexNumber(data[start], 0);
            } else {
                y[0] = new ComplexNumber(data[start] * w[windowIndex], 0);
            }
        } else {
            ComplexNumber[] evenOut =
                    fft(data, start, step * 2, N / 2, windowIndex, w);
            ComplexNumber[] oddOut =
                    fft(data, start + step, step * 2, N / 2, windowIndex + step, w);
            int j;
            for (j = 0; j < N / 2; j++) {
                ComplexNumber ce = evenOut[j];
                ComplexNumber co = (new ComplexNumber(0, -2 * j * Math.PI / N)
                        .exp())
                        .multiply(oddOut[j]);
                y[j] = ce.add(co);
                y[j + N / 2] = ce.subtract(co);
            }
        }
        return y;
    }

    /**
     * Correlates the capture with one frequency whose period is lambda samples, weighting sample n
     * by window[n], so window must be at least as long; the result is normalised and rounded like
     * dft.
     */
    public static float dft_window(double[] windowCapture, float[] window, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < windowCapture.length; n++) {
            real += windowCapture[n] * Math.cos(2 * Math.PI * n / lambda) * window[n];
            imag -= windowCapture[n] * Math.sin(2 * Math.PI * n / lambda) * window[n];
        }

        return Math
                .round(Math.sqrt(real * real + imag * imag) / windowCapture.length * 1000.0) / 1000.0F;
    }

    public static float dft_window(float[] arg_wave, float[] window, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.length; n++) {
            real += arg_wave[n] * Math.cos(2 * Math.PI * n / lambda) * window[n];
            imag -= arg_wave[n] * Math.sin(2 * Math.PI * n / lambda) * window[n];
        }

        return Math
                .round(Math.sqrt(real * real + imag * imag) / arg_wave.length * 1000.0) / 1000.0F;
    }

    /**
     * The same single-frequency sum without weights; lambda is the period in samples, so lambda 4
     * tests a wave that repeats every four samples.
     */
    public static float dft(double[] arg_wave, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.length; n++) {
            real += arg_wave[n] * Math.cos(2 * Math.PI * n / lambda);
            imag -= arg_wave[n] * Math.sin(2 * Math.PI * n / lambda);
        }

        return Math
                .round(Math.sqrt(real * real + imag * imag) / arg_wave.length * 1000.0) / 1000.0F;
    }

    public static float dft(List<Double> arg_wave, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.size(); n++) {
            real += arg_wave.get(n) * Math.cos(2 * Math.PI * n / lambda);
            imag -= arg_wave.get(n) * Math.sin(2 * Math.PI * n / lambda);
        }

        return Math
                .round(Math.sqrt(real * real + imag * imag) / arg_wave.size() * 1000.0) / 1000.0F;
    }

    public static float dft(float[] arg_wave, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.length; n++) {
            real += arg_wave[n] * Math.cos(2 * Math.PI * n / lambda);
            imag -= arg_wave[n] * Math.sin(2 * Math.PI * n / lambda);
        }

        return Math
                .round(Math.sqrt(real * real + imag * imag) / arg_wave.length * 1000.0) / 1000.0F;
    }

    /**
     * Weighted variant for a CircularArray: w needs at least getSize() entries, and the result is
     * divided by the size but not rounded.
     */
    public static double dft(CircularArray arg_wave, double[] w, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.getSize(); n++) {
            real += arg_wave.get(n) * Math.cos(2 * Math.PI * n / lambda) * w[n];
            imag -= arg_wave.get(n) * Math.sin(2 * Math.PI * n / lambda) * w[n];
        }

        return Math.sqrt(real * real + imag * imag) / arg_wave.getSize();
    }

    public static double dft(CircularArray arg_wave, double lambda) {
        double real = 0;
        double imag = 0;
        for (int n = 0; n < arg_wave.getSize(); n++) {
            real += arg_wave.get(n) * Math.cos(2 * Math.PI * n / lambda);
            imag -= arg_wave.get(n) * Math.sin(2 * Math.PI * n / lambda);
        }

        // Returns the raw magnitude, with no division by the size and no rounding.
        return Math.sqrt(real * real + imag * imag);
    }

    public static void main(String[] args) {
    }
}
