package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.PlaybackState;
import net.syrorio.universalradio.RadioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The main screen's player: play and stop, the volume bar and keys, the player sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayerTest {

    /**
     * Kept so a test can check what the service holds after the screen stops playback.
     */
    private RadioService service;

    @Before
    public void setUp() throws Exception {
        Host.startStation();
        Host.resetSingletons();
        // Frames wait for the test's clock, so the screen's endless animations don't run it ahead.
        ShadowChoreographer.setPaused(true);
        // Bound last, after the station is up and the singletons are cleared, so the service
        // starts against fresh state.
        service = Host.bindRadioService();
    }

    /** Starts the main screen and lets the service connect once the first frame has passed. */
    private static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the tasks that setup() posted; without it the screen stays unconnected, because the
        // paused clock never moves on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Trimmed so padding in a label never breaks an equality check; both sides of each
        // comparison are built from trimmed text.
        return ((TextView) main.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void playShowsTheStreamTitleAndStopReleases() throws Exception {
        // The splash loads and saves the station's settings, then opens the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array, because the lambda below may only capture effectively final locals yet
        // must hand back the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000));
        // Started with the splash's own intent, so the main screen gets whatever the splash put in
        // it.
        MainActivity main = start(next[0]);
        View play = main.findViewById(R.id.player_playback_button);

        play.performClick();
        // Checked straight after the click, before the looper runs, so this is the state the click
        // itself sets.
        assertEquals(main.getString(R.string.connecting), text(main, R.id.song_title));
        assertEquals(main.getString(R.string.connecting), notificationText());
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());

        // The stream's "Artist - Title" shows as title and artist, on screen and in the notification.
        List<String> playlist = Host.playlist().stream().map(f -> f[1] + "|" + f[0]).collect(Collectors.toList());
        // Up to 8 s of wall time for the stream's metadata to reach both labels.
        assertTrue(Host.runUntil(() -> playlist.contains(text(main, R.id.song_title) + "|" + text(main, R.id.artist_name)), 8000));
        // startsWith, since the notification's text may go on after the artist.
        assertTrue(notificationText().startsWith(text(main, R.id.song_title) + " ~ " + text(main, R.id.artist_name)));
        // An empty artist and image part leave the title alone on screen.
        main.onInfoUpdated("Low Water~<br>", PlaybackState.PLAY);
        assertEquals("Low Water", text(main, R.id.song_title));
        assertEquals("", text(main, R.id.artist_name));

        // The second click on the same button stops and releases playback, and the labels fall
        // back to the app's tag and website host.
        play.performClick();
        assertNull(service.getPlayer());
        assertEquals(PlaybackState.STOP, service.getPlaybackState());
        assertEquals(main.getString(R.string.app_tag), text(main, R.id.song_title));
        assertEquals(main.getString(R.string.website_host), text(main, R.id.artist_name));
        assertNull(Host.notificationView());
    }

    private static String notificationText() {
        View v = Host.notificationView();
        // Fails as an assertion, not a NullPointerException, when no notification is posted.
        assertNotNull(v);
        return ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void volumeBarAndKeysSetTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int volume = 5;
        // Set before the screen starts, so the bar reads 5 when it is created.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        MainActivity main = start(null);
        SeekBar bar = main.findViewById(R.id.volume_seek_bar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(volume, bar.getProgress());

        // true means the screen consumed the key; one step up takes 5 to 6.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, bar.getProgress());
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Two steps down from 6 give 4, which is volume - 1.
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // setProgress reports fromUser as false, so this passes only if the bar's listener applies
        // programmatic changes as well.
        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void drawerButtonAndSheetToggleThePlayerSheet() {
        MainActivity main = start(null);
        View sheet = main.findViewById(R.id.player_sheet);
        View drawer = main.findViewById(R.id.imgBtnDrawerMenu);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());

        // The drawer button and the sheet each open and then close the sheet, starting from the
        // collapsed state.
        for (View toggle : new View[]{drawer, sheet}) {
            toggle.performClick();
            // The state reaches EXPANDED only when the slide animation ends, which needs the clock
            // moved on.
            settle();
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
            assertEquals(main.getString(R.string.descr_player_sheet_button_minimize), sheet.getContentDescription());

            toggle.performClick();
            settle();
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
            // A collapsed sheet carries no content description.
            assertNull(sheet.getContentDescription());
        }
    }

    /** Lets the sheet's slide finish, one frame at a time. */
    private static void settle() {
        // 50 steps of 20 ms give one second of looper time, frame-sized so the paused
        // choreographer delivers each frame in turn.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
