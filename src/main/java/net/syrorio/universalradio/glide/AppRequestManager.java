package net.syrorio.universalradio.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.n.h_2;
import com.bumptech.glide.n.m_2;
import com.bumptech.glide.q.f_2;

/**
 * Request manager that hands out AppRequestBuilder instances and keeps its stored options typed as
 * AppRequestOptions.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, h_2 lifecycle, m_2 requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    protected void s(f_2 requestOptions) {
        // Options of any other type are copied into a new AppRequestOptions, so the stored options
        // are always that subclass.
        if (requestOptions instanceof AppRequestOptions) {
            super.s(requestOptions);
        } else {
            super.s(new AppRequestOptions().b(requestOptions));
        }
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass){
        return new AppRequestBuilder<>(h, this, resourceClass, i);
    }

    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }
}
