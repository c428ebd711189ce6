/*
 * Collects results that share a watch name and compares them; the constructor guarantees at least
 * one member. Each statistic is recomputed by scanning the list, and the ResultType overloads pick
 * the rate or beat error variant. Rate methods unbox every rate, so each member needs a non-null
 * rate. Beat error methods skip null values and, in most variants, negative ones.
 */
package com.solnolix.core.results;

import java.util.ArrayList;
import java.util.List;

public class ResultsGroup {
    private final List<Result> resultList;
    private String name = "";

    public ResultsGroup(String name, Result result) {
        this.resultList = new ArrayList<>();
        resultList.add(result);
        this.name = name;
    }

    public void addResult(Result r) {
        resultList.add(r);
    }

    public List<String> getUUIDs() {
        List<String> uuids = new ArrayList<>();
        for (Result r: this.resultList) {
            uuids.add(r.getUuid());
        }
        return uuids;
    }

    /**
     * The final 0.0 is reached only for a type other than the two checked; a null type throws
     * NullPointerException.
     */
    public Double getDelta(ResultType resultType) {
        if (resultType.equals(ResultType.RATE)) {
            return getDeltaRate();
        }
        if (resultType.equals(ResultType.BEAT_ERROR)) {
            return getDeltaBeatError();
        }
        return 0.0;
    }

    /**
     * Returns null when no member in that position has a usable value.
     */
    public Double getAverage(ResultType resultType, WatchPosition watchPosition) {
        if (resultType.equals(ResultType.RATE)) {
            return getAverageRate(watchPosition);
        }
        if (resultType.equals(ResultType.BEAT_ERROR)) {
            return getAverageBeatError(watchPosition);
        }
        return 0.0;
    }

    public Double getAverage(ResultType resultType) {
        if (resultType.equals(ResultType.RATE)) {
            return getAverageRate();
        }
        if (resultType.equals(ResultType.BEAT_ERROR)) {
            return getAverageBeatError();
        }
        return 0.0;
    }

    public double getAverageRate() {
        double sum = 0.0;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            sum += r.getRate();
        }
        // The constructor guarantees a size of at least 1, so the divisor is never zero.
        return sum / resultList.size();
    }

    public Double getDeltaRate() {
        // The integer bounds act as sentinels that the first rate replaces. Example: rates 3, -2
        // and 5 give 5 - (-2) = 7.
        double min = Integer.MAX_VALUE;
        double max = Integer.MIN_VALUE;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            min = Math.min(r.getRate(), min);
            max = Math.max(r.getRate(), max);
        }
        return max - min;
    }

    public Double getDeltaBeatError() {
        double min = Integer.MAX_VALUE;
        double max = Integer.MIN_VALUE;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null) {
                double beatError = r.getBeatError();
                if (beatError < 0) {
                    continue;
                }
                min = Math.min(beatError, min);
                max = Math.max(beatError, max);
            }
        }
        // An untouched min means no non-negative beat error was seen. In that case this returns
        // 0.0, while getAverageBeatError returns null.
        if (min == Integer.MAX_VALUE) {
            return 0.0;
        }
        return max - min;
    }

    public Double getAverageBeatError() {
        double noOfResults = 0.0;
        double sum = 0.0;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null) {
                // The negated test skips negative values and NaN.
                if (!(r.getBeatError() >= 0)) {
                    continue;
                }
                sum += r.getBeatError();
                noOfResults += 1.0;
            }
        }

        if (noOfResults == 0.0) {
            return null;
        }
        return sum / noOfResults;
    }

    public Double getAverageRate(WatchPosition watchPosition) {
        double sum = 0.0;
        boolean isResults = false;
        int noOfResults = 0;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            // Every member needs a non-null position, because equals is called on it.
            if (r.getPosition().equals(watchPosition)) {
                isResults = true;
                sum += r.getRate();
                noOfResults++;
            }
        }
        if (!isResults) {
            return null;
        }
        else {
            return sum / noOfResults;
        }
    }

    public Double getAverageBeatError(WatchPosition watchPosition) {
        double sum = 0;
        boolean isResults = false;
        int noOfResults = 0;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null) {
                // Only the exact value -1.0 is excluded here; other negative beat errors count
                // toward the average.
                if (r.getPosition().equals(watchPosition) && r.getBeatError() != -1.0) {
                    isResults = true;
                    sum += r.getBeatError();
                    noOfResults++;
                }
            }
        }
        if (!isResults) {
            return null;
        }
        return sum / noOfResults;
    }

    public long getAverageTimestamp() {
        long sum = 0;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            sum += r.getTimestamp();
        }
        // Long division truncates, e.g. timestamps 1000 and 1001 average to 1000.
        return sum / resultList.size();
    }

    public double getMinRate() {
        // The start value 10000000 is returned only if every rate exceeds it.
        double min = 10000000;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            min = Math.min(min, r.getRate());
        }
        return min;
    }

    /**
     * Returns 10000000 when no beat error is non-negative. Null beat errors are skipped.
     */
    public double getMinBeatError() {
        double min = 10000000;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null && r.getBeatError() >= 0) {
                min = Math.min(min, r.getBeatError());
            }
        }
        return min;
    }

    public double getMaxRate() {
        // The start value -1000000 is returned only if every rate is below it.
        double max = -1000000;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            max = Math.max(max, r.getRate());
        }
        return max;
    }

    public boolean hasBeatError() {
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null && r.getBeatError() >= 0) {
                return true;
            }
        }
        return false;
    }

    //this is usefull only if beat error exist

    public double getMaxBeatError() {
        // Returns -1000000 when hasBeatError is false.
        double max = -1000000;
        for(int i = 0; i < resultList.size(); i++) {
            Result r = resultList.get(i);
            if (r.getBeatError() != null && r.getBeatError() >= 0) {
                max = Math.max(max, r.getBeatError());
            }
        }
        return max;
    }

    /**
     * Example: rates 3, -2 and 5 give 7, the same as getDeltaRate.
     */
    public double getMaxMinusMinRate() {
        double min = getMinRate();
        double max = getMaxRate();
        return max - min;
    }

    /**
     * With no usable beat error this gives -1000000 - 10000000 = -11000000, so hasBeatError tells
     * whether the value means anything.
     */
    public double getMaxMinusMinBeatError() {
        double min = getMinBeatError();
        double max = getMaxBeatError();
        return max - min;
    }

    public String getName() {
        return name;
    }

    public List<Result> getResults() {
        return resultList;
    }
}
