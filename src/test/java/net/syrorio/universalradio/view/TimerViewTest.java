/*
 * Exercises TimerView's keypad: three text views show hours, minute tens and minute units, digits
 * reads them in that order, and getTimeInSeconds converts them to seconds. The entered time
 * carries over to the next TimerView built, so setUp resets singletons before each test. Views are
 * built in a ContextThemeWrapper with AppTheme.
 */
package net.syrorio.universalradio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import net.obbevel.radio.Host;
import net.obbevel.radio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
    }

    /**
     * Digits enter at the minute units and shift toward the hours; a fourth pushes the hours digit
     * out, non-digits are ignored, delete drops the units digit, the time is stored for the next
     * view, and a long press clears.
     */
    @Test
    public void digitEntry() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TimerView view = new TimerView(context, null);
        assertEquals("000", digits(view));

        view.setValue(1);
        view.setValue(3);
        view.setValue(0);
        // Digits shift in from the right: 1, 3, 0 reads as 1 h 30 min, 5400 s.
        assertEquals("130", digits(view));
        assertEquals(5400, view.getTimeInSeconds());

        view.setValue(5);
        view.setValue(10);
        view.setValue(-1);
        // 5 pushes out the 1, leaving 3, 0, 5; 10 and −1 leave it unchanged, giving 3 h 5 min.
        assertEquals("305", digits(view));
        assertEquals(3 * 3600 + 5 * 60, view.getTimeInSeconds());

        view.findViewById(R.id.tl_clear_image_button).performClick();
        // Delete shifts right and brings in a zero: 305 becomes 030, 30 min, 1800 s.
        assertEquals("030", digits(view));
        assertEquals(1800, view.getTimeInSeconds());

        TimerView next = new TimerView(context, null);
        // A fresh view starts from the stored 030, and 7 shifts it to 307.
        assertEquals("030", digits(next));
        next.setValue(7);
        assertEquals("307", digits(next));

        // The clear button's long press is consumed, hence true, and zeroes all three digits.
        assertTrue(next.findViewById(R.id.tl_clear_image_button).performLongClick());
        assertEquals("000", digits(next));
        assertEquals(0, next.getTimeInSeconds());
        // A long click reported for the TimerView itself, not its clear button, returns false.
        assertFalse(next.onLongClick(next));
    }

    private static String digits(TimerView view) {
        return "" + ((TextView) view.findViewById(R.id.tl_hours_text_view)).getText()
                + ((TextView) view.findViewById(R.id.tl_minuts_tenth_text_view)).getText()
                + ((TextView) view.findViewById(R.id.tl_minuts_text_view)).getText();
    }
}
