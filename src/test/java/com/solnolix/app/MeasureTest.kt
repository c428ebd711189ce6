/*
 * Measures a watch recording through MainActivityCompose under Robolectric. Tests change settings
 * in app.globalState, press Start with a WAV file installed as the microphone input, wait for the
 * estimation, and compare its formatted bph, rate, beat error and amplitude. Other tests follow
 * the permission request, microphone selection, Stop, and dragging on the trace through
 * globalState and the shared state value. The remaining tests call renderers, DFT windows, window
 * maxima, FFT, the segment tree and peak search directly, checking edge cases with small,
 * hand-checkable inputs.
 */
package com.solnolix.app

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.graphics.ResultsPlotter
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.app.renderengine.RenderEngine
import com.solnolix.app.renderengine.Standard2
import com.solnolix.app.renderengine.renderDarkNumericalEstimates
import com.solnolix.app.screens.background.BasicNoNumericalRenderer
import com.solnolix.app.screens.background.BasicRenderer
import com.solnolix.app.screens.background.RateBeatErrorRenderer
import com.solnolix.app.screens.background.renderHalfScreenBeatError
import com.solnolix.app.screens.background.renderStandard
import com.solnolix.app.screens.background.renderStandardDark
import com.solnolix.app.screens.background.renderStandardNoNumeric
import com.solnolix.app.utils.CenteringAlgorithm
import com.solnolix.core.Settings
import com.solnolix.core.algorithms.FFT
import com.solnolix.core.algorithms.fft
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.SegmentTree
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.detectionalgorithms.extractTickAndSample
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.estimations.amplitudePeaksIndex
import com.solnolix.core.model.ScreenMode
import com.solnolix.core.results.Result
import com.solnolix.core.results.ResultsGroup
import com.solnolix.core.state
import com.solnolix.core.statistics.LastKMax
import com.solnolix.lib.dft.DFTFunctions
import com.solnolix.lib.statistics.WindowMax
import com.solnolix.stubs.WavMicrophone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Measuring a watch: Start on the main screen records the stand-in microphone (stubs/), the
 * threads of WAMApplication detect and estimate, and the main screen gets bph, rate, beat error
 * and amplitude.
 */
@RunWith(RobolectricTestRunner::class)
class MeasureTest {
    /**
     * This rule launches MainActivityCompose before each test, so the main screen is already
     * showing.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivityCompose>()

    private val app get() = compose.activity.application as WAMApplication

    /**
     * Expected values in the tests (21600 bph, 10 s/day, 0.5 ms, about 270 degrees) match the
     * parameters named in this file's name.
     */
    private val watch = File("src/test/resources/watch-21600bph-10spd-0.5ms-270deg.wav")

    /**
     * Changes are applied to a copy that then replaces the settings, rather than mutating the
     * object globalState already holds.
     */
    private fun settings(change: Settings.() -> Unit) {
        app.globalState.settings = app.globalState.settings.copy().apply(change)
    }

    /**
     * Presses Start with the given recording and returns the estimation once measurement has
     * ended.
     */
    private fun measure(wav: File = watch): EstimationsResult {
        pressStart(compose, app, wav)
        return awaitMeasurement(app)
    }

    /**
     * Presses Stop once the screen shows it, and waits until the recording has stopped.
     */
    private fun stop() {
        // Start turns into Stop only once recording is running, so this polls every 200 ms until
        // the button appears.
        while (compose.onAllNodesWithText("Stop").fetchSemanticsNodes().isEmpty()) Thread.sleep(200)
        compose.onNodeWithText("Stop").performClick()
        awaitMeasurement(app, 10)
    }

    /**
     * The rate is trimmed because the comparison ignores padding around it. Amplitude is allowed
     * within 3 degrees, so 267 accepts anything from 264 to 270.
     */
    private fun assertShown(estimation: EstimationsResult, bph: String, rate: String, beatError: String, amplitude: Int) {
        assertEquals(bph, estimation.formattedBPH())
        assertEquals(rate, estimation.formattedRate().trim())
        assertEquals(beatError, estimation.formattedBeatError())
        assertEquals(amplitude.toDouble(), estimation.formattedAmplitude().toDouble(), 3.0)
    }

    @Test
    fun defaultDetectorMeasuresTheWatch() {
        // When measurement finishes, a Save button is offered and the shared state reports
        // stopped.
        assertShown(measure(), "21600", "10", "0.5", 267)
        compose.onNodeWithText("Save").assertExists()
        assertTrue(state.value.stop)
    }

