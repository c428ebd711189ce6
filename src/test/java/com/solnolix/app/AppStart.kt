package com.solnolix.app

import android.Manifest
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnolix.core.estimations.EstimationsResult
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
 * The app's start under Robolectric, its host here: `mvn test -Dtest=AppStart`. Opens the launcher
 * activity that the manifest names, the way a launcher does, so that WAMApplication starts its
 * threads, and prints what the main screen shows. With `-Dwav=FILE` the microphone hears that
 * recording (stubs/): it grants RECORD_AUDIO, presses Start, waits until the measurement stops and
 * prints the values on the trace.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<WAMApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).use {
            compose.waitForIdle()
            val screen = screenText(compose)
            println(screen)
            assertTrue(app.soundRecorderThread.isAlive && app.tickDetectionThread.isAlive && app.newEstimationThread.isAlive)
            assertEquals(
                listOf("[Start]", "[Save] (disabled)", "Watch Accuracy Meter", "[History]", "[Settings]"),
                screen.lines()
            )
            val wav = System.getProperty("wav") ?: return
            pressStart(compose, app, File(wav))
            val estimation = awaitMeasurement(app)
            compose.waitForIdle()
            println(screenText(compose))
            println("bph ${estimation.formattedBPH()}")
            println("rate (s/day) ${estimation.formattedRate().trim()}")
            println("beat error (ms) ${estimation.formattedBeatError()}")
            println("amplitude (degrees) ${estimation.formattedAmplitude()}")
        }
    }
}

/**
 * Lets the microphone hear [wav], grants it to the app and presses Start on the main screen.
 */
fun pressStart(compose: ComposeTestRule, app: WAMApplication, wav: File) {
    WavMicrophone.install(app, wav)
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    compose.onNodeWithText("Start").performClick()
}

/**
 * Waits until the recording that Start began has stopped and its last detection is estimated, and
 * returns the estimation the main screen shows.
 */
fun awaitMeasurement(app: WAMApplication, seconds: Int = 120): EstimationsResult {
    val end = System.currentTimeMillis() + seconds * 1000
    fun done() = app.globalState.stop && app.globalState.soundBuffer.isEmpty() &&
        app.globalState.lastDetectionResults.processed
    while (System.currentTimeMillis() < end) {
        Thread.sleep(500)
        // the estimation thread looks every second: done twice, with a second between, is done
        if (done()) {
            Thread.sleep(1100)
            if (done()) return state.value.lastEstimation
        }
    }
    throw AssertionError("the measurement did not stop in $seconds s")
}

/**
 * What a screen shows, a line for each text; what can be clicked stands in brackets.
 */
fun screenText(compose: ComposeTestRule): String {
    val lines = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        val text = listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.text,
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        ).joinToString(" ")
        if (node.config.contains(SemanticsActions.OnClick)) {
            lines += "[$text]" + if (node.config.contains(SemanticsProperties.Disabled)) " (disabled)" else ""
        } else if (text.isNotEmpty()) {
            lines += text
        }
        node.children.forEach { walk(it) }
    }
    compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { walk(it) }
    return lines.joinToString("\n")
}
