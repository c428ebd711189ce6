/*
 * Computes the orthonormal DCT-II and its inverse directly in O(n²). Scaling by sqrt(1/N) for k =
 * 0 and sqrt(2/N) otherwise in both directions makes idct(dct(x)) return x up to rounding. For
 * example, dct([1, 1]) gives [√2, 0].
 */
package com.solnolix.lib.dft;

import com.solnolix.lib.datastructure.DoubleCircularList;

import java.util.Arrays;

public class DiscreteCosineTransform {

    public static double[] idct(final double[] input) {
        double[] y = new double[input.length];
        int n = input.length;
        for (int i = 0; i < input.length; i++) {
            for (int k = 0; k < n; k++) {
                // The scale depends only on k, so it is recomputed for every term of the inner
                // sum.
                double coeff = k==0?Math.sqrt(1.0/n): Math.sqrt(2.0/n);
                y[i] += coeff*input[k] * Math.cos(Math.PI * k * (i * 2 + 1) / (n * 2.0));
            }
        }
        return y;
    }

    /**
     * Same transform as the array overload but reads through get(m) and prints nothing.
     */
    public static double[] dct(final DoubleCircularList input){
        double[] y = new double[input.size()];

        int N = input.size();
        for (int k = 0; k< input.size(); k++){
            for (int m = 0; m< input.size(); m++){
                y[k] += input.get(m)*Math.cos(Math.PI*k*(2*m+1)/(2*N));
            }
            if (k==0){
                y[k] *= Math.sqrt(1.0/N);
            } else {
                y[k] *= Math.sqrt(2.0/N);
            }
        }
        return y;
    }

    public static double[] dct(final double[] input){
        double[] y = new double[input.length];

        int N = input.length;
        for (int k = 0; k< input.length; k++){
            for (int m = 0; m< input.length; m++){
                y[k] += input[m]*Math.cos(Math.PI*k*(2*m+1)/(2*N));
            }
            if (k==0){
                y[k] *= Math.sqrt(1.0/N);
            } else {
                y[k] *= Math.sqrt(2.0/N);
            }
        }
        // Every call prints its result to standard output regardless of DebugInfo.is_debug.
        System.out.println("dct: " + Arrays.toString(y));
        return y;
    }


}
