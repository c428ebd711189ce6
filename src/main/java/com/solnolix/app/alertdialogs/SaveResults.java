/*
 * Builds and shows a dialog, entirely in code, that saves the current estimate as a stored result
 * for a named watch in a chosen position. show fills the rate, beat error, BPH and amplitude
 * fields from the EstimatedResults it is given. It offers the watch names already stored through a
 * popup and lists every WatchPosition as an image beside a radio button. The Save button stays
 * disabled until a position is selected and the rate field has text, so it cannot be enabled when
 * no estimate was passed. Saving loads all stored results, appends one Result and writes them all
 * back.
 */
package com.solnolix.app.alertdialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnolix.app.MainActivity;
import com.solnolix.app.R;
import com.solnolix.app.WAMPreferences;
import com.solnolix.app.graphics.WatchPositionImage;
import com.solnolix.lib.estimations.EstimatedResults;
import com.solnolix.lib.estimations.ResultsEstimator;
import com.solnolix.lib.model.ScreenMode;
import com.solnolix.lib.results.Result;
import com.solnolix.lib.results.Results;
import com.solnolix.lib.results.WatchPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class SaveResults {

    /**
     * The manual tick offset and screen mode are only copied into the saved Result. estimations
     * may be null, which leaves the rate field empty and so keeps Save disabled.
     */
    public static void show(MainActivity main, EstimatedResults estimations, int manual_ticks_offset, ScreenMode screenMode) {
        final AlertDialog ad = new AlertDialog.Builder(main).create();

        // One millimetre in pixels for this display. Every padding, margin and field width below
        // is a multiple of it; for example, the watch-name field is 40 - 5 = 35 of them wide.
        int default_padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 1.0f, main.getResources().getDisplayMetrics());

        ScrollView sv = new ScrollView(main);
        sv.setPadding(default_padding, default_padding, 0, default_padding);

        CheckBox saveTrace = new CheckBox(main);
        saveTrace.setText("Save Trace");
        saveTrace.setTextColor(Color.GRAY);
        saveTrace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Right-to-left layout puts the check box after its label text.
        saveTrace.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        TextView lblWatchName = new TextView(main);
        lblWatchName.setText("Watch Name");
        final Button selectWatch = new Button(main);
        selectWatch.setText("Select");
        final EditText watchName = new EditText(main);
        watchName.setText("Unnamed");

        final List<String> watchNames = new ArrayList<>();

        // Prefills the name with the first name in getWatchNames order, before sorting. If loading
        // throws or no results exist, the field keeps Unnamed and the popup list stays empty.
        try {
            Results results = WAMPreferences.loadResults(main);
            watchNames.addAll(results.getWatchNames());
            if (watchNames.size() > 0)
                watchName.setText(watchNames.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorted once here, so every popup lists the names alphabetically; names saved while the
        // dialog is open are not added.
        Collections.sort(watchNames);
        watchName.setPadding(default_padding, default_padding, default_padding, default_padding);
        watchName.setWidth(default_padding*40-default_padding*5);
        watchName.setBackgroundResource(R.drawable.edit_background);

        selectWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each click from watchNames. Picking an entry only copies
                // its title into the name field, which the user can still edit.
                PopupMenu popup = new PopupMenu(main, selectWatch);
                for(String watchname: watchNames) {
                    popup.getMenu().add(watchname);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        watchName.setText(item.getTitle());
                        return false;
                    }
                });

                popup.show();
            }
        });

        RadioGroup rbGroup = new RadioGroup(main);
        // A one-element array so the anonymous listeners below can record the chosen position. It
        // stays null until a radio button is checked.
        final WatchPosition[] selectedPosition = new WatchPosition[1];

        TextView lblBph = new TextView(main);
        lblBph.setText("BPH");
        TextView bph = new TextView(main);
        bph.setGravity(Gravity.RIGHT);
        bph.setWidth(default_padding * 20);
        bph.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bph.setPadding(0, 0, default_padding, 0);
        bph.setBackgroundResource(R.drawable.edit_background);

        TextView lblRate = new TextView(main);
        lblRate.setText("Rate (s/d)");

        TextView lblMaxDiff = new TextView(main);
        lblMaxDiff.setText("Beat Error (ms)");

        TextView lblAmplitude = new TextView(main);
        lblAmplitude.setText("Amplitude");

        TextView maxDiff = new TextView(main);
        maxDiff.setText("n/a");
        maxDiff.setWidth(default_padding * 12);
        maxDiff.setGravity(Gravity.RIGHT);
        maxDiff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        maxDiff.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        maxDiff.setBackgroundResource(R.drawable.edit_background);
        maxDiff.setPadding(0, 0, default_padding, 0);

        final TextView rate = new TextView(main);
        rate.setText("");
        rate.setWidth(default_padding * 12);
        rate.setGravity(Gravity.RIGHT);
        rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        rate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        rate.setBackgroundResource(R.drawable.edit_background);
        rate.setPadding(0, 0, default_padding, 0);

        TextView amplitude = new TextView(main);
        amplitude.setWidth(default_padding * 12);
        amplitude.setGravity(Gravity.RIGHT);
        amplitude.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        amplitude.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        amplitude.setBackgroundResource(R.drawable.edit_background);
        amplitude.setPadding(0, 0, default_padding, 0);

        // Rate is rounded to whole seconds per day, so 4.6 shows as 5. Beat error gets one decimal
        // and stays n/a when absent. Amplitude shows the median if present, otherwise n/a.
        if(estimations!=null) {
            rate.setText(""+Math.round(estimations.getRate().floatValue()));
            estimations.getBeatError().ifPresent(v -> maxDiff.setText(String.format("%.1f", v)));
            bph.setText(""+ estimations.getBph().getBPH());
            amplitude.setText("n/a");
            estimations.getMedianAmplitude().ifPresent(v-> amplitude.setText("" + v));
        }

        TextView lblPosition = new TextView(main);
        lblPosition.setText("Position");
        rbGroup.setOrientation(RadioGroup.VERTICAL);
        final List<RadioButton> radioButtons = new ArrayList<RadioButton>();

        // Each radio button sits in its own LinearLayout beside its position image, so it is not a
        // direct child of rbGroup. RadioGroup only makes its direct RadioButton children
        // exclusive, which is why the listener clears the others itself.
        for(WatchPosition position: WatchPosition.values()) {
            // Create radio buttons
            RadioButton rb = new RadioButton(main);
            rb.setText(position.getDescription());
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecks every button, including the one that changed, then re-checks it if
                    // it was being checked. This leaves at most one position selected, and
                    // selectedPosition follows it.
                    for(RadioButton rb: radioButtons) {
                        rb.setChecked(false);
                    }
                    if(b) {
                        compoundButton.setChecked(true);
                        selectedPosition[0] = position;
                    }
                    // Re-evaluated on every change: Save is enabled only when the rate field has
                    // text, which happens only when a non-null estimate was passed.
                    if(rate.getText().length()>0) {
                        ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }else{
                        ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
            radioButtons.add(rb);

            // Create layout for the image and radiobutton
            LinearLayout imageLayout;
            imageLayout = new LinearLayout(main);

            // Each position image is a 40 dp square.
            int image_size_px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40.0f, main.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(image_size_px, image_size_px);
            ImageView imageView = new ImageView(main);
            imageView.setImageResource(WatchPositionImage.getImageDrawable(position));
            imageLayout.addView(imageView, imageviewParams);
            imageLayout.setPadding(default_padding, default_padding, 0, 0);
            imageLayout.addView(rb);
            rbGroup.addView(imageLayout);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(default_padding, default_padding, default_padding, 0);

        final LinearLayout layout = new LinearLayout(main);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(lblWatchName, params);


        LinearLayout watchNameLayout = new LinearLayout(main);
        watchNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        watchNameLayout.addView(watchName);
        watchNameLayout.addView(selectWatch);

        layout.addView(watchNameLayout, params);

        LinearLayout bphLayout = new LinearLayout(main);
        bphLayout.addView(lblBph, params);
        bphLayout.addView(bph, params);
        layout.addView(bphLayout, params);

        LinearLayout rateLayout = new LinearLayout(main);
        rateLayout.addView(lblRate, params);
        rateLayout.addView(rate, params);
        layout.addView(rateLayout);

        LinearLayout maxDiffLayout = new LinearLayout(main);
        maxDiffLayout.addView(lblMaxDiff, params);
        maxDiffLayout.addView(maxDiff, params);
        layout.addView(maxDiffLayout);

        LinearLayout amplitudeLayout = new LinearLayout(main);
        amplitudeLayout.addView(lblAmplitude, params);
        amplitudeLayout.addView(amplitude, params);
        layout.addView(amplitudeLayout);

        layout.addView(saveTrace, params);
        layout.addView(lblPosition, params);
        layout.addView(rbGroup, params);

        sv.addView(layout);
        ad.setTitle("Save Result");
        ad.setView(sv);

        // Cancel only dismisses; nothing is loaded or stored.
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ad.setButton(DialogInterface.BUTTON_POSITIVE, "Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty name shows a toast and returns before any Result is built or stored.
                if (watchName.getText().toString().length() == 0) {
                    Toast.makeText(main, "Please enter a name for the watch", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // Uses estimations without a null check. This holds whenever Save is enabled,
                    // because a null estimate leaves the rate field empty.
                    Result result = new Result();
                    result.setTimestamp(System.currentTimeMillis());
                    result.setAutoBPH(estimations.getBph());
                    result.setRate(estimations.getRate().doubleValue());
                    estimations.getBeatError().ifPresent(v -> result.setBeatError(v.doubleValue()));

                    if(saveTrace.isChecked()) {
                        // With Save Trace checked, stores the ticks that getTicksFromLastSeconds
                        // takes from the trace with 60 as its seconds argument. Otherwise setTicks
                        // is not called.
                        result.setTicks(ResultsEstimator.getTicksFromLastSeconds(estimations.getTrace(), 60));
                    }
                    result.setScreenMode(screenMode);
                    result.setTicks_offset(manual_ticks_offset);
                    result.setWatchName(watchName.getText().toString());
                    result.setPosition(selectedPosition[0]);
                    estimations.getMedianAmplitude().ifPresent(v -> result.setAmplitude(v));

                    // Reloads the stored results at save time rather than reusing the copy read
                    // when the dialog opened, appends this result and writes the whole collection
                    // back. A JSONException at any step replaces the success toast with an error
                    // toast.
                    Results results = WAMPreferences.loadResults(main);
                    results.addResult(result);
                    WAMPreferences.saveResults(main, results);
                    Toast.makeText(main, "Result saved", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(main, "Error. Result not saved", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Reached after both the success and the error paths.
                dialog.dismiss();
            }
        });


        // getButton only returns the dialog's buttons once the dialog is shown, so the enable
        // check and the listener-firing call below must come after show.
        ad.show();
        // selectedPosition is still null here, so this always disables Save. The next line then
        // checks the first position, whose listener sets selectedPosition and enables Save if the
        // rate has text.
        if(rate.getText().length()!=0 && selectedPosition[0]!=null) {
            ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }else{
            ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }

        // Preselects the first WatchPosition so a position is chosen by default; this fires the
        // listener above.
        radioButtons.get(0).setChecked(true);
    }


}
