/*
 * Invoked as a () -> Unit, it stores its fixed WatchPosition in the shared MutableState,
 * overwriting whatever was chosen before.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.results.WatchPosition

internal class SaveDialog6And3RowSelected(
    private val watchPosition: MutableState<WatchPosition>,
    private val position: WatchPosition,
) : () -> Unit {
    override fun invoke() {
        watchPosition.value = position
    }
}
