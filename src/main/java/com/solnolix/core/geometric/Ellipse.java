/*
 * Computes the non-negative y of an ellipse with semi-axes a and b at x, using 1 - e² = (b/a)². An
 * |x| greater than a, or a b larger than a, gives NaN.
 */
package com.solnolix.core.geometric;

public class Ellipse {

    public static double getY(double x, double a, double b) {
        double b_a = b / a;
        double e = Math.sqrt(1 - Math.pow(b_a, 2.0));
        return Math.sqrt((a * a - x * x) * (1 - e * e));
    }

    public static void main(String[] args) {

        int a = 10;
        int b = 5;
        for (int i = 0; i <= 6; i++) {
            System.out.println(i + " " + getY(i, a, b));
        }
    }


}
