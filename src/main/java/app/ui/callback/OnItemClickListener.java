/*
 * Callback that reports the adapter position and the clicked view of a row.
 */
package app.ui.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
