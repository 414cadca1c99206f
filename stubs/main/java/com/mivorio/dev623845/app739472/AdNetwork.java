/*
 * Stand-in for the ad network, which is not rebuilt here. It has no ad to give: a banner or
 * content ad request gives nothing, and its interstitial fails to load, so whatever waits for the
 * interstitial runs at once.
 */
package com.mivorio.dev623845.app739472;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class AdNetwork {

    private AdNetwork() {
    }

    static View requestBanner(final Context context) {
        return null;
    }

    static View requestAd(final Context context, final AdConfig.AdSlot slot) {
        return null;
    }

    static final class Interstitial extends InterstitialHelperBase {

        @Override
        protected boolean canShow() {
            return false;
        }

        @Override
        protected boolean canShowIn(final Activity activity) {
            return false;
        }

        @Override
        protected void load() {
            onLoadFailed();
        }

        @Override
        protected boolean tryLoad() {
            load();
            return false;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected int getState() {
            return AdState.RUN_AFTER_LOAD;
        }
    }
}
