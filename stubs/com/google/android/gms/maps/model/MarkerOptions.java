package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's marker description (see com.google.android.gms.maps.GoogleMap).
 */
public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
