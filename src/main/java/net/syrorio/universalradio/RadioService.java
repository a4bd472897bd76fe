/*
 * Plays an internet radio stream from a foreground service. startStream, playAt, the notification
 * button and call-end resumes build an ExoPlayer for the stream URL in settingManager. Player,
 * headset, phone-call, notification and media-session events then move the shared playbackState
 * between CONNECTING, PLAY, PAUSE, RESUMING and STOP. ICY stream titles go through updateMetadata,
 * which builds a "track ~ artist <br> image" string, shows it, and starts a cover-art lookup whose
 * result rewrites the same string. A CountdownTimer session started by playAt stops playback when
 * it finishes, and its ticks refresh the time shown in notification 1.
 */
package net.syrorio.universalradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.AudioAttributesCompat;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Date;

import net.syrorio.universalradio.audio.AudioHelper;
import net.syrorio.universalradio.audio.PlayerCallbacks;
import net.syrorio.universalradio.audio.PlayerConfig;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.data.StreamInfo;
import net.syrorio.universalradio.api.history.CoverArtLoader;
import net.syrorio.universalradio.api.history.model.CoverArtResult;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.AppLog;
import net.syrorio.universalradio.helpers.TimeFormatter;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.MainActivity;

/**
 * The service is its own PlayerCallbacks target, passed to audioHelper.createListener in
 * createPlayerConfig. It also registers itself with the CountdownTimer as finish listener (playAt)
 * and tick listener (setTimerListener).
 */
public class RadioService extends Service implements PlayerCallbacks, CountdownTimer.FinishListener, CountdownTimer.TickListener {

    /**
     * The tag for logging.
     */
    private static final String TAG = RadioService.class.getSimpleName();
    /**
     * Created in onCreate. stop() sends its request through mediaController to this session's
     * callback, which calls stopAndRelease.
     */
    private static MediaSessionCompat mediaSession;
    private static MediaControllerCompat mediaController;

    /**
     * Set when playback starts and on ready reports; decides whether a release calls stop() first and
     * whether call-state changes pause or resume.
     */
    private boolean isPlayerReady = false;
    /**
     * Null until startPlayer builds one, and null again after releasePlayer or releaseSession.
     * play, pausePlayer, isPlaying and setVolume use it without a null check, so they need a
     * started player.
     */
    private SimpleExoPlayer player = null;

    /**
     * Both strings are loaded from resources in onCreate; reconnect, startForegroundNotification
     * and getDisplayText show connectingText, and resumeAfterPhoneCall shows resumingText.
     */
    protected String resumingText;
    protected String connectingText;

    /**
     * The current playback state.
     */
    protected PlaybackState playbackState = PlaybackState.DEFAULT;
    /**
     * The listener for session timer events.
     */
    protected CountdownTimer.TickListener timerListener;
    /**
     * Optional UI callback set through setListener; every call made to it here is guarded by a
     * null check.
     */
    protected DataSource listener;
    /**
     * Created lazily from CountdownTimer.getInstance() by whichever of setTimerListener, playAt or
     * getRemainingTime runs first.
     */
    protected CountdownTimer playerSession;
    /**
     * Reloaded from settingManager at the start of every startPlayer, so a changed stream URL
     * takes effect on the next start or reconnect.
     */
    protected String streamUrl;
    /**
     * Set to true when a cover-art lookup returns a result; nothing in this class sets it back to
     * false.
     */
    protected boolean coverArtFound;
    protected NotificationCompat.Builder notificationBuilder;
    /**
     * Holds "track ~ artist <br> image", written by updateMetadata and fetchCoverArt;
     * getNowPlayingText and getDisplayText return it only while isPlayerReady.
     */
    protected String nowPlayingText;
    protected String coverArtUrl;


    private AudioHelper audioHelper;
    private PlayerConfig playerConfig;

    private HeadsetReceiver myReceiver;
    private NotificationManager notificationManager;
     /**
      * Flipped on every tick so the timer text alternates between the formatTime and
      * formatTimeSpaced forms.
      */
     boolean showElapsed = true;
    private int playIcon = R.drawable.ic_play_small;
    private int pauseIcon = R.drawable.ic_pause_small;
    /**
     * Timer text passed to every notification; onTimerStop resets it to empty, so without a
     * running session the time view shows "".
     */
    protected String displayTime = "";
    /**
     * StreamInfo singleton from onCreate; it supplies the stream URL and the logo used as the
     * fallback image in nowPlayingText.
     */
    private StreamInfo settingManager;
    /**
     * Both listeners are rebuilt for each new player in startPlayer, so every player gets its own
     * instances.
     */
    private  Player.EventListener playerListener = null;
    private MetadataOutput metadataListener = null;

