/*
 * Computes magnitude spectra of fixed-length frames at an arbitrary list of wavelengths, measured
 * in samples. The constructor precomputes three window tables and, for each wavelength, a cosine
 * row and a negated sine row. fft dots a frame with both rows to get real and imaginary parts and
 * returns their magnitude divided by sampleCount. The static factories only choose the wavelength
 * list. The remaining static methods are element-wise vector helpers and integer-valued window
 * functions that do not touch instance state.
 */
package com.solnolix.lib.dft;

import java.util.ArrayList;
import java.util.List;

public class DFTFunctions {

    /**
     * Window tables of length sampleCount, filled once in the constructor; the hamm, hann and
     * backman_harris methods and their fft_ variants multiply a frame by them before transforming.
     */
    private final float[] hamm_coef;
    private final float[] backman_harris_coef;
    private final float[] hann_coef;
    /**
     * Indexed as [0 cos or 1 -sin][wavelength index][sample], so row w completes one period every
     * wave_lenghts[w] samples.
     */
    private final float[][][] fft_coef;//cos, -sin
    private final int sampleCount;
    /**
     * Output slot i of fft corresponds to wave_lenghts[i], so the order chosen by the factory is
     * the order of the spectrum.
     */
    private final double[] wave_lenghts;

    /**
     * Wavelengths 1..size in steps of one sample; size 4 gives 1, 2, 3, 4.
     */
    public static DFTFunctions linear(int size){
        double[] wave_lenghts = new double[size];
        for (int i = 1; i<=size;i++){
            wave_lenghts[i-1] = i;
        }
        return new DFTFunctions(
                size, wave_lenghts
        );
    }

    /**
     * Wavelengths size/2, size/3, ... up to size/(maxwavelenght+1), in descending order; size 64
     * and maxwavelenght 3 give 32, 21.33, 16.
     */
    public static DFTFunctions harmonic(int size, int maxwavelenght){
        double[] wave_lenghts = new double[maxwavelenght];

        for (int i = 1; i<=maxwavelenght;i++){
            wave_lenghts[i-1] = (double) size / (i+1);
        }
        return new DFTFunctions(
                size, wave_lenghts
        );
    }

    /**
     * Fills size/2 wavelengths from the end backwards so they come out ascending; size 8 gives 2,
     * 2.67, 4, 8. An odd size loses its remainder in size/2.
     */
    public static DFTFunctions harmonic(int size){
        double[] wave_lenghts = new double[size/2];

        for (int i = 0; i<size/2;i++){
            wave_lenghts[size/2-i-1] = (double) size / (i+1);
        }
        return new DFTFunctions(
                size, wave_lenghts
        );
    }

    /**
     * Steps from start to end by inc with floating-point accumulation, so end is included only if
     * rounding does not overshoot it. For example start 2, end 3, inc 0.5 gives 2, 2.5, 3. inc
     * must be positive when start <= end, otherwise the loop does not terminate.
     */
    public static DFTFunctions low_freq(int size, double start, double end, double inc){
        List<Double> waves = new ArrayList<Double>();

        for (double i = start; i<=end;i=i+inc){
            waves.add(i);
        }
        double[] wave_lenghts = new double[waves.size()];

        for (int i = 0; i <waves.size();i++){
            wave_lenghts[i] = (double) waves.get(i);
        }
        return new DFTFunctions(
                size, wave_lenghts
        );
    }

    public static DFTFunctions low_freq(int size, double divider){
        double[] wave_lenghts = new double[size];
        for (int i = 1; i<=size;i++){
            // Parsed as (i / divider) + 1; size 4 with divider 2 gives 1.5, 2, 2.5, 3.
            wave_lenghts[i-1] = (double) i / divider+1 ;
        }
        return new DFTFunctions(
                size, wave_lenghts
        );
    }


