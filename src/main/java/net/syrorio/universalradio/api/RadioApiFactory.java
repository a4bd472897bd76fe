package net.syrorio.universalradio.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import net.syrorio.universalradio.helpers.AppInfo;
import net.obbevel.radio.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RadioApiFactory {

    /**
     * Builds a client for the backend named by the backend_url string. Bodies are read with the
     * Gson converter, and callbacks are delivered on the main thread.
     */
    public static Retrofit createClient() {
        AppInfo.initialize();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppInfo.getContext().getString(R.string.backend_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
