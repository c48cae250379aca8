// Stand-in for Mapbox Navigation SDK NavigationOptions (not served): only the members this app calls.
package com.mapbox.navigation.base.options;

import android.content.Context;

/** What a MapboxNavigation is made with: the application context. */
public final class NavigationOptions {
    private final Context applicationContext;

    private NavigationOptions(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** Builds navigation options. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The local router needs no access token. */
        public Builder accessToken(String accessToken) {
            return this;
        }

        public NavigationOptions build() {
            return new NavigationOptions(context);
        }
    }
}
