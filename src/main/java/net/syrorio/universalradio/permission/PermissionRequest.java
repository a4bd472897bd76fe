package net.syrorio.universalradio.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import net.syrorio.universalradio.helpers.DateHelper;
import net.syrorio.universalradio.helpers.PreferenceStore;

public class PermissionRequest {
    /**
     * Asks for all permissions in one request, code 111, whose answer MainActivity applies to every
     * permission flag. With rememberToday, today's key is stored as LAST_LAUNCH_DATE, so
     * MainActivity asks at most once a day.
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean rememberToday) {
        if (rememberToday) {
            new PreferenceStore(activity).writeString("LAST_LAUNCH_DATE", DateHelper.getTodayKey());
        }
        ActivityCompat.requestPermissions(activity, permissions, 111);
    }
}
