/*
 * Scores an interleaved stereo stream by how much more broadband energy the left channel carries
 * than the right, and turns peaks of that score into tick times. Samples go into two circular
 * buffers. Every interval seconds both buffers are detrended, run through Goertzel bins and
 * compared, and the score is appended to lastDFT. A running maximum is held until maxWindow
 * seconds pass without a higher score. Then a window around it is smoothed and its position
 * estimated. Buffers, index, lastTime and maxTick persist across analyze calls, so batches must
 * arrive in stream order.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch
import com.solnolix.core.algorithms.GoertzelFast
import com.solnolix.core.algorithms.blackHarrisAsArray
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks
import com.solnolix.core.estimations.waveLengthSeconds

import kotlin.math.log2
import kotlin.math.max

class ExperimentalSoundCanceling  constructor(sampleRate: SampleRate) : DetectionAlgorithm {
    var sampleRate: SampleRate = sampleRate
    var FFT_SIZE: Int = sampleRate.fftSize
    /**
     * Each buffer holds the latest FFT_SIZE samples of one channel, which is 64 for S44100.
     */
    private var leftChannelFFT = CircularArray(FFT_SIZE)
    private var rightChannelFFT = CircularArray(FFT_SIZE)
    val ticks = mutableListOf<WatchTick>()
    var ticksToReturn = mutableListOf<WatchTick>()
    var maxTick: WatchTick = WatchTick(0.0, 0.0)
    var bph: Int = 36000
    var setBph: Int? = null
    var lastTime: Double = 0.0
    var lastDFT = WatchTicks()
    var executions = 0
    var totalExecutionTime: Long = 0L
    var index: Long = 0
    var amplitudeSample = AmplitudeSample(30)
    var lastTickSample = WatchTicks()
    var lastPos = 0
    var pause = 0

    override fun analyze(batch: SoundBatch): DetectionResult {
        val startTime = System.currentTimeMillis()
        executions++
        val maxWindow = getMaxWindow(setBph)

        val windowSamples = blackHarrisAsArray(FFT_SIZE)

        val fftCalculator = GoertzelFast(FFT_SIZE, windowSamples)

        for (sample in batch.data) {
            // interleaved stereo: even samples are the left channel, odd ones the right
            if (index % 2 == 0L ) {
                leftChannelFFT.add(sample.toDouble())
            } else {
                rightChannelFFT.add(sample.toDouble())
            }
            // index counts interleaved samples, so dividing by twice the rate gives seconds; at
            // 44100 Hz each index adds about 11.3 microseconds.
            val currentTime = index / (sampleRate.sampleRate * 2.0);
            index += 1;
            // With S44100 an interval of 0.00015 s needs 14 indices, because 13 give only 0.000147
            // s, so a score is computed once per 7 stereo frames.
            if (currentTime - lastTime < sampleRate.interval) {
                continue
            }
            lastTime = currentTime

            val samplesLeft = leftChannelFFT.detrend();
            val samplesRight = rightChannelFFT.detrend();

            var sumLeft = 0.0
            var sumRight = 0.0;
            val lastBin = FFT_SIZE/2;

            // For S44100 this covers bins 2 through 32; adding 1 before log2 keeps a silent bin at
            // zero rather than negative.
            for (m in sampleRate.fftStartBin..lastBin) {
                val dftLeft = fftCalculator.dft(samplesLeft, m)
                val dftRight = fftCalculator.dft(samplesRight, m)

                sumLeft += log2(dftLeft + 1.0)
                sumRight += log2(dftRight + 1.0)
            }

            // Clipping at zero gives no score to moments where the right channel is louder, so
            // scores stay comparable with maxTick's initial score of 0.
            val dft = max(0.0, sumLeft - sumRight)

            val currentTick = WatchTick(currentTime, dft)
            lastDFT.add(currentTick)

            if (maxTick.score < dft) {
                maxTick = currentTick
            }

            // The held maximum becomes a tick once maxWindow seconds have passed after it with no
            // higher score, e.g. 0.1 s when no BPH is set.
            if (currentTick.time - maxTick.time >= maxWindow) {
                val watchTicks =
                    lastDFT.extract(maxTick.time, 0.075)
                        .smooth(13)
                        .estimatePosition(0.75)

                ticks.add(watchTicks)
                ticksToReturn.add(watchTicks)
                lastTickSample = lastDFT.extract(watchTicks.time, 0.1).smooth(13)

                amplitudeSample.addSample(lastTickSample)
                // Restarting the search from the current tick stops the same peak from being
                // reported twice.
                maxTick = currentTick
            }
        }

        val resultAmplitude = amplitudeSample.getMedianSample().smooth(7)

        totalExecutionTime += System.currentTimeMillis() - startTime;
        return DetectionResult(
            ticks = WatchTicks().addAll(ticksToReturn)
                .lastTicks(60.0)
            ,
            amplitudeSample = resultAmplitude,
            lastTickSample = lastTickSample,
            avgProcessingTime = totalExecutionTime.toDouble() / executions,
            processingTime = System.currentTimeMillis() - startTime,
            type = DetectionAlgorithmType.Experimental,
            processedTimeInterval = batch.data.size/(2*batch.sampleRate)
        )
    }

    override fun setBPH(bph: Int) {
        this.setBph = bph;
    }

    override fun getType(): DetectionAlgorithmType {
        return DetectionAlgorithmType.Experimental;
    }

    /**
     * Without a set BPH the window is a fixed 0.1 s; otherwise it is 80% of waveLengthSeconds for
     * that BPH.
     */
    fun getMaxWindow(bph: Int?): Double {
        if (bph == null) {
            return 0.1
        }
        return waveLengthSeconds(bph) * 0.8
    }
}
