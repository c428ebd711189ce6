/*
 * Selects whether ResultsGroup's getDelta and getAverage work on rate or beat error.
 */
package com.solnolix.lib.results;

public enum ResultType {
  RATE, BEAT_ERROR
}