    /**
     * Replaces metadataListener with a new instance. startPlayer calls this after building a
     * player and before addMetadataOutput.
     */
    private void setupMetadataListener() {
        this.metadataListener = new MetadataOutput() {
            @Override
            public void onMetadata(Metadata metadata) {
                // One Metadata batch can hold several entries, and each IcyInfo with a title
                // triggers its own updateMetadata call.
                for (int i = 0; i < metadata.length(); i++) {
                    Metadata.Entry entry = metadata.get(i);

                    // Only entries of this type reach updateMetadata, and only when their title is
                    // non-null; the others are logged or ignored.
                    if (entry instanceof IcyInfo) {
                        IcyInfo icyInfo = (IcyInfo) entry;
                        String title = icyInfo.title;
                        if (title != null)
                            updateMetadata(title);

                    } else if (entry instanceof IcyHeaders) {
                        IcyHeaders icyHeaders = (IcyHeaders) entry;

                        AppLog.debug(TAG, "icyHeaders:" + icyHeaders.name + " - " + icyHeaders.genre);
                    } else if (entry instanceof HlsTrackMetadataEntry) {
                        HlsTrackMetadataEntry hlsEntry = (HlsTrackMetadataEntry) entry;
                    }

                }
            }
        };
    }

    /**
     * This method detects if the device is in Car Live mode or not.
     *
     * @return true if is on car live mode or false otherwise.
     */
    private boolean isCarMode() {

        // The mode is read once per call. buildPlaybackState calls this only while onCreate
        // creates the session, so entering car mode later does not add the skip actions.
        final UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        int currentMode = uiModeManager.getCurrentModeType();
        boolean isCarMode = false;
        if (currentMode == Configuration.UI_MODE_TYPE_CAR) {
            AppLog.warn(TAG, "Running in Car mode");
            isCarMode = true;
        } else
            AppLog.warn(TAG, "Running on a non-Car mode");

        return isCarMode;
    }

    /**
     * Resumes playback of the stream, e.g. after a phone call.
     */
    public void resumeAfterPhoneCall() {

        // change the current playback state to RESUMING
        playbackState = PlaybackState.RESUMING;
        // The listener sees RESUMING. startPlayer then sets PLAY before returning, and
        // startForegroundNotification posts notification 1 with connectingText, which the
        // following showNotification replaces with resumingText.
        if (listener != null)
            listener.onConnecting(playbackState);
        startPlayer();
        startForegroundNotification();

        // manually build a Notification allowing us to change the text
        showNotification(resumingText, displayTime, pauseIcon);

    }

    /**
     * This method updates the notification info when Station Information has changed or the metadata
     * has been receive.
     *
     * @param info the Station Info in human readable format.
     * @param icon the resource id of the icon.
     */
    private void updateNotificationInfo(String info, int icon) {

        // While stopped or resuming, a new title reaches neither the listener nor the
        // notification; the text stays in nowPlayingText for getNowPlayingText.
        if (playbackState.matches(PlaybackState.STOP) || playbackState.matches(PlaybackState.RESUMING)) {
            return;
        }
        if (listener != null) {
            Log.d("onInfoUpdated", "radioView " + playbackState.toString());
            listener.onInfoUpdated(info, playbackState);
        }

        String title;
        String subtitle;

        // The -1 limit keeps trailing empty pieces. Example: "Song ~ Artist <br> logo" gives title
        // "Song ~ Artist " and subtitle " logo". Text without "<br>" falls back to "app_name_full
        // ~ website_host".
        if (info.contains("<br>")) {
            String[] infoParts = info.split("<br>", -1);
            title = infoParts[0];
            subtitle = infoParts[1];
        } else {

            title = String.format("%s ~ %s", getString(R.string.app_name_full), getString(R.string.website_host));
        }

        String trackName;
        String artistName;
        if (title.contains("~")) {

            String[] titleParts = title.split("~", -1);
            trackName = titleParts[0];
            artistName = titleParts[1];

        } else {

            trackName = getString(R.string.app_name);
            artistName = getString(R.string.website_host);
        }

        Date time = new Date();

        // Generate a new notification
        showNotification(title, displayTime, icon);
    }

