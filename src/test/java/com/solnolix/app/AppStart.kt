package com.solnolix.app

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric, its host here: `mvn test -Dtest=AppStart`. Opens the launcher
 * activity that the manifest names, the way a launcher does, so that WAMApplication starts its
 * threads, and prints what the main screen shows.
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
        }
    }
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
