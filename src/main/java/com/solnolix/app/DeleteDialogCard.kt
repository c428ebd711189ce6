/*
 * Shows a card asking the user to confirm deleting the selected results, with Cancel and Delete
 * buttons. All state arrives as Ref.ObjectRef wrappers around Compose MutableState or plain
 * objects, so the card reads and writes the same values its caller holds. Cancel only hides the
 * dialog. Delete removes the selection from the full result set, saves it, clears the selection,
 * refreshes the shown list and then hides the dialog.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnolix.core.results.Result
import com.solnolix.core.results.Results

import kotlin.jvm.internal.Ref

// Confirmation card shown before the selected results are deleted
internal class DeleteDialogCard(private val selected: Ref.ObjectRef<MutableState<java.util.HashSet<String>>>,
                                private val showDelete: Ref.ObjectRef<MutableState<Boolean>>,
                                private val allResults: Ref.ObjectRef<Results>,
                                private val wamApplication: Ref.ObjectRef<WAMApplication>,
                                private val results: Ref.ObjectRef<MutableState<List<Result>>>,
                                private val activity: HistoryActivityCompose,
                                private val filter: Ref.ObjectRef<MutableState<String>>) {

    @Composable
    operator fun invoke() {
        // The Card's content is a ColumnScope, so the Column and the Row below stack vertically
        // inside the 200dp card.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(16.dp),
            shape =  RoundedCornerShape(16.dp)
        ) {

            Column(verticalArrangement = Arrangement.Top) {

                // Reads the selection size on each recomposition, so three selected ids give
                // "delete 3 results?".
                Text(
                    text = "Are you sure you want to delete "+selected.element.value.size+" results?",
                    modifier = Modifier
                        .padding(12.dp)
                        .wrapContentSize(Alignment.Center),
                    textAlign = TextAlign.Center
                )
            }

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {
                // Leaves the results and the selection untouched and only resets the flag that
                // shows this dialog.
                TextButton(
                    onClick = {showDelete.element.value = false },
                    modifier = Modifier.padding(8.dp))
                {
                    Text("Cancel")
                }
                // The shown list is rebuilt from allResults with the current filter only after the
                // deletion, so removed items drop out of it. The selection is cleared so that no
                // deleted ids stay selected.
                TextButton(
                    onClick = {allResults.element .delete(selected.element.value)
                                    wamApplication.element .saveResults(allResults.element )
                                    selected.element .value.clear();
                                    results.element.value = activity.filteredSortedValues(allResults.element , filter.element.value)
                                    showDelete.element.value = false
                    },
                    modifier = Modifier.padding(8.dp))
                {
                    Text("Delete")
                }
            }
        }
    }
}
