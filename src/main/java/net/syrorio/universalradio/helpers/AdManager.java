/*
 * Keeps one process-wide holder for Google Mobile Ads banners and interstitials. The first
 * getInstance call initializes the SDK with the app id from resources; later calls ignore their
 * context. Two flags start false and can only be set to true, and nothing here resets them:
 * hideBanners makes loadBanner hide the view instead of requesting an ad, and disableInterstitials
 * turns interstitial loading and showing into no-ops. showInterstitial reads the ad created by
 * loadInterstitial, so loadInterstitial must have run first while interstitials were enabled.
 */
package net.syrorio.universalradio.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import net.obbevel.radio.R;

@SuppressWarnings("ConstantConditions")
public class AdManager {
    private static AdManager instance;
    private boolean bannersHidden = false;
    private boolean interstitialsDisabled = false;
    private InterstitialAd interstitialAd;

    private AdManager(Context context) {
        MobileAds.initialize(context, context.getResources().getString(R.string.app_ad_id));
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes a dp
     * width. For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     */
    public static AdSize getAdSize(AppCompatActivity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context.getApplicationContext(), adWidth);
    }

    /**
     * Creates the instance lazily and keeps the context passed on that first call.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void hideBanners() {
        bannersHidden = true;
    }

    public void disableInterstitials() {
        interstitialsDisabled = true;
    }

    public void loadInterstitial(Activity activity) {
        if (!interstitialsDisabled) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Sets the size and unit id before the view joins the container and requests an ad. The
     * listener then hides the banner when loading fails and shows it once an ad arrives.
     */
    public void loadBanner(AppCompatActivity activity, final AdView adView, RelativeLayout container) {
        if (bannersHidden) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setAdSize(getAdSize(activity));
            adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns true only when an ad was actually shown. It returns false when interstitials are
     * disabled or no ad has finished loading, so the caller can carry on.
     */
    public boolean showInterstitial() {
        if (!interstitialsDisabled && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
