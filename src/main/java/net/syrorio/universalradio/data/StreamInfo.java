/*
 * Gives the current stream's logo, name and URL, taking values from PreferenceStore first and
 * using RemoteConfigStore values as the defaults. It also keeps a stored time key. As with
 * RemoteConfigStore, one lazily created instance is shared.
 */
package net.syrorio.universalradio.data;

import android.content.Context;

import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.PreferenceStore;

public class StreamInfo implements ApiModule {

    private static StreamInfo instance;
    private PreferenceStore prefs;
    private RemoteConfigStore config;

    public StreamInfo(Context context) {
        prefs = new PreferenceStore(context);
        // Goes through the shared RemoteConfigStore, so both classes read the same remote config
        // file.
        config = RemoteConfigStore.getInstance(context);
    }

    public static StreamInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StreamInfo(context);
        }
        return instance;
    }

    public String getStreamLogo() {
        // Java evaluates the default argument before the call, so RemoteConfigStore is read on
        // every call, even when PreferenceStore already holds the key.
        return prefs.readString("streamLogo", config.getStreamLogo());
    }

    public String getStreamName() {
        return prefs.readString("streamName", config.getStreamName());
    }

    public String getStreamUrl() {
        return prefs.readString("streamUrl", config.getStreamUrl());
    }

    public long getTimeKey() {
        return prefs.readLong("timeKey");
    }

    /**
     * Stores the value under the same key that getTimeKey reads.
     */
    public void setTimeKey(long timeKey) {
        prefs.writeLong("timeKey",timeKey);
    }
}
