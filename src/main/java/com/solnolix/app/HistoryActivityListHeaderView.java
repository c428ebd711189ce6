/*
 * Builds the title row shown above the saved-results list. It has four columns: an unlabeled first
 * one, then Position, Name and Rate (s/day). Each column is a TextView laid side by side with its
 * own weight.
 */
package com.solnolix.app;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The constructor takes a HistoryActivity rather than any Context, so it can only be built from
 * that screen.
 */
public class HistoryActivityListHeaderView extends LinearLayout {

    public HistoryActivityListHeaderView(HistoryActivity context) {
        super(context);

        setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The weights 4, 5, 6 and 5 add up to the weightSum of 20. With WRAP_CONTENT widths, the
        // leftover width is shared in those proportions: 4/20, 5/20, 6/20 and 5/20.
        p.weight = 4.0f;

        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        p1.weight = 5.0f;

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        p2.weight = 6.0f;

        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        p3.weight = 5.0f;

        // An empty TextView keeps the first column present with no title.
        TextView checkBox = new TextView(context);

        TextView position = new TextView(context);
        position.setText("Position");

        position.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        TextView name = new TextView(context);

        name.setText("Name");
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        TextView rate = new TextView(context);
        rate.setText("Rate (s/day)");
        rate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);


        addView(checkBox, p);
        addView(position, p1);
        addView(name, p2);
        addView(rate, p3);

        setWeightSum(20);
    }
}
