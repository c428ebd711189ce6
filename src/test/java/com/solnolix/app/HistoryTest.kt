/*
 * Exercises the History screen end to end under Robolectric. Each test saves results through the
 * application, clicks the main screen's History action, and launches the activity that click
 * recorded. Helpers then read the screen back as text rows and toggle states, so assertions
 * compare what a user sees. Results built by result() share the companion's measured estimation,
 * which is computed once from a synthetic recording, so their rows show the same bph, rate, beat
 * error and amplitude unless a test overrides them. After Import and Delete, tests reload the
 * saved results from the application to check what was stored.
 */
package com.solnolix.app

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.solnolix.app.results.ResultsSerialization
import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.detectionalgorithms.Standard
import com.solnolix.core.estimations.BeatErrorEstimation
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.estimations.RateEstimation
import com.solnolix.core.estimations.estimateParameters
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import com.solnolix.core.results.ResultsGroup
import com.solnolix.core.results.WatchPosition
import com.solnolix.stubs.WavRecording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The History screen as a user meets it from the main screen's calendar action: the saved results,
 * the selection, Export, Import, Delete, Compare, and a result's own screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // a tall screen shows every row without scrolling
class HistoryTest {
    /**
     * An empty rule starts no activity of its own: each test launches its activities through
     * ActivityScenario, and the rule queries the Compose content they show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so every use asks ApplicationProvider again rather than holding one reference
     * across tests.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WAMApplication>()

    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** A measured result, [hoursAgo] before a fixed time. */
    private fun result(name: String, hoursAgo: Int, position: WatchPosition = WatchPosition.CH) =
        Result(name, position, measured).apply { timestamp = 1_700_000_000_000L - hoursAgo * 3_600_000L }

    /** Saves [results] and opens History from the main screen, as a user does. */
    private fun openHistory(vararg results: Result): ActivityScenario<Activity> {
        // Saving first is what lets the History screen, once launched, list exactly these results.
        app.saveResults(Results(results.toList()))
        // The main screen is started from the launcher intent and closed by use right after the
        // click. Under Robolectric the click only records the intent of the activity it starts,
        // and that intent is launched below.
        ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            compose.onNodeWithContentDescription("History").performClick()
        }
        // nextStartedActivity hands out the recorded intents in order, so this is the one the
        // History click produced.
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    /** Opens the screen the last click started. */
    private fun openStarted(): ActivityScenario<Activity> = ActivityScenario.launch(shadowOf(app).nextStartedActivity)

    /** The list's rows as the screen shows them, one line each. */
    private fun rows() = screenText(compose).substringAfter("[Last 5]\n").substringBefore("\n[Import]")
        .split("[]\n").drop(1).map { it.trim().replace("\n", " ") }

