/*
 * Scores a signal against fixed patterns. eval applies a +1/-1/+1 step pattern to the newest
 * samples, transform sums products of early samples with lagged ones, and transform2 scans
 * windowed single-bin DFTs over periods 2 to 40.
 */
package com.solnolix.lib.dft;

import com.solnolix.lib.datastructure.CircularArray;

import java.util.ArrayList;
import java.util.List;

public class WaveletTransform {
    public static float eval(CircularArray<Float> waves,int size) {
        int[] func = {1,-1,1};
        float result = 0;
        for(int i=0; i < waves.size();i++) {
            int index = (int)(i/size);
            if(index < func.length) {
                // Walks backwards from the newest sample. With size 2, the newest two count +1,
                // the next two -1 and the next two +1, and older samples are skipped.
                result += waves.get(waves.size() - i -1) * func[index];
            }
        }
        result /= size;
        return result;
    }

    public static double[] transform(List<Double> waves) {
        double[] result = new double[71];
        for(int j=1; j <= 70; j++) {
            for (int i = 0; i < 10; i++) {
                // Needs at least 80 samples, since i + j reaches 79; result[0] stays 0.
                result[j] += Math.abs(waves.get(i) * waves.get(i + j));
            }
            result[j] = Math.sqrt(result[j] + 1)/10;
        }
        return result;
    }

    public static double[] transform2(List<Double> waves) {
        float start_freq = 2.0f;
        int end_freq = 40;
        double[] result = new double[101];
        float[] window = new float[waves.size()];
        double[] wave_data = new double[waves.size()];
        for(int i=0;i<waves.size();i++) {
            // Ramp window from 0 toward 1, weighting later samples more.
            window[i] = i / (float)waves.size();
            wave_data[i] = waves.get(i);
        }

        for(int j = (int)start_freq; j <= end_freq; j++) {
            result[j] = SimpleDFT.dft_window(wave_data, window, j);
        }
        return result;
    }

    public static void main(String[] args) {
        transform2(new ArrayList<Double>());
    }
}
