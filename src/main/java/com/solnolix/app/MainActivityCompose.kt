/*
 * Hosts the main screen. In setContent it watches the shared state, keeps the screen on while
 * measuring and renders the trace view, a debug canvas in debug builds, and a microphone picker
 * dialog. A press on the trace first checks the microphone permission. It then either asks for the
 * permission, starts the recorder thread (directly or through the picker), or sets the global stop
 * flag. onPause also sets the stop flag, so measuring ends when the activity leaves the
 * foreground.
 */
package com.solnolix.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.core.content.ContextCompat
import com.solnolix.app.ui.theme.TimegrapherTheme
import com.solnolix.core.state
import kotlin.jvm.internal.Ref

class MainActivityCompose : ComponentActivity() {


    override fun onPause() {
        super.onPause()
        (this.application as WAMApplication).globalState.stop = true
    }
    /**
     *
     * Called on activity creation. Registers the microphone permission handler and sets up the UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per onCreate rather than remembered in composition; the permission
        // callback, the press handler and the dialog all share this one holder.
        val openDialog = mutableStateOf(false)

        //get the permissions handler ready
        val requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    // Runs only when the user grants the microphone. A denial leaves the stop flag
                    // untouched, so the next press asks again. A grant starts as a press does,
                    // through the microphone picker when it is on.
                    if ((application as WAMApplication).globalState.settings.showMicSelection) {
                        openDialog.value = true
                    } else {
                        // This path flips the global stop flag through start() and does not call
                        // soundRecorderThread.start as the press handler does.
                        start()
                    }
                }
            }


        // Hide the action bar
        actionBar?.hide()



        // Cast once so the press handler and the dialog callback can reach the recorder thread and
        // the global state.
        val wamApplication = this.application as WAMApplication
        setContent {
            TimegrapherTheme() {

                // collectAsState recomposes this content each time a new state value is emitted.
                val uiState = state.collectAsState()
                // Keyed on the stop flag, so the effect re-runs only when that flag changes. It
                // reads the current `state.value` to add or clear the keep-screen-on flag.
                LaunchedEffect(uiState.value.stop) {
                    if (state.value.stop) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }

                }

                Scaffold(
                    topBar = { appBar() },
                ) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxHeight()
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The text measurer is remembered across recompositions. The IntRef,
                        // however, is rebuilt and reset to 3 on each recomposition, so the canvas
                        // always draws at magnification 3.
                        val textMeasurer = rememberTextMeasurer()
                        val magnification = Ref.IntRef()
                        magnification.element = 3

                        trace(
                            resources,
                            uiState.value,
                            {
                                // Without the permission, a press only launches the request and
                                // the registered callback decides what happens next. With it, a
                                // stopped state starts measuring and a running state stops.
                                if (ContextCompat.checkSelfPermission(
                                        baseContext, Manifest.permission.RECORD_AUDIO
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Permission is not granted
                                    requestPermissionLauncher.launch(
                                        Manifest.permission.RECORD_AUDIO
                                    )
                                } else {

                                    if (uiState.value.stop) {
                                        if(uiState.value.settings.showMicSelection)
                                        {
                                            openDialog.value=true
                                        }else{
                                            // Passes null where the dialog path passes its chosen
                                            // value.
                                            wamApplication.soundRecorderThread.start(null)
                                        }
                                    }
                                    else {
                                        wamApplication.globalState.stop = true
                                    }
                                }
                            },
                            wamApplication
                        )
                        // Debug builds show the latest detection data below the trace.
                        if (BuildConfig.DEBUG) {
                            Canvas(
                                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                                onDraw = GraphCanvasDrawer(true, textMeasurer, magnification)
                            )
                        }

                    }
                }
                // The dialog is composed while openDialog is true, and its callback starts the
                // recorder thread with the value it hands back.
                if (openDialog.value) {
                        showMicrophoneDialog(openDialog , applicationContext, {
                           wamApplication.soundRecorderThread.start(it)
                       } )
                    }


            }

    }
    }

    /**
     * Inverts the global stop flag: a stopped state resumes and a running state stops.
     */
    fun start() {

        val wamApplication = this.application as WAMApplication
        wamApplication.globalState.stop = !wamApplication.globalState.stop



    }




    /**
     * Both toolbar icons open a separate activity by explicit Intent, one for history and one for
     * settings.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun appBar() {
        TopAppBar(
            title = { Text("Watch Accuracy Meter") },
            actions = {
                IconButton(
                    onClick = {
                        startActivity(Intent(this@MainActivityCompose, HistoryActivityCompose::class.java))
                    }
                ) {
                    Icon(Icons.Filled.DateRange, contentDescription = "History")
                }
                IconButton(
                    onClick = {
                        startActivity(Intent(this@MainActivityCompose, SettingsActivityCompose::class.java))
                    }
                ) {
                    Icon(Icons.Filled.Settings, contentDescription = "Settings")
                }
            }
        )
    }
    }
