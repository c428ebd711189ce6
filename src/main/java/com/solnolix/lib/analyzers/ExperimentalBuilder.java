/*
 * Builds an ExperimentalAlignment that gets no rate in auto mode, so it matches the fixed periods,
 * and gets the set rate otherwise.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.model.Settings;

public class ExperimentalBuilder implements AnalyzerBuilder {
 @Override
 public Analyzer buildAnalyzer(Settings s) {
  if (s.auto) {
   return new ExperimentalAlignment(null);
  } else {
   return new ExperimentalAlignment(s.bph);
  }

 }
}
