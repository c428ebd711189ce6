/*
 * Calling it sets the shared MutableState to the WatchPosition given at construction; repeated
 * calls leave the same value.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.WatchPosition

internal class SaveDialogDialRowSelected(
    private val watchPosition: MutableState<WatchPosition>,
    private val position: WatchPosition,
) : () -> Unit {
    override fun invoke() {
        watchPosition.value = position
    }
}
