/*
 * Shows one result, passed as JSON in the "RESULT" extra, with the title taken from "NAME" ("n/a"
 * if absent). The content is stacked vertically: a summary bitmap width wide and half as tall,
 * then a square trace plot of the same width. The width is first shrunk until both fit the screen
 * height. If the JSON cannot be parsed, the error is printed and an empty layout is shown.
 */
package com.solnolix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.solnolix.app.graphics.ResultGraphic;
import com.solnolix.app.graphics.TracePlot;
import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.lib.results.Result;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inspect result in bigger graphical size
 */

public class ResultActivity extends AppCompatActivity {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy ", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        setTitle(intent.getExtras().getString("NAME", "n/a"));

        String result_json = intent.getExtras().getString("RESULT");

        try {
            Result result = ResultsSerialization.resultFromJsonObject(new JSONObject(result_json));

            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;

            // Reduces the width until width/2 + width, the two images' combined height, fits
            // within the screen height. Example: 1920×1080 stops at 720, since 360 + 720 = 1080,
            // while 721 gives 1081. On 1080×1920, 1620 already fits, so the width is unchanged.
            while (widthPixels / 2 + widthPixels > heightPixels) {
                widthPixels = widthPixels - 1;
            }

            float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            // One dp in pixels, used as padding on all four sides of both images.
            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

            Bitmap best = ResultGraphic.summary(getResources(), result);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, widthPixels /2));
            imageView.setImageBitmap(best);
            imageView.setPadding((int)pixel,(int) pixel,(int)pixel, (int)pixel);

            ImageView graph = new ImageView(this);
            // The plot is rendered as a square at the reduced width.
            graph.setImageBitmap(TracePlot.plotTrace(getResources(), widthPixels, widthPixels, result));
            graph.setPadding((int)pixel,(int) pixel,(int)pixel, (int)pixel);

            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(imageView);
            layout.addView(graph);

        } catch (JSONException e) {
            // On a parse failure nothing is added, but the empty layout is still set as the
            // content.
            e.printStackTrace();
        }

        setContentView(layout);
    }
}
