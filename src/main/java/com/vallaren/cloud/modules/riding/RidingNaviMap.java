/*
 * Drives a riding map built on a Navigation SDK NavigationView. It attaches the view lazily, waits
 * for its GoogleMap and hands both to the base riding map manager. Navigation fetches a Navigator,
 * requests a route to one place, fits the camera to the route on success and registers arrival,
 * route-change and NavInfo listeners, forwarding their data to the route listener and navigation
 * widget. Separately it keeps the person, navigation-person and car markers in step with position
 * updates, choosing icons by riding state. Lifecycle calls reach the NavigationView only while it
 * counts as active, and onDestroy tears down the view, overlays and navigation.
 */
package com.vallaren.cloud.modules.riding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo;
import com.google.android.libraries.mapsplatform.turnbyturn.model.StepInfo;
import com.google.android.libraries.navigation.ArrivalEvent;
import com.google.android.libraries.navigation.NavigationView;
import com.google.android.libraries.navigation.Navigator;
import com.google.android.libraries.navigation.RouteSegment;
import com.google.android.libraries.navigation.TimeAndDistance;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.cycling.map.CyclingMapLayer;
import com.vallaren.cloud.modules.riding.base.BaseRidingMapManager;
import com.vallaren.cloud.modules.riding.helper.NaviTravelHelper;
import com.vallaren.cloud.modules.riding.sevice.NavInfoReceivingService;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.view.map.TrafficSegment;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.ThreadUtils;
import app.common.DeviceType;

import java.util.ArrayList;
import java.util.List;

import maplistener.MapCameraListener;
import maplistener.MapClickListener;
import maplistener.MapStateListener;

public class RidingNaviMap extends BaseRidingMapManager {

    public static final int MODE_NAVI = 1;
    private static final String LOG_TAG2 = "z";
    public static final int MODE_NORMAL = 0;
    @Nullable
    private GoogleMap googleMap3;
    @Nullable
    private Navigator navigator2;
    @Nullable
    private NavigationView naviView;
    private final int personZIndexBase = CyclingMapLayer.defaultIndex + 2;
    /**
     * Person and head markers sit at markerZIndexBase + 1 (defaultIndex + 6) above the accuracy
     * circle at defaultIndex + 5, and the car at defaultIndex + 7 draws above both.
     */
    private final int markerZIndexBase = CyclingMapLayer.defaultIndex + 5;
    private final Context appContext;

    /**
     * Marker added directly on googleMap3 through NaviTravelHelper rather than through the base
     * addMarker, used for the position shown during navigation.
     */
    @Nullable
    private Marker navPersonMarker;
    @Nullable
    private Marker personMarker;
    /**
     * Photo marker drawn at the same spot as personMarker while riding; it is removed whenever
     * personMarker is recreated for an icon change.
     */
    @Nullable
    private Marker personHeadMarker;
    @Nullable
    private Bitmap personHeadBitmap;
    @Nullable
    private Circle personCircle;
    private final int carZIndex = CyclingMapLayer.defaultIndex + 7;
    @Nullable
    private Marker carLocationMarker;
    /**
     * Chooses between the selected and normal car icon when the car marker is created; changing it
     * through setCarSelected recreates the marker.
     */
    private boolean carSelected = false;

    @Nullable
    private Navigator.ArrivalListener arrivalListener;
    @Nullable
    private Navigator.RouteChangedListener routeChangedListener;
    /**
     * Registered with observeForever, so it is not tied to any lifecycle and must be removed by
     * hand, which registerNavListeners and stopNavigation do.
     */
    @Nullable
    private Observer<NavInfo> navInfoObserver;

    private final SparseArray<Marker> branchMarkers = new SparseArray<>();
    private Marker destinationMarker = null;

    private boolean mapClickEnabled = false;
    /**
     * Icon resource last used for personMarker; a different icon on the next update forces the
     * marker to be rebuilt instead of moved.
     */
    private int personIconRes = 0;

    private float mapZoom = 14.8f;


