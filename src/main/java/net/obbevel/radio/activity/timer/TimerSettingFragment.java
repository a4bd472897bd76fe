/*
 * Lets the user type a duration on a keypad and start the timer with it. Each key press is passed
 * to the TimerView, and the start button reads the total seconds from it. A non-zero total goes to
 * the TimerCallback listener's onStart. Views are found in onCreateView, and listeners are
 * attached in onViewCreated.
 */
package net.obbevel.radio.activity.timer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.ui.fragment.BaseFragment;
import net.syrorio.universalradio.view.KeyboardView;
import net.syrorio.universalradio.view.TimerView;
import net.obbevel.radio.R;

public class TimerSettingFragment extends BaseFragment implements KeyboardView.OnKeyboardClickListener, View.OnClickListener {

    TimerView timerView;
    KeyboardView keyboard;
    ImageButton startButton;
    TimerCallback listener;

    public static TimerSettingFragment newInstance() {
        return new TimerSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_timer, container, false);

        keyboard = rootView.findViewById(R.id.st_keyboard_view);
        timerView = rootView.findViewById(R.id.st_timer_view);
        startButton = rootView.findViewById(R.id.st_start_image_button);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        long timeInSeconds = timerView.getTimeInSeconds();
        // A zero duration is ignored, so onStart is never called with zero.
        if (timeInSeconds == 0) {
            return;
        }

        // Without a listener, a valid duration is read but not used.
        if (listener != null) {
            listener.onStart(timerView.getTimeInSeconds());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views already exist here because onCreateView looked them up.
        startButton.setOnClickListener(this);
        keyboard.setOnKeyboardClickListener(this);
    }

    @Override
    public void onKeyboardClick(View v, int number) {
        // Each pressed digit goes straight to the TimerView, which builds the displayed time from
        // it.
        timerView.setValue(number);
    }

    public void setListener(TimerCallback listener) {
        this.listener = listener;
    }
}
