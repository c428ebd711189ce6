package com.solnolix.lib.algorithms;

public class AmplitudeUtils {


  public static double amplitude(double bph, double delta_sum_ms, int samples) {
    // For example, 55 samples gives ds of about 0.00998.
    double ds = samples / 5512.5;
    return amplitude(bph, delta_sum_ms, ds);
  }

  public static void main(String[] args){
    for (int i=10; i<=150; i++) {
      System.out.println(i+" ampl: "+amplitude(36000,52, i));
    }
  }

  public static double amplitude(double bph, double delta_sum_ms, double ds) {
    // Example: bph 36000, delta 52 and ds 0.01 give 52*3600/(0.01*π*36000), about 165.5.
    return delta_sum_ms * 3600.0 / (ds * Math.PI * bph);
  }

  public static void extract(double[] samples) {
  }

}
