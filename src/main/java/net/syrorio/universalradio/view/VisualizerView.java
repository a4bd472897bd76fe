package net.syrorio.universalradio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one bar per FFT magnitude, rising from the bottom edge. The bytes are read unsigned, so a
 * magnitude of 255 fills the height.
 */
public class VisualizerView extends View {
    private final Paint paint = new Paint();
    private byte[] fftData;
    private float rectWidth;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    /**
     * null clears the bars.
     */
    public void setFftData(byte[] fftData) {
        this.fftData = fftData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fftData == null) return;
        float step = (float) getWidth() / fftData.length;
        int height = getHeight();
        for (int i = 0; i < fftData.length; i++) {
            float barHeight = (fftData[i] & 0xFF) * height / 255f;
            canvas.drawRect(i * step, height - barHeight, i * step + rectWidth, height, paint);
        }
    }
}
