package net.syrorio.universalradio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import net.obbevel.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store page can't be reached here, so the versions doInBackground would read are set on the
 * checker and onPostExecute decides.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private boolean offersUpdate(String current, String latest) throws ReflectiveOperationException {
        UpdateChecker checker = new UpdateChecker(activity);
        for (String[] f : new String[][]{{"currentVersion", current}, {"latestVersion", latest}}) {
            Field field = UpdateChecker.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(checker, f[1]);
        }
        int shown = ShadowDialog.getShownDialogs().size();
        checker.onPostExecute(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return ShadowDialog.getShownDialogs().size() > shown;
    }

    @Test
    public void offersTheUpdateOnlyWhenTheStoreHasANewerVersion() throws Exception {
        assertTrue(offersUpdate("1.0", "1.1"));
        assertEquals(activity.getString(R.string.update_available),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(offersUpdate("1.1", "1.1"));
        assertFalse(offersUpdate("1.2", "1.1"));
        // The store page was not read.
        assertFalse(offersUpdate("1.0", null));
    }
}
