/*
 * Wraps a Google Maps MapView behind the MapCallback interface. findMapView creates the view and
 * requests the map asynchronously. onMapReady stores the GoogleMap, applies fixed UI settings, and
 * registers this object for camera, click, polyline and long-click events, but only for app
 * listeners already set at that moment. Most map operations do nothing, or return null or false,
 * while googleMap is still null. Style requests are remembered and replayed once the map has
 * loaded, and screenshots race the snapshot callback against an eight-second timer.
 */
package com.vallaren.cloud.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.vallaren.cloud.R;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MapCameraPosition;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.map.bean.PolylineBean;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.FileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import maplistener.CameraChangeListener;
import maplistener.MapActionListener;
import maplistener.MapClickListener;
import maplistener.MapEventListener;
import maplistener.MapReadyListener;
import maplistener.PolylineClickListener;
import maplistener.ScreenShotListener;

/**
 * Implements the map SDK's callback interfaces itself, so one object receives readiness and every
 * map event and forwards each to the matching app listener.
 */
public class GoogleMapManager implements MapCallback<Marker, Circle, MapView>, OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapLongClickListener {

    private final static String LOG_TAG = "m";
    /**
     * Stays null until onMapReady runs; every public map operation checks it first.
     */
    protected GoogleMap googleMap;
    protected MapView mapView;
    /**
     * Last camera position handed to a camera listener, kept as the base for building the next
     * one.
     */
    protected MapCameraPosition lastCameraPosition;
    /**
     * Starts true, so a first request for light mode changes nothing and the default style stays.
     */
    private boolean currentLightMode = true;
    /**
     * Last requested mode, kept even while the map is not ready, so onMapLoaded can apply it
     * later.
     */
    private boolean pendingLightMode = true;
    private boolean styleRequested = false;
    private WindowManager windowManager;
    private MapReadyListener mapReadyListener;
    private CameraChangeListener cameraChangeListener;
    private ScreenShotListener screenShotListener;
    private MapClickListener mapClickListener;
    private PolylineClickListener polylineClickListener;
    private MapEventListener.MapLongClickListener mapLongClickListener;

