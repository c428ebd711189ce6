/*
 * Parses numbers and returns the given fallback instead of throwing when the text is not a valid
 * number. On null input, parseInt and parseLong return the fallback, but parseDouble and
 * parseFloat throw NullPointerException, which is not caught.
 */
package com.solnolix.app.utils;

public class StringParser {

    public static double parseDouble(String s, double fallback) {
        double d = fallback;

        try {
            d = Double.valueOf(s);
        } catch (NumberFormatException e) {

        }
        return d;
    }

    public static int parseInt(String s, int fallback) {
        int i = fallback;
        try {
            i = Integer.valueOf(s);
        } catch (NumberFormatException e) {

        }
        return i;
    }

    public static long parseLong(String s, long fallback) {
        long i = fallback;
        try {
            i = Long.valueOf(s);
        } catch (NumberFormatException e) {

        }
        return i;
    }

    public static float parseFloat(String s, float fallback) {
        float i = fallback;
        try {
            i = Float.valueOf(s);
        } catch (NumberFormatException e) {

        }
        return i;
    }
}