    public DFTFunctions(int size, double[] wave_lenghts){
        sampleCount = size;
        hamm_coef = new float[size];
        backman_harris_coef = new float[size];
        hann_coef = new float[size];
        for(int i = 0; i < size; i++){
            // Hamming and Hann divide by size-1, while backman_harris divides by size. With size 1
            // the first two compute 0/0 and store NaN.
            float h_coef =  0.54f - 0.46f * (float) Math.cos(2* Math.PI*i/(size-1));
            float b_coef =  (float) (0.35875 - 0.48829* Math.cos(2*Math.PI*i/size) + 0.14128*Math.cos(4*Math.PI*i/size) - 0.01168*Math.cos(6*Math.PI*i/size));
            float hann_coef =  (float) Math.pow(Math.sin(Math.PI * i / (size -1)), 2);
            hamm_coef[i] = h_coef;
            backman_harris_coef[i] = b_coef;
            this.hann_coef[i] = hann_coef;
        }

        // Memory grows as 2 × wavelength count × size floats, since every wavelength gets a full
        // row per sample.
        fft_coef = new float[2][wave_lenghts.length][size];
        this.wave_lenghts = wave_lenghts;
        for(int wave_index = 0; wave_index<wave_lenghts.length; wave_index++){
            for (int cos_i = 0; cos_i<size; cos_i++){
                // Phase advances 2π per wavelength of samples. With wavelength 4, sample 1 has
                // angle π/2, so cos is 0 and -sin is -1.
                double angle = cos_i / wave_lenghts[wave_index] * 2 * Math.PI;
                fft_coef[0][wave_index][cos_i] = (float) Math.cos(angle);
                fft_coef[1][wave_index][cos_i] = (float) - Math.sin(angle);
            }
        }
    }

    /**
     * Converts without a length check; the float overload then returns all zeros if the size
     * differs from sampleCount.
     */
    public float[] fft(List<Short> data){
        float[] fdata = new float[data.size()];
        for (int i=0; i<data.size(); i++){
            fdata[i] = data.get(i);
        }
        return fft(fdata);
    }



    public float[] fft(int[] data){
        float[] fdata = new float[data.length];
        // On a length mismatch this returns zeros sized to the input, not to the number of
        // wavelengths as the float overload does.
        if (data.length != sampleCount) {
            return fdata;
        }
        for (int i=0; i<data.length; i++){
            fdata[i] = data[i];
        }
        return fft(fdata);
    }


    public float[] fft(float[] data){
        float[] fftfreqs = new float[wave_lenghts.length];
        // Frames of any other length give an all-zero spectrum instead of failing.
        if (data.length != sampleCount) return fftfreqs;
        for (int wave_index =0; wave_index<fftfreqs.length; wave_index++){
            float real = dot(data, fft_coef[0][wave_index]);
            float imag = dot(data, fft_coef[1][wave_index]);
            // Dividing by sampleCount makes a pure cosine of amplitude A yield A/2. If its period
            // equals the wavelength and fits a whole number of times, the real dot product is
            // A·N/2 and the imaginary one is 0.
            fftfreqs[wave_index] = (float) Math.sqrt(real*real+imag*imag)/sampleCount;
        }
        return fftfreqs;
    }

    /**
     * The data must not be longer than sampleCount, or multiply indexes past the table; a shorter
     * frame just makes fft return zeros.
     */
    public float[] hamm(float[] data){
        return multiply(data, hamm_coef);
    }
    public float[] hann(float[] data){
        return multiply(data, hann_coef);
    }
    public float[] backman_harris(float[] data){
        return multiply(data, backman_harris_coef);
    }

    public float[] fft_hamm(float[] data){
        return fft(multiply(data, hamm_coef));
    }

    public float[] fft_hann(float[] data){
        return fft(multiply(data, hann_coef));
    }

    public float[] fft_backman_harris(float[] data){
        return fft(multiply(data, backman_harris_coef));
    }


