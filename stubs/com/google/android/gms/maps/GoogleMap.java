package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google's map (a renderer that is not available here): draws nothing and keeps the
 * marker and the camera that it is given. The display settings are accepted and ignored.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private MarkerOptions marker;
    private CameraUpdate camera;

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addMarker(MarkerOptions options) {
        marker = options;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public MarkerOptions getMarker() {
        return marker;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
