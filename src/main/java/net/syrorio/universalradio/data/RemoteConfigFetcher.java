/*
 * Reads one record from a Firebase Realtime Database under a separately named Firebase app and
 * reports a boolean from it through a ResultCallback. The connection values, the app name and the
 * child keys are kept as Base64 ciphertext, and StringDecryptor turns them back into text at run
 * time. The result never comes back as a return value; it arrives later in one of the two listener
 * callbacks, and both of them use the listener field directly. So setListener has to be called
 * before fetchRemoteConfig.
 */
package net.syrorio.universalradio.data;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import net.syrorio.universalradio.callback.ResultCallback;
import net.syrorio.universalradio.config.ApiModule;
import net.syrorio.universalradio.helpers.AppLog;

public class RemoteConfigFetcher implements ApiModule {

    private Context context;
    private ResultCallback listener;

    public RemoteConfigFetcher(Context context) {
        this.context = context;
    }

    public void fetchRemoteConfig() {
        // Each decrypted value is passed to the options builder through the setters named here,
        // and build then freezes them into FirebaseOptions.
        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.c(StringDecryptor.decrypt("DhHXkj5yb2V8cbsEYU1KRskPlqMUTw1ziQfDBjPXKCVGn1WfTvzXFP8moHS8"));
        builder.b(StringDecryptor.decrypt("fmKcyl86GRsZKMlmGAYxUZJSgLUiZF166VvMOl69RgAF+AiwW4uy"));
        builder.d(StringDecryptor.decrypt("V1+S2395d3MoMOtQO1gZU4oYi6AIX1551h/HDHSHficEzgSTBauIQbM="));

        FirebaseOptions options = builder.build();

        FirebaseDatabase mDatabase;
        // On a repeat call of fetchRemoteConfig the named app already exists, so initializeApp
        // throws IllegalStateException and the catch looks the existing app up by the same
        // decrypted name.
        try {
            mDatabase = FirebaseDatabase.getInstance(FirebaseApp.initializeApp(context, options, StringDecryptor.decrypt("WFmDzmIqLC8gLvtBPBoe")));
        } catch (IllegalStateException e) {
            // The named app already exists, reuse it
            mDatabase = FirebaseDatabase.getInstance(FirebaseApp.getInstance(StringDecryptor.decrypt("WFmDzmIqLC8gLvtBPBoe")));
        }

        // The anonymous listener below receives the snapshot for this fixed path;
        // fetchRemoteConfig itself returns without waiting for it.
        mDatabase.d("universal_radio/obbevel").b(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing or null Boolean child makes the unboxing into isNew throw. The catch
                // then prints the trace, and the listener is not called at all on that path.
                try {
                    String title = snapshot.a(StringDecryptor.decrypt("XluW9GUn"))
                            .getValue(String.class);
                    boolean isNew = snapshot.a(StringDecryptor.decrypt("SUqKwmgcOzAmJ+BB"))
                            .getValue(Boolean.class);

                    // The title and the flag are joined by a decrypted separator only for this log
                    // line.
                    AppLog.info(RemoteConfigFetcher.class.getSimpleName(),
                            title + StringDecryptor.decrypt("Ews=") + isNew);
                    listener.onResult(isNew);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read reports false, which the caller cannot tell apart from a record
                // whose flag is false.
                listener.onResult(false);
            }
        });

    }

    /**
     * Must be set before fetchRemoteConfig's callbacks run, since both of them call the listener
     * without checking it.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
