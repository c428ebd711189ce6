/*
 * Accumulates a count and a sum without mutation: add returns a new instance with the count plus
 * one, and mean divides sum by count, giving 0.0 before any value.
 */
package com.solnolix.lib.statistics;

public class ImmutableStats {
    private final double n;
    private final double sum;

    public ImmutableStats() { n = 0; sum = 0; }

    public ImmutableStats(double n, double sum) {
        this.n = n;
        this.sum = sum;
    }

    public ImmutableStats add(double x) {
        return new ImmutableStats(n + 1, sum + x);
    }

    public double mean() { return (n == 0) ? 0.0 : sum / n; }
}
