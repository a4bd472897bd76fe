package net.obbevel.radio.activity.timer;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import net.obbevel.radio.R;
import net.obbevel.radio.activity.BaseRadioActivity;
import net.syrorio.universalradio.CountdownTimer;

/**
 * Sleep-timer screen. It shows the keypad, or the countdown while the service's timer runs: start
 * arms the service's timer, stop ends it, and the countdown follows the service's ticks.
 */
public class TimerActivity extends BaseRadioActivity implements CountdownTimer.TickListener {

    CountdownFragment countdownFragment;

    /**
     * Not the activity itself: TimerCallback.onStop would clash with the activity's onStop.
     */
    final TimerCallback timerCallback = new TimerCallback() {
        @Override
        public void onStart(long seconds) {
            showCountdown(seconds);
            radioService.playAt(seconds * 1000);
        }

        @Override
        public void onStop() {
            // The service's timer reports the stop back through onTimerStop.
            radioService.releaseSessionHandle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindRadioService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        super.onServiceConnected(componentName, iBinder);
        radioService.setTimerListener(this);
        if (radioService.isSessionActive())
            showCountdown(radioService.getRemainingTime() / 1000);
        else
            showSetting();
    }

    @Override
    public void onTimerStart(long seconds) {
    }

    @Override
    public void onTick(long seconds) {
        if (countdownFragment != null)
            countdownFragment.updateTime(seconds);
    }

    /**
     * Called when the countdown is stopped or runs out: the keypad comes back.
     */
    @Override
    public void onTimerStop(long seconds) {
        showSetting();
    }

    private void showSetting() {
        countdownFragment = null;
        TimerSettingFragment fragment = TimerSettingFragment.newInstance();
        fragment.setListener(timerCallback);
        showFragment(fragment);
    }

    private void showCountdown(long seconds) {
        countdownFragment = CountdownFragment.newInstance();
        countdownFragment.setSeconds(seconds);
        countdownFragment.setListener(timerCallback);
        showFragment(countdownFragment);
    }

    /**
     * Committed at once, so the countdown's views exist before the first tick; state loss is
     * allowed because ticks and stops may arrive while the screen is in the background.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
