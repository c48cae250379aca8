// Stand-in for the AWS mobile client (aws-android-sdk-mobile-client; its Cognito sign-in service can't be had here).
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * The app's one AWS client. Initializing it reads the app's AWS configuration (the awsconfiguration
 * raw resource), which the S3 transfer utility takes from it; nobody is signed in.
 */
public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    /** An initialization of the client for the given context, done by execute(). */
    public Initialization initialize(Context context) {
        return new Initialization(context.getApplicationContext());
    }

    /** The configuration read by the last initialization, or null before one. */
    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    /** Reads the configuration of its context into the client. */
    public final class Initialization {
        private final Context context;

        private Initialization(Context context) {
            this.context = context;
        }

        public void execute() {
            configuration = new AWSConfiguration(context);
        }
    }
}
