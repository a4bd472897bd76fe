/*
 * Gson model for the cover lookup: the outer object wraps one Track whose three strings come from
 * the annotated keys.
 */
package net.syrorio.universalradio.api.history.model;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's cover answer: {"track":{"image_url","title","artist"}}.
 */
public class CoverArtResult {
    /**
     * Null when the answer lacks "track"; on a 404 the whole result is null.
     */
    @SerializedName("track")
    private Track track;

    public Track getTrack() {
        return track;
    }

    public static class Track {
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("title")
        private String title;
        @SerializedName("artist")
        private String artist;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }
    }
}
