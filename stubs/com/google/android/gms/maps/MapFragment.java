package com.google.android.gms.maps;

import android.app.Fragment;

/**
 * Stand-in for Google's map fragment (a renderer that is not available here): it shows nothing
 * and hands its GoogleMap stand-in to the callback at once.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
