package com.mivorio.dev623845.app739472;

/**
 * Playback states reported by an audio service; this app has none, so nothing sends them.
 */
public final class AudioEvents {

    /**
     * valueOf needs these names exactly as spelled, capitals included.
     */
    public enum PlaybackState {
        Preparing, Stopped, Paused, Playing
    }

    private AudioEvents() {
    }
}
