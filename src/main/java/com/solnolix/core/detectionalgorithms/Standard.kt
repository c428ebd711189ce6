/*
 * Detects ticks in a mono stream by scoring the broadband energy of a high-passed sample window
 * and picking peaks of that score. Each sample is high-pass filtered into a circular buffer. Every
 * interval seconds the log Goertzel magnitudes are summed into a score, which is appended to
 * lastDFT. The highest score is held until maxWindow seconds pass after it. The surrounding 0.075
 * extract is then low-passed and its position estimated. Accepted ticks also feed the amplitude
 * median. Buffer, filter, index, time and maxTick carry over between analyze calls.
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

class Standard constructor(sampleRate: SampleRate) : DetectionAlgorithm {
    var sampleRate: SampleRate = sampleRate;
    val FFT_SIZE: Int = sampleRate.fftSize;
    var data = CircularArray(FFT_SIZE)
    val ticks = mutableListOf<WatchTick>()
    var ticksToReturn = mutableListOf<WatchTick>()
    var maxTick: WatchTick = WatchTick(0.0, 0.0)
    var bph: Int = 36000
    var setBph: Int? = null
    var time: Double = 0.0
    var lastDFT = WatchTicks()
    var executions = 0
    var totalExecutionTime: Long = 0L
    var index: Long = 0
    var amplitudeSample = AmplitudeSample(30)
    var lastTickSample = WatchTicks()
    var filter = HighPassFilterAlpha(0.3)

    override fun analyze(batch: SoundBatch): DetectionResult {
        val startTime = System.currentTimeMillis()
        val maxWindow = getMaxWindow(setBph)

        val windowSamples = blackHarrisAsArray(FFT_SIZE)

        val fftCalculator = GoertzelFast(FFT_SIZE, windowSamples)

        executions++
        for (sample in batch.data) {
            // Every sample enters the buffer through the high-pass filter, including samples that
            // produce no score.
            data.add(filter(sample.toDouble()))
            // index counts single samples here, so at 44100 Hz the 0.00015 s interval is reached
            // every 7 samples, because 6 give only 0.000136 s.
            val currentTime = index/ sampleRate.sampleRate.toDouble();
            if (currentTime - time < sampleRate.interval) {
                index += 1;
                continue
            }
            time = currentTime

            var sum = 0.0

                // For S44100 this sums bins 2 through 32; unlike the stereo variant, the window is
                // not detrended first.
                for (m in sampleRate.fftStartBin..FFT_SIZE/2 ) {
                    sum += log2(1.0 + fftCalculator.dft(data, m))
                }


            val currentTick = WatchTick(currentTime, sum)
            lastDFT.add(currentTick, 0.5)

            if (maxTick.score < sum) {
                maxTick = currentTick
            }

            if (currentTick.time - maxTick.time >= maxWindow) {
                // A maximum of zero, or a null result from estimatePosition, yields no tick, but
                // the search still restarts from the current tick.
                if (maxTick.score > 0) {
                    val resultPosition =
                        lastDFT.extract(maxTick.time, 0.075)
                            .lowPassFilter(0.3).estimatePosition(0.75)

                    if (resultPosition != null) {
                        ticks.add(resultPosition)
                        // The amplitude snapshot is cut from the whole lastDFT history around the
                        // accepted position, not from the 0.075 extract.
                        lastTickSample = extractSampleForAmplitude(lastDFT, resultPosition)
                        amplitudeSample.addSample(lastTickSample)

                        ticksToReturn.add(
                            resultPosition
                        )
                    }
                }
                maxTick = currentTick
            }
            index += 1;
        }
        val resultAmplitude = extractAmplitudeStats(amplitudeSample = amplitudeSample)

        totalExecutionTime += System.currentTimeMillis() - startTime;
        return DetectionResult(
            ticks = WatchTicks().addAll(ticksToReturn)
                .lastTicks(60.0)
            ,
            amplitudeSample = resultAmplitude,
            lastTickSample = lastTickSample,
            avgProcessingTime = totalExecutionTime.toDouble() / executions,
            processingTime = System.currentTimeMillis() - startTime,
            type = DetectionAlgorithmType.Default,
            processedTimeInterval = batch.data.size/batch.sampleRate,
        )
    }

    override fun setBPH(bph: Int) {
        this.setBph = bph;
    }

    override fun getType(): DetectionAlgorithmType {
        return DetectionAlgorithmType.Default;
    }

    /**
     * Without a set BPH the window is 0.09 s, slightly shorter than the stereo variant's 0.1 s;
     * otherwise it is 80% of waveLengthSeconds.
     */
    fun getMaxWindow(bph: Int?): Double {
        if (bph == null) {
            return 0.09
        }
        return waveLengthSeconds(bph) * 0.8
    }
}
