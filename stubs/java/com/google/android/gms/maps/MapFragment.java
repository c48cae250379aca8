// Stand-in for play-services-maps MapFragment (its map needs Google Play services): only the members this app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A framework fragment (as declared in layouts) showing a MapView stand-in. */
public class MapFragment extends Fragment {
    private final MapHolder map = new MapHolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.create(getActivity(), savedInstanceState);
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
