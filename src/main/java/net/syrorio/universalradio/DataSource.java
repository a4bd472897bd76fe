package net.syrorio.universalradio;

/**
 * Implemented by the screens that RadioService reports to: each call carries a text for the
 * screen and the playback state at the time.
 */
public interface DataSource {
    void onInfoUpdated(String details, PlaybackState state);

    void onError(String details, PlaybackState state);

    void onStopped(String details, PlaybackState state);

    void onPlayerReady(PlaybackState state);

    void onConnecting(PlaybackState state);
}
