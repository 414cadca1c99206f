/*
 * Wraps each screen start in a Runnable handed to the shared interstitial, whose AdState decides
 * whether it runs now, after loading or on dismissal.
 */
package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens behind the interstitial.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        AdLoader.interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
