// Stand-in for play-services-maps SupportMapFragment (its map needs Google Play services): only the members this app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment showing a MapView stand-in and forwarding its lifecycle to it. */
public class SupportMapFragment extends Fragment {
    private final MapHolder map = new MapHolder();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.create(requireContext(), savedInstanceState);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.getMapAsync(callback);
    }

    @Override
    public void onDestroyView() {
        map.destroy();
        super.onDestroyView();
    }
}
