/*
 * Three ordered confidence levels a WatchTick can carry; AVERAGE is the default.
 */
package com.solnolix.app.analyzers;

public enum  Confidence {
    BELLOW_AVERAGE,
    AVERAGE,
    GREATER_THAN_AVERAGE
}
