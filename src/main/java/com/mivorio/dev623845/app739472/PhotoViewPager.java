package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** The page view in use; the viewer drops it when another page is selected. */
    View activeView;

    /**
     * Inflating from a layout uses the two-argument constructor below.
     */
    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
