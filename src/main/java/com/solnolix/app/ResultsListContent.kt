/*
 * Fills the lazy list with one item for each result in the current list, and the activity's result
 * function draws each item with the shared aux and selection states.
 */
package com.solnolix.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Result

class ResultsListContent(
    val results: MutableState<List<Result>>,
    val aux: MutableState<Double>,
    val activity: HistoryActivityCompose,
    val selected: MutableState<HashSet<String>>
) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The count and the indexing both read results.value, so the rows follow the current
        // filtered list.
        lazyListScope.items(results.value.size) { index ->
            activity.result(
                aux,
                aux.value,
                activity.getResources(),
                results.value[index],
                selected,
            )
        }
    }
}
