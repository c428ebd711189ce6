/*
 * Lays out the save dialog's controls over states that saveDialog remembers and passes in, so
 * values survive recomposition while this function only reads them and builds handlers. Each
 * control gets a small callable object bound to the MutableState it writes. The name field and
 * drop-down share watchName and isDropdownExpanded, the six position choices share
 * selectedPosition, and the switch row shares saveTrace. Cancel and Save are both handed
 * openDialog, and Save also receives the name, position, trace flag, last estimation and
 * application.
 */
package com.solnolix.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.results.Results
import com.solnolix.core.results.WatchPosition

/**
 * Body of the save dialog: the watch name with a drop-down of the names already saved, the
 * position as three rows of two choices, the save-trace switch, then Cancel and Save.
 */
@Composable
fun saveDialogContent(
    watchName: MutableState<String>,
    isDropdownExpanded: MutableState<Boolean>,
    loadedResults: Results,
    lastEstimation: EstimationsResult,
    saveTrace: MutableState<Boolean>,
    selectedPosition: MutableState<WatchPosition>,
    openDialog: MutableState<Boolean>,
    wamApplication: WAMApplication
) {
    Column(modifier = Modifier.padding(10.dp)) {
        Text("Save Result", fontSize = 24.sp)
        // The Box makes the text field the menu's parent, so the DropdownMenu opens positioned
        // against the field.
        Box {
            OutlinedTextField(
                value = watchName.value,
                onValueChange = SaveDialogWatchNameSetter(watchName),
                label = { Text("Watch Name") },
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = SaveDialogShowSelectOpener(isDropdownExpanded)) {
                        Icon(Icons.Filled.ArrowDropDown, contentDescription = "Select")
                    }
                }
            )
            // The menu is open only while isDropdownExpanded is true; its content object gets the
            // menu's scope through invoke(this), plus loadedResults and the two states it may
            // change.
            DropdownMenu(
                expanded = isDropdownExpanded.value,
                onDismissRequest = SaveDialogShowSelectCloser(isDropdownExpanded),
                content = { SaveDialogDropdownContent(loadedResults, watchName, isDropdownExpanded).invoke(this) }
            )
        }
        Text("Position", modifier = Modifier.padding(top = 8.dp))
        // Three rows of two: dial up/down, 12/9 up, 6/3 up.
        val positions = WatchPosition.values()
        val rowActions = listOf(
            { p: WatchPosition -> SaveDialogDialRowSelected(selectedPosition, p) },
            { p: WatchPosition -> SaveDialog12And9RowSelected(selectedPosition, p) },
            { p: WatchPosition -> SaveDialog6And3RowSelected(selectedPosition, p) },
        )
        // Row r takes entries 2r and 2r+1: row 0 gets indices 0 and 1, row 1 gets 2 and 3, row 2
        // gets 4 and 5.
        for (row in 0..2) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                for (position in positions.sliceArray(row * 2..row * 2 + 1)) {
                    // The row number picks the handler class; one object serves both the row click
                    // and the radio button, so both select the same position.
                    val select = rowActions[row](position)
                    // weight(1f) gives each of the two choices half the row's width.
                    Row(
                        modifier = Modifier.weight(1f).clickable(onClick = select),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = selectedPosition.value == position, onClick = select)
                        Text(position.description)
                    }
                }
            }
        }
        // The whole row is clickable as well as the switch, and both handlers are given the same
        // saveTrace state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = SaveDialogTraceRowClicked(saveTrace)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Save Trace")
            Switch(checked = saveTrace.value, onCheckedChange = SaveDialogTraceSwitchChanged(saveTrace))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = SaveDialogDismiss(openDialog)) {
                Text("Cancel")
            }
            TextButton(
                onClick = SaveDialogSaveAction(
                    openDialog, watchName, selectedPosition, lastEstimation, saveTrace, wamApplication
                )
            ) {
                Text("Save")
            }
        }
    }
}
