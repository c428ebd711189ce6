package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets auto to false (BPH SET) in the current settings.
internal class ClearAutoBphRowClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
) : () -> Unit {
    /**
     * The ref is read on each call, so a state later placed in it gets the change.
     */
    override fun invoke() {
        settings.element.value = settings.element.value.copy(auto = false)
    }
}
