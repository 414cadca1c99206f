/*
 * Reads screen facts from the context's resources.
 */
package com.mivorio.dev623845.app739472;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device's screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isLargeScreen(final Context context) {
        // The mask keeps only the size bits; large and xlarge pass, as the size constants rise
        // from small to xlarge.
        final int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
