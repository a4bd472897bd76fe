package net.syrorio.universalradio;

/**
 * Implemented by the screens that RadioService reports to: each call carries a text for the
 * screen and the playback state at the time.
 */
public interface DataSource {
    void loadData(String details, PlaybackState state);

    void saveData(String details, PlaybackState state);

    void updateData(String details, PlaybackState state);

    void addListener(PlaybackState state);

    void removeListener(PlaybackState state);
}
