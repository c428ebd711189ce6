/*
 * Shows charts and tables comparing the measurement results passed in from the history screen.
 * onCreate reads a JSON string from the RESULTS intent extra and turns it back into Results. It
 * then draws a rate plot, a beat error plot and a table for each of the two values as bitmaps
 * through ResultsPlotter. These are stacked in a vertical layout inside a scroll view. If parsing
 * fails, none of them are added.
 */
package com.solnolix.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnolix.app.graphics.ResultsPlotter;
import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.core.results.ResultType;
import com.solnolix.core.results.Results;

import org.json.JSONException;

public class CompareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Compare");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        Bundle bundle = getIntent().getExtras();
        // The key must match the one HistoryActivity uses when it starts this screen.
        String jsonString = bundle.getString("RESULTS");

        try {
            Results results = ResultsSerialization.fromJson(jsonString);

            // The width is read from the system display metrics, so every image is as wide as the
            // screen. For example, with 1080 px the plots are 1080 x 540 and the tables 1080 x 864
            // (1080 * 4 / 5.0).
            final int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            TextView description = new TextView(this);
            description.setText("Only the last 5 selected measurements are compared. \n" +
                    "The results that don't have beat error are not displayed on the beat error plot");

            ImageView ratePlot = new ImageView(this);
            ratePlot.setImageBitmap(ResultsPlotter.plotRate(getResources(), results.getResults()));
            ratePlot.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    width/2
            ));

            ImageView ratePlotValues = new ImageView(this);
            ratePlotValues.setImageBitmap(ResultsPlotter.table(getResources(), results.getResults(), ResultType.RATE));
            ratePlotValues.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    (int)(width * 4/5.0)
            ));

            ImageView beatErrorPlotValues = new ImageView(this);
            beatErrorPlotValues.setImageBitmap(ResultsPlotter.table(getResources(), results.getResults(), ResultType.BEAT_ERROR));
            beatErrorPlotValues.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    (int)(width * 4/5.0)
            ));

            ImageView beatErrorPlot = new ImageView(this);
            beatErrorPlot.setImageBitmap(ResultsPlotter.plotBeatError(getResources(), results.getResults()));
            beatErrorPlot.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    width/2
            ));

            // The display order differs from the creation order: text first, then both plots, then
            // both tables.
            linearLayout.addView(description);
            linearLayout.addView(ratePlot);
            linearLayout.addView(beatErrorPlot);
            linearLayout.addView(ratePlotValues);
            linearLayout.addView(beatErrorPlotValues);

        } catch (JSONException e) {
            // On a parse error only the stack trace is printed, and the screen still opens with an
            // empty layout.
            e.printStackTrace();
        }

        // The stacked views are taller than most screens, so they are scrolled. At 1080 px wide
        // they total 540 + 540 + 864 + 864 = 2808 px plus the text.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(linearLayout);

        setContentView(scrollView);
    }
}