    /**
     * Method that pauses the player and also stops the session timer.
     */
    public void pauseWithNotification() {

        // change the current playback state to PAUSE
        playbackState = PlaybackState.PAUSE;
        // The player goes first, so no audio plays while the notification changes. isPlayerReady
        // keeps its value here, which callStateReceiver depends on.
        releasePlayer();

        // make the notification dismissible and
        // show the paused state
        stopForeground(false);
        showNotification(getString(R.string.pause), "", playIcon);
        if (listener != null) {
            listener.onStopped(getString(R.string.pause), playbackState);
        }
        // Stops only the session timer; the timer's own stop callback then clears displayTime.
        this.releaseSessionHandle();
    }

    /**
     * Calls stop() only when isPlayerReady is set. Unlike releaseSession, it leaves isPlayerReady
     * and the session timer as they are.
     */
    private void releasePlayer() {
        if (player != null) {
            if (isPlayerReady)
                player.stop();
            player.release();
            player = null;
            audioHelper.abandonFocus();
        }
    }

    /**
     * Attempts to re-establish the playback of the stream after any runtime errors.
     */
    public void reconnect() {

        // Does nothing once stopped; a stop or pause during the 3 s wait is checked inside the
        // Runnable.
        if (playbackState.matches(PlaybackState.STOP))
            return;
        // update playback state to RESUMING
        playbackState = PlaybackState.RESUMING;

        // delay the reconnection by 3 seconds (3000)
        Handler delay = new Handler(Looper.getMainLooper());
        // Each call posts its own delayed attempt; pending attempts are not cancelled, and only
        // the STOP and PAUSE checks in run() hold them back.
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playbackState.matches(PlaybackState.STOP) || playbackState.matches(PlaybackState.PAUSE))
                    return;
                startPlayer();
            }
        }, 3000);
        // The listener and notification switch to connectingText at once, before the delayed
        // attempt runs.
        if (listener != null)
            listener.onInfoUpdated(connectingText, playbackState);
        showNotification(connectingText, displayTime, pauseIcon);

    }

    public boolean isCoverArtFound() {
        return this.coverArtFound;
    }

    public boolean isActive() {

        // True while playing or trying to play; any other state, such as DEFAULT, PAUSE or STOP,
        // returns false.
        return playbackState.matches(PlaybackState.PLAY) || playbackState.matches(PlaybackState.CONNECTING) || playbackState.matches(PlaybackState.RESUMING);
    }

    /**
     * Receives headset plug events and stops playback when the headset is unplugged.
     */
    private class HeadsetReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is registered only for ACTION_HEADSET_PLUG in registerHeadsetReceiver.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // Android reports 0 for unplugged and 1 for plugged; -1 marks a missing extra and
                // never matches 0.
                int state = intent.getIntExtra("state", -1);

                // Any state other than STOP or DEFAULT triggers a full stop. Example: unplugging
                // while PAUSE still runs stopAndRelease and removes the foreground notification.
                if (state == 0 && !playbackState.matches(PlaybackState.STOP) && !playbackState.matches(PlaybackState.DEFAULT)) {
                    stopAndRelease();

                }
            }
        }

    }

    /**
     * Needs a non-null player; it only resumes output on a player that startPlayer has already
     * prepared.
     */
    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    /**
     * Goes through the media session's transport controls, so stopping uses the same path as a
     * media-button stop and ends in stopAndRelease.
     */
    @Override
    public void stop() {
        mediaController.getTransportControls().stop();
    }

    /**
     * Only clears playWhenReady. The player is kept, and the following onPlayerStateChanged report
     * clears isPlayerReady.
     */
    @Override
    public void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }


    @Override
    public void onFinish() {
        // will stop the player only after the previously set time has expired
        stopAndRelease();
    }

    /**
     * Binder that gives bound clients access to this service.
     */
    public class LocalBinder extends Binder {
        /**
         * @return the RadioService service.
         */
        public RadioService getService() {
            return RadioService.this;
        }
    }

    /**
     * Starts the service in the foreground with the connecting notification.
     */
    private void startForegroundNotification() {

        // Uses id 1, the same id as showNotification, so later notify calls replace this
        // foreground notification instead of adding another.
        startForeground(1, buildNotification(connectingText, "", pauseIcon));

    }
    /**
     * The service registers itself, not the caller, and forwards each event to timerListener, so
     * the notification time keeps updating too.
     */
    public void setTimerListener(CountdownTimer.TickListener listener) {
        // The caller's listener only receives forwarded events; repeated calls replace it without
        // creating a second timer.
        this.timerListener = listener;
        if (playerSession == null)
            playerSession = CountdownTimer.getInstance();
        playerSession.setTickListener(this);
    }

    public void setListener(DataSource listener) {
        this.listener = listener;
    }

    /**
     * Builds and starts a new player. Callers set their own playbackState before this call, and
     * this method ends by setting PLAY.
     */
    public void startPlayer() {
        // Load the stream URL
        streamUrl = settingManager.getStreamUrl();

        // Any earlier player is released before its replacement is built, so at most one player
        // exists.
        if (player != null) {
            player.release();
            player = null;
        }

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext());

        // Passing 10 gives buffer allocations of 64 × 1024 × 10 = 655,360 bytes each.
        DefaultLoadControl loadControl = createLoadControl(10);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(loadControl);
        player = playerBuilder.build();
        AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
        audioAttributes.setUsage(C.USAGE_MEDIA);
        audioAttributes.setContentType(C.CONTENT_TYPE_MUSIC);
        // false turns off ExoPlayer's own focus handling; focus is requested through audioHelper
        // just before prepare().
        player.setAudioAttributes(audioAttributes.build(), false);

        // Fresh listeners are built for each player and attached before the source is set and prepare()
        // is called.
        setupPlayerListener();
        setupMetadataListener();
        player.addListener(playerListener);
        player.addMetadataOutput(metadataListener);

        // These are the source of our user-agent
        String applicationName = "SAMPLE-RADIO";
        // The URL is not validated here, so a bad URL shows up later as a player error, which
        // leads to reconnect.
        Uri dataSourceUri = Uri.parse(streamUrl);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, applicationName));

        MediaSource audioSource;
        MediaItem mediaItem = MediaItem.fromUri(dataSourceUri);
        // The case test is exact. ".m3u8" and ".M3U8" select HLS, while a mixed-case ending such
        // as ".M3u8" or a URL with a query after the extension goes to the progressive source.
        if (streamUrl.endsWith(".m3u8") || streamUrl.endsWith(".M3U8"))
            audioSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        else {
            ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            // The progressive loader checks whether to keep loading every 32 bytes.
            progressiveMediaSourceFactory.setContinueLoadingCheckIntervalBytes(32);
            audioSource = progressiveMediaSourceFactory.createMediaSource(mediaItem);
        }
        player.setMediaSource(audioSource);

        // Focus is requested before prepare() and playWhenReady, so playback starts only after the
        // focus request.
        audioHelper.requestFocus(playerConfig);
        player.prepare();
        player.setPlayWhenReady(true);
        // Both are set at once, before the player reports state 3; the onPlayerStateChanged callback adjusts them
        // afterwards.
        isPlayerReady = true;
        playbackState = PlaybackState.PLAY;
    }

    /**
     * Sets CONNECTING for the listener, then moves the service to the foreground with the
     * connecting notification before the player is built.
     */
    public void startStream() {
        // change the current playback state to CONNECTING
        playbackState = PlaybackState.CONNECTING;
        if (listener != null)
            listener.onConnecting(playbackState);
        // trigger the notification in the Notification Panel
        // and allow the notification to play in the background
        startForegroundNotification();
        // Begin the playback of the stream
        startPlayer();
    }

    /**
     * Starts the session timer and begins playback if it is not already active.
     */
    public void playAt(long milliSeconds) {

        // The session timer is reused. Each call replaces its remaining time and restarts it, and
        // registers this service as finish listener.
        if (playerSession == null)
            playerSession = CountdownTimer.getInstance();

        playerSession.setFinishListener(this);

        playerSession.setRemaining(milliSeconds);
        playerSession.start();

        // The stream starts only from a stopped, initial or paused state. Example: calling this
        // during PLAY only restarts the timer and leaves the stream playing.
        if (playbackState.matches(PlaybackState.STOP) || playbackState.matches(PlaybackState.DEFAULT) || playbackState.matches(PlaybackState.PAUSE)) {

            startStream();
        }
    }

    /**
     * releaseSession clears the player, isPlayerReady and a running timer. STOP is set before the
     * listener hears onStopped.
     */
    public void stopAndRelease() {

        releaseSession();
        // change the current playback state to STOP
        playbackState = PlaybackState.STOP;
        // true removes the notification, unlike pauseWithNotification, which keeps it on screen.
        stopForeground(true);
        if (listener != null)
            listener.onStopped("", playbackState);


    }

    /**
     * Stops only the countdown; the player is left untouched. It does nothing before any timer
     * exists.
     */
    public void releaseSessionHandle() {
        if (playerSession == null)
            return;
        playerSession.stop();
    }

    /**
     * Returns false rather than creating a timer when none exists yet.
     */
    public boolean isSessionActive() {
        if (playerSession == null)
            return false;

        return playerSession.isRunning();
    }

    /**
     * Forwards the event to the bound client first, then updates the notification time only while
     * connecting or playing.
     */
    @Override
    public void onTimerStart(long seconds) {

        if (this.timerListener != null)
            this.timerListener.onTimerStart(seconds);
        displayTime = TimeFormatter.formatTime(seconds);
        if (playbackState.matches(PlaybackState.CONNECTING) || playbackState.matches(PlaybackState.PLAY)) {
            // Null sub text and -1 tell buildNotification to skip setting the text and button
            // image.
            showNotification(null, displayTime, -1);

        }
    }

    /**
     * Unlike start and stop, tick updates are also shown while RESUMING, so the time keeps running
     * during a reconnect.
     */
    @Override
    public void onTick(long seconds) {

        if (this.timerListener != null)
            this.timerListener.onTick(seconds);

        // Example: consecutive ticks alternate between the formatTime and formatTimeSpaced output
        // for their values.
        showElapsed = !showElapsed;
        if (showElapsed)
            displayTime = TimeFormatter.formatTime(seconds);
        else displayTime = TimeFormatter.formatTimeSpaced(seconds);
        if (playbackState.matches(PlaybackState.CONNECTING) || playbackState.matches(PlaybackState.PLAY) || playbackState.matches(PlaybackState.RESUMING)) {
            showNotification(null, displayTime, -1);

        }
    }

    /**
     * displayTime is cleared first, so the notification shown below has an empty time view.
     */
    @Override
    public void onTimerStop(long seconds) {

        displayTime = "";
        if (this.timerListener != null)
            this.timerListener.onTimerStop(seconds);
        if (playbackState.matches(PlaybackState.CONNECTING) || playbackState.matches(PlaybackState.PLAY)) {
            showNotification(null, displayTime, -1);

        }
    }

    BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The state arrives as a string extra; broadcasts without it are ignored.
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (phoneState != null) {

                // Both a ringing phone and an answered call pause playback. Only IDLE leads to a
                // resume.
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    // Both branches require isPlayerReady; releaseSession and the notification's
                    // pause clear it, but releasePlayer on the call's pause path does not, which
                    // lets IDLE resume a call-paused stream.
                    if (isPlayerReady)
                        pauseWithNotification();

                } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                    // phone idle. Start playing.
                    if (isPlayerReady)
                        resumeAfterPhoneCall();
                }
            }
        }

    };

    /**
     * Most callbacks only delegate to the interface defaults. The state, error and track callbacks
     * hold the logic.
     */
    private void setupPlayerListener() {
        playerListener = new Player.EventListener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
            }

            // Example: when READY arrives with playWhenReady, isPlayerReady is set and the
            // listener receives the state from before the update. playbackState becomes PLAY only
            // if a listener is set.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                if (playWhenReady) {
                    if (state == Player.STATE_READY) {
                        isPlayerReady = true;
                        if (listener != null) {
                            listener.onPlayerReady(playbackState);
                            playbackState = PlaybackState.PLAY;
                        }
                    }
                } else if (state == Player.STATE_READY && isPlayerReady || state == Player.STATE_BUFFERING && isPlayerReady
                        || state == Player.STATE_IDLE && isPlayerReady) {
                    isPlayerReady = false;
                } else if (state == 6 && isPlayerReady) {
                    isPlayerReady = false;
                    if (listener != null)
                        nowPlayingText = null;
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                for (int i = 0; i < trackGroups.length; i++) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        trackGroups.get(i).getFormat(0);
                    }
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.EventListener.super.onPlaybackStateChanged(state);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            // Errors that arrive while RESUMING are not passed to the listener. Every error
            // schedules another reconnect attempt.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (listener != null && !playbackState.matches(PlaybackState.RESUMING)) {
                    listener.onError(getString(R.string.internet_connection_fail), playbackState);
                }
                reconnect();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onSeekProcessed() {
                Player.EventListener.super.onSeekProcessed();
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }
        };
    }

    /**
     * Returns "" when there is no player, the player is not ready, or no title has been built yet.
     */
    public String getNowPlayingText() {
        if (player == null)
            return "";
        else if (isPlayerReady && nowPlayingText != null)
            return nowPlayingText;
        return "";
    }

    /**
     * Same checks as getNowPlayingText, but a player without a ready title returns connectingText
     * instead of "".
     */
    public String getDisplayText() {
        if (player == null)
            return "";
        else if (isPlayerReady && nowPlayingText != null)
            return nowPlayingText;
        else return connectingText;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Each bind returns a new LocalBinder; all of them hand out this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    public PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    /**
     * Creates the shared timer if needed, so this never returns from a null timer.
     */
    public long getRemainingTime() {
        if (playerSession == null)
            playerSession = CountdownTimer.getInstance();
        return playerSession.getRemaining();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The session is built while playbackState is still DEFAULT, so buildPlaybackState takes
        // its STATE_PLAYING branch here.
        mediaSession = createMediaSession(this);
        // audioHelper must exist before createPlayerConfig, which calls
        // audioHelper.createListener(this).
        audioHelper = new AudioHelper(this);
        playerConfig = createPlayerConfig();
        // The controller needs the session token, so it must come after createMediaSession.
        mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());

        connectingText = getString(R.string.connecting);
        resumingText = getString(R.string.resuming_with_points);
        // Register the Headset receiver
        registerHeadsetReceiver();

        // register the callStateReceiver for InCall and OutCall detection
        registerReceiver(callStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        // get the reference to the NotificationManager system service
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Initialize the Stream Manager
        settingManager = StreamInfo.getInstance(this);

        RemoteConfigStore.getInstance(this);

    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: both receivers, the player and the media session go with the service.
        unregisterReceiver(myReceiver);
        // Both receivers registered in onCreate are unregistered here.
        unregisterReceiver(callStateReceiver);
        // Stops the player and any running timer before the media session is released.
        releaseSession();
        mediaSession.release();
        super.onDestroy();
    }

    /**
     * Unlike releasePlayer, this clears isPlayerReady and also stops a running session timer. It
     * does nothing to a player that is already null.
     */
    private void releaseSession() {
        if (player != null) {
            // stop() runs only on a player marked ready, and the flag is cleared right away.
            if (isPlayerReady) {
                player.stop();
                isPlayerReady = false;
            }

            player.release();
            player = null;
            audioHelper.abandonFocus();
        }

        if (playerSession != null && playerSession.isRunning()) {
            playerSession.stop();
        }

    }

    /**
     * Toggles playback when the notification button is pressed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent returns START_NOT_STICKY before the action is read, so the system does not
        // restart the service after it is killed.
        if (intent == null) return Service.START_NOT_STICKY;
        String action = intent.getAction();
        if (intent != null && action != null) {

            // Matches the action set in setNotificationPendingIntent, ignoring case; other actions
            // return without changing playback.
            if (action.equalsIgnoreCase("net.syrorio.universalradio.RadioService")) {
                if (playbackState.matches(PlaybackState.CONNECTING) || playbackState.matches(PlaybackState.PLAY) || playbackState.matches(PlaybackState.RESUMING)) {
                    pauseWithNotification();
                    // The user's own pause is not resumed when a call ends.
                    isPlayerReady = false;
                } else {
                    // From PAUSE, STOP or DEFAULT, the button starts playback again through the
                    // same path used after a call.
                    resumeAfterPhoneCall();
                }
            }
        }
        return Service.START_NOT_STICKY;
    }


    /**
     * Example: "Artist - Song" gives artistName "Artist" and trackName "Song". With more hyphens,
     * only the first two pieces are used. Text without a hyphen falls back to website_host and
     * app_name.
     */
    private void updateMetadata(String info) {
        String artistName;
        String trackName;
        if (info.contains("-")) {
            String[] metadata;
            metadata = info.split("-", -1);
            artistName = metadata[0].trim();
            trackName = metadata[1].trim();

        } else {
            artistName = getString(R.string.website_host);
            trackName = getString(R.string.app_name);
        }

        // "Unknown" or an empty piece, for example " - Song" leaving "", is replaced by a resource
        // string.
        if (artistName.equals("Unknown") | artistName.equals("")) {
            artistName = getString(R.string.website_host);
        }
        if (trackName.equals("Unknown") | trackName.equals("")) {
            trackName = getString(R.string.app_name_full);
        }

        // The stream logo is the image part until a cover-art lookup replaces the whole string.
        nowPlayingText = String.format("%s ~ %s <br> %s", trackName, artistName, settingManager.getStreamLogo());
        AppLog.info(TAG, "settingManager: " + settingManager.getStreamLogo());
        // This shows the text at once; fetchCoverArt later calls updateNotificationInfo again with
        // the lookup's result.
        updateNotificationInfo(nowPlayingText, pauseIcon);

        // The lookup key is "artistName-trackName", and fallbacks keep the "track ~ artist" order.
        fetchCoverArt(trackName, artistName);


    }

    /**
     * Registers the receiver for headset plug events.
     */
    private void registerHeadsetReceiver() {
        // The receiver is kept in myReceiver so onDestroy can unregister the same instance.
        myReceiver = new HeadsetReceiver();
        IntentFilter myFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, myFilter);
    }

    /**
     * Builds the player notification and shows it in the notification panel.
     */
    private void showNotification(String subText, String time, int resId) {
        // A new notification is built on every call and posted under id 1, replacing the current
        // one.
        Notification notification = buildNotification(subText, time, resId);
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

    /**
     * Handles the notification construction from above.
     */
    private Notification buildNotification(String subText, String time, int resId) {

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // A new RemoteViews is built on every call, so views left unset show the layout's own
        // content, not earlier text.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_view);

        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        if (subText != null) {
            contentView.setTextViewText(R.id.text, subText);
        }
        String title = getString(R.string.app_name);
        contentView.setTextViewText(R.id.title, title);
        if (time != null)
            contentView.setTextViewText(R.id.time, time);

        // -1 means no icon change; other callers pass playIcon or pauseIcon.
        if (resId != -1)
            contentView.setImageViewResource(R.id.pause_image_view, resId);

        setNotificationPendingIntent(contentView);


        // The channel and builder are created once per service instance; later calls only replace
        // the content views and priority.
        if (notificationBuilder == null) {

            String id = getPackageName() + ".Player";
            // Before Oreo, no channel is created and no channel id is set on the builder.
            if (AppInfo.isAtLeastOreo()) {
                // Create the NotificationChannel.
                NotificationChannel channel;
                CharSequence name = getPackageName() + "Player Status";
                String description = "This channel handles radio player.";
                int importance = NotificationManager.IMPORTANCE_LOW;
                try {
                    // Errors while creating the channel are printed, and building the notification
                    // continues.
                    channel = new NotificationChannel(id, "Player Status", importance);
                    channel.setDescription(description);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(channel);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Create a new notification builder
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorTransparent));
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_statusbar_notification);
            if (AppInfo.isAtLeastOreo())
                notificationBuilder.setChannelId(id);
            }

            // Both the normal and the expanded view use the same RemoteViews, so the button and
            // texts look the same in both.
            notificationBuilder.setContent(contentView);
            notificationBuilder.setCustomBigContentView(contentView);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

            return notificationBuilder.build();
    }

    /**
     * Setup notification pending intent on click.
     *
     * @param remoteViews the views that receive the click intent
     */
    private void setNotificationPendingIntent(RemoteViews remoteViews) {
        // Creates an intent for the notification.
        Intent serviceNotification = new Intent(this, RadioService.class);
        serviceNotification.setAction("net.syrorio.universalradio.RadioService");

        // Tapping the button sends the service intent, which onStartCommand turns into a pause or
        // a resume.
        remoteViews.setOnClickPendingIntent(R.id.pause_image_view, PendingIntent.getService(this, 0, serviceNotification, 0));

    }

    /**
     * Allocation size is 64 KiB times loadPriority; startPlayer always passes 10.
     */
    private DefaultLoadControl createLoadControl(int loadPriority) {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        builder.setAllocator(new DefaultAllocator(true, 64 * 1024 * loadPriority));
        return builder.build();
    }

    private PlayerConfig createPlayerConfig() {
        AudioAttributesCompat.Builder builder = new AudioAttributesCompat.Builder();
        builder.setUsage(AudioAttributesCompat.USAGE_MEDIA);
        builder.setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC);
        final AudioAttributesCompat attrs = builder.build();
        // Requests full focus (AUDIOFOCUS_GAIN) with media/music attributes. Ducking does not
        // pause playback, and delayed focus gain is refused.
        PlayerConfig.PlayerConfigBuilder configBuilder = new PlayerConfig.PlayerConfigBuilder(AudioManager.AUDIOFOCUS_GAIN);
        // Requires audioHelper, which onCreate creates just before this method runs.
        configBuilder.setListener(audioHelper.createListener(this));
        configBuilder.setAudioAttributes(attrs);
        configBuilder.setStreamType(AudioManager.STREAM_SYSTEM);
        configBuilder.setPauseWhenDucked(false);
        configBuilder.setAcceptsDelayedFocusGain(false);
        return configBuilder.build();
    }

    private MediaSessionCompat createMediaSession(Context context) {
        MediaSessionCompat session = new MediaSessionCompat(context, TAG);
        // Handles media buttons and transport controls. Only onStop is overridden, so stop
        // requests are the only ones this callback acts on.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setPlaybackState(buildPlaybackState());
        // stop() reaches stopAndRelease through the controller's transport controls.
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onStop() {
                stopAndRelease();
            }
        });
        return session;
    }

    /**
     * Reads playbackState and car mode when called. createMediaSession is its only caller, so the
     * session state is set once, at creation.
     */
    private PlaybackStateCompat buildPlaybackState() {
        long actions = 0;
        // Skip next and previous are offered only when the device was in car mode when the session
        // was created.
        if (isCarMode()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        PlaybackStateCompat.Builder builder;
        // Example: STOP gives STATE_STOPPED with ACTION_PLAY; any other state, DEFAULT during
        // onCreate included, gives STATE_PLAYING.
        if (playbackState == PlaybackState.STOP) {
            builder = new PlaybackStateCompat.Builder();
            builder.setState(PlaybackStateCompat.STATE_STOPPED, 0, 0);
            builder.setActions(PlaybackStateCompat.ACTION_PLAY | actions);
            return builder.build();
        } else {
            builder = new PlaybackStateCompat.Builder();
            builder.setState(PlaybackStateCompat.STATE_PLAYING, 0, 0);
            builder.setActions(32771L | actions);
            return builder.build();
        }

    }

    /**
     * A new loader and listener are made for each title. Each callback rewrites nowPlayingText and
     * calls updateNotificationInfo, which does nothing while STOP or RESUMING.
     */
    public void fetchCoverArt(String trackName, String artistName) {

        // Initialize the cover art loader
        CoverArtLoader loader = new CoverArtLoader(getApplicationContext());
        loader.setListener(new CoverArtLoader.CoverArtListener() {
            @Override
            public void onCoverArtLoaded(CoverArtResult result) {
                // A result replaces both the text and the image with the lookup's track data and
                // sets coverArtUrl and coverArtFound.
                if (result != null) {

                    String coverUrl = result.getTrack().getImageUrl();
                    String title = result.getTrack().getTitle();
                    String artist = result.getTrack().getArtist();
                    coverArtUrl = coverUrl;
                    nowPlayingText = String.format("%s ~ %s <br> %s", title, artist, coverUrl);
                    coverArtFound = true;

                } else {

                    // A null result keeps the parsed names and the stream logo, the same text
                    // updateMetadata already showed.
                    nowPlayingText = String.format("%s ~ %s <br> %s", trackName, artistName, settingManager.getStreamLogo());
                }
                updateNotificationInfo(nowPlayingText, pauseIcon);
            }

            @Override
            public void onError(String error) {
                // A lookup error shows the same fallback text as a null result, then logs the
                // error.
                nowPlayingText = String.format("%s ~ %s <br> %s", trackName, artistName, settingManager.getStreamLogo());
                updateNotificationInfo(nowPlayingText, pauseIcon);
                AppLog.warn(TAG, "getCoverArtError: " + error);
            }
        });

        // Load the cover art for the current track.
        loader.loadCoverArt(artistName + "-" + trackName);

    }
}
