package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Asks the ad network for the screens' ads and holds the interstitial that Navigator shows.
 */
public final class AdLoader {

    /**
     * One interstitial for every screen, so a load the dashboard starts is the ad that Navigator
     * shows on the next screen change.
     */
    static final InterstitialHelperBase interstitial = new AdNetwork.Interstitial();

    private AdLoader() {
    }

    public static void loadBanner(final Activity activity, final LinearLayout container) {
        place(container, AdNetwork.requestBanner(activity));
    }

    public static void loadContentAd(final Activity activity, final LinearLayout container) {
        setupAdView(activity, container, AdConfig.AdSlot.CONTENT);
    }

    public static void setupAdView(final Activity activity, final LinearLayout container,
            final AdConfig.AdSlot slot) {
        place(container, AdNetwork.requestAd(activity, slot));
    }

    /** Puts the ad in the container, or hides the container when no ad came. */
    private static void place(final LinearLayout container, final View ad) {
        // Clearing first keeps an earlier ad from staying next to the new one, or in place of it,
        // when no ad came.
        container.removeAllViews();
        if (ad == null) {
            container.setVisibility(View.GONE);
        } else {
            container.addView(ad);
            container.setVisibility(View.VISIBLE);
        }
    }

    /** The dashboard opens a session: the interstitial for its first screen change loads now. */
    static void onDashboardCreated() {
        // Skipped while a load is running, so a second dashboard doesn't start another request for
        // the same ad.
        if (!interstitial.isLoading()) {
            interstitial.load();
        }
    }

    /**
     * An interstitial's flow has ended, shown or not. The next one loads when a screen asks for
     * it, not from here, so a network that keeps failing can't start a load loop.
     */
    static void onInterstitialFinished() {
    }
}
