/*
 * Builds the measurement screen in Compose: a square canvas drawn by a remembered renderer from
 * the UI model, where horizontal drags adjust a shared compensation value, plus Start/Stop and
 * Save buttons. Save opens a dialog that loads stored results and keeps its form fields in
 * remembered state passed to its content. A separate dialog lists the device's audio inputs for
 * picking a microphone. Both dialogs pass an empty dismiss handler, so back presses and outside
 * taps do not close them; the open flag is handed to their content instead.
 */
package com.solnolix.app

import android.content.Context
import android.content.res.Resources
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.flow.update

import com.solnolix.app.renderengine.RenderEngine
import com.solnolix.core.UIModel
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.results.WatchPosition
import com.solnolix.core.state as globalUiState

@Composable
fun trace(
    resources: Resources,
    uiModel: UIModel,
    startStop: () -> Unit,
    wamApplication: WAMApplication
) {
    val openDialog = remember { mutableStateOf(false) }
    // With no keys, the renderer is built once and kept across recompositions, so a later change
    // to resources does not recreate it.
    val renderEngine = remember { RenderEngine(resources = resources) } // remember object

    Column(
        modifier = Modifier.aspectRatio(0.8f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Canvas(
            modifier = Modifier
                .aspectRatio(1f)
                .padding(5.dp)
                .draggable(
                    state = rememberDraggableState { delta ->
                        wamApplication.globalState.compensation += delta
                        // The float total keeps fractional drag deltas, while the UI state gets
                        // the truncated Int; for example, drags of 0.6 and 0.6 give 1.2, published
                        // as 1.
                        globalUiState.update {
                            it.copy(compensation = wamApplication.globalState.compensation.toInt())
                        }
                    },
                    orientation = Orientation.Horizontal
                )
        ) {
            renderEngine.render(
                canvas = drawContext.canvas,
                size = size, // size of the DrawScope this Canvas draws in
                globalState = uiModel
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Button(onClick = startStop) {
                // The label names the action a tap will take: "Start" while stopped, "Stop" while
                // running.
                Text(text = if (uiModel.stop) "Start" else "Stop")
            }
            // Saving is allowed only once measurement is stopped and the last estimation reports
            // it can be saved.
            Button(
                onClick = { openDialog.value = true },
                enabled = uiModel.stop && uiModel.lastEstimation.canBeSaved()
            ) {
                Text(text = "Save")
            }
            // The dialog is composed only while the flag set by the Save button stays true.
            if (openDialog.value) {
                saveDialog(openDialog, uiModel.lastEstimation, wamApplication)
            }
        }
    }
}

@Composable
fun showMicrophoneDialog(
    openDialog: MutableState<Boolean>,
    context: Context,
    selectedMicrophone: (AudioDeviceInfo) -> Unit
) {
    // The input device list is queried again on every recomposition of this dialog.
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val microphones = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)

    Dialog(onDismissRequest = {}) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(6.dp),
            shape = RoundedCornerShape(16.dp),
        ) {
            MicrophoneDeviceColumn(microphones, openDialog, selectedMicrophone)
        }
    }
}

@Composable
fun saveDialog(
    openDialog: MutableState<Boolean>,
    lastEstimation: EstimationsResult,
    wamApplication: WAMApplication
) {
    // Results are reloaded on every recomposition, but the watch name below takes the last stored
    // name only on first composition.
    val loadedResults = wamApplication.loadResults()
    // The position picker starts at CH each time the dialog is first composed.
    val selectedPosition = remember {
        mutableStateOf(WatchPosition.CH)
    }
    val saveTrace = remember { mutableStateOf(false) }
    val watchName = remember { mutableStateOf(loadedResults.lastWatchName()) }
    val isDropdownExpanded = remember { mutableStateOf(false) }
    Dialog(onDismissRequest = {}) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(6.dp),
            shape = RoundedCornerShape(16.dp),
        ) {
            saveDialogContent(
                watchName,
                isDropdownExpanded,
                loadedResults,
                lastEstimation,
                saveTrace,
                selectedPosition,
                openDialog,
                wamApplication
            )
        }
    }
}
