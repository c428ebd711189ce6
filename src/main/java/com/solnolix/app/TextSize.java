/*
 * Shared text sizes, in sp, used by widgets that are built in code.
 */
package com.solnolix.app;

public class TextSize {
    public static final int DEFAULT = 18;
    public static final int START_STOP = 16;

}
