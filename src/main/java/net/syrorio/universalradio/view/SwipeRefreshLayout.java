package net.syrorio.universalradio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The splash screen's loading indicator; androidx's SwipeRefreshLayout does the work.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
