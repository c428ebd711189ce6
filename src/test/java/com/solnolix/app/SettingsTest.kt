/*
 * Each test changes options on SettingsActivityCompose by clicking their visible texts and starts
 * from the default Settings(). It then checks the result in up to three places: the stored copy
 * from loadSettings, app.globalState.settings and the shared state. Two tests go on to play a WAV
 * through app.soundRecorderThread, so they check that saved values reach the next measurement and
 * not only storage.
 */
package com.solnolix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.detectionalgorithms.Standard
import com.solnolix.core.model.ScreenMode
import com.solnolix.core.state
import com.solnolix.stubs.WavMicrophone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The settings screen: every option edits a copy of the settings, Save stores them (WAMPreferences)
 * and applies them to the running app, Cancel and Back keep the stored ones.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<SettingsActivityCompose>()

    private val app get() = compose.activity.application as WAMApplication

    /**
     * Each node is scrolled into view first, so options lower on the screen can still be clicked.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * performTextReplacement replaces the whole field, so each typed value stands alone and is not
     * appended to the one before.
     */
    private fun type(label: String, text: String) =
        compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    @Test
    fun changeSaveAndFindThemStoredAndApplied() {
        click("Show previous trace")
        click("15 s")
        // On the expected Settings, this option becomes ScreenMode.HALF_SCREEN and "SET" becomes
        // auto = false.
        click("Rate/Beat Error")
        click("DARK")
        click("SET")
        type("BPH (3600 - 57600)", "21600")
        click("Classic")
        type("Degrees (30 - 70)", "50")
        click("Save")

        // Fields not named here keep their defaults, so this equality also proves that no other
        // option changed.
        val expected = Settings(
            showPrevTrace = true, measurementTime = 15, screenMode = ScreenMode.HALF_SCREEN,
            colorProfile = ColorProfile.DARK, auto = false, bph = 21600,
            detectionAlgorithm = DetectionAlgorithmType.Classic, liftAngle = 50
        )
        assertEquals(expected, app.loadSettings())
        assertEquals(expected, app.globalState.settings)
        assertEquals(expected, state.value.settings)
        // Save finishes the activity once it has stored and applied the settings.
        assertTrue(compose.activity.isFinishing)

        // the next measurement records 15 s with the set bph, and the lift angle of 50 degrees
        // shows the 270 degrees of a watch timed with 52 as 270 * 50 / 52
        WavMicrophone.install(app, File("src/test/resources/watch-21600bph-10spd-0.5ms-270deg.wav"))
        // The audio permission is granted before the recorder thread starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.soundRecorderThread.start(null)
        val estimation = awaitMeasurement(app)
        // The measurement length follows the "15 s" option, allowing 0.2 s of slack.
        assertEquals(15.0, app.globalState.processedTimeInterval, 0.2)
        assertEquals(DetectionAlgorithmType.Classic, app.globalState.currentDetectionAlgorithm)
        assertEquals("21600", estimation.formattedBPH())
        // 270 * 50 / 52 is about 259.6, which lies inside the accepted 253 to 261.
        assertEquals(257.0, estimation.formattedAmplitude().toDouble(), 4.0)
    }

    @Test
    fun defaultDetectorTakesTheSetBph() {
        click("SET")
        type("BPH (3600 - 57600)", "28800")
        click("48000 hz")
        click("Save")
        // The sample rate is checked only in storage, not against the recording.
        assertEquals(SampleRate.S48000, app.loadSettings().sampleRate)
        // the next Start builds the detector with them
        WavMicrophone.install(app, File("src/test/resources/watch-21600bph-10spd-0.5ms-270deg.wav"))
        app.soundRecorderThread.start(null)
        // Setting the stop flag after half a second ends the recording early, and awaitMeasurement
        // then returns the estimation so far.
        Thread.sleep(500)
        app.globalState.stop = true
        // The result reports the set 28800 even though the file is named for 21600 bph.
        assertEquals("28800", awaitMeasurement(app).formattedBPH())
        // The cast throws if the analyzer in use is not a Standard.
        assertEquals(28800, (app.globalState.currentAnalyzer as Standard).setBph)
    }

    @Test
    fun cancelKeepsTheStoredSettings() {
        click("DARK")
        click("Cancel")
        assertEquals(Settings(), app.loadSettings())
        // Cancel leaves both the stored and the applied settings at their defaults.
        assertEquals(Settings(), app.globalState.settings)
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun backKeepsTheStoredSettings() {
        click("DARK")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Settings(), app.loadSettings())
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun invalidBphAndLiftAngleKeepTheLastValidValues() {
        click("SET")
        // 30000 is accepted, while "abc" is not a number and 3599 and 57601 each fall one outside
        // 3600 to 57600. The stored bph therefore stays 30000.
        for (bph in listOf("30000", "abc", "3599", "57601")) type("BPH (3600 - 57600)", bph)
        // 45 is accepted, while 29 and 71 each fall one outside 30 to 70.
        for (liftAngle in listOf("45", "x", "29", "71")) type("Degrees (30 - 70)", liftAngle)
        // Switching back to AUTO keeps the typed bph, so 30000 is stored alongside auto = true.
        click("AUTO")
        click("Save")
        val stored = app.loadSettings()
        assertEquals(30000, stored.bph)
        assertEquals(45, stored.liftAngle)
        assertTrue(stored.auto)
    }
}
