/*
 * Shows the settings form, where every control edits one shared MutableState<Settings> through a
 * small callback object built with that state (or the Ref around it) and the value the control
 * stands for. SettingsContent wraps the state and the application in Ref holders and starts the
 * scaffold, which places SettingsTopBar and SettingsBody. SettingsBody reads the current value
 * once and derives each switch, each radio selection and each field's error flag from it, so any
 * write to the state redraws the whole form. Choice groups come from fixed lists or enum values(),
 * in their declared order.
 */
package com.solnolix.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.model.ScreenMode
import kotlin.jvm.internal.Ref

/**
 * Measurement times offered, in seconds: the same five the old settings screen had.
 */
private val measurementTimes = listOf(15, 30, 60, 120, 240)

/**
 * Puts the edited settings and the application into Ref holders, made once, and hands them to the
 * scaffold, so the bar and the body share the same state.
 */
@Composable
internal fun SettingsContent(
    activity: SettingsActivityCompose,
    settings: MutableState<Settings>,
    wamApplication: WAMApplication,
) {
    // Keyed on the state object, so the holder is rebuilt only if a different MutableState is
    // passed in, and callbacks never keep pointing at an old one.
    val settingsRef = remember(settings) {
        Ref.ObjectRef<MutableState<Settings>>().apply { element = settings }
    }
    // Same for the application: one holder for each WAMApplication instance.
    val applicationRef = remember(wamApplication) {
        Ref.ObjectRef<WAMApplication>().apply { element = wamApplication }
    }
    // The scaffold gets the holders rather than the values, so the bar and the body it builds read
    // the same Ref.
    SettingsScaffoldContent(activity, settingsRef, applicationRef).invoke()
}

/**
 * The activity's own app bar.
 */
@Composable
internal fun SettingsTopBar(activity: SettingsActivityCompose) {
    SettingsAppBarContent(activity).invoke()
}

/**
 * The settings form, one section per setting, in a column that scrolls on small screens. A choice
 * row reacts to a click anywhere on it; its control calls the other class of the pair. Nothing is
 * stored until Save.
 */
