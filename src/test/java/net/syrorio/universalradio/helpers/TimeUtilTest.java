/*
 * Checks the bucket edges of TimeUtil.getTimeAgo by building timestamps back from the current
 * clock and comparing the text it gives with the application context.
 */
package net.syrorio.universalradio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * Each bucket's first and last whole minute, and null for the future and for 0.
     */
    @Test
    public void timeAgoBuckets() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is minutes ago and expected text; both sides of each edge appear, e.g. 44 is
        // still "44 minutes ago" while 45 is "about an hour ago", and 89 and 90 split the one- and
        // two-hour texts.
        Object[][] cases = {
                {0, "less than a minute ago"}, {1, "1 minute ago"}, {2, "2 minutes ago"},
                {44, "44 minutes ago"}, {45, "about an hour ago"}, {89, "about an hour ago"},
                {90, "about 2 hours ago"}, {1439, "about 24 hours ago"}, {1440, "1 day ago"},
                {2519, "1 day ago"}, {2520, "2 days ago"}, {43199, "30 days ago"},
                {43200, "about a month ago"}, {86399, "about a month ago"}, {86400, "2 months ago"},
                {525599, "12 months ago"}, {525600, "about a year ago"}, {655199, "about a year ago"},
                {655200, "over a year ago"}, {914399, "over a year ago"}, {914400, "almost 2 years ago"},
                {1051199, "almost 2 years ago"}, {1051200, "about 2 years ago"}};
        for (Object[] c : cases) {
            // 20 s past the whole minute: seconds are dropped, not rounded.
            long time = System.currentTimeMillis() - (Integer) c[0] * 60_000L - 20_000;
            assertEquals("minutes " + c[0], c[1], TimeUtil.getTimeAgo(time, context));
        }
        // One minute in the future gives null, as does a time of 0.
        assertNull(TimeUtil.getTimeAgo(System.currentTimeMillis() + 60_000, context));
        assertNull(TimeUtil.getTimeAgo(0, context));
    }
}
