// Stand-in for Firebase's FirebaseOptions: the options of a Firebase project, kept as given.
package com.google.firebase;

public class FirebaseOptions {
    private final String apiKey, applicationId, databaseUrl;

    private FirebaseOptions(Builder builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        databaseUrl = builder.databaseUrl;
    }

    public static class Builder {
        private String apiKey, applicationId, databaseUrl;

        /** Sets the application id. */
        public Builder c(String value) {
            applicationId = value;
            return this;
        }

        /** Sets the API key. */
        public Builder b(String value) {
            apiKey = value;
            return this;
        }

        /** Sets the database URL. */
        public Builder d(String value) {
            databaseUrl = value;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
