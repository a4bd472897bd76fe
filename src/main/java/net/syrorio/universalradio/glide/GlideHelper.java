/*
 * Returns Glide's request manager for a context, cast to AppRequestManager, so callers get the
 * app's builder types.
 */
package net.syrorio.universalradio.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static AppRequestManager getRequestManager(Context context){
        return (AppRequestManager) Glide.with(context);
    }
}
