/*
 * Turns sampled signals into spectral magnitudes, either by direct DFT sums at a chosen period or
 * by a recursive radix-2 FFT. The fft_magnitude overloads copy their input into a double array, or
 * pass a list or circular list straight to one of three recursive fft methods. They then turn each
 * ComplexNumber bin into a magnitude with power(), dividing by the sample count in all but the
 * DoubleCircularList overload. The dft and dft_window overloads correlate the whole input with one
 * cosine and one negated sine of a given period in samples. Every method is static and no state is
 * shared.
 */
package com.solnolix.lib.dft;

import com.solnolix.lib.complex.ComplexNumber;
import com.solnolix.lib.datastructure.CircularArray;
import com.solnolix.lib.datastructure.DoubleCircularList;

import java.util.Arrays;
import java.util.List;

public class SimpleDFT {
    /**
     * Produces one bin for each k from 1 to N, with value = N/k as the period, so the angle is
     * 2πnk/N. For k = N the angle is a multiple of 2π, so the last entry is the plain sum divided
     * by N. An empty input returns an empty array.
     */
    public static float[] dft(float[] wave) {
        float[] result = new float[wave.length];
        for (int k = 1; k <= wave.length; ++k) {
            double w = k;
            double value = wave.length / w;
            double sum_cos = 0;
            double sum_sin = 0;
            for (int n = 0; n < wave.length; ++n) {
                sum_cos += wave[n] * Math.cos(2 * Math.PI * n / value);
                sum_sin += wave[n] * -Math.sin(2 * Math.PI * n / value);
            }
            double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
            // Rounds to three decimals: 0.12345 × 1000 = 123.45 rounds to 123 and is stored as
            // 0.123.
            result[k-1] = (float) Math.round((power/wave.length)*1000)/1000.0f;
        }
        return result;
    }

    /**
     * Unboxes into a double array, so a null element throws NullPointerException.
     */
    public static double[] fft_magnitude(List<Double> xa) {
        double[] data = new double[xa.size()];
        for(int i = 0;i < xa.size();i ++) {
            data[i] = xa.get(i);
        }
        return fft_magnitude(data, null);
    }

    /**
     * The transform runs from index 0 with window offset 0, so window[i] weights xa[i], and a null
     * window leaves samples unweighted. The halving recursion expects a power-of-two length.
     */
    public static double[] fft_magnitude(double[] xa, double[] window) {
        ComplexNumber[] complex = fft(xa, 0, 1, xa.length, 0, window);
        double[] result = new double[complex.length];
        for(int i = 0; i < complex.length;i ++){
            result[i] = complex[i].power()/xa.length;
        }
        return result;
    }

    public static double[] fft_magnitude(float[] xa) {
        double[] data = new double[xa.length];
        for(int i = 0;i < xa.length;i ++) {
            data[i] = xa[i];
        }
        return fft_magnitude(data, null);
    }

    public static double[] fft_magnitude(int[] xa) {
        double[] data = new double[xa.length];
        for(int i = 0;i < xa.length;i ++) {
            data[i] = xa[i];
        }
        return fft_magnitude(data, null);
    }

    /**
     * Scales by size rather than by the list length, so a segment of a longer list can be
     * analysed.
     */
    public static double[] fft_magnitude(List<ComplexNumber> xa, int start, int size) {
        ComplexNumber[] complex = fft(xa, start, 1, size);
        double[] result = new double[complex.length];
        for(int i = 0; i < complex.length;i ++){
            result[i] = complex[i].power()/size;
        }
        return result;
    }

    /**
     * The window offset starts at 0 while the samples start at start, so window[j] weights
     * xa[start + j].
     */
    public static double[] fft_magnitude(int start, int size, double[] xa, double[] window) {
        ComplexNumber[] complex = fft(xa, start, 1, size, 0, window);
        double[] result = new double[complex.length];
        for(int i = 0; i < complex.length;i ++){
            result[i] = complex[i].power()/size;
        }
        return result;
    }

