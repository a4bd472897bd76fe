package net.syrorio.universalradio;

import android.os.Handler;
import android.os.Looper;

/**
 * The sleep-timer countdown, one for the whole app. It holds the remaining time in milliseconds
 * and counts it down once a second on the main looper; at zero it stops and calls the finish
 * listener. The tick listener gets the remaining time in whole seconds, the unit TimeFormatter
 * shows.
 */
public class CountdownTimer {

    private static CountdownTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private boolean running;
    private TickListener tickListener;
    private FinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= 1000;
            if (remaining <= 0) {
                remaining = 0;
                stop();
                if (finishListener != null)
                    finishListener.onFinish();
                return;
            }
            if (tickListener != null)
                tickListener.onTick(remaining / 1000);
            handler.postDelayed(this, 1000);
        }
    };

    public static CountdownTimer getInstance() {
        if (instance == null)
            instance = new CountdownTimer();
        return instance;
    }

    public void setRemaining(long milliSeconds) {
        this.remaining = milliSeconds;
    }

    /**
     * Starts counting from the remaining time; a running countdown starts over from it.
     */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        if (tickListener != null)
            tickListener.onTimerStart(remaining / 1000);
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops counting and clears the remaining time; the tick listener gets what was left.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
        long left = remaining;
        remaining = 0;
        if (tickListener != null)
            tickListener.onTimerStop(left / 1000);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The remaining time in milliseconds, 0 when no countdown runs.
     */
    public long getRemaining() {
        return remaining;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Each call carries the remaining time in seconds.
     */
    public interface TickListener {
        void onTimerStart(long seconds);

        void onTick(long seconds);

        void onTimerStop(long seconds);
    }

    public interface FinishListener {
        void onFinish();
    }
}
