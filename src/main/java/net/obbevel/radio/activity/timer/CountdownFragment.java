/*
 * Displays a running countdown with a stop button and reports a stop request to its TimerCallback
 * listener. setSeconds can set the value before the view exists, and onViewCreated shows it. Each
 * later updateTime call switches between the plain and the spaced time format.
 */
package net.obbevel.radio.activity.timer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.fragment.BaseFragment;
import net.syrorio.universalradio.helpers.TimeFormatter;
import net.obbevel.radio.R;

public class CountdownFragment extends BaseFragment implements View.OnClickListener {

    long seconds = 0;
    ImageButton stopButton;
    TextView timeText;

    boolean alternateFormat;

    TimerCallback listener;

    public static CountdownFragment newInstance() {
        return new CountdownFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stopButton = view.findViewById(R.id.ft_stop_image_button);
        timeText = view.findViewById(R.id.ft_time_text_view);

        stopButton.setOnClickListener(this);

        // Shows whatever setSeconds stored before the view was created, or zero.
        timeText.setText(TimeFormatter.formatTime(seconds));
        alternateFormat = false;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, pressing stop does nothing.
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Requires the view to exist, because timeText is set in onViewCreated.
     */
    public void updateTime(long seconds) {
        this.seconds = seconds;
        // The first update after onViewCreated uses the spaced format because the flag starts
        // false, the second uses the plain format, and so on in turn.
        timeText.setText(
                alternateFormat? TimeFormatter.formatTime(seconds) : TimeFormatter.formatTimeSpaced(seconds)
        );
        alternateFormat = !alternateFormat;
    }

    public void setListener(TimerCallback listener) {
        this.listener = listener;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }
}
