/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.solnolix.lib.regression;

public class RegressionException extends Exception {

    public RegressionException() {
        super();
    }

}
