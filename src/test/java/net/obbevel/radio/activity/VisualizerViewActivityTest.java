/*
 * Checks that VisualizerViewActivity, opened while RadioService is streaming, points its
 * VisualizerController at the audio session id of the service's player and enables a Visualizer.
 * The nested shadow supplies Visualizer's static capture-size and rate queries for Robolectric.
 * The test then reads private fields of the activity and the controller by reflection and compares
 * the session ids directly.
 */
package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.helpers.VisualizerController;
import net.syrorio.universalradio.model.ProgramInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The visualizer screen attaches to the audio session of the service's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualizerViewActivityTest.DeviceVisualizer.class)
public class VisualizerViewActivityTest {

    /**
     * A device's answers to Visualizer's static queries, which Robolectric's shadow leaves out.
     */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Visualizer reports this range as minimum then maximum capture size, here 128 to 1024
            // samples.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer gives this rate in milliHertz, so 20000 means at most 20 captures a
            // second.
            return 20000;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The station is started and the singletons are reset so the saved stream URL and the
        // service state start fresh in each test.
        Host.startStation();
        Host.resetSingletons();
    }

    /**
     * getDeclaredField looks only at the class passed, so type must be the class that declares the
     * field, not a subclass. A renamed field makes this throw NoSuchFieldException and fails the
     * test.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void attachesToThePlayersAudioSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramInfo info = new ProgramInfo();
        // The value given to setLanguage is the one RemoteConfigStore later returns from
        // getStreamUrl.
        info.setLanguage("http://localhost/stream");
        RemoteConfigStore.getInstance(app).saveConfig(app, info);
        RadioService service = Host.bindRadioService();
        // The stream starts before the screen opens, so the player, and with it the session id,
        // already exist when the controller attaches.
        service.startStream();

        VisualizerViewActivity screen = Robolectric.buildActivity(VisualizerViewActivity.class).setup().get();
        // Idling runs posted main-thread work, such as a service connection callback, before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.visualization).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.station_name).getVisibility());

        Object controller = field(screen, VisualizerViewActivity.class, "visualizerController");
        // The int session id is boxed to Integer, so this passes only if the private field holds
        // an equal Integer.
        assertEquals(service.getPlayer().getAudioSessionId(), field(controller, VisualizerController.class, "audioSession"));
        Visualizer visualizer = (Visualizer) field(controller, VisualizerController.class, "visualizer");
        assertNotNull(visualizer);
        assertTrue(visualizer.getEnabled());
        // Releases the player so the playback doesn't carry into later tests.
        service.stopAndRelease();
    }
}
