/*
 * Splits results into groups that share a watch name and were taken close together in time. Each
 * result is checked against the existing groups and joins one whose name matches and whose average
 * timestamp lies within two hours. A result that matches no group starts a new one. Because a
 * group's average shifts as results join, the outcome depends on input order.
 */
package com.solnolix.lib.results;

import java.util.ArrayList;
import java.util.List;

public class ResultsGrouper {

  public static List<ResultsGroup> groupResults(List<Result> resultList) {
    List<ResultsGroup> groups = new ArrayList<>();
    // Two hours is 7,200,000 ms: a result 90 minutes from a group's average joins it, while one 3
    // hours away starts a new group.
    long WATCH_GROUPING_MILLIS = 1000 * 60 * 60 * 2;

    for (int i = 0; i < resultList.size(); i++ ){
      Result current = resultList.get(i);
      boolean matched = false;
      for (ResultsGroup group : groups) {
        if (group.getName().equals(current.getWatchName())
            && Math.abs(group.getAverageTimestamp() - current.getTimestamp()) <= WATCH_GROUPING_MILLIS) {
          group.addResult(current);
          matched = true;
        }
      }
      if (!matched) {
        groups.add(new ResultsGroup(current.getWatchName(), current));
      }
    }
    return groups;
  }
}
