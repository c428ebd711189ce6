/*
 * Turns a history of detected ticks, indexed in samples at 44100 Hz, into rate, beat error and
 * amplitude estimates. estimation keeps the ticks from the last 20 seconds, scores each candidate
 * beat rate with a single-frequency DFT in dft_score, and takes the best, whose tick/tac labelling
 * feeds estimate_beat_error. A repeated-median regression of each tick's position within the wave
 * length against time gives the slope that getRateFromCoef turns into a rate. Amplitude comes from
 * estimate_amplitude, which searches the analyser's tac frequency data for three spaced peaks by
 * dynamic programming.
 */
package com.solnolix.lib.estimations;

import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.analyzers.Analyzer;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.Settings;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.regression.LinearRegressionResult;
import com.solnolix.lib.regression.RepeatedMedianRegression;
import com.solnolix.lib.statistics.Stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

public class ResultsEstimator {

    /**
     * Keeps each tick independently with the given probability, in original order; since
     * Math.random lies in [0,1), probability 0 keeps nothing and 1 keeps every tick.
     */
    public static List<WatchTick> sample_watch_ticks(List<WatchTick> ticks, double probability) {
        List<WatchTick> r = new ArrayList<>();
        for(int i = 0; i < ticks.size(); i++ ) {
            if (Math.random() < probability) {
               r.add(ticks.get(i));
            }
        }
        return r;
    }

    /**
     * Walks back from the newest node through getPrev, keeping ticks at most seconds*44100 samples
     * older than the newest, then reverses so the result runs oldest first. Every node is visited,
     * and copies are built from index and analyser only. Example: seconds 2 and newest 100000 keep
     * indexes from 11800 up.
     */
    public static List<WatchTick> getTicksFromLastSeconds(ImmutableLinkedList<WatchTick> ticks, int seconds) {
        int sample_rate = 44100;
        int delta = sample_rate * seconds;
        List<WatchTick> r = new ArrayList<>();
        if (ticks.size() == 0) {
            return r;
        }
        long now = ticks.getValue().getIndex();

        while (ticks.size() > 0) {
            WatchTick tick = ticks.getValue();
            ticks = ticks.getPrev();
            if (now -  tick.getIndex() <= delta) {
                r.add(new WatchTick(tick.getIndex(), tick.getAnalyser()));
            }
        }
        Collections.reverse(r);
        return r;
    }

    public static Optional<EstimatedResults> estimation(ImmutableLinkedList<WatchTick> ticks, Analyzer analyzer, Settings settings)  {
        List<BeatsPerHour> beats_per_hour =  new ArrayList<>();
        if (!settings.auto) {
            beats_per_hour.add(settings.bph);
        } else {
            beats_per_hour.addAll(BeatsPerHour.values());
        }
        List<WatchTick> last_ticks = new ArrayList<>();
        List<WatchTick> ticks_as_list = ticks.toList();
        // keep only the ticks from the last 20 seconds
        for(WatchTick t: ticks_as_list) {
            // The window is measured back from the last element, so the list is expected to be in
            // time order.
            if (ticks_as_list.get(ticks_as_list.size()-1).getIndex() - t.getIndex() <= 20 * 44100L) {
                last_ticks.add(t);
            }
        }
        DFTScoreResult dftScore = null;
        BeatsPerHour bph = null;
        // Highest score wins and ties keep the earlier candidate; the first candidate is taken
        // unconditionally, so a NaN score from an empty window still yields a result.
        for (BeatsPerHour h: beats_per_hour) {
            DFTScoreResult candidate = dft_score(h.getBPS(), last_ticks);
            if (dftScore == null || candidate.getScore() > dftScore.getScore()) {
                bph = h;
                dftScore = candidate;
            }
        }

        // dft_score returns one relabelled copy per input tick, so this needs at least 10 ticks in
        // the window.
        if (dftScore.getTicks().size() < 10) {
            return Optional.empty();
        }
        Optional<Float> beatError = estimate_beat_error(dftScore.getTicks(), bph);
        LinearRegressionResult l = linear_regression(last_ticks, bph);
        double rate = getRateFromCoef(l.getB1());
        Optional<Integer> a = Optional.empty();
        if (analyzer.getTacFreq() != null) {
            a = estimate_amplitude(analyzer.getTacFreq(), bph.getBPH(), settings.liftAngle);
        }
        return Optional.of(new EstimatedResults((int)l.getB1(), bph, (float)rate, beatError, a, dftScore.getScore(), ticks));
    }


