/*
 * Click handler for one microphone entry: it first hides the dialog by clearing its open flag,
 * then passes this entry's device to the selection callback.
 */
package com.solnolix.app

import android.media.AudioDeviceInfo
import androidx.compose.runtime.MutableState

internal class MicrophoneDeviceSelected(
    private val openDialog: MutableState<Boolean>,
    private val selectedMicrophone: (AudioDeviceInfo) -> Unit,
    private val device: AudioDeviceInfo,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
        selectedMicrophone.invoke(device)
    }
}
