package net.syrorio.universalradio.helpers;

import android.util.Log;

/**
 * Writes tag and message to the Android log at the level each name gives; log writes verbose.
 */
public class AppLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
