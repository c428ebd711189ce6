/*
 * Running sum over the values aged from..to (0 is the newest); each add subtracts the value
 * leaving the range and adds the one entering it. The initial 0.0 slots lower the mean until the
 * buffer fills.
 */
package com.solnolix.lib.datastructure;

public class IntervalStats {

  double sum = 0.0;
  int intervalSize = 0, pointer;
  DoubleCircularList data;

  public IntervalStats(int from, int to) {
    this.data = new DoubleCircularList(to + 1);
    this.intervalSize = to - from;
  }

  public void add(double value) {
    sum -= data.get(0);
    data.add(value);
    sum += data.get(intervalSize);
  }

  public double mean() {
    return sum / (intervalSize + 1);
  }
}
