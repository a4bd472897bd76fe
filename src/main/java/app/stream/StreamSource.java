/*
 * Enumerates the audio streams the app can play; each constant carries a fixed stream address that
 * getUrl hands back unchanged.
 */
package app.stream;

import java.io.Serializable;

public enum StreamSource implements Serializable {
    STREAM_URL_MAIN("http://14833.live.streamtheworld.com/SAM05AAC076.mp3"),
    STREAM_URL_EXTRA("http://14833.live.streamtheworld.com/SAM05AAC076.mp3");
    String url;
    StreamSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
