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
    }
}
