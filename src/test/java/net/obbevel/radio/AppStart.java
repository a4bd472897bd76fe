package net.obbevel.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: Robolectric hosts the app as Android would. It starts the station
 * stand-in, launches the manifest's launcher activity, follows the splash to the screen it opens
 * and prints what each shows, with the dialogs shown over it. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startStation();
        try {
            Host.bindRadioService();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            print(splash);
            Intent[] next = new Intent[1];
            Host.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
            if (next[0] == null) {
                System.out.println("The splash did not open another screen within 15 s.");
                return;
            }
            Activity main = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            // Long enough for the update dialog, which follows the store check by 2.5 s.
            Host.runUntil(() -> false, 3000);
            print(main);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== Dialog");
                    print(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            Host.stopStation();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        else if (view.getContentDescription() != null)
            System.out.println("[" + view.getContentDescription() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
