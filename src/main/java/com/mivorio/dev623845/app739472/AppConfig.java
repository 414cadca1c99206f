package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The app's configuration, from its resources.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getConfigValue(final Context context) {
        // Throws Resources.NotFoundException when app_config_value has no value for the current
        // configuration.
        return context.getResources().getInteger(R.integer.app_config_value);
    }

    /**
     * Handles the items of dashboard_options_menu. That menu holds none of its own, so every item
     * is left to the caller.
     */
    public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
        // False leaves the item to the activity's default handling.
        return false;
    }
}
