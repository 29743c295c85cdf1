/*
 * Drives the map on the vehicle status screen, choosing between a car mode (car marker, camera on
 * the car) and a person mode (phone-location marker, an optional avatar marker, or the last ride
 * track), and moving the camera to match. Inputs arrive as EventBus events (BLE operations, status
 * updates, track history), phone-location callbacks, riding-state changes and compass readings.
 * All marker and track drawing goes through NiuStatusModel. A main-looper SoftHandler debounces
 * car refreshes by 500 ms and track centering by 200 ms, so several triggers collapse into one.
 * start() registers with EventBus and onDestroy() unregisters and drops pending messages. When the
 * car supports it, the phone's position and heading are sent to it over BLE.
 */
package com.vallaren.cloud.main.niustatus.presenter;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.blesdk.ble.BleManager2;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.LatLng;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.map.ShowMapPresenter;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.cycling.CyclingTrackManager;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.riding.util.RidingListener;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.DefaultAppNavigator;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.GeoUtil;
import com.vallaren.utils.SoftHandler;
import com.vallaren.utils.ThreadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.EventMessage;
import maplistener.MapActionListener;
import event.TrackEvent;
import app.common.DeviceType;

/**
 * The constructor registers this object as the model's map-ready listener, so onMapReady is called
 * back by NiuStatusModel; the same object also handles its own handler messages and compass
 * events.
 */
