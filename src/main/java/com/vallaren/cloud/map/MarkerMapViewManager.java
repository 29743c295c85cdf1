/*
 * Location map manager for marker pages. After the base setup it fixes the zoom at 14, turns on
 * scroll and zoom gestures, and hides the zoom buttons. It forwards marker taps to an optional
 * MarkerClickListener and runs an optional callback after the base class's onMapLoaded.
 */
package com.vallaren.cloud.map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.log.NiuLog;

import maplistener.MarkerClickListener;

public class MarkerMapViewManager extends LocationMapViewManager implements GoogleMap.OnMarkerClickListener {
    private static final String TAG = "h";
    protected MarkerClickListener<Marker> markerClickListener;
    private Runnable mapLoadedCallback;

    @Override
    public void initMapSettings() {
        NiuLog.info(TAG, "settingMapUi");
        super.initMapSettings();
        // 写死的缩放比例
        if (googleMap != null) {
            // This runs after super.initMapSettings, so it overrides the base zoom. Gestures are
            // enabled here whatever the gesturesEnabled flag holds.
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            UiSettings settings = googleMap.getUiSettings();
            settings.setScrollGesturesEnabled(true);
            settings.setZoomGesturesEnabled(true);
            // 隐藏缩放按钮
            settings.setZoomControlsEnabled(false);
        }

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerClickListener != null) {
            return markerClickListener.onMarkerClick(marker);
        }
        // Returning true marks the tap as handled. With no listener set, Google Maps skips its
        // default behavior of centering the camera and opening the info window.
        return true;
    }

    public void setMarkerClickListener(MarkerClickListener<Marker> markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    /** [callback] runs once the map has loaded (after the base class's own work). */
    public void setOnMapLoadedCallback(Runnable callback) {
        this.mapLoadedCallback = callback;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (mapLoadedCallback != null) {
            mapLoadedCallback.run();
        }
    }

    @Override
    public void setupEvents() {
        super.setupEvents();
        // Runs after the base setup, which already registered this object as location source.
        // Registering here makes this manager the marker-click handler too.
        googleMap.setOnMarkerClickListener(this);
    }
}