    @Test
    fun classicAndExperimentalDetectorsMeasureTheWatch() {
        // Each detector is selected in turn, must give the same readings, and is reported back as
        // the current algorithm.
        settings { detectionAlgorithm = DetectionAlgorithmType.Classic }
        assertShown(measure(), "21600", "10", "0.5", 267)
        assertEquals(DetectionAlgorithmType.Classic, app.globalState.currentDetectionAlgorithm)
        settings { detectionAlgorithm = DetectionAlgorithmType.Experimental }
        assertShown(measure(), "21600", "10", "0.5", 267)
        assertEquals(DetectionAlgorithmType.Experimental, app.globalState.currentDetectionAlgorithm)
    }

    @Test
    fun measuresAt48000Hz() {
        // Both the setting and the generated file use 48000 Hz. The signal is 28800 bph, +20
        // s/day, 0.8 ms and 280 degrees, and the expected amplitude is 275 within 3.
        settings { sampleRate = SampleRate.S48000 }
        val wav = writeWatchSignal(File("target/watch-48k.wav"), 28800, 20.0, 0.8, 280.0, sampleRate = 48000)
        assertShown(measure(wav), "28800", "20", "0.8", 275)
    }

    @Test
    fun stopEndsTheMeasurement() {
        // Stopping as soon as Stop appears leaves less than 5 of processed time, and the button
        // returns to Start.
        pressStart(compose, app, watch)
        stop()
        assertTrue(app.globalState.processedTimeInterval < 5)
        compose.onNodeWithText("Start").assertExists()
    }

    @Test
    fun startWithoutPermissionAsksAndStartsOnceGranted() {
        // The recording is installed without granting the permission, so Start only asks for
        // RECORD_AUDIO and the app stays stopped.
        WavMicrophone.install(app, watch)
        compose.onNodeWithText("Start").performClick()
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertTrue(app.globalState.stop)
        // Robolectric shows no system dialog, so the grant is applied and the activity's callback
        // is called directly, as the system would after the user agreed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        assertFalse(app.globalState.stop)
        // Measurement is running at this point, so it is ended here.
        stop()
    }

    @Test
    fun grantingThePermissionOpensTheMicrophoneSelectionWhenItIsOn() {
        // With microphone selection on, a grant opens the selector instead of starting to record.
        settings { showMicSelection = true }
        WavMicrophone.install(app, watch)
        compose.onNodeWithText("Start").performClick()
        val request = shadowOf(compose.activity).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        compose.onNodeWithText("Select microphone").assertExists()
        assertTrue(app.globalState.stop)
    }

    @Test
    fun microphoneSelectionListsTheMicrophone() {
        settings { showMicSelection = true }
        // The changed setting is pushed into the UI model the screen reads before Start is
        // pressed.
        state.value = app.globalState.toUIModel()
        pressStart(compose, app, watch)
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Select microphone").assertDoesNotExist()
        assertTrue(app.globalState.stop)
        compose.onNodeWithText("Start").performClick()
        // Picking the listed microphone is what starts recording.
        compose.onNodeWithText("1 Builtin mic", substring = true).performClick()
        assertFalse(app.globalState.stop)
        stop()
    }

    @Test
    fun dragOnTheTraceChangesTheCompensation() {
        // A 200-pixel swipe to the right across the centre must raise the compensation above zero.
        compose.onRoot().performTouchInput { swipeRight(centerX - 100, centerX + 100) }
        compose.waitForIdle()
        assertTrue(app.globalState.compensation > 0)
        // The UI model holds the compensation truncated to an Int.
        assertEquals(app.globalState.compensation.toInt(), state.value.compensation)
    }

    @Test
    fun centeringFindsWhereTheTicksFallInTheirPeriod() {
        // Ticks fall at 30, 130, 230, 330 and 430 with a period of 100, and the expected centre is
        // 20. This WatchTick comes from the analyzers package, not the datastructure class
        // imported above.
        val ticks = (0L..4L).map { com.solnolix.app.analyzers.WatchTick(it * 100 + 30) }
        assertEquals(20.0, CenteringAlgorithm().getCenter(ticks, 100.0), 1e-9)
    }

