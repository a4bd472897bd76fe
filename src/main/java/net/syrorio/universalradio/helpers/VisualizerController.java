/*
 * Connects an Android Visualizer to an audio session and feeds FFT magnitudes into a
 * VisualizerView. While it runs, the view is shown and the status text hidden; reset releases the
 * Visualizer, clears the view and swaps visibility back. start reuses or rebuilds the Visualizer
 * depending on whether the session id matches the stored one. Each FFT callback reduces the
 * capture to at most 129 magnitude bytes before passing them to the view.
 */
package net.syrorio.universalradio.helpers;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.widget.TextView;

import net.syrorio.universalradio.view.VisualizerView;

public class VisualizerController {

    TextView statusText;
    VisualizerView visualizerView;
    private FftDataListener listener;
    /**
     * A value of 0 means no session is attached. reset also sets it back to 0.
     */
    private int audioSession = 0;
    private Visualizer visualizer;

    public VisualizerController(Context context, VisualizerView visualizerView, TextView statusText) {
        this.visualizerView = visualizerView;
        this.statusText=statusText;
        listener = new FftDataListener();
    }
    @SuppressWarnings("AccessStaticViaInstance")
    public void start(int audioSessionId) {
        visualizerView.setVisibility(VISIBLE);
        statusText.setVisibility(GONE);

        if (audioSessionId == 0) return;
        if (audioSessionId == this.audioSession) {
            if(visualizer != null && !visualizer.getEnabled()){
                visualizer.setEnabled(true);
                return;
            }

            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }

            try {
                visualizer = new Visualizer(audioSessionId);
                // The Visualizer is disabled while it is configured, because the capture size can
                // only be changed while capture is off.
                visualizer.setEnabled(false);
                visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                // Uses the largest capture size the device allows.
                visualizer.setCaptureSize(visualizer.getCaptureSizeRange()[1] / 1);
                // Requests FFT data only, with no waveform, at half the maximum capture rate.
                visualizer.setDataCaptureListener(this.listener, visualizer.getMaxCaptureRate() / 2, false, true);
                visualizer.setEnabled(true);
            } catch (Exception e) {
                reset();
                AppLog.log("Error", "initializing visualizer" + VisualizerController.class.getName() + " \n Exception : " + e.getMessage());
            }
        }else{

            this.audioSession = audioSessionId;

            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }

            try {
                visualizer = new Visualizer(audioSessionId);
                visualizer.setEnabled(false);
                visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                visualizer.setCaptureSize(visualizer.getCaptureSizeRange()[1] / 1);
                visualizer.setDataCaptureListener(this.listener, visualizer.getMaxCaptureRate() / 2, false, true);
                visualizer.setEnabled(true);
            } catch (Exception e) {
                reset();
                AppLog.log("Error", "initializing visualizer" + VisualizerController.class.getName() + " \n Exception : " + e.getMessage());
            }
        }
    }
    /**
     * Safe to call repeatedly: the Visualizer is released only if it exists.
     */
    public void reset() {
        if(visualizer != null) {
            visualizer.release();
            visualizer = null;
        }

        audioSession =0;
        visualizerView.setFftData(null);
        visualizerView.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
    }

    /**
     * Ignores waveform callbacks and converts each FFT capture into byte magnitudes for the view.
     */
    class FftDataListener implements Visualizer.OnDataCaptureListener{


        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

        }

        /**
         * The capture is read as interleaved real and imaginary pairs starting at index 2, with
         * fft[1] used as slot 0. The input is capped at 256 bytes, so N=256 gives 129 slots. The
         * loop fills slots 1 to 127 from n=2 to 254, and slot 128 stays 0.
         */
        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

            int N  = fft.length;
            if(N > 256)
                N = 256;

            final int N2 = N / 2;
            byte[] newFft = new byte[N2 + 1];
            byte mag;

            newFft[0] = (byte) Math.abs(fft[1]);

            int m = 1;
            for (int n = 2; n < N - 1; n += 2, ++m) {
                // The hypot result is cast to byte before it is stored.
                mag = (byte) Math.hypot(fft[n], fft[n + 1]);
                newFft[m] = mag;
            }

            // A capture shorter than 4 bytes yields at most 2 slots and clears the view instead.
            if(newFft.length > 2)
                visualizerView.setFftData(newFft);
            else
                visualizerView.setFftData(null);
        }
    }
}
