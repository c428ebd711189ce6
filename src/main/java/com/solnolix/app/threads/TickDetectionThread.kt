/*
 * Takes sound batches from globalState.soundBuffer one at a time and runs the current analyzer on
 * each. It stores the result and timing in the shared state and publishes a new UIModel after
 * every batch.
 */
package com.solnolix.app.threads

import com.solnolix.core.GlobalState
import com.solnolix.core.SoundBatch
import com.solnolix.core.UIModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow

class TickDetectionThread(val globalState: GlobalState, private val state: MutableStateFlow<UIModel>) : Thread() {

    override fun run() {
        super.run()
        while (true) {
             val waitingDateTime = System.currentTimeMillis()
            try {
                // Blocks up to an hour for a batch; on timeout the loop simply waits again.
                val batchOfSound: SoundBatch = globalState.soundBuffer.poll(1, TimeUnit.HOURS) ?: continue
                val processingStartDateTime = System.currentTimeMillis()
                // Without an analyzer the batch is dropped, but its processing time is still
                // recorded.
                if (globalState.currentAnalyzer != null) {
                    val detectionResult = globalState.currentAnalyzer.analyze(batchOfSound)
                    globalState.lastDetectionResults = detectionResult
                    globalState.processedTimeInterval += detectionResult.processedTimeInterval
                }
                val endDateTime = System.currentTimeMillis()
                globalState.batchProcessingTimes.add((endDateTime - processingStartDateTime).toDouble())
                globalState.lastProcessingTime = (endDateTime - processingStartDateTime).toDouble()
                var oldState: UIModel
                do {
                    oldState = state.value
                } while (!state.compareAndSet(oldState, globalState.toUIModel()))
            } catch (e: InterruptedException) {
                // An interrupt ends the thread.
                return
            } catch (e: Exception) {
                // Any other error is printed, and the loop moves on to the next batch.
                e.printStackTrace()
            }
            }


    }
}
