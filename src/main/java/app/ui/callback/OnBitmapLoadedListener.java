/*
 * Callback that receives a bitmap once an image load finishes.
 */
package app.ui.callback;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
