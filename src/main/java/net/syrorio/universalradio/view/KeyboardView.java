package net.syrorio.universalradio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Digit keypad laid out like a phone's: 1 to 9 in three rows, 0 in the middle of the fourth. A tap
 * passes the key and its digit to the listener.
 */
public class KeyboardView extends GridLayout implements View.OnClickListener {
    private OnKeyboardClickListener listener;

    public interface OnKeyboardClickListener {
        void onKeyboardClick(View v, int number);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int key = 1; key <= 10; key++) {
            Button button = new Button(context);
            button.setText(String.valueOf(key % 10));
            button.setTag(key % 10);
            button.setOnClickListener(this);
            LayoutParams params = new LayoutParams();
            if (key == 10) params.columnSpec = spec(1);
            addView(button, params);
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onKeyboardClick(v, (Integer) v.getTag());
    }
}
