package net.syrorio.universalradio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the dialog layout; it draws as a plain TextView.
 */
public class PfontTextView extends TextView {
    public PfontTextView(Context context) {
        super(context);
    }

    public PfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