public class NiuStatusMapPresenter extends ShowMapPresenter implements SoftHandler.MessageListener,
        MapContract.MapListener, MapActionListener, RidingListener, SensorEventListener {

    private final String logTag = NiuStatusMapPresenter.class.getSimpleName();

    /**
     * This handler is bound to the main looper, so handleMessage and every posted runnable run on
     * the UI thread. reInit and onDestroy clear all of its pending work with
     * removeCallbacksAndMessages(null).
     */
    private final SoftHandler handler = new SoftHandler(this, Looper.getMainLooper());

    /**
     * This is notified from onMapReady before any track or car drawing starts.
     */
    private final MapContract.MapReadyListener view;

    private final NiuStatusModel statusModel;

    /**
     * true : 车位置模式
     * false: 人定位模式
     */
    private boolean carLocationMode = true;

    /**
     * There is at most one car marker. It is replaced on each accepted refresh and removed when
     * riding starts or the map switches to the user location.
     */
    private Marker carMarker;

    /**
     * 人的位置
     */
    private Marker personMarker;

    /**
     * 是否显示轨迹
     */
    private final boolean trackFeatureEnabled = CyclingTrackManager.INSTANCE.isAvailable();

    private final boolean pendingRefresh = false;
    /**
     * Tracks onResume/onPause, and compass rotation is applied to the person marker only while
     * this is true.
     */
    private boolean resumed = false;
    /**
     * These hold the last car coordinate that was accepted. They are stored even while riding
     * blocks drawing, so a later switch back to car mode can reuse them, and reInit resets both to
     * 0.
     */
    private double carLat;
    private double carLng;
    /**
     * This is the time of the last compass reading that was accepted, used for the 350 ms throttle
     * in onSensorChanged.
     */
    private long lastSensorTime;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    /**
     * This is the bearing from normalizeBearing and may be negative; it is shifted by 360 before
     * being sent to the vehicle.
     */
    private int lastRotateDegree;
    /**
     * Copied from the car bean in reInit and refreshScooterDeviceDetails, this gates every BLE
     * send of position and heading.
     */
    private boolean supportsSendLocation;
    /**
     * Holds the last result of checkDeviceOnline. refreshCarStatus compares against it to detect a
     * change, and while it is true the track line stays hidden.
     */
    private boolean lastBleConnected;

    /**
     * These mark where the camera was last re-centred. A 0 in either one means no reference yet,
     * which makes the next refresh jump the camera instead of animating it.
     */
    private double lastRefreshLat;
    private double lastRefreshLng;

    /**
     * 人的纬度
     */
    private double userLat;
    /**
     * 人的经度
     */
    private double userLng;

    /**
     * 刷新车位置
     */
    private final int MSG_REFRESH_LOCATION = 1;
    /**
     * 轨迹中心移动
     */
    private final int MSG_MOVE_TRACK_CENTER = 2;
    private boolean firstStart = true;
    /**
     * Records the location permission seen at the last onStart, so a later onStart can tell when
     * the permission has just been granted.
     */
    private boolean locationEnabled = false;
    /**
     * Set by reInit and cleared after the next status event, so that the first status after a car
     * switch runs the full refresh path even when BLE state did not change.
     */
    private boolean reInitializing = false;
    private Bitmap headBitmap;
    /**
     * This is the id of the track currently drawn, and it is empty when no track is drawn.
     * onTrackHistoryEvent compares it to decide whether a deleted track is the visible one.
     */
    private String trackId = "";
    private Marker headMarker;
    /**
     * Until this is set in onMapReady, drawTrackLine records the track id but draws nothing.
     */
    private boolean mapReady = false;

    public NiuStatusMapPresenter(@NonNull MapContract.MapReadyListener view, NiuStatusModel statusModel) {
        super(statusModel);
        this.view = view;
        this.statusModel = statusModel;
        statusModel.setMapReadyListener(this);
    }

    /**
     * 更新车位置模式
     */
    private void updateCarLocationMode() {
        // Car mode needs both a powered product type and a valid car coordinate; if either fails,
        // the map falls back to person mode.
        carLocationMode = DeviceType.isPowered(VehicleStore.getInstance().getProductType())
                && GeoUtil.isValidCoordinate(carLat, carLng);
    }

    /**
     * 刷新车位置
     */
    private void scheduleRefreshCarLocation(double mLat, double mLng) {
        // Dropping the pending message means only the newest coordinate is drawn, 500 ms after the
        // last call. For example, calls at t=0 and t=300 produce one forced refresh at t=800,
        // using the second coordinate.
        handler.removeMessages(MSG_REFRESH_LOCATION);
        Message msg = handler.obtainMessage(MSG_REFRESH_LOCATION, new LatLng(mLat, mLng));
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * 刷新车位置
     *
     * @param mLat  纬度
     * @param mLng  经度
     * @param force 强制刷新
     * @return 是否刷新marker
     */
    private boolean doRefreshCarLocation(double mLat, double mLng, boolean force) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "----doRefreshCarLocation---- " + mLat + " " + mLng + " force=" + force + " mCarLocationMode=" + carLocationMode + " trackLineVisible=" + statusModel.isTrackLineVisible());
        }
        if (!GeoUtil.isValidCoordinate(mLat, mLng)) {
            // 不是有效的位置
            return false;
        }
        // This compares doubles exactly, so any difference, however small, counts as a move. force
        // skips the check.
        if (!force && carLat == mLat && carLng == mLng) {
            // 与上次位置一样
            return false;
        }
        // The coordinate is stored before the riding check, so riding still updates the car
        // position even though nothing is drawn.
        carLat = mLat;
        carLng = mLng;

        // While riding, the map shows only the person, so the car marker is removed and car mode
        // is dropped.
        if (RidingDataHandler.Companion.getInstance().isRiding()) {
            carLocationMode = false;
            if (carMarker != null) {
                carMarker.remove();
                carMarker = null;
            }
            return false;
        }

        // The car marker and the person markers never coexist; person markers are cleared before a
        // car marker is drawn.
        removePersonMarkers();
        if (carMarker != null) {
            if (!force) {
                final com.google.android.gms.maps.model.LatLng position = carMarker.getPosition();
                if (position.latitude == mLat && position.longitude == mLng) {
                    // 与上次位置一样
                    return false;
                }
            }
            carMarker.remove();
        }

        // 添加车Marker
        MarkersBean markersBean = new MarkersBean(mLat, mLng, R.mipmap.niu_state_map_car_marker, 7);
        markersBean.setAnchorY(0.7f);
        carMarker = statusModel.addMarker(markersBean);
        // In person mode the car marker is still drawn, but the camera stays put and false is
        // returned.
        if (!carLocationMode) {
            return false;
        }
        // A forced refresh, or a missing reference point, makes the camera jump straight to the
        // car and records that spot as the new reference.
        if (force || (lastRefreshLat == 0 || lastRefreshLng == 0)) {
            lastRefreshLat = mLat;
            lastRefreshLng = mLng;
            // 重新定位车位置
            moveCamera(mLat, mLng);
            return true;
        }
        // 移动摄像头到车位置
        if (DefaultAppNavigator.getDistanceMeters(lastRefreshLat, lastRefreshLng, mLat, mLng) > 500f) {
            lastRefreshLat = mLat;
            lastRefreshLng = mLng;
            animateMoveCamera(mLat, mLng);
        }
        // This returns true in car mode even when the camera did not move, because the marker was
        // redrawn.
        return true;
    }

    /**
     * 画轨迹
     */
    private boolean drawTrackLine() {
        // Any old line is cleared first, which also resets trackId and cancels pending
        // track-centring messages.
        removeTrackLine();
        CarTrackDetailsBean currentTrack = trackFeatureEnabled ? CyclingTrackManager.INSTANCE.getCurrentTrack() : null;
        // The id is stored before the map-ready check, so a delete event can still match a track
        // that was never drawn.
        this.trackId = currentTrack != null ? currentTrack.trackId : "";
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "----drawTrackLine---- mMapReady = " + mapReady + " mTrackId=" + this.trackId);
        }
        if (!this.mapReady) {
            return false;
        }
        if (currentTrack != null) {
            // 本地根据trackItems生成轨迹
            final List<PositionBean> trackItems = currentTrack.trackItems;
            if (trackItems != null && !trackItems.isEmpty()) {
                updateCarLocationMode();
                NiuLog.debug(logTag, "----drawTrackLine---- mCarLocationMode = " + carLocationMode);
                statusModel.drawTrackLines(trackItems);
                // The track is centred 200 ms later through the handler, and only if the map is in
                // person mode when the message fires.
                handler.sendEmptyMessageDelayed(MSG_MOVE_TRACK_CENTER, 200);
                // Whether the track is shown depends on BLE reachability and riding, not on
                // whether it was drawn.
                refreshTrackLineVisible();
                return true;
            }
            NiuLog.warn(logTag, "----drawTrackLine---- track empty");
        }
        return false;
    }

    /**
     * 当前车辆是否可用蓝牙控制
     */
    private boolean checkDeviceOnline() {
        return NiuStatusDialogManager.canUseRendaVan(CacheManager.INSTANCE.getCurrentStatus(),
                VehicleStore.getInstance().getProductType());
    }

    /**
     * 更新用户位置
     *
     * @return 是否包含用户位置
     */
    private boolean updateUserLocation() {
        // A cached valid user position wins. Otherwise the last position from LocationStore is
        // copied into userLat/userLng, and the method returns whether either source was valid.
        if (GeoUtil.isValidCoordinate(userLat, userLng)) {
            return true;
        }
        final LocationStore locationStore = LocationStore.getInstance();
        final double[] latLng = locationStore.getLocationChecked(false);
        if (GeoUtil.isValidCoordinate(latLng[0], latLng[1])) {
            userLat = latLng[0];
            userLng = latLng[1];
            return true;
        }
        return false;
    }

    private void setHeadIcon(Bitmap bitmap) {
        if (headMarker != null) {
            headMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Runs on a background thread started by refreshPersonMarker. The bitmap is cached in
     * headBitmap for the next redraw and applied to the marker through the main-looper handler.
     */
    private void loadHeadBitmap() {
        // The avatar is fetched at 22 dp, converted to pixels for this context.
        final int size = DensityUtil.dpToPx(getContext(), 22.0f);
        Bitmap headerBmp = LoginFlowHelper.downloadUserHead(getContext(), size);
        NiuLog.debug(logTag, "refreshPersonMarker headerBmp=" + headerBmp);
        this.headBitmap = headerBmp;
        if (headerBmp != null) {
            handler.post(() -> setHeadIcon(headerBmp));
        }
    }

    /**
     * The first branch runs when BLE reachability changed or a reInit is pending; it re-picks the
     * mode and decides where the camera goes. The second branch only promotes person mode to car
     * mode once a valid car coordinate arrives.
     */
    private void refreshCarStatus(@Nullable StatusUpdatedBean updatedBean) {
        final boolean isOnline = checkDeviceOnline();
        if (lastBleConnected != isOnline || reInitializing) {
            this.lastBleConnected = isOnline;
            if (updatedBean != null) {
                carLat = updatedBean.getPositionLat();
                carLng = updatedBean.getPositionLng();
            }
            // 行驶中，不更新轨迹信息
            if (RidingDataHandler.Companion.getInstance().isRiding()) {
                // While riding, the camera follows the phone and the car and track are left alone.
                moveCamera(userLat, userLng);
                return;
            }
            updateCarLocationMode();
            if (this.carLocationMode) {
                // In car mode the refresh is debounced. Otherwise a visible track is centred, or
                // the camera falls back to the user.
                scheduleRefreshCarLocation(carLat, carLng);
            } else if (refreshTrackLineVisible()) {
                // 移动轨迹中心
                handler.sendEmptyMessageDelayed(MSG_MOVE_TRACK_CENTER, 200);
            } else {
                // 移动人当前位置
                moveCamera(userLat, userLng);
            }
            return;
        }
        // Car mode never falls back to person mode here; this branch can only move toward car
        // mode.
        if (!carLocationMode && !RidingDataHandler.Companion.getInstance().isRiding()) {
            if (updatedBean != null) {
                carLat = updatedBean.getPositionLat();
                carLng = updatedBean.getPositionLng();
            }
            updateCarLocationMode();
            if (this.carLocationMode) {
                scheduleRefreshCarLocation(carLat, carLng);
            }
        }
    }

    /**
     * Returns whether a person marker was drawn. When not riding and a car marker exists, the
     * person markers are cleared instead, keeping the two kinds exclusive.
     */
    private boolean refreshPersonMarker(double mLat, double mLng, boolean force) {
        if (personMarker != null) {
            if (!force) {
                final com.google.android.gms.maps.model.LatLng position = personMarker.getPosition();
                if (position.latitude == mLat && position.longitude == mLng) {
                    return false;
                }
            }
            removePersonMarkers();
        }
        final boolean riding = RidingDataHandler.Companion.getInstance().isRiding();
        if (!riding && carMarker != null) {
            removePersonMarkers();
            return false;
        }
        int iconResId;
        boolean drawPersonPhoto = false;
        // There are three icon choices. Riding an Sqi vehicle in navigation mode gets the
        // navigation icon with no photo. Other riding gets the phone icon plus an avatar marker.
        // Not riding gets the no-arrow icon with no photo.
        if (riding) {
            if (DeviceType.isSqi(VehicleStore.getInstance().getVehicleType()) && statusModel.isNavigationMode()) {
                headBitmap = null;
                iconResId = R.mipmap.riding_sqi_navi_icon;
            } else {
                iconResId = R.mipmap.riding_marker_phone_location_riding;
                drawPersonPhoto = true;
            }
        } else {
            headBitmap = null;
            iconResId = R.mipmap.riding_marker_phone_location_noarrow;
        }
        // 用户位置Marker
        personMarker = statusModel.addMarker(new MarkersBean(mLat, mLng,
                iconResId, 5));
        NiuLog.debug(logTag, "refreshPersonMarker drawPersonPhoto=" + drawPersonPhoto);
        if (drawPersonPhoto) {
            final MarkersBean headMarkerBean = new MarkersBean(mLat, mLng,
                    R.mipmap.user_head_portrait_default_image_go,
                    6);
            // A cached avatar is used if there is one; otherwise the default portrait shows until
            // loadHeadBitmap finishes.
            if (headBitmap != null) {
                headMarkerBean.setIconBmp(headBitmap);
            }
            headMarker = statusModel.addMarker(headMarkerBean);
            // If the model returned no marker, the avatar download is skipped because there would
            // be nothing to update.
            if (headMarker == null) {
                return true;
            }
            // The avatar is fetched again each time its marker is drawn.
            ThreadUtils.executeAsync(this::loadHeadBitmap);
        } else if (headMarker != null) {
            headMarker.remove();
            headMarker = null;
        }
        return true;
    }

    /**
     * The track is hidden while the car is reachable over BLE or a ride is in progress. The method
     * returns whether it is shown, and returns false without touching visibility when the track
     * feature is off.
     */
    private boolean refreshTrackLineVisible() {
        if (!this.trackFeatureEnabled) {
            return false;
        }
        final boolean hide = lastBleConnected || RidingDataHandler.Companion.getInstance().isRiding();
        NiuLog.warn(logTag, "----refreshTrackLineVisible---- hide=" + hide);
        statusModel.setTrackLineVisible(!hide);
        return !hide;
    }

    private void resetDeviceState() {
    }

    private void removePersonMarkers() {
        if (personMarker != null) {
            personMarker.remove();
            personMarker = null;
        }
        if (headMarker != null) {
            headMarker.remove();
            headMarker = null;
        }
    }

    private void removeTrackLine() {
        NiuLog.debug(logTag, "----removeTrackLine----");
        this.trackId = "";
        handler.removeMessages(MSG_MOVE_TRACK_CENTER);
        statusModel.removeTrackLine();
    }

    /**
     * 显示人的位置
     */
    private void switchToUserLocation() {
        // Clears the car marker and any pending car refresh. It then centres either the visible
        // track (after 200 ms) or the user, and finally draws the person marker if a user position
        // is known.
        NiuLog.debug(logTag, "switchToUserLocation trackLineVisible = " + statusModel.isTrackLineVisible());
        carLocationMode = false;
        handler.removeMessages(MSG_REFRESH_LOCATION);
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        // With the reference cleared, the next location update jumps the camera instead of
        // animating it.
        lastRefreshLat = 0;
        lastRefreshLng = 0;
        boolean needMove = true;
        if (statusModel.isTrackLineVisible()) {
            needMove = false;
            handler.sendEmptyMessageDelayed(MSG_MOVE_TRACK_CENTER, 200);
        }
        // Without a valid user position, the car is already gone and nothing else is drawn.
        if (!updateUserLocation()) {
            return;
        }
        if (needMove) {
            moveCamera(userLat, userLng);
        }
        refreshPersonMarker(userLat, userLng, true);
    }

    /**
     * 发送经纬度给硬件
     */
    private void trySendDrivingInfo() {
        NiuLog.debug(logTag, "trySendDrivingInfo");
        // Nothing is sent unless the car supports it, the BLE connection is active and the BLE
        // manager is idle.
        if (!supportsSendLocation) {
            return;
        }
        if (!CarBleController.getInstance().isConnectionActive()) {
            return;
        }
        if (BleManager2.Companion.getInstance().isBusy()) {
            return;
        }
        // A bearing of -90 is sent as 270.
        int autoDegrees = lastRotateDegree;
        if (autoDegrees < 0) {
            autoDegrees = autoDegrees + 360;
        }
        BleDeviceCommands.INSTANCE.sendDrivingInfo(userLat, userLng, autoDegrees);
    }

    private void pauseCarTracking() {
    }

    /**
     * Resets all per-car state for a car switch, clears the old track and requests the new car's
     * last track. It then picks car mode only for a powered car whose socket location is valid.
     */
    public void reInit(CarManageBean carBean) {
        NiuLog.debug(logTag, "reInit");
        reInitializing = true;
        carLat = 0;
        carLng = 0;
        // This sets the baseline BLE state before the first status event, while reInitializing
        // still forces that event through the full path.
        lastBleConnected = checkDeviceOnline();
        // Drops pending refreshes and track centring left over from the previous car.
        handler.removeCallbacksAndMessages(null);
        this.supportsSendLocation = carBean.isSupportSendLocation();
        removeTrackLine();
        CyclingTrackManager.INSTANCE.clearCurrentTrack();
        if (this.trackFeatureEnabled) {
            handler.postDelayed(() -> CyclingTrackManager.INSTANCE.requestLastTrack(carBean.getSn()), 200);
        }
        // 切换车辆都需要重置到默认缩放级别
        statusModel.resetZoom();
        boolean hasTrack = false;
        double[] socketLocation;
        // Non-powered cars have no socket location, so they always start in person mode.
        if (DeviceType.isPowered(carBean.getProductType())) {
            socketLocation = LocationStore.getInstance().getSocketLocation();
            hasTrack = GeoUtil.isValidCoordinate(socketLocation[0], socketLocation[1]);
        } else {
            socketLocation = null;
        }
        carLocationMode = hasTrack;
        if (!hasTrack) {
            NiuLog.debug(logTag, "reInit show user location");
            switchToUserLocation();
        } else {
            // In car mode this goes through onMapTouch, so the car refresh is debounced if track
            // centring is still pending.
            onMapTouch(socketLocation[0], socketLocation[1]);
        }
    }

    public void bindDeviceSn(String sn) {
        if (!this.trackFeatureEnabled) {
            return;
        }
        CyclingTrackManager.INSTANCE.requestLastTrack(sn);
    }

    @Override
    public void animateMoveCamera(double mLat, double mLng) {
        super.animateMoveCamera(mLat, mLng);
        statusModel.resetZoom();
    }

    /**
     * Both camera moves reset the zoom afterwards, so every re-centre returns to the default zoom
     * level.
     */
    @Override
    public boolean moveCamera(double mLat, double mLng) {
        boolean result = super.moveCamera(mLat, mLng);
        statusModel.resetZoom();
        return result;
    }

    /**
     * The car's details arrived (same as refreshScooterDeviceDetails).
     */
    public void bindCarManageBean(CarManageBean carBean) {
        refreshScooterDeviceDetails(carBean);
    }

    /**
     * Only the BLE send flag is read from the bean here.
     */
    public void refreshScooterDeviceDetails(CarManageBean carBean) {
        NiuLog.debug(logTag, "refreshScooterDeviceDetails");
        this.supportsSendLocation = carBean.isSupportSendLocation();
        if (this.supportsSendLocation) {
            resetDeviceState();
        }
    }

    @Override
    public void setMapStyle(boolean isDark, @Nullable String mapType) {
        super.setMapStyle(isDark, mapType);
    }

    /**
     * 显示小人的朝向
     *
     * @param rotate 旋转角度
     */
    public void setPersonRotation(float rotate) {
        // The rotation is ignored while no person marker exists.
        if (personMarker != null) {
            personMarker.setRotation(rotate);
        }
    }


    public void onSmartServiceExpired() {
        NiuLog.info(logTag, "setSmartServiceExpired");

    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_MOVE_TRACK_CENTER:
                NiuLog.info(logTag, "----handleMessage----MOVE_TRACK_LINE_CENTER  mCarLocationMode = " + carLocationMode);
                // Track centring applies only in person mode, when not riding and when the model
                // reports a track camera.
                if (trackFeatureEnabled && !this.carLocationMode) {
                    if (RidingDataHandler.Companion.getInstance().isRiding()) {
                        break;
                    }
                    boolean moved = statusModel.hasTrackCamera();
                    if (moved) {
                        // 重新定位轨迹中心
                        statusModel.moveTrackCenter();
                    }
                }
                break;
            case MSG_REFRESH_LOCATION:
                NiuLog.info(logTag, "----handleMessage----REFRESH_CAR_LOCATION");
                final Object payload = msg.obj;
                // The payload is the coordinate queued by scheduleRefreshCarLocation, and it is
                // refreshed with force so that the same position still redraws.
                if (payload instanceof LatLng) {
                    LatLng latLng = (LatLng) payload;
                    doRefreshCarLocation(latLng.getLat(), latLng.getLng(), true);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 监听车的蓝牙状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarBleOperateEvent(EventMessage event) {
        NiuLog.debug(logTag, "onCarBleOperateEvent");
        // Events for any car other than the current one are ignored.
        if (!event.getSn().equals(VehicleStore.getInstance().getSn())) {
            return;
        }
        // Only event types 1 and 2 make the car status be evaluated again, with no new
        // coordinates.
        switch (event.getType()) {
            case 1:
            case 2:
                refreshCarStatus(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so that no car refresh or track centring runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        this.headBitmap = null;
    }

    @Override
    public void onLocationChanged(boolean force, Location location) {
        NiuLog.debug(logTag, "----onLocationChanged----mCarLocationMode=" + carLocationMode);
        final double mLat = location.getLatitude();
        final double mLng = location.getLongitude();
        // A changed phone position triggers a BLE send. Exact comparison means any difference at
        // all counts.
        boolean posChanged = Double.compare(userLat, mLat) != 0 || Double.compare(userLng, mLng) != 0;
        userLat = mLat;
        userLng = mLng;
        if (posChanged) {
            trySendDrivingInfo();
        }
        // If a ride is running, the map is forced into person mode even if it was in car mode.
        if (carLocationMode && RidingDataHandler.Companion.getInstance().isRiding()) {
            carLocationMode = false;
        }
        if (!carLocationMode) {
            // The person marker is drawn only once the inherited map view manager exists.
            if (mapViewManager != null) {
                refreshPersonMarker(mLat, mLng, false);
            }
            // A visible track keeps the camera where it is.
            if (statusModel.isTrackLineVisible()) {
                NiuLog.warn(logTag, "----onLocationChanged----trackLineVisible");
                return;
            }

            if (force || lastRefreshLat == 0 || lastRefreshLng == 0) {
                lastRefreshLat = mLat;
                lastRefreshLng = mLng;
                moveCamera(mLat, mLng);
                return;
            }
            // Same rule as for the car: the camera jumps when there is no reference yet and
            // animates only after a move of more than 500 m.
            if (DefaultAppNavigator.getDistanceMeters(lastRefreshLat, lastRefreshLng, mLat, mLng) > 500f) {
                lastRefreshLat = mLat;
                lastRefreshLng = mLng;
                animateMoveCamera(mLat, mLng);
            }
        }
    }

    @Override
    public void onMapReady() {
        NiuLog.debug(logTag, "----onMapReady----");
        // The flag is set before drawTrackLine runs, so the track can now be drawn.
        this.mapReady = true;
        if (view!=null) {
            view.onMapReady();
        }
        boolean hasTrackCamera = false;
        if (this.trackFeatureEnabled) {
            CarTrackDetailsBean trackDetailsBean = CyclingTrackManager.INSTANCE.getCurrentTrack();
            if (trackDetailsBean != null) {
                hasTrackCamera = drawTrackLine();
            }
        }
        updateCarLocationMode();
        // If a track was drawn, the car refresh goes through the 500 ms debounce; otherwise it
        // runs immediately with force.
        if (carLocationMode) {
            if (hasTrackCamera) {
                scheduleRefreshCarLocation(carLat, carLng);
            } else {
                doRefreshCarLocation(carLat, carLng, true);
            }
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        pauseCarTracking();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        resetDeviceState();
        // 行驶中，不显示车，不显示轨迹
        if (!carLocationMode && !RidingDataHandler.Companion.getInstance().isRiding()) {
            if (statusModel.isTrackLineVisible()) {
                // 更新轨迹中心
                handler.sendEmptyMessageDelayed(MSG_MOVE_TRACK_CENTER, 200);
            }
        }
    }

    @Override
    public void onRidingStateChanged(int state, boolean isValidTrack) {
        NiuLog.debug(logTag, "onRidingStateChanged state = " + state);
        // State 1 hides the car and the track and centres on the phone, recording that spot as the
        // new reference.
        if (state == 1) {
            // 开始骑行，如果有轨迹，要先移除轨迹显示
            carLocationMode = false;
            if (carMarker != null) {
                carMarker.remove();
                carMarker = null;
            }
            refreshPersonMarker(userLat, userLng, true);
            moveCamera(userLat, userLng);
            lastRefreshLat = userLat;
            lastRefreshLng = userLng;
            statusModel.setTrackLineVisible(false);
            resetDeviceState();
        } else if (state == 3) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "onRidingStateChanged isValidTrack = " + isValidTrack + " mCarLocationMode = " + carLocationMode);
            }
            // 结束骑行
            pauseCarTracking();
            refreshPersonMarker(userLat, userLng, true);
            updateCarLocationMode();
            // When isValidTrack is set, the track is removed. Otherwise its visibility is
            // re-evaluated and, in person mode, it is centred if it has a camera.
            if (isValidTrack) {
                // 有效轨迹时，删掉地图上的轨迹，显示车定位
                removeTrackLine();
                if (carLocationMode) {
                    scheduleRefreshCarLocation(carLat, carLng);
                } else {
                    moveCamera(userLat, userLng);
                }
            } else {
                refreshTrackLineVisible();
                if (carLocationMode) {
                    scheduleRefreshCarLocation(carLat, carLng);
                } else {
                    if (statusModel.hasTrackCamera()) {
                        handler.sendEmptyMessageDelayed(MSG_MOVE_TRACK_CENTER, 200);
                    }
                }
            }
            statusModel.resetZoom();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Readings within 350 ms of the last accepted one are skipped. For example, with the last
        // accepted at 1000 ms, a reading at 1200 is dropped and one at 1400 is taken.
        if (lastSensorTime > 0 && lastSensorTime + 350 > currentTimeMillis) {
            return;
        }
        int autoDegrees = statusModel.normalizeBearing(event.values[0]);

        // Turns smaller than 2 degrees are ignored, and lastSensorTime is not advanced for them.
        if (Math.abs(autoDegrees - lastRotateDegree) < 2f) {
            return;
        }
        this.lastRotateDegree = autoDegrees;
        lastSensorTime = currentTimeMillis;
        if (this.resumed && personMarker != null && personMarker.isVisible()) {
            // The marker turns opposite to the bearing: a bearing of 90 gives a rotation of 270.
            this.setPersonRotation(360 - autoDegrees);
        }
        if (!supportsSendLocation) {
            return;
        }
        if (NiuLog.isPrinterSet()) {
            // This adjustment only changes the logged value; trySendDrivingInfo applies its own
            // +360.
            if (lastRotateDegree < 0) {
                autoDegrees = lastRotateDegree + 360;
            }
            NiuLog.error(logTag, "onSensorChanged phoneDegree=" + event.values[0] + " lastRotateDegree=" + lastRotateDegree + " phoneDegree=" + autoDegrees);
        }
        trySendDrivingInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        NiuLog.debug(logTag, "onStart");
        // The first start only records the permission. Later starts compare against it, and
        // regaining permission restarts location through onMapReset.
        if (firstStart) {
            this.firstStart = false;
            locationEnabled = RidingDataHandler.Companion.getInstance().hasLocationPermission(getContext());
        } else {
            final boolean allowed = RidingDataHandler.Companion.getInstance().hasLocationPermission(getContext());
            if (this.locationEnabled != allowed) {
                this.locationEnabled = allowed;
                if (allowed) {
                    // 恢复定位权限
                    onMapReset();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusUpdatedBeanEvent(StatusUpdatedBean updatedBean) {
        NiuLog.debug(logTag, "onStatusUpdatedBeanEvent");
        refreshCarStatus(updatedBean);
        // The flag is cleared only after refreshCarStatus has used it, so exactly one status event
        // per reInit takes the forced path.
        reInitializing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackHistoryEvent(TrackEvent event) {
        if (!this.trackFeatureEnabled) {
            return;
        }
        NiuLog.info(logTag, "onTrackHistoryEvent, opType=" + event.getOpType());
        // Type 1 clears the map only when the affected id matches the drawn track, then shows the
        // car or the user. Type 3 redraws the current track and re-debounces the car refresh.
        if (event.getOpType() == 1) {
            if (this.trackId.equals(event.getTrackId())) {
                this.trackId = "";
                removeTrackLine();
                // 删除的是当前显示轨迹
                if (carLocationMode) {
                    doRefreshCarLocation(carLat, carLng, true);
                } else {
                    // 显示人定位
                    switchToUserLocation();
                }
            }
        } else if (event.getOpType() == 3) {
            if (drawTrackLine()) {
                handler.removeMessages(MSG_REFRESH_LOCATION);
                updateCarLocationMode();
                if (carLocationMode) {
                    scheduleRefreshCarLocation(carLat, carLng);
                }
            }
        }
    }

    @Override
    public void onMapReset() {
        NiuLog.debug(logTag, "startLocation");
        this.updateUserLocation();
        if (!RidingDataHandler.Companion.getInstance().hasLocationPermission(getContext())) {
            locationEnabled = false;
        } else {
            locationEnabled = true;
            // Location is restarted only during a ride.
            if (RidingDataHandler.Companion.getInstance().isRiding()) {
                RidingDataHandler.Companion.getInstance().startLocation(getContext(), true);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // EventBus rejects a second registration of the same subscriber, so start must not run
        // again before onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新车位置
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 是否移动摄像头
     * @see MapActionListener
     */
    @Override
    public boolean onMapTouch(double lat, double lng) {
        NiuLog.debug(logTag, "----refreshCarLocation---- ");
        // While track centring is pending, a valid coordinate only queues a debounced car refresh
        // and the camera is left alone.
        if (this.trackFeatureEnabled && handler.hasMessages(MSG_MOVE_TRACK_CENTER)) {
            if (GeoUtil.isValidCoordinate(lat, lng)) {
                scheduleRefreshCarLocation(lat, lng);
            }
            // 此场景不动摄像头
            return false;
        }
        // This re-checks the mode so that a coordinate arriving while in person mode can switch
        // the map back to the car.
        if (!carLocationMode) {
            // 防止获取到坐标，车未定位
            updateCarLocationMode();
        }
        return doRefreshCarLocation(lat, lng, false);
    }
}
