/*
 * Detects ticks through two stages of local maxima. Each sample is high-pass filtered into a
 * 16-value window, and the Hann-windowed DFT of that window over the given wavelengths is summed
 * and then averaged over window_size steps. shortMax finds peaks of that average over 210 points.
 * Every peak is appended to max, BestCandidate picks a point from that list, and the picked points
 * pass through candidates, whose central peak becomes the reported tick.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.datastructure.SoundPoint;
import com.solnolix.lib.dft.DFTFunctions;
import com.solnolix.lib.dft.HighPassFilter;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.statistics.BestCandidate;
import com.solnolix.lib.statistics.LastKMax;
import com.solnolix.lib.statistics.WindowStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class HighSensitivity extends Analyzer {

  private LastKMax<SoundPoint> shortMax = new LastKMax<>(210);

  private LastKMax<SoundPoint> candidates = new LastKMax<>(29);

  private List<SoundPoint> max = new ArrayList<>();

  private HighPassFilter filter = new HighPassFilter(10);

  private DFTFunctions windowFunction;

  private int dftSize = 16;
  /**
   * Starts at -1 so the first sample gets index 0.
   */
  private int index = -1;
  private WindowStats shortStats = new WindowStats(dftSize);

  private final WindowStats windowStats;

  public HighSensitivity(int window_size, double[] wave_lengths, BeatsPerHour bph) {

    this.windowStats = new WindowStats(window_size);
    this.windowFunction = new DFTFunctions(dftSize, wave_lengths);
    if (bph != null) {
      // The cast truncates: a getBPS() of 5 gives a window of 30, and one of 6 gives 25.
      candidates.setWindow((int) (150 / bph.getBPS())); // estimate window size globally
    } else {
      // 29 matches the window candidates was created with.
      candidates.setWindow(29);
    }
  }


  @Override
  public Optional<WatchTick> analyze(short data) {
    index++;

    filter.add(data);

    shortStats.add(filter.getFilteredValue());

    float[] values = shortStats.getDatapoints();
    float[] dft = windowFunction.fft_hann(values);
    float dftSum = 0;
    for (int i = 0; i < dft.length; i++) {
      dftSum += dft[i];

    }
    windowStats.add(dftSum);

    SoundPoint shortCandidateTick = new SoundPoint(index, windowStats.getMean());
    shortMax.add(shortCandidateTick);

    Optional<WatchTick> ret = Optional.empty();

    if (shortMax.isMaxInTheMiddle()) {

      max.add(shortMax.getMaxValue());
      SoundPoint best = BestCandidate.getBestCandidate(max);
      // When best is null the peak only grows max, and no candidate is added.
      if (best != null) {
        candidates.add(best);

        if (candidates.isMaxInTheMiddle()) {

          ret = Optional.of(new WatchTick(candidates.getMaxValue().getIndex(), AnalyserBuilders.ULTRA));

        }
      }
    }

    return ret;
  }

  @Override
  public int getIndex() {
    return index;
  }

  public static HighSensitivity buildDefault() {
    return new HighSensitivity(50, new double[]{2, 2.5, 3, 3.5}, null);
  }
}
