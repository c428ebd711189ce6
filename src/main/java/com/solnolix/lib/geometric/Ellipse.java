/*
 * Computes the non-negative y on an ellipse with semi-axes a and b for a given x, and main prints
 * x from 0 to 6.
 */
package com.solnolix.lib.geometric;

public class Ellipse {

    public static double getY(double x, double a, double b) {
        final double e = Math.sqrt(1.0d - Math.pow((b/a), 2));
        // Since 1 - e*e equals (b/a) squared, this reduces to (b/a) times the square root of a*a -
        // x*x; any |x| above a yields NaN.
        return Math.sqrt((a*a - x*x) * (1.0d - e*e));
    }

    public static void main(String[] args) {
        for(int x = 0; x <= 6; x++) {
            System.out.println(x + " " + getY(x, 10, 5));
        }
    }
}
