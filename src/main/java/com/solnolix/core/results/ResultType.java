/*
 * Picks which quantity ResultsGroup averages or measures the spread of.
 */
package com.solnolix.core.results;

public enum ResultType {
    RATE,
    BEAT_ERROR;
}
