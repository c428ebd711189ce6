/*
 * Lays out the settings screen as a Scaffold with a top bar built from the activity and a body
 * drawn on a Surface, handing the shared settings and application references down to it.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

internal class SettingsScaffoldContent(
    private val activity: SettingsActivityCompose,
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val wamApplication: Ref.ObjectRef<WAMApplication>,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The lambda's padding holds the space the Scaffold reserves for the top bar; applying it
        // to the Surface keeps the body from drawing underneath.
        Scaffold(topBar = { SettingsTopBar(activity) }) { padding ->
            Surface(modifier = Modifier.padding(padding).fillMaxHeight()) {
                SettingsBody(
                    settings = settings,
                    activity = activity,
                    wamApplication = wamApplication,
                )
            }
        }
    }
}
