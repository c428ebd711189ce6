/*
 * Finds watch ticks in a stream of audio batches. Each sample is high-pass filtered into a
 * circular buffer, and every sampleRate.interval seconds a Goertzel DFT over that buffer gives a
 * spectrum whose log-summed bins from fftStartBin upward make a score. The highest-scoring step is
 * held in lastTick until windowSize seconds pass without a stronger one; the scores around it are
 * then refined into a tick. index, time, lastTick and fftDistribution carry over between analyze
 * calls, so batches must arrive in stream order.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch
import com.solnolix.core.algorithms.GoertzelFast
import com.solnolix.core.algorithms.HighPassFilterAlpha
import com.solnolix.core.algorithms.blackHarrisAsArray
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks
import com.solnolix.core.estimations.waveLengthSeconds
import kotlin.math.log2

/**
 * Implementation of DetectionAlgorithm using a Goertzel DFT per analysis step
 */
class Experimental(
    var sampleRate: SampleRate,
) : DetectionAlgorithm {
    val FFT_SIZE: Int = sampleRate.fftSize
    var data = CircularArray(FFT_SIZE)
    /**
     * Counts every sample received across all batches; dividing it by the sample rate gives stream
     * time.
     */
    var index = 0L//data index
    val ticks = mutableListOf<WatchTick>()
    var ticksToReturn = mutableListOf<WatchTick>()
    var executions = 0
    var time: Double = 0.0
    var pause: Double = 0.0
    var lastTick: WatchTick = WatchTick(0.0, 0.0)
    var totalExecutionTime = 0L;
    var bph = 36000
    /**
     * Stays null until setBPH is called, and getMaxWindow then uses its fixed 0.09 s window.
     */
    var setBph: Int? = null
    var lastDFT = WatchTicks()
    var amplitudeSample = AmplitudeSample(30)
    var lastTickSample = WatchTicks()
    var estimationSample = WatchTicks()
    var filter = HighPassFilterAlpha(0.3)

    /**
     * Ring of 500 spectrum slots chosen by frame in analyze; each result gets a deep copy so
     * callers cannot change it.
     */
    private var fftDistribution = Array(500) { DoubleArray(FFT_SIZE / 2 + 1) }
    var lastPos = 0

    /**
     * Analyze Sound wave trying to find normalized tick to call the method estimation
     */
    override fun analyze(batch: SoundBatch): DetectionResult {
        val executionStartedAt = System.currentTimeMillis()
        executions++
        val baseSampleRate = batch.sampleRate
        // Recomputed for each batch, so a new setBPH value takes effect from the next call.
        val windowSize = this.getMaxWindow(setBph)
        val window = blackHarrisAsArray(FFT_SIZE)
        val goertzelFast = GoertzelFast(FFT_SIZE, window)
        val dft = DoubleArray(FFT_SIZE / 2 + 1)

        batch.data.forEach { sample ->
            data.add(filter(sample.toDouble()))
            var timeNow = index.toDouble() / sampleRate.sampleRate
            // Analysis runs once per interval of stream time, not once per sample.
            if (timeNow - time >= sampleRate.interval) {
                time = timeNow;
                var dfSum = 0.0
                val frame = (index / baseSampleRate * 500).toInt() % 500
                for (k in 0..FFT_SIZE / 2) {
                    dft[k] = goertzelFast.dft(data, k)
                }
                for (k in 0..FFT_SIZE / 2) {
                    if (k >= sampleRate.fftStartBin) {
                        // log2(x + 1) keeps an empty bin at 0 and compresses large magnitudes,
                        // e.g. a magnitude of 3 adds 2.
                        dfSum += log2(dft[k] + 1)
                    }
                    // A slot is cleared only when frame changes, so steps that fall in the same
                    // frame add up at weight 0.2.
                    if (lastPos != frame) {
                        fftDistribution[frame][k] = 0.0
                    }
                    fftDistribution[frame][k] += dft[k] * 0.2
                    // A NaN would stay in the slot for good, because later steps add to it.
                    if (fftDistribution[frame][k].isNaN()) {
                        fftDistribution[frame][k] = 0.0
                    }
                }
                lastPos = frame
                var tickNow = WatchTick(index / baseSampleRate, dfSum)
                lastDFT.add(tickNow, 0.5)
                // Keeps the strongest step as the candidate; during the 0.01 s pause after a
                // window closes, every step replaces it whatever its score.
                if (lastTick.score < dfSum || timeNow < pause) {
                    lastTick = tickNow
                }
                // No stronger step for windowSize seconds, so the candidate is final: the scores
                // around its time, bounded by 0.025 and 0.075, are refined into a tick.
                if (timeNow - lastTick.time >= windowSize) {
                    pause = timeNow + .01
                    val estimation = lastDFT.extract(lastTick.time, 0.025, 0.075)
                    val r = estimation.estimatePositionFromRight()
                    val tick = r.estimation
                    estimationSample = r.sample
                    if (tick != null) {
                        ticks.add(tick)
                        ticksToReturn.add(tick)

                        var sample = extractSampleForAmplitude(lastDFT, tick)
                        lastTickSample = sample
                        amplitudeSample.addSample(sample)

                    }
                    // Resets the candidate to score 0, so the next step with a positive score
                    // replaces it.
                    lastTick = WatchTick(timeNow, 0.0)

                }
            }
            index++
        }

        val rate = batch.data.size / baseSampleRate
        val amplitude = extractAmplitudeStats(amplitudeSample)
        totalExecutionTime += (System.currentTimeMillis() - executionStartedAt)
        // ticksToReturn builds up over all calls; lastTicks(60.0) limits what is returned.
        return DetectionResult(
            ticks = WatchTicks().addAll(ticksToReturn).lastTicks(60.0),
            amplitudeSample = amplitude,
            lastTickSample = lastTickSample,
            estimationSample = estimationSample,
            processingTime = System.currentTimeMillis() - executionStartedAt,
            avgProcessingTime = totalExecutionTime.toDouble() / executions,
            type = DetectionAlgorithmType.Experimental,
            fftDistribution = fftDistribution.map { it.clone() }.toTypedArray(),
            processedTimeInterval = rate,
        )
    }

    override fun setBPH(bph: Int) {
        // Only stored here; analyze reads it through getMaxWindow.
        this.setBph = bph
    }

    override fun getType(): DetectionAlgorithmType = DetectionAlgorithmType.Experimental

    /**
     * With no BPH the window is 0.09 s; otherwise it is 0.8 of waveLengthSeconds(bph).
     */
    fun getMaxWindow(bph: Int?): Double = if (bph == null) .09 else waveLengthSeconds(bph) * .8

}
