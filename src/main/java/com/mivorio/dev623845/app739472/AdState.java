package com.mivorio.dev623845.app739472;

/**
 * When the action waiting for an interstitial runs: see InterstitialHelperBase.
 */
public final class AdState {

    /** The action runs as soon as it is handed over. */
    public static final int RUN_IMMEDIATELY = 0;
    /** The action runs once the ad has loaded, or at once when it can't load. */
    public static final int RUN_AFTER_LOAD = 1;
    /** The action runs when the shown ad is dismissed. */
    public static final int RUN_ON_DISMISS = 2;
    /** The action runs when the ad is dismissed or fails to load. */
    public static final int RUN_ON_DISMISS_OR_FAILURE = 3;

    /**
     * Only constants. Each is matched against what getState() returns, and the interstitial tests
     * cover all four with ads that load and ads that can't.
     */
    private AdState() {
    }
}
