// Stand-in for play-services-maps OnMapReadyCallback (needs Google Play services).
package com.google.android.gms.maps;

/** Called on the main thread once a map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