    @Nullable
    private RidingPresenter.RidingView naviCallback = null;

    /**
     * True until the first onResume reaches the NavigationView, which makes isNaviViewActive pass
     * for the first lifecycle calls.
     */
    private boolean firstResume = true;
    /**
     * True when the NavigationView needs onStart before its next onResume; cleared after onStart,
     * set again after onStop.
     */
    private boolean viewStarted = true;

    public RidingNaviMap(Context appContext) {
        this.appContext = appContext;
    }

    @SuppressLint("MissingPermission")
    private void fitRouteCamera(double latitude, double longitude) {
        // Needs both the map and the NavigationView; without either the camera and UI settings are
        // left unchanged.
        if (googleMap3 == null || naviView == null) return;

        googleMap3.setMyLocationEnabled(true);
        googleMap3.setPadding(0, DensityUtils.dpToPx(getMapContext(), 50f), 0, DensityUtils.dpToPx(getMapContext(), 50f));
        naviView.setHeaderEnabled(false);
        naviView.setEtaCardEnabled(false);

        // 隐藏“回到中心”按钮
        naviView.setRecenterButtonEnabled(false);

        // 调整相机以展示路线
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds start with the given point and then take every point of the current route
        // segment, so the camera shows that point and the whole route together.
        builder.include(new LatLng(latitude, longitude));
        RouteSegment route = navigator2.getCurrentRouteSegment();
        if (route != null) {
            for (LatLng point : route.getLatLngs()) {
                builder.include(point);
            }
            // Padding comes from the shorter screen side divided by 2.5 and capped at 360 px: a
            // 1080 px side gives 432, capped to 360; a 720 px side gives 288. newLatLngBounds
            // applies it on every side.
            int paddingPx = Math.min(DensityUtils.getScreenWidth(appContext), DensityUtils.getDisplayHeight(appContext));
            NiuLog.info(LOG_TAG2, "navigationStart screenWidth=" + paddingPx);
            int horizontalPadding = Math.min((int) (paddingPx / 2.5f), 360);
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), horizontalPadding);
            googleMap3.moveCamera(update);
        }
    }

    private boolean isNaviViewActive() {
        // Active before the first resume, or afterwards only while the base class reports neither
        // isStarted nor isUserNaviLocation; lifecycle forwarding to the NavigationView is skipped
        // otherwise.
        return firstResume || (!isStarted() && !isUserNaviLocation());
    }

    private void registerNavListeners(Activity context) {
        if (navigator2 == null) return;

        this.arrivalListener = evt -> onArrival(evt);
        navigator2.addArrivalListener(this.arrivalListener);

        this.routeChangedListener = () -> onRouteChanged();
        navigator2.addRouteChangedListener(this.routeChangedListener);

        // NaviTravelHelper gets the navigator to register navigation updates; stopNavigation
        // unregisters them with the same navigator.
        NaviTravelHelper.instance.registerNavUpdates(appContext, navigator2);

        // Any earlier observer is removed first, so calling this again does not stack a second
        // forever-observer on the LiveData.
        if (this.navInfoObserver != null) {
            NavInfoReceivingService.Companion.getNavInfoLiveData().removeObserver(this.navInfoObserver);
        }
        this.navInfoObserver = navInfo -> onNavInfoUpdate(navInfo);
        NavInfoReceivingService.Companion.getNavInfoLiveData().observeForever(this.navInfoObserver);
    }


    public void stopNavigation() {
        // With no navigator nothing runs, including observer removal, so an observer is only
        // detached once a navigator has been set.
        if (navigator2 != null) {
            // 1. 移除导航监听器
            if (arrivalListener != null) {
                navigator2.removeArrivalListener(arrivalListener);
            }
            if (routeChangedListener != null) {
                navigator2.removeRouteChangedListener(routeChangedListener);
            }
            // 2. 停止模拟导航（若使用）
            navigator2.getSimulator().unsetUserLocation();
            // 3. 清理 Navigator 资源
            navigator2.cleanup();

            // After the navigator is cleaned up, updates are unregistered, then lifecycle-bound
            // observers owned by the top activity and finally the forever observer are removed.
            NaviTravelHelper.instance.unregisterNavUpdates(appContext, navigator2);
            Activity activity = ActivityStack.instance.getTopActivity();
            if (activity != null) {
                NavInfoReceivingService.Companion.getNavInfoLiveData().removeObservers((LifecycleOwner) activity);
            }
            if (navInfoObserver != null) {
                NavInfoReceivingService.Companion.getNavInfoLiveData().removeObserver(navInfoObserver);
                navInfoObserver = null;
            }
        }
    }

    private void destroyNaviView() {
        // Pause and destroy sit in separate try blocks so a failing onPause still lets onDestroy
        // run; naviView is cleared only when onDestroy returns normally.
        try {
            if (naviView != null) {
                naviView.onPause();
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
        try {
            if (naviView != null) {
                naviView.onDestroy();
                naviView = null;
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }


    private void setupNaviView() {
        if (googleMap3 == null) {
            NiuLog.warn(LOG_TAG2, "inflateNaviView mAMapNavi is null!");
            return;
        }
        // The view and map are handed to the base class before night mode, lock mode and camera
        // listeners are applied, because those steps run in the base class.
        googleMap3.getUiSettings().setCompassEnabled(false); // 禁止显示指南针
        setNavigationView(naviView);
        setGoogleMap(googleMap3);
        updateNightMode();
        setLockMode(true);
        setCameraListeners();
        invokeParentResume();
        invokeParentStop();
    }

    private void onMapReady2(GoogleMap map) {
        NiuLog.debug(LOG_TAG2, "getMapAsync callback");
        // Keeping the map means later attachNaviView calls skip getMapAsync and call setupNaviView
        // directly.
        this.googleMap3 = map;

        setupNaviView();
    }

    private void onRouteCalculated(double latitude, double longitude, Boolean success, String errorMessage) {
        // The camera is fitted only on success; the route listener then hears onNaviStart, or
        // onNaviCalculateRouteFailure with code -1 on failure.
        if (success) {
            fitRouteCamera(latitude, longitude);
        }

        if (getRouteListener() != null) {
            if (success) {
                getRouteListener().onNaviStart();
            } else {
                getRouteListener().onNaviCalculateRouteFailure(-1);
            }
        }
    }

    private void onNavigatorReady(double latitude, double longitude, String routeToken, String googleNavSelTravelMode, Activity context, Navigator navigator) {
        // The navigator is stored and passed to the base class before the null check, so a null
        // navigator also clears the base class's reference.
        this.navigator2 = navigator;
        setNavigator(navigator);
        if (this.navigator2 == null) return;

        // The route request result comes back asynchronously into onRouteCalculated with the same
        // target coordinates, which are reused to frame the camera.
        NaviTravelHelper.instance.navigateToPlace(latitude, longitude, routeToken, googleNavSelTravelMode, this.navigator2, (success, errorMessage) -> onRouteCalculated(latitude, longitude, success, errorMessage));

        // Listeners are registered right after the route request and do not wait for it to
        // succeed.
        registerNavListeners(context);
    }

    private void setPersonMarkerIcon(Bitmap bitmap) {
        if (personHeadMarker != null) {
            personHeadMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    private void loadPersonHeadBitmap() {
        // Runs off the main thread (started from updatePersonMarker through
        // ThreadUtils.executeAsync) and downloads the user head at 22 dp.
        Bitmap bitmap = LoginFlowHelper.downloadUserHead(getMapContext(), DensityUtils.dpToPx(getMapContext(), 22f));
        // Caching the bitmap lets the next head marker be created with the photo at once instead
        // of the default image.
        personHeadBitmap = bitmap;
        if (bitmap != null) {
            // The icon change is posted to the main looper because Maps markers must be changed on
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> setPersonMarkerIcon(bitmap));
        }
    }

    private void onArrival(ArrivalEvent evt) {
        NiuLog.info(LOG_TAG2, "用户到达目的地");
        // Destinations are cleared before the listener is told of arrival, so guidance has stopped
        // by the time onArriveDestination runs.
        navigator2.clearDestinations();
        if (getRouteListener() != null) {
            getRouteListener().onArriveDestination();
        }
    }

    private void onRouteChanged() {
        // 你可以在此自定义路线计算后的 ui 操作
        NiuLog.info(LOG_TAG2, "路线变更");
        // Remaining meters come from the navigator's current time and distance; a null result
        // leaves the previous value in place.
        TimeAndDistance timeAndDistance = navigator2.getCurrentTimeAndDistance();
        if (timeAndDistance != null) {
            setRemainMeters(timeAndDistance.getMeters());
        }
    }

    private void onNavInfoUpdate(NavInfo navInfo) {
        if (navInfo == null) {
            NiuLog.info(LOG_TAG2, "navInfo is null");
            return;
        }

        if (getRouteListener() != null) {
            @Nullable Integer distanceToCurrentStepMeters = navInfo.getDistanceToCurrentStepMeters();
            @Nullable Integer distanceToFinalDestinationMeters = navInfo.getDistanceToFinalDestinationMeters();
            @Nullable Integer timeToFinalDestinationSeconds = navInfo.getTimeToFinalDestinationSeconds();
            @Nullable StepInfo currentStep = navInfo.getCurrentStep();

            // Data is forwarded only when all four values are present; otherwise the update is
            // dropped without telling the listener.
            if (distanceToCurrentStepMeters != null && distanceToFinalDestinationMeters != null && timeToFinalDestinationSeconds != null && currentStep != null) {
                String nextRoad = currentStep.getSimpleRoadName();
                int maneuver = currentStep.getManeuver();
                if (NiuLog.isPrinterSet()) {
                    // distanceToCurrentStepMeters 当前路段剩余距离（米）
                    // distanceToFinalDestinationMeters 距离最终目的地剩余距离（米）
                    // timeToFinalDestinationSeconds 剩余时间（秒）
                    // maneuver 下一个路口的转弯类型（如直行、左转、右转等）
                    // simpleRoadName 当前道路名称
                    String info = "图标=" + maneuver + "，当前路段剩余距离=" + distanceToCurrentStepMeters + "，总剩余距离=" + distanceToFinalDestinationMeters + "，总剩余耗时=" + timeToFinalDestinationSeconds + "，nextRoad=" + nextRoad;
                    NiuLog.info(LOG_TAG2, "navInfo=" + info);
                    onNaviInit();
                }
                // When more than 300 m remain to the current step, the maneuver code passed on is
                // replaced by the fixed value 5 instead of the step's own maneuver.
                if (distanceToCurrentStepMeters > 300) {
                    maneuver = 5;
                    nextRoad = currentStep.getSimpleRoadName();
                }
                getRouteListener().onNaviInfoUpdate(
                    maneuver,
                    distanceToCurrentStepMeters,
                    distanceToFinalDestinationMeters,
                    timeToFinalDestinationSeconds,
                    nextRoad);

                NavigationInfosWidget2 navigationWidget = getNavigationWidget();
                if (navigationWidget != null) {
                    List<TrafficSegment> lanes = new ArrayList<>();
                    // The lane list passed to the widget is always empty here; only the distances
                    // are filled in.
                    navigationWidget.updateLanes(getRemainingMeters(), distanceToFinalDestinationMeters, lanes);
                }
            }
        }
    }

    public void updateTrackVisibility() {
        RidingDataHandler dataHandler = RidingDataHandler.Companion.getInstance();
        boolean isInRiding = dataHandler.isRiding();
        // Track line, track layer and markers are shown only when not riding and the car is not
        // ready.
        boolean visible = !isInRiding && !dataHandler.isCarReady();
        NiuLog.debug(LOG_TAG2, "removeRealTimesTrackLine isInRiding=" + isInRiding);
        final Polyline polyline = getRoutePolyline();
        final Marker currentMarker = getCurrentMarker();
        final Marker locationMarker = getLocationMarker();
        // Each setVisible call is made only when the state actually differs from the wanted one.
        if (polyline != null && visible != polyline.isVisible()) {
            polyline.setVisible(visible);
        }
        setTrackLayerVisible(visible);
        setTrackMarkersVisible(visible);
        if (currentMarker != null && visible != currentMarker.isVisible()) {
            currentMarker.setVisible(visible);
        }
        if (locationMarker != null && visible != locationMarker.isVisible()) {
            locationMarker.setVisible(visible);
        }

        onNaviPause();
    }

    /**
     * 更新车辆位置标记
     */
    public boolean updateCarMarker(double latitude, double longitude) {
        return updateCarMarker(latitude, longitude, false);
    }

    public boolean updateCarMarker(double latitude, double longitude, boolean force) {
        // While riding the car marker is removed and false returned, so the car never shows during
        // a ride.
        if (RidingDataHandler.Companion.getInstance().isRiding()) {
            if (carLocationMarker != null) {
                carLocationMarker.remove();
                carLocationMarker = null;
            }
            return false;
        }

        // Forcing removes the marker so it is rebuilt below with the current carSelected icon.
        if (force && carLocationMarker != null) {
            carLocationMarker.remove();
            carLocationMarker = null;
        }

        if (carLocationMarker != null) {
            LatLng latLng = carLocationMarker.getPosition();
            // Exact double comparison: an identical position returns false with no map change;
            // true means the marker was moved or created.
            if (latLng.latitude == latitude && latLng.longitude == longitude) {
                return false;
            }
        }
        if (carLocationMarker != null) {
            carLocationMarker.setPosition(new LatLng(latitude, longitude));
        } else {
            MarkersBean markersBean = new MarkersBean(latitude, longitude, (carSelected) ? R.mipmap.riding_marker_car_location_selected : R.mipmap.riding_marker_car_location, carZIndex);
            // The icon is anchored at 0.7 of its height instead of the bottom edge.
            markersBean.setAnchorY(0.7f);
            carLocationMarker = super.addMarker(markersBean);
        }
        return true;
    }


    public void updateNavPersonMarker(double latitude, double longitude) {
        NiuLog.info(LOG_TAG2, "refreshNavPersonMarker " + latitude + "," + longitude);
        // Created on the first call, then moved on later ones; an unchanged position returns with
        // no map change.
        if (navPersonMarker == null) {
            MarkersBean markersBean = new MarkersBean(latitude, longitude, R.mipmap.riding_marker_phone_location_riding_red, markerZIndexBase + 1);
            navPersonMarker = NaviTravelHelper.instance.addMarker(googleMap3, appContext, markersBean);
        } else {
            // 没变化不需要更新
            LatLng latLng = navPersonMarker.getPosition();
            if (latLng.latitude == latitude && latLng.longitude == longitude) {
                return;
            }
            navPersonMarker.setPosition(new LatLng(latitude, longitude));
        }
    }

    public boolean updatePersonMarker(double latitude, double longitude, boolean isCallBack) {
        // isCallBack bypasses the unchanged-position shortcut so the icon choice is re-evaluated
        // even at the same spot, as onTrackReset needs.
        if (personMarker != null && !isCallBack) {
            LatLng latLng = personMarker.getPosition();
            if (latLng.latitude == latitude && latLng.longitude == longitude) {
                return false;
            }
        }
        boolean isDrawPersonPhoto = false;
        boolean isInRiding = RidingDataHandler.Companion.getInstance().isRiding();
        int iconRes;
        // Icon choice: riding with an isSqi vehicle and an empty route gives the navi icon with no
        // photo; riding otherwise gives the red icon plus head photo; not riding gives the plain
        // icon and no photo.
        if (isInRiding) {
            if (DeviceType.isSqi(VehicleStore.getInstance().getVehicleType()) && isRouteEmpty()) {
                personHeadBitmap = null;
                iconRes = R.mipmap.riding_sqi_navi_icon;
            } else {
                iconRes = R.mipmap.riding_marker_phone_location_riding_red;
                isDrawPersonPhoto = true;
            }
        } else {
            personHeadBitmap = null;
            iconRes = R.mipmap.riding_marker_phone_location;
        }

        // An icon change removes both person markers so they are recreated below with the new
        // icon; the head marker is only removed here when personMarker existed.
        if (personIconRes != iconRes) {
            if (personMarker != null) {
                personMarker.remove();
                personMarker = null;
                if (personHeadMarker != null) {
                    personHeadMarker.remove();
                    personHeadMarker = null;
                }
            }
        }

        if (personMarker != null) {
            personMarker.setPosition(new LatLng(latitude, longitude));
        } else {
            MarkersBean markersBean = new MarkersBean(latitude, longitude, iconRes, markerZIndexBase + 1);
            personMarker = super.addMarker(markersBean);
        }
        personIconRes = iconRes;

        // The accuracy circle exists only outside a ride, centred on the person with a radius
        // argument of 44; entering a ride removes it.
        if (!isInRiding) {
            if (personCircle != null) {
                personCircle.setCenter(new LatLng(latitude, longitude));
            } else {
                CircleBean circleBean = new CircleBean(latitude, longitude, R.color.i_blue_20, R.color.transparent, 0, 44);
                circleBean.setzIndex(markerZIndexBase);
                personCircle = super.addCircle(circleBean);
            }
        } else {
            if (personCircle != null) {
                personCircle.remove();
                personCircle = null;
            }
        }

        // 处理个人头像
        NiuLog.debug(LOG_TAG2, "refreshPersonMarker drawPersonPhoto=" + isDrawPersonPhoto);
        // An existing head marker is just moved; a new one starts from the cached bitmap or the
        // default image and then starts a background download that swaps in the fresh photo.
        if (isDrawPersonPhoto) {
            if (personHeadMarker != null) {
                personHeadMarker.setPosition(new LatLng(latitude, longitude));
                return true;
            }
            MarkersBean markersBean = new MarkersBean(latitude, longitude, R.mipmap.user_head_portrait_default_image_go, markerZIndexBase + 1);
            if (personHeadBitmap != null) {
                markersBean.setIconBmp(personHeadBitmap);
            }
            personHeadMarker = addMarker(markersBean);
            if (personHeadMarker != null) {
                ThreadUtils.executeAsync(this::loadPersonHeadBitmap);
            }
        } else {
            if (personHeadMarker != null) {
                personHeadMarker.remove();
                personHeadMarker = null;
            }
        }
        return true;
    }

    /**
     * 不做处理
     */
    @Override
    public void onNaviUpdate() {

    }

    public void setCarSelected(boolean carSelected) {
        // Only a real change rebuilds the car marker, by forcing updateCarMarker at the marker's
        // current position.
        if (this.carSelected != carSelected) {
            this.carSelected = carSelected;

            // 切换car的图标
            if (carLocationMarker != null) {
                LatLng latLng = carLocationMarker.getPosition();
                updateCarMarker(latLng.latitude, latLng.longitude, true);
            }
        }
    }

    public void setMapZoom(float zoom) {
        this.mapZoom = zoom;
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(LOG_TAG2, "setMapZoom mapZoom = " + zoom + "  " + getMapZoomLevel());
        }
    }

    public void onCameraIdle2() {
    }


    public RidingNaviMap withMapClickListener(MapClickListener listener) {
        // Builder-style setters that store the listeners through base-class setters and return
        // this for chaining.
        setGuidanceListener(listener);
        return this;
    }

    public RidingNaviMap withCameraListener(MapCameraListener listener) {
        setLocationListener(listener);
        return this;
    }

    public void setPersonRotation(float degree) {
        if (personMarker != null) {
            personMarker.setRotation(degree);
        }
    }


    public void setStateListener(MapStateListener stateListener) {
        // The state listener becomes the route listener that receives navigation start, failure,
        // arrival and NavInfo callbacks.
        setRouteListener(stateListener);
    }

    public void setNaviCallback(@Nullable RidingPresenter.RidingView naviCallback) {
        this.naviCallback = naviCallback;
    }

    @Override
    public void onHeadingChanged(float degree) {
        // The base class handles the heading first, then the person marker is turned to the same
        // angle.
        super.onHeadingChanged(degree);
        setPersonRotation(degree);
    }

    public void showBranches(final List<BranchesListBean> branchesListBeans) {
        // no operation
    }

    public void attachNaviView(FrameLayout mapParentView) {
        Context context = mapParentView.getContext();
        // The NavigationView is created and added to the parent only once, restored from the saved
        // bundle; later calls just make it visible again.
        if (naviView == null) {
            naviView = NaviTravelHelper.instance.createNavigationView(context, 190f, 100f);
            naviView.onCreate(getSavedBundle());
            mapParentView.addView(naviView);
        } else {
            naviView.setVisibility(View.VISIBLE);
        }

        // Without a map yet, setup waits for getMapAsync; otherwise the known map is set up right
        // away.
        if (googleMap3 == null) {
            naviView.getMapAsync(map -> onMapReady2(map));
        } else {
            setupNaviView();
        }
    }

    @Override
    public void onDestroy() {
        // Overlays and references are dropped and the view destroyed before listeners are detached
        // and navigation stopped last, so no route listener is left when the navigator is cleaned
        // up.
        super.onDestroy();
        clearMapOverlays();
        destinationMarker = null;
        branchMarkers.clear();
        destroyNaviView();

        setRouteListener(null);
        naviCallback = null;
        onNaviStop();
        onNaviResume();

        personHeadBitmap = null;
        stopNavigation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded only when the view exists and isNaviViewActive allows it; errors from the view
        // are logged, not thrown.
        if (naviView == null || !isNaviViewActive()) return;
        try {
            naviView.onPause();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (naviView == null || !isNaviViewActive()) return;
        try {
            // If the view has not been started since its last stop, onStart runs first so the
            // NavigationView always sees onStart before onResume.
            if (viewStarted) {
                naviView.onStart();  // 需要先执行 onStart ，在 onResume
                viewStarted = false;
            }
            // After the first forwarded resume, activity depends only on the base-class flags.
            firstResume = false;
            naviView.onResume();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view's state is written into the same bundle so attachNaviView can restore it
        // through getSavedBundle.
        if (naviView != null) {
            naviView.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (naviView == null || !isNaviViewActive()) return;
        try {
            naviView.onStart();
            // Marks the view as started so the next onResume does not call onStart a second time.
            viewStarted = false;
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (naviView == null || !isNaviViewActive()) return;
        try {
            naviView.onStop();
            // Marks the view as stopped so the next onResume calls onStart first if onStart was
            // skipped.
            viewStarted = true;
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    public int getMapZoomLevel() {
        // The stored zoom, 14.8 unless changed by setMapZoom, is turned into pixels by the
        // base-class toPixels.
        return toPixels(mapZoom);
    }

    @Override
    protected void onTrackReset() {
        super.onTrackReset();
        // For isSqi vehicles the person icon depends on whether the route is empty, so after a
        // track reset the marker is refreshed at its own position.
        if (personMarker != null && DeviceType.isSqi(VehicleStore.getInstance().getVehicleType())) {
            LatLng latLng = personMarker.getPosition();
            updatePersonMarker(latLng.latitude, latLng.longitude, true);
        }
    }


    void startNavigation(Activity context, double latitude, double longitude, String routeToken, String googleNavSelTravelMode) {
        // Entry point for navigation: the navigator arrives asynchronously and onNavigatorReady
        // then requests the route and registers listeners.
        NaviTravelHelper.instance.fetchNavigator(context, navigator -> onNavigatorReady(latitude, longitude, routeToken, googleNavSelTravelMode, context, navigator));
    }
}
