package net.syrorio.universalradio.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.q.f_2;

/**
 * Each override only narrows the return type, so chained calls keep AppRequestOptions without
 * casts at the call site.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    @Override
    public <Y> AppRequestOptions b0(h_2<Y> option, Y value) {
        // The cast holds only while the superclass returns this or a clone of the same class.
        return (AppRequestOptions) super.b0(option, value);
    }

    @Override
    public AppRequestOptions c0(g_2 key) {
        return (AppRequestOptions) super.c0(key);
    }

    @Override
    public AppRequestOptions d0(float multiplier) {
        return (AppRequestOptions) super.d0(multiplier);
    }

    @Override
    public AppRequestOptions e0(boolean flag) {
        return (AppRequestOptions) super.e0(flag);
    }

    @Override
    public AppRequestOptions f0(int value) {
        return (AppRequestOptions) super.f0(value);
    }

    @Override
    public AppRequestOptions g0(m_2<Bitmap> transformation) {
        return (AppRequestOptions) super.g0(transformation);
    }

    @Override
    public AppRequestOptions k0(boolean flag) {
        return (AppRequestOptions) super.k0(flag);
    }

    @Override
    public AppRequestOptions b(com.bumptech.glide.q.a<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions f(Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @Override
    public AppRequestOptions g(j_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public AppRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public AppRequestOptions l(DecodeFormat format) {
        return (AppRequestOptions) super.l(format);
    }

    @Override
    public AppRequestOptions S() {
        // The superclass result is discarded and this is returned, so the call always changes and
        // returns this instance.
        super.S();
        return this;
    }

    @Override
    public AppRequestOptions T(int width, int height) {
        return (AppRequestOptions) super.T(width, height);
    }

    @Override
    public AppRequestOptions U(int resourceId) {
        return (AppRequestOptions) super.U(resourceId);
    }

    @Override
    public AppRequestOptions V(com.bumptech.glide.g_2 priority) {
        return (AppRequestOptions) super.V(priority);
    }
}
