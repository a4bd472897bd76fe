package app.ui.callback;

import android.view.View;

/**
 * Called with the clicked item's position and the view that was tapped.
 */
public interface OnItemClickListener {
    public abstract void onItemClick(int position, View v);
}
