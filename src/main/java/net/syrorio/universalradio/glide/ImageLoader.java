/*
 * Loads a URL as a Bitmap through the app's Glide types and passes the result to a callback. On
 * failure it shows the error drawable in the given view.
 */
package net.syrorio.universalradio.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ui.callback.OnBitmapLoadedListener;

public class ImageLoader {

    public static void loadImage(final Context context, String url,
                                 final ImageView imageView, int placeholderRes,
                                 int errorRes, final OnBitmapLoadedListener listener) {
        final Uri uri = Uri.parse(url.trim().replaceAll(" ", ""));
        // A high priority and a 3.6 second timeout apply to this request, with the given
        // placeholder and error resources.
        final RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .timeout(3600)
                .error(errorRes)
                .placeholder(placeholderRes);

        // asBitmap returns AppRequestBuilder, which is what makes loadUri reachable; apply then
        // adds the options above to that builder.
        GlideHelper.getRequestManager(context).asBitmap().loadUri(uri).apply(options).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // On success the bitmap goes only to the listener and the view is not touched
                // here, so the listener has to place the image itself.
                listener.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The error drawable is the one built from errorRes in the options above.
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }
}
