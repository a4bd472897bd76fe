package net.syrorio.universalradio.helpers.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Blinks a status label, e.g. the connecting text, until reset.
 */
public class StatusAnimator {
    private TextView view;

    /**
     * Shows text in view and fades it in and out until reset. listener may be null.
     */
    public void show(TextView view, String text, Animation.AnimationListener listener) {
        this.view = view;
        view.setText(text);
        AlphaAnimation blink = new AlphaAnimation(1.0f, 0.2f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setAnimationListener(listener);
        view.startAnimation(blink);
    }

    /**
     * Stops the blinking; the text stays. Does nothing before the first show.
     */
    public void reset() {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
