package net.syrorio.universalradio.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.q.f_2;

import app.ui.callback.OnBitmapLoadedListener;

public class ImageLoader {

    public static void loadImage(final Context context, String url,
                                 final ImageView imageView, int placeholderHolder,
                                 int errorHolder, final OnBitmapLoadedListener listener) {
        // Removes every space, not just the ends; for example " a b.png " becomes "ab.png". A null
        // url throws before any request starts.
        final Uri uri = Uri.parse(url.trim().replaceAll(" ", ""));
        final f_2 options = new f_2()
                .V(g_2.HIGH)
                .f0(3600)
                .i(errorHolder)
                .U(placeholderHolder);

        // On success the bitmap goes only to the listener, so the listener must show it. On
        // failure the error drawable is set on imageView directly. A null listener fails only on
        // success.
        GlideHelper.getRequestManager(context).j().loadUri(uri).b(options).u0(new com.bumptech.glide.q.j.a<Bitmap>() {

            @Override
            public void b(Bitmap resource, com.bumptech.glide.q.k.b<? super Bitmap> transition) {
                listener.onBitmapLoaded(resource);
            }

            @Override
            public void g(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }
}
