/*
 * Holds process-wide mutable state in one shared INSTANCE, including ticks, estimates, the audio
 * sample queue, the analyzer and settings. Most fields are volatile so a write made by one thread
 * is seen by other threads. Collections such as ticks are replaced as whole references rather than
 * changed in place.
 */
package com.solnolix.lib.datastructure;

import com.solnolix.lib.analyzers.Analyzer;
import com.solnolix.lib.estimations.EstimatedResults;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.PrevTrace;
import com.solnolix.lib.model.Settings;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.statistics.ImmutableStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

// Simple storage class
public class GlobalState {

  public static volatile GlobalState INSTANCE = new GlobalState();

  /**
   * ImmutableLinkedList has final fields, so a reader that took this reference keeps a consistent
   * list even while another thread assigns a newer one.
   */
  public volatile ImmutableLinkedList<WatchTick> ticks = new ImmutableLinkedList<>();
  public volatile PrevTrace prevTrace = null;
  public volatile Optional<EstimatedResults> currentEstimate = Optional.empty();
  public volatile List<EstimatedResults> currentEstimates = new ArrayList<>();
  /**
   * Holds at most 1000 sample arrays; put blocks and offer fails when the queue is full.
   */
  public BlockingQueue<short[]> soundBuffer = new ArrayBlockingQueue<>(1000);
  public volatile boolean stop = true;
  public volatile Optional<Analyzer> analyzer = Optional.empty();
  public volatile Settings settings;
  public volatile long startTimestamp = 0;
  public volatile double compensation;
  public volatile long processedBytes = 0;
  public volatile ImmutableStats batchProcessingTime = new ImmutableStats();
  public volatile BeatsPerHour renderBPH = BeatsPerHour.B21600;

  /**
   * Clears only the queued audio and the per-run results. stop, settings, analyzer, prevTrace,
   * startTimestamp, compensation, batchProcessingTime and renderBPH keep their values.
   */
  public void reset() {
    soundBuffer.clear();
    currentEstimate = Optional.empty();
    ticks = new ImmutableLinkedList<>();
    processedBytes = 0;
    currentEstimates = new ArrayList<>();
  }
}
