package net.syrorio.universalradio.api;

import net.syrorio.universalradio.api.history.model.CoverArtResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The station backend. Paths are relative to the backend_url setting.
 */
public interface RadioApi {
    @GET("api/settings")
    Call<Settings> getSettings();

    /**
     * term is "artist-track"; the backend answers 404 when it has no cover for it.
     */
    @GET("api/cover")
    Call<CoverArtResult> getCoverArt(@Query("term") String term);
}