    /**
     * Result length follows a; b must be at least as long.
     */
    public static float[] multiply(float[] a, float[] b){
        float[] c = new float[a.length];
        for (int i=0; i<a.length;i++ ){
            c[i]=a[i]*b[i];
        }
        return c;
    }

    public static float sum(float[] a){
        float sum = 0;
        for (int i=0; i<a.length;i++ ){
            sum+=a[i];
        }
        return sum;
    }

    public double[] getWaveLenghts(){
        return this.wave_lenghts;
    }

    /**
     * Subtracts the mean; [1, 2, 3] becomes [-1, 0, 1]. An empty array returns empty because add
     * never runs its loop.
     */
    public static float[] tozeromean(float[] a){
        float s = sum(a);
        return add(a, - s/a.length);
    }

    public static float[] add(float[] a, float b){
        float[] c = new float[a.length];
        for (int i=0; i<a.length;i++ ){
            c[i]=a[i]+b;
        }
        return c;
    }

    /**
     * Like multiply, b must be at least as long as a.
     */
    public static float[] add(float[] a, float[] b){
        float[] c = new float[a.length];
        for (int i=0; i<a.length;i++ ){
            c[i]=a[i]+b[i];
        }
        return c;
    }

    public static float[] mult(float[] a, float b){
        float[] c = new float[a.length];
        for (int i=0; i<a.length;i++ ){
            c[i]=a[i]*b;
        }
        return c;
    }



    public static float dot(float[] a, float[] b){
        float sum = 0;
        for (int i=0; i<a.length;i++ ){
            sum+=a[i]*b[i];
        }
        return sum;
    }


    /**
     * Applies a triangular weight (N/2 - |i - N/2|) / (N/2) using integer N/2; N = 4 gives weights
     * 0, 0.5, 1, 0.5. The product is cast to short before widening, so values outside the short
     * range wrap.
     */
    public static int[] simple(int[] data){
        int[] simplecoef = new int[data.length];

        for(int i=0; i< data.length; i++){
            simplecoef[i] = (short) ((data.length/2 - Math.abs(- data.length/2 + i)) / (data.length/2.0) * data[i]);
        }
        return simplecoef;
    }

    /**
     * Symmetric Hamming weights over N-1; the int cast truncates each weighted sample toward zero.
     */
    public static int[] hamming(int[] data){
        int[] hamcoef = new int[data.length];

        for(int i=0; i< data.length; i++){
            hamcoef[i] = (int) ((0.54 - 0.46* Math.cos(2* Math.PI*i/(data.length-1)))* data[i]);
        }
        return hamcoef;
    }
    public static int[] hamming(double[] data){
        int[] hamcoef = new int[data.length];

        for(int i=0; i< data.length; i++){
            hamcoef[i] = (int) ((0.54 - 0.46* Math.cos(2* Math.PI*i/(data.length-1)))* data[i]);
        }
        return hamcoef;
    }

    /**
     * Uses N rather than N-1, matching the instance backman_harris_coef table.
     */
    public static int[] backman_harris(int[] data){
        int[] backman_coefs = new int[data.length];
        int N = data.length;
        for(int i=0; i< data.length; i++){
            backman_coefs[i] = (int) ((0.35875 - 0.48829* Math.cos(2*Math.PI*i/N) + 0.14128*Math.cos(4*Math.PI*i/N) - 0.01168*Math.cos(6*Math.PI*i/N)) * data[i]);
        }
        return backman_coefs;
    }
    public static int[] backman_harris(double[] data){
        int[] backman_coefs = new int[data.length];
        int N = data.length;
        for(int i=0; i< data.length; i++){
            backman_coefs[i] = (int) ((0.35875 - 0.48829* Math.cos(2*Math.PI*i/N) + 0.14128*Math.cos(4*Math.PI*i/N) - 0.01168*Math.cos(6*Math.PI*i/N)) * data[i]);
        }
        return backman_coefs;
    }
}