    @Test
    fun everyScreenModeAndColourDrawsTheMeasuredState() {
        // The short recording is enough for a valid rate, so every renderer below has estimates to
        // draw.
        measure(writeWatchSignal(File("target/watch-short.wav"), 21600, 10.0, 0.5, 270.0, seconds = 12.0))
        assertTrue(state.value.lastEstimation.rate.validEstimation)
        // the trace's renderers, as the main screen's canvas calls them
        val renderEngine = RenderEngine(compose.activity.resources)
        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        // Every screen mode is rendered with every colour profile into one 800×800 bitmap, and the
        // engine must take up the profile from the settings.
        for (screenMode in ScreenMode.values()) {
            for (colorProfile in ColorProfile.values()) {
                settings { this.screenMode = screenMode; this.colorProfile = colorProfile }
                renderEngine.render(Canvas(android.graphics.Canvas(bitmap)), Size(800f, 800f), app.globalState.toUIModel())
                assertEquals(colorProfile, renderEngine.colorProfile)
            }
        }
    }

    /**
     * The old DFT helpers' Hamming windows run from 0.08 at the edges to 1 in the middle.
     */
    @Test
    fun dftHammingWindowsStayPositive() {
        // Windowing five ones gives the Hamming values 0.08, 0.54, 1, 0.54 and 0.08, that is 0.54
        // − 0.46·cos(2πn/4).
        val window = DFTFunctions(5, doubleArrayOf(5.0)).hamm(FloatArray(5) { 1f })
        assertEquals(0.08f, window[0], 1e-6f)
        assertEquals(1f, window[2], 1e-6f)
        // Scaling those values by 100 gives 8, 54, 100, 54, 8, both for integer and for double
        // input.
        assertEquals(listOf(8, 54, 100, 54, 8), DFTFunctions.hamming(IntArray(5) { 100 }).toList())
        assertEquals(listOf(8, 54, 100, 54, 8), DFTFunctions.hamming(DoubleArray(5) { 100.0 }).toList())
    }

    /**
     * Window maxima: a newest maximum is last, an empty window has none, a zero maximum stays while
     * the window fills.
     */
    @Test
    fun windowMaximaKeepTheNewestAndZeroMaxima() {
        // A three-element window: when empty it has no maximum at its end; after 1 and 2 the
        // maximum is last, and adding 0 moves it away from the end.
        val lastK = com.solnolix.lib.statistics.LastKMax<Double>(3)
        assertFalse(lastK.isMaxLast)
        lastK.add(1.0, 2.0)
        assertTrue(lastK.isMaxLast)
        lastK.add(0.0)
        assertFalse(lastK.isMaxLast)
        val windowMax = WindowMax(3)
        // The first value, 0, stays the maximum at index 7 after −1 arrives at index 8, so a zero
        // maximum is not treated as absent.
        windowMax.add(0.0, 7)
        windowMax.add(-1.0, 8)
        assertEquals(0.0, windowMax.max, 0.0)
        assertEquals(7L, windowMax.index)
    }

