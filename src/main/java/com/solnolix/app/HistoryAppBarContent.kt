/*
 * Lets the history scaffold's top bar call the activity's appBar composable.
 */
package com.solnolix.app

import androidx.compose.runtime.Composable

internal class HistoryAppBarContent(private val activity: HistoryActivityCompose) {

    @Composable
    operator fun invoke() {
        activity.appBar()
    }
}
