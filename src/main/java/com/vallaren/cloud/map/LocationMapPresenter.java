/*
 * Presenter that keeps the user's latest coordinates and a single "me" marker on the map. The view
 * manager's location client feeds it through onLocationChanged. The first fix also moves the
 * camera, and later fixes only move the marker. Starting and stopping location is handed to the
 * manager, and only when it is a LocationMapViewManager.
 */
package com.vallaren.cloud.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.R;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DeviceUtils;

import maplistener.LocationChangeListener;
import maplistener.MapListener;

public class LocationMapPresenter extends ShowMapPresenter implements LocationChangeListener {
    protected double latitude;
    protected double longitude;

    protected Marker locationMarker;

    public LocationMapPresenter(LocationMapViewManager locationMapViewManager) {
        super(locationMapViewManager);
        // This must happen before the manager's initMapSettings creates its location client,
        // because the listener is handed to the client only at creation.
        locationMapViewManager.setLocationChangedListener(this);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tries the stored coordinates first. Latitude and longitude start at 0.0 until a fix arrives.
     * If they fail the region check, it falls back to the last known fix, but only with location
     * permissions. It returns false without permission, with no fix, or when the fix also fails
     * the check in ShowMapPresenter.moveCamera.
     */
    public boolean moveToCurrentLocation() {
        if (SpeedUnitUtils.isChinaCoordinate(latitude, longitude)) {
            return super.moveCamera(latitude, longitude);
        }
        if (DeviceUtils.INSTANCE.hasAllLocationPermissions( getContext())) {
            Location location = LocationHelper.getLastLocation(getContext());
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                return super.moveCamera(latitude, longitude);
            }
        }
        return false;
    }

    public boolean moveCameraTo(double la, double lon) {
        return super.moveCamera(la, lon);
    }


    public void setLocationListener(MapListener listener) {
        if (mapViewManager instanceof  LocationMapViewManager) {
            LocationMapViewManager lmapView = (LocationMapViewManager)mapViewManager;
            lmapView.setLocationListener(listener);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener, then stops the location client and destroys it, so no callback
        // reaches this presenter after destruction.
        if (mapViewManager instanceof  LocationMapViewManager) {
            LocationMapViewManager lmapView = (LocationMapViewManager)mapViewManager;
            lmapView.setLocationListener(null);
            lmapView.stopLocationUpdates();
        }
    }


    @Override
    public void onLocationChanged(boolean first, Location location) {
        NiuLog.info("LocationMapViewPresenter", "onLocationChanged");
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (mapViewManager != null) {
            // The camera jumps only while no marker exists, which means on the first fix. This
            // call goes straight to the manager, so it skips the region check in
            // ShowMapPresenter.moveCamera.
            if (locationMarker == null) {
                mapViewManager.moveCamera(latitude, longitude);
            }
            if (locationMarker != null) {
                locationMarker.setPosition(new LatLng(latitude, longitude));
            } else {
                // The marker is created once here; every later fix reuses it through setPosition.
                locationMarker = mapViewManager.addMarker(new MarkersBean(latitude, longitude, R.mipmap.me_location));
            }
        }
    }

    public void startLocation() {
        if (mapViewManager instanceof  LocationMapViewManager) {
            LocationMapViewManager lmapView = (LocationMapViewManager)mapViewManager;
            lmapView.startLocation();
        }
    }
}
