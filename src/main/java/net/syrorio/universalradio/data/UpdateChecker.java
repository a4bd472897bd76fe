/*
 * Checks on a background thread whether the Play Store lists a newer version than the installed
 * one, and if so shows an update dialog after a delay. doInBackground scrapes latestVersion from
 * the store page and reads currentVersion from AppInfo. onPostExecute, on the main thread, then
 * compares the two numerically part by part. The activity is held through a weak reference, so the
 * task does not keep it alive by itself.
 */
package net.syrorio.universalradio.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.AppLog;
import net.syrorio.universalradio.helpers.DialogHelper;
import net.syrorio.universalradio.model.DialogInfo;
import net.obbevel.radio.R;
import org.jsoup.Jsoup;

public class UpdateChecker extends AsyncTask<Void, Void, String> implements ApiModule {

    private WeakReference<AppCompatActivity> activityRef;

    private String currentVersion;
    private String latestVersion;

    public UpdateChecker(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void showUpdateDialog() {
        // activityRef.get() is used here and again when the delayed runnable runs, so the activity
        // must still exist at both moments.
        final Context context = activityRef.get().getApplicationContext();
        // new Handler() binds to the calling thread's looper. Since this is reached from
        // onPostExecute, the dialog is posted to the main thread 2500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogInfo dialogInfo =
                        new DialogInfo("dialog_type_update",
                                context.getString(R.string.update_available),
                                context.getString(R.string.update_details),
                                R.drawable.ic_updates_available, true);
                DialogHelper.showDialog(activityRef.get(), dialogInfo, null);
            }
        }, 2500);
        // This logs at once, before the delayed dialog appears.
        AppLog.debug("UpdateChecker",
                String.format("Update available on Play Store. %s > %s", currentVersion, latestVersion));
    }

    @Override
    protected String doInBackground(Void... voids) {
        // If any step of the scrape chain throws, such as a network error or no matching div, the
        // currentVersion assignment is skipped too. Both fields then stay null, and onPostExecute
        // logs up to date.
        try {
            // Scrape the current version from the Play Store listing
            latestVersion = Jsoup.connect(
                    "https://play.google.com/store/apps/details?id=" + AppInfo.getPackageName())
                    .get()
                    .select("div:matchesOwn(^Current Version$)").first()
                    .parent().select("span").first().text();
            currentVersion = AppInfo.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The versions reach onPostExecute through the fields, not through this return value.
        return null;
    }

    /**
     * Returns a negative value when current is older. Missing parts count as 0: "1.2" against
     * "1.3" compares 1 with 1, then 2 with 3, and gives -1, while "1.2" against "1.2.0" gives 0. A
     * non-numeric part such as "2-beta" makes parseInt throw NumberFormatException.
     */
    private static int compareVersions(String current, String latest) {
        String[] a = current.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0,
                    i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is shown only when both versions are known and compareVersions is negative.
        try {
            // Versions compare part by part as numbers. For example, "1.10" against "1.9"
            // compares 10 with 9 and counts as newer.
            if ((currentVersion == null || latestVersion == null)
                    || compareVersions(currentVersion, latestVersion) >= 0) {
                AppLog.debug("UpdateChecker",
                        String.format("App version up to date! %s <= %s",
                                currentVersion, latestVersion));
            } else {
                showUpdateDialog();
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            // A NumberFormatException from compareVersions is an IllegalArgumentException and is
            // caught here, so a non-numeric version shows no dialog.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(s);
    }
}
