/*
 * Draws and tracks the ride screen's markers on a Google map: the phone position, a user head
 * marker while riding, the car, a tapped target point, service-store branches and favorite
 * locations. At most one branch or favorite marker is held in selectedMarker, and its icon
 * switches between normal and selected resources as the selection moves. Branch markers sit in a
 * SparseArray keyed by branch id and favorites in a HashMap keyed by favorite id, so later updates
 * and removals reach the same Marker; serviceStores mirrors the last branch list so that
 * addServiceStores can diff against it. Host lifecycle calls are forwarded to naviMapView and also
 * register or release the orientation sensor, whose readings rotate the phone marker outside
 * navigation mode. Route work goes to mapboxHelper when it is set, navigation icon types are
 * turned into text, drawables and indexes here, and onStop or onFinish post one riding
 * notification that onStart allows again.
 */
package com.vallaren.cloud.modules.ride;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.FavoriteLocationBean;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.map.GoogleLocationService;
import com.vallaren.cloud.map.GoogleMapManager;
import com.vallaren.cloud.map.MapContract;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackPo;
import com.vallaren.cloud.modules.ride.util.MapboxHelper;
import com.vallaren.cloud.modules.ride.util.RidingDataHandler;
import com.vallaren.cloud.modules.riding.LinkRidingActivity;
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.BleManager2;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.FileUtils;
import com.vallaren.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.LanguageManager;

import maplistener.MapCameraListener;
import maplistener.MapStateListener;

/**
 * Serves as its own marker-click listener, sensor listener and LocationSource. initMapSettings and
 * setupEvents register it with googleMap once the base class has created the map.
 */
public class RideMapManager extends GoogleMapManager implements MapContract.MapPresenterView, SensorEventListener, GoogleMap.OnMarkerClickListener, LocationSource {
    private static final String TAG = "y";

    /**
     * Values stored by setMapMode and passed on to RidingDataHandler. MODE_NAVIGATION stops sensor
     * rotation of the phone marker and lets setLightMode pause mapboxHelper.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FOLLOW = 1;
    public static final int MODE_NAVIGATION = 2;

    private final Context context;

    /**
     * Route endpoints for startNavigation. They start at 0 until the setters run; a start point
     * that fails the coordinate check is replaced by the stored device location.
     */
    private double startLat, startLng;
    private double endLat, endLng;

    /**
     * Found by findMapView in initMapView; each lifecycle callback is forwarded to it only when it
     * is non-null.
     */
    private MapView naviMapView;

    /**
     * Marker carrying the user's head image, drawn over the phone marker while riding.
     * headerBitmap caches the downloaded image so a recreated head marker can use it straight
     * away; it is cleared whenever the user is not riding.
     */
    private Marker phoneHeadMarker;
    private Bitmap headerBitmap;

    private boolean isDayLight = false;
    /**
     * Marker for a point tapped on the map (tag always null). clearSelection only swaps its icon,
     * and removePoiMarker or a new tap removes it.
     */
    private Marker targetMarker;
    private Marker carMarker;

    private MapboxHelper mapboxHelper;
    private MapCameraListener cameraListener;

    /**
     * Branch markers keyed by BranchesListBean id; an id is present only while its marker is on
     * the map.
     */
    private final SparseArray<Marker> branchMarkers = new SparseArray<>();
    /**
     * Favorite markers keyed by FavoriteLocationBean id. addFavoriteMarker puts into it, and
     * removeFavoriteMarker removes from it.
     */
    private final HashMap<String, Marker> favoriteMarkers = new HashMap<>();

    /**
     * The one branch or favorite marker shown with its selected icon, or null. Every path that
     * removes such a marker checks this field so it never holds a removed marker.
     */
    private Marker selectedMarker = null;
    private Marker phoneMarker;
    /**
     * Circle around the phone position, shown only while not riding.
     */
    private Circle accuracyCircle;

    /**
     * Throttle state for onSensorChanged: the last applied bearing and when it was applied; a time
     * of 0 means no bearing has been applied yet.
     */
    private int lastBearing;
    private long lastBearingTime;
    private SensorManager sensorManager = null;
    private Sensor orientationSensor = null;

    private RideMapPresenter.RideMapView rideMapView = null;

    private int mapMode = MODE_NORMAL;
    /**
     * Degrees subtracted from the sensor azimuth before the phone marker is rotated.
     */
    private int bearingOffset = 0;

    /**
     * Zoom level that getScaleDistance reads. It is changed only through setMapZoom and is not
     * read back from the camera.
     */
    private float mapZoom = 16f;
    /**
     * When true, the next getNaviInstruction call returns only the road name and clears the flag.
     */
    private boolean skipRoadName = false;

    /**
     * Set once a riding notification has been attempted; onStart clears it so the next stop can
     * notify again.
     */
    private boolean isStopNotified = false;


    public RideMapManager(Context context) {
        this.context = context;
    }


