/*
 * Collects results under one watch name and computes rate and beat-error statistics over them:
 * averages, spreads, minima and maxima, either overall or for one position. The constructor adds a
 * first result, so the list starts non-empty and the rate and timestamp averages do not divide by
 * zero. Most methods treat a beat error below zero as absent. getDelta and getAverage choose the
 * rate or beat-error method from a ResultType.
 */
package com.solnolix.lib.results;

import java.util.ArrayList;
import java.util.List;

public class ResultsGroup {

  private List<Result> resultList;
  private String name;

  public ResultsGroup(String name, Result result) {
    this.resultList = new ArrayList<>();
    this.resultList.add(result);
    this.name = name;
  }

  public void addResult (Result r) {
    resultList.add(r);
  }

  public List<Result> getResults() {
    return resultList;
  }

  public List<String> getUUIDs() {
    List<String> uuids = new ArrayList<>();
    for (Result r : resultList) {
      uuids.add(r.getUuid());
    }
    return uuids;
  }

  public String getName() {
    return name;
  }

  public Double getDelta(ResultType type) {
    if (type.equals(ResultType.RATE)) {
      return getDeltaRate();
    } else if (type.equals(ResultType.BEAT_ERROR)) {
      return getDeltaBeatError();
    } else {
      return 0.0;
    }
  }

  /**
   * Average for one position; returns null when no result in that position qualifies, passing on
   * what the delegated methods return.
   */
  public Double getAverage(ResultType type, WatchPosition position) {
    if (type.equals(ResultType.RATE)) {
      return getAverageRate(position);
    } else if (type.equals(ResultType.BEAT_ERROR)) {
      return getAverageBeatError(position);
    } else {
      return 0.0;
    }
  }

  public Double getAverage(ResultType resultType) {
    if (resultType.equals(ResultType.RATE)) {
      return getAverageRate();
    } else if (resultType.equals(ResultType.BEAT_ERROR)) {
      return getAverageBeatError();
    } else {
      return 0.0;
    }
  }

  /**
   * Unboxes every rate, so each result must have one; rates 2, 4 and 9 average to 5.
   */
  public double getAverageRate() {
    double sum = 0;
    for (int i = 0; i < resultList.size(); i++){
      sum += resultList.get(i).getRate();
    }
    return sum/ resultList.size();
  }

  public Double getDeltaRate() {
    // Seeds with the Integer extremes so the first rate replaces both; rates 3, -2 and 5 give 5 -
    // (-2) = 7.
    double low = Integer.MAX_VALUE;
    double high = Integer.MIN_VALUE;
    for (int i = 0; i < resultList.size(); i++){
      double rate = resultList.get(i).getRate();
      low = Math.min(rate, low);
      high = Math.max(rate, high);
    }
    return high - low;
  }

  public Double getDeltaBeatError() {
    double low = Integer.MAX_VALUE;
    double high = Integer.MIN_VALUE;
    for (int i = 0; i < resultList.size(); i++){
      double beatError = resultList.get(i).getBeatError();
      // A negative beat error marks a missing reading and stays out of the spread.
      if (beatError < 0) {
        continue;
      }
      low = Math.min(beatError, low);
      high = Math.max(beatError, high);
    }
    // If no reading was kept, low still holds its seed and the spread is 0; readings 0.4, -1 and
    // 0.1 give 0.4 - 0.1 = 0.3.
    return low == Integer.MAX_VALUE ? 0 : high - low;
  }

  public Double getAverageBeatError() {
    double sum = 0;
    double  count = 0;
    for (int i = 0; i < resultList.size(); i++){
      Result r = resultList.get(i);
      if(r.getBeatError() >= 0) {
        sum += r.getBeatError();
        count++;
      }
    }
    // Returns null rather than 0 when no result has a beat error, so callers can tell an absent
    // value from a zero average.
    return count == 0 ? null:sum/count;
  }

  /**
   * Each result needs a non-null position, which is compared with equals; returns null when none
   * matches.
   */
  public Double getAverageRate(WatchPosition position) {
    double sum = 0;
    int count = 0;
    boolean isMatch = false;
    for (int i = 0; i < resultList.size(); i++){
      Result r = resultList.get(i);
      if(r.getPosition().equals(position)) {
        sum += r.getRate();
        count++;
        isMatch = true;
      }
    }
    return isMatch ? sum / count : null;
  }

  public Double getAverageBeatError(WatchPosition position) {
    double sum = 0;
    int count = 0;
    boolean isMatch = false;
    for (int i = 0; i < resultList.size(); i++){
      Result r = resultList.get(i);
      // Unlike the other beat-error methods, this leaves out only the exact value -1, not every
      // negative value.
      if(r.getPosition().equals(position) && r.getBeatError() != -1.d) {
        sum += r.getBeatError();
        count++;
        isMatch = true;
      }
    }
    return isMatch ? sum / count : null;
  }

  /**
   * Integer division truncates, so 1000 and 2001 average to 1500; ResultsGrouper checks each new
   * result against this value as the group grows.
   */
  public long getAverageTimestamp() {
    long sum = 0;
    for (int i = 0; i < resultList.size(); i++){
      sum += resultList.get(i).getTimestamp();
    }
    return sum/ resultList.size();
  }

  public double getMinRate() {
    double min = 10000000.0;
    for (Result r : resultList) {
      min = Math.min(min, r.getRate());
    }
    return min;
  }

  public double getMinBeatError() {
    // Only non-negative beat errors count; if there are none, the start value 10,000,000 is
    // returned.
    double min = 10_000_000.0;
    for (Result r : resultList) {
      if (r.getBeatError() >= 0) {
        min = Math.min(min, r.getBeatError());
      }
    }
    return min;
  }

  public double getMaxRate() {
    double max = -1000000.0;
    for (Result r : resultList) {
      max = Math.max(max, r.getRate());
    }
    return max;
  }

  /**
   * Tells whether any reading is non-negative, that is, whether getMinBeatError and
   * getMaxBeatError return real values rather than their start values.
   */
  public boolean hasBeatError() {
    for (Result r : resultList) {
      if (r.getBeatError() >= 0) {
        return true;
      }
    }
    return false;
  }

  public double getMaxBeatError() {
    // If there is no non-negative beat error, this returns -1,000,000.
    double max = -1_000_000.0;
    for (Result r : resultList) {
      if (r.getBeatError() >= 0) {
        max = Math.max(max, r.getBeatError());
      }
    }
    return max;
  }

  /**
   * For rates between -1,000,000 and 10,000,000 this equals getDeltaRate, found with two passes
   * instead of one.
   */
  public double getMaxMinusMinRate() {
    return getMaxRate() - getMinRate();
  }

  /**
   * Meaningful only when hasBeatError is true; otherwise it yields the difference of the two start
   * values.
   */
  public double getMaxMinusMinBeatError() {
    return getMaxBeatError() - getMinBeatError();
  }
}
