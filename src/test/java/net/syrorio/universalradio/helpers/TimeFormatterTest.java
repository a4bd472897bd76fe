package net.syrorio.universalradio.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    /**
     * Hours wrap at 24 in every form; the spaced form has the same fields as the plain one.
     */
    @Test
    public void wrapsAtDayAndSpacesFields() {
        assertEquals("01:01:01", TimeFormatter.formatTime(90061));
        assertEquals("01 01 01", TimeFormatter.formatTimeSpaced(90061));
        assertEquals("23:59:59", TimeFormatter.formatTime(86399));
        assertEquals("00 00 00", TimeFormatter.formatTimeSpaced(86400));
        assertEquals(1, TimeFormatter.getHours(90061));
        assertEquals(59, TimeFormatter.getMinutes(3599));
    }
}
