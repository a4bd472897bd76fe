package net.syrorio.universalradio.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import net.syrorio.universalradio.RadioService;

/**
 * App facts and the plain intents the screens send: share, store page, website, dial, mail, map.
 */
public class AppInfo {
    private static Context appContext;

    /**
     * Keeps the running application's context for the calls that take none. Android offers no
     * public call for it, so it is read from the framework's ActivityThread.
     */
    public static void initialize() {
        try {
            appContext = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The application context kept by the last initialize().
     */
    public static Context getContext() {
        return appContext;
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isOnline(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void share(AppCompatActivity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Stops playback and the service when one is given, then closes every activity of the task.
     */
    public static void exitApp(AppCompatActivity activity, RadioService service) {
        if (service != null) {
            service.stop();
            activity.stopService(new Intent(activity, RadioService.class));
        }
        activity.finishAffinity();
    }

    public static void openStorePage(AppCompatActivity activity) {
        openWebsite(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void rateApp(AppCompatActivity activity) {
        openStorePage(activity);
    }

    /**
     * False once the user has accepted the rate dialog, which stores app_rate_disabled.
     */
    public static boolean shouldShowRate(Context context) {
        return !new PreferenceStore(context).readBoolean("app_rate_disabled");
    }

    /**
     * Fades the no-data view in.
     */
    public static void setupNoDataView(LinearLayout noDataView, Context context) {
        noDataView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    public static void openWebsite(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dial(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Activity activity, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }

    public static void openMap(Activity activity, String address) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    /**
     * Views the link; the YouTube app takes it when installed, the browser otherwise.
     */
    public static void openYoutube(AppCompatActivity activity, String url) {
        openWebsite(activity, url);
    }
}
