/*
 * Each test runs the main screen in order: it seeds stored results through storeResults, records a
 * synthetic WAV with measure, then drives the save dialog by its visible texts. It checks the
 * outcome by reading the last entry of app.loadResults(). storeResults has to run before measure
 * and the dialog, because the dialog's name field and its Select list are expected to show the
 * seeded names.
 */
package com.solnolix.app

import android.app.Activity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import com.solnolix.core.results.WatchPosition
import com.solnolix.core.state
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Saving a measurement from the main screen: Save opens the save dialog once a measurement with a
 * valid rate has stopped, and the dialog stores the result through WAMApplication.saveResults.
 */
@RunWith(RobolectricTestRunner::class)
class SaveTest {
    /**
     * The rule launches MainActivityCompose before each test, so compose.activity and app can be
     * used from the first line of a test.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivityCompose>()

    /**
     * This getter reads the application again at each use and throws if the application is not a
     * WAMApplication.
     */
    private val app get() = compose.activity.application as WAMApplication

    /**
     * The default file has 21600 bph, +10 s/day, 0.5 ms beat error and 270 degrees over 12 s. The
     * rate assertion in the first test depends on that 10.0.
     */
    private fun measure(wav: File = writeWatchSignal(File("target/watch-12s.wav"), 21600, 10.0, 0.5, 270.0, seconds = 12.0)) {
        pressStart(compose, app, wav)
        awaitMeasurement(app)
    }

    /**
     * The main screen's Save stays in the tree while the dialog is open, so matching the text
     * alone would find two nodes. Adding the dialog ancestor picks only the dialog's button.
     */
    private fun dialogButton(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /**
     * Every seeded result has position CH and an estimation holding only bph 21600, and all of
     * them go into one Results that is saved in a single call.
     */
    private fun storeResults(vararg names: String) {
        val results = Results()
        for (name in names) results.addResult(Result(name, WatchPosition.CH, EstimationsResult(bph = 21600)))
        app.saveResults(results)
    }

    @Test
    fun saveAMeasurementAndFindItInHistory() {
        storeResults("Seiko")
        measure()
        compose.onNodeWithText("Save").assertIsEnabled().performClick()
        // The field must already hold the seeded name "Seiko" before the test replaces it.
        compose.onNodeWithText("Watch Name").assertTextContains("Seiko").performTextReplacement("Omega")
        compose.onNodeWithText("6 Up").performClick()
        dialogButton("Save").performClick()

        // last() works only if the new result is appended after the seeded ones.
        val saved = app.loadResults().results.last()
        assertEquals("Omega", saved.watchName)
        assertEquals(WatchPosition._6H, saved.position)
        // The tolerance of 0.5 s/day is measured around the 10 s/day written into the default
        // signal.
        assertEquals(10.0, saved.rate, 0.5)
        // Save Trace was not clicked here, so no ticks are stored, unlike the second test.
        assertNull(saved.ticks)

        compose.onNodeWithContentDescription("History").performClick()
        // Robolectric records the History intent instead of starting it. The test launches that
        // recorded intent itself, and use closes the scenario afterwards.
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use {
            compose.onNodeWithText("Omega").assertExists()
        }
    }

    @Test
    fun cancelKeepsNothingAndAKnownNameSavesTheTrace() {
        // Two names give the Select list more than one entry to choose from.
        storeResults("Seiko", "Tissot")
        measure()
        compose.onNodeWithText("Save").performClick()
        dialogButton("Cancel").performClick()
        // The count stays at the two seeded results, so Cancel appended nothing.
        assertEquals(2, app.loadResults().results.size)

        compose.onNodeWithText("Save").performClick()
        // Here the name is picked from the Select list instead of being typed.
        compose.onNodeWithContentDescription("Select").performClick()
        compose.onNodeWithText("Seiko").performClick()
        compose.onNodeWithText("Save Trace").performClick()
        dialogButton("Save").performClick()
        val saved = app.loadResults().results.last()
        assertEquals("Seiko", saved.watchName)
        assertNotNull(saved.ticks)
    }

    @Test
    fun saveStaysDisabledWithoutAValidRate() {
        // a set bph gives the estimation a bph even when the beats are too irregular for a rate
        app.globalState.settings = app.globalState.settings.copy(auto = false)
        // Rate and beat error are zero, but up to 40 ms of random offset on each beat over 8 s
        // leaves the timing too uneven for a rate.
        measure(writeWatchSignal(File("target/irregular.wav"), 21600, 0.0, 0.0, 270.0, seconds = 8.0, jitter = 40.0))
        // These two checks show that a bph exists while the rate is invalid, so the disabled Save
        // is caused by the rate alone.
        assertEquals("21600", state.value.lastEstimation.formattedBPH())
        assertFalse(state.value.lastEstimation.rate.validEstimation)
        compose.onNodeWithText("Save").assertIsNotEnabled()
    }
}
