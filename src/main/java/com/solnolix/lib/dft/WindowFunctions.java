/*
 * Builds taper arrays of a given length for weighting samples before a DFT, plus one helper that
 * applies a Hann taper to a wave directly. Each result depends only on the arguments. Size 1 makes
 * the (size - 1) denominators zero, which yields NaN in the formulas that divide by them.
 */
package com.solnolix.lib.dft;

import java.util.Arrays;

public class WindowFunctions {
    public static float[] hann_window(int size) {
        float[] result = new float[size];
        for(int i=0;i < size;i++) {
            // Uses the sin² form of Hann: size 5 gives 0, 0.5, 1, 0.5, 0.
            result[i] = (float)Math.sin( (i * Math.PI ) / (size - 1) );
            result[i] = result[i]*result[i];
        }
        return result;
    }

    public static float[] hann_window(int size, float value) {
        float[] result = new float[size];
        for(int i=0;i < size;i++) {
            result[i] = (float)Math.sin( (i * Math.PI ) / (size - 1) );
            result[i] = result[i]*result[i]*value;
        }
        return result;
    }

    public static double[] cos(int size) {
        double[] result = new double[size];
        for(int i=0;i < size;i++) {
            // inner runs from 0 to 2, so the angle spans two full cycles starting at π; size 5
            // gives -1, 1, -1, 1, -1.
            double inner = i/ ((size - 1)*0.5);
            result[i] = Math.cos( 2*Math.PI*inner + Math.PI );
        }
        return result;
    }

    public static double[] hann_window_double(double[] wave) {
        double[] window = hann_window_double(wave.length);
        for(int i=0;i<wave.length;i++) {
            window[i] = window[i]*wave[i];
        }
        return window;
    }

    public static double[] hann_window_double(int size) {
        double[] result = new double[size];
        for(int i=0;i < size;i++) {
            // Computed and squared in float, so values carry float precision despite the double
            // array.
            float value = (float)Math.sin( (i * Math.PI ) / (size - 1) );
            result[i] = value*value;
        }
        return result;
    }

    public static double[] black_harris_window(int size) {
        // Four-term Blackman–Harris coefficients; at i = 0 they sum to 0.35875 - 0.48829 + 0.14128
        // - 0.01168 = 0.00006.
        double[] params = new double[]{0.35875,0.48829,0.14128,0.01168};
        double[] result = new double[size];
        for(int i=0;i < size;i++) {
            result[i] =  params[0] - params[1] * Math.cos( 2 * Math.PI * i / (double) (size - 1) )
                    + params[2] * Math.cos( 4 * Math.PI * i / (double) (size - 1) )
                    - params[3] * Math.cos( 6 * Math.PI * i / (double) (size - 1) );
        }
        return result;
    }

    public static double[] triangular_windows(int size) {
        double[] result = new double[size];
        for (int i = 0; i < size; i++) {
            // The peak sits at i = size/2; size 4 gives 0.2, 0.6, 1.0, 0.6.
            result[i] = 1.0 - Math.abs((i-(double)(size)/2)/((double)(size+1)/2));
        }
        return result;
    }

    public static double[] welch_window(int size) {
        double[] result = new double[size];
        for (int i = 0; i < size; i++) {
            double a = (double)(size - 1 ) / 2.0;
            // Parabola: size 5 (a = 2) gives 0, 0.75, 1, 0.75, 0.
            result[i] = 1.0 - Math.pow((i - a)/a,2);
        }
        return result;
    }

    public static double[] hamming_window(int size) {
        double[] result = new double[size];
        for(int i=0;i < size;i++) {
            // 0.08 at both ends and 1.0 at the centre for odd sizes.
            result[i] = 0.54 - (1.0 - 0.54) * Math.cos( (2 * Math.PI * i ) / (size - 1) );
        }
        return result;
    }

    public static double[] linear_window(int size) {
        double[] result = new double[size];
        for (int i = 0; i < size; i++) {
            // All ones, so samples pass through unweighted.
            result[i] = 1.0;
        }
        return result;
    }

    public static void main(String[] args) {
        System.out.println(Arrays.toString(cos(20)));
    }
}
