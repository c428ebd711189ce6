/*
 * Wraps the activity's empty top app bar as a composable lambda.
 */
package com.solnolix.app

import androidx.compose.runtime.Composable

class SettingsAppBarContent(private val activity: SettingsActivityCompose): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        activity.appBar()
    }

}