    /**
     * On a canvas wider than tall, every line of each dial runs along a ray from the dial's centre
     * at the bottom middle, the scale ticks included.
     */
    @Test
    fun dialTicksPointAtTheCentreOfAWideCanvas() {
        val lines = mutableListOf<FloatArray>()
        // A canvas that records lines instead of drawing them, shifted so the bottom middle (400,
        // 400) of the 800×400 bitmap becomes the origin.
        val canvas = object : android.graphics.Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines += floatArrayOf(startX - 400, startY - 400, stopX - 400, stopY - 400)
            }
        }
        renderStandardDark(canvas, null, 800, 400, 0.0575, ColorProfile.DARK)
        renderStandard(canvas, null, 800, 400, 0.0575, ColorProfile.LIGHT)
        renderStandardNoNumeric(canvas, null, 800, 400, 0.0575, ColorProfile.LIGHT)
        renderHalfScreenBeatError(canvas, null, 800, 400, 2550.0)
        BasicRenderer.render(canvas, null, 800, 400, 2000.0)
        BasicNoNumericalRenderer.render(canvas, null, 800, 400, 2550.0)
        RateBeatErrorRenderer.render(canvas, null, 800, 400, 2550.0)
        for ((x1, y1, x2, y2) in lines) {
            // distance of the centre from the line through both ends
            assertEquals(0.0, (x1 * y2 - y1 * x2) / Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()), 0.5)
        }
    }

    /**
     * The BPH box shows the BPH set by hand when automatic detection is off, the renderer follows
     * a new draw size, and the rate and beat-error plot passes over a result without beat error.
     */
    @Test
    fun renderersShowTheSetBphFollowTheSizeAndSkipAMissingBeatError() {
        val shown = mutableListOf<String>()
        // A digit renderer that records each text it is asked to draw, so the shown values can be
        // checked without reading pixels.
        val digits = object : DigitRender(10f, 0, 0) {
            override fun renderText(c: android.graphics.Canvas, text: String, x: Float, y: Float, showLength: Int) {
                shown += text
            }
        }
        val canvas = android.graphics.Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888))
        // With automatic detection off and 28800 set by hand, the estimation's 21600 must not be
        // shown.
        val setBph = Settings(bph = 28800, auto = false)
        val standard2 = Standard2(compose.activity.resources, Size(800f, 800f)).apply { digitRenderSmall = digits }
        standard2.renderNumericalEstimations(canvas, 0f, 0f, EstimationsResult(bph = 21600), setBph, Size(800f, 800f))
        assertEquals(listOf("28800"), shown)
        renderDarkNumericalEstimates(canvas, 25f, 30f, EstimationsResult(bph = 21600), setBph, digits, Size(800f, 800f), 0)
        // drop(1) skips the text the first renderer recorded, so the check applies to the dark
        // renderer alone.
        assertTrue(shown.drop(1).contains("28800"))

        val renderEngine = RenderEngine(compose.activity.resources)
        // A second render at half the width must hand the new size to the current renderer.
        renderEngine.render(Canvas(canvas), Size(800f, 800f), app.globalState.toUIModel())
        renderEngine.render(Canvas(canvas), Size(400f, 800f), app.globalState.toUIModel())
        assertEquals(Size(400f, 800f), renderEngine.renderer!!.size)

        // The result has a rate but no beat error; the test passes as long as plotting it returns
        // without throwing.
        val noBeatError = Result().apply { watchName = "W"; timestamp = 0L; rate = 5.0 }
        ResultsPlotter.plotRateBeatError(50, canvas, listOf(ResultsGroup("W", noBeatError)))
    }

    /** The FFT class gives the spectrum of the fft function, and a segment tree of one or two leaves keeps its max. */
    @Test
    fun fftAndSegmentTreeOnSmallSizes() {
        // An eight-sample input compared bin by bin, real and imaginary parts, within 1e-9 between
        // the fft function and the FFT class's first row.
        val samples = doubleArrayOf(1.0, 2.0, 0.0, -1.0, 3.0, 0.5, -2.0, 1.0)
        val expected = fft(CircularArray(samples))
        val transform = FFT(8).apply { fft(CircularArray(samples)) }
        for (k in 0 until 8) {
            assertEquals(expected[k].real, transform.r[0][k], 1e-9)
            assertEquals(expected[k].img, transform.i[0][k], 1e-9)
        }
        // The smallest trees: one built with 1 and filled at index 1, and one built with 0 and
        // filled at index 0, must each return that tick as the range maximum.
        val tick = WatchTick(0.5, 2.0)
        assertEquals(tick, SegmentTree(1).apply { add(1, tick) }.max(0, 1))
        assertEquals(tick, SegmentTree(0).apply { add(0, tick) }.max(0, 0))
    }

    /** A tick's time is in seconds, the newest maximum is the last one, and a short spectrum's peaks are found. */
    @Test
    fun tickTimeNewestMaxAndPeaksOfAShortSpectrum() {
        // With 44100 in both first arguments, the tick time is 44100 samples over a rate of 44100
        // per second, or 1.0 s.
        assertEquals(1.0, extractTickAndSample(44100L, 44100L, CircularArray(1000)).tick.time, 1e-9)
        // The core LastKMax exposes isMaxLast as a function but behaves like the library class
        // above for the same 1, 2 sequence.
        val lastKMax = LastKMax<Double>(3)
        assertFalse(lastKMax.isMaxLast())
        lastKMax.add(1.0, 2.0)
        assertTrue(lastKMax.isMaxLast())
        // A single spike at index 12 of twenty bins is reported as the only peak.
        assertEquals(listOf(12), amplitudePeaksIndex(DoubleArray(20) { if (it == 12) 1.0 else 0.0 }))
    }
}
