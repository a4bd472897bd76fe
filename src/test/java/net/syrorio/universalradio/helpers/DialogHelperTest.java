/*
 * Drives DialogHelper.showDialog on a plain AppCompatActivity and inspects the shown dialog
 * through ShadowDialog.getLatestDialog. show builds a DialogInfo with a fixed title and message,
 * the given type and icon and true as its last argument, and passes the service along. Singletons
 * are reset before each test. The exit test passes a RadioService set up by Robolectric, while the
 * update and unknown types pass null. Outcomes are read from the activity's shadow: the next
 * stopped service, the next started intent, and whether the activity is finishing.
 */
package net.syrorio.universalradio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.model.DialogInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exit, update and unknown types; force_exit and rate are taken through MainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Dialog show(String type, int icon, RadioService service) {
        DialogHelper.showDialog(activity, new DialogInfo(type, "T", "M", icon, true), service);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitYesStopsTheServiceAndClosesTheTaskNoDismisses() {
        // setupService runs the service through creation, so exit's Yes has a live instance to
        // stop.
        RadioService service = Robolectric.setupService(RadioService.class);
        Dialog dialog = show("dialog_type_exit", R.drawable.ic_exit_confirmation, service);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_icon).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // No only dismisses: the dialog closes and the activity keeps running.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = show("dialog_type_exit", R.drawable.ic_exit_confirmation, service);
        dialog.findViewById(R.id.btnYes).performClick();
        // Yes stops RadioService by intent, which the shadow records as the next stopped service,
        // and then finishes the activity.
        assertEquals(RadioService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateYesOpensTheStorePageAndUnknownYesDoesNothing() {
        Dialog dialog = show("dialog_type_update", 0, null);
        // An icon of 0 hides the icon view rather than showing an empty one.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_icon).getVisibility());
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        // The store page is the Play listing built from the activity's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the rate dialog's Yes stops rating.
        assertTrue(AppInfo.shouldShowRate(activity));

        // A type the helper does not know gets a Yes that neither dismisses nor starts anything,
        // while No still dismisses.
        dialog = show("dialog_type_other", 0, null);
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
    }
}
