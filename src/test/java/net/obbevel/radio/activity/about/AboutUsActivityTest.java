/*
 * Checks AboutUsActivity's version label and its contact list. With the default values, three rows
 * show the phone number, the mail address and the street address, and a click on each starts a
 * dial, a mail-to or a map query intent. The second test first writes blank values into the
 * prefRemoteConfig preferences and shows that their rows are left out.
 */
package net.obbevel.radio.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets so each test reads contact values from fresh preferences rather than from an
        // instance built in an earlier test.
        Host.resetSingletons();
    }

    @Test
    public void showsVersionAndContactRowsThatOpenTheirIntents() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0.6", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        RecyclerView list = about.findViewById(R.id.rvContactItems);
        String[] labels = {"+1 555 0100", "radio@example.com", "1 Radio Street, Springfield"};
        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW};
        // The geo query is URL-encoded: each space becomes %20 and the comma becomes %2C, so "1
        // Radio Street, Springfield" turns into "1%20Radio%20Street%2C%20Springfield".
        String[] data = {"tel:+1 555 0100", "mailto:radio@example.com", "geo:0,0?q=1%20Radio%20Street%2C%20Springfield"};
        // getChildCount counts only the rows laid out, so this relies on all three fitting on
        // screen after setup.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvContactMethod);
            assertEquals(labels[i], row.getText().toString());
            list.getChildAt(i).performClick();
            // Each row's intent is read right after its own click, so getNextStartedActivity
            // always returns this row's intent and not an earlier one.
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(data[i], started.getDataString());
            // Only the mail row, at index 1, carries a subject extra.
            if (i == 1) assertEquals(about.getString(R.string.email_subject), started.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void leavesOutBlankContactValues() {
        // commit writes at once, before the activity is built and reads the preferences. A single
        // space counts as blank just as an empty string does.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefRemoteConfig", Context.MODE_PRIVATE)
                .edit().putString("_contact_mail", " ").putString("_contact_no", "").commit();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.rvContactItems);
        // With mail and phone blank, only the address row is left.
        assertEquals(1, list.getChildCount());
        assertEquals("1 Radio Street, Springfield",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvContactMethod)).getText().toString());
    }
}
