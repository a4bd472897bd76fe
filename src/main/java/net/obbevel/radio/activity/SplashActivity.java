/*
 * Launch screen that fetches remote settings before entering the app. onCreate sets up the
 * spinner, reads whether settings were saved earlier, optionally starts crash reporting, analytics
 * and a push topic, then calls loadSettings. ConfigLoader reports back through a listener. On
 * success the settings are stored through saveSettings and MainActivity opens; on failure the user
 * either gets a restart prompt or goes on to MainActivity anyway. openMainActivity forwards any
 * deep-link URI and finishes this screen.
 */
package net.obbevel.radio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import io.fabric.sdk.android.Fabric;

import net.syrorio.universalradio.api.ConfigLoader;
import net.syrorio.universalradio.api.RadioApi;
import net.syrorio.universalradio.api.RadioApiFactory;
import net.syrorio.universalradio.api.Settings;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AnalyticsTracker;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.model.ProgramInfo;
import net.syrorio.universalradio.view.SwipeRefreshLayout;
import net.obbevel.radio.R;

public class SplashActivity extends BaseRadioActivity implements ApiModule {

  private Context appContext;
  private Activity hostActivity;
  RemoteConfigStore preferences;
  private Settings settings;
  private RelativeLayout splashScreen;
  private SwipeRefreshLayout refreshLayout;

  /**
   * Set in onCreate from whether settings were saved before. It decides whether restartApp
   * launches with a request code, so that onActivityResult can route back to MainActivity.
   */
  boolean restartWithResult;

  boolean launchAfterLoad;

  /**
   * Load Settings from API
   */
  private void loadSettings(){
    // Backend API creation
    RadioApi api = RadioApiFactory.createClient().create(RadioApi.class);
    // Create configLoader
    ConfigLoader configLoader = new ConfigLoader(api, this, getApplicationContext());
    configLoader.setListener(new ConfigLoader.ConfigListener() {
      @Override
      public void onSettingsLoaded(Settings sett) {
        settings = sett;
        // Save Settings
        saveSettings();
        // Open MainActivity
        openMainActivity();
        Log.e("SplashActivity", "Settings successful");
      }
      @Override
      public void onError(String message) {
        // Hide the loading indicator
        refreshLayout.setRefreshing(false);
        Log.e("SplashActivity", message);
        boolean isOnline = AppInfo.isOnline(SplashActivity.this);

        // The single | is a non-short-circuit OR, and the prompt shows when the message starts
        // with "Error" or the device is offline. For example, "Error 500" while online shows the
        // prompt, while "timeout" while online falls through to MainActivity.
        if (message.startsWith("Error") | !isOnline){
          Toast.makeText(SplashActivity.this, getString(R.string.internet_connection_fail), Toast.LENGTH_LONG).show();
          // SnackBar
          Snackbar snackbar = Snackbar.make(splashScreen, getString(R.string.restart_app_msg), Snackbar.LENGTH_INDEFINITE);
          snackbar.setActionTextColor(getResources().getColor(R.color.color_orange));
          TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
          tv.setMaxLines(4);
          snackbar.setAction(getString(R.string.restart_app), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              restartApp(SplashActivity.this);
            }
          });
          snackbar.show();
        } else {
          // Open MainActivity
          openMainActivity();
        }
      }
    });
    // Start loading the settings
    configLoader.load();
    // Show the loading indicator while the settings load
    refreshLayout.setRefreshing(true);


  }
  private void openMainActivity(){
    // The launch URI, if any, is passed on as a string extra so MainActivity can handle the deep
    // link.
    Uri data = getIntent().getData();
    Intent mainActivity = new Intent(this, MainActivity.class);
    if (data != null) {
      mainActivity.putExtra("deep_link_intent", data.toString());
    }
    startActivity(mainActivity);
    // Finishing removes the splash screen from the back stack; the transition override then
    // replaces the default animation for this switch.
    finish();
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    refreshLayout.setRefreshing(false);
  }
  private void restartApp(Activity activity) {
    PackageManager packageManager = activity.getPackageManager();
    // Uses the package's own launch intent. With CLEAR_TOP, an instance of that activity already
    // in the task comes to the top and the activities above it are removed.
    Intent intent = packageManager.getLaunchIntentForPackage(activity.getPackageName());
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // With request code 999, the result lands in onActivityResult, which opens MainActivity.
    if (restartWithResult) {
      activity.startActivityForResult(intent, 999);
    } else {
      activity.startActivity(intent);
    }
  }

  private void saveSettings() {
    ProgramInfo info = new ProgramInfo();

    // The id holds the number of config entries, so an empty list gives id 0 and leaves every
    // other field unset.
    info.setId(settings.getConfig().size());
    // Each pass writes into the same ProgramInfo, so with several entries the saved values are
    // those of the last one.
    for (int i = 0; i < settings.getConfig().size(); i++) {
      info.setTitle(settings.getConfig().get(i).getRadioName());
      info.setAuthor(settings.getConfig().get(i).getWebsite());

      info.setImageUrl(settings.getConfig().get(i).getAppVersion());

      info.setGenre(settings.getConfig().get(i).getRadioName());
      info.setDescription(settings.getConfig().get(i).getLogoUrl());
      info.setLanguage(settings.getConfig().get(i).getStreamUrl());

      info.setStreamUrl(settings.getConfig().get(i).getFacebook());
      info.setLogo(settings.getConfig().get(i).getTwitter());
      info.setThumbnail(settings.getConfig().get(i).getInstagram());
      info.setWebsite(settings.getConfig().get(i).getGooglePlus());

      info.setEmail(settings.getConfig().get(i).getPinterest());
      info.setPhone(settings.getConfig().get(i).getPeriscope());
      info.setFacebook(settings.getConfig().get(i).getLinkedin());
      info.setTwitter(settings.getConfig().get(i).getYoutube());

      info.setAddress(settings.getConfig().get(i).getWhatsApp());
      info.setInstagram(settings.getConfig().get(i).getMixcloud());
    }

    // Stores the built info through the shared RemoteConfigStore set in onCreate.
    preferences.saveConfig(appContext, info);

    if (launchAfterLoad) {
      openMainActivity();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 13 opens MainActivity on success and only shows a toast on cancel.
    if (requestCode == 13) {
      if (resultCode == RESULT_OK) {
        openMainActivity();
      } else if (resultCode == RESULT_CANCELED) {
        Toast.makeText(getApplicationContext(), "Canceled (RESULT_CANCELED)", Toast.LENGTH_SHORT)
            .show();
      }
    }
    if (requestCode == 999) {
      openMainActivity();
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    hostActivity = this;
    appContext = this.getApplicationContext();

    splashScreen = findViewById(R.id.splash_screen);

    ImageView animLogo = findViewById(R.id.animLogo);

    refreshLayout = findViewById(R.id.progressBar);
    refreshLayout.setColorSchemeResources(R.color.color_red, R.color.color_green, R.color.color_orange, R.color.color_blue);

    preferences = RemoteConfigStore.getInstance(appContext);
    // True once settings have been stored, which switches restartApp to startActivityForResult.
    restartWithResult = preferences.isSettingsSaved();

    if (ENABLE_CRASHLYTICS) {
      Fabric.with(this, new Crashlytics());
    }

    if (ENABLE_ANALYTICS) {
      AnalyticsTracker.getInstance(this).logPageVisit(SplashActivity.class);
    }

    if (ENABLE_FCM) {
      FirebaseMessaging.getInstance().subscribeToTopic("fcm_obbevel");
    }


      // Load the settings from Backend
      loadSettings();

  }
}