    @Override
    public void initMapSettings() {
        // Called from onMapReady after googleMap is stored; before that it applies nothing.
        if (googleMap != null) {
            NiuLog.info(LOG_TAG, "settingMapUi");
            //设置初始缩放级别
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
            UiSettings uiSettings = googleMap.getUiSettings();
            // Together with the lines below, this turns off every touch gesture and built-in
            // control, so the user cannot pan, zoom, tilt or rotate the map by hand.
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setIndoorLevelPickerEnabled(false);
        }
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void setCenter(float deltaX, float deltaY) {
        NiuLog.info(LOG_TAG, "scrollCameraBy: " + deltaX + " ," + deltaY);
        if (googleMap != null) {
            try {
                // scrollBy shifts the camera by screen pixels; a positive deltaX moves the view
                // right. Failures are logged and reported to EventTracker instead of propagating
                // to the caller.
                googleMap.moveCamera(CameraUpdateFactory.scrollBy(deltaX, deltaY));
            } catch (Exception e) {
                e.printStackTrace();
                EventTracker.INSTANCE.logError(e);
            }
        }
    }

    @Override
    @Nullable
    public Circle addCircle(CircleBean circleBean) {
        if (googleMap != null) {
            NiuLog.info(LOG_TAG, "addCircle");
            LatLng center = new LatLng(circleBean.getLat(), circleBean.getLng());
            // The fill and stroke colours in CircleBean are colour resource ids, resolved through
            // the application context; the radius is in metres.
            return googleMap.addCircle(new CircleOptions()
                    .center(center)
                    .fillColor(getContext3().getResources().getColor(circleBean.getFillColor()))
                    .strokeColor(getContext3().getResources().getColor(circleBean.getStrokeColor()))
                    .strokeWidth(circleBean.getStrokeWidth())
                    .radius(circleBean.getCircleRadius())
                    .zIndex(circleBean.getzIndex()));
        }
        return null;
    }

    @Override
    @Nullable
    public Marker addMarker(MarkersBean markersBean) {
        if (googleMap != null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(LOG_TAG, "addMarkers=" + markersBean.toString());
            }
            MarkerOptions options = new MarkerOptions();
            // Anchor values are fractions of the icon size; (0.5, 1) puts the icon's bottom centre
            // on the position.
            options.anchor(markersBean.getAnchorX(), markersBean.getAnchorY());//设置图标的锚定位置
            options.visible(true);
            // A ready bitmap takes precedence over a resource id; with neither set, the SDK's
            // default marker icon is used.
            Bitmap iconBmp = markersBean.getIconBmp();
            if (iconBmp != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(iconBmp));
            } else if (markersBean.getIconResId() != 0) {
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext3().getResources(), markersBean.getIconResId())));
            }
            options.position(new LatLng(markersBean.getLat(), markersBean.getLng()));
            options.zIndex(markersBean.getzIndex());
            return googleMap.addMarker(options);
        }
        return null;
    }

    /**
     * Starts from a clone of the previous position so any other fields it carries are kept, then
     * overwrites target and zoom. Bearing is set in both branches. The result becomes
     * lastCameraPosition, so each camera event builds on the one before it.
     */
    protected MapCameraPosition updateCameraPosition(CameraPosition cameraPosition) {
        MapCameraPosition mapCameraPosition;
        if (lastCameraPosition != null) {
            mapCameraPosition = lastCameraPosition.clone();
            mapCameraPosition.latitude = cameraPosition.target.latitude;
            mapCameraPosition.longitude = cameraPosition.target.longitude;
            mapCameraPosition.zoom = cameraPosition.zoom;
        } else {
            mapCameraPosition = new MapCameraPosition(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom);
        }
        mapCameraPosition.bearing = cameraPosition.bearing;
        lastCameraPosition = mapCameraPosition;
        return mapCameraPosition;
    }

    @Override
    @Nullable
    public MapView findMapView(View view, Bundle savedInstanceState) {
        // If the layout has no car_map view, null is returned and no map is ever requested.
        mapView = view.findViewById(R.id.car_map);
        if (mapView != null) {
            NiuLog.info(LOG_TAG, "findMapView");
            // onCreate must receive the saved state before getMapAsync. getMapAsync later calls
            // onMapReady on this object.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }
        return mapView;
    }

    /**
     * Converts the SDK's LatLng into the app's own LatLng bean; returns null before the map is
     * ready.
     */
    public com.vallaren.cloud.bean.LatLng getCameraTarget() {
        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            LatLng googleLatLng = cameraPosition.target;
            return new com.vallaren.cloud.bean.LatLng(googleLatLng.latitude, googleLatLng.longitude);
        }
        return null;
    }

    /**
     * Application context from ActivityStack, used for resources and system services so nothing
     * depends on a particular activity.
     */
    protected Context getContext3() {
        return ActivityStack.instance.getApplication();
    }

    @Override
    public void onMapViewReady() {
        if (googleMap != null) {
            // Removes every marker, circle and polyline previously added to the map.
            googleMap.clear();
        }
    }

    public void takeScreenShot() {
        // Read into a local once, so the null check and the immediate null report refer to the
        // same listener.
        ScreenShotListener listener = this.screenShotListener;
        if (listener == null) {
            return;
        }
        if (googleMap == null) {
            listener.onMapScreenShot(null);
            return;
        }
        // Flag shared between the timer and the snapshot callback, recording whether the null
        // report has already been sent.
        final AtomicBoolean timeout = new AtomicBoolean(false);
        // Reports an empty screenshot if the snapshot does not arrive in time
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timeout.set(true);
                screenShotListener.onMapScreenShot(null);
            }
        };
        // If 8000 ms pass before the snapshot arrives, the listener gets null and the flag is set,
        // so a late snapshot is then dropped in dispatchSnapshot.
        mapView.postDelayed(timeoutTask, 8000);
        googleMap.snapshot(snapshot -> dispatchSnapshot(timeoutTask, timeout, snapshot));
    }

    private void dispatchSnapshot(Runnable timeoutTask, AtomicBoolean timeout, Bitmap bitmap) {
        // The timer is cancelled first, so a snapshot that arrives in time stops the null report
        // from firing afterwards.
        mapView.removeCallbacks(timeoutTask);
        if (timeout.get()) {
            NiuLog.warn(LOG_TAG, "getMapScreenShot timeout");
            return;
        }
        screenShotListener.onMapScreenShot(bitmap);
    }

    public int normalizeBearing(float bearing) {
        // Adds the screen rotation, then wraps the result into the range -180..180 and truncates
        // it to whole degrees. For example, bearing 170 with rotation 90 gives 260, and 260 - 360
        // = -100. Java's % keeps the sign, so bearing -350 with rotation -90 gives -440 % 360 =
        // -80.
        bearing = (bearing + getDisplayRotation()) % 360;
        if (bearing > 180) {
            bearing -= 360;
        } else if (bearing < -180) {
            bearing += 360;
        }

        return (int) bearing;
    }

    @Override
    public void animateMoveCamera(double lat, double lng) {
        if (googleMap != null) {
            NiuLog.error(LOG_TAG, "animateCamera");
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        }
    }

    public int getDisplayRotation() {
        // The WindowManager is looked up once and cached for later calls.
        if (windowManager == null) {
            windowManager = (WindowManager) getContext3().getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        int rotation = display.getRotation();
        // Maps the Surface constants to degrees, reporting ROTATION_270 as -90 rather than 270.
        // Unknown values, a missing window manager or a missing display all give 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    @Override
    public boolean moveCamera(double lat, double lng) {
        if (googleMap != null) {
            NiuLog.info(LOG_TAG, "moveCamera lat=" + lat + " ,lng=" + lng);
            // Returns true only when the update was built and applied. It returns false while the
            // map is not ready or if building the update threw.
            CameraUpdate cameraUpdate = null;
            try {
                cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraUpdate != null) {
                googleMap.moveCamera(cameraUpdate);
                return true;
            }
        }
        return false;
    }

    public GoogleMapManager setCameraChangeListener(CameraChangeListener cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
        return this;
    }

    @Override
    public void setMapStyle(boolean isLightMode, @Nullable String mapStyleName) {
        NiuLog.debug(LOG_TAG, "customMapStyle: " + currentLightMode + " -->" + isLightMode + "  " + (mapView == null || googleMap == null));
        // The request is recorded before the readiness check, so a call made before the map exists
        // is not lost; onMapLoaded replays it.
        styleRequested = true;
        pendingLightMode = isLightMode;
        // Skips the work when the map already shows the requested mode.
        if (mapView == null || googleMap == null || currentLightMode == isLightMode) {
            return;
        }
        currentLightMode = isLightMode;
        if (isLightMode) {
            googleMap.setBuildingsEnabled(false);
            // A null style restores the SDK's default look.
            googleMap.setMapStyle(null);
        } else {
            googleMap.setBuildingsEnabled(true);
            // The dark style comes from a JSON asset. If the text is empty or missing, the map
            // style is left as it was and success stays false.
            String styleJson = FileUtils.readAssetText(mapView.getContext(), "googlemap_style_dark.json");
            boolean success = false;
            if (!TextUtils.isEmpty(styleJson)) {
                success = googleMap.setMapStyle(new MapStyleOptions(styleJson));
            }
            NiuLog.debug(LOG_TAG, "googleMap customMapStyle: " + success);
        }

    }

    public GoogleMapManager setMapClickListener(MapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
        return this;
    }

    public GoogleMapManager setMapLongClickListener(MapEventListener.MapLongClickListener mapLongClickListener) {
        this.mapLongClickListener = mapLongClickListener;
        return this;
    }

    @Override
    public void onMapLongClick(@NonNull LatLng googleLatLng) {
        // Passes raw latitude and longitude doubles, unlike onMapClick, which wraps them in a
        // LatLng bean.
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(googleLatLng.latitude, googleLatLng.longitude);
        }
    }

    public GoogleMapManager setPolylineClickListener(PolylineClickListener polylineClickListener) {
        this.polylineClickListener = polylineClickListener;
        return this;
    }

    public GoogleMapManager setMapReadyListener(MapReadyListener mapReadyListener) {
        this.mapReadyListener = mapReadyListener;
        return this;
    }

    /**
     * One listener for the map's readiness and its screenshots (the map layers chain it).
     */
    public GoogleMapManager setMapReadyListener(MapActionListener mapActionListener) {
        // The cast selects the MapReadyListener overload. Without it, the call would resolve back
        // to this more specific overload and recurse forever.
        setMapReadyListener((MapReadyListener) mapActionListener);
        // This compiles only because MapActionListener is also a ScreenShotListener, so the one
        // object receives both kinds of callback.
        setScreenShotListener(mapActionListener);
        return this;
    }

    /**
     * One listener for the map's readiness and its screenshots.
     */
    public void setMapActionListener(MapActionListener mapActionListener) {
        // Resolves to the MapActionListener overload, which sets both the readiness and the
        // screenshot listener.
        setMapReadyListener(mapActionListener);
    }

    public GoogleMapManager setMapCameraListener(CameraChangeListener cameraChangeListener) {
        return setCameraChangeListener(cameraChangeListener);
    }

    public void setScreenShotListener(ScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    @Override
    public void onCameraIdle() {
        NiuLog.info(LOG_TAG, "onCameraIdle");
        // These callbacks arrive only if a camera listener was set before onMapReady registered
        // this object with the map.
        if (cameraChangeListener != null && googleMap != null) {
            cameraChangeListener.onMapCameraChangeFinish(updateCameraPosition(googleMap.getCameraPosition()));
        }
    }

    @Override
    public void onCameraMove() {
        NiuLog.info(LOG_TAG, "onCameraMove");
        if (cameraChangeListener != null && googleMap != null) {
            cameraChangeListener.onMapCameraChange(updateCameraPosition(googleMap.getCameraPosition()));
        }
    }

    @Override
    public void onMapClick(LatLng googleLatLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(new com.vallaren.cloud.bean.LatLng(googleLatLng.latitude, googleLatLng.longitude));
        }
    }

    @Override
    public void onMapLoaded() {
        NiuLog.info(LOG_TAG, "onMapLoaded");
        // setMapStyle returns early while googleMap is null, so the latest requested mode is
        // applied here once the map has loaded.
        if (styleRequested) {
            setMapStyle(pendingLightMode, "");
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        NiuLog.info(LOG_TAG, "onMapReady,googleMap = " + googleMap);
        // Stored before initMapSettings, which only works when googleMap is non-null.
        this.googleMap = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        initMapSettings();
        setupEvents();
        // Each SDK listener is registered only if its app listener already exists; a listener set
        // after this point is stored but never wired to the map.
        if (cameraChangeListener != null) {
            googleMap.setOnCameraMoveListener(this);
            googleMap.setOnCameraIdleListener(this);
        }
        if (mapClickListener != null) {
            googleMap.setOnMapClickListener(this);
        }
        if (polylineClickListener != null) {
            googleMap.setOnPolylineClickListener(this);
        }
        if (mapLongClickListener != null) {
            googleMap.setOnMapLongClickListener(this);
        }
        // Notified last, after the settings and event listeners are in place.
        if (mapReadyListener != null) {
            mapReadyListener.onMapReady();
        }
    }

    @Override
    public void onPolylineClick(@NonNull Polyline polyline) {
        if (polylineClickListener != null) {
            // Only the polyline's id is passed on, wrapped in a PolylineBean.
            PolylineBean bean = new PolylineBean(polyline.getId());
            polylineClickListener.onMapPolylineClick(bean);
        }
    }
}
