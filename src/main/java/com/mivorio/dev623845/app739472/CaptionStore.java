package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The photos of the gallery screens, loaded from the assets through Glide and kept once loaded.
 * One store per app.
 */
public final class CaptionStore {

    private static CaptionStore instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private CaptionStore(final Context context) {
        this.context = context;
    }

    public static CaptionStore getInstance(final Context context) {
        // The store keeps the application context, which outlives every screen, so neither the
        // cache nor its Glide requests keep an activity alive.
        final Context application = context.getApplicationContext();
        // A different application context, as in a new test application, gets a new store, and the
        // old cache goes with the old store.
        if (instance == null || instance.context != application) {
            instance = new CaptionStore(application);
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is loaded already. Otherwise returns null, loads it, and
     * hands it to the request when it is ready.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailRequest request) {
        // Nothing ever removes a loaded drawable, so the cache grows with every path loaded.
        final BitmapDrawable loaded = drawables.get(assetPath);
        if (loaded != null) {
            return loaded;
        }
        // Two calls for a path that is not loaded yet both start a load; the later result replaces
        // the earlier one in the cache.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap,
                            final GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Cached before the request is told, so asking again for the same path
                        // from the callback gets it at once.
                        drawables.put(assetPath, drawable);
                        request.onDrawableLoaded(drawable);
                    }
                });
        // Null means loading: the caller shows nothing until the request is called back.
        return null;
    }
}
