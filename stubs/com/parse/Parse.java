// Stand-in for the Parse SDK's entry point: keeps the app's context for the stand-in database
// (ParseDatabase) and only remembers the server URL, which is never contacted.
package com.parse;

import android.content.Context;

public class Parse {
    private static Configuration configuration;
    private static String server;

    /** Everything the stand-in keeps is on the device already. */
    public static void enableLocalDatastore(Context context) {
    }

    /**
     * Only keeps the configuration: the server URL and application id never reach a server, and
     * enableLocalDataStore changes nothing.
     */
    public static void initialize(Configuration configuration) {
        Parse.configuration = configuration;
        server = configuration.server;
    }

    public static void setServer(String server) {
        Parse.server = server;
    }

    static Context getContext() {
        if (configuration == null) throw new IllegalStateException("Parse is not initialized");
        return configuration.context;
    }

    public static class Configuration {
        final Context context;
        final String applicationId;
        final String server;
        final boolean localDataStoreEnabled;

        private Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            server = builder.server;
            localDataStoreEnabled = builder.localDataStoreEnabled;
        }

        public static class Builder {
            private final Context context;
            private String applicationId;
            private String server;
            private boolean localDataStoreEnabled;

            public Builder(Context context) {
                this.context = context.getApplicationContext();
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Builder enableLocalDataStore() {
                localDataStoreEnabled = true;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
