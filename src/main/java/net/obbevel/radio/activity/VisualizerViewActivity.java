/*
 * Full-screen audio visualizer tied to the playing stream. onCreate builds a VisualizerController
 * around the visualizer view and the station name label. onStart binds the radio service and
 * onStop unbinds it. Once connected, the activity registers itself as the service's DataSource
 * listener and starts the controller on the player's audio session. Playback state callbacks then
 * show the visualizer or reset the controller.
 */
package net.obbevel.radio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.syrorio.universalradio.DataSource;
import net.syrorio.universalradio.PlaybackState;
import net.syrorio.universalradio.helpers.VisualizerController;
import net.syrorio.universalradio.view.VisualizerView;
import net.obbevel.radio.R;

public class VisualizerViewActivity extends BaseRadioActivity implements DataSource {

    private AppCompatActivity hostActivity;
    private Context appContext;
    private VisualizerView visualizer;
    private VisualizerController visualizerController;
    TextView stationName;
    ImageView closeButton;

    private void updateVisualizer() {
        // Requires radioService to be set, so it is only called after the service connects.
        if (radioService.getPlayer() != null) {
            int audioSessionId = radioService.getPlayer().getAudioSessionId();
            if (visualizer != null) {
                // The controller attaches to the player's audio session id, so it reads that
                // player's output.
                visualizerController.start(audioSessionId);
            }
        }
    }

    @Override
    public void onInfoUpdated(String details, PlaybackState state) {

        // DEFAULT shows the visualizer and hides the name label; PAUSE and STOP reset the
        // controller; any other state leaves the views as they are.
        switch (state) {
            case DEFAULT:
                visualizer.setVisibility(View.VISIBLE);
                stationName.setVisibility(View.GONE);
                break;
            case PAUSE: // Pause
            case STOP: // Stop
                visualizerController.reset();
                break;
        }

    }

    @Override
    public void onError(String details, PlaybackState state) {

    }

    @Override
    public void onStopped(String details, PlaybackState state) {

    }

    @Override
    public void onPlayerReady(PlaybackState state) {
        if (visualizer != null && radioService.getPlayer() != null) {
            updateVisualizer();
        }
    }

    @Override
    public void onConnecting(PlaybackState state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visualizer_view);

        hostActivity = this;
        appContext = this.getApplicationContext();
        setTransparentStatusBar();
        setupToolbar();
        setActionBarTitle(getString(R.string.app_name));

        stationName = this.findViewById(R.id.station_name);
        visualizer = findViewById(R.id.visualization);
        // Sets the bar width of the view before the controller is built around it.
        visualizer.setRectWidth(10);
        visualizerController = new VisualizerController(appContext, visualizer, stationName);

        closeButton = findViewById(R.id.btnClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The base call must run first because it assigns radioService, which the next line uses.
        super.onServiceConnected(componentName, iBinder);
        radioService.setListener(this);

        if (visualizer != null && radioService.getPlayer() != null) {
            updateVisualizer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindRadioService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the bind in onStart, so each visible period holds one binding; the service
        // keeps running because it was also started.
        unbindService(this);
    }

}
