package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.Result
import java.util.HashSet

/**
 * The checked argument is ignored. The result's uuid is flipped in or out of the set, so the set
 * alone decides the box state.
 */
internal class ResultSelectionToggle(
    private val selected: MutableState<HashSet<String>>,
    private val result: Result,
    private val aux: MutableState<Double>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if(selected.value.contains(result.uuid)) {
            selected.value.remove(result.uuid)
        } else {
            selected.value.add(result.uuid)
        }
        // The set is mutated in place, so change aux to trigger recomposition
        aux.value=Math.random()
    }
}
