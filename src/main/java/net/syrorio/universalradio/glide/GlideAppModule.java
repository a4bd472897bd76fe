package net.syrorio.universalradio.glide;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.app.ActivityManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.q.f_2;

/**
 * Configures the app-wide defaults that every Glide request starts from.
 */
public class GlideAppModule extends com.bumptech.glide.o.a {

    @Override
    public void b(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        com.bumptech.glide.q.a requestOptions;
        // Both branches end with the same PREFER_RGB_565 options, so a null ActivityManager
        // changes nothing here.
        if (activityManager != null) {
            com.bumptech.glide.q.a<f_2> baseOptions = new f_2();
            ActivityManagerCompat.isLowRamDevice(activityManager);
            requestOptions = baseOptions
                    .l(DecodeFormat.PREFER_RGB_565);
        } else {
            requestOptions = new f_2()
                    .l(DecodeFormat.PREFER_RGB_565);
        }
        // The cast holds because requestOptions is always built from new f_2() in either branch.
        builder.c((f_2) requestOptions);
    }

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // register your components here
    }

    @Override
    public boolean c() {
        return false;
    }
}
