/*
 * Callback that receives a bitmap once it has been loaded.
 */
package net.syrorio.universalradio.helpers;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