    /**
     * After each tick, once both kinds have been seen, records the gap between the latest TAC and
     * latest TICK positions within one wave length. Gaps over 441 samples are dropped, at least 10
     * gaps are required, and the 0.33 percentile divided by 44.1 gives milliseconds; positions
     * 3800 and 3650 give 150 samples, about 3.4 ms.
     */
    public static Optional<Float> estimate_beat_error(List<WatchTick> ticks, BeatsPerHour bph) {
        List<Double> times = new ArrayList<>();
        LinkedList<WatchTick> tick_list = new LinkedList<>();
        LinkedList<WatchTick> tac_list = new LinkedList<>();
        for(WatchTick t: ticks) {
            if (t.getType().equals(WatchTick.Type.TAC)) {
                tac_list.add(t);
            } else {
                tick_list.add(t);
            }
            if (tac_list.size() == 0 || tick_list.size() == 0) {
                continue;
            }
            double err = Math.abs(((tac_list.getLast().getIndex() % bph.getWaveLength())
                    - (tick_list.getLast().getIndex() % bph.getWaveLength())));

            if (err > 441) {
                continue;
            }
             times.add(err);
        }
        if (times.size() < 10) {
            return Optional.empty();
        }
        return  Optional.of( (float) Stats.percentile(0.33, times) / 44.1F );
    }

    /**
     * Removes a linear drift from each tick's position within one period: x = -seconds*slope +
     * index mod period.
     */
    public static double[] adjusted_index(List<WatchTick> ticks, BeatsPerHour bph, double slope) {
        double x[] = new double[ticks.size()];
        double period = 44100/bph.getBPS();
        for(int i = 0; i < ticks.size(); i++) {
            x[i] = -ticks.get(i).getIndex()/44100.0*slope +  ticks.get(i).getIndex() % period;
        }
        return x;
    }

    /**
     * Regresses each tick's position within the wave length (samples) against its time in seconds,
     * so the slope b1 is a drift in samples per second.
     */
    public static LinearRegressionResult linear_regression(List<WatchTick> ticks, BeatsPerHour bph){
        double x[] = extract_x(ticks);
        double y[] = extract_y(ticks, bph);

        RepeatedMedianRegression r = new RepeatedMedianRegression();

        return r.regression(x, y, bph);
    }

    public static double[] extract_x(List<WatchTick> ticks) {
        double x[] = new double[ticks.size()];
        for(int i = 0; i < ticks.size(); i++) {
            x[i] = ticks.get(i).getIndex()/44100.0;
        }
        return x;
    }

    /**
     * Positions wrap at the wave length, so a tick drifting past the boundary jumps back to near
     * 0.
     */
    public static double[] extract_y(List<WatchTick> ticks, BeatsPerHour bph) {
        double y[] = new double[ticks.size()];
        for(int i = 0; i < ticks.size(); i++) {
            y[i] =  ticks.get(i).getIndex() % bph.getWaveLength();
        }
        return y;
    }

    /**
     * Longer spans give smaller amplitudes: bph 21600, lift_angle 52 and t = 50/5512.5 s give
     * about 304.
     */
    public static double amplitude(double bph, double lift_angle, double t) {
        return lift_angle * 3600. /(t* Math.PI * bph);
    }

    /**
     * Steps i from 10 to 60 and returns the first whose span i/5512.5 gives an amplitude under
     * 330, or 0 if none does.
     */
    public static int get_min(int bph, double lift_angle) {
        double i = 10;
        while (i <= 60 ) {
            double delta_t = i / 5512.5;
            double a = amplitude(bph, lift_angle, delta_t);
            if (a < 330) {
                return (int)i;
            }
            i =  i + 1.;
        }
        return 0;
    }

    /**
     * The span from the first to the third peak of extract_freq, divided by 5512.5, is the time
     * given to amplitude. Only results strictly between 120 and 330 are returned, truncated; peaks
     * 100 and 150 at bph 21600 and lift 52 give 304.
     */
    public static Optional<Integer> estimate_amplitude(double[] tac_freq, double bph_d, double lift_angle) {
        int bph = (int) bph_d;
        get_min(bph, lift_angle);
        int peaks[] = extract_freq(tac_freq, BeatsPerHour.B21600, lift_angle);
        if (peaks == null) {
            return Optional.empty();
        }
        double delta = peaks[2] - peaks[0];
        double delta_t = delta/5512.5;
        double a = amplitude(bph_d, lift_angle, delta_t);
        if (a >= 330) {
            return Optional.empty();
        }
        if (a <= 120) {
            return Optional.empty();
        }
        return  Optional.of((int)a);
    }

