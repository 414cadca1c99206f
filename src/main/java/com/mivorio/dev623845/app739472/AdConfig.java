package com.mivorio.dev623845.app739472;

/**
 * Where ads go in the app's screens.
 */
public final class AdConfig {

    /**
     * The positions setupAdView can ask for; CONTENT is the only one.
     */
    public enum AdSlot {
        CONTENT
    }

    private AdConfig() {
    }
}
