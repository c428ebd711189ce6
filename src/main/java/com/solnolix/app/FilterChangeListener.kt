/*
 * Handles edits to the filter text by storing the new text and then rebuilding the visible list
 * from the full results through the activity's filtering and sorting.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results

class FilterChangeListener(
    val filter: MutableState<String>,
    val results: MutableState<List<Result>>,
    val activity: HistoryActivityCompose,
    val allResults: Results,
) :
    (String) -> Unit {
    override fun invoke(filterValue: String) {
        filter.value = filterValue
        // Uses the value stored just above, so the list always matches the filter text.
        results.value = activity.filteredSortedValues(allResults, filter.value)
    }
}
