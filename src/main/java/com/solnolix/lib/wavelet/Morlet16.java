/*
 * Computes one weighted response of a sample series against a fixed 16-entry complex coefficient
 * table. Both magnitude overloads remove the mean of the whole input and multiply each of the
 * first 16 centered samples by its coefficient. They then sum the power() of the products and
 * return the square root of that sum divided by the input's length.
 */
package com.solnolix.lib.wavelet;

import com.solnolix.lib.complex.ComplexNumber;
import com.solnolix.lib.datastructure.DoubleCircularList;

public class Morlet16 {

    /**
     * Built once at class load and shared by every instance; generate16 returns a fresh array on
     * each call.
     */
    public static ComplexNumber[] wavelet = generate16();

    public double magnitude(DoubleCircularList list) {
        double sum = 0;
        double average = 0;

        for (int i = 0; i < list.size(); i++) {
            average += list.get(i);
        }
        average = average / list.size();

        for (int i = 0; i < wavelet.length; i++) {
            ComplexNumber c = ComplexNumber.fromReal(list.get(i) - average);
            sum += wavelet[i].multiply(c).power();
        }
        return Math.sqrt(sum) / list.size();
    }

    public double magnitude(double[] list) {
        double sum = 0;
        double average = 0;

        for (int i = 0; i < list.length; i++) {
            average += list[i];
        }
        average = average / list.length;

        // The input must hold at least 16 values, or list[i] runs past the end. Values beyond the
        // first 16 still count in the mean and the divisor, so 32 samples give sqrt(sum) / 32.
        for (int i = 0; i < wavelet.length; i++) {
            ComplexNumber c = ComplexNumber.fromReal(list[i] - average);
            sum += wavelet[i].multiply(c).power();
        }
        return Math.sqrt(sum) / list.length;
    }


    static public ComplexNumber[] generate16() {
        // Entry 15 - i is the complex conjugate of entry i: same real part, negated imaginary
        // part.
        ComplexNumber[] n = {
                new ComplexNumber(-1.2568495444235345e-07, -1.1313799046537995e-05),
                new ComplexNumber(0.00016860878204484487, 5.543179587961835e-05),
                new ComplexNumber(-0.0011477366839601018, 0.0015504214378484241),
                new ComplexNumber(-0.00826238083293317, -0.011161246782535392),
                new ComplexNumber(0.06290266262744515, -0.02067986917859144),
                new ComplexNumber(-0.00242995383051437, 0.21873747301561436),
                new ComplexNumber(-0.4635303287760261, -0.1488712150762791),
                new ComplexNumber(0.412299708908204, -0.5784137424668603),
                new ComplexNumber(0.412299708908204, 0.5784137424668603),
                new ComplexNumber(-0.4635303287760261, 0.1488712150762791),
                new ComplexNumber(-0.00242995383051437, -0.21873747301561436),
                new ComplexNumber(0.06290266262744515, 0.02067986917859144),
                new ComplexNumber(-0.00826238083293317, 0.011161246782535392),
                new ComplexNumber(-0.0011477366839601018, -0.0015504214378484241),
                new ComplexNumber(0.00016860878204484487, -5.543179587961835e-05),
                new ComplexNumber(-1.2568495444235345e-07, 1.1313799046537995e-05)
        };

        return n;
    }
}
