/*
 * Glide app module that sets PREFER_RGB_565 as the default decode format. It registers no custom
 * components and turns manifest parsing off.
 */
package net.syrorio.universalradio.glide;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.app.ActivityManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.BaseRequestOptions;

public class GlideAppModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        RequestOptions requestOptions;
        if (activityManager != null) {
            BaseRequestOptions<RequestOptions> baseOptions = new RequestOptions();
            ActivityManagerCompat.isLowRamDevice(activityManager);
            // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, so it halves
            // bitmap memory for images without transparency.
            requestOptions = baseOptions
                    .format(DecodeFormat.PREFER_RGB_565);
        } else {
            requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565);
        }
        // These default options are what request managers start from before per-request options
        // are added.
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // register your components here
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older-style module entries,
        // so this module is the one applied.
        return false;
    }
}
