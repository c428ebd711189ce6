/*
 * Builds the settings screen entirely in code, pre-filled from the shared `GlobalState` settings
 * object, and writes the chosen values back only when Save is pressed. Choices that are not read
 * straight from a widget at save time (screen mode, auto BPH and analyzer) are kept in one-element
 * arrays, so the anonymous listeners can update them while the locals stay effectively final. A
 * text watcher on the BPH field turns the Save button on or off, so once that field has been
 * edited a save needs an integer from 1800 to 57600. Save persists through `WAMPreferences`,
 * stores the object in `GlobalState` and closes the activity. Cancel closes it without writing
 * anything.
 */
package com.solnolix.app;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnolix.lib.analyzers.AnalyserBuilders;
import com.solnolix.lib.datastructure.GlobalState;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.ScreenMode;
import com.solnolix.lib.model.Settings;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Root column holding every row of the form. It is wrapped in a `ScrollView` at the end so
        // the whole form can scroll on short screens.
        LinearLayout v = new LinearLayout(this);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setTitle("Settings");


        // Created before the rest of the form because the BPH text watcher enables and disables
        // it, even though it is only added to the layout near the end.
        final Button buttonSave = new Button(this);
        // This is the live shared object itself. Its fields are assigned only in the Save handler,
        // so backing out through Cancel leaves it unchanged.
        Settings settings = GlobalState.INSTANCE.settings;

        // One millimetre converted to pixels with the display metrics, so the padding keeps the
        // same physical size at any screen density.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());

        final CheckBox showPreviousTrace = new CheckBox(this);
        showPreviousTrace.setText("Show previous trace");
        showPreviousTrace.setChecked(settings.showPrevTrace);
        showPreviousTrace.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
        v.addView(showPreviousTrace);

        final CheckBox showMicSelection = new CheckBox(this);
        showMicSelection.setText("Show microphone selection dialog after pressing Start");
        showMicSelection.setChecked(settings.showMicSelection);
        showMicSelection.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
        v.addView(showMicSelection);

        TextView measurementTimeLabel = new TextView(this);
        measurementTimeLabel.setText("Measurement time");
        v.addView(measurementTimeLabel);

        // The radio group keeps at most one of the five durations checked, and the Save handler
        // reads their checked states directly.
        RadioGroup measurementTime = new RadioGroup(this);
        RadioButton measurementTime15Sec = new RadioButton(this);
        measurementTime15Sec.setText("15 seconds");
        measurementTime15Sec.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        RadioButton measurementTime30Sec = new RadioButton(this);
        measurementTime30Sec.setText("30 seconds");
        measurementTime30Sec.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        RadioButton measurementTime60Sec = new RadioButton(this);
        measurementTime60Sec.setText("60 seconds");
        measurementTime60Sec.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        RadioButton measurementTime120Sec = new RadioButton(this);
        measurementTime120Sec.setText("120 seconds");
        measurementTime120Sec.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        RadioButton measurementTime240Sec = new RadioButton(this);
        measurementTime240Sec.setText("240 seconds");
        measurementTime240Sec.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        measurementTime.addView(measurementTime15Sec);
        measurementTime.addView(measurementTime30Sec);
        measurementTime.addView(measurementTime60Sec);
        measurementTime.addView(measurementTime120Sec);
        measurementTime.addView(measurementTime240Sec);

        v.addView(measurementTime);

        // A button is checked only when the stored value is exactly 15, 30, 60, 120 or 240. Any
        // other value leaves the group with nothing checked, and Save then keeps the old
        // measurementTime because none of its checks match.
        if (settings.measurementTime == 15) {
            measurementTime15Sec.setChecked(true);
        }

        if (settings.measurementTime == 30) {
            measurementTime30Sec.setChecked(true);
        }

        if (settings.measurementTime == 60) {
            measurementTime60Sec.setChecked(true);
        }

        if (settings.measurementTime == 120) {
            measurementTime120Sec.setChecked(true);
        }

        if (settings.measurementTime == 240) {
            measurementTime240Sec.setChecked(true);
        }

        TextView screenModeLabel = new TextView(this);
        screenModeLabel.setText("Measurement screens");
        v.addView(screenModeLabel);

        RadioGroup screenModeGroup = new RadioGroup(this);
        // Starts at the stored mode, so Save writes the same mode back if the user never touches
        // the group.
        final ScreenMode[] screenMode = new ScreenMode[]{settings.screenMode};

        // One radio button per `ScreenMode` constant, in declaration order, labelled with the
        // constant's description.
        for (ScreenMode sm: ScreenMode.values()) {
            RadioButton button = new RadioButton(this);
            button.setText(sm.getDescription());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
            screenModeGroup.addView(button);
            // The listener is attached before the initial setChecked, so checking the stored mode
            // also fires it. It only writes the same value back.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        screenMode[0] = sm;
                    }
                }
            });

            if (sm.equals(screenMode[0])) {
                button.setChecked(true);
            }
        }
        v.addView(screenModeGroup);


        TextView beatsPerHourDescription = new TextView(this);
        beatsPerHourDescription.setText("Watch Beats Per Hour");
        v.addView(beatsPerHourDescription);

        RadioGroup beatsPerHourGroup = new RadioGroup(this);
        // Holds the stored rate, and it is used only to pre-fill the text field. Save builds a new
        // `BeatsPerHour` from the field's text instead.
        final BeatsPerHour[] bph = new BeatsPerHour[]{settings.bph};
        // Changed by click listeners rather than checked-change listeners, so the initial
        // setChecked calls below do not alter it.
        final boolean[] auto = {settings.auto};

        final RadioButton auto_ = new RadioButton(this);
        final RadioButton set = new RadioButton(this);
        final EditText setValue = new EditText(this);

        auto_.setText("AUTO");
        // Choosing AUTO disables the field but keeps its text, and Save still parses that text
        // into settings.bph.
        auto_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto[0] = true;
                setValue.setEnabled(false);
            }
        });
        auto_.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);


        beatsPerHourGroup.addView(auto_);

        set.setText("SET (between 1800 and 57600)");
        set.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto[0] = false;
                setValue.setEnabled(true);
            }
        });
        beatsPerHourGroup.addView(set);
        // Sets the initial radio choice and field state from the stored auto flag.
        if(auto[0]) {
            auto_.setChecked(true);
            setValue.setEnabled(false);
        } else {
            set.setChecked(true);
            setValue.setEnabled(true);
        }
        Resources systemResources = Resources.getSystem();

        // Width is taken from the system display metrics, in pixels, and the field gets a third of
        // it.
        int width = systemResources.getDisplayMetrics().widthPixels;
        setValue.setBackgroundResource(R.drawable.edit_background);
        setValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
        // The text is set before the watcher is added, so the stored value is never validated and
        // Save starts out enabled.
        setValue.setText("" + bph[0].getBPH());
        setValue.setWidth(width / 3);


        setValue.setPadding(padding, padding, padding, padding);
        setValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int val = Integer.valueOf(s.toString());
                    if (val < 1800 || val > 57600) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    setValue.setTextColor(Color.RED);
                    buttonSave.setEnabled(false);
                    return;
                }
                setValue.setTextColor(Color.BLACK);
                buttonSave.setEnabled(true);
            }
        });
        // The text field sits inside the radio group, directly under the SET button. A
        // `RadioGroup` only manages the checked state of its radio-button children.
        beatsPerHourGroup.addView(setValue);
        v.addView(beatsPerHourGroup);

        final AnalyserBuilders[] analyzer = new AnalyserBuilders[]{settings.analyzer};

        TextView algorithmDescription = new TextView(this);
        algorithmDescription.setText("Detection algorithm");
        v.addView(algorithmDescription);

        RadioGroup algorithmGroup = new RadioGroup(this);
        RadioButton classic = new RadioButton(this);
        classic.setText(AnalyserBuilders.CLASSIC.getDescription());
        classic.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
        RadioButton ultra = new RadioButton(this);
        ultra.setText(AnalyserBuilders.ULTRA.getDescription());
        ultra.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);
        RadioButton experimental = new RadioButton(this);
        experimental.setText(AnalyserBuilders.EXPERIMENTAL.getDescription());
        experimental.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize.DEFAULT);

        final Spinner spinner = new Spinner(this);
        // The range end is exclusive, so this gives 25 entries, "36°" through "60°". Every entry
        // has exactly two digits before the degree sign, which is why substring(0, 2) can recover
        // the number later.
        List<String> spinnerDataList = IntStream.range(36, 61).mapToObj(i -> i + "°").collect(Collectors.toList());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerDataList);
        int savedAngle = settings.liftAngle;
        spinner.setAdapter(dataAdapter);
        // Selects the entry whose number equals the stored lift angle. If none matches, the
        // spinner stays on its first entry, 36°, and Save writes that value.
        for (int i = 0; i< spinnerDataList.size(); i++) {
            if (savedAngle == Integer.valueOf(spinnerDataList.get(i).substring(0,2))) {
                spinner.setSelection(i);
            }
        }
        spinner.setPadding(padding, padding, padding,padding);
        LinearLayout experimentalHbox = new LinearLayout(this);
        TextView liftAngleTextView = new TextView(this);
        liftAngleTextView.setText("Lift Angle");
        experimentalHbox.addView(liftAngleTextView);
        experimentalHbox.addView(spinner);

        algorithmGroup.addView(classic);
        algorithmGroup.addView(ultra);
        algorithmGroup.addView(experimental);
        // The lift-angle row goes into the algorithm group right after the experimental button,
        // though it is not a radio button itself.
        algorithmGroup.addView(experimentalHbox);
        // The lift-angle spinner is editable only when EXPERIMENTAL is the stored analyzer.
        if (analyzer[0].equals(AnalyserBuilders.CLASSIC)) {
            classic.setChecked(true);
            spinner.setEnabled(false);
        }
        if (analyzer[0].equals(AnalyserBuilders.ULTRA)) {
            ultra.setChecked(true);
            spinner.setEnabled(false);
        }
        if (analyzer[0].equals(AnalyserBuilders.EXPERIMENTAL)) {
            experimental.setChecked(true);
            spinner.setEnabled(true);
        }

        // The classic and ultra listeners only record the choice. The spinner gets disabled
        // through the experimental button's unchecked branch when another button takes the
        // selection.
        classic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    analyzer[0] = AnalyserBuilders.CLASSIC;
                }
            }
        });

        ultra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    analyzer[0] = AnalyserBuilders.ULTRA;
                }
            }
        });

        // Checking this button records EXPERIMENTAL and enables the spinner. Losing the selection
        // disables the spinner.
        experimental.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    analyzer[0] = AnalyserBuilders.EXPERIMENTAL;
                    spinner.setEnabled(true);
                } else {
                    spinner.setEnabled(false);
                }
            }
        });


        v.addView(algorithmGroup);

        buttonSave.setText("Save");
        View.OnClickListener onclick = new View.OnClickListener() {
            public void onClick(View v) {
                // Takes the two-digit prefix of the selected entry, for example "52°" becomes 52.
                // It is saved even while the spinner is disabled.
                int liftAngle = Integer.valueOf(spinner.getSelectedItem().toString().substring(0, 2));
                settings.liftAngle = liftAngle;
                settings.showPrevTrace = showPreviousTrace.isChecked();
                settings.showMicSelection = showMicSelection.isChecked();
                settings.screenMode = screenMode[0];
                settings.auto = auto[0];
                // The field is parsed even in AUTO mode. Once the field has been edited, the
                // watcher keeps Save disabled unless this parse succeeds.
                settings.bph = new BeatsPerHour(Integer.valueOf(setValue.getText().toString()));
                settings.analyzer = analyzer[0];
                // If no duration button is checked, settings.measurementTime keeps its previous
                // value.
                if (measurementTime15Sec.isChecked()) {
                    settings.measurementTime = 15;
                }
                if (measurementTime30Sec.isChecked()) {
                    settings.measurementTime = 30;
                }
                if (measurementTime60Sec.isChecked()) {
                    settings.measurementTime = 60;
                }
                if (measurementTime120Sec.isChecked()) {
                    settings.measurementTime = 120;
                }
                if (measurementTime240Sec.isChecked()) {
                    settings.measurementTime = 240;
                }

                // Persists the settings using `MainActivity`'s instance, then assigns the same
                // object back to `GlobalState` before closing.
                WAMPreferences.saveSettings(MainActivity.instance(), settings);
                GlobalState.INSTANCE.settings = settings;
                SettingsActivity.this.finish();
            }
        };
        buttonSave.setOnClickListener(onclick);
        v.addView(buttonSave);

        final Button buttonCancel = new Button(this);
        buttonCancel.setText("Cancel");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsActivity.this.finish();

            }
        });
        v.addView(buttonCancel);


        // Two millimetres of outer padding, converted to pixels in the same way as the inner
        // padding.
        final int padding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, getResources().getDisplayMetrics());
        ScrollView s = new ScrollView(this);
        s.addView(v);
        s.setPadding(padding2,padding2, padding2, padding2);
        setContentView(s);
    }
}
