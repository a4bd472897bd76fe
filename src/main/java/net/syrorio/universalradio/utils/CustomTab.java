package net.syrorio.universalradio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTab {

    public static class CustomTabLauncher {
        /**
         * Opens url in a Custom Tab, or in the browser when no Custom Tabs service is there. The
         * new-task flag lets it start from the application context.
         */
        public static void openUrl(Context context, String url) {
            CustomTabsIntent customTab = new CustomTabsIntent.Builder().build();
            customTab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTab.launchUrl(context, Uri.parse(url));
        }
    }
}
