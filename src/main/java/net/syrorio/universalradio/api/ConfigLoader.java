package net.syrorio.universalradio.api;

import android.app.Activity;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for the settings once per load(). Failures reach the listener as messages that
 * start with "Error"; an answer without a config list gets a message that does not.
 */
public class ConfigLoader {

    private RadioApi api;
    private ConfigListener listener;

    public interface ConfigListener {
        void onSettingsLoaded(Settings settings);

        void onError(String message);
    }

    /**
     * activity and context are not needed for the request; the listener runs on the main thread.
     */
    public ConfigLoader(RadioApi api, Activity activity, Context context) {
        this.api = api;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    public void load() {
        api.getSettings().enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                if (!response.isSuccessful()) {
                    listener.onError("Error " + response.code() + " loading settings");
                } else if (response.body() == null || response.body().getConfig() == null) {
                    listener.onError("No settings in the answer");
                } else {
                    listener.onSettingsLoaded(response.body());
                }
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                listener.onError("Error loading settings: " + t.getMessage());
            }
        });
    }
}