@Composable
internal fun SettingsBody(
    settings: Ref.ObjectRef<MutableState<Settings>>,
    activity: SettingsActivityCompose,
    wamApplication: Ref.ObjectRef<WAMApplication>,
) {
    // Callbacks below get either this MutableState or the Ref around it; in this composition the
    // Ref's element is this same object, so both kinds write to one state.
    val state = settings.element
    // Reading the value here makes the body recompose on every change of the edited copy.
    val current = state.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // The Switch has its own change callback, so a tap on the Switch reaches that callback and
        // a tap elsewhere on the row reaches the row's.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = ShowPrevTraceClick(state)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Show previous trace", modifier = Modifier.weight(1f))
            // checked comes from the value read above, so the Switch moves only after a callback
            // writes a new Settings.
            Switch(checked = current.showPrevTrace, onCheckedChange = ShowPrevTraceToggle(state))
        }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = ShowMicSelectionClick(state)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Show microphone selection dialog after pressing Start", modifier = Modifier.weight(1f))
            Switch(checked = current.showMicSelection, onCheckedChange = ShowMicSelectionToggle(state))
        }

        SettingsSectionTitle("Measurement time")
        // A row is selected only when the stored time equals its number: with 60 stored, only "60
        // s" is marked; with a time outside the five, such as 45, none is.
        for (time in measurementTimes) {
            SettingsChoiceRow(
                text = "$time s",
                selected = current.measurementTime == time,
                onRowClick = SetTimeRowClick(settings, time),
                onButtonClick = SetTimeButtonClick(settings, time),
            )
        }

        SettingsSectionTitle("Measurement screens")
        // One row for each ScreenMode, in the enum's declared order, labelled with its
        // description.
        for (screenMode in ScreenMode.values()) {
            SettingsChoiceRow(
                text = screenMode.description,
                selected = current.screenMode == screenMode,
                onRowClick = SetScreenRowClick(settings, screenMode),
                onButtonClick = SetScreenButtonClick(settings, screenMode),
            )
        }

        SettingsSectionTitle("Colours")
        // Labels are the enum names as declared, so the rows read LIGHT and DARK.
        for (profile in ColorProfile.values()) {
            SettingsChoiceRow(
                text = profile.name,
                selected = current.colorProfile == profile,
                onRowClick = SetProfileRowClick(settings, profile),
                onButtonClick = SetProfileButtonClick(settings, profile),
            )
        }

        // AUTO lets the detection find the rate; SET uses the number in the field, which can be
        // edited only then.
        SettingsSectionTitle("Watch Beats Per Hour")
        // AUTO and SET are both derived from current.auto, so exactly one of the two is ever
        // selected.
        SettingsChoiceRow(
            text = "AUTO",
            selected = current.auto,
            onRowClick = SetAutoBphRowClick(state),
            onButtonClick = SetAutoBphButtonClick(state),
        )
        SettingsChoiceRow(
            text = "SET",
            selected = !current.auto,
            onRowClick = ClearAutoBphRowClick(settings),
            onButtonClick = ClearAutoBphButtonClick(settings),
        )
        // Its text is held by the activity, apart from the settings copy; it can be edited only
        // while SET is chosen, and it shows an error whenever activity.okBph() returns false.
        OutlinedTextField(
            value = activity.bph.value,
            onValueChange = BphInput(activity, settings),
            enabled = !current.auto,
            label = { Text("BPH (3600 - 57600)") },
            isError = !activity.okBph(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )

        SettingsSectionTitle("Detection algorithm")
        // One row for each DetectionAlgorithmType, in declared order, labelled with its
        // description.
        for (type in DetectionAlgorithmType.values()) {
            SettingsChoiceRow(
                text = type.description,
                selected = current.detectionAlgorithm == type,
                onRowClick = SetDetectionAlgorithmRowClick(state, type),
                onButtonClick = SetDetectionAlgorithmButtonClick(state, type),
            )
        }

        SettingsSectionTitle("Lift angle")
        // Unlike the BPH field, this one is always enabled; its error flag follows
        // activity.okLiftAngle().
        OutlinedTextField(
            value = activity.liftAngle.value,
            onValueChange = LiftAngleChanged(activity, state),
            label = { Text("Degrees (30 - 70)") },
            isError = !activity.okLiftAngle(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )

        SettingsSectionTitle("Sample rate")
        // One row for each SampleRate, in declared order, labelled with its description.
        for (sampleRate in SampleRate.values()) {
            SettingsChoiceRow(
                text = sampleRate.description,
                selected = current.sampleRate == sampleRate,
                onRowClick = SetSampleRateRowClick(settings, sampleRate),
                onButtonClick = SetSampleRateButtonClick(settings, sampleRate),
            )
        }

        Row(modifier = Modifier.padding(top = 16.dp)) {
            // The application is read from its holder while composing, and Save gets it together
            // with the edited state and the activity.
            Button(onClick = SaveSettingsAndFinish(wamApplication.element, state, activity)) {
                Text("Save")
            }
            // Cancel gets only the activity, none of the edited state.
            TextButton(onClick = FinishActivityClick(activity)) {
                Text("Cancel")
            }
        }
    }
}

/**
 * Heading above a group of choices.
 */
@Composable
private fun SettingsSectionTitle(text: String) {
    // Top padding separates groups; the smaller bottom padding keeps the title close to its
    // choices.
    Text(text, modifier = Modifier.padding(top = 16.dp, bottom = 4.dp))
}

/**
 * One choice of a group: a radio button and its text, the whole row clickable.
 */
@Composable
private fun SettingsChoiceRow(
    text: String,
    selected: Boolean,
    onRowClick: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // The row's click and the radio button's click are separate callbacks, so each tap runs only
    // one of them.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onRowClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onButtonClick)
        Text(text)
    }
}
