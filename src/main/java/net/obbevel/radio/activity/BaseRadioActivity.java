/*
 * Base for the radio activities: onCreate gets the shared StreamInfo instance and, when the
 * ApiModule ads flag is off, hides banners and disables interstitials. It offers toolbar and
 * status-bar setup, plus helpers that switch between a loading view and a no-data view. Those
 * helpers only take effect after findStatusViews has looked the views up. As the
 * ServiceConnection, it stores the RadioService returned by bindRadioService for subclasses to
 * use.
 */
package net.obbevel.radio.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AdManager;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.WindowHelper;
import net.syrorio.universalradio.data.StreamInfo;
import net.obbevel.radio.R;

public class BaseRadioActivity extends AppCompatActivity implements ApiModule, ServiceConnection {

  private Activity activity;
  private Context appContext;
  private Toolbar toolbar;
  private LinearLayout loadingView, noDataView;

  protected StreamInfo radioClient;
  protected RadioService radioService;


  protected void bindRadioService() {
    final Intent serviceIntent = new Intent(this, RadioService.class);

    // Starting the service before binding makes it a started service, so it is not destroyed when
    // the last client unbinds.
    startService(serviceIntent);
    bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
  }

  /**
   * Hide all status views.
   */
  public void hideStatusViews() {
    // The null checks let these helpers run on layouts without status views, or before
    // findStatusViews is called.
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.GONE);
    }
  }

  /**
   * Find and assign status layouts.
   */
  public void findStatusViews() {
    loadingView = findViewById(R.id.loadingView);
    ProgressBar progress = findViewById(R.id.progressBar);
    noDataView = findViewById(R.id.noDataView);
  }

  /**
   * Setup Toolbar.
   */
  public void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Zero insets remove the default start padding, so toolbar content sits flush with the edges.
    toolbar.setContentInsetsAbsolute(0, 0);
  }

  /**
   * Set transparent status bar.
   */
  protected void setTransparentStatusBar() {
    WindowHelper.setStatusBarColor(this, getResources().getColor(R.color.colorTransparent));
  }

  /**
   * Set Action bar header title
   *
   * @param screenTitle as string
   */
  public void setActionBarTitle(String screenTitle) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(screenTitle);
    }
  }


  public void showNoData() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.VISIBLE);
    }

    // Relies on appContext, which onCreate sets, so this must not run before onCreate.
    AppInfo.setupNoDataView(this.noDataView, appContext);
  }

  public void showLoading() {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (noDataView != null) {
      noDataView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    appContext = getApplicationContext();

    radioClient = StreamInfo.getInstance(appContext);

    if (!ENABLE_ADS) {
      AdManager.getInstance(appContext).hideBanners();
      AdManager.getInstance(appContext).disableInterstitials();
    }
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    Log.d("UpdateTimer", "onServiceConnected");

    // Only the RadioService local binder is accepted; any other binder fails fast with an
    // exception.
    if (!(iBinder instanceof RadioService.LocalBinder)) {
      throw new IllegalArgumentException();
    }

    // The first service reference is kept; later connections do not replace it.
    if (radioService == null) {
      radioService = ((RadioService.LocalBinder) iBinder).getService();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {

  }
}
