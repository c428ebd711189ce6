/*
 * Draws the history screen's row of four text buttons, and each button only changes shared state
 * or starts a screen. Import opens the CSV import window. Export and Delete open their windows
 * only when something is selected. Compare gathers the selected results, turns them into JSON and
 * starts the compare screen.
 */
package com.solnolix.app

import android.content.Intent
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnolix.app.results.ResultsSerialization
import com.solnolix.core.results.Results

class HistoryActivityComposeButtonRow(
    val showCSVImportWindow: MutableState<Boolean>,
    val selected: MutableState<HashSet<String>>,
    val showNoResultsSelected: MutableState<Boolean>,
    val showCSVExportWindow: MutableState<Boolean>,
    val showDelete: MutableState<Boolean>,
    val activity: HistoryActivityCompose,
    val allResults: Results,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row {
            TextButton(onClick = {
                OpenCsvImportWindow(showCSVImportWindow)()
            }) { Text("Import") }
            // Export and Delete use the same check: with an empty selection they set the
            // no-results flag, so their own window stays closed.
            TextButton(onClick = {
                if (selected.value.isEmpty()) {
                    showNoResultsSelected.value = true
                } else {
                    showCSVExportWindow.value = true
                }
            }) { Text("Export") }
            TextButton(onClick = {
                if (selected.value.isEmpty()) {
                    showNoResultsSelected.value = true
                } else {
                    showDelete.value = true
                }
            }) { Text("Delete") }
            // Copies the full results whose UUIDs are in the selection into a new Results, so the
            // compare screen gets only those, sent as JSON under the "RESULTS" extra.
            TextButton(onClick = {
                val intent = Intent(activity, CompareActivityCompose::class.java)
                val results = Results()
                results.addResults(allResults.getResultsFilterByUUID(selected.value))
                intent.putExtra(
                    "RESULTS",
                    ResultsSerialization.toJson(results),
                )
                activity.startActivity(intent)
            }) { Text("Compare") }
        }
    }
}
