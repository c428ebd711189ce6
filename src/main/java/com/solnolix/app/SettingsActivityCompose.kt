/*
 * Hosts the settings screen. It loads the stored settings into Compose state, mirrors lift angle
 * and bph as editable text, and checks that text against fixed ranges. Handlers such as
 * LiftAngleChanged write the text and call these checks before changing the settings.
 */
package com.solnolix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.solnolix.app.ui.theme.TimegrapherTheme
import com.solnolix.core.Settings

class SettingsActivityCompose: ComponentActivity() {

    /**
     * Text as typed, kept apart from the settings so out-of-range input can stay visible.
     */
    var liftAngle = mutableStateOf("")
    var bph = mutableStateOf("")
    fun okBph(): Boolean {
        try {
            val b = bph.value.toInt()
            // Accepts 3600 to 57600 inclusive; non-integer text, including empty, gives false.
            return (b >= 3600) && (b < 57601)
        } catch (e: java.lang.Exception) {

        }
        return false
    }
    fun okLiftAngle(): Boolean {
        try {
            val a = liftAngle.value.toInt()
            // Accepts 30 to 70 inclusive, so "70" passes and "71" fails.
            return (a >= 30) && (a < 71)
        } catch (e: java.lang.Exception) {

        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wamApplication = application as WAMApplication

        val settings = mutableStateOf(wamApplication.loadSettings())
        liftAngle.value = settings.value.liftAngle.toString()
        bph.value = settings.value.bph.toString()

        actionBar?.hide()

        setContent {
            TimegrapherTheme {
                SettingsContent(this, settings, wamApplication)
            }

        }

    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun appBar() {
        TopAppBar(
            title = { },
            actions = { }
        )
    }

}
