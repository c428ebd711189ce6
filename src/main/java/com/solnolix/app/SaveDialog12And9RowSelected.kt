/*
 * Zero-argument action that, when invoked, writes its fixed WatchPosition into the shared
 * MutableState, replacing the previous choice.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.WatchPosition

internal class SaveDialog12And9RowSelected(
    private val watchPosition: MutableState<WatchPosition>,
    private val position: WatchPosition,
) : () -> Unit {
    override fun invoke() {
        watchPosition.value = position
    }
}
