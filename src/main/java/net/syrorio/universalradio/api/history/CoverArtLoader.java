package net.syrorio.universalradio.api.history;

import android.content.Context;

import net.syrorio.universalradio.api.RadioApi;
import net.syrorio.universalradio.api.RadioApiFactory;
import net.syrorio.universalradio.api.history.model.CoverArtResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Looks up a track's cover on the backend. A cover that is not found (404) is delivered as a null
 * result; any other failure goes to onError. The listener runs on the main thread.
 */
public class CoverArtLoader {

    private RadioApi api;
    private CoverArtListener listener;

    public interface CoverArtListener {
        void onCoverArtLoaded(CoverArtResult result);

        void onError(String error);
    }

    public CoverArtLoader(Context context) {
        api = RadioApiFactory.createClient().create(RadioApi.class);
    }

    public void setListener(CoverArtListener listener) {
        this.listener = listener;
    }

    /**
     * term is "artist-track", e.g. "Band-Song".
     */
    public void loadCoverArt(String term) {
        api.getCoverArt(term).enqueue(new Callback<CoverArtResult>() {
            @Override
            public void onResponse(Call<CoverArtResult> call, Response<CoverArtResult> response) {
                if (response.isSuccessful() || response.code() == 404) {
                    listener.onCoverArtLoaded(response.body());
                } else {
                    listener.onError("Error " + response.code() + " loading cover art");
                }
            }

            @Override
            public void onFailure(Call<CoverArtResult> call, Throwable t) {
                listener.onError(t.getMessage());
            }
        });
    }
}
