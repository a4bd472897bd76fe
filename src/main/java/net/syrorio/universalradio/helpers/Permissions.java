/*
 * Static runtime-permission state shared across the app, plus the permissions it asks for.
 */
package net.syrorio.universalradio.helpers;

import android.Manifest;

public class Permissions {
    /**
     * These flags are plain mutable statics with no synchronization; they start false each time
     * the process starts.
     */
    public static boolean permissionsRequested;
    public static boolean permissionsDenied;
    public static boolean rationaleShown;

    public static String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE};
}
