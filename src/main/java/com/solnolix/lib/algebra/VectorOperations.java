/*
 * Static element-wise helpers on float and double arrays. Every method that returns an array
 * allocates a new one sized by the first argument and writes nothing back into its inputs.
 */
package com.solnolix.lib.algebra;

/**
 * Class for basic operations on vectors.
 *
 * Vectors represented as arrays
 */
public class VectorOperations {

  public static float[] multiply(float[] values, float[] multipliers) {
    float[] ret = new float[values.length];
    for (int i = 0; i < values.length; i++)
      ret[i] = values[i] * multipliers[i];
    return ret;
  }

  /**
   * Throws on an empty array because it starts from values[0]; max behaves the same way.
   */
  public static double min(double[] values) {
    double ret = values[0];
    for (int i =1; i<values.length;i++) ret = Math.min(ret,values[i]);
    return ret;
  }

  public static double max(double[] values) {
    double ret = values[0];
    for (int i =1; i<values.length;i++) ret = Math.max(ret,values[i]);
    return ret;
  }


  public static float sum(float[] values) {
    float res =0;
    for (int i = 0; i< values.length; i++)
      res += values[i];
    return res;
  }

  // shift vector to zero mean
  public static float[] tozeromean(float[] value) {
    // Subtracts the mean from every element: {1, 2, 3} has mean 2 and becomes {-1, 0, 1}.
    return add(value, -sum(value)/value.length);
  }

  public static float[] add(float[] value, float c) {
    float[] ret = new float[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = value[i] + c;
    return ret;
  }

  /**
   * b needs at least value.length elements and any extra ones are ignored; the same holds for
   * multipliers in multiply and for b in dot.
   */
  public static float[] add(float[] value, float[] b) {
    float[] ret = new float[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = value[i] + b[i];
    return ret;
  }

  public static float[] mult(float[] value, float c) {
    float[] ret = new float[value.length];
    for (int i = 0; i < value.length; i++)
      ret[i] = value[i] * c;
    return ret;
  }

  public static float dot(float[] a, float[] b) {
    float ret = 0;
    for (int i = 0; i < a.length; i++)
      ret += a[i] * b[i];
    return ret;
  }

}
