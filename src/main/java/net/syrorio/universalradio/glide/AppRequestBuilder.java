package net.syrorio.universalradio.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.h_2;

/**
 * Narrows the return types of the builder chain so callers keep AppRequestBuilder through each
 * call, including loadUri.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only classes in this package, such as AppRequestManager, create
     * builders.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l0(com.bumptech.glide.q.e_2<TranscodeType> listener) {
        // Returns this rather than the superclass result, so the caller always keeps the same
        // builder instance.
        super.l0(listener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(com.bumptech.glide.q.a<?> options) {
        // These casts hold only while the superclass returns this or a clone of the same runtime
        // class.
        return (AppRequestBuilder<TranscodeType>) super.b(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(com.bumptech.glide.load.o.j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    /**
     * Uri-typed entry point for ImageLoader. It returns this, so the chain stays on this builder
     * even if y0 would return a different object.
     */
    public AppRequestBuilder<TranscodeType> loadUri(Uri uri) {
        super.y0(uri);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> z0(Object model) {
        super.z0(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> A0(String model) {
        super.A0(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> T(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.T(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> U(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.U(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> V(g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> b0(h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> c0(com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.c0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.d0(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.e0(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k0(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.k0(flag);
    }
}
