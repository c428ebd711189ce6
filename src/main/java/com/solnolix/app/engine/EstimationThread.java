/*
 * Background loop that, about once a second, runs ResultsEstimator on the ticks collected in
 * GlobalState and publishes the outcome there. It estimates only when at least 20 ticks exist, an
 * analyzer is set, and the list's head value differs from the one seen last time. Results go to
 * currentEstimate, renderBPH and currentEstimates for other threads to read.
 */
package com.solnolix.app.engine;

import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.estimations.EstimatedResults;
import com.solnolix.lib.estimations.ResultsEstimator;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.statistics.WindowStats;

import java.util.Optional;

// Background thread - estimates the results from the detected ticks
public class EstimationThread extends Thread {

    public final GlobalState globalState;
    public WatchTick lastAnalyzedTick = null;
    /**
     * Collects recent amplitudes; its median becomes each estimate's median amplitude.
     */
    public final WindowStats amplitudeStats = new WindowStats(5);

    public EstimationThread(GlobalState globalState) {
        this.globalState = globalState;
    }

    @Override
    public void run() {
        super.run();

        while (true) {

                try {
                    // Reads the shared list once, so the size check, the estimation and the
                    // remembered head all use the same list. The detection thread replaces
                    // globalState.ticks with a new list as ticks arrive.
                    ImmutableLinkedList ticks = globalState.ticks;
                    if(ticks.size()>=20 && !ticks.getValue().equals(lastAnalyzedTick)) {

                        globalState.analyzer.ifPresent(analyzer -> {

                            Optional<EstimatedResults> oEstimation = ResultsEstimator.estimation(ticks, analyzer,
                                    globalState.settings);
                            if(oEstimation.isPresent()) {
                                EstimatedResults estimation = oEstimation.get();
                                // handle the amplitude. Add the new amplitude to the stats and store it
                                Optional<Integer> oAmplitude = estimation.getAmplitude();
                                if(oAmplitude.isPresent()) {
                                    amplitudeStats.add(oAmplitude.get().doubleValue());
                                    estimation.setMedianAmplitude((int) amplitudeStats.getMedian());
                                }
                                // An empty estimate also replaces currentEstimate, clearing the
                                // previous one. It leaves renderBPH and currentEstimates
                                // unchanged.
                                globalState.currentEstimate = oEstimation;
                            }else{
                                globalState.currentEstimate = oEstimation;
                            }

                            oEstimation.ifPresent(r -> {
                                globalState.renderBPH = r.getBph();
                                globalState.currentEstimates.add(r);
                            });

                            // Updated only inside the analyzer branch, so without an analyzer the
                            // same list is checked again on the next pass.
                            lastAnalyzedTick = (WatchTick) ticks.getValue();
                        });
                    }
                    Thread.sleep(1000);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
