package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * What the device lets the app do.
 */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /** A chooser to share the app: its name and store link as text. */
    public static Intent createShareIntent(final Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                appName + " " + activity.getString(R.string.store_link, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }

    /** True when the platform does not support or does not allow setting a wallpaper. */
    public static boolean isWallpaperDisabled() {
        // Uses the application, so it needs no activity; getInstance is null before
        // MivorioApplication.onCreate.
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Either check failing disables it: no wallpaper support, or a policy that forbids setting
        // one.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
