package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets auto to false (BPH SET) in the current settings.
internal class ClearAutoBphButtonClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
) : () -> Unit {
    /**
     * The ref is read on each call, so whichever state it holds then is updated.
     */
    override fun invoke() {
        settings.element.value = settings.element.value.copy(auto = false)
    }
}
