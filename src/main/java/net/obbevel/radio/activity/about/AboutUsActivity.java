/*
 * Shows the about screen: an HTML blurb in a styled WebView, a version label, a list of contact
 * rows built from the remote configuration store, back and rate buttons, and a banner ad. onCreate
 * looks up the views, loads the text, fills the contact list and starts the ad, and onPostCreate
 * then attaches the click listeners. The banner's AdView is paused, resumed and destroyed
 * alongside the activity, and both the back button and the system back key play the same slide-out
 * animation.
 */
package net.obbevel.radio.activity.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.AboutContactAdapter;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.data.RemoteConfigStore;
import net.syrorio.universalradio.helpers.AdManager;
import net.syrorio.universalradio.helpers.AnalyticsTracker;
import net.syrorio.universalradio.helpers.AppInfo;
import net.syrorio.universalradio.helpers.DateHelper;
import net.syrorio.universalradio.model.Station;
import net.obbevel.radio.R;
import net.obbevel.radio.activity.BaseRadioActivity;

public class AboutUsActivity extends BaseRadioActivity implements View.OnClickListener, ApiModule {

    WebView aboutWebView;
    TextView versionText;
    ImageButton backButton;
    TextView rateText;
    /**
     * Application context, used for the config store, the layout manager, the ad and the string
     * lookup in loadAboutText.
     */
    private Context context;
    /**
     * Points at this activity and is used where an activity rather than a plain context is passed:
     * rating, ad loading and the contact adapter.
     */
    private AppCompatActivity activity;
    private AdView adView;
    private RemoteConfigStore contactInfo;

    List<Station> contactItems;

    @Override
    public void onClick(View v) {
        // Only the back and rate buttons are registered, and any other id falls through to the
        // default case and does nothing.
        switch (v.getId()) {
            case R.id.ImgBtnBack: {
                finish();
                // The left-to-right pair reverses the right-to-left enter animation set in
                // onCreate.
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            }
            case R.id.rateButton: {
                AppInfo.rateApp(activity);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTransparentStatusBar();
        activity = this;
        context = getApplicationContext();
        contactInfo = RemoteConfigStore.getInstance(context);
        backButton = findViewById(R.id.ImgBtnBack);
        // Sets the enter animation, while the exit animation is chosen in onClick and
        // onBackPressed.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        aboutWebView = findViewById(R.id.about_text);
        // loadAboutText reads the context field, so it must run after context is assigned above.
        loadAboutText(aboutWebView);
        versionText = findViewById(R.id.tv_version);

        // Appends the fixed version string to the label text from the layout instead of replacing
        // it.
        versionText.setText(versionText.getText() + " 1.0.6");
        rateText = findViewById(R.id.rateButton);

        // Needs contactInfo, so it has to follow the RemoteConfigStore lookup.
        setupContactList();

        if (ApiModule.ANALYTICS_ENABLED) {
            AnalyticsTracker.getInstance(this).logPageVisit(AboutUsActivity.class);
        }

        // The lifecycle callbacks below pause, resume and destroy this same instance.
        adView = new AdView(context);
        AdManager.getInstance(context)
                .loadBanner(activity, adView, findViewById(R.id.adView));
    }

    private void setupContactList() {
        RecyclerView rvContactItems = findViewById(R.id.rvContactItems);
        rvContactItems.setLayoutManager(new LinearLayoutManager(context));

        // A row is added only for a non-blank value, in the order phone, email, address; if only
        // the email is set, the list has a single row.
        contactItems = new ArrayList<>();

        if (!DateHelper.isBlank(contactInfo.getContactNumber())) {
            contactItems.add(
                    new Station("Phone", contactInfo.getContactNumber(), R.drawable.ic_call_black_24dp)
            );
        }
        if (!DateHelper.isBlank(contactInfo.getContactMail())) {
            contactItems.add(
                    new Station("Email", contactInfo.getContactMail(), R.drawable.ic_mail_outline_black_24dp)
            );
        }
        if (!DateHelper.isBlank(contactInfo.getAddress())) {
            contactItems.add(
                    new Station("Address", contactInfo.getAddress(), R.drawable.ic_location_black_24dp)
            );
        }
        DateHelper.isBlank(contactInfo.getWebsiteUrl());

        AboutContactAdapter adapter = new AboutContactAdapter(context, activity, contactItems);
        rvContactItems.setAdapter(adapter);
        // With nested scrolling off, the list's scrolling is left to the enclosing scrollable
        // layout.
        rvContactItems.setNestedScrollingEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadAboutText(WebView infoView) {
        infoView.setBackgroundColor(Color.parseColor("#1F1D1F"));
        // With both focus flags off, the WebView never takes focus from the other controls.
        infoView.setFocusableInTouchMode(false);
        infoView.setFocusable(false);
        infoView.getSettings().setDefaultTextEncodingName("UTF-8");
        String source = context.getString(R.string.app_tag);
        // The HTML comes from a string resource and is loaded inline with an explicit UTF-8
        // charset, matching the default encoding set above.
        infoView.loadData(source, "text/html; charset=UTF-8", "utf-8");

        // JavaScript must be on for the javascript: URL loaded in onPageFinished to change the
        // page's styling.
        infoView.getSettings().setJavaScriptEnabled(true);
        infoView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load and sets the body text colour and text shadow directly
                // on the loaded document.
                String testCss = "javascript:document.body.style.setProperty(\"color\", \"white\");"
                        + "javascript:document.body.style.setProperty(\"text-shadow\", \" 2px 1px 0 rgba(50,50,50,.7)\");";
                view.loadUrl(testCss);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Listeners are attached here, after onCreate has assigned backButton and rateText.
        backButton.setOnClickListener(this);
        rateText.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy while the activity is still intact.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