    /** Whether each row is ticked, top to bottom. */
    private fun ticked() = compose.onAllNodes(isToggleable()).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }

    /**
     * Toggleable nodes come in screen order, and rows are listed newest first, so tick(0) selects
     * the newest result.
     */
    private fun tick(row: Int) = compose.onAllNodes(isToggleable())[row].performClick()

    /** The button of an open dialog, where the screen has one of the same name. */
    private fun dialogButton(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /**
     * Builds the date text a row is expected to show, as day-month-year and 24-hour time in the
     * default time zone.
     */
    private fun date(result: Result) = SimpleDateFormat("dd-MM-yyyy HH:mm").format(Date(result.timestamp))

    /**
     * Omega (1 hour ago), Seiko (2) and Tissot (3) are saved out of order. The list still shows
     * them newest first: Omega's beat error of 1.24 appears as 1.2, and Tissot's missing rate
     * appears as a dash.
     */
    @Test
    fun listShowsTheResultsNewestFirstAndTheFilterNarrowsIt() {
        val seiko = result("Seiko", 2, WatchPosition._3H)
        val omega = result("Omega", 1).apply { rate = -4.0; beatError = 1.24; amplitude = 230 }
        val tissot = result("Tissot", 3).apply { rate = null }
        openHistory(seiko, omega, tissot).use {
            assertEquals(
                listOf("position [Omega] ${date(omega)} -4 1.2 230", "position [Seiko] ${date(seiko)} 10 0.5 271",
                    "position [Tissot] ${date(tissot)} - 0.5 271"),
                rows()
            )
            // Typing part of a name removes every row that does not match it.
            compose.onNodeWithText("Search").performTextInput("Sei")
            assertEquals(listOf("position [Seiko] ${date(seiko)} 10 0.5 271"), rows())
        }
    }

    /**
     * Selection through a tick and through the All, None and Last 5 buttons.
     */
    @Test
    fun selectOneAllNoneOrTheLastFive() {
        // the Seiko's two positions, measured together, are one measurement
        val results = listOf(result("Seiko", 1), result("Seiko", 1, WatchPosition._6H)) +
            (2..6).map { result("Watch $it", 24 * it) }
        // Seven rows: two Seiko positions at 1 hour, then Watch 2 to Watch 6 at 48 to 144 hours.
        openHistory(*results.toTypedArray()).use {
            // Row index 2 is Watch 2, the first row after the two Seiko rows.
            tick(2)
            assertEquals(listOf(false, false, true, false, false, false, false), ticked())
            compose.onNodeWithText("All").performClick()
            assertEquals(List(7) { true }, ticked())
            compose.onNodeWithText("None").performClick()
            assertEquals(List(7) { false }, ticked())
            compose.onNodeWithText("Last 5").performClick()
            // Last 5 counts measurements, not rows. The two Seiko rows make one measurement, so
            // five measurements cover six rows and leave only Watch 6, the oldest, unticked.
            assertEquals(List(6) { true } + false, ticked())
        }
    }

    /**
     * Export shows only the ticked results as CSV, copies that text to the clipboard, and closes
     * either through Close or through back.
     */
    @Test
    fun exportShowsTheSelectedCsvAndCopiesIt() {
        val seiko = result("Seiko", 2)
        openHistory(seiko, result("Omega", 1)).use {
            // Row 1 is Seiko, because Omega at 1 hour is newer.
            tick(1)
            compose.onNodeWithText("Export").performClick()
            // In the expected line, the timestamp is in seconds (milliseconds divided by 1000) and
            // the name is quoted, while the rate, beat error and amplitude come from the shared
            // estimation.
            val csv = "uuid,timestamp,name,position,bph,rate,beatError,amp\n" +
                "${seiko.uuid},${seiko.timestamp / 1000},\"Seiko\",CH,21600,10,0.5,271"
            compose.onNodeWithText("CVS export").assertExists()
            compose.onNodeWithText(csv).assertExists()
            // The screen also has an Export button, so the click is aimed at the one inside the
            // dialog.
            dialogButton("Export").performClick()
            assertEquals(csv, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals("Results copied to clipboard", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("Close").performClick()
            compose.onNodeWithText("CVS export").assertDoesNotExist()
            compose.onNodeWithText("Export").performClick()
            compose.onNodeWithText("CVS export").assertExists()
            Espresso.pressBack()
            compose.onNodeWithText("CVS export").assertDoesNotExist()
        }
    }

    /**
     * Twenty rows of CSV overflow the dialog's card, so its scrollable node reports a positive
     * maximum scroll in both dialogs.
     */
    @Test
    fun aCsvTallerThanItsCardScrollsInExportAndImport() {
        fun scrollRange() = compose.onNode(hasScrollAction() and hasAnyAncestor(isDialog())).fetchSemanticsNode()
            .config[SemanticsProperties.VerticalScrollAxisRange].maxValue()
        openHistory(*(1..20).map { result("Watch $it", it) }.toTypedArray()).use {
            compose.onNodeWithText("All").performClick()
            compose.onNodeWithText("Export").performClick()
            assertTrue(scrollRange() > 0f)
            dialogButton("Export").performClick()
            compose.onNodeWithText("Close").performClick()
            // The Export click above left the twenty-row CSV on the clipboard, so Paste fills the
            // import card with the same tall text.
            compose.onNodeWithText("Import").performClick()
            compose.onNodeWithText("Paste").performClick()
            assertTrue(scrollRange() > 0f)
        }
    }

    /**
     * With no row ticked, Export and Delete both show a message instead of acting; OK and back
     * both dismiss it.
     */
    @Test
    fun exportOrDeleteWithNothingSelectedSaysSo() {
        openHistory(result("Seiko", 1)).use {
            compose.onNodeWithText("Export").performClick()
            compose.onNodeWithText("No results selected").assertExists()
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText("No results selected").assertDoesNotExist()
            compose.onNodeWithText("Delete").performClick()
            compose.onNodeWithText("No results selected").assertExists()
            Espresso.pressBack()
            compose.onNodeWithText("No results selected").assertDoesNotExist()
            // The refused Delete removed nothing.
            assertEquals(1, rows().size)
        }
    }

    /**
     * The clipboard holds two rows. One repeats the saved Seiko result's uuid and timestamp, and
     * the other is a new Omega result, so only one row is added.
     */
    @Test
    fun importPastesTheClipboardMergesAndSaves() {
        val seiko = result("Seiko", 2)
        clipboard.setPrimaryClip(ClipData.newPlainText("csv", "uuid,timestamp,name,position,bph,rate,beatError,amp\n" +
            "${seiko.uuid},${seiko.timestamp / 1000},\"Seiko\",CH,21600,10,0.5,271\n" +
            "b2,1700000000,\"Omega\",FH,28800,-3,0.8,250"))
        openHistory(seiko).use {
            compose.onNodeWithText("Import").performClick()
            // Cancel closes the import dialog without reading the clipboard.
            compose.onNodeWithText("Cancel").performClick()
            compose.onNodeWithText("CVS import").assertDoesNotExist()
            compose.onNodeWithText("Import").performClick()
            compose.onNodeWithText("Paste").performClick()
            compose.onNodeWithText("\"Omega\",FH,28800", substring = true).assertExists()
            dialogButton("Import").performClick()
            assertEquals("Imported 1 results, 1 results already present", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("CVS import").assertDoesNotExist()
            // Reloading from storage shows the merge was saved, not only displayed.
            assertEquals(listOf("Omega", "Seiko"), app.loadResults().results.map { it.watchName }.sorted())
            // Each row begins with the word position, so the second word is the bracketed watch
            // name.
            assertEquals(listOf("[Omega]", "[Seiko]"), rows().map { it.split(" ")[1] })
        }
    }

    /**
     * The confirmation counts the ticked results; Cancel keeps all rows, and confirming removes
     * them from the list and from storage.
     */
    @Test
    fun deleteAsksThenRemovesAndSaves() {
        openHistory(result("Seiko", 3), result("Omega", 2), result("Tissot", 1)).use {
            // Row 0 is Tissot (1 hour) and row 2 is Seiko (3 hours), which leaves Omega.
            tick(0)
            tick(2)
            compose.onNodeWithText("Delete").performClick()
            compose.onNodeWithText("Are you sure you want to delete 2 results?").assertExists()
            compose.onNodeWithText("Cancel").performClick()
            assertEquals(3, rows().size)
            compose.onNodeWithText("Delete").performClick()
            dialogButton("Delete").performClick()
            assertEquals(listOf("[Omega]"), rows().map { it.split(" ")[1] })
            assertEquals(listOf("Omega"), app.loadResults().results.map { it.watchName })
        }
    }

    /**
     * Compare starts CompareActivityCompose with the selected results serialized as JSON under the
     * RESULTS extra.
     */
    @Test
    fun compareShowsThePlotsOfTheSelected() {
        val results = listOf(result("Seiko", 3), result("Omega", 2), result("Tissot", 1))
        openHistory(*results.toTypedArray()).use {
            // Rows 0 and 1 are Tissot and Omega, the two newest.
            tick(0)
            tick(1)
            compose.onNodeWithText("Compare").performClick()
        }
        // The intent was recorded during the click, so it can be read after the History scenario
        // has closed.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CompareActivityCompose::class.java.name, intent.component!!.className)
        val compared = ResultsSerialization.fromJson(intent.getStringExtra("RESULTS")).results
        assertEquals(setOf("Omega", "Tissot"), compared.map { it.watchName }.toSet())
        ActivityScenario.launch<Activity>(intent).use {
            compose.onNodeWithText("Only the last 5 selected measurements", substring = true).assertExists()
            // the rate and beat-error plots and tables, under the bar's icon
            assertEquals(5, compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image))
                .fetchSemanticsNodes().size)
        }
    }

    /**
     * Clicking a name opens that result's screen, which includes a ticks view only for a result
     * saved with ticks.
     */
    @Test
    fun aNameOpensItsResultWithTheTraceWhenSavedWithOne() {
        // Only Seiko gets the measured ticks; Omega keeps none.
        val traced = result("Seiko", 2).apply { ticks = measured.ticks }
        openHistory(traced, result("Omega", 1)).use {
            compose.onNodeWithText("Seiko").performClick()
            openStarted().use {
                compose.onNodeWithContentDescription("summary").assertExists()
                compose.onNodeWithContentDescription("ticks").assertExists()
            }
            compose.onNodeWithText("Omega").performClick()
            openStarted().use {
                compose.onNodeWithContentDescription("summary").assertExists()
                compose.onNodeWithContentDescription("ticks").assertDoesNotExist()
            }
        }
    }

    /**
     * A German default locale writes decimals with a comma, and the name contains a comma and
     * quotes. The CSV must survive being exported, deleted and imported back unchanged.
     */
    @Test
    fun csvRoundTripsThroughExportAndImportInAnyLocale() {
        // The previous default is kept so the finally block can restore it for the tests that
        // follow.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val seiko = result("Seiko, \"Alpinist\"", 2, WatchPosition._9H)
            // Omega's beat error is cleared, so one row exercises an empty value.
            val omega = result("Omega", 1).apply { beatError = null }
            openHistory(seiko, omega).use {
                compose.onNodeWithText("All").performClick()
                compose.onNodeWithText("Export").performClick()
                dialogButton("Export").performClick()
                compose.onNodeWithText("Close").performClick()
                compose.onNodeWithText("Delete").performClick()
                dialogButton("Delete").performClick()
                // Every row was deleted, so the import below starts from an empty list.
                assertEquals(emptyList<String>(), rows())
                compose.onNodeWithText("Import").performClick()
                compose.onNodeWithText("Paste").performClick()
                dialogButton("Import").performClick()
                assertEquals("Imported 2 results, 0 results already present", ShadowToast.getTextOfLatestToast())
            }
            // Sorting by timestamp puts Seiko (2 hours) first and Omega second, matching the
            // expected list.
            val imported = app.loadResults().results.sortedBy { it.timestamp }
            assertEquals(listOf(seiko, omega).map { listOf(it.uuid, it.watchName, it.position, it.autoBPH, it.rate, it.amplitude) },
                imported.map { listOf(it.uuid, it.watchName, it.position, it.autoBPH, it.rate, it.amplitude) })
            // Beat error is checked only for Seiko, since Omega's was cleared before export.
            assertEquals(0.5, imported[0].beatError, 0.0)
        } finally {
            // Restored even when an assertion fails, so other tests keep the original locale.
            Locale.setDefault(locale)
        }
    }

    /** An unestimated rate or beat error is kept as missing, a group skips a missing beat error, equal results hash alike and a missing rate compares. */
    @Test
    fun resultsKeepMissingValuesMissingAndHashLikeTheyEqual() {
        // The beat error is built with false as its second argument, and the test expects it to be
        // shown as missing.
        val unmeasured = Result("Seiko", WatchPosition.CH, EstimationsResult(rate = RateEstimation(4.0), bph = 21600, beatError = BeatErrorEstimation(0.0, false)))
        assertEquals("-", Result("Seiko", WatchPosition.CH, EstimationsResult(bph = 21600)).rateForUI)
        assertEquals("-", unmeasured.beatErrorForUI)
        val traced = result("Omega", 1)
        // Starting the group from a result that has no beat error, then adding traced, should
        // leave min and max both equal to traced's value.
        val group = ResultsGroup("Omega", Result("unmeasured")).apply { addResult(traced) }
        assertTrue(group.hasBeatError())
        assertEquals(traced.beatError, group.maxBeatError, 0.0)
        assertEquals(traced.beatError, group.minBeatError, 0.0)
        // The copy shares uuid, name, bph, rate, timestamp and ticks but is a separate object;
        // equality and the one-element set show that equals and hashCode agree.
        val copy = Result(traced.uuid).apply { watchName = traced.watchName; autoBPH = traced.autoBPH; rate = traced.rate; timestamp = traced.timestamp; ticks = measured.ticks }
        assertEquals(traced, copy)
        assertEquals(1, setOf(traced, copy).size)
        assertTrue(Result("unmeasured") != traced)
    }

    /**
     * A lazy property, so the recording is written and analysed once, on the first test that needs
     * it, and then shared.
     */
    companion object {
        /** The estimation of a short synthetic watch: 21600 bph, +10 s/day, 0.5 ms, about 270 degrees. */
        val measured: EstimationsResult by lazy {
            // Twelve seconds of synthetic signal are written under target before being read back.
            val recording = WavRecording.read(writeWatchSignal(File("target/history-watch.wav"), 21600, 10.0, 0.5, 270.0, seconds = 12.0))
            // The recording is fed in 4410-sample batches, each 0.1 s at 44100 Hz. Twelve seconds
            // give 529200 samples, or 120 batches, and integer division drops any shorter tail.
            val detector = Standard(SampleRate.S44100)
            var detection = DetectionResult()
            for (i in 0 until recording.samples.size / 4410) {
                // Each analyze call returns the state so far, so only the last result is kept for
                // estimation.
                detection = detector.analyze(SoundBatch(recording.samples.copyOfRange(i * 4410, (i + 1) * 4410), 44100.0))
            }
            estimateParameters(detection, 52, null)
        }
    }
}
