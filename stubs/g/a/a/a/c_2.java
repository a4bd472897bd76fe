// Stand-in for Fabric, which starts the crash-reporting kits: it records that it was started and
// with which kits; there is no crash-reporting server here.
package g.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class c_2 {
    public static List<Object> kits;

    /** Starts the kits. */
    public static void x(Context context, Object... kits) {
        c_2.kits = Arrays.asList(kits);
    }
}
