/*
 * Main player screen of a streaming radio app: it binds to the radio service in onStart, unbinds
 * in onStop, and once connected registers itself for playback and sleep-timer callbacks. Service
 * callbacks feed updateStatus and updatePlayButton, which parse a now-playing string of the form
 * "title~artist<br>imageUrl" into the title, artist and cover views and start or stop a spinning
 * record animation. The bottom player sheet keeps a peek height of 72 dp, plus the sleep-timer
 * card's height while a timer runs. A volume seek bar mirrors the music stream volume and is also
 * moved by the hardware volume keys. onCreate also builds an options list from remote-config URLs,
 * loads ads, checks connectivity and runs an update check.
 */
package net.obbevel.radio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.OptionsAdapter;
import app.ui.callback.OnBitmapLoadedListener;
import net.syrorio.universalradio.CountdownTimer;
import net.syrorio.universalradio.DataSource;
import net.syrorio.universalradio.PlaybackState;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.callback.ResultCallback;
import net.syrorio.universalradio.glide.ImageLoader;
import net.syrorio.universalradio.helpers.AdManager;
import net.syrorio.universalradio.helpers.AnalyticsTracker;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.AppLog;
import net.syrorio.universalradio.helpers.DateHelper;
import net.syrorio.universalradio.helpers.DialogHelper;
import net.syrorio.universalradio.helpers.DisplayUtils;
import net.syrorio.universalradio.helpers.Navigator;
import net.syrorio.universalradio.helpers.Permissions;
import net.syrorio.universalradio.helpers.PreferenceStore;
import net.syrorio.universalradio.helpers.TimeFormatter;
import net.syrorio.universalradio.helpers.VisualizerController;
import net.syrorio.universalradio.helpers.anim.StatusAnimator;
import net.syrorio.universalradio.model.DialogInfo;
import net.syrorio.universalradio.model.OptionItem;
import net.syrorio.universalradio.permission.PermissionRequest;
import net.syrorio.universalradio.data.RemoteConfigFetcher;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.data.UpdateChecker;
import net.syrorio.universalradio.utils.CustomTab;
import net.syrorio.universalradio.view.VisualizerView;
import net.obbevel.radio.R;

public class MainActivity extends BaseRadioActivity implements ApiModule, View.OnClickListener, DataSource, CountdownTimer.TickListener {
    /**
     * Static, so it is shared by every instance of this activity. It is true only between onResume
     * and onPause, and onInfoUpdated uses it to keep interstitials from showing while the screen is in
     * the background.
     */
    protected static boolean isResumed = false;
    /**
     * Application context set in onCreate; used for preferences, image loading, ads, analytics and
     * the options layout manager, where no activity is required.
     */
    private Context appContext;
    /**
     * Always this activity, assigned in onCreate; passed wherever an AppCompatActivity is needed:
     * dialogs, permission requests, the adapter and navigation.
     */
    private AppCompatActivity hostActivity;
    /**
     * Created in onCreate and used only by checkConnection, which fetches remote config and reacts
     * to its boolean result.
     */
    private RemoteConfigFetcher connectionChecker;
    private View playerSheet;
    /**
     * Controls the player sheet; its peek height is 72 dp, or 72 dp plus the timer card height
     * while a sleep timer is counting.
     */
    private BottomSheetBehavior sheetBehavior;
    private ImageView phonographView;
    private ImageView playbackButton;
    private TextView stationName;
    private CardView sleepTimerCard;
    private TextView sleepTimerText;
    /**
     * Null whenever no spin is running; startPhonographAnimation and stopPhonographAnimation both
     * keep this rule so a second animation is never stacked on the first.
     */
    private RotateAnimation rotateAnimation;
    private VisualizerView visualizerView;
    /**
     * Started with the player's audio session id in updateVisualizer and reset in onStopped.
     */
    private VisualizerController visualizerController;
    ImageView coverImage;
    TextView songTitle;
    TextView artistName;
    NestedScrollView playerScroll;
    private StatusAnimator statusAnimator;
    private ImageButton drawerButton;
    private ImageButton moreOptionButton;
    private AudioManager audioManager;
    private SeekBar volumeSeekBar;
    private List<OptionItem> menuItems;
    private OptionsAdapter optionMenuAdapter;
    private RecyclerView optionMenuList;
    /**
     * Remote-config store; its URL getters decide which social and website entries setupOptionMenu
     * adds.
     */
    private RemoteConfigStore stationInfo;
    PreferenceStore prefs;
    private AdView adView;
    /**
     * Flipped on every tick so the timer text alternates between formatTime and formatTimeSpaced
     * output each second.
     */
    boolean showColons = true;

