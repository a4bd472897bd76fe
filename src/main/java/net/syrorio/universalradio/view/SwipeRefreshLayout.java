/*
 * Feeds a RippleHelper from the container's own calls: the colour scheme gives it four colours,
 * setRefreshing starts or ends its animation, each layout sets its bounds, and draw paints it
 * after the container's content.
 */
package net.syrorio.universalradio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * The splash screen's loading indicator: androidx's SwipeRefreshLayout, with RippleHelper's
 * four-colour bar drawn along its top while it refreshes.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    private final RippleHelper ripple = new RippleHelper(this);
    /**
     * Four density-independent pixels as whole pixels; at density 2.0 that is 8, and the cast
     * drops any fraction.
     */
    private final int barHeight = (int) (4 * getResources().getDisplayMetrics().density);

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own draw pass by default; clearing this flag lets the bar painted
        // in draw() appear.
        setWillNotDraw(false);
    }

    @Override
    public void setColorSchemeResources(int... colorResIds) {
        super.setColorSchemeResources(colorResIds);
        Context context = getContext();
        // Needs at least four ids, since indexes 0 to 3 are read; ids past the fourth reach only
        // the spinner.
        ripple.setColors(ContextCompat.getColor(context, colorResIds[0]), ContextCompat.getColor(context, colorResIds[1]),
                ContextCompat.getColor(context, colorResIds[2]), ContextCompat.getColor(context, colorResIds[3]));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing)
            ripple.startAnimation();
        else
            ripple.endAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ripple.setBounds(0, 0, getWidth(), barHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        ripple.draw(canvas);
    }
}
