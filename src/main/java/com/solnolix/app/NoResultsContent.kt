/*
 * Shows a message that no results are selected, with an OK button that dismisses it. Dismissing
 * sets the shared showNoResultsSelected state to false, and the state is reached through a Ref
 * holder, so the caller's own flag changes and its readers recompose.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlin.jvm.internal.Ref

class NoResultsContent(
    private val showNoResultsSelected: Ref.ObjectRef<MutableState<Boolean>>
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "No results selected",
                modifier = Modifier
                    .padding(12.dp)
                    .wrapContentSize(Alignment.Center),
                textAlign = TextAlign.Center
            )
            TextButton(
                onClick = { showNoResultsSelected.element.value = false },
                modifier = Modifier.padding(8.dp),
                content = { Text("OK") }
            )
        }
    }
}
