/*
 * Fixed-size ring of primitive doubles where each add overwrites the slot at index % size; get(i)
 * reads relative to the next slot to be written, so get(0) is the oldest value once the ring has
 * wrapped.
 */
package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class DoubleCircularList {

  private double[] data;
  private final int size;
  private int index, start;

  public DoubleCircularList(int size) {
    this.data = new double[size];
    this.size = size;
    this.index = 0;
    this.start = 0;
  }

  public void add(Double... ds) {
    for (Double d : ds) add(d);
  }

  public void add(Double d) {
    // Unboxes d, so passing a null Double throws a NullPointerException.
    data[index % size] = d;
    index += 1;
  }

  public Double get(int i) {
    // Slots that have not been written yet hold 0.0, so until size values have been added, the
    // leading positions read as zeros, e.g. size 3 after one add gives 0.0, 0.0, value.
    return data[(index + i) % size];
  }

  public double[] asArray() {
    double[] result = new double[size];
    for (int i = 0; i < size; i++) result[i] = get(i);
    return result;
  }

  public List<Double> asList() {
    List<Double> result = new ArrayList<Double>();
    for (int i = 0; i < size(); i++) {
      if (get(i) != null) result.add(get(i));
    }
    return result;
  }

  public int index() {
    return index;
  }

  public int size() {
    return size;
  }

  public int start() {
    return start;
  }
}
