/*
 * Checks RemoteConfigStore's getters before and after saveConfig, and the StreamInfo lookup that
 * builds on the store. Before a save the getters return string resources,
 * StreamSource.STREAM_URL_MAIN or empty text; after it they return ProgramInfo's fields, with
 * author read back as the website, description as the logo, language as the stream URL and twitter
 * as getYoutubeUrl. StreamInfo follows the saved stream URL until a value is written under
 * "streamUrl" through PreferenceStore, which then wins.
 */
package net.syrorio.universalradio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.stream.StreamSource;
import net.obbevel.radio.Host;
import net.obbevel.radio.R;
import net.syrorio.universalradio.helpers.PreferenceStore;
import net.syrorio.universalradio.model.ProgramInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets so the store starts unsaved; the first assertion depends on it.
        Host.resetSingletons();
    }

    @Test
    public void fallsBackToDefaultsUntilSaveConfigThenReadsTheSavedValues() {
        RemoteConfigStore store = RemoteConfigStore.getInstance(app);
        assertFalse(store.isSettingsSaved());
        assertEquals(app.getString(R.string.website_url), store.getWebsiteUrl());
        assertEquals(app.getString(R.string.logo_url), store.getStreamLogo());
        assertEquals(StreamSource.STREAM_URL_MAIN.getUrl(), store.getStreamUrl());
        // Unlike the other getters, this one has no resource default and reads as empty before a
        // save.
        assertEquals("", store.getYoutubeUrl());

        ProgramInfo info = new ProgramInfo();
        info.setAuthor("https://site.example");
        info.setDescription("http://localhost/art/other.png");
        info.setLanguage("http://localhost/live");
        info.setTwitter("https://video.example/channel");
        store.saveConfig(app, info);
        // isSettingsSaved turns true only after saveConfig.
        assertTrue(store.isSettingsSaved());
        assertEquals("https://site.example", store.getWebsiteUrl());
        assertEquals("http://localhost/art/other.png", store.getStreamLogo());
        assertEquals("http://localhost/live", store.getStreamUrl());
        assertEquals("https://video.example/channel", store.getYoutubeUrl());
        // The contact values are not among the saved settings.
        assertEquals(app.getString(R.string.contact_mail), store.getContactMail());
    }

    @Test
    public void streamInfoPrefersItsOwnValueOverTheRemoteConfig() {
        StreamInfo stream = StreamInfo.getInstance(app);
        // Before any save, StreamInfo falls back to the built-in main stream URL.
        assertEquals(StreamSource.STREAM_URL_MAIN.getUrl(), stream.getStreamUrl());
        ProgramInfo info = new ProgramInfo();
        info.setGenre("Harbor Light FM");
        info.setLanguage("http://localhost/live");
        RemoteConfigStore.getInstance(app).saveConfig(app, info);
        // After the save, StreamInfo follows the remote config; the value set with setGenre comes
        // back as the stream name.
        assertEquals("http://localhost/live", stream.getStreamUrl());
        assertEquals("Harbor Light FM", stream.getStreamName());

        // A value under "streamUrl" replaces only the URL; the name still comes from the remote
        // config.
        new PreferenceStore(app).writeString("streamUrl", "http://localhost/second");
        assertEquals("http://localhost/second", stream.getStreamUrl());
        assertEquals("Harbor Light FM", stream.getStreamName());
    }
}
