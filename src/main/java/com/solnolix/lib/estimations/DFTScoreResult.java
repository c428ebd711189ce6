/*
 * Holds one candidate's result from dft_score: the phase offset in samples, that offset moved by
 * half a period, the normalized score, the rate tested, and each input tick relabelled TICK or
 * TAC. estimation keeps the highest-scoring instance and reads its ticks for beat error.
 */
package com.solnolix.lib.estimations;

import com.solnolix.lib.model.WatchTick;

import java.util.List;

public class DFTScoreResult {
    private final int offset;
    private final int offset_shift;
    private final double score;

    public List<WatchTick> getTicks() {
        return ticks;
    }

    private final List<WatchTick> ticks;
    /**
     * Set from dft_score's first argument, which estimation fills from getBPS().
     */
    private final double bph;

    public DFTScoreResult(int offset, int offset_shift, double score, double bph, List<WatchTick> ticks) {
        this.offset = offset;
        this.offset_shift = offset_shift;
        this.score = score;
        this.bph = bph;
        this.ticks = ticks;
    }

    public int getOffset() {
        return offset;
    }

    public int getOffset_shift() {
        return offset_shift;
    }

    public double getScore() {
        return score;
    }

    public double getBph() {
        return bph;
    }

    @Override
    public String toString() {
        return "offset: " + offset + " score:" + score;
    }
}
