/*
 * Counts integer values 0..max over a sliding window of the last window_size additions, keeping a
 * per-bin count in cnt and the arrival order in window_data so the oldest value can be subtracted.
 */
package com.solnolix.lib.datastructure;

import java.util.Deque;
import java.util.LinkedList;

public class Histogram {

  final Deque<Integer> window_data = new LinkedList<>();
  final int[] cnt;
  final int max;
  final int window_size;

  public Histogram(int max, int window_size) {
    this.max = max;
    this.window_size = window_size;
    cnt = new int[max + 1];
  }

  public void add(int value) {
    // Values above max are folded into the top bin max; negative values would index outside cnt.
    if (value > max) value = max;
    cnt[value] += 1;
    window_data.add(value);
    // Evicts the oldest value once the window overflows, so the counts always sum to at most
    // window_size.
    if (window_data.size() > window_size) cnt[window_data.removeFirst()] -= 1;
  }

  /**
   * Returns the smallest value whose cumulative share of the window exceeds the given fraction,
   * or -1 if there is none.
   */
  public int percentile(double fraction) {
    int cumsum = 0;
    for (int i = 0; i <= max; i++) {
      cumsum += cnt[i];
      // For the window [0,1,1,2] and fraction 0.5: at bin 0 the share is 1/4, at bin 1 it is 3/4 >
      // 0.5, so the result is 1. An empty window gives NaN, which fails the comparison and leads
      // to -1.
      if (((double) cumsum) / (window_data.size()) > fraction) return i;
    }
    return -1;
  }

  public int get(int i) {
    return cnt[i];
  }

  @Override
  public String toString() {
    String result = "";
    for (int i = 0; i <= max; i++) {
      result += i + ":" + cnt[i] + " ";
    }
    return result;
  }
}
