/*
 * Backs a history list of saved results, drawing each row as a checkbox, a generated result
 * graphic and an "Open" link. The current selection is a set of result UUIDs. The row checkboxes
 * and the bulk select methods (all, none, last 24 hours, first N groups) all read and write that
 * one set, and getSelected hands it out directly. Each getView call builds a new row. Tapping
 * "Open" serializes the row's result to JSON and starts ResultActivity with it.
 */
package com.solnolix.app;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnolix.app.graphics.ResultGraphic;
import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.app.utils.ColorStates;
import com.solnolix.lib.results.Result;
import com.solnolix.lib.results.ResultsGroup;
import com.solnolix.lib.results.ResultsGrouper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

public class HistoryResultAdapter extends ArrayAdapter<Result> implements Filterable {

    /**
     * Holds UUID strings rather than positions, so a selection still matches the same result after
     * the list is reordered. As a set, adding the same UUID twice keeps a single entry.
     */
    public Set<String> selected = new HashSet<>();

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public HistoryResultAdapter(Context context, int textViewResourceId, List<Result> items) {
        super(context, textViewResourceId, items);
    }

    public void selectNone() {
        selected.clear();
    }

    /**
     * Does not clear first, so any UUIDs already in the set stay there, including ones no longer
     * in the adapter.
     */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            selected.add(getItem(i).getUuid());
        }
    }

    /**
     * Clears the set first, so the result is exactly the items inside the window.
     */
    public void selectLast24h() {
        selected.clear();
        for (int i = 0; i < getCount(); i++) {
            // The timestamp is compared against System.currentTimeMillis(), so it must be in epoch
            // milliseconds. The test is inclusive at 86,400,000 ms. A timestamp in the future
            // gives a negative difference and is also selected.
            Result result = getItem(i);
            // 24 * 60 * 60 * 1000
            if (System.currentTimeMillis() - result.getTimestamp() <= 24*60*60*1000) {
                selected.add(result.getUuid());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Result result = getItem(position);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(parent.getWidth(), AbsListView.LayoutParams.WRAP_CONTENT);

        // width = 1/3 * parent.getWidth(), height = WRAP_CONTENT
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(parent.getWidth()/3, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Widths are in units of 5% of the parent width: left 2, centre 14, right 4, which adds up
        // to the full width. Example: a 1000 px parent gives 50, so the cells are 100, 700 and 200
        // px wide, each 150 px tall.
        int paddingMarginPixels = (int) (parent.getWidth() * 0.05);

        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(paddingMarginPixels*2, paddingMarginPixels*3 );
        LinearLayout.LayoutParams layoutParamsCenter = new LinearLayout.LayoutParams(paddingMarginPixels*14, paddingMarginPixels*3);
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(paddingMarginPixels*4, paddingMarginPixels*3);

        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setLayoutParams(layoutParams);


        CheckBox checkbox = new CheckBox(getContext());
        // The checked state is set before the listener is attached, so restoring it does not fire
        // onCheckedChanged.
        checkbox.setChecked(selected.contains(result.getUuid()));

        // Toggling a box writes straight into the shared set, keyed by the UUID of this row's
        // result.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(result.getUuid());
                } else {
                    selected.remove(result.getUuid());
                }
            }
        });

        TextView openView = new TextView(getContext());
        openView.setText("Open");
        openView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        openView.setTextColor(ColorStates.linkColorStates);

        ImageView resultRepresentation = new ImageView(getContext());
        // The bitmap is regenerated from the result on every getView call.
        resultRepresentation.setImageBitmap(ResultGraphic.generate(getContext().getResources(), result));
        resultRepresentation.setScaleType(ImageView.ScaleType.FIT_XY);

        linearLayout.addView(checkbox, layoutParamsLeft);
        linearLayout.addView(resultRepresentation, layoutParamsCenter);
        linearLayout.addView(openView, layoutParamsRight);

        // ResultActivity reads the "NAME" and "RESULT" extras. If serialization throws, the
        // exception is printed and the activity still starts, without "RESULT".
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ResultActivity.class);
                intent.putExtra("NAME", result.getWatchName());
                try {
                    intent.putExtra("RESULT", ResultsSerialization.toJsonObject(result).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getContext().startActivity(intent);
            }
        });

        return linearLayout;
    }

    /**
     * Returns the position, so an id refers to a slot in the list, not to a particular result.
     */
    public long getItemId(int position) {
        return position;
    }

    public Set<String> getSelected() {
        return selected;
    }

    /**
     * Copies every item, groups them with ResultsGrouper, then replaces the selection with the
     * UUIDs of the first numberOfMeasurements groups, in the order groupResults returns. Zero or a
     * negative count leaves the selection empty. A count above the group total selects every
     * group.
     */
    public void selectLastMeasurements(int numberOfMeasurements) {
        ArrayList<Result> allResults = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            allResults.add(getItem(i));
        }

        List<ResultsGroup> resultsGroup = ResultsGrouper.groupResults(allResults);
        selected.clear();
        for (int i = 0; i < numberOfMeasurements && i < resultsGroup.size(); i++) {
            ResultsGroup group = resultsGroup.get(i);
            selected.addAll(group.getUUIDs());
        }
    }
}
