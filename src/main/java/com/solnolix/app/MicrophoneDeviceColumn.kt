/*
 * Composable body of a microphone-picker dialog: a title, a column with one button per input
 * device of the built-in mic, wired headset or USB headset type, and a centered Cancel button.
 * Each device button gets a click handler built from openDialog, the selection callback and that
 * device. Its label string is passed to MicrophoneDialogLabelText inside a Ref wrapper.
 */
package com.solnolix.app

import android.media.AudioDeviceInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Ref

@Composable
internal fun MicrophoneDeviceColumn(
  devices: Array<AudioDeviceInfo>,
  openDialog: MutableState<Boolean>,
  selectedMicrophone: (AudioDeviceInfo) -> Unit
) {
  Text(
    "Select microphone",
    modifier = Modifier
      .padding(10.dp)
      .fillMaxWidth(),
    fontSize = 30.sp
  )
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Only supported input types get a numbered entry
    var microphoneOptionIndex = 1
    for (device in devices) {
      // Stays empty for any other device type, so the check below skips that device and it takes
      // no number.
      var deviceName = ""
      if (device.type == AudioDeviceInfo.TYPE_BUILTIN_MIC)
        deviceName = " $microphoneOptionIndex Builtin mic"

      if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET)
        deviceName = " $microphoneOptionIndex Wired headset"

      if (device.type == AudioDeviceInfo.TYPE_USB_HEADSET)
        deviceName = " $microphoneOptionIndex USB headset"

      // Example: devices [built-in, Bluetooth, USB] give " 1 Builtin mic" and " 2 USB headset".
      if (deviceName.isNotEmpty()) {
        val label = Ref.ObjectRef<String>()
        label.element = deviceName
        TextButton(
          onClick = MicrophoneDeviceSelected(openDialog, selectedMicrophone, device),
          content = { MicrophoneDialogLabelText(label).invoke(this) }
        )
        // Advances only after a button is emitted, keeping the visible numbers consecutive.
        microphoneOptionIndex += 1
      }
    }
  }
  Row(
    modifier = Modifier
      .fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top
  ) {
    // Keyed on openDialog, so the same dismiss handler is reused across recompositions until a
    // different state object is passed.
    val dismiss = remember(openDialog) { MicrophoneDialogDismiss(openDialog) }
    TextButton(dismiss)
    {
      Text("Cancel")
    }
  }
}
