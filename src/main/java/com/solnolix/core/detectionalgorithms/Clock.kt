/*
 * Feeds audio into a 64-sample circular buffer and, every 8th sample, appends the summed
 * unwindowed Goertzel magnitude of bins 1 to 16 to a growing DFT history. That history is the kind
 * of array the tick-position helpers slice by dividing sample offsets by 8. analyze returns the
 * accumulated ticks and the median amplitude sample. State carries across batches, so batches must
 * arrive in stream order.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch
import com.solnolix.core.algorithms.HighPassFilterAlpha
import com.solnolix.core.algorithms.goertzelMagnitudeFastNoWindow
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks

class Clock() : DetectionAlgorithm {
    var data = CircularArray(64)

    var index: Long = 0
    val ticks = mutableListOf<WatchTick>()
    var lastTick: WatchTick = WatchTick(0.0, 0.0)
    var bph: Int = 36000

    // Beat estimation
    var highPassFilter = HighPassFilterAlpha(0.45)
    /**
     * Trimmed to its newest part once it exceeds 10000 entries, so it holds between about 5000 and
     * 10001 values.
     */
    var lastDFT: ArrayList<Double> = ArrayList()
    var maxWindow = 4810

    var amplitudeSample = AmplitudeSample(600)

    private var totalExecutionTime: Long = 0
    private var executions: Int = 0

    override fun analyze(batch: SoundBatch): DetectionResult {
        val startTime = System.currentTimeMillis()

        executions += 1

        for (sample in batch.data) {
            this.data.add(sample.toDouble())

            // DFT
            if (index % 8 == 0L) {
                val sum = (1..16).sumOf { goertzelMagnitudeFastNoWindow(data, it, 64) }

                // Dropping the oldest 5000 entries shifts every stored position down by 5000, so
                // indexes into this list are only valid until the next trim.
                if (lastDFT.size > 10000) lastDFT = ArrayList(lastDFT.subList(5000, lastDFT.size))
                lastDFT.add(sum)
            }

            index += 1
        }


        totalExecutionTime += System.currentTimeMillis() - startTime

        return DetectionResult(
            ticks = WatchTicks().addAll(this.ticks),
            amplitudeSample = amplitudeSample.getMedianSample(),
            processingTime = System.currentTimeMillis() - startTime,
            avgProcessingTime = totalExecutionTime.toDouble() / executions
        )
    }

    override fun getType(): DetectionAlgorithmType {
        return DetectionAlgorithmType.Default
    }

    override fun setBPH(bph: Int) {
        // Example: 36000 bph is 10 beats per second, so 44100 / 10 * 0.8 gives 3528.
        maxWindow = (44100.0 / (bph / 3600.0) * 0.8).toInt()
    }
}
