/*
 * Runs a sliding-window spectral detector over incoming audio and turns peaks of spectral energy
 * into watch ticks. Each sample enters a circular buffer; every sampleRate.interval seconds a
 * score is computed from windowed Goertzel magnitudes. A peak-hold keeps the highest-scoring tick
 * until 0.13 s have passed since it, then commits it, extracts a sample around it and feeds that
 * to amplitudeSample. All state (buffer, index, time, held peak, tick list) persists across
 * analyze calls, so batches must arrive in stream order.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch
import com.solnolix.core.algorithms.blackHarrisAsArray
import com.solnolix.core.algorithms.goertzelMagnitudeFast
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks
import kotlin.math.log2

class Classic(sampleRate: SampleRate) : DetectionAlgorithm {
    var sampleRate = sampleRate
    private var FFT_SIZE = sampleRate.fftSizeClassic
    var data = CircularArray(FFT_SIZE)

    /**
     * Total samples seen across all batches; divided by the sample rate it gives the stream time
     * in seconds.
     */
    var index: Long = 0
    var time = 0.0
    val ticks = mutableListOf<WatchTick>()
    /**
     * Held peak candidate; starts at score 0.0, so the first positive score replaces it.
     */
    var lastTick: WatchTick = WatchTick(0.0, 0.0)

    var bph: Int = 36000

    // common
    var lastTicks = WatchTicks()
    var amplitudeSample = AmplitudeSample(30)
    var lastTickSample = WatchTicks()

    private var totalExecutionTime: Long = 0
    private var executions: Int = 0

    override fun analyze(batch: SoundBatch): DetectionResult {
        val startTime = System.currentTimeMillis()

        executions += 1

        // The window depends only on FFT_SIZE, yet is rebuilt on each call.
        val windows = blackHarrisAsArray(FFT_SIZE)

        for (sample in batch.data) {
            this.data.add(sample.toDouble())

            // Time is taken from index before it is incremented, so the first sample is at 0.0 s.
            if ((index.toDouble() / sampleRate.sampleRate) - time >= sampleRate.interval) {
                time = (index.toDouble() / sampleRate.sampleRate)

                // Sums over bins fftStartBin through FFT_SIZE / 2 inclusive; adding 1 inside log2
                // keeps each term at least 0 for non-negative magnitudes, since log2(1) = 0.
                val score = (sampleRate.fftStartBin..FFT_SIZE / 2).sumOf {
                    log2(
                        goertzelMagnitudeFast(
                            data,
                            it,
                            FFT_SIZE,
                            windows
                        ) + 1
                    )
                }

                val tick = WatchTick(time, score)

                lastTicks.add(tick, 0.5)

                if (lastTick.score < score) {
                    lastTick = WatchTick(time, score)
                }

                // Ticks less than 0.13 s after the held peak merge into whichever scores higher;
                // the committed tick is the held peak, not the current one.
                if (time - lastTick.time >= 0.13) {
                    this.ticks.add(lastTick)
                    lastTickSample = extractSampleForAmplitude(lastTicks, lastTick)

                    this.amplitudeSample.addSample(lastTickSample)

                    // Resets the hold to the current evaluation so the next peak search starts
                    // from here.
                    lastTick = tick
                }
            }

            index += 1
        }

        val stats = extractAmplitudeStats(this.amplitudeSample)

        totalExecutionTime += System.currentTimeMillis() - startTime

        val allTicks = WatchTicks().addAll(this.ticks)

        return DetectionResult(
            ticks = allTicks,
            amplitudeSample = stats,
            lastTickSample = lastTickSample,
            processingTime = System.currentTimeMillis() - startTime,
            avgProcessingTime = totalExecutionTime.toDouble() / executions,
            type = DetectionAlgorithmType.Classic,
            processedTimeInterval = batch.data.size / batch.sampleRate
        )
    }

    override fun setBPH(bph: Int) {
    }

    override fun getType(): DetectionAlgorithmType {
        return DetectionAlgorithmType.Classic
    }
}
