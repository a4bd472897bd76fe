package net.syrorio.universalradio;

/**
 * The states RadioService goes through; the screens read them to pick what to show.
 */
public enum PlaybackState {
    DEFAULT,
    CONNECTING,
    PLAY,
    PAUSE,
    STOP,
    RESUMING;

    /**
     * True when this is the given state.
     */
    public boolean matches(PlaybackState state) {
        return this == state;
    }
}
