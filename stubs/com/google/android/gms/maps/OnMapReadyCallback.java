package com.google.android.gms.maps;

/**
 * Stand-in for Google's map callback (see MapFragment).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