    /**
     * Does nothing once the head marker has been removed, such as after the ride ends while the
     * download was still running.
     */
    private void setPersonMarkerIcon(Bitmap bitmap) {
        if (phoneHeadMarker != null) {
            phoneHeadMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Runs on a worker thread, started from updatePhoneMarker. It downloads the head image at 22
     * dp in pixels and keeps it in headerBitmap, then posts the icon change to the main looper,
     * because markers may only be changed on the main thread. If the download returns null, the
     * marker keeps its default portrait icon.
     */
    private void refreshPersonMarker() {
        Bitmap headerBmp = LoginFlowHelper.downloadUserHead(getContext3(), DensityUtils.dpToPx(getContext3(), 22.0F));
        NiuLog.debug(TAG, "refreshPersonMarker headerBmp=" + headerBmp);
        headerBitmap = headerBmp;
        if (headerBmp != null) {
            new Handler(Looper.getMainLooper()).post(() -> setPersonMarkerIcon(headerBmp));
        }
    }


    /**
     * Removes the markers whose ids appear in the given list and drops them from branchMarkers;
     * ids without a marker are skipped. If the selected marker is among them the selection is
     * cleared, so it cannot point at a removed marker.
     */
    private void removeMarkers(List<BranchesListBean> branchesListBeanList) {
        if (branchMarkers.size() == 0 || branchesListBeanList == null || branchesListBeanList.isEmpty()) {
            return;
        }

        for (BranchesListBean branchesListBean : branchesListBeanList) {
            Marker marker = branchMarkers.get(branchesListBean.getId());
            if (marker != null) {
                marker.remove();
                if (selectedMarker != null && selectedMarker == marker) {
                    selectedMarker = null;
                }

                branchMarkers.remove(branchesListBean.getId());
            }
        }
    }


    /**
     * Linear search from the end, returning the last index holding the id, or -1. Example: ids [5,
     * 7, 5] give 2 for id 5 and -1 for id 9.
     */
    private static int indexOfBranch(List<BranchesListBean> branchesListBeanList, int id) {
        int i = branchesListBeanList.size() - 1;
        while (i > -1 && branchesListBeanList.get(i).getId() != id) {
            i--;
        }
        return i;
    }


    /**
     * Receives route results from startNavigation; it may be null, and every use checks for that.
     */
    private MapStateListener naviListener;

    /**
     * Adds every branch unselected. A branch that already has a marker only gets its tag replaced,
     * because doAddBranchMarker changes no icon when isSelect is false.
     */
    private void addBranchMarkers(List<BranchesListBean> branchesListBeanList) {
        if (branchesListBeanList == null || branchesListBeanList.size() == 0) {
            return;
        }

        int size = branchesListBeanList.size();

        for (int i = 0; i < size; i++) {
            BranchesListBean branchesListBean = branchesListBeanList.get(i);
            doAddBranchMarker(branchesListBean, false);
        }
    }


    /**
     * selectedMarker is cleared before the icon is restored, so callers can assign a new selection
     * right after. A branch with an empty store_type keeps its current icon, and markers with
     * other tags, such as the target marker, are left unchanged.
     */
    private void resetPreviousSiteMarker() {
        NiuLog.debug(TAG, "dealwithPreviousSitePOIMarker:" + selectedMarker);
        if (null != selectedMarker) {
            final Marker presentMarker = selectedMarker;
            selectedMarker = null;
            Object markerTag = presentMarker.getTag();
            if (markerTag instanceof BranchesListBean) {
                String store_type = ((BranchesListBean) markerTag).getStore_type();
                if (null != store_type && store_type.length() > 0) {
                    final int identifier = ServiceStoreHelper.getStoreTypeIconSized(store_type, false);
                    presentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(context.getResources(),
                                    identifier)));
                }
            } else if (markerTag instanceof FavoriteLocationBean) {
                presentMarker
                        .setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.icon_favorite_middle)));
            }
        }
    }


    /**
     * Either updates the existing marker for this branch id or creates one. On update the tag is
     * refreshed, and only a select request for a different marker moves the selection and swaps in
     * the large icon. On create the icon size follows isSelect; if addMarker returns null (no
     * map), nothing is stored.
     */
    private void doAddBranchMarker(BranchesListBean branchesListBean, boolean isSelect) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "doAddBranchesMarkersToMap="+branchesListBean.toString());
        }

        double branchesLat = branchesListBean.getLat();
        double branchesLng = branchesListBean.getLng();

        // A coordinate of exactly 0 counts as missing: lat 0.0 with lng 114.1 is skipped, and no
        // marker is drawn.
        if (branchesLat == 0.0 || branchesLng == 0.0) {
            return;
        }


        // The marker is looked up by branch id, so calling this twice for one branch never draws
        // two markers.
        Marker regeocodeMarker = branchMarkers.get(branchesListBean.getId());
        NiuLog.verbose(TAG, "is marker added, onMapMarker=" + regeocodeMarker);
        if (regeocodeMarker != null) {
            regeocodeMarker.setTag(branchesListBean);
            // Selecting the marker that is already selected does nothing here, so its icon is not
            // decoded again.
            if (isSelect && (selectedMarker == null || selectedMarker != regeocodeMarker)) {
                resetPreviousSiteMarker();
                selectedMarker = regeocodeMarker;
                final int storeTypeResourceId = ServiceStoreHelper.getStoreTypeIconSized(branchesListBean.getStore_type(), true);

                regeocodeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        context.getResources(), storeTypeResourceId)));
            }
        } else {
            // A new marker gets the sized icon for the requested state directly; it does not reset
            // an earlier selection the way the update path does.
            final int storeTypeResourceId = ServiceStoreHelper.getStoreTypeIconSized(branchesListBean.getStore_type(), isSelect);
            Marker newMarker = super.addMarker(new MarkersBean(branchesLat, branchesLng, storeTypeResourceId));
            if (newMarker != null) {
                branchMarkers.put(branchesListBean.getId(), newMarker);
                newMarker.setTag(branchesListBean);
                if (isSelect) {
                    selectedMarker = newMarker;
                }
            }
        }
    }


    /**
     * Draws a favorite with its normal or selected icon and records it under its id, replacing any
     * earlier entry with that id. For a selected favorite, clearSelection runs after the add and
     * before the assignment, because it nulls selectedMarker; if addMarker returned null, the
     * selection ends up null.
     */
    private void addFavoriteMarker(FavoriteLocationBean favoriteLocationBean, boolean isSelect) {
        double favoriteLat = favoriteLocationBean.getLat();
        double favoriteLng = favoriteLocationBean.getLng();

        // As with branches, a latitude or longitude of exactly 0 is treated as no location.
        if (favoriteLat == 0.0 || favoriteLng == 0.0) {
            return;
        }

        Marker marker;
        if (isSelect) {
            marker = super.addMarker(new MarkersBean(favoriteLat, favoriteLng, R.mipmap.icon_favorite_marker_selected));
        } else {
            marker = super.addMarker(new MarkersBean(favoriteLat, favoriteLng, R.mipmap.icon_favorite_middle));
        }
        if (marker != null) {
            marker.setTag(favoriteLocationBean);
            NiuLog.debug(TAG, "addFavoriteLocationToMap, id = " + favoriteLocationBean.getId());
            favoriteMarkers.put(favoriteLocationBean.getId(), marker);
        }

        if (isSelect) {
            clearSelection();
            selectedMarker = marker;
        }
    }


    /**
     * Always reports 0.
     */
    public int getNaviStatus() {
        return 0;
    }


    /**
     * Builds the spoken or shown text for a navigation step. Type 24 with 0 distance left returns
     * an empty string before anything else is checked. Types that set addon get the next road
     * appended through the Text_1835_L format, with ", " before it except in CJK languages.
     * Example: type 11, road "Main St", English gives N_338_L + ", " + the formatted road. Types
     * that leave addon null, as well as a null or empty road name, return the bare instruction.
     */
    public CharSequence getNaviInstruction(Context context, int iconType, int curStepRetainDistance, String nextRoadName) {
        if (iconType == 24 && curStepRetainDistance == 0) {
            return "";
        }

        String addon = null;

        // This check comes after the arrival case, so a finished route still yields an empty
        // string even when a skip is pending.
        if (skipRoadName) {
            skipRoadName = false;
            return nextRoadName;
        }


        String instruction;
        switch (iconType) {
            case 11: // 左转
                instruction = context.getResources().getString(R.string.N_338_L);
                addon = ", ";
                break;
            case 12: // 右转
                instruction = context.getResources().getString(R.string.N_344_L);
                addon = ", ";
                break;
            case 13: // 左前方行驶
                instruction = context.getResources().getString(R.string.N_340_L);
                addon = ", ";
                break;
            case 14: // 右前方行驶
                instruction = context.getResources().getString(R.string.N_346_L);
                addon = ", ";
                break;
            case 15: // 左后方行驶
                instruction = context.getResources().getString(R.string.N_339_L);
                addon = ", ";
                break;
            case 16: // 右后方行驶
                instruction = context.getResources().getString(R.string.N_345_L);
                addon = ", ";
                break;
            case 17: // 左侧掉头
                instruction = context.getResources().getString(R.string.N_341_L);
                addon = ", ";
                break;
            case 18:
                instruction = context.getResources().getString(R.string.N_343_L);
                break;
            case 19: // 到达途经地
                instruction = context.getResources().getString(R.string.N_335_L);
                break;
            case 20: // 进入环岛
            case 33: // 进入环岛
                instruction = context.getResources().getString(R.string.N_337_L);
                break;
            case 21: // 驶出环岛
            case 34: // 驶出环岛
                instruction = context.getResources().getString(R.string.N_342_L);
                break;
            case 22: // 到达服务区
                instruction = context.getResources().getString(R.string.N_332_L);
                break;
            case 23: // 到达收费站
                instruction = context.getResources().getString(R.string.N_333_L);
                break;
            case 24: // 到达目的地
                instruction = context.getResources().getString(R.string.N_331_L);
                break;
            case 25: // 进入隧道
                instruction = context.getResources().getString(R.string.N_334_L);
                break;
            case 26: // 过人行横道
                instruction = context.getResources().getString(R.string.N_336_L);
                break;
            case 27: // 穿过高架桥
                instruction = context.getResources().getString(R.string.N_347_L);
                break;
            case 29:
            case 36:
                instruction = context.getResources().getString(R.string.Text_1840_L);
                addon = ", ";
                break;
            case 30:
            case 37:
                instruction = context.getResources().getString(R.string.Text_1837_L);
                addon = ", ";
                break;
            case 31:
            case 38:
                instruction = context.getResources().getString(R.string.Text_1836_L);
                addon = ", ";
                break;
            case 32:
            case 39:
                instruction = context.getResources().getString(R.string.Text_1838_L);
                addon = ", ";
                break;
            case 35:
                instruction = context.getResources().getString(R.string.Text_1839_L);
                addon = ", ";
                break;
            default:
                instruction = context.getResources().getString(R.string.N_348_L);
                addon = ", ";
        }
        // TextUtils.isEmpty covers the null addon left by the cases without a suffix.
        if (!TextUtils.isEmpty(addon) && (null != nextRoadName && nextRoadName.length() > 0)) {
            if (!LanguageManager.isCjkLanguage()) {
                instruction += addon;
            }
            instruction += String.format(context.getResources().getString(R.string.Text_1835_L), nextRoadName);
        }
        return instruction;
    }


    /**
     * Steps the scale value down as the zoom level grows. Example: mapZoom 16.5 gives 160, 18 or
     * more gives 40, and anything below 15 gives 400.
     */
    public int getScaleDistance() {
        if (mapZoom >= 18.0F) {
            return 40;
        }
        if (mapZoom >= 17.0F) {
            return 80;
        }
        if (mapZoom >= 16.0F) {
            return 160;
        }
        if (mapZoom >= 15.0F) {
            return 320;
        }
        return 400;
    }

    /**
     * Has no effect until mapboxHelper is set.
     */
    public void updateNaviLocation(double lat, double lng) {
        if (mapboxHelper != null) {
            mapboxHelper.moveTo(lat, lng);
        }
    }

    /**
     * Goes through the same one-time guard as onStop, so a finish and a stop together post at most
     * one notification.
     */
    public void onFinish() {
        NiuLog.info(TAG, "onFinish");
        showRidingNotification();
    }

    /**
     * findMapView comes from the base class, which also receives the saved bundle; the returned
     * view is the one the lifecycle calls are forwarded to.
     */
    @Override
    public void initMapView(View contentView, Bundle bundle) {

        NiuLog.info(TAG, "mapViewLocation");

        naviMapView = findMapView(contentView, bundle);

    }


    public void removeCarMarker(){
        if(carMarker != null){
            carMarker.remove();
            carMarker = null;
        }
    }


    /**
     * Returns false only when the car marker already sits at exactly these coordinates; otherwise
     * it moves the marker or creates it and returns true, even if the creation returned null. The
     * anchor at 0.7 of the icon height puts the map point below the icon's center.
     */
    public boolean updateCarMarker(double lat, double lon) {
        if(carMarker != null){
            LatLng latLng = carMarker.getPosition();
            if(latLng.latitude == lat && latLng.longitude == lon){
                return false;
            }
        }

        if(carMarker != null){
            carMarker.setPosition(new LatLng(lat, lon));
        } else {
            final MarkersBean markersBean = new MarkersBean(lat, lon, R.mipmap.riding_marker_car_location);
            markersBean.setAnchorY(0.7f);
            carMarker = super.addMarker(markersBean);
        }
        return true;
    }

    /**
     * Icon used the last time the phone marker was drawn; 0 matches no resource, so the first call
     * always counts as a change.
     */
    private int lastMarkerIconRes = 0;

    /**
     * Places the phone marker with an icon that depends on whether a ride is running. While
     * riding, the phone marker is followed by the head marker and the accuracy circle is removed;
     * otherwise the circle follows and the head marker is removed. Always returns true.
     */
    public boolean updatePhoneMarker(double lat, double lon) {

        boolean isRiding = RidingDataHandler.Companion.getInstance().isRiding();

        final int iconRes;
        if (isRiding) {
            iconRes = R.mipmap.riding_marker_phone_location_riding;
        } else {
            iconRes = R.mipmap.riding_marker_phone_location;
            // Clearing the cached head outside a ride makes the next ride download the image
            // again.
            headerBitmap = null;
        }

        // Marker icons are replaced by recreating the markers: when a ride starts or ends, both
        // markers are removed here and re-added below with the new icon.
        if(lastMarkerIconRes != iconRes){
            if (phoneMarker != null) {
                phoneMarker.remove();
                phoneMarker = null;

                if (phoneHeadMarker != null){
                    phoneHeadMarker.remove();
                    phoneHeadMarker = null;
                }
            }
        }

        if (phoneMarker != null) {
            phoneMarker.setPosition(new LatLng(lat, lon));
        } else {
            phoneMarker = super.addMarker(new MarkersBean(lat, lon, iconRes, 1));
        }

        lastMarkerIconRes = iconRes;

        if (!isRiding) {
            if (phoneHeadMarker != null){
                phoneHeadMarker.remove();
                phoneHeadMarker = null;
            }
            if(accuracyCircle != null){
                accuracyCircle.setCenter(new LatLng(lat, lon));
            } else {
                // The circle is created once and then only moved, so its colors and size are fixed
                // at creation.
                accuracyCircle = super.addCircle(new CircleBean(lat, lon, R.color.color_330977DE, R.color.color_900977DE, 1, 75));
            }
        } else {
            if (accuracyCircle != null) {
                accuracyCircle.remove();
                accuracyCircle = null;
            }
            if (phoneHeadMarker != null){
                phoneHeadMarker.setPosition(new LatLng(lat, lon));
            } else {
                MarkersBean markersBean = new MarkersBean(lat, lon, R.mipmap.user_head_portrait_default_image_go, 2);
                if (headerBitmap != null){
                    markersBean.setIconBmp(headerBitmap);
                }

                // When no head image is cached yet, the default portrait is shown until
                // refreshPersonMarker posts the downloaded one.
                phoneHeadMarker = addMarker(markersBean);

                if (phoneHeadMarker != null){
                    // The download runs only when a new head marker was created, not on every
                    // position update.
                    ThreadUtils.executeAsync(() -> refreshPersonMarker());
                }
            }
        }
        return true;
    }


    @Override
    public void initMapSettings() {
        // The base class sets up googleMap first; everything below is skipped if no map was
        // created.
        super.initMapSettings();

        if (null != googleMap) {
            NiuLog.info(TAG, "settingMapUi");

            googleMap.moveCamera(CameraUpdateFactory.zoomTo(16));

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);

            googleMap.setOnMarkerClickListener(this);

            // Zoom is limited to 5 through 20; the starting zoom of 16 is set separately and is
            // not written to mapZoom.
            googleMap.setMaxZoomPreference(20.0f);
            googleMap.setMinZoomPreference(5.0f);

            googleMap.setIndoorEnabled(true);
            googleMap.setBuildingsEnabled(true);

            googleMap.setTrafficEnabled(true);

            // The stored location is read as index 0 for latitude and index 1 for longitude.
            double[] latAndLon = LocationStore.getInstance().getLocation();

            moveCamera(latAndLon[0], latAndLon[1]);
        }

    }


    /**
     * The tag is cleared so nothing held by the removed marker is read again later.
     */
    public void removePoiMarker() {
        if (null != targetMarker) {
            targetMarker.remove();
            targetMarker.setTag(null);
            targetMarker = null;
        }
    }


    /**
     * Removes the favorite marker with the given id, which must not be null because id.equals is
     * called on it. It also clears the selection when the removed marker was selected.
     */
    public void removeFavoriteMarker(final String id) {
        NiuLog.debug(TAG, "removeFavoriteLocationToMap, id = " + id);
        Iterator<Map.Entry<String, Marker>> iterator = favoriteMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();
            if (id.equals(entry.getKey())) {
                NiuLog.error(TAG, "removeFavoriteLocationToMap, id = " + id);
                // The map is changed outside the iterator, so the loop must break right after
                // this; another call to next would throw a ConcurrentModificationException.
                favoriteMarkers.remove(entry.getKey());
                Marker marker = entry.getValue();
                if (marker != null) {
                    marker.remove();
                }

                if (selectedMarker == marker) {
                    selectedMarker = null;
                }
                break;
            }
        }
    }

    public void setDefaultZoom() {
        if (null != googleMap) {
            NiuLog.info(TAG, "setDefaultMapZoom");
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    public void setEndLocation(double endLat, double endLng) {
        this.endLat = endLat;
        this.endLng = endLng;
    }

    /**
     * The mode is also passed to RidingDataHandler as the riding type, so both always hold the
     * same value.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
        RidingDataHandler.Companion.getInstance().setRidingType(mapMode);
    }


    public void setBearingOffset(int offset) {
        bearingOffset = offset;
    }


    public int getMapMode() {
        return mapMode;
    }

    public int getBearingOffset() {
        return bearingOffset;
    }


    /**
     * The scale value is built only for the debug log; nothing on the map changes here.
     */
    public void setMapZoom(float mapZoom) {
        this.mapZoom = mapZoom;
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "setMapZoom mapZoom = " + mapZoom + "  " + getScaleDistance());
        }
    }


    /**
     * The target marker stays on the map and only gets the position_icon1 icon; the branch or
     * favorite selection returns to its normal icon.
     */
    public void clearSelection() {
        if (null != targetMarker) {
            targetMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.position_icon1)));
        }

        resetPreviousSiteMarker();
        selectedMarker = null;

    }


    /**
     * Returns this so calls can be chained.
     */
    public RideMapManager setMapCameraListener(MapCameraListener cameraListener) {
        this.cameraListener = cameraListener;
        return this;
    }
    /**
     * The angle comes from onSensorChanged after the offset and the throttle have been applied.
     */
    public void setPhoneMarkerRotation(float angle) {
        if (phoneMarker != null) {
            phoneMarker.setRotation(angle);
        }
    }


    public void setNaviListener(MapStateListener listener) {
        this.naviListener = listener;
    }

    public void setRideMapView(RideMapPresenter.RideMapView rideMapView) {
        this.rideMapView = rideMapView;
    }


    public void setStartLocation(double lat, double lng) {

        startLat = lat;
        startLng = lng;
    }

    /**
     * Does nothing without mapboxHelper. An end point that fails MetricUtils.isChinaCoordinate is
     * reported with failure code 6 and no route is asked for. A start point that fails the same
     * check is replaced by the stored device location. The callback turns state 11 into
     * onNaviStart and state 10 into failure -1; it ignores every other state.
     */
    public void startNavigation() {
        if (mapboxHelper != null) {
            if (!MetricUtils.isChinaCoordinate(endLat, endLng)) {
                if (null != naviListener) {
                    naviListener.onNaviCalculateRouteFailure(6);
                }

                return;
            }

            double lat, lng;
            if (!MetricUtils.isChinaCoordinate(startLat, startLng)) {
                final double[] location = LocationStore.getInstance().getLocation();
                lat = location[0];
                lng = location[1];
            } else {
                lat = startLat;
                lng = startLng;
            }


            mapboxHelper.calculateRoute(lat, lng, endLat, endLng, new ValueCallback2<Integer>() {
                @Override
                public void accept(Integer state) {
                    if (state == 11) {
                        if (null != naviListener) {
                            naviListener.onNaviStart();
                        }
                    } else if (state == 10) {
                        if (null != naviListener) {
                            naviListener.onNaviCalculateRouteFailure(-1);
                        }
                    }
                }
            });
        }
    }

    public void clearRoute() {
        if (mapboxHelper != null) {
            mapboxHelper.clear();
        }
    }


    /**
     * Starts the ride's location client when one exists; without one, the my-location layer gets
     * no updates from here.
     */
    @Override
    public void activate(@NonNull OnLocationChangedListener onLocationChangedListener) {
        NiuLog.debug(TAG, "activate");
        GoogleLocationService client = RidingDataHandler.Companion.getInstance().getLocationClient();
        if(client != null){
            client.connectAndStartLocation();
        }
    }

    /**
     * Adds through the base class; the returned Marker is not stored, so this class never selects,
     * moves or removes it.
     */
    @Override
    public void addMarker2(MarkersBean markersBean) {
        super.addMarker(markersBean);
    }

    @Override
    public void deactivate() {
        NiuLog.debug(TAG, "deactivate");
    }

    /**
     * As with addMarker2, the circle is not tracked, unlike accuracyCircle.
     */
    @Override
    public void addCircle2(CircleBean circleBean) {
        super.addCircle(circleBean);
    }

    /**
     * Replaces the first stored branch with this id and drops its marker, then draws the marker
     * again with the given selection state.
     */
    public void updateServiceStore(BranchesListBean branchesListBean, boolean isClicked) {

        // serviceStores gets the new bean so the next addServiceStores diff compares against it.
        int size = serviceStores.size();
        for (int i = 0; i < size; i++) {
            BranchesListBean listBean = serviceStores.get(i);
            if (listBean.getId() == branchesListBean.getId()) {
                serviceStores.set(i, branchesListBean);
                break;
            }
        }

        // Removing the marker first forces doAddBranchMarker onto its create path, so the icon
        // follows isClicked even when the branch is being deselected; the update path would leave
        // a selected icon in place.
        Marker marker = branchMarkers.get(branchesListBean.getId());
        if (marker != null) {
            marker.remove();
            if (selectedMarker != null && selectedMarker == marker) {
                selectedMarker = null;
            }

            branchMarkers.remove(branchesListBean.getId());
        }

        doAddBranchMarker(branchesListBean, isClicked);
    }


    /**
     * INVISIBLE hides naviMapView but keeps its place in the layout.
     */
    @Override
    public void clearOverlays() {
        if (null != naviMapView) {
            naviMapView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a target marker for a tapped point, or selects a favorite instead when the POI belongs
     * to one. A tap on exactly the current target position keeps the existing marker. If poiId
     * matches the poi_id of a favorite, that favorite is selected and reported with false, and no
     * target marker is added. Otherwise a new target marker replaces the old one and the branch or
     * favorite selection is cleared.
     */
    public void addClickedLatLng(double lat, double lng, String poiId) {
        NiuLog.info(TAG, "addCurClickedLatLng, lat=" + lat + " , lng=" + lng);
        if (null != targetMarker) {
            LatLng latLng = targetMarker.getPosition();

            if (null != latLng) {
                NiuLog.info(TAG, "addCurClickedLatLng, latLng.latitude=" + latLng.latitude + " , latLng.longitude=" + latLng.longitude);
            }

            if (null != latLng && (latLng.latitude == lat && latLng.longitude == lng)) {
                // 不需要重复再次添加
                return;
            }
            targetMarker.remove();
            targetMarker.setTag(null);
            targetMarker = null;
        }


        if (null != poiId && poiId.length() > 0) {
            Iterator<Map.Entry<String, Marker>> iterator = favoriteMarkers.entrySet().iterator();
            if (favoriteMarkers.size() > 0) {
                while (iterator.hasNext()) {
                    Map.Entry<String, Marker> entry = iterator.next();
                    final Marker favoriteMarker = entry.getValue();
                    final Object markerTag = favoriteMarker.getTag();
                    if (markerTag instanceof FavoriteLocationBean) {
                        FavoriteLocationBean favoriteLocationBean = (FavoriteLocationBean) markerTag;
                        if (poiId.equals(favoriteLocationBean.getPoi_id())) {
                            NiuLog.error(TAG, "addCurClickedLatLng, 找到同一收藏点");
                            clearSelection();
                            selectedMarker = favoriteMarker;

                            favoriteMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    context.getResources(), R.mipmap.icon_favorite_marker_selected)));

                            if (null != rideMapView) {
                                rideMapView.onFavoriteLocationMarkerSelected(favoriteLocationBean, false);
                            }
                            return;
                        }
                    }
                }
            }
        }

        // The marker may be null without a map; the null check before setTag covers that case.
        Marker marker = super.addMarker(new MarkersBean(lat, lng, R.mipmap.position_marker_target_location));
        targetMarker = marker;
        if (targetMarker != null) {
            targetMarker.setTag(null);
        }
        resetPreviousSiteMarker();
        selectedMarker = null;
    }


    /**
     * When a clicked favorite is already on the map under the same id, it is only selected and no
     * second marker is drawn. Otherwise the favorite is added, always as selected, and a target
     * marker at exactly the same position is removed because the favorite now marks that spot.
     */
    public void addFavoriteLocation(FavoriteLocationBean favoriteLocationBean, boolean isClicked) {

        if (isClicked && favoriteMarkers.size() > 0) {
            Iterator<Map.Entry<String, Marker>> iterator = favoriteMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Marker> entry = iterator.next();
                final Marker favoriteMarker = entry.getValue();
                final Object markerTag = favoriteMarker.getTag();
                if (markerTag instanceof FavoriteLocationBean) {
                    FavoriteLocationBean mapFavoriteLocationBean = (FavoriteLocationBean) markerTag;
                    if (favoriteLocationBean.getId().equals(mapFavoriteLocationBean.getId())) {
                        NiuLog.error(TAG, "addFavoriteLocationToMap, 找到同一收藏点");
                        clearSelection();
                        selectedMarker = favoriteMarker;

                        favoriteMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                context.getResources(), R.mipmap.icon_favorite_marker_selected)));

                        return;
                    }
                }
            }
        }

        double favoriteLat = favoriteLocationBean.getLat();
        double favoriteLng = favoriteLocationBean.getLng();

        if (favoriteLat == 0.0 || favoriteLng == 0.0) {
            return;
        }

        // true is passed whatever isClicked is, so a favorite added here always becomes the
        // selection.
        addFavoriteMarker(favoriteLocationBean, true);

        if (targetMarker != null && targetMarker.getPosition().latitude == favoriteLat
                && targetMarker.getPosition().longitude == favoriteLng) {
            targetMarker.remove();
            targetMarker.setTag(null);
            targetMarker = null;
        }
    }


    /**
     * The list must not be null. Each favorite is added unselected, so the current selection is
     * left as it is.
     */
    public void addFavoriteLocations(List<FavoriteLocationBean> favoriteLocationBeanList) {
        for (FavoriteLocationBean favoriteLocationBean : favoriteLocationBeanList) {
            addFavoriteMarker(favoriteLocationBean, false);
        }
    }


    /**
     * Last branch list passed to addServiceStores, which the next call diffs against.
     */
    private final List<BranchesListBean> serviceStores = new ArrayList<>();

    /**
     * Brings the branch markers in line with a new list. An empty or null list removes every
     * branch marker. The first non-empty list is copied and drawn. Later lists remove the markers
     * whose ids are missing, then add the rest. Example: old ids [1, 2, 3] and new [2, 3, 4] give
     * rmList [1]; marker 1 is removed, 2 and 3 only get new tags, and 4 is created.
     */
    public void addServiceStores(List<BranchesListBean> branchesListBeanList) {
        if (branchesListBeanList == null || branchesListBeanList.size() == 0) {
            NiuLog.info(TAG, "addServiceStoreToMap branchesListBeanList is empty");
            if (serviceStores.size() == 0) {
                return;
            }
            removeMarkers(serviceStores);
            serviceStores.clear();
            return;
        }

        NiuLog.info(TAG, "addServiceStoreToMap branchesListBeanList.size = " + branchesListBeanList.size());

        if (serviceStores.size() == 0) {
            serviceStores.addAll(branchesListBeanList);
            addBranchMarkers(serviceStores);
            return;
        }

        List<BranchesListBean> rmList = new ArrayList<>(serviceStores.size());

        for (int i = 0; i < serviceStores.size(); i++) {
            BranchesListBean oldItem = serviceStores.get(i);
            if (indexOfBranch(branchesListBeanList, oldItem.getId()) == -1) {
                rmList.add(oldItem);
            }
        }

        NiuLog.info(TAG, "addServiceStoreToMap rmList.size = " + rmList.size());

        // The old list has to be diffed before it is replaced here, since rmList is built from its
        // contents.
        serviceStores.clear();
        serviceStores.addAll(branchesListBeanList);

        removeMarkers(rmList);
        addBranchMarkers(serviceStores);

        rmList.clear();
        // The caller's list is emptied after its items were copied into serviceStores, so callers
        // must not expect to reuse it.
        branchesListBeanList.clear();
    }


    /**
     * Moves the camera only when a map exists and the point passes MetricUtils.isChinaCoordinate.
     */
    public void animateCameraTo(double lat, double lng) {
        if (null != googleMap && MetricUtils.isChinaCoordinate(lat, lng)) {
            NiuLog.error(TAG, "animateCamera");
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        }
    }


    /**
     * Only logs; the navigation view comes from initMapView instead.
     */
    public void createNaviView(FrameLayout mapParentView) {
        NiuLog.info(TAG, "createAMapNaviView");
    }


    @Override
    public void setupEvents() {
        super.setupEvents();
        if (null != googleMap) {
            NiuLog.info(TAG, "settingEvent");

            // The location source has to be set before the my-location layer is turned on, since
            // turning it on makes the map call activate on the source.
            googleMap.setLocationSource(this);
            googleMap.setMyLocationEnabled(true);
        }

    }

    /**
     * Shows a notification that reopens the riding page (LinkRidingActivity) for the current track.
     * It runs only while a track is riding and a location client exists, and only once until the
     * next onStart.
     */
    public void showRidingNotification() {

        if (isStopNotified) {
            return;
        }
        // The flag is set before any check, so a call made while not riding still uses up the one
        // notification until the next onStart.
        isStopNotified = true;

        LocalRideTrackPo mLocalTrack = RidingDataHandler.Companion.getInstance().getTrack();

        if (mLocalTrack != null && mLocalTrack.isRiding()) {
            NiuLog.debug(TAG, "onStop, riding track sn = " + mLocalTrack.getSn());
            GoogleLocationService locationClient = RidingDataHandler.Companion.getInstance().getLocationClient();
            if (locationClient != null) {
                Intent intent = new Intent(context, LinkRidingActivity.class);
                intent.putExtra("sn", mLocalTrack.getSn());
                // A new task flag is needed because the activity is started from a notification
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        BleManager2.INSTANCE.withFlagMask(Intent.FLAG_ACTIVITY_NEW_TASK));

                locationClient.showNotification(context,
                        context.getResources().getString(R.string.E6_1_Title_05_30),
                        context.getResources().getString(R.string.Text_2548_L) + "...", pendingIntent);
            }
        }
    }

    /**
     * Makes naviMapView visible again after clearOverlays hid it.
     */
    @Override
    public void onMapHidden() {
        if (null != naviMapView) {
            naviMapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The helper is stopped before the map view is destroyed.
     */
    @Override
    public void onDestroy() {
        if (null != mapboxHelper) {
            mapboxHelper.stop();
        }

        if (null != naviMapView) {
            naviMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (null != naviMapView) {
            naviMapView.onLowMemory();
        }
    }


    /**
     * Handles a tap on a marker. Returning true tells the map the tap was handled, so its default
     * behaviour is skipped; returning false, only for branch or favorite selections, lets it run.
     * Taps on the selected marker, the phone or the car change nothing. A tap on the target marker
     * clears the other selection, restores the target icon and reports the position. Any other
     * marker becomes the selection and, for branches and favorites, gets its selected icon and a
     * callback.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(selectedMarker)) {
            NiuLog.debug(TAG, "点击同一个Marker");
            return true;
        }

        if (phoneMarker == marker) {
            return true;
        } else if (carMarker == marker) {
            return true;
        }

        if (marker.equals(targetMarker)) {
            NiuLog.debug(TAG, "点击同一个Marker");
            resetPreviousSiteMarker();
            selectedMarker = null;

            targetMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.position_marker_target_location)));
            if (null != rideMapView) {
                rideMapView.onLocationMarkerSelected(targetMarker.getPosition().latitude, targetMarker.getPosition().longitude);
            }
            return true;
        }

        // clearSelection must run before the new marker is stored, because it resets and nulls
        // selectedMarker.
        clearSelection();

        selectedMarker = marker;

        // A marker whose tag is neither bean, such as the head marker, still becomes
        // selectedMarker but gets no icon change and no callback.
        Object markerTag = marker.getTag();
        if (markerTag instanceof BranchesListBean) {
            BranchesListBean listBean = (BranchesListBean) markerTag;
            NiuLog.error(TAG, "onMarkerClick mBranchesListBean==" + listBean.toString());
            final String store_type = listBean.getStore_type();
            if (null != store_type && store_type.length() > 0) {
                final int identifier = ServiceStoreHelper.getStoreTypeIconSized(store_type, true);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        context.getResources(), identifier)));
            }

            if (null != rideMapView) {
                rideMapView.onServiceStoreMarkerSelected(listBean);
            }
        } else if (markerTag instanceof FavoriteLocationBean) {
            FavoriteLocationBean favoriteLocationBean = (FavoriteLocationBean) markerTag;
            NiuLog.error(TAG, "onMarkerClick favoriteLocationBean==" + favoriteLocationBean.getId());

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.icon_favorite_marker_selected)));

            if (null != rideMapView) {
                rideMapView.onFavoriteLocationMarkerSelected(favoriteLocationBean, true);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        if (naviMapView != null) {
            naviMapView.onPause();
        }
        // The orientation listener is released while paused so readings do not keep coming while
        // the screen is not shown.
        if (sensorManager != null && orientationSensor != null) {
            sensorManager.unregisterListener(this, orientationSensor);
        }
    }

    /**
     * The sensor service and the orientation sensor are looked up once and kept. Registering again
     * on each resume balances the unregister in onPause. SENSOR_DELAY_UI limits how often
     * onSensorChanged is called.
     */
    @Override
    public void onResume() {
        if (naviMapView != null) {
            naviMapView.onResume();
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            if (orientationSensor == null) {
                orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }
            if (orientationSensor != null) {
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                NiuLog.warn(TAG, "----onResume-----不支持方向感器");
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (naviMapView != null) {
            naviMapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // During navigation the marker is not turned by the phone sensor.
        if (event == null || mapMode == MODE_NAVIGATION) {
            return;
        }
        // rotate the phone marker at most every 300 ms and only on a change of 2 degrees or more
        if (lastBearingTime <= 0 || lastBearingTime + 300 <= System.currentTimeMillis()) {
            // values[0] is the azimuth in degrees from the orientation sensor; the offset is
            // subtracted before normalizeBearing runs.
            int bearing = normalizeBearing(event.values[0] - bearingOffset);
            // A skipped reading leaves lastBearingTime unchanged, so the next reading is checked
            // at once. Example: last 90, new 91 is skipped, and new 93 is applied.
            if (Math.abs(bearing - lastBearing) < 2.0f) {
                return;
            }
            lastBearing = bearing;
            lastBearingTime = System.currentTimeMillis();

            setPhoneMarkerRotation(bearing);
        }
    }

    /** Nothing to begin before the map is shown: the map starts in initMapView. */
    @Override
    public void start() {
    }

    @Override
    public void onStart() {
        NiuLog.info(TAG, "onStart");
        GoogleLocationService locationClient = RidingDataHandler.Companion.getInstance().getLocationClient();
        if (locationClient != null) {
            // The ride's location client is given this context again each time the screen starts.
            locationClient.attachContext(context);
        }
        // Allows the next onStop or onFinish to post the riding notification.
        isStopNotified = false;

    }


    @Override
    public void onStop() {
        NiuLog.info(TAG, "onStop");
        if (null != naviMapView) {
            naviMapView.onStop();
        }
        // The map view is stopped first; the notification then points back to the ride page while
        // it is in the background.
        showRidingNotification();
    }

    /**
     * Maps a navigation icon type to its drawable or mipmap resource; any type not listed, such as
     * 10, gets the straight-ahead icon. Several types share a resource: 30 uses the same one as
     * 12, 36 the same as 11, 31 the same as 21, 32 the same as 17, 38 the same as 34, and 35 and
     * 39 share one.
     */
    public int getNaviIconRes(int iconType) {
        int resourceId;

        switch (iconType) {

            case 11: //左转
                resourceId = R.drawable.navi_icon_left;
                break;
            case 12: //右转
                resourceId = R.drawable.navi_icon_right;
                break;

            case 13: //左前方行驶
                resourceId = R.drawable.navi_icon_left_front;
                break;
            case 14: //右前方行驶
                resourceId = R.drawable.navi_icon_right_front;
                break;
            case 15: //左后方行驶
                resourceId = R.drawable.navi_icon_left_back;
                break;
            case 16: //右后方行驶
                resourceId = R.drawable.navi_icon_right_back;
                break;


            case 17: //左侧掉头
                resourceId = R.mipmap.navi_icon_left_tun_around;
                break;
            case 18:
                resourceId = R.mipmap.navi_icon_underpass;
                break;
            case 19: //到达途经点
                resourceId = R.mipmap.navi_icon_arrived_waypoint;
                break;
            case 20: //进入环岛
                resourceId = R.mipmap.navi_icon_enter_roundabout;
                break;
            case 21: //驶出环岛
                resourceId = R.mipmap.navi_icon_out_roundabout;
                break;
            case 22: //到达服务区
                resourceId = R.mipmap.navi_icon_arrived_service_area;
                break;
            case 23:// 到达收费站
                resourceId = R.mipmap.navi_icon_arrived_tollgate;
                break;
            case 24: // 到达目的地
                resourceId = R.mipmap.navi_icon_arrived_destination;
                break;
            case 25:  // 进入隧道
                resourceId = R.mipmap.navi_icon_arrived_tunnel;
                break;
            case 26: // 过人行横道
                resourceId = R.mipmap.navi_icon_crosswalk;
                break;
            case 27: // 穿过高架桥
                resourceId = R.mipmap.navi_icon_overpass;
                break;
            case 28:
                resourceId = R.mipmap.navi_icon_special_continue;
                break;
            case 29:
                resourceId = R.mipmap.navi_icon_entry_ring_left;
                break;
            case 30:
                resourceId = R.drawable.navi_icon_right;
                break;
            case 31:
                resourceId = R.mipmap.navi_icon_out_roundabout;
                break;
            case 32:
                resourceId = R.mipmap.navi_icon_left_tun_around;
                break;
            case 33:
                resourceId = R.mipmap.navi_icon_entry_left_ring;
                break;
            case 34:
                resourceId = R.mipmap.navi_icon_leave_left_ring;
                break;
            case 35:
                resourceId = R.mipmap.navi_icon_right_tun_around;
                break;
            case 36:
                resourceId = R.drawable.navi_icon_left;
                break;
            case 37:
                resourceId = R.mipmap.navi_icon_entry_left_rigng_right;
                break;
            case 38:
                resourceId = R.mipmap.navi_icon_leave_left_ring;
                break;
            case 39:
                resourceId = R.mipmap.navi_icon_right_tun_around;
                break;
            default:
                resourceId = R.drawable.navi_icon_straight;
                break;
        }

        return resourceId;
    }


    /**
     * Maps a navigation icon type to a sequential index: types 10 through 39 give the type minus
     * 9, so 10 gives 1, 20 gives 11 and 39 gives 30. Type 24 with 0 distance left gives 0, like
     * the empty text from getNaviInstruction, and any other type gives 99.
     */
    public int getNaviIconIndex(int iconType, int segmentRemainDistance) {

        int index;
        if (iconType == 24 && segmentRemainDistance == 0) {
            index = 0;
        } else {

            switch (iconType) {

                case 10: //直行
                    index = 1;
                    break;
                case 11: //左转
                    index = 2;
                    break;
                case 12: //右转
                    index = 3;
                    break;

                case 13: //左前方行驶
                    index = 4;
                    break;
                case 14: //右前方行驶
                    index = 5;
                    break;
                case 15: //左后方行驶
                    index = 6;
                    break;
                case 16: //右后方行驶
                    index = 7;
                    break;


                case 17: //左侧掉头
                    index = 8;
                    break;
                case 18:
                    index = 9;
                    break;
                case 19: //到达途经点
                    index = 10;
                    break;
                case 20: //进入环岛
                    index = 11;
                    break;
                case 21: //驶出环岛
                    index = 12;
                    break;
                case 22: //到达服务区
                    index = 13;
                    break;
                case 23:// 到达收费站
                    index = 14;
                    break;
                case 24: // 到达目的地
                    index = 15;
                    break;
                case 25:  // 进入隧道
                    index = 16;
                    break;
                case 26: // 过人行横道
                    index = 17;
                    break;
                case 27: // 穿过高架桥
                    index = 18;
                    break;
                case 28:
                    index = 19;
                    break;
                case 29:
                    index = 20;
                    break;
                case 30:
                    index = 21;
                    break;
                case 31:
                    index = 22;
                    break;
                case 32:
                    index = 23;
                    break;
                case 33:
                    index = 24;
                    break;
                case 34:
                    index = 25;
                    break;
                case 35:
                    index = 26;
                    break;
                case 36:
                    index = 27;
                    break;
                case 37:
                    index = 28;
                    break;
                case 38:
                    index = 29;
                    break;
                case 39:
                    index = 30;
                    break;
                default:
                    index = 99;
                    break;

            }
        }
        return index;
    }


    /**
     * Does nothing, not even storing the flag, until the map exists. In navigation mode the helper
     * is paused in day mode and resumed at night. Day mode turns buildings off and restores the
     * default style. Night mode turns buildings on and loads the dark style from assets; a missing
     * or empty asset leaves the current style in place.
     */
    @Override
    public void setLightMode(boolean isDayLight) {
        if (googleMap == null) {
            return;
        }
        this.isDayLight = isDayLight;

        if (mapMode == MODE_NAVIGATION && mapboxHelper != null) {
            mapboxHelper.setPaused(isDayLight);
        }

        if (isDayLight) {
            googleMap.setBuildingsEnabled(false);
            googleMap.setMapStyle(null);
        } else {
            googleMap.setBuildingsEnabled(true);

            boolean customMapStyle = false;
            final String mapStyleOptions = FileUtils.readAssetText(context,"googlemap_style_dark.json");
            if (!TextUtils.isEmpty(mapStyleOptions)) {
                // setMapStyle returns false when the style cannot be parsed, and that result is
                // only logged.
                customMapStyle = googleMap.setMapStyle(new MapStyleOptions(mapStyleOptions));
            }
            NiuLog.debug(TAG, "googleMap customMapStyle: " + customMapStyle);
        }
    }
}
