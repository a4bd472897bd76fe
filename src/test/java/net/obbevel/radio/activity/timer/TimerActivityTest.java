package net.obbevel.radio.activity.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.MainActivity;
import net.syrorio.universalradio.CountdownTimer;
import net.syrorio.universalradio.PlaybackState;
import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.view.TimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        // Frames wait for the clock: the main screen's phonograph animation would otherwise
        // push Robolectric's clock, and with it the countdown, forward on every idle.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Keypad entry, start arms the countdown and starts the stream, ticks reach the countdown
     * screen and the main card, the reopened screen shows the countdown, stop ends it, and the
     * finish stops playback.
     */
    @Test
    public void sleepTimer() throws Exception {
        Host.startStation();
        // What the splash saves: the stream URL from the station's settings.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefRemoteConfig", Context.MODE_PRIVATE)
                .edit().putString("_stream1url", "http://localhost/stream").commit();
        RadioService service = Host.bindRadioService();

        TimerActivity timer = open();
        timer.findViewById(R.id.st_keyboard_view).findViewWithTag(1).performClick();
        assertEquals(60, ((TimerView) timer.findViewById(R.id.st_timer_view)).getTimeInSeconds());
        timer.findViewById(R.id.st_start_image_button).performClick();
        assertTrue(CountdownTimer.getInstance().isRunning());
        assertTrue(service.isSessionActive());
        assertTrue(service.isActive());
        assertEquals("00:01:00", text(timer, R.id.ft_time_text_view));
        idle(1);
        assertEquals("00 00 59", text(timer, R.id.ft_time_text_view));
        idle(1);
        assertEquals("00:00:58", text(timer, R.id.ft_time_text_view));

        // Back on the main screen, which binds the service and so takes the ticks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cv_sleep_timer).getVisibility());
        idle(1);
        assertEquals("Sleep timer - 00:00:57", text(main, R.id.sleep_timer));

        // Reopened while the timer runs, the screen shows the countdown; stop brings the keypad.
        TimerActivity again = open();
        assertEquals("00:00:57", text(again, R.id.ft_time_text_view));
        again.findViewById(R.id.ft_stop_image_button).performClick();
        assertFalse(service.isSessionActive());
        assertNotNull(again.findViewById(R.id.st_keyboard_view));
        assertEquals(PlaybackState.PLAY, service.getPlaybackState());

        // The keypad keeps the last entry; at zero the countdown stops playback.
        again.findViewById(R.id.st_start_image_button).performClick();
        assertTrue(service.isSessionActive());
        idle(60);
        assertFalse(service.isSessionActive());
        assertEquals(PlaybackState.STOP, service.getPlaybackState());
        assertNull(service.getPlayer());
        assertNotNull(again.findViewById(R.id.st_keyboard_view));
    }

    private static TimerActivity open() {
        TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
        frame();
        return activity;
    }

    /** Runs the first frame, whose traversal barrier holds back the service connection. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the clock forward a frame at a time, so each tick's redraw can lift its barrier. */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) frame();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
