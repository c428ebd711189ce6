/*
 * Fits a straight line y = b0 + b1 x by ordinary least squares. The list overload and the array
 * overload follow the same steps, and both report residuals as 0.0.
 */
package com.solnolix.lib.regression;

import com.solnolix.lib.statistics.Stats;

import java.util.List;

public class LinearRegression {

    public static LinearRegressionResult linearRegression(List<Double> x, List<Double> y) throws IllegalArgumentException {
        if(x.size() != y.size()) {
            throw new IllegalArgumentException("x and y must have the same size");
        }


        double xAvg = Stats.mean(x);
        double yAvg = Stats.mean(y);

        double sumSqrErr = 0.0d;
        double sumSqrXErr = 0.0d;

        for(int i = 0; i < y.size(); i ++) {
            // Accumulates the cross products of deviations from the means, while the next line
            // sums the squared x deviations.
            sumSqrErr += ((x.get(i) - xAvg)*(y.get(i) - yAvg));
            sumSqrXErr += ((x.get(i) - xAvg)*(x.get(i) - xAvg));
        }

        // Example: x = 1, 2, 3 and y = 2, 4, 6 give sums 4 and 2, so b1 = 2 and b0 = 4 - 2 * 2 =
        // 0. When all x values are identical, the divisor is zero.
        double b1 = sumSqrErr / sumSqrXErr;
        double b0 = yAvg - b1 * xAvg;

        return new LinearRegressionResult(b0, b1, 0.0d);
    }

    public static LinearRegressionResult linearRegression(double[] x, double[] y) throws IllegalArgumentException {
        if(x.length != y.length) {
            throw new IllegalArgumentException("x and y must have the same size");
        }

        double xAvg = Stats.mean(x);
        double yAvg = Stats.mean(y);

        double sumSqrErr = 0.0d;
        double sumSqrXErr = 0.0d;

        for(int i = 0; i < y.length; i ++) {
            sumSqrErr += ((x[i] - xAvg)*(y[i] - yAvg));
            sumSqrXErr += ((x[i] - xAvg)*(x[i] - xAvg));
        }

        double b1 = sumSqrErr / sumSqrXErr;
        double b0 = yAvg - b1 * xAvg;

        return new LinearRegressionResult(b0, b1, 0.0d);
    }


}
