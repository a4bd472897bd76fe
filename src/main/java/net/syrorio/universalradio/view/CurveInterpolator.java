package net.syrorio.universalradio.view;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The easing curve of the ripple: it starts slowly, speeds up and settles gently.
 */
final class CurveInterpolator {
    private static final Interpolator instance = new FastOutSlowInInterpolator();

    static Interpolator getInstance() {
        return instance;
    }
}