    /**
     * Decimation in time: the even call reads start, start+2·interval, … and the odd call reads
     * start+interval, …, each with doubled stride and half the size. Size 8 splits 8→4→2→1, and a
     * single element is its own transform.
     */
    public static ComplexNumber[] fft(List<ComplexNumber> xa, int start, int interval, int size) {

        ComplexNumber[] result = new ComplexNumber[size];

        if (size == 1) {
            result[0] = xa.get(start);
            return result;
        }

        // fft
        ComplexNumber[] even = fft(xa, start, interval * 2, size / 2);
        ComplexNumber[] odd = fft(xa, start + interval, interval * 2, size / 2);
        for (int n = 0; n < size / 2; ++n) {
            ComplexNumber buf_even = even[n];
            // Rotates the odd half's n-th bin by exp of the imaginary angle -2πn/size. Bin n +
            // size/2 then takes the difference, because its rotation is the negative of bin n's.
            ComplexNumber buf_odd = new ComplexNumber(0, -2 * Math.PI * n / size).exp().multiply(odd[n]);
            result[n] = buf_even.add(buf_odd);
            result[n + size / 2] = buf_even.substract(buf_odd);
        }
        return result;
    }

    /**
     * A null window becomes all ones, sized to the list.
     */
    public static double[] fft_magnitude(DoubleCircularList xa, double[] window_buf) {
        if(window_buf == null) {
            window_buf = new double[xa.size()];
            Arrays.fill(window_buf, 1.0);
        }

        ComplexNumber[] complex = fft(xa, window_buf, 0, 1, xa.size());
        double[] result = new double[complex.length];
        for(int i = 0; i < complex.length;i ++){
            result[i] = complex[i].power();
        }
        return result;
    }

    /**
     * Each leaf multiplies the sample by window_buf at the same absolute index, so window_buf must
     * cover every index reached.
     */
    public static ComplexNumber[] fft(DoubleCircularList xa, double[] window_buf, int start, int interval, int size) {

        ComplexNumber[] result = new ComplexNumber[size];

        if (size == 1) {
            result[0] = ComplexNumber.fromReal(xa.get(start)*window_buf[start]);
            return result;
        }

        // fft
        ComplexNumber[] even = fft(xa, window_buf, start, interval * 2, size / 2);
        ComplexNumber[] odd = fft(xa, window_buf, start + interval, interval * 2, size / 2);
        for (int n = 0; n < size / 2; ++n) {
            ComplexNumber buf_even = even[n];
            ComplexNumber buf_odd = new ComplexNumber(0, -2 * Math.PI * n / size).exp().multiply(odd[n]);
            result[n] = buf_even.add(buf_odd);
            result[n + size / 2] = buf_even.substract(buf_odd);
        }
        return result;
    }

    /**
     * window_offset moves exactly as start does: the even branch keeps it and the odd branch adds
     * interval. As a result, at a leaf it equals the sample's position relative to the analysed
     * segment.
     */
    public static ComplexNumber[] fft(double[] xa, int start, int interval, int size, int window_offset, double[] window_buf) {

        ComplexNumber[] result = new ComplexNumber[size];

        if (size == 1) {
            if(window_buf == null) {
                result[0] = new ComplexNumber(xa[start],0);
            } else {
                result[0] = new ComplexNumber(xa[start]*window_buf[window_offset],0);
            }
            return result;
        }

        // fft
        ComplexNumber[] even = fft(xa, start, interval * 2, size / 2, window_offset, window_buf);
        ComplexNumber[] odd = fft(xa, start + interval, interval * 2, size / 2, window_offset + interval, window_buf);
        for (int n = 0; n < size / 2; ++n) {
            ComplexNumber buf_even = even[n];
            ComplexNumber buf_odd = new ComplexNumber(0, -2 * Math.PI * n / size).exp().multiply(odd[n]);
            result[n] = buf_even.add(buf_odd);
            result[n + size / 2] = buf_even.substract(buf_odd);
        }
        return result;
    }

