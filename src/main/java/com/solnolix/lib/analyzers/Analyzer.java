/*
 * Base for stateful detectors that take one sample at a time: analyze may report a tick for each
 * sample, and extract runs a whole buffer through it in order and gathers the ticks. The extra
 * getters return null unless a subclass overrides them.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.model.WatchTick;

import java.util.Optional;

abstract public class Analyzer {

  public ImmutableLinkedList<WatchTick> extract(short[] data) {
    ImmutableLinkedList<WatchTick> ret = new ImmutableLinkedList<>();
    for (int i = 0; i < data.length; i++) {
      Optional<WatchTick> r = analyze(data[i]);
      if (r.isPresent()) ret = ret.add(r.get());
    }
    return ret;
  }

  abstract public Optional<WatchTick> analyze(short data);

  abstract public int getIndex() ;

  public double[] getTacFreq(){ return null;}

  public double[] getWave(){ return null;}

  public double[] getStats(){ return null;}
}
