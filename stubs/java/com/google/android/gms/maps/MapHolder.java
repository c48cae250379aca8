// Part of the play-services-maps stand-in: what MapFragment and SupportMapFragment share.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The MapView a map fragment shows, and the map requests made before its view exists. */
class MapHolder {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private MapView mapView;

    MapView create(Context context, Bundle savedInstanceState) {
        mapView = new MapView(context);
        mapView.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : waiting) mapView.getMapAsync(callback);
        waiting.clear();
        return mapView;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            waiting.add(callback);
        }
    }

    void destroy() {
        if (mapView != null) mapView.onDestroy();
        mapView = null;
    }
}