    /**
     * Requests permissions when the stored LAST_LAUNCH_DATE does not contain today's key,
     * including when nothing is stored and the default "nodate" is read.
     */
    private void checkDailyLaunch() {
        if (!prefs.readString("LAST_LAUNCH_DATE", "nodate").contains(DateHelper.getTodayKey())) {
            requestPermissions(this, Permissions.requiredPermissions);
        }
    }

    /**
     * Starts the remote-config fetch and registers a callback; a false result shows the force-exit
     * dialog with the error and try-again strings.
     */
    private void checkConnection() {
        connectionChecker.fetchRemoteConfig();
        connectionChecker.setListener(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    DialogInfo info = new DialogInfo("dialog_type_force_exit",
                            getString(R.string.error),
                            getString(R.string.try_again),
                            R.drawable.ic_exit_confirmation,
                            false);
                    DialogHelper.showDialog(hostActivity, info, null);
                }
            }
        });
    }

    /**
     * TypedValue.COMPLEX_UNIT_DIP converts dp to pixels with the screen
     * density. For example, 72 dp at density 2.0 gives 144 px. The cast truncates toward zero.
     */
    private int dpToPx(int dp) {
        Resources r = hostActivity.getResources();
        int px = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Counts a permission as missing only on API 23 (M) and above, where runtime permissions
     * exist, so on older devices the method always returns without asking. When at least one is
     * missing, the whole array is requested, not only the missing ones.
     */
    private void requestPermissions(AppCompatActivity activity, String[] permissions) {
        boolean missing = false;

        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing = true;
            }
        }

        if (!missing) {
            return;
        }
        PermissionRequest.requestPermissions(hostActivity, permissions, true);
    }

    /**
     * Clears the view before cancelling, then nulls the field so the next start sees no running
     * animation; any exception is printed and swallowed.
     */
    private void stopPhonographAnimation() {
        try {
            if (phonographView != null && rotateAnimation != null) {
                phonographView.clearAnimation();
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the same drawable for both image slots; the callback also sets the loaded bitmap on
     * coverImage directly.
     */
    private void loadCoverArt(String url) {
        ImageLoader.loadImage(appContext, url, coverImage, R.drawable.obbevel, R.drawable.obbevel, new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                coverImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Builds the list in a fixed order: three constant entries, then one entry per non-blank
     * remote URL or number. For example, with only the website and YouTube values set, the list
     * holds Recent Tracks, Sleep Timer, About Us, Website, Youtube.
     */
    private void setupOptionMenu() {
        optionMenuList = findViewById(R.id.rvOptionMenu);
        menuItems = new ArrayList<>();
        menuItems.add(new OptionItem("Recent Tracks", "recent_tracks", "", "", R.drawable.ic_playlist));
        menuItems.add(new OptionItem("Sleep Timer", "sleep_timer", "", "", R.drawable.ic_time_span));
        menuItems.add(new OptionItem("About Us", "about", "", "", R.drawable.ic_info_squared));
        // Each optional entry carries its URL or number as the third argument, so the adapter
        // receives the target along with the key.
        if (!DateHelper.isBlank(stationInfo.getWebsiteUrl()))
            menuItems.add(new OptionItem("Website", "website", stationInfo.getWebsiteUrl(), "", R.drawable.ic_website));
        if (!DateHelper.isBlank(stationInfo.getFacebookUrl()))
            menuItems.add(new OptionItem("Facebook", "facebook", stationInfo.getFacebookUrl(), "", R.drawable.ic_facebook_squared));
        if (!DateHelper.isBlank(stationInfo.getTwitterUrl()))
            menuItems.add(new OptionItem("Twitter", "twitter", stationInfo.getTwitterUrl(), "", R.drawable.ic_twitter_squared));
        if (!DateHelper.isBlank(stationInfo.getInstagramUrl()))
            menuItems.add(new OptionItem("Instagram", "instgram", stationInfo.getInstagramUrl(), "", R.drawable.ic_instagram));
        if (!DateHelper.isBlank(stationInfo.getGooglePlusUrl()))
            menuItems.add(new OptionItem("Google Plus", "google_plus", stationInfo.getGooglePlusUrl(), "", R.drawable.ic_google_plus_squared));
        if (!DateHelper.isBlank(stationInfo.getPinterestUrl()))
            menuItems.add(new OptionItem("Pinterest", "pinterest", stationInfo.getPinterestUrl(), "", R.drawable.ic_pinterest));
        if (!DateHelper.isBlank(stationInfo.getWhatsappNo()))
            menuItems.add(new OptionItem("WhatsApp", "whatsapp", stationInfo.getWhatsappNo(), "", R.drawable.ic_whatsapp));
        if (!DateHelper.isBlank(stationInfo.getPeriscopeUrl()))
            menuItems.add(new OptionItem("Periscope", "periscope", stationInfo.getPeriscopeUrl(), "", R.drawable.ic_periscope));
        if (!DateHelper.isBlank(stationInfo.getLinkedinUrl()))
            menuItems.add(new OptionItem("Linkedin", "linkedin", stationInfo.getLinkedinUrl(), "", R.drawable.ic_linkedin));
        if (!DateHelper.isBlank(stationInfo.getYoutubeUrl()))
            menuItems.add(new OptionItem("Youtube", "youtube", stationInfo.getYoutubeUrl(), "", R.drawable.ic_youtube));
        if (!DateHelper.isBlank(stationInfo.getSoundcloudUrl()))
            menuItems.add(new OptionItem("SoundCloud", "soundcloud", stationInfo.getSoundcloudUrl(), "", R.drawable.ic_soundcloud));
        if (!DateHelper.isBlank(stationInfo.getMixcloudUrl()))
            menuItems.add(new OptionItem("Mixcloud", "mixcloud", stationInfo.getMixcloudUrl(), "", R.drawable.ic_mixcloud));
        optionMenuList.setHasFixedSize(true);
        DisplayUtils.computeWidthUnits(appContext, 100.0F);
        // Horizontal, non-reversed layout so the options scroll sideways.
        optionMenuList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        optionMenuAdapter = new OptionsAdapter(hostActivity, menuItems);
        optionMenuList.setAdapter(optionMenuAdapter);
    }

    /**
     * Popup with two handled items, share and exit; any other item returns false so it is not
     * consumed.
     */
    private void showOptionMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.option_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String trackInfo = "";
                if (item.getItemId() == R.id.share) {
                    String title = "";
                    String artist = "";
                    if (songTitle.getText() != null) {
                        title = songTitle.getText().toString();
                    }
                    if (artistName.getText() != null) {
                        artist = artistName.getText().toString();
                    }
                    // The track is shared only while the service is active and in PLAY and the
                    // title is not one of the placeholder texts; otherwise trackInfo stays empty
                    // and share gets an empty string.
                    if (radioService.isActive() && radioService.getPlaybackState().matches(PlaybackState.PLAY) && !title.contains(getString(R.string.connecting)) && !title.equals(getString(R.string.app_name_full)) && !title.contains(getString(R.string.app_tag))) {
                        trackInfo = "I'm listening, " + "\"" + title.trim() + " - " + artist.trim() + "\"" + " On " + getString(R.string.app_name_full) + ".";
                    }
                    AppInfo.share(hostActivity, trackInfo);
                    return true;
                } else if (item.getItemId() == R.id.exit) {
                    DialogInfo info = new DialogInfo("dialog_type_exit",
                            getString(R.string.confirm),
                            getString(R.string.exit_msg),
                            R.drawable.ic_exit_confirmation,
                            true);
                    // With no bound service the click is consumed and nothing happens.
                    if (radioService == null) return true;
                    // While playing, the dialog receives the service so it can act on it; when
                    // idle, finishAffinity closes every activity of this task at once.
                    if (radioService.isActive()) {
                        DialogHelper.showDialog(hostActivity, info, radioService);
                    } else {
                        finishAffinity();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Cancels any running spin first, then creates a new one around the view's centre (pivot 0.5,
     * 0.5 relative to itself).
     */
    private void startPhonographAnimation() {
        try {
            if (phonographView != null) {
                if (rotateAnimation != null) {
                    phonographView.clearAnimation();
                    rotateAnimation.cancel();
                    rotateAnimation = null;
                }
                // 0 to 2160 degrees is six full turns over 180000 ms, i.e. one turn every 30
                // seconds, repeated 1000 more times.
                rotateAnimation = new RotateAnimation(
                        0, 2160, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {
                    private boolean started;

                    // Starts the rotation from the first frame actually drawn
                    @Override
                    public boolean getTransformation(long currentTime, Transformation outTransformation) {
                        if (!started) {
                            started = true;
                            setStartTime(currentTime);
                        }
                        return super.getTransformation(currentTime, outTransformation);
                    }
                };
                rotateAnimation.setDuration(180000);
                rotateAnimation.setRepeatCount(1000);
                phonographView.startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the display first; an interstitial is then requested only when playing, the service
     * reports cover art found, and some instance of this screen is resumed.
     */
    @Override
    public void onInfoUpdated(String details, PlaybackState state) {
        updateStatus(details, state);
        if (state == PlaybackState.PLAY && radioService.isCoverArtFound() && isResumed)
            AdManager.getInstance(appContext).showInterstitial();
    }

    /**
     * Only shows the card; the peek height is raised on the following onTick, once the card has a
     * height.
     */
    @Override
    public void onTimerStart(long seconds) {
        sleepTimerCard.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a non-null player; the visualizer is attached to that player's audio session id.
     */
    public void updateVisualizer() {
        if (radioService.getPlayer() != null) {
            int audioSessionId = radioService.getPlayer().getAudioSessionId();
            if (visualizerView != null) {
                visualizerController.start(audioSessionId);
            }
        }
    }

    /**
     * Hides the card and returns the peek height to plain 72 dp.
     */
    @Override
    public void onTimerStop(long seconds) {
        sleepTimerCard.setVisibility(View.GONE);
        sheetBehavior.setPeekHeight(dpToPx(72));
    }

    /**
     * Returns false when already collapsed and true when it collapsed the sheet, clearing the
     * content description the same way the toggle listeners in onCreate do.
     */
    public boolean collapsePlayerSheet() {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) return false;
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        playerSheet.setContentDescription(null);
        return true;
    }

    /**
     * Takes the image URL from the part after the first "<br>" of the service's now-playing text.
     * For example "Song~Band<br>cover.png" gives "cover.png"; text without "<br>" falls back to
     * the stream logo.
     */
    public void openArtwork() {
        String imgUrl = "";
        if (radioService.getNowPlayingText().contains("<br>")) {
            // The -1 limit keeps trailing empty strings, so "Song~Band<br>" still yields a second
            // element (an empty URL) instead of an index error.
            String track_info[] = radioService.getNowPlayingText().split("<br>", -1);
            String trackArtistInfo = track_info[0];
            imgUrl = track_info[1];
        } else {
            String.format("%s ~ %s", getString(R.string.app_name_full), getString(R.string.website_host));
            imgUrl = radioClient.getStreamLogo();
        }
        // The chosen URL travels to ArtworkViewActivity under the "key.imgUrl" extra.
        Intent intent = new Intent(this, ArtworkViewActivity.class);
        intent.putExtra("key.imgUrl", imgUrl);
        startActivity(intent);
    }

    /**
     * Called each timer tick: keeps the card visible, writes the remaining time, and grows the
     * peek height by the card's height. getHeight returns the last laid-out height, so just after
     * the card appears it can be 0 and the peek height catches up on a later tick. At density 3.0
     * with a 120 px card: 216 + 120 = 336 px.
     */
    @Override
    public void onTick(long seconds) {
        sleepTimerCard.setVisibility(View.VISIBLE);
        sleepTimerText.setText(showColons ? String.format("%s - %s", getString(R.string.sleep_timer), TimeFormatter.formatTime(seconds)) : String.format("%s - %s", getString(R.string.sleep_timer), TimeFormatter.formatTimeSpaced(seconds)));
        int cvHeight = sleepTimerCard.getHeight();
        sheetBehavior.setPeekHeight(dpToPx(72) + cvHeight);
        showColons = !showColons;
    }

    /**
     * Shows the service's error text as a long toast; the state argument is not used here.
     */
    @Override
    public void onError(String details, PlaybackState state) {
        Toast.makeText(this, details, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the playback button and the cover image, both registered in onPostCreate.
     */
    @Override
    public void onClick(View v) {

        // Built before the branch because both the stop and start paths may show the same rate
        // dialog.
        DialogInfo info = new DialogInfo("dialog_type_rate",
                getString(R.string.rate_title),
                getString(R.string.rate_message),
                R.drawable.ic_star,
                true);
        if (v.getId() == playbackButton.getId()) {
            if (radioService == null) return;
            // Stopping scrolls the player to the top, starting scrolls it to the bottom. The rate
            // dialog is considered only when the stored app_rate_date does not contain today's
            // key, and then only if AppInfo.shouldShowRate agrees.
            if (radioService.isActive()) {
                radioService.stopAndRelease();
                playerScroll.fullScroll(View.FOCUS_UP);
                if (!prefs.readString("app_rate_date", "nodate").contains(DateHelper.getTodayKey())) {
                    if (AppInfo.shouldShowRate(appContext))
                        DialogHelper.showDialog(hostActivity, info, null);
                }
            } else {
                // Runs the daily permission check before the stream starts.
                checkDailyLaunch();
                radioService.startStream();
                playerScroll.fullScroll(View.FOCUS_DOWN);
                if (!prefs.readString("app_rate_date", "nodate").contains(DateHelper.getTodayKey())) {
                    if (AppInfo.shouldShowRate(appContext))
                        DialogHelper.showDialog(hostActivity, info, null);
                }
            }
        }
        if (v.getId() == coverImage.getId()) {
            openArtwork();
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, sheetBehavior before
     * collapsePlayerSheet, and stationInfo before setupOptionMenu, which reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hostActivity = this;
        appContext = getApplicationContext();
        connectionChecker = new RemoteConfigFetcher(hostActivity);
        hostActivity.getWindow();
        setTransparentStatusBar();
        setupToolbar();
        setActionBarTitle(getString(R.string.app_name));
        Bundle bundle = getIntent().getExtras();
        // A non-blank "deep_link_intent" string extra is opened in a custom tab as soon as the
        // screen is created.
        if (bundle != null) {
            AppLog.log("deepLinkBundle", String.valueOf(bundle.getInt("deep_link_intent")));
            String deepLink = bundle.getString("deep_link_intent");
            if (!DateHelper.isBlank(deepLink)) {
                AppLog.log("Opening deep link... ", deepLink);
                CustomTab.CustomTabLauncher.openUrl(appContext, deepLink);
            }
        }
        prefs = new PreferenceStore(appContext);
        drawerButton = findViewById(R.id.imgBtnDrawerMenu);
        moreOptionButton = findViewById(R.id.imgBtnMoreOption);
        playerSheet = findViewById(R.id.player_sheet);
        sheetBehavior = BottomSheetBehavior.from(playerSheet);
        // Starts with the player sheet collapsed and no content description.
        collapsePlayerSheet();

        phonographView = findViewById(R.id.phonographPlayer);
        playbackButton = findViewById(R.id.player_playback_button);
        stationName = findViewById(R.id.station_name);
        sleepTimerCard = findViewById(R.id.cv_sleep_timer);
        sleepTimerText = findViewById(R.id.sleep_timer);
        visualizerView = findViewById(R.id.visualization);
        visualizerView.setRectWidth(8.0F);
        visualizerController = new VisualizerController(appContext, visualizerView, stationName);
        stationName.setText(radioClient.getStreamName());
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        ImageView imgView = findViewById(R.id.bgImgView);
        CardView coverCardView = findViewById(R.id.cv_cover_img);
        CardView volumeCardView = findViewById(R.id.cv_volume_controller);
        coverImage = findViewById(R.id.cover_img);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_tonearm);
        songTitle = findViewById(R.id.song_title);
        artistName = findViewById(R.id.artist_name);
        playerScroll = findViewById(R.id.nsv_player_screen);
        // Marquee text only scrolls while its TextView is selected, so both labels are selected up
        // front.
        songTitle.setSelected(true);
        artistName.setSelected(true);
        statusAnimator = new StatusAnimator();
        stationInfo = RemoteConfigStore.getInstance(appContext);
        setupOptionMenu();
        // Page-visit analytics are logged only when debugMode is set.
        if (debugMode)
            AnalyticsTracker.getInstance(appContext).logPageVisit(MainActivity.class);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager leaves both values at 0, giving a seek bar with range 0..0.
        int maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        int curVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        volumeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorSeekBar), PorterDuff.Mode.SRC_IN);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(curVolume);
        volumeSeekBar.setKeyProgressIncrement(1);
        // Makes hardware volume keys on this screen target the music stream, the same stream the
        // seek bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies every progress change, not only user drags, so setProgress calls from
                // onKeyDown also change the stream volume; flag 0 shows no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Toggles the sheet between collapsed and expanded, setting the minimize description only
        // while expanded; the playerSheet listener below repeats the same logic.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    playerSheet.setContentDescription(getString(R.string.descr_player_sheet_button_minimize));
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    playerSheet.setContentDescription(null);
                }
            }
        });

        moreOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionMenu(view);
            }
        });

        playerSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    playerSheet.setContentDescription(getString(R.string.descr_player_sheet_button_minimize));
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    playerSheet.setContentDescription(null);
                }
            }
        });

        visualizerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the visualizer opens VisualizerViewActivity through the Navigator.
                Navigator.getInstance().navigateTo(hostActivity, VisualizerViewActivity.class, false);
            }
        });
        // Preloads an interstitial, later shown from onInfoUpdated, and loads a banner into the
        // adView layout.
        AdManager adController = AdManager.getInstance(appContext);
        adController.loadInterstitial(hostActivity);
        adView = new AdView(appContext);
        RelativeLayout adLayout = findViewById(R.id.adView);
        adController.loadBanner(hostActivity, adView, adLayout);
        // Connectivity check, app info setup and update check run last, after every view and
        // listener exists.
        checkConnection();
        AppInfo.initialize();
        UpdateChecker updater = new UpdateChecker(hostActivity);
        updater.execute();
    }

    /**
     * Destroys the banner before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * Volume keys move the seek bar by one step and are consumed, so the default key handling does
     * not also run; the listener then applies the volume. SeekBar clamps progress to 0..max, so
     * pressing down at 0 stays at 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.volumeSeekBar.setProgress(this.volumeSeekBar.getProgress() + 1);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.volumeSeekBar.setProgress(this.volumeSeekBar.getProgress() - 1);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the shared resumed flag so interstitials stop while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
        isResumed = false;
    }

    /**
     * Registers click listeners after onCreate has bound every view; onServiceConnected sets the
     * playback listener again.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        playbackButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    /**
     * Any request code other than 101, 111 or 114 just recreates the activity. Every block reads
     * only grantResults[0], and an empty array (a cancelled request) counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted;
        if (requestCode != 101 && requestCode != 111 && requestCode != 114) {
            recreate();
            return;
        }
        // Request 111 also updates the flags of 101 and 114, request 101 also the flag of 114
        if (requestCode == 111) {
            granted = false;

            // update the flag depending on what was returned
            if (grantResults.length > 0
                    && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                granted = true;
                Permissions.permissionsRequested = true;
            }

            if (!granted) {
                Toast.makeText(this, getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                Permissions.permissionsRequested = false;
            }
        }
        if (requestCode == 111 || requestCode == 101) {
            granted = false;

            // update the flag depending on what was returned
            if (grantResults.length > 0
                    && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                granted = true;
                Permissions.permissionsDenied = true;
            }

            if (!granted) {
                Toast.makeText(this, getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                Permissions.permissionsDenied = false;
            }
        }
        granted = false;

        // update the flag depending on what was returned
        if (grantResults.length > 0
                && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            granted = true;
            Permissions.rationaleShown = true;
        }

        if (!granted) {
            Toast.makeText(this, getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
            Permissions.rationaleShown = false;
        }

        // Recreates in every handled case, so the screen rebuilds with the updated flags.
        recreate();
    }

    /**
     * Sets the shared flag that lets onInfoUpdated show interstitials.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (adView != null) adView.resume();
    }

    /**
     * Registers this activity for playback and timer callbacks, then syncs the button, status
     * text, timer layout and visualizer to the service's current state.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        super.onServiceConnected(componentName, iBinder);
        radioService.setTimerListener(this);
        radioService.setListener(this);
        playbackButton.setOnClickListener(this);
        updatePlayButton(radioService.isActive());
        updateStatus(radioService.getDisplayText(), radioService.getPlaybackState());
        updateSleepTimerLayout();
        if (visualizerView != null && radioService.getPlayer() != null) updateVisualizer();
        // The service is bound again in every onStart and the intent keeps its extras, so this
        // check runs on every reconnection.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int streamServerChanged = extras.getInt("stream_server_changed");
            DialogInfo info = new DialogInfo("dialog_type_rate",
                    getString(R.string.rate_title),
                    getString(R.string.rate_message),
                    R.drawable.ic_star,
                    true);
            // An extra value of 123 starts the stream if it is not already active, with the same
            // scroll and rate-dialog rules as the playback button.
            if (streamServerChanged == 123) {
                if (radioService == null) return;
                if (!radioService.isActive()) {
                    radioService.startStream();
                    playerScroll.fullScroll(View.FOCUS_DOWN);
                    if (!prefs.readString("app_rate_date", "nodate").contains(DateHelper.getTodayKey())) {
                        if (AppInfo.shouldShowRate(appContext))
                            DialogHelper.showDialog(hostActivity, info, null);
                    }
                }
            }
        }
    }

    /**
     * Only logs; UI state is left as it was.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        super.onServiceDisconnected(componentName);
        Log.d("TimeLife", "onServiceDisconnected");
    }
    /**
     * Binds on every start and unbinds on every stop, so the activity holds one binding only while
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindRadioService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This activity is passed as the connection, matching its onServiceConnected and
        // onServiceDisconnected.
        unbindService(this);
    }

    /**
     * Shows the final status, switches to the play icon, stops the spin and resets the visualizer.
     */
    @Override
    public void onStopped(String details, PlaybackState state) {
        updateStatus(details, state);
        updatePlayButton(false);
        visualizerController.reset();
    }

    /**
     * Starts the visualizer once the player exists, covering the case where the service connected
     * before the player was ready.
     */
    @Override
    public void onPlayerReady(PlaybackState playbackState) {
        if (visualizerView != null && radioService.getPlayer() != null) updateVisualizer();
    }


    /**
     * Active shows the pause icon and spins the record; inactive shows the play icon, resets the
     * artist line to the website host and stops the spin.
     */
    protected void updatePlayButton(boolean isActive) {
        playbackButton.setImageResource(isActive ? R.drawable.ic_pause : R.drawable.ic_play);
        if (!isActive) {
            artistName.setText(R.string.website_host);
        }
        if (isActive)
            startPhonographAnimation();
        else
            stopPhonographAnimation();

    }

    /**
     * A positive getRemainingTime() from the service shows the timer card and adds its height to the 72
     * dp value, in the same way as onTick.
     */
    protected void updateSleepTimerLayout() {
        if (radioService.getRemainingTime() > 0) {
            sleepTimerCard.setVisibility(View.VISIBLE);
            int cvHeight = sleepTimerCard.getHeight();
            sheetBehavior.setPeekHeight(dpToPx(72) + cvHeight);
        } else {
            sleepTimerCard.setVisibility(View.GONE);
            sheetBehavior.setPeekHeight(dpToPx(72));
        }
    }

    /**
     * Treats connecting as active, so the pause icon and spin appear before any audio plays.
     */
    @Override
    public void onConnecting(PlaybackState playbackState) {
        updatePlayButton(true);
        updateStatus(getString(R.string.connecting_with_points), playbackState);
    }


    /**
     * Expects details as "title~artist<br>imageUrl". For "Song~Band<br>cover.png" it gives title
     * "Song", artist "Band", image "cover.png". For "A~B~C" the artist is only "B", because later
     * parts are dropped.
     */
    protected void updateStatus(String details, PlaybackState state) {
        Log.d("updateStatus", state.toString());
        String trackInfo = "";
        String imgUrl = "";
        if (details.contains("<br>")) {
            String track_info[] = details.split("<br>", -1);
            trackInfo = track_info[0];
            imgUrl = track_info[1];
        } else {
            trackInfo = String.format("%s ~ %s", getString(R.string.app_name_full), getString(R.string.website_host));
            imgUrl = radioClient.getStreamLogo();
        }
        String title = getString(R.string.app_name);
        String artist = getString(R.string.website_host);
        if (trackInfo.contains("~")) {
            String track_artist_info[] = trackInfo.split("~", -1);
            title = track_artist_info[0];
            artist = track_artist_info[1];
        }
        // Connecting and resuming only animate the connecting text and leave the title, artist and
        // cover unchanged.
        if (state.matches(PlaybackState.CONNECTING) || state.matches(PlaybackState.RESUMING)) {
            statusAnimator.show(songTitle, getString(R.string.connecting), null);
        } else {
            statusAnimator.reset();
            switch (state) {
                case DEFAULT:
                    songTitle.setText(getString(R.string.welcome));
                    imgUrl = radioClient.getStreamLogo();
                    break;
                case STOP:
                    songTitle.setText(getString(R.string.app_tag));
                    imgUrl = radioClient.getStreamLogo();
                    break;
                // PAUSE and any unlisted state return before loadCoverArt, so the previous cover
                // stays.
                case PAUSE:
                    songTitle.setText(getString(R.string.app_tag));
                    return;
                case PLAY:
                    // Title and artist are parsed as HTML, so entities and tags in the stream
                    // metadata are rendered rather than shown raw.
                    songTitle.setText(Html.fromHtml(title));
                    artistName.setText(Html.fromHtml(artist));
                    break;
                default:
                    return;
            }
            loadCoverArt(imgUrl);
        }
    }
}
