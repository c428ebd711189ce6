/*
 * Declares a strategy that fits a line to paired x and y lists.
 */
package com.solnolix.lib.regression;

import java.util.List;

public interface Regression {

    LinearRegressionResult estimate(List<Double> x, List<Double> y);
}
