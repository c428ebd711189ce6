/*
 * Lists saved measurement results, which the user can search, select and then import into, export,
 * delete or compare. onCreate loads the stored Results once, and all handlers share that one
 * in-memory object. The list shows listViewContent, a filtered copy that is refilled, sorted
 * newest first and redrawn after each search, import or delete. The adapter holds the selection as
 * a set of strings, which export, delete and compare turn back into results through
 * getResultsFilterByUUID. Delete and import write the whole set back with
 * WAMPreferences.saveResults. Compare sends the chosen results to CompareActivity as JSON.
 */
package com.solnolix.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.app.utils.ColorStates;
import com.solnolix.app.utils.CustomColors;
import com.solnolix.lib.results.Result;
import com.solnolix.lib.results.Results;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Root column holding the search and select block, the list and the action row, top to
        // bottom.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        setTitle("Saved Results");

        // If loading fails, the screen closes, so no later save overwrites the stored results.
        Results loadedResults = new Results();

        try {
            loadedResults = WAMPreferences.loadResults(this);
        } catch (JSONException exception) {
            exception.printStackTrace();
            finish();
            return;
        }

        // A final copy is needed so the anonymous listeners below can capture it; loadedResults
        // itself is reassigned and cannot be.
        final Results results = loadedResults;

        // five is 5 dp rounded down to whole pixels, and one is 1 dp as a float. At density 2.0,
        // five is 10 px, so the search box width five * 40 is 400 px (200 dp).
        int five = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        float one = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        final ListView resultsListView = new ListView(this);

        final List<Result> listViewContent = new ArrayList<>();

        // listViewContent is the list handed to the adapter, so later searches refill this same
        // object rather than assigning a new list.
        clearAndCopy(results.getResults(), listViewContent);

        final HistoryResultAdapter adapter = new HistoryResultAdapter(
                this,
                android.R.layout.simple_list_item_1,
                listViewContent);

        // Flipping the sign of Long.compare sorts by descending timestamp. For timestamps 200 and
        // 100, Long.compare gives a positive value and the negation a negative one, so the result
        // at 200 comes first.
        final Comparator<Result> sortFn = new Comparator<Result>() {
            @Override
            public int compare(Result result, Result t1) {
                // Sort by newest first
                return -Long.compare(result.getTimestamp(), t1.getTimestamp());
            }
        };

        // Sorting is repeated after every refill, because each refill brings back the order that
        // getResults returns.
        adapter.sort(sortFn);

        resultsListView.setAdapter(adapter);

        // Adds a row of column titles above the results.
        resultsListView.addHeaderView(new HistoryActivityListHeaderView(this));

        TextView filterLabel = new TextView(this);
        filterLabel.setText("Search");
        filterLabel.setPadding(five, 0, 0, 0);
        filterLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        final EditText filterEditText = new EditText(this);
        filterEditText.setLayoutParams(new LinearLayout.LayoutParams(
                five * 40,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        filterEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        TextWatcher filterWatcher;

        // Only afterTextChanged does work. Each edit searches all stored results with the box's
        // full text, not the list currently shown, so removing characters widens the list again.
        filterEditText.addTextChangedListener(filterWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearAndCopy(results.getResults(editable.toString()), listViewContent);
                adapter.sort(sortFn);
                adapter.notifyDataSetChanged();
            }
        });

        // The action buttons are clickable TextViews styled as links rather than Button widgets.
        TextView compareBtn = new TextView(this);
        compareBtn.setTextColor(ColorStates.linkColorStates);
        compareBtn.setClickable(true);
        compareBtn.setPadding(five, five, five, five);
        compareBtn.setText("Compare");
        compareBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        compareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, a message is shown instead of opening CompareActivity.
                if (adapter.getSelected().size() == 0) {
                    // show dialog
                    AlertDialog alertDialog = new AlertDialog.Builder(HistoryActivity.this).create();
                    alertDialog.setTitle("Compare");
                    alertDialog.setMessage("No results selected for comparison.");
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();

                    return;
                }

                Intent intent = new Intent(HistoryActivity.this, CompareActivity.class);
                // Only the selected results go into a fresh Results, so CompareActivity receives
                // just those and not the whole history.
                Results tmpResults = new Results();
                tmpResults.addResults(results.getResultsFilterByUUID(adapter.getSelected()));

                try {
                    // The key must match the one CompareActivity reads. On a JSONException only
                    // the stack trace is printed, and the activity is still started without the
                    // extra.
                    intent.putExtra("RESULTS", ResultsSerialization.toJson(tmpResults));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(intent);
            }
        });

        TextView deleteBtn = new TextView(this);
        deleteBtn.setTextColor(ColorStates.linkColorStates);
        deleteBtn.setClickable(true);
        deleteBtn.setPadding(five, 0, five, five);
        deleteBtn.setText("Delete");
        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getSelected().size() == 0) {
                    // show dialog
                    showNoSelectionDialog("Delete", "No results selected for deletion.");

                    return;
                }

                AlertDialog alertDialog = new AlertDialog.Builder(HistoryActivity.this).create();
                alertDialog.setTitle("Delete");
                // The confirmation states how many results are selected; nothing is removed until
                // Ok is pressed.
                alertDialog.setMessage("Are you sure you want to delete " + adapter.getSelected().size() + " selected results");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // delete all results from that set + reload adapter
                        results.delete(adapter.getSelected());

                        try {
                            // Writes the whole remaining set back to storage. The toast count is
                            // read here, before selectNone below clears the selection; three
                            // selected rows give "3 results deleted".
                            WAMPreferences.saveResults(HistoryActivity.this, results);

                            Toast.makeText(HistoryActivity.this,
                                    adapter.getSelected().size() + " results deleted",
                                    Toast.LENGTH_SHORT).show();
                        } catch (JSONException exception) {
                            Toast.makeText(HistoryActivity.this,
                                    "Failed to delete results",
                                    Toast.LENGTH_SHORT).show();

                            exception.printStackTrace();
                        }

                        // The results are already gone from the in-memory set even if saving
                        // failed, so the rebuilt list no longer shows them. The rebuild uses the
                        // current search text, so the filter stays applied.
                        adapter.selectNone();
                        clearAndCopy(results.getResults(filterEditText.getText().toString()), listViewContent);
                        adapter.sort(sortFn);
                        adapter.notifyDataSetChanged();

                        dialogInterface.dismiss();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        resultsListView.setClickable(true);

        LinearLayout searchField = new LinearLayout(this);
        searchField.setPadding(five, five, five, 0);
        searchField.setOrientation(LinearLayout.HORIZONTAL);
        searchField.addView(filterLabel);
        searchField.addView(filterEditText);

        LinearLayout selectBtnRow = new LinearLayout(this);
        selectBtnRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView selectAllBtn = new TextView(this);
        selectAllBtn.setText("All");
        selectAllBtn.setTextColor(ColorStates.linkColorStates);
        selectAllBtn.setClickable(true);
        selectAllBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectAllBtn.setPadding(five, five, five, five);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each select button changes the selection held by the adapter. It then calls
                // notifyDataSetChanged so the visible rows redraw their selected state.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
            }
        });

        TextView selectNoneBtn = new TextView(this);
        selectNoneBtn.setTextColor(ColorStates.linkColorStates);
        selectNoneBtn.setClickable(true);
        selectNoneBtn.setText("None");
        selectNoneBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectNoneBtn.setPadding(five, five, five, five);
        selectNoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.selectNone();
                adapter.notifyDataSetChanged();
            }
        });

        TextView selectLast24HBtn = new TextView(this);
        selectLast24HBtn.setText("Last 24H");
        selectLast24HBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectLast24HBtn.setTextColor(ColorStates.linkColorStates);
        selectLast24HBtn.setClickable(true);
        selectLast24HBtn.setPadding(five, five, five, five);
        selectLast24HBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.selectLast24h();
                adapter.notifyDataSetChanged();
            }
        });

        TextView selectLast5 = new TextView(this);
        selectLast5.setText("Last 5");
        selectLast5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectLast5.setTextColor(ColorStates.linkColorStates);
        selectLast5.setClickable(true);
        selectLast5.setPadding(five, five, five, five);
        selectLast5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count 5 is passed to the adapter, which decides which rows it covers.
                adapter.selectLastMeasurements(5);
                adapter.notifyDataSetChanged();
            }
        });

        TextView selectLabel = new TextView(this);
        selectLabel.setText("Select");
        selectLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectLabel.setPadding(five,0,0,0);

        selectBtnRow.addView(selectLabel);
        selectBtnRow.addView(selectAllBtn);
        // Each separator needs its own new view, since a view can be added to only one parent.
        selectBtnRow.addView(getPointView());
        selectBtnRow.addView(selectNoneBtn);
        selectBtnRow.addView(getPointView());
        selectBtnRow.addView(selectLast24HBtn);
        selectBtnRow.addView(getPointView());
        selectBtnRow.addView(selectLast5);

        LinearLayout actionBtnRow = new LinearLayout(this);
        actionBtnRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView importBtn = new TextView(this);
        importBtn.setText("Import");
        importBtn.setTextColor(ColorStates.linkColorStates);
        importBtn.setClickable(true);
        importBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        importBtn.setPadding(five, five, five, five);
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Alert Dialog Builder Instance
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                // Create Alert Dialog:
                final AlertDialog importCsvDialog = builder.create();
                // csvText is a plain TextView, so the user cannot type into it; text arrives only
                // through the paste button.
                importCsvDialog.setTitle("Import from CSV");

                final TextView csvText = new TextView(HistoryActivity.this);
                csvText.setBackgroundColor(CustomColors.TRANSPARENT_WAM_YELLOW);
                csvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                final ScrollView scrollView = new ScrollView(HistoryActivity.this);
                scrollView.setPadding(5, 5, 5, 5);
                scrollView.addView(csvText);

                Button clipboardPasteBtn = new Button(HistoryActivity.this);
                clipboardPasteBtn.setText("Paste from clipboard");
                clipboardPasteBtn.setTextColor(ColorStates.linkColorStates);
                clipboardPasteBtn.setClickable(true);
                clipboardPasteBtn.setPadding(five, five, five, five);
                clipboardPasteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                        // Pasting needs a clip whose description has the plain-text MIME type. The
                        // first item's text then replaces the dialog text. Any other case,
                        // including empty text, ends with the "Nothing to paste" toast.
                        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                            String textToPaste = item.getText().toString();

                            if(textToPaste != null && textToPaste.length() > 0) {
                                csvText.setText(textToPaste);
                                return;
                            }
                        }

                        Toast.makeText(getApplicationContext(), "Nothing to paste", Toast.LENGTH_SHORT).show();
                    }
                });

                LinearLayout linearLayout = new LinearLayout(HistoryActivity.this);
                linearLayout.setWeightSum(10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                linearLayout.addView(clipboardPasteBtn);
                linearLayout.addView(scrollView);

                linearLayout.setPadding(5, 5, 5, 5);

                importCsvDialog.setView(linearLayout);

                // Import parses whatever the dialog currently shows, merges it into the shared
                // result set, saves, and then rebuilds the list with the current search text.
                importCsvDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Import", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Convert string to results
                        Results tmpResults = ResultsSerialization.fromCsv(csvText.getText().toString());

                        // Merge into the result set and save it
                        int[] mergeStats = results.merge(tmpResults);

                        try {
                            WAMPreferences.saveResults(HistoryActivity.this, results);


                            // merge returns two counts, shown here as newly imported at index 0
                            // and already present at index 1; {3, 1} gives "Imported 3 results, 1
                            // results already present".
                            String msg = "Imported " + mergeStats[0] + " results, " + mergeStats[1] + " results already present";
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A save failure prints the stack trace without a toast. The merged
                            // results stay in memory and still appear in the list below.
                            e.printStackTrace();
                        }

                        // Reload view by update search filter
                        clearAndCopy(results.getResults(filterEditText.getText().toString()), listViewContent);
                        adapter.sort(sortFn);
                        adapter.notifyDataSetChanged();

                        dialogInterface.dismiss();
                    }
                });

                importCsvDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                importCsvDialog.show();
            }
        });

        TextView exportBtn = new TextView(this);
        exportBtn.setText("Export");
        exportBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        exportBtn.setTextColor(ColorStates.linkColorStates);
        exportBtn.setClickable(true);
        exportBtn.setPadding(five, five, five, five);
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selection the export stops here with a message, so no empty CSV dialog
                // is opened.
                if(adapter.getSelected().size() == 0) {
                    showNoSelectionDialog("CSV Export", "No results selected for CSV export");
                    return;
                }

                // The selected strings are mapped back to results, and only those go into the CSV.
                Set<String> filteredResults = adapter.getSelected();
                List<Result> filtered = results.getResultsFilterByUUID(filteredResults);
                Results tmpResults = new Results(filtered);

                final String csv = ResultsSerialization.toCsv(tmpResults);

                // Get Alert Dialog Builder Instance
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);

                // Create Alert Dialog:
                final AlertDialog exportCsvDialog = builder.create();
                exportCsvDialog.setTitle("Selected results CSV export");

                TextView csvText = new TextView(HistoryActivity.this);
                csvText.setBackgroundColor(CustomColors.TRANSPARENT_WAM_YELLOW);
                csvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // The CSV is shown read-only; the copy button is the way to get it out.
                csvText.setText(csv);

                final ScrollView scrollView = new ScrollView(HistoryActivity.this);
                scrollView.setPadding(5,5,5,5);
                scrollView.addView(csvText);

                Button clipboardExportBtn = new Button(HistoryActivity.this);
                clipboardExportBtn.setText("Copy to clipboard");
                clipboardExportBtn.setTextColor(ColorStates.linkColorStates);
                clipboardExportBtn.setClickable(true);
                clipboardExportBtn.setPadding(five, five, five, five);
                clipboardExportBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The CSV goes onto the clipboard as a plain-text clip. That is the form
                        // the import paste button accepts, so an export can be pasted back in.
                        ClipData clip = ClipData.newPlainText("Watch Accuracy Meter csv result export", csv);
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(getApplicationContext(), "Results copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });

                LinearLayout linearLayout = new LinearLayout(HistoryActivity.this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                linearLayout.addView(clipboardExportBtn);
                linearLayout.addView(scrollView);

                exportCsvDialog.setView(linearLayout);

                exportCsvDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                exportCsvDialog.show();
            }
        });

        actionBtnRow.setPadding(five,five,five,five);
        actionBtnRow.addView(importBtn);
        actionBtnRow.addView(getPointView());
        actionBtnRow.addView(exportBtn);
        actionBtnRow.addView(getPointView());
        actionBtnRow.addView(deleteBtn);
        actionBtnRow.addView(getPointView());
        actionBtnRow.addView(compareBtn);

        // Height 0 with a weight lets the list fill the height left after the two fixed-height
        // rows. It is the root's only weighted child, so the value 70 does not change the split.
        resultsListView.setLayoutParams(weightedParams(70.0f));

        LinearLayout filterColumnLayout = new LinearLayout(this);

        filterColumnLayout.setOrientation(LinearLayout.VERTICAL);
        filterColumnLayout.addView(searchField);
        filterColumnLayout.addView(selectBtnRow);

        // Two 48 dp rows (96 dp) for the search and select block and 48 dp for the action row; at
        // density 3.0 that is 288 px and 144 px.
        filterColumnLayout.setLayoutParams(fullWidthParams((int) (48 * 2 * one)));
        actionBtnRow.setLayoutParams(fullWidthParams((int) (48 * one)));

        linearLayout.addView(filterColumnLayout);
        linearLayout.addView(resultsListView);
        linearLayout.addView(actionBtnRow);

        setContentView(linearLayout);
    }

    /**
     * Used by delete and export when nothing is selected; compare builds the same dialog inline.
     */
    private void showNoSelectionDialog(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(HistoryActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns a new small circle label used as a separator between link buttons.
     */
    private TextView getPointView() {
        TextView textView = new TextView(this);
        textView.setText("○");
        
        return textView;
    }

    /**
     * Width fills the parent, and the height is a fixed pixel value given by the caller.
     */
    private LinearLayout.LayoutParams fullWidthParams(int height) {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
    }

    /**
     * Height 0 with a weight means the parent gives this view its share of the leftover height.
     */
    private LinearLayout.LayoutParams weightedParams(float weight) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );
        p.weight = weight;
        
        return p;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home (Up) item is handled like Back and closes this screen.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();

            // Return true to end event propagation
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the contents of to with those of from while keeping the same list object. from must
     * be a different list, because clearing to first would empty it too.
     */
    public void clearAndCopy(List<Result> from, List<Result> to) {
        to.clear();
        to.addAll(from);
    }
}
