// Stand-in for Mapbox Navigation SDK MapboxNavigationProvider (not served): only the members this app calls.
package com.mapbox.navigation.core;

import com.mapbox.navigation.base.options.NavigationOptions;

/** Holds the one MapboxNavigation of the app. */
public final class MapboxNavigationProvider {
    private static MapboxNavigation instance;

    private MapboxNavigationProvider() {
    }

    /** Makes a new instance, destroying any earlier one. */
    public static synchronized MapboxNavigation create(NavigationOptions options) {
        if (instance != null) instance.onDestroy();
        instance = new MapboxNavigation(options);
        return instance;
    }

    public static synchronized MapboxNavigation retrieve() {
        if (instance == null) throw new RuntimeException("Need to create MapboxNavigation before using it.");
        return instance;
    }

    public static synchronized boolean isCreated() {
        return instance != null;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.onDestroy();
        instance = null;
    }
}
