/*
 * Runs UpdateChecker against a freshly built AppCompatActivity and judges the result only by
 * whether a new dialog appears. offersUpdate counts the dialogs shown so far, executes the
 * checker, waits for the AsyncTask to finish, then advances the main looper 2.5 s before counting
 * again. The test starts the station first, expects the dialog for the manifest version, then
 * copies the store's version into the package info so that a second check finds nothing newer.
 */
package net.syrorio.universalradio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.helpers.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The checker as MainActivity runs it, reading the store's listing from the station stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private boolean offersUpdate() throws InterruptedException {
        // Counting before the check makes the answer relative, so the dialog from the first call
        // does not count again in the second.
        int shown = ShadowDialog.getShownDialogs().size();
        UpdateChecker checker = new UpdateChecker(activity);
        checker.execute();
        // Waits up to 10 s of real time for the background work; if the task never finishes, the
        // assertion fails the test.
        assertTrue(Host.runUntil(() -> checker.getStatus() == AsyncTask.Status.FINISHED, 10000));
        // The dialog follows 2.5 s after the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return ShadowDialog.getShownDialogs().size() > shown;
    }

    @Test
    public void offersTheUpdateOnlyWhenTheStoreHasANewerVersion() throws Exception {
        Host.startStation();
        AppInfo.initialize();
        // The manifest's 1.0.6 against the store's listing.
        assertTrue(offersUpdate());
        assertEquals(activity.getString(R.string.update_available),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        // The second tab-separated field of the listing's second line is the store version; as the
        // package's versionName, installed and store versions become equal.
        String store = Files.readAllLines(Paths.get("stubs/station/data/store.tsv")).get(1).split("\t")[1];
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .versionName = store;
        assertFalse(offersUpdate());
    }
}
