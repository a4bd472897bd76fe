package net.syrorio.universalradio.audio;

/**
 * The player calls that AudioHelper's focus listener makes; RadioService implements them.
 */
public interface PlayerCallbacks {
    void play();

    void stop();

    void pausePlayer();

    boolean isPlaying();

    void setVolume(float volume);
}
