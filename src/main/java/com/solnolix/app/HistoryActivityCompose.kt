/*
 * Shows the stored results as a list of rows, newest first, where each row has a selection
 * checkbox, a position icon, a tappable watch name that opens the result's details, a timestamp
 * and three measured values. onCreate loads the results from the application and creates all the
 * shared mutable states: the filter, the selected UUIDs, the aux counter, the dialog flags and the
 * text field content. It passes every one of them to HistoryContent. The result composable draws
 * one row and edits the selection set that onCreate created. The set is changed in place, so aux
 * is what forces a redraw.
 */
package com.solnolix.app

import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnolix.app.graphics.WatchPositionImage
import com.solnolix.app.results.ResultsSerialization
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results

class HistoryActivityCompose : ComponentActivity() {
    /**
     * Filter and sort the results for display.
     *
     * @param results The full set of results
     * @param filter The filter to use
     * @return A sorted list of the results filtered to suit the filter
     */
    fun filteredSortedValues(results: Results, filter: String): List<Result> {
        // A result is kept when its watchName contains the filter as a case-sensitive substring,
        // so an empty filter keeps every result. Sorting by the negated timestamp gives newest
        // first: for timestamps 100 and 200 the keys are -100 and -200, so 200 comes first.
        return results.getResults()
            .filter { r -> r.watchName.contains(filter) }
            .sortedBy { r -> -r.timestamp }
    }

    /**
     * Never skipped: a checkbox toggle changes the set in place and only d (aux's value) tells
     * the row to draw its box again.
     */
    @NonSkippableComposable
    @Composable
    fun result(aux:MutableState<Double>, d:Double, resources: Resources, result: Result, selected: MutableState<HashSet<String>>) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The checked state is read from the set each time the row composes, so it only
            // refreshes when a change to aux recomposes the row.
            val checked = selected.value.contains(result.uuid)
            Checkbox(
                checked = checked,
                onCheckedChange = { isChecked ->
                    if (isChecked) {
                        // Adding a UUID that is already present, or removing one that is absent,
                        // leaves the set unchanged.
                        selected.value.add(result.uuid)
                    } else {
                        selected.value.remove(result.uuid)
                    }
                    // The set is changed in place, so bump aux to trigger recomposition
                    aux.value = aux.value + 1
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
            )
            val imageDrawable = WatchPositionImage.getImageDrawable(result.position)
            val imageBitmap = BitmapFactory.decodeResource(resources, imageDrawable)
            Icon(
                bitmap = imageBitmap.asImageBitmap(),
                contentDescription = "position",
                modifier = Modifier.weight(1.5f)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(5.dp)
                    .weight(4f)
            ) {
                // Tapping the name serializes the result to JSON and passes it to
                // ResultActivityCompose as the "RESULT" string extra.
                TextButton(
                    onClick = {
                        val intent = Intent(
                            this@HistoryActivityCompose,
                            ResultActivityCompose::class.java
                        )
                        intent.putExtra(
                            "RESULT",
                            ResultsSerialization.toJsonObject(result).toString()
                        )
                        startActivity(intent)
                    },
                    modifier = Modifier.padding(0.dp)
                ) {
                    ResultWatchNameText(result)
                }
                Text(
                    text = result.timestampForUI,
                    fontSize = 12.sp,
                )
            }
            // The row's weights add up to 9.5, so each of these value columns gets about 1/9.5 of
            // the width and the name column gets 4/9.5, about 42%.
            Text(
                text = result.rateForUI,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = result.beatErrorForUI,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = result.amplitudeForUI,
                modifier = Modifier.weight(1f),
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun appBar() {
        TopAppBar(
            title = {},
            actions = {}
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException unless the manifest's application class is
        // WAMApplication.
        val application = application as WAMApplication
        val filter = mutableStateOf("")
        // The state holds one HashSet of result UUIDs, and checkbox toggles mutate that same
        // instance.
        val selectedValues = mutableStateOf(hashSetOf<String>())

        val results = application.loadResults()
        // The list is computed once here with the empty filter, so it starts out with every loaded
        // result.
        val filteredSortedValues = mutableStateOf(filteredSortedValues(results, filter.value))

        // The value of aux has no meaning of its own. It is only incremented so that readers
        // recompose.
        val aux = mutableStateOf(0.0)

        val showNoResultsSelectedDialog = mutableStateOf(false)
        val showDeleteSelectedConfirmationDialog = mutableStateOf(false)
        val showCsvExportConfirmationDialog = mutableStateOf(false)
        val showCsvImportWindow = mutableStateOf(false)
        val textFieldContent = mutableStateOf("")

        // The safe call skips hiding when the activity has no platform action bar.
        actionBar?.hide()
        // Every state is created in onCreate rather than remembered, so it lasts only as long as
        // this activity instance.
        setContent {
            HistoryContent(
                showDeleteSelectedConfirmationDialog = showDeleteSelectedConfirmationDialog,
                showNoResultsSelectedDialog = showNoResultsSelectedDialog,
                showCsvExportConfirmationDialog = showCsvExportConfirmationDialog,
                showCsvImportWindow = showCsvImportWindow,
                textFieldContent = textFieldContent,
                historyActivityComposeInstance = this,
                application = application,
                results = results,
                filteredSortedValues = filteredSortedValues,
                filter = filter,
                selectedValues = selectedValues,
                aux = aux,
            )
        }
    }
}
