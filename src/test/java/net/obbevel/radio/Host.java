package net.obbevel.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.syrorio.universalradio.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/**
 * The host's part, which Android does on a device and Robolectric does not: the station stand-in
 * server, RadioService handed to bindService, and a main looper that keeps up with the wall clock.
 */
public final class Host {

    private static StationServer station;

    private Host() {
    }

    /**
     * Starts the station stand-in on ports 80 and 443 once for the run; the app reaches it as
     * localhost, listen.samcloud.com, play.google.com and its cover store through the hosts file
     * that surefire's argLine names, which also trusts the stand-in's certificate.
     */
    public static void startStation() throws IOException, GeneralSecurityException {
        if (station != null) return;
        try {
            station = StationServer.start(new File("stubs/station/data"), 80, 443);
        } catch (BindException e) {
            // Already serving from another sandbox of this run.
        }
    }

    /**
     * The station stand-in's playlist, a track each: artist, title, seconds, media item id, art file.
     */
    public static List<String[]> playlist() throws IOException {
        return Files.readAllLines(Paths.get("stubs/station/data/playlist.tsv")).stream()
                .filter(l -> !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    public static void stopStation() {
        if (station != null) station.stop();
        station = null;
    }

    /**
     * Forgets the app's singletons, which outlive a test's application in Robolectric's sandbox.
     */
    public static void resetSingletons() throws ReflectiveOperationException {
        if (net.syrorio.universalradio.CountdownTimer.getInstance().isRunning())
            net.syrorio.universalradio.CountdownTimer.getInstance().stop();
        for (Class<?> c : new Class<?>[]{net.syrorio.universalradio.helpers.Navigator.class,
                net.syrorio.universalradio.helpers.AdManager.class,
                net.syrorio.universalradio.helpers.AnalyticsTracker.class,
                net.syrorio.universalradio.data.RemoteConfigStore.class,
                net.syrorio.universalradio.data.StreamInfo.class,
                net.syrorio.universalradio.CountdownTimer.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Creates RadioService and hands its binder to every bindService call for it, as Android would.
     */
    public static RadioService bindRadioService() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        return service;
    }

    /**
     * RadioService's notification 1 as the panel would show it, or null when none is posted.
     */
    public static View notificationView() {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Runs the main looper along with the wall clock until done holds or the time is up.
     */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }
}
