package net.syrorio.universalradio.helpers;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowHelper {
    /**
     * The window must draw the system bar backgrounds itself for the color to show.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
