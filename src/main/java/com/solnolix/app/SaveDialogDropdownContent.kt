/*
 * Builds the save dialog's dropdown of known watch names; choosing an item writes that name into
 * the shared watch-name state and closes the menu by clearing its visibility flag.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Results

internal class SaveDialogDropdownContent(
    private val results: Results,
    private val watchName: MutableState<String>,
    private val showSelectWatchName: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Adds one item per entry of results.watchNames, in list order; an empty list gives an
        // empty menu.
        results.watchNames.forEach { watchName ->
            DropdownMenuItem(
                text = { Text(watchName) },
                onClick = {
                    this.watchName.value = watchName
                    this.showSelectWatchName.value = false
                }
            )
        }
    }
}
