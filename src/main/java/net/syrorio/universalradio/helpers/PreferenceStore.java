/*
 * Typed read and write wrapper over the private SharedPreferences file "prefAppSettings". Every
 * instance opens the same file, so separately created stores see the same values.
 */
package net.syrorio.universalradio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import net.syrorio.universalradio.config.ApiModule;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PreferenceStore implements ApiModule {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("prefAppSettings", Context.MODE_PRIVATE);
    }

    // A missing key reads as false.
    public boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    // A missing key reads as 0, the same as a stored 0.
    public int readInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long readLong(String key) {
        return prefs.getLong(key, 0);
    }

    // Returns defaultValue when the key is absent.
    public String readString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // apply updates the in-memory values at once and writes to disk in the background, so a read
    // right afterward sees the new value.
    public void writeInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void writeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void writeString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void writeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
