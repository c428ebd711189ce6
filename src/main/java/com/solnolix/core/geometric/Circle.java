/*
 * Converts polar coordinates (angle in radians, radius m) to a Point, narrowing both coordinates
 * to float.
 */
package com.solnolix.core.geometric;

public class Circle {

    public static Point getPoint(double phase, double m) {
        float x = (float) (Math.cos(phase) * m);
        float y = (float) (Math.sin(phase) * m);
        return new Point(x, y);
    }

	 public static void main(String[] args) {
         System.out.println(getPoint(3.14, 10));
     }
}
