/*
 * Tests of the main screen's option row, its overflow menu's share and exit entries, the rate
 * dialog and the forced-exit dialog. openMain reaches the screen through the splash, so the
 * station's settings are saved and playback can start; two tests build MainActivity directly and
 * see it without them. Every test first clears the singletons, starts the station and binds
 * RadioService, and tearDown releases any playback a test left running. Menus and dialogs are
 * inspected as the most recent one Robolectric recorded, so each check must follow the action that
 * produced it.
 */
package net.obbevel.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.about.AboutUsActivity;
import net.obbevel.radio.activity.recentlyplayed.RecentTracksActivity;
import net.obbevel.radio.activity.timer.TimerActivity;
import net.syrorio.universalradio.RadioService;
import net.syrorio.universalradio.helpers.DateHelper;
import net.syrorio.universalradio.helpers.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private RadioService service;

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        Host.startStation();
        service = Host.bindRadioService();
    }

    @After
    public void tearDown() {
        // Only an active service is released; tests that never start playback leave nothing to
        // stop.
        if (service.isActive()) service.stopAndRelease();
    }

    /** The main screen as the splash opens it, with the station's settings saved. */
    private static MainActivity openMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000));
        // The main screen gets the intent the splash started it with, as on a device.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private static void clickMenu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item listener directly, without showing the popup; it acts on the latest
        // popup, so the click that opens the menu must come first.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static String dialogTitle() {
        // Reads the most recent dialog only, whether or not it is still showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void optionRowListsFixedEntriesAndNonBlankLinksAndOpensThem() throws Exception {
        MainActivity main = openMain();
        // getAdapter returns a wildcard type; the cast lets the test create and bind holders
        // itself.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                ((RecyclerView) main.findViewById(R.id.rvOptionMenu)).getAdapter();
        String[] titles = {"Recent Tracks", "Sleep Timer", "About Us", "Website", "Facebook", "Instagram",
                "WhatsApp", "Youtube", "Mixcloud"};
        String[] opens = {RecentTracksActivity.class.getName(), TimerActivity.class.getName(),
                AboutUsActivity.class.getName(), "https://harborlight.example.org",
                "https://www.facebook.com/harborlightfm.example", "https://www.instagram.com/harborlightfm.example",
                "https://wa.me/15555550100", "https://www.youtube.com/@harborlightfm.example",
                "https://www.mixcloud.com/harborlightfm.example/"};
        // Nine rows: three fixed screens, then the six links the station's settings fill in.
        assertEquals(titles.length, adapter.getItemCount());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (int i = 0; i < titles.length; i++) {
            // Every row is created with view type 0, a fresh holder each time.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(main.findViewById(R.id.rvOptionMenu), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(titles[i], ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            holder.itemView.findViewById(R.id.fabIcon).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i], i < 3 ? started.getComponent().getClassName() : started.getDataString());
        }
    }

    @Test
    public void shareAndExitWhileIdle() {
        // Built without the splash, so nothing plays and the station's settings are absent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgBtnMoreOption).performClick();
        clickMenu(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Nothing plays, so no track is named.
        assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT));

        int dialogs = ShadowDialog.getShownDialogs().size();
        clickMenu(R.id.exit);
        assertTrue(main.isFinishing());
        // An unchanged dialog count shows that exit finishes at once when nothing plays.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareNamesThePlayingTrackAndExitAsksFirst() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.player_playback_button).performClick();
        TextView title = main.findViewById(R.id.song_title);
        TextView artist = main.findViewById(R.id.artist_name);
        // Metadata has arrived once the artist label leaves the website host and the title no
        // longer shows the connecting text; up to 6 s of wall time.
        assertTrue(Host.runUntil(() -> !artist.getText().toString().equals(main.getString(R.string.website_host))
                && !title.getText().toString().contains(main.getString(R.string.connecting)), 6000));

        main.findViewById(R.id.imgBtnMoreOption).performClick();
        clickMenu(R.id.share);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Title and artist are trimmed and joined with " - " inside the quoted sentence.
        assertEquals("I'm listening, \"" + title.getText().toString().trim() + " - " + artist.getText().toString().trim()
                + "\" On Obbevel Radio Live.", send.getStringExtra(Intent.EXTRA_TEXT));

        // The popup opened for share is still the latest one, so exit is clicked on that same
        // menu.
        clickMenu(R.id.exit);
        assertEquals(main.getString(R.string.confirm), dialogTitle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While playing, exit waits for the confirm dialog instead of finishing.
        assertFalse(main.isFinishing());
    }

    /**
     * Play clicks alternate start and stop: start, stop, start, stop across this test.
     */
    @Test
    public void rateDialogShowsOncePerDayUntilRated() throws Exception {
        MainActivity main = openMain();
        PreferenceStore prefs = new PreferenceStore(main);
        // Start: the rate dialog; its No remembers today.
        main.findViewById(R.id.player_playback_button).performClick();
        assertEquals(main.getString(R.string.rate_title), dialogTitle());
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnNo).performClick();
        assertFalse(rate.isShowing());
        // No saves today's key under "app_rate_date", which keeps the dialog away for the rest of
        // the day.
        assertEquals(DateHelper.getTodayKey(), prefs.readString("app_rate_date", null));

        // Stop, the same day: no dialog.
        main.findViewById(R.id.player_playback_button).performClick();
        // The latest dialog is still the one from the first start, so stopping opened none.
        assertEquals(rate, ShadowDialog.getLatestDialog());

        // Another day: shown again; its Yes opens the store page and rating stops for good.
        prefs.writeString("app_rate_date", "20000101");
        main.findViewById(R.id.player_playback_button).performClick();
        rate = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.rate_title), dialogTitle());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        rate.findViewById(R.id.btnYes).performClick();
        assertFalse(rate.isShowing());
        // The store page URL is built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs.readBoolean("app_rate_disabled"));
        main.findViewById(R.id.player_playback_button).performClick();
        // With rating disabled, the stop click opens no new dialog.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedLicenceReadBringsForceExitDialogThatCannotBeDeclined() {
        // Built without the splash, the screen ends in the error dialog checked below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.error), dialogTitle());
        assertEquals(main.getString(R.string.try_again),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // Not cancelable, so back or a tap outside cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The banner's request comes back "no fill" from the ad stand-in, and AdManager hides it.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0).getVisibility());

        dialog.findViewById(R.id.btnNo).performClick();
        // No leaves the dialog showing and the screen alive; only Yes closes the screen.
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }
}
