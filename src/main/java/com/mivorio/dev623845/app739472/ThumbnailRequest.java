package com.mivorio.dev623845.app739472;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for a photo. The view's tag names the photo it waits for; a view that has since
 * been given another photo is left alone.
 */
public final class ThumbnailRequest {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailRequest(final ImageView view, final String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onDrawableLoaded(final BitmapDrawable drawable) {
        // The tag is compared, not the view, because a reused view may now wait for another photo.
        // A null tag means the view is already filled.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
