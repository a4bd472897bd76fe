/*
 * Drives a bound RadioService through its notification's pause button, headset-plug and
 * phone-state broadcasts, a failing player and ICY stream titles, and checks how each moves its
 * PlaybackState, its player and its notification text. setUp saves a local stream URL into
 * RemoteConfigStore before binding, so startStream has a stream to open. Intents the notification
 * would send are handed to onStartCommand by hand. Each broadcast is followed by idling the main
 * looper, so the receivers have run before the asserts.
 */
package net.syrorio.universalradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.MainActivity;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.model.ProgramInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * RadioService as its notification, the headset, calls and its player drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    /**
     * The test application, used for strings, broadcasts and the config store.
     */
    private Application app;
    /**
     * The service instance bound in setUp; every test calls it directly.
     */
    private RadioService service;

    @Before
    public void setUp() throws Exception {
        Host.startStation();
        Host.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        saveStreamUrl("http://localhost/stream");
        // Binding comes last, after the singletons are reset and the stream URL is saved, so the
        // service sees this test's settings.
        service = Host.bindRadioService();
    }

    /** Saves the station's settings as SplashActivity does, with the given stream. */
    private void saveStreamUrl(String url) {
        ProgramInfo info = new ProgramInfo();
        // setLanguage carries the stream URL and setDescription the logo URL; the logo comes back
        // at the end of getNowPlayingText.
        info.setLanguage(url);
        info.setDescription("http://localhost/art/logo.png");
        RemoteConfigStore.getInstance(app).saveConfig(app, info);
    }

    private String notificationText() {
        View v = Host.notificationView();
        // Returns null when no notification is shown, as after a stop.
        return v == null ? null : ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    /** Taps the notification's button and hands the intent it starts to the service, as Android would. */
    private void pressNotificationButton() {
        Host.notificationView().findViewById(R.id.pause_image_view).performClick();
        // Robolectric only records services started by startService, so the recorded intent is
        // fetched and delivered to this instance, here with start id 1.
        Intent sent = shadowOf(app).getNextStartedService();
        service.onStartCommand(sent, 0, 1);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it makes the broadcast take effect before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationButtonTogglesPauseAndResume() {
        service.startStream();
        assertEquals(app.getString(R.string.connecting), notificationText());

        pressNotificationButton();
        assertEquals(PlaybackState.PAUSE, service.getPlaybackState());
        // A pause drops the player altogether rather than keeping a paused one.
        assertNull(service.getPlayer());
        assertEquals(app.getString(R.string.pause), notificationText());

        pressNotificationButton();
        assertEquals(PlaybackState.PLAY, service.getPlaybackState());
        // Resuming builds a fresh player.
        assertNotNull(service.getPlayer());
        assertEquals(app.getString(R.string.resuming_with_points), notificationText());

        // Destroyed, the service lets go of its player and receivers.
        service.onDestroy();
        assertNull(service.getPlayer());
        // After onDestroy, neither the headset receiver nor the phone-state receiver is registered
        // any more.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
    }

    @Test
    public void headsetUnplugStops() {
        // Nothing to stop before playback starts.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(PlaybackState.DEFAULT, service.getPlaybackState());

        service.startStream();
        // A headset intent with no state extra, and one with state 1, both leave playback running.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(PlaybackState.PLAY, service.getPlaybackState());

        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // State 0 stops playback, frees the player and removes the notification.
        assertEquals(PlaybackState.STOP, service.getPlaybackState());
        assertNull(service.getPlayer());
        assertNull(Host.notificationView());
    }

    private void call(String state) {
        // Sends a phone-state change with the given TelephonyManager state string.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void callPausesAndIdleResumes() {
        service.startStream();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(PlaybackState.PAUSE, service.getPlaybackState());
        assertNull(service.getPlayer());
        // A call pause shows the same notification text as a user pause.
        assertEquals(app.getString(R.string.pause), notificationText());

        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(PlaybackState.PLAY, service.getPlaybackState());
        assertNotNull(service.getPlayer());

        // The user's own pause outlasts a call.
        pressNotificationButton();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // Because this pause came from the user, the call's end does not resume playback.
        assertEquals(PlaybackState.PAUSE, service.getPlaybackState());
        assertNull(service.getPlayer());

        // After a stop, calls neither pause nor resume.
        service.stopAndRelease();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // Calls after stopAndRelease leave the state at STOP and create no player.
        assertEquals(PlaybackState.STOP, service.getPlaybackState());
        assertNull(service.getPlayer());
    }

    @Test
    public void playerErrorSchedulesReconnect() throws Exception {
        // Not audio: the player gives up on it at once.
        saveStreamUrl("http://localhost/api/settings");
        // Frames wait for the test's clock, so the screen's endless animations don't run it ahead.
        ShadowChoreographer.setPaused(true);
        // MainActivity is built so the play button's path and the song title it shows are covered
        // too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the first frame, which the paused choreographer otherwise holds back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.player_playback_button).performClick();
        // Kept to show later that a retry builds a new player rather than reusing this one.
        SimpleExoPlayer first = service.getPlayer();

        // After the player's error the service moves to RESUMING, with the failure toast and
        // "connecting" on both the notification and the screen.
        assertTrue(Host.runUntil(() -> service.getPlaybackState() == PlaybackState.RESUMING, 3000));
        assertEquals(app.getString(R.string.internet_connection_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.connecting), notificationText());
        assertEquals(app.getString(R.string.connecting), ((TextView) main.findViewById(R.id.song_title)).getText().toString());

        // The retry comes 3 s later with a new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // At 2900 ms the retry hasn't run, so the failed player is still in place; the next 100 ms
        // reach the 3000 ms mark.
        assertSame(first, service.getPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(service.getPlayer());
        assertNotSame(first, service.getPlayer());

        // A stop during the wait holds the retry back.
        assertTrue(Host.runUntil(() -> service.getPlaybackState() == PlaybackState.RESUMING, 3000));
        service.stopAndRelease();
        // Three seconds is long enough for the pending retry to run, yet no player comes back
        // after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(service.getPlayer());
        assertEquals(PlaybackState.STOP, service.getPlaybackState());
    }

    private void icyTitle(MetadataOutput output, String title) {
        // The IcyInfo has empty raw bytes and a null URL, so only the title reaches the listener.
        output.onMetadata(new Metadata(new IcyInfo(new byte[0], title, null)));
    }

    @Test
    public void icyTitleSplitsIntoTrackAndArtistWithFallbacks() throws Exception {
        service.startStream();
        // metadataListener is private, so it is read by reflection and fed titles directly without
        // a real stream.
        Field f = RadioService.class.getDeclaredField("metadataListener");
        f.setAccessible(true);
        MetadataOutput output = (MetadataOutput) f.get(service);
        // The logo URL saved in setUp, which getNowPlayingText appends after " <br> ".
        String logo = " <br> http://localhost/art/logo.png";

        icyTitle(output, "Harbor Crew - Low Water");
        // "Harbor Crew - Low Water" is split at the dash and reversed into "Low Water ~ Harbor
        // Crew"; the notification shows the same text with a trailing space and no logo.
        assertEquals("Low Water ~ Harbor Crew" + logo, service.getNowPlayingText());
        assertEquals("Low Water ~ Harbor Crew ", notificationText());

        icyTitle(output, "Unknown -");
        // "Unknown -", with nothing after the dash, falls back to the full app name and the
        // website host.
        assertEquals(app.getString(R.string.app_name_full) + " ~ " + app.getString(R.string.website_host) + logo,
                service.getNowPlayingText());

        icyTitle(output, "Station ID");
        // A title with no dash falls back to the short app name and the website host.
        assertEquals(app.getString(R.string.app_name) + " ~ " + app.getString(R.string.website_host) + logo,
                service.getNowPlayingText());

        // While resuming or stopped, titles leave the notification alone.
        service.reconnect();
        icyTitle(output, "Harbor Crew - Low Water");
        assertEquals(app.getString(R.string.connecting), notificationText());
        service.stopAndRelease();
        icyTitle(output, "Harbor Crew - Low Water");
        // After a stop a title does not bring the notification back.
        assertNull(Host.notificationView());
    }
}
