/*
 * Computes an amplitude from beats per hour, lift angle and a time span ds. The int overload first
 * scales a sample count into ds, and main prints a table for counts 10 to 150.
 */
package com.solnolix.lib.algorithms;

public class AmplitudeUtils {


  public static double amplitude(double bph, double lift_angle, int samples) {
    // For example, 55 samples give a ds of about 0.00998.
    double ds = samples / 5512.5;
    return amplitude(bph, lift_angle, ds);
  }

  public static void main(String[] args){
    for (int i=10; i<=150; i++) {
      System.out.println(i+" ampl: "+amplitude(36000,52, i));
    }
  }

  public static double amplitude(double bph, double lift_angle, double ds) {
    // Example: bph 36000, lift angle 52 and ds 0.01 give 52*3600/(0.01*π*36000), about 165.5.
    return lift_angle * 3600.0 / (ds * Math.PI * bph);
  }

  public static void extract(double[] samples) {
  }

}
