package com.peldara.sobo.History;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Google Map fragment to display in a FrameLayout. If GPS coordinates are
 * provided in the SetModel, the view will display them on a map. If not is
 * provided a text notification is displayed instead.
 *
 */
public class MapFragment extends Fragment {

    /**
     * Must match the extra key used by CustomListHistorySetAdapter and the argument key used by
     * newInstance.
     */
    private final static String ARG_SET = "set";

    private SetModel mSet;
    protected GoogleMap mGoogleMap;

    @BindView(R.id.map_container)
    FrameLayout mapFrame;

    @BindView(R.id.textview_no_gps)
    TextView textviewNoGps;

    /**
     * @param mSet Set containing GPS coordinates
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(SetModel mSet) {
        // The set goes into the arguments bundle so it is restored when the system recreates the
        // fragment.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SET, mSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSet = getArguments().getParcelable(ARG_SET);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    /**
     * A latitude of Float.MAX_VALUE means there are no coordinates. The map frame is then hidden
     * and a text shown instead. mSet must be non-null here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // First check if we have GPS coordinates in set provided.
        if (mSet.getLatitude() == Float.MAX_VALUE) {
            mapFrame.setVisibility(View.GONE);
            textviewNoGps.setVisibility(View.VISIBLE);
        } else {
            // If we have some, initialize map
            initializeMapFragment();
        }
    }

    private void initializeMapFragment() {
        // The Google map fragment is added as a child into mapFrame. The map object is only usable
        // once onMapReady delivers it.
        com.google.android.gms.maps.MapFragment gmapFragment = new com.google.android.gms.maps.MapFragment();
        getChildFragmentManager().beginTransaction().add(mapFrame.getId(), gmapFragment).commit();
        gmapFragment.getMapAsync(new MapReadyCallback());
    }

    private void zoomToCoordinates(double latitude, double longitude) {
        LatLng setPoint = new LatLng(latitude, longitude);
        mGoogleMap.addMarker(new MarkerOptions().position(setPoint));
        // Centres the camera on the marker at a fixed zoom level of 15.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(setPoint, 15));
    }

    private class MapReadyCallback implements OnMapReadyCallback {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // mGoogleMap stays null until this callback, so zoomToCoordinates must only run from
            // here.
            mGoogleMap = googleMap;
            mGoogleMap.setTrafficEnabled(false);
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The location layer needs a granted location permission, or the call throws
            // SecurityException; without one the set's position is still shown.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
            }
            zoomToCoordinates(mSet.getLatitude(), mSet.getLongitude());
        }
    }

}
