/*
 * Splits results into groups by watch name and closeness in time, visiting the results in list
 * order.
 */
package com.solnolix.core.results;

import java.util.ArrayList;
import java.util.List;

public class ResultsGrouper {
    
    public static List<ResultsGroup> groupResults(List<Result> results) {
        List<ResultsGroup> groupedResults = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            Result result = results.get(i);
            boolean isGroup = false;
            // There is no break, so a result can join several matching groups, and each join moves
            // that group's average timestamp. Example: same-name results at 0 h, 1.5 h and 3 h.
            // The second joins the first group and moves its average to 0.75 h, so the third, 2.25
            // h away, starts a new group.
            for (ResultsGroup resultsGroup: groupedResults) {
                // same watch name and within two hours of the group's average timestamp
                if ((resultsGroup.getName().equals(result.getWatchName())) && (Math.abs(resultsGroup.getAverageTimestamp() - result.getTimestamp()) <= (3600000 * 2))) {
                    isGroup = true;
                    resultsGroup.addResult(result);
                }
            }
            if (!isGroup) {
                groupedResults.add(new ResultsGroup(result.getWatchName(), result));
            }
        }
        return groupedResults;
    }
}
