package net.syrorio.universalradio.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * Asks for audio focus when playback starts, gives it back when the player is released, and turns
 * focus changes into player calls.
 */
public class AudioHelper {

    private final AudioManager audioManager;
    private PlayerConfig config;
    private AudioFocusRequest focusRequest;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A loss stops playback, a short loss pauses it, a loss that allows ducking lowers the volume,
     * and a gain restores the full volume and plays.
     */
    public AudioManager.OnAudioFocusChangeListener createListener(final PlayerCallbacks player) {
        return new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        player.setVolume(1.0f);
                        player.play();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        player.setVolume(0.2f);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        player.pausePlayer();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        player.stop();
                        break;
                }
            }
        };
    }

    /**
     * From API 26 the request carries the config's attributes and flags; before that only its
     * stream type and focus gain.
     */
    public void requestFocus(PlayerConfig config) {
        this.config = config;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(config.focusGain)
                    .setAudioAttributes((AudioAttributes) config.audioAttributes.unwrap())
                    .setOnAudioFocusChangeListener(config.listener)
                    .setWillPauseWhenDucked(config.pauseWhenDucked)
                    .setAcceptsDelayedFocusGain(config.acceptsDelayedFocusGain)
                    .build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(config.listener, config.streamType, config.focusGain);
        }
    }

    /**
     * Gives back the focus of the last request, so no focus change reaches a released player.
     */
    public void abandonFocus() {
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else if (config != null) {
            audioManager.abandonAudioFocus(config.listener);
        }
    }
}
