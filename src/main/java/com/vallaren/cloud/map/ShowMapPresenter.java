/*
 * Base map presenter. It holds a GoogleMapManager, asks it for the MapView in initMapView, and
 * forwards the host's lifecycle calls to that view while catching and logging errors. Camera moves
 * pass only for coordinates that SpeedUnitUtils.isChinaCoordinate accepts. addMarker2 keeps at
 * most one marker. Circles, overlays, tracks, meet points and refresh are empty here for
 * subclasses to fill.
 */
package com.vallaren.cloud.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean;

import java.util.List;

public class ShowMapPresenter implements MapContract.MapPresenterView {

    protected MapView mapView;
    protected Marker marker;


    protected GoogleMapManager mapViewManager;
    /**
     * Cached only once it becomes true. While false, every check asks DeviceUtils again, so a
     * permission granted later is picked up.
     */
    private boolean hasLocationPermission = false;

    public ShowMapPresenter(GoogleMapManager showMapViewManager) {
        this.mapViewManager = showMapViewManager;
        NiuLog.error("ShowMapPresenter", "ShowMapPresenter");
    }


    private boolean checkLocationPermission() {
        if (!hasLocationPermission) {
            hasLocationPermission = DeviceUtils.INSTANCE.hasAllLocationPermissions( getContext());
        }
        return hasLocationPermission;
    }

    @Override
    public void initMapView(View root, Bundle savedInstanceState) {
        if (mapViewManager != null) {
            NiuLog.error("ShowMapPresenter", "mapViewLocation");
            // mapView stays null until this runs, and every lifecycle call skips the view while it
            // is null.
            mapView = mapViewManager.findMapView(root, savedInstanceState);
        }
    }

    @Override
    public void animateMoveCamera(double latitude, double longitude) {
        // Coordinates that fail the region check are dropped silently, with no result.
        if (SpeedUnitUtils.isChinaCoordinate(latitude, longitude)) {
            if (mapViewManager != null) {
                NiuLog.info("ShowMapPresenter","animateMoveCamera");
                mapViewManager.animateMoveCamera(latitude, longitude);
            }
        }
    }

    /**
     * 移动摄像头到指定位置
     */
    @Override
    public boolean moveCamera(double latitude, double longitude) {
        // False means either the coordinates failed the check or there is no manager. True means
        // only that the move was forwarded.
        if (!SpeedUnitUtils.isChinaCoordinate(latitude, longitude)) {
            return false;
        }
        if (mapViewManager != null) {
            mapViewManager.moveCamera(latitude, longitude);
            return true;
        }
        return false;
    }

    @Override
    public void addMarker2(MarkersBean markersBean) {
        if (mapViewManager != null) {
            // The previous marker is removed first, so only the most recent bean stays on the map.
            if (marker != null) {
                marker.remove();
            }
            NiuLog.error("ShowMapPresenter", "addMarkersToMap");
            marker = mapViewManager.addMarker(markersBean);
        }
    }

    @Override
    public void addCircle2(CircleBean markersBean) {

    }

    @Override
    public void clearOverlays() {

    }


    /**
     * 更改原始地图的样式.
     */
    @Override
    public void setMapStyle(boolean isLightMode, @Nullable String theme) {
        if (mapViewManager != null) {
            mapViewManager.setMapStyle(isLightMode, theme);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onMapHidden() {
    }

    @Override
    public void onDestroy() {
        try {
            // Errors from the view are caught and logged so that destroying the host continues.
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onLowMemory() {
        try {
            if (mapView != null) {
                mapView.onLowMemory();
            }
        } catch (Throwable e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        try {
            // onStart, onResume and onPause reach the MapView only with all location permissions.
            // onStop, onDestroy, onLowMemory and onSaveInstanceState reach it regardless.
            if (mapView != null && checkLocationPermission()) {
                mapView.onPause();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (mapView != null && checkLocationPermission()) {
                mapView.onResume();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        try {
            if (mapView != null && checkLocationPermission()) {
                mapView.onStart();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onStop() {
        try {
            if (mapView != null) {
                mapView.onStop();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }


    protected Context getContext() {
        // Returns the application context from ActivityStack, not an activity. Permission checks
        // and location clients built from it are not tied to a screen.
        return ActivityStack.Companion.getApplication();
    }

    @Override
    public void setLightMode(boolean isLightMode) {
        if (mapViewManager != null) {
            // Forwards to setMapStyle with an empty theme string.
            mapViewManager.setMapStyle(isLightMode, "");
        }
    }

    /*
     * The track pages' steps (CyclingMapPresenter draws them); the other maps leave them empty.
     */

    /** Draws a ride's track. */
    public void showTrack(List<PositionBean> routePointsList) {
    }

    /** Shows where the ride met other riders. */
    public void showMeetPoints(List<CarTrackBrushPastBean> meetPositions) {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPresenterStart() {
    }

    /** The marker at the track's end, null when there is none. */
    @Nullable
    public Marker getEndMarker() {
        // Always null here, because this presenter draws no track.
        return null;
    }

    /** Draws the map's content again. */
    public void refreshMap() {
    }
}
