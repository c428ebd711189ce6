/*
 * Builds the main measuring screen in code: a square trace view centred on screen, with a
 * Start/Stop and Save toolbar below it. Start checks the RECORD_AUDIO permission. If it is
 * granted, startAnalysing may show a microphone picker, then calls trace_view.beforeStart and
 * starts the application's sound recorder thread. Stop only sets GlobalState.INSTANCE.stop. The
 * recorder's onBeforeStart and onAfterStop callbacks, registered here, switch the UI between
 * running and idle on the UI thread. The shared state is GlobalState.INSTANCE (settings, stop
 * flag, current estimate) plus a static reference to the latest activity instance.
 */
package com.solnolix.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solnolix.app.alertdialogs.SaveResults;
import com.solnolix.app.graphics.QuickStart;
import com.solnolix.lib.datastructure.GlobalState;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in onCreate to the most recently created activity. The microphone dialog uses it as the
     * context for saving settings.
     */
    private static MainActivity instance;
    public TraceView trace_view;
    private TextView status, logo;
    private EditText editText;
    private Button startStop, saveButton;

    private LinearLayout buttonToolbar;
    /**
     * Receives the scaled trace-view side length in onCreate. The local of the same name declared
     * there shadows this field until the assignment through this.
     */
    private int widthPixels;

    public static MainActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        float density;
        // Assigned before super.onCreate, so instance() returns this activity from the very start
        // of creation.
        instance = this;
        int widthPixels;
        super.onCreate(savedInstanceState);

        // Settings are loaded into global state before any listener is wired. startAnalysing later
        // reads showMicSelection and selectedMic from this object.
        GlobalState.INSTANCE.settings = WAMPreferences.getSettings(this);

        widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        density = Resources.getSystem().getDisplayMetrics().density;

        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        // The size of 1 dp in pixels; it is later passed to the logo as a text size.
        float estimatedPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());

        // If the package lookup fails, the stack trace is printed and the Version values are left
        // as they were.
        try {
            Version.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Version.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        status = new TextView(this);
        logo = new TextView(this);
        editText = new EditText(this);
        startStop = new Button(this);
        saveButton = new Button(this);
        trace_view = new TraceView(this);

        // The recorder thread calls this before it starts, possibly from a thread other than the
        // UI thread. The view changes are therefore posted with runOnUiThread. It disables Save,
        // keeps the screen on and turns the button into a red "Stop".
        WAMApplication.INSTANCE.soundRecorderThread.setOnBeforeStart(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveButton.setEnabled(false);
                        MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        trace_view.setIsRunning(true);
                        startStop.setTextColor(Color.RED);
                        startStop.setText("Stop");
                    }
                });
                return true;
            }
        });

        // Called after the recorder stops. Save is re-enabled only when a current estimate exists
        // and reports canSaveResults(); otherwise it stays disabled from onBeforeStart. The
        // keep-screen-on flag is cleared, mirroring onBeforeStart.
        WAMApplication.INSTANCE.soundRecorderThread.setOnAfterStop(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalState.INSTANCE.currentEstimate.ifPresent(result -> {
                            if (result.canSaveResults()) {
                                saveButton.setEnabled(true);
                            }
                        });
                        trace_view.setIsRunning(false);
                        trace_view.beforeStop();
                        startStop.setTextColor(Color.BLACK);
                        startStop.setText("Start");
                        MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });
                return true;
            }
        });

        buttonToolbar = new LinearLayout(this);
        buttonToolbar.setOrientation(LinearLayout.HORIZONTAL);
        buttonToolbar.setGravity(Gravity.TOP | Gravity.CENTER);

        // Without the permission, this only requests it, with request code 1, and the start
        // continues in onRequestPermissionsResult. With it, the global stop flag decides: if
        // stopped, start; otherwise stop.
        startStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    if (GlobalState.INSTANCE.stop) {
                        startAnalysing();
                    } else {
                        stopAnalysing();
                    }
                }
            }
        });
        // Save stays disabled until a finished run leaves a saveable estimate.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compensation is truncated to an int. The screen mode is read fresh from
                // preferences rather than from GlobalState.
                GlobalState.INSTANCE.currentEstimate.ifPresent(result -> SaveResults.show(MainActivity.this, result, (int) GlobalState.INSTANCE.compensation, WAMPreferences.getSettings(MainActivity.this).screenMode));
            }
        });

        logo.setText("Mechanical Watch Accuracy Meter");
        logo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // setTextSize(float) treats the value as sp, so the logo size equals the pixels per dp.
        // For example, density 3 gives 3 sp.
        logo.setTextSize(estimatedPixel);

        status.setText("current status");
        startStop.setText("Start");
        startStop.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        saveButton.setText("Save");
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        editText.setText("untitled");
        // The scale factor depends on the full-screen height and on height/width. Up to 350 px it
        // is 0.7. From 351 to 480 px it is 0.75. Above 480 px it is 0.75 when the ratio is below
        // 1.2, else 0.97. Example: 1080×2400 gives a ratio of about 2.22, so 0.97, and a side of
        // 1047 px.
        int rawHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        double ratio = (float) Resources.getSystem().getDisplayMetrics().heightPixels/(float) Resources.getSystem().getDisplayMetrics().widthPixels;
        float coef = 1.0f;

        if (rawHeight <= 350) {
            coef = 0.7f;
        } else if (rawHeight > 480) {
            coef = ratio < 1.2 ? 0.75f : 0.97f;
        } else {
            coef = 0.75f;
        }
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * coef);
        this.widthPixels = width;

        buttonToolbar.addView(startStop);
        buttonToolbar.addView(saveButton);

        // The trace view is a width×width square centred in the parent.
        RelativeLayout.LayoutParams traceViewParams = new RelativeLayout.LayoutParams(width, width);
        traceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        trace_view.setLayoutParams(traceViewParams);
        // The view needs an id before the toolbar's BELOW rule below can refer to it.
        trace_view.setId(View.generateViewId());

        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.BELOW, trace_view.getId());
        buttonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonToolbar.setLayoutParams(buttonsParams);

        // The status text is added only in development builds.
        if (Version.isDev()) {
            layout.addView(status);
        }
        layout.addView(trace_view);
        layout.addView(buttonToolbar);

        getSupportActionBar().setTitle("Watch Accuracy Meter");

        setContentView(layout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /** Initialize the contents of the Activity's standard options menu. You
     * should place your menu items in to <var>menu</var>. */
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Leaving the foreground pauses the trace view and sets the stop flag, even when nothing is
     * running.
     */
    public void onPause() {
        super.onPause();
        trace_view.onPause();
        stopAnalysing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trace_view.onResume();
    }

    /**
     * The second item of the inflated menu is disabled while the trace view reports it is running.
     */
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        if (trace_view.isRunning()) {
            menu.getItem(1).setEnabled(false);
        } else {
            menu.getItem(1).setEnabled(true);
        }
        return true;
    }


    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            case R.id.main_options:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.main_help:
                // show help
                LinearLayout container = new LinearLayout(this);
                // The same weighted MATCH_PARENT params are shared by the outer container, the
                // image and the scroll view.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f);
                container.setLayoutParams(layoutParams);

                ImageView view = new ImageView(this);
                // With FIT_XY and adjustViewBounds inside a ScrollView, a quick-start image taller
                // than the dialog can be scrolled.
                view.setImageBitmap(QuickStart.generate());
                view.setLayoutParams(layoutParams);
                view.setAdjustViewBounds(true);
                view.setScaleType(ImageView.ScaleType.FIT_XY);

                ScrollView container2 = new ScrollView(this);
                container2.addView(view);
                container2.setLayoutParams(layoutParams);

                container.addView(container2);

                // The dialog is created without a title. Its only button, "Close", dismisses it.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setView(container);

                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return true;
            case R.id.main_history:
                intent = new Intent(this, HistoryActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not touch the recorder directly. It resets the trace view and sets the shared stop
     * flag; the idle UI is restored by the onAfterStop callback.
     */
    public void stopAnalysing() {
        trace_view.beforeStop();
        GlobalState.INSTANCE.stop = true;
    }

    /**
     * Does nothing without RECORD_AUDIO, so callers may call it without checking the permission
     * themselves.
     */
    public void startAnalysing() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (GlobalState.INSTANCE.settings.showMicSelection) {
                // list built-in, wired and USB microphones, in that order
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Three passes order the list as built-in microphones, then wired headsets, then
                // USB headsets. Input devices of any other type are left out.
                AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

                // A one-element array, so the anonymous dialog listeners can update the chosen
                // index.
                int[] selected = new int[] {GlobalState.INSTANCE.settings.selectedMic};

                List<AudioDeviceInfo> micsList = new ArrayList<>();

                for (int i = 0; i < deviceInfos.length; i++) {
                    if (deviceInfos[i].getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                        micsList.add(deviceInfos[i]);
                    }
                }
                for (int i = 0; i < deviceInfos.length; i++) {
                    if (deviceInfos[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        micsList.add(deviceInfos[i]);
                    }
                }
                for (int i = 0; i < deviceInfos.length; i++) {
                    if (deviceInfos[i].getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                        micsList.add(deviceInfos[i]);
                    }
                }
                int size = micsList.size();

                // Labels are 1-based and match the list order, for example "2 Wired headset".
                CharSequence[] items = new CharSequence[size];
                for (int i = 0; i < size; i++) {
                    if (micsList.get(i).getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                        items[i] = (i+1) + " Builtin mic";
                    }
                    if (micsList.get(i).getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        items[i] = (i+1) + " Wired headset";
                    }
                    if (micsList.get(i).getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                        items[i] = (i+1) + " USB headset";
                    }
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // A saved index can exceed the current list, for example when it was 2 and a
                // headset is unplugged, leaving two entries. It then falls back to 0.
                if (selected[0] >= micsList.size()) {
                    selected[0] = 0;
                }

                alertDialog.setSingleChoiceItems(items, selected[0], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        selected[0] = item;
                    }
                });

                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trace_view.beforeStart();
                        // With no matching microphone, device is null and the recorder starts with
                        // Optional.empty(). Index 0 is still saved.
                        AudioDeviceInfo device = micsList.isEmpty() ? null : micsList.get(selected[0]);
                        GlobalState.INSTANCE.settings.selectedMic = selected[0];
                        // The choice is persisted before recording starts, so it becomes the
                        // preselected entry next time.
                        WAMPreferences.saveSettings(MainActivity.instance(), GlobalState.INSTANCE.settings);

                        WAMApplication.INSTANCE.soundRecorderThread.start(Optional.ofNullable(device));
                    }
                });
                // Cancel only dismisses the dialog; nothing is started or saved.
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.setTitle("Select microphone");
                alertDialog.show();
            } else {
                // Without microphone selection, the recorder starts with Optional.empty().
                trace_view.beforeStart();
                WAMApplication.INSTANCE.soundRecorderThread.start(Optional.empty());
            }
        }
    }

    /**
     * The request code is ignored. Analysis starts for each RECORD_AUDIO entry that was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startAnalysing();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
