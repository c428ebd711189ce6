/*
 * Endlessly calls run on TraceView.INSTANCE whenever it is set; while it is null, waits 50 ms
 * between checks.
 */
package com.solnolix.app.engine;

import com.solnolix.app.TraceView;

// Background thread - updates all the visuals
public class RenderThread extends Thread {

    @Override
    public void run() {
        while (true) {
            if (TraceView.INSTANCE != null) {
                TraceView.INSTANCE.run();
            }
            else
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
    }

}
