/*
 * Hands each of Glide's setup hooks to one GlideAppModule made in the constructor, so that module
 * alone decides the options, the registered components and whether manifests are parsed. It
 * excludes no module classes. It gives Glide a factory whose build call returns an
 * AppRequestManager for whatever lifecycle, tree node and context Glide passes in.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import net.syrorio.universalradio.glide.AppRequestManager;
import net.syrorio.universalradio.glide.GlideAppModule;

/**
 * Glide looks this class up by name when it starts: it applies the app's GlideAppModule and has
 * every request manager built as an AppRequestManager, which GlideHelper casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideAppModule appGlideModule;

    /**
     * The context is not used here; the module gets a context on each later call instead.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideAppModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new stateless factory is made on each call; it passes Glide's four arguments straight
        // to AppRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle,
                    RequestManagerTreeNode treeNode, Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
