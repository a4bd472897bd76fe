/*
 * Keeps remotely supplied app settings in one private SharedPreferences file and returns each one
 * with a fallback. Each getter reads a single key. When saveConfig has not written that key yet,
 * the getter falls back to a string resource, the main StreamSource URL or an empty string.
 * saveConfig copies a ProgramInfo into those keys in one batch and sets the flag that
 * isSettingsSaved reports. getInstance lazily creates one shared instance, and StreamInfo reads
 * stream values through it.
 */
package net.syrorio.universalradio.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.stream.StreamSource;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.model.ProgramInfo;
import net.obbevel.radio.R;

public class RemoteConfigStore implements ApiModule {

    /**
     * Lazily created shared instance; it keeps whatever Context was passed when it was first
     * created.
     */
    private static RemoteConfigStore instance;
    private Context context;
    private SharedPreferences prefs;

    public RemoteConfigStore(Context context) {
        this.context = context;
        // The getters and saveConfig all use this one file, so a key renamed on one side must be
        // renamed on the other.
        prefs = context.getSharedPreferences("prefRemoteConfig", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used. Later calls return the same object, whatever context
     * they pass.
     */
    public static RemoteConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfigStore(context);
        }

        return instance;
    }

    public String getAddress() {
        // The resource string is returned only while _address is absent; once saveConfig has
        // stored a value, that value wins.
        return prefs.getString("_address", context.getString(R.string.contact_address));
    }

    public String getContactMail() {
        return prefs.getString("_contact_mail", context.getString(R.string.contact_mail));
    }

    public String getContactNumber() {
        return prefs.getString("_contact_no", context.getString(R.string.contact_number));
    }

    public String getFacebookUrl() {
        // Social links default to an empty string, so callers see "" for any link that was never
        // configured.
        return prefs.getString("_facebook_url", "");
    }

    public String getGooglePlusUrl() {
        return prefs.getString("_google_plus_url", "");
    }

    public String getInstagramUrl() {
        return prefs.getString("_instagram_url", "");
    }

    public boolean isSettingsSaved() {
        // Becomes true only once saveConfig has run, and no method here sets it back to false.
        return prefs.getBoolean("settings_saved", false);
    }

    public String getLinkedinUrl() {
        return prefs.getString("_linkedin_url", "");
    }

    public String getMixcloudUrl() {
        return prefs.getString("_mixcloud_url", "");
    }

    public String getPeriscopeUrl() {
        return prefs.getString("_periscope_url", "");
    }

    public String getPinterestUrl() {
        return prefs.getString("_pinterest_url", "");
    }

    public String getSoundcloudUrl() {
        return prefs.getString("_soundcloud_url", "");
    }

    public String getStreamLogo() {
        return prefs.getString("_stream1logo", context.getString(R.string.logo_url));
    }

    public String getStreamName() {
        return prefs.getString("_stream1name", "");
    }

    public String getStreamUrl() {
        // Falls back to the main StreamSource URL, so a stream address is available before any
        // config is saved.
        return prefs.getString("_stream1url", StreamSource.STREAM_URL_MAIN.getUrl());
    }

    public String getTwitterUrl() {
        return prefs.getString("_twitter_url", "");
    }

    public String getWebsiteUrl() {
        return prefs.getString("_website_url", context.getString(R.string.website_url));
    }

    public String getWhatsappNo() {
        return prefs.getString("_whatsapp_no", "");
    }

    public String getYoutubeUrl() {
        return prefs.getString("_youtube_url", "");
    }

    public void saveConfig(Context context, ProgramInfo programInfo) {
        // Each ProgramInfo getter's value goes to the key on the same line. The getters above read
        // these keys by name, so changing a key here changes what the matching getter returns.
        SharedPreferences.Editor editor = prefs.edit();
        // no_of_config, _radio_name and app_version are written but have no getter in this class.
        editor.putInt("no_of_config", programInfo.getId());
        editor.putString("_radio_name", programInfo.getTitle());
        editor.putString("_website_url", programInfo.getAuthor());
        editor.putString("app_version", programInfo.getImageUrl());
        editor.putString("_stream1name", programInfo.getGenre());
        editor.putString("_stream1url", programInfo.getLanguage());
        editor.putString("_stream1logo", programInfo.getDescription());
        editor.putString("_facebook_url", programInfo.getStreamUrl());
        editor.putString("_twitter_url", programInfo.getLogo());
        editor.putString("_instagram_url", programInfo.getThumbnail());
        editor.putString("_google_plus_url", programInfo.getWebsite());
        editor.putString("_pinterest_url", programInfo.getEmail());
        editor.putString("_periscope_url", programInfo.getPhone());
        editor.putString("_linkedin_url", programInfo.getFacebook());
        editor.putString("_youtube_url", programInfo.getTwitter());
        editor.putString("_whatsapp_no", programInfo.getAddress());
        editor.putString("_mixcloud_url", programInfo.getInstagram());
        editor.putString("_soundcloud_url", programInfo.getFrequency());
        // The flag is put in the same editor batch as the values, so it is stored together with
        // them.
        editor.putBoolean("settings_saved", true);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // getters see the new values right after this returns.
        editor.apply();
    }

}
