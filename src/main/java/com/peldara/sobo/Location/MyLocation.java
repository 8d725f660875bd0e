/*
 * Listens for GPS fixes and passes each one, as float latitude and longitude, both to the client
 * activity and to the Bluetooth service. Construction starts the updates at once and reports an
 * error to the client if GPS is off at that moment.
 */
package com.peldara.sobo.Location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.peldara.sobo.BLE.BluetoothLeService;
import com.peldara.sobo.BLE.ClientActivity;

public class MyLocation implements LocationListener {

    private LocationManager locationManager;
    private String provider;
    private ClientActivity client;
    private Context mContext;

    public MyLocation(Context c,ClientActivity client){
        mContext = c;
        this.client = client;
        locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, false);

        // A minimum time of 0 and a minimum distance of 0 ask for every fix the GPS provider
        // delivers.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0 ,this);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The update request made just above stays registered even when this error is
            // reported.
            client.setErrorLocation("Location errors");
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Narrowing double to float keeps about seven significant digits; near 45 degrees one
        // float step is about 4e-6 degrees, under half a metre.
        client.setLocation((float)location.getLatitude(),(float)location.getLongitude(), mContext);
        BluetoothLeService.updatePos((float)location.getLatitude(),(float) location.getLongitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
