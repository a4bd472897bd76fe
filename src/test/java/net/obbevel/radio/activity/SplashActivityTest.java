/*
 * Drives SplashActivity under Robolectric in two cases. With the station started, a VIEW intent's
 * URI must reach MainActivity as the deep_link_intent extra, the splash must finish, and the
 * fetched settings must be readable from RemoteConfigStore. With the station stopped, the splash
 * must stay open, toast the connection failure and offer a restart snackbar whose action
 * relaunches SplashActivity. Each test begins from Host.resetSingletons, so one test's saved
 * settings can't show up in the other.
 */
package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.data.RemoteConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets before every test so the RemoteConfigStore instance starts unsaved; the failure
        // test relies on isSettingsSaved still being false at its end.
        Host.resetSingletons();
    }

    @Test
    public void loadsSettingsSavesThemAndOpensMainWithTheDeepLink() throws Exception {
        Host.startStation();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://harborlight.example.org/show/7"))).setup().get();
        Intent[] next = new Intent[1];
        // MainActivity is started only after the settings load, so this polls for up to 5000 until
        // a started activity is recorded. The one-slot array carries the intent out of the lambda,
        // which can only capture effectively final locals.
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000));

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The deep link travels as a string extra holding the URI text, not as the new intent's
        // data.
        assertEquals("https://harborlight.example.org/show/7", next[0].getStringExtra("deep_link_intent"));
        // The splash finishes once it hands off, so it doesn't stay on the back stack under
        // MainActivity.
        assertTrue(splash.isFinishing());
        RemoteConfigStore store = RemoteConfigStore.getInstance(splash);
        assertTrue(store.isSettingsSaved());
        assertEquals("Harbor Light FM", store.getStreamName());
        assertEquals("http://localhost:80/stream", store.getStreamUrl());
        assertEquals("https://www.facebook.com/harborlightfm.example", store.getFacebookUrl());
        assertEquals("https://wa.me/15555550100", store.getWhatsappNo());
        assertEquals("", store.getTwitterUrl());
    }

    @Test
    public void staysWithToastAndRestartSnackbarWhenTheBackendIsDown() throws Exception {
        // The station is stopped inside try so that finally starts it again even when an assertion
        // fails, leaving it running for whatever test runs next.
        Host.stopStation();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
            // The condition is never true, so this runs the full 300 and lets work queued after
            // the toast, such as the snackbar checked below, run first.
            Host.runUntil(() -> false, 300);

            assertEquals(splash.getString(R.string.internet_connection_fail), ShadowToast.getTextOfLatestToast());
            // No started activity and no finish: after a failed load the splash stays on screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
            // The snackbar's text and action views carry ids from the Material library's
            // resources, not from the app's.
            TextView message = splash.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(splash.getString(R.string.restart_app_msg), message.getText().toString());
            TextView action = splash.findViewById(com.google.android.material.R.id.snackbar_action);
            assertEquals(splash.getString(R.string.restart_app), action.getText().toString());

            // Its action relaunches the app from the launcher intent.
            action.performClick();
            Intent restart = shadowOf(splash).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            // The flag is tested with a bit mask because the restart intent may carry other flags
            // too.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // A failed load must leave nothing saved, so the next launch fetches the settings
            // again.
            assertFalse(RemoteConfigStore.getInstance(RuntimeEnvironment.getApplication()).isSettingsSaved());
        } finally {
            Host.startStation();
        }
    }
}