    /**
     * Same formula as amplitude with amp in place of t, so it returns the span in seconds; amp 304
     * at bph 21600 and lift 52 gives about 0.00907.
     */
    public static double delta_s_from_amplitude(double bph, double lift_angle, double amp) {
        return lift_angle * 3600. /(amp* Math.PI * bph);
    }

    /**
     * Marks samples higher than both neighbours 7 positions away, weighted by their total rise
     * (c-a)+(c-b); other entries stay 0. Inputs of length 40 or less give all zeros.
     */
    public static double[] preprocess(double[] tac_freq) {
        double[] w_i = new double[tac_freq.length];
        int duration = 7;
        for(int i = 10; i < tac_freq.length-30; i++) {
            double a = tac_freq[i-duration];
            double c = tac_freq[i];
            double b = tac_freq[i+duration];
            if (a < c && c > b) {
                w_i[i] = c-a+c-b;
            } else {
                continue;
            }
        }
        // Writes in place left to right, so w_i[i-1] is already smoothed and the pass acts as a
        // running average rather than a pure three-point mean.
        for(int i = 10; i < tac_freq.length-30; i++) {
            w_i[i] = (w_i[i-1] + w_i[i] + w_i[i+1]) / 3.;
        }
        return w_i;
    }
    /**
     * Column 0 is a single peak at i, column 1 the best pair ending at i, column 2 the best triple
     * ending at i, each peak at least 13 indexes after the previous, and the third must outweigh
     * the middle. Returns {begin, end, max_i, median}, or null when begin is 0 or the first peak
     * is not above 1.33 times the median of the data before it.
     */
    public static int[] extract_freq(double[] tac_freq, BeatsPerHour bph, double lift_angle) {
        double[] w_i = preprocess(tac_freq);

        double[][] best_sum = new double[tac_freq.length][5];
        double[][] span = new double[tac_freq.length][5];
        // -10000 marks states never set; indexes below 13 keep it in every column.
        for(double a[]: best_sum) {
           Arrays.fill(a, -10000);
        }

        int coef = 1;
        int[][] prev = new int[tac_freq.length][5];
        int max_i = 0;
        double min_steps = 13;
        for(int i = (int)min_steps; i < best_sum.length-10; i++) {
            best_sum[i][0] = w_i[i]*coef;
            span[i][0] = 0;
            // Rows below i are already final because i increases, so each transition reads settled
            // values; the double loop is quadratic in length.
            for(int j = i - (int)min_steps; j >= 0; j--) {
                if (best_sum[i][1] < best_sum[j][0] + w_i[i]*coef) {
                    best_sum[i][1] = best_sum[j][0] + w_i[i]*coef;
                    span[i][1] = span[j][0] + i-j;
                    prev[i][1] = j;
                }
                amplitude(bph.getBPH(), lift_angle, (span[j][1] + i-j)/5512.5);
                if (best_sum[i][2] < best_sum[j][1] + w_i[i]*coef) {
                    if (w_i[i] > w_i[j]) {
                        best_sum[i][2] = best_sum[j][1] + w_i[i] * coef;
                        prev[i][2] = j;
                    }
                }
            }
            // If no triple beats row 0's -10000, max_i stays 0, backtracking gives begin 0, and
            // null is returned.
            if (best_sum[i][2] > best_sum[max_i][2]) {
                max_i = i;
            }
        }
        // get two max
        int end = prev[max_i][2];
        // Backtracks through prev: the second peak precedes max_i and the first precedes the
        // second.
        int begin = prev[end][1];
        double[] b = Arrays.copyOf(tac_freq, begin);
        if (b.length == 0) {
            return null;
        }
        double median = Stats.median(b);
        if (1.33*median < tac_freq[begin]) {
            return new int[]{begin, end, max_i, (int)median};
        }
        return null;
    }

    /**
     * Four half-cycles of +1, -1, +1, -1, each period samples long; period 2 gives
     * [1,1,-1,-1,1,1,-1,-1].
     */
    public static double[] generateWavelet(int period) {
        double[] s = new double[period*4];

        for(int i = 0; i < period; i++) {
            s[i] = 1;
            s[i+period] = -1.0;

            s[period*2+i] = 1;
            s[period*3+i] = -1;
        }

        return s;
    }

