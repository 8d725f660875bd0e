package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google's map (a renderer that is not available here): draws nothing and keeps the
 * marker and the camera that it is given. The display settings are accepted and ignored; the
 * location layer, as on a device, needs a location permission.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final Context context;
    private MarkerOptions marker;
    private CameraUpdate camera;

    public GoogleMap(Context context) {
        this.context = context;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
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
