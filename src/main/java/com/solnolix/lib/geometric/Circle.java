/*
 * Converts an angle in radians and a radius into a Point with float coordinates, and main prints
 * one sample point.
 */
package com.solnolix.lib.geometric;

public class Circle {

    public static Point getPoint(double angle, double r) {
        final float x = (float) (Math.cos(angle) * r);
        final float y = (float) (r * Math.sin(angle));
        return new Point(x, y);
    }

    public static void main(String[] args) {
        System.out.println(getPoint(3.14d, 10));
    }
}
