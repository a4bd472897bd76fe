/*
 * Fetches a URL with OkHttp and returns the response body as text, or null.
 */
package net.syrorio.universalradio.helpers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

@SuppressWarnings("ConstantConditions")
public class HttpUtil {

    /**
     * Blocks on a synchronous call, so it must not run on Android's main thread. It returns null
     * if the call throws, gives no response or body, or the body cannot be read. A new client is
     * built on every call.
     */
    public static String downloadText(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return (response == null || response.body() == null) ? null : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