    /**
     * Computes a single DFT bin at a period of value samples, with window holding at least
     * wave.length weights. For example, value = 10 advances the angle 36° per sample. An empty
     * wave gives 0/0 = NaN, and Math.round(NaN) is 0, so it returns 0.
     */
    public static float dft_window(double[] wave, float[] window, double value) {
        double sum_cos = 0;
        double sum_sin = 0;
        for (int n = 0; n < wave.length; ++n) {
            sum_cos += wave[n] * Math.cos(2 * Math.PI * n / value) * window[n];
            sum_sin += wave[n] * -Math.sin(2 * Math.PI * n / value) * window[n];
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        float result = (float) Math.round((power/wave.length)*1000)/1000.0f;
        return result;
    }

    public static float dft_window(float[] wave, float[] window, double value) {
        double sum_cos = 0;
        double sum_sin = 0;
        for (int n = 0; n < wave.length; ++n) {
            sum_cos += wave[n] * Math.cos(2 * Math.PI * n / value) * window[n];
            sum_sin += wave[n] * -Math.sin(2 * Math.PI * n / value) * window[n];
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        float result = (float) Math.round((power/wave.length)*1000)/1000.0f;
        return result;
    }

    public static float dft(double[] wave, double value) {
        double sum_cos = 0;
        double sum_sin = 0;
        for (int n = 0; n < wave.length; ++n) {
            sum_cos += wave[n] * Math.cos(2 * Math.PI * n / value);
            sum_sin += wave[n] * -Math.sin(2 * Math.PI * n / value);
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        float result = (float) Math.round((power / wave.length) * 1000) / 1000.0f;
        return result;
    }

    /**
     * Each element is unboxed on get.
     */
    public static float dft(List<Double> wave, double value) {
        double sum_cos = 0;
        double sum_sin = 0;
        for (int n = 0; n < wave.size(); ++n) {
            sum_cos += wave.get(n) * Math.cos(2 * Math.PI * n / value);
            sum_sin += wave.get(n) * -Math.sin(2 * Math.PI * n / value);
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        float result = (float) Math.round((power / wave.size()) * 1000) / 1000.0f;
        return result;
    }

    public static float dft(float[] wave, double value) {
        double sum_cos = 0;
        double sum_sin = 0;
        for (int n = 0; n < wave.length; ++n) {
            sum_cos += wave[n] * Math.cos(2 * Math.PI * n / value);
            sum_sin += wave[n] * -Math.sin(2 * Math.PI * n / value);
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        float result = (float) Math.round((power/wave.length)*1000)/1000.0f;
        return result;
    }

    /**
     * Returns a double divided by waves.size() and not rounded; window[i] pairs with waves.get(i).
     */
    public static double dft(CircularArray<Float> waves, double[] window, double wavelength) {
        double sum_cos = 0;
        double sum_sin = 0;
        for(int i=0;i< waves.size();i++) {
            sum_cos += waves.get(i) * Math.cos(2 * Math.PI * i / wavelength)*window[i];
            sum_sin += waves.get(i) * -Math.sin(2 * Math.PI * i / wavelength)*window[i];
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        return power / waves.size();
    }

    /**
     * Returns the raw magnitude, with no division by size and no rounding.
     */
    public static double dft(CircularArray<Float> waves,double wavelength) {
        double sum_cos = 0;
        double sum_sin = 0;
        for(int i=0;i< waves.size();i++) {
            sum_cos += waves.get(i) * Math.cos(2 * Math.PI * i / wavelength);
            sum_sin += waves.get(i) * -Math.sin(2 * Math.PI * i / wavelength);
        }
        double power = Math.sqrt((sum_cos * sum_cos) + (sum_sin * sum_sin));
        return power;
    }

    public static void main(String[] args) {

    }
}
