package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Stand-in for Google's map fragment (a renderer that is not available here): it shows nothing
 * and hands a GoogleMap stand-in to the callback once the fragment is attached.
 */
public class MapFragment extends Fragment {

    private OnMapReadyCallback callback;

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (callback != null) {
            callback.onMapReady(new GoogleMap(getActivity()));
        }
    }
}
