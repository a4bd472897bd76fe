// Stand-in for Fabric, which starts the crash-reporting kits: it records that it was started and
// with which kits; there is no crash-reporting server here.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static List<Object> kits;

    /** Starts the kits. */
    public static void with(Context context, Object... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}
