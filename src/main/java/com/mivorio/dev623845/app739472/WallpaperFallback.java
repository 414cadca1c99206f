package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes an ATTACH_DATA "set as" request.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** The platform version alone decides between the chooser and writing the wallpaper directly. */
    public static boolean forceChooser() {
        return false;
    }

    public static boolean isAvailable() {
        // A device may have no activity for ACTION_SET_WALLPAPER; checking first lets callers
        // avoid ActivityNotFoundException in start().
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void start(final Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
