/*
 * Clears the selection by assigning a new empty set to the state.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

class ClearSelectionAction(val selected: MutableState<HashSet<String>>) : () -> Unit {
    override fun invoke() {
        selected.value = HashSet()
    }
}
