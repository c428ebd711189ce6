/*
 * Selects every result in the current list by setting the selection to the set of their UUIDs.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Result

class SelectAllAction(val results: MutableState<List<Result>>, val selected: MutableState<HashSet<String>>) :
    () -> Unit {
    override fun invoke() {
        selected.value = HashSet(results.value.map { it.uuid }.toSet())
    }
}
