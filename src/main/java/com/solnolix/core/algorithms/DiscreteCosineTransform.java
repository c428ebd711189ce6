/*
 * Computes the orthonormal type-II discrete cosine transform, of a double array or a
 * CircularArray, and its inverse, by direct O(N²) sums. Both directions scale index 0 by sqrt(1/N)
 * and every other index by sqrt(2/N), so idct of a dct result gives back the input up to rounding.
 */
package com.solnolix.core.algorithms;

import com.solnolix.core.datastructure.CircularArray;

import java.util.Arrays;

public class DiscreteCosineTransform {

    public static double[] idct(double[] inpt) {
        double[] out = new double[inpt.length];
        int N = inpt.length;
        for (int k = 0; k < inpt.length; k++) {
            for (int n = 0; n < N; n++) {
                // In the inverse the weight follows the coefficient index n, not the output index
                // k.
                double factor;
                if (n == 0) {
                    factor = Math.sqrt(1.0 / N);
                } else {
                    factor = Math.sqrt(2.0 / N);
                }
                out[k] += factor * inpt[n] * Math.cos(Math.PI * n * (2 * k + 1) / (2.0 * N));

            }
        }
        return out;
    }

    public static double[] dct(CircularArray inpt) {
        double[] out = new double[inpt.getSize()];
        int N = inpt.getSize();
        for (int k = 0; k < inpt.getSize(); k++) {
            for (int n = 0; n < inpt.getSize(); n++) {
                // Example with N = 2 and samples [1, 1]: k = 0 sums to 2, and times sqrt(1/2) that
                // is about 1.414; k = 1 gives cos(π/4) + cos(3π/4) = 0.
                out[k] += inpt.get(n) * Math.cos(Math.PI * k * (2 * n + 1) / (2.0 * N));
            }
            if (k == 0) {
                out[k] *= Math.sqrt(1.0 / N);
            } else {
                out[k] *= Math.sqrt(2.0 / N);
            }
        }
        return out;
    }

    public static double[] dct(double[] inpt) {
        double[] out = new double[inpt.length];
        int N = inpt.length;
        for (int k = 0; k < inpt.length; k++) {
            for (int n = 0; n < inpt.length; n++) {
                out[k] += inpt[n] * Math.cos(Math.PI * k * (2 * n + 1) / (2.0 * N));
            }
            if (k == 0) {
                out[k] *= Math.sqrt(1.0 / N);
            } else {
                out[k] *= Math.sqrt(2.0 / N);
            }
        }
        System.out.println("dct: " + Arrays.toString(out));
        return out;
    }
}
