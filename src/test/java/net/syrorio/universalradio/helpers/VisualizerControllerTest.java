/*
 * Checks how VisualizerController's FftDataListener turns captured FFT bytes into the magnitudes
 * it hands to the view. A VisualizerView subclass stores each setFftData argument in a one-slot
 * array, and the listener, an inner class, is made through a controller instance.
 */
package net.syrorio.universalradio.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import net.syrorio.universalradio.view.VisualizerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisualizerControllerTest {

    /**
     * FFT pairs fold into byte magnitudes, input is capped at 256 bytes, and fewer than 4 bytes
     * clear the view's data.
     */
    @Test
    public void foldsFftIntoMagnitudes() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous subclass pass its argument out, since captured
        // locals must be effectively final.
        byte[][] shown = new byte[1][];
        VisualizerView view = new VisualizerView(context, null) {
            @Override
            public void setFftData(byte[] fftData) {
                shown[0] = fftData;
            }
        };
        VisualizerController controller = new VisualizerController(context, view, new TextView(context));
        VisualizerController.FftDataListener listener = controller.new FftDataListener();

        // Pairs (3,4) and (-6,8) give 5 and 10; 300 bytes are read as 256, and -128,-128 gives 181,
        // whose byte is -75.
        byte[] fft = new byte[300];
        fft[2] = 3;
        fft[3] = 4;
        fft[4] = -6;
        fft[5] = 8;
        fft[254] = -128;
        fft[255] = -128;
        fft[256] = 100;
        listener.onFftDataCapture(null, fft, 0);
        // 256 bytes read give 129 entries.
        assertEquals(129, shown[0].length);
        // Bytes 2 and 3 form the first pair: sqrt(3²+4²) = 5, at index 1.
        assertEquals(5, shown[0][1]);
        assertEquals(10, shown[0][2]);
        // Bytes 254 and 255 form pair 127: sqrt(128²+128²) ≈ 181.02, truncated to 181, which as a
        // byte is 181 − 256 = −75.
        assertEquals(-75, shown[0][127]);

        listener.onFftDataCapture(null, new byte[]{0, 0, 3, 4}, 0);
        // Four bytes give three entries, the pair at bytes 2 and 3 in the middle.
        assertArrayEquals(new byte[]{0, 5, 0}, shown[0]);
        listener.onFftDataCapture(null, new byte[]{0, 0, 3}, 0);
        assertNull(shown[0]);
    }
}
