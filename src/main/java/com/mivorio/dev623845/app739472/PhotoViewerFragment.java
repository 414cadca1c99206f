/*
 * Builds one viewer page from its argument Bundle: the title, the caption and its visibility, and
 * the photo, taken from CaptionStore at once when cached or later through a ThumbnailRequest.
 * setCaptionVisible writes the visibility back into the arguments, so pages the pager recreates
 * keep it.
 */
package com.mivorio.dev623845.app739472;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. Long-pressing the photo
 * opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * All page state lives in the arguments, which the FragmentManager keeps across recreation.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /** Null once the FragmentManager has restored the page; the app's store is taken then. */
    private CaptionStore captionStore;

    public static PhotoViewerFragment newInstance(final String path, final String title,
            final String caption, final boolean captionVisible, final CaptionStore captionStore) {
        final Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        // The store is not in the Bundle, so only a page made by newInstance has it.
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        final TextView caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(arguments.getString(CAPTION));
        caption.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getActivity());
        }
        final String path = arguments.getString(PATH);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag marks the path this view waits for; ThumbnailRequest sets the photo only while
        // the tag still equals it.
        photo.setTag(path);
        final BitmapDrawable drawable = captionStore.loadDrawable(path, new ThumbnailRequest(photo, path));
        // A cached photo comes back at once and no load starts, so the tag is cleared here rather
        // than by the request.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the caption, fading it when animate; a page made later starts that way. */
    public void setCaptionVisible(final boolean visible, final boolean animate) {
        // Written before the view check, so a page without a view yet still starts in the new
        // state when its view is made.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        final View view = getView();
        if (view == null) {
            return;
        }
        final View caption = view.findViewById(R.id.caption);
        caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Showing fades alpha from 0 to 1 and hiding from 1 to 0, over the platform's short
            // animation time.
            final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            caption.startAnimation(fade);
        }
    }
}
