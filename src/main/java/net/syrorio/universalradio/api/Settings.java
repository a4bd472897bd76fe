/*
 * Gson fills these holders for the backend's settings answer, matching each private field to the
 * key in its SerializedName annotation, and the getters only hand the values back. The outer
 * object holds a list of Config entries, each a flat set of strings: station name, website,
 * version, logo, stream and the social pages. ConfigLoader treats a missing list or a missing body
 * as an answer without settings.
 */
package net.syrorio.universalradio.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's settings answer: {"config":[{...}]}. SplashActivity stores the entries.
 */
public class Settings {
    /**
     * Null when the answer has no "config" key; ConfigLoader checks this before passing the object
     * on.
     */
    @SerializedName("config")
    private List<Config> config;

    public List<Config> getConfig() {
        return config;
    }

    /**
     * Static, so Gson can build entries without an outer Settings instance; any key missing from
     * an entry leaves its field null.
     */
    public static class Config {
        @SerializedName("radio_name")
        private String radioName;
        @SerializedName("website")
        private String website;
        @SerializedName("app_version")
        private String appVersion;
        @SerializedName("logo_url")
        private String logoUrl;
        @SerializedName("stream_url")
        private String streamUrl;
        @SerializedName("facebook")
        private String facebook;
        @SerializedName("twitter")
        private String twitter;
        @SerializedName("instagram")
        private String instagram;
        @SerializedName("google_plus")
        private String googlePlus;
        @SerializedName("pinterest")
        private String pinterest;
        @SerializedName("periscope")
        private String periscope;
        @SerializedName("linkedin")
        private String linkedin;
        @SerializedName("youtube")
        private String youtube;
        /**
         * The JSON key is all lower case while the field and getter keep the capital A.
         */
        @SerializedName("whatsapp")
        private String whatsApp;
        @SerializedName("mixcloud")
        private String mixcloud;

        public String getRadioName() {
            return radioName;
        }

        public String getWebsite() {
            return website;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getInstagram() {
            return instagram;
        }

        public String getGooglePlus() {
            return googlePlus;
        }

        public String getPinterest() {
            return pinterest;
        }

        public String getPeriscope() {
            return periscope;
        }

        public String getLinkedin() {
            return linkedin;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getWhatsApp() {
            return whatsApp;
        }

        public String getMixcloud() {
            return mixcloud;
        }
    }
}
