/*
 * Holds the settings for one audio focus request. They are built through the nested builder and
 * read field by field by AudioHelper in the same package. The builder takes the focus gain up
 * front; every other value is optional and keeps its Java default (null, 0 or false) until set.
 * build copies the builder's values at that moment, so later setter calls do not change a config
 * already built.
 */
package net.syrorio.universalradio.audio;

import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;

/**
 * How the player asks for audio focus: the focus gain, the listener for focus changes, the audio
 * attributes (API 26 and up) or the stream type (older systems), and the two request flags.
 */
public class PlayerConfig {
    /**
     * Package-private with no getters, so only code in this package, such as AudioHelper, reads
     * the values.
     */
    final int focusGain;
    final AudioManager.OnAudioFocusChangeListener listener;
    final AudioAttributesCompat audioAttributes;
    final int streamType;
    final boolean pauseWhenDucked;
    final boolean acceptsDelayedFocusGain;

    /**
     * Private, so a config can only come from PlayerConfigBuilder.build.
     */
    private PlayerConfig(PlayerConfigBuilder builder) {
        focusGain = builder.focusGain;
        listener = builder.listener;
        audioAttributes = builder.audioAttributes;
        streamType = builder.streamType;
        pauseWhenDucked = builder.pauseWhenDucked;
        acceptsDelayedFocusGain = builder.acceptsDelayedFocusGain;
    }

    public static class PlayerConfigBuilder {
        private final int focusGain;
        private AudioManager.OnAudioFocusChangeListener listener;
        private AudioAttributesCompat audioAttributes;
        private int streamType;
        private boolean pauseWhenDucked;
        private boolean acceptsDelayedFocusGain;

        public PlayerConfigBuilder(int focusGain) {
            this.focusGain = focusGain;
        }

        /**
         * Each setter returns the builder so calls can be chained; setting a value twice keeps the
         * last one.
         */
        public PlayerConfigBuilder setListener(AudioManager.OnAudioFocusChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public PlayerConfigBuilder setAudioAttributes(AudioAttributesCompat audioAttributes) {
            this.audioAttributes = audioAttributes;
            return this;
        }

        public PlayerConfigBuilder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public PlayerConfigBuilder setPauseWhenDucked(boolean pauseWhenDucked) {
            this.pauseWhenDucked = pauseWhenDucked;
            return this;
        }

        public PlayerConfigBuilder setAcceptsDelayedFocusGain(boolean acceptsDelayedFocusGain) {
            this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
