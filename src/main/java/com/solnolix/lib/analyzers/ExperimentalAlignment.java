/*
 * Detects ticks from bursts of mid-band energy in a high-pass filtered signal. Each sample enters
 * a 16-point window, and on every 8th sample the summed Welch-windowed DFT magnitude of bins 3 to
 * 8 is appended to all_dft. The rise of that history, boosted by the recent maximum in score_max,
 * forms a candidate. Candidates closer than 4009 samples compete by intensity, and once a farther
 * one arrives the previous winner is reported if its spacing fits a beat period. Reported ticks
 * feed per-offset medians of the surrounding energy, which getTacFreq smooths.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.datastructure.DoubleCircularList;
import com.solnolix.lib.datastructure.IntervalMax;
import com.solnolix.lib.dft.HighPassFilterAlpha;
import com.solnolix.lib.dft.SimpleDFT;
import com.solnolix.lib.dft.WindowFunctions;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.statistics.Stats;
import com.solnolix.lib.statistics.WindowStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ExperimentalAlignment extends Analyzer {


  private final BeatsPerHour set_bph;
  private double[] window;
  private DoubleCircularList datapoints;
  int DFT_SIZE = 16;

  private int index = 0;
  /**
   * Holds one entry per DFT step, that is per 8 samples.
   */
  ArrayList<Float> all_dft = new ArrayList<>();
  List<WatchTick> detected = new ArrayList<>();
  /**
   * updateStats fills positions 2 to 192, one for each DFT step around a tick; the other positions
   * stay 0.
   */
  private double[] dft_freq = new double[210];
  private IntervalMax<Float> score_max = new IntervalMax<>(25, 120);


  private HighPassFilterAlpha filter;
  private WindowStats[] tac_stats = new WindowStats[dft_freq.length];

  public ExperimentalAlignment(BeatsPerHour set_bph) {
    this.set_bph = set_bph;
    for (int i = 0; i < tac_stats.length; i++) {
      tac_stats[i] = new WindowStats(20);
    }
    filter = new HighPassFilterAlpha(0.45);
    datapoints = new DoubleCircularList(DFT_SIZE);
    window = WindowFunctions.welch_window(DFT_SIZE);
  }

  @Override
  public double[] getTacFreq() {
    return Stats.smooth(dft_freq, 5);
  }

  @Override
  public Optional<WatchTick> analyze(short data) {
    Optional<WatchTick> ret = Optional.empty();
    index++;
    float filter_val = (float) filter.filter(data);
    datapoints.add((double) filter_val);

    // Eight new samples arrive between steps, so each 16-point DFT shares half its points with the
    // previous one.
    if (index % 8 == 0) {
      // compute magnitude of FFT
      double[] mag = SimpleDFT.fft_magnitude(datapoints, window);

      float dft_score = 0;
      for (int f = 3; f <= 8; f++) {
        dft_score += mag[f];
      }
      all_dft.add(dft_score / 2.0f);

      // At 4410 entries only those from position 3000 on are kept, leaving 1410. updateStats
      // counts positions from the end of the list, so the cut does not move them.
      if (all_dft.size() >= 4410) {
        all_dft = new ArrayList<>(all_dft.subList(3000, all_dft.size()));
      }

      // Score indicate that we have candidate or not
      float score = score(all_dft);
      score_max.append(score);
      Float max_score = score_max.getMax();
      // A missing maximum counts as 0. For example, a maximum of 4 and a score of 2 give 4 * 0.75
      // + 2 = 5.
      float new_score = (float) ((max_score == null ? 0f : max_score) * 0.75 + score);
      WatchTick tick = new WatchTick(index, new_score, AnalyserBuilders.EXPERIMENTAL);

      if (detected.size() == 0) {
        detected.add(tick);
      } else {
        WatchTick last = detected.get(detected.size() - 1);

        // A gap of more than 4009 samples closes the previous candidate: it is tested and perhaps
        // reported, and the new tick starts the next group.
        if (tick.getIndex() - last.getIndex() > 4009) {


          // Without a set rate the candidate must fit any one of four fixed periods in samples;
          // with a set rate it must fit that rate's wavelength.
          boolean accept = false;
          // if we known bph then just detect as we take new tick
          if (set_bph == null) {
            // for auto mode we look for similarity to know cadidate
            if (matchesPeriod(last.getIndex(), 7350.0f, detected) || matchesPeriod(last.getIndex(), 5512.0f, detected) || matchesPeriod(last.getIndex(), 4410f, detected) || matchesPeriod(last.getIndex(), 8019f, detected)) {
              accept = true;
            }
          } else {
            accept = matchesPeriod(last.getIndex(), set_bph.getWaveLength(), detected);
          }
          if (accept) {
            ret = Optional.of(last);
          }

          detected.add(tick);
        } else if (last.getIntensity() < tick.getIntensity()) {
          // keep the stronger candidate
          detected.remove(detected.size() - 1);
          detected.add(tick);
        }
      }
    }

    if (ret.isPresent()) {
      updateStats(ret.get().getIndex());
    }
    return ret;
  }

  // Given index determine where it fall, and add tac values up to 130 before and 60 after
  public void updateStats(long index) {

    // Converts the distance from the tick into DFT steps to find the tick's place in all_dft. For
    // example, with this.index 20000, a tick at 16000 and 1000 entries, off is 1000 - 500 = 500,
    // and positions 370 to 560 are read.
    long center_offset = (this.index - index) / 8;
    int off = (int) (all_dft.size() - center_offset);
    int k = 2;
    for (long i = off - 130; i <= off + 60; i++) {
      if (all_dft.get((int) i) != null) {
        double t = all_dft.get((int) i);
        tac_stats[k].add(t);
        dft_freq[k] = tac_stats[k].getMedian();
      }
      k++;
    }
  }


  // Number of beats that are "similar"
  public boolean matchesPeriod(long new_detect, double period, List<WatchTick> detected) {

    int similar_count = 0;
    // Checks up to ten of the newest candidates. A distance counts when it lies within 1% of a
    // whole number of periods; with period 7350, a distance of 14700 gives exactly 2 and counts.
    // Called from analyze, the newest candidate is last itself at distance 0, so two more matches
    // are needed.
    for (int i = 0; i < 10; i++) {
      int pos = detected.size() - 1 - i;
      if (pos < 0) break;
      WatchTick prev = detected.get(detected.size() - 1 - i);
      double val = (new_detect - prev.getIndex()) / period;
      if (Math.abs(Math.round(val) - val) < 0.01) {
        similar_count++;
      }
    }
    return similar_count >= 3;
  }

  // Counts earlier detections that fall near multiples of the sampling step
  public boolean similar(int new_detect, int sampling, List<WatchTick> detected) {
    int similar_count = 0;
    // For each of up to nine candidates before the newest, counts the multiples of sampling back
    // from new_detect, up to 44100 samples, that lie within 65 samples of it. Two hits in total
    // are enough.
    for (int i = detected.size() - 2; i >= 0; i--) {
      if (i >= detected.size() - 10) {

        for (int j = new_detect - sampling; j >= new_detect - 44100; j -= sampling) {

          if (Math.abs(detected.get(i).getIndex() - j) <= 65) {
            similar_count++;
          }

        }
      }

    }
    return similar_count >= 2;
  }

  // rise of the DFT energy over the last six steps
  public float score(ArrayList<Float> mag) {
    // Below 200 entries, about 1600 samples, the score stays 0.
    if (mag.size() < 200) return 0;
    int s = mag.size();
    return mag.get(s - 1) - mag.get(s - 7);
  }

  public double sqrt(short c) {
    // Signed square root of |c| + 1: -8 gives -3, and 0 gives 0 because its signum is 0.
    return Math.signum(c) * Math.sqrt(Math.abs(c) + 1);
  }

  public float[] array(float f, int len) {
    float[] ret = new float[len];
    for (int i = 0; i < len; i++) {
      ret[i] = f;
    }
    return ret;
  }

  public float[] join(float[] f1, float[] f2) {
    float[] ret = new float[f1.length + f2.length];
    int k = 0;
    for (int i = 0; i < f1.length; i++) {
      ret[k++] = f1[i];
    }
    for (int i = 0; i < f2.length; i++) {
      ret[k++] = f2[i];
    }
    return ret;
  }

  public float max(float... x) {
    float max = x[0];
    for (int i = 1; i < x.length; i++) {
      max = Math.max(max, x[i]);
    }
    return max;
  }

  @Override
  public int getIndex() {
    return index;
  }

}
