/*
 * Lazy singleton that starts an activity by class and can finish the caller.
 */
package net.syrorio.universalradio.helpers;

import android.app.Activity;
import android.content.Intent;

import net.syrorio.universalradio.config.ApiModule;

@SuppressWarnings({"unused", "Convert2Lambda"})
public class Navigator implements ApiModule {
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    // The current activity is finished only after the new one has been started, so the back stack
    // skips it when finishCurrent is true.
    public void navigateTo(Activity activity, Class<?> targetActivity, boolean finishCurrent) {
        Intent intent = new Intent(activity, targetActivity);
        activity.startActivity(intent);
        if (finishCurrent) activity.finish();
    }
}
