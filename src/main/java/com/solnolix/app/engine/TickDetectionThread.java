package com.solnolix.app.engine;

import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.model.WatchTick;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

// Background thread - detects ticks in the sound stream
public class TickDetectionThread extends Thread {
    private final GlobalState globalState;
    private int errors;

    public TickDetectionThread(GlobalState globalState) {
        this.globalState = globalState;
    }

    @Override
    public void run() {
        super.run();

        while(true) {
            try {
                // Blocks up to an hour and returns null on timeout, so the loop simply waits
                // again.
                short[] samples = globalState.soundBuffer.poll(1, TimeUnit.HOURS);
                if (samples == null)
                    continue;// No soundwave found, continue.

                // Quick analysis of current signal, trying to find ticks.
                long startTime = System.currentTimeMillis();
                for (short sample : samples) {
                    // Samples go to the analyzer one at a time. With no analyzer they are skipped
                    // but still counted below.
                    globalState.analyzer.ifPresent(analyzer -> {
                        Optional<WatchTick> oTick = analyzer.analyze(sample);
                        oTick.ifPresent(tick -> {
                            // if a tick was found, add it to the ticks linked list
                            globalState.ticks = globalState.ticks.add(tick);
                        });

                    });
                    globalState.processedBytes++;
                }

                long endTime = System.currentTimeMillis();
                // Adds the milliseconds spent on this chunk.
                globalState.batchProcessingTime = globalState.batchProcessingTime.add(endTime-startTime);
            }catch(Exception e){
                e.printStackTrace();
                errors++;
            }
        }
    }
}
