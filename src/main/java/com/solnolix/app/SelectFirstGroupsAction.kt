/*
 * Takes the current results, groups them with ResultsGrouper and selects the UUIDs of the first
 * groups, replacing any earlier selection.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Result
import com.solnolix.core.results.ResultsGrouper

class SelectFirstGroupsAction(
    val results: MutableState<List<Result>>,
    val selected: MutableState<HashSet<String>>,
) :
    () -> Unit {
    override fun invoke() {
        val grouped = ResultsGrouper.groupResults(results.value)
        val groups = HashSet<String>()
        // Selects the UUIDs of at most the first five groups
        for (i in 0..4) {
            // Skips indices past the end, so with two groups only those two are taken, and with
            // none the selection ends up empty.
            if (i < grouped.size) {
                groups.addAll(
                    grouped[i].getUUIDs()
                )
            }
        }
        selected.value = groups
    }
}