    /**
     * An index from 6 to length-7 is a peak when none of the five neighbours on each side is
     * strictly larger, so flat tops can report several adjacent indexes.
     */
    public static List<Integer> get_peaks(float[] y) {
        List<Integer> ret = new ArrayList<>();
        int n = 6;
        for(int i = n; i < y.length-n; i++) {
            boolean good = true;
            for(int j = 1; j <= n-1; j++) {
                if (y[i-j] > y[i] || y[i+j] > y[i]) {
                    good = false;
                    break;
                }
            }

            if (good) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Five-point moving average over indexes 2 to length-3; the two entries at each end stay 0.
     */
    public static double[] average_freq(double[] freq) {
        double[] average_freq = new double[freq.length];
        for(int i = 2; i <freq.length-2; i++) {
            average_freq[i] += freq[i]   + freq[i-1] + freq[i+1] + freq[i-2] + freq[i+2];
            average_freq[i] /= 5;
        }
        return average_freq;
    }

    /**
     * Seconds from first to last tick, with fractions; null or empty gives 0.
     */
    public static double getMeasurementPeriod(List<WatchTick> ticks) {
        if (ticks == null || ticks.size() == 0) {
            return 0;
        }
        // Uses the first and last list positions, so the list is expected to run oldest first.
        return  (ticks.get(ticks.size()-1).getIndex() - ticks.get(0).getIndex()) / 44100.0;
    }


    /**
     * Ticks spaced 44100/bph samples apart from offset, truncated to long; bph 6 from offset 0
     * gives 0, 7350, 14700.
     */
    public static List<WatchTick> generate_perfect_ticks(int offset, float bph, int n) {
        List<WatchTick> ret = new ArrayList<>();
        double period = 44100 / bph;
        for(int i = 0; i < n; i++) {
            ret.add(new WatchTick((long) (offset + i*period), AnalyserBuilders.ULTRA));
        }
        return ret;
    }

    public static List<WatchTick> generate_random_ticks(int n) {
        List<WatchTick> ret = new ArrayList<>();
        Random r = new Random();
        for(int i = 0; i < n; i++) {
            // Indexes are uniform in [0, 441000), the first ten seconds at 44100 Hz, and come
            // unsorted.
            ret.add(new WatchTick( r.nextInt(441000), AnalyserBuilders.ULTRA));
        }
        return ret;
    }


    /**
     * Sums the unit phasor e^(-i*2*pi*index/period) over all ticks, so ticks locked to the period
     * add up and random ones cancel. The magnitude is divided by measure_time*bph, roughly the
     * beat count, then reduced by the tick/tac imbalance. One tick gives zero measurement time and
     * an infinite score; no ticks give NaN.
     */
    public static DFTScoreResult dft_score(double bph, List<WatchTick> ticks) {
        double sample_rate = 44100.0;
        double period = sample_rate / bph;
        double real = 0;
        double imaginary = 0;
        for (WatchTick tick: ticks) {
            double w = (double)tick.getIndex() / period * Math.PI * 2.0;
            real += Math.cos(w);
            imaginary  -= Math.sin(w);
        }
        double length = Math.sqrt(real *real + imaginary * imaginary);

        // atan2 lies in (-pi, pi], so offset falls in [0, period] samples; offset_shift moves it
        // by half a period.
        double offset_angle = Math.PI + Math.atan2(imaginary, -real);
        int offset = (int)((offset_angle / (Math.PI*2)) * period);
        int offset_shift = (int)(-offset + period / 2.0);
        double measure_time = getMeasurementPeriod(ticks);
        double score = length / (measure_time * bph);
        List<WatchTick> new_ticks = new ArrayList<>();
        int ticks_number = 0;
        int tacs_number = 0;

        for(WatchTick tick: ticks) {
            WatchTick.Type type = WatchTick.Type.TICK;
            // Even-numbered periods since index 0 are TICK, odd ones TAC; with period 7350, index
            // 10000 lies in period 1 and becomes TAC.
            if (((int) (tick.getIndex() / period) % 2) == 0) {
                ticks_number += 1;
            } else {
                type = WatchTick.Type.TAC;
                tacs_number += 1;
            }

            new_ticks.add( new WatchTick(tick.getIndex(), tick.getAnalyser(), type));
        }

        // Example: 18 ticks and 12 tacs subtract 6/30 = 0.2.
        score = score - (double)Math.abs(ticks_number - tacs_number)/((double)(ticks_number + tacs_number));
        return new DFTScoreResult(offset, offset_shift, score, bph, new_ticks);
    }

    /**
     * The sign flips, so b1 = 0.5 gives -30/30.625, about -0.98.
     */
    public static double getRateFromCoef(double b1) {
        return -(b1 * 60.0) / 30.624999999999996;
    }
}
