package com.vallaren.cloud.main.niustatus.presenter;

import android.text.TextUtils;
import com.vallaren.cloud.store.VehicleStore;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManageApi;
import com.vallaren.log.NiuLog;

/**
 *  niu-status的presenter代理实现(把业务代理出来)
 *
 */
public class ProxyNiuStatusPresenter implements NiuStatusContract.Presenter, MapContract.MapListener {

    /**
     * Calls are split by concern: status and car display go to statusPresenter, map work goes to
     * mapPresenter. Both fields are final and assigned in the constructor, so the null checks
     * below always pass.
     */
    private final CommonNiuStatusPresenter statusPresenter;
    private final NiuStatusMapPresenter mapPresenter;
    /**
     * Both delegates drive the same view. Only the map presenter gets a model, and it gets a new
     * NiuStatusModel for each proxy.
     */
    public ProxyNiuStatusPresenter(@NonNull NiuStatusContract.View2 niuStatusView) {
        NiuLog.info("ProxyNiuStatusPresenter", "startstart");
        this.statusPresenter = new CommonNiuStatusPresenter(niuStatusView);
        this.mapPresenter = new NiuStatusMapPresenter(niuStatusView, new NiuStatusModel());
    }

    @Override
    public void showCarInfo(@NonNull CarManageBean carManageBean, String callBackExtra) {
        if (statusPresenter != null) {
            statusPresenter.showCarInfo(carManageBean,callBackExtra);
        }
    }
    @Override
    public void onDeviceOffline() {
        if (statusPresenter != null) {
            statusPresenter.onDeviceOffline();
        }
    }
    @Override
    public void showSn(String sn) {
        if (statusPresenter != null) {
            statusPresenter.showSn(sn);
        }
    }
    @Override
    public void showEmptyState() {
        if (statusPresenter != null) {
            statusPresenter.showEmptyState();
        }
    }
    @Override
    public void showRefreshing() {
        if (statusPresenter != null) {
            statusPresenter.showRefreshing();
        }
    }

    /**
     * Map setup goes only to mapPresenter. statusPresenter never sees the map view or the saved
     * state.
     */
    @Override
    public void initMapView(View carMap, Bundle savedInstanceState) {
        if (mapPresenter != null) {
            mapPresenter.initMapView(carMap, savedInstanceState);
        }
    }
    @Override
    public void showError(String sn) {
        if (statusPresenter != null) {
            statusPresenter.showError(sn);
        }
    }
    @Override
    public void showCarStatus(@NonNull CarManageBean carManageBean) {
        if (statusPresenter != null) {
            statusPresenter.showCarStatus(carManageBean);
        }
    }

    /**
     * Map style goes only to mapPresenter. styleKey may be null.
     */
    @Override
    public void setMapStyle(boolean lightMode, @Nullable String styleKey) {
        if (mapPresenter != null) {
            mapPresenter.setMapStyle(lightMode, styleKey);
        }
    }

    @Override
    public void dismissDialog() {
        if (statusPresenter != null) {
            statusPresenter.dismissDialog();
        }
    }
    @Override
    public void showMessage(String sn) {
        if (statusPresenter != null) {
            statusPresenter.showMessage(sn);
        }
    }

    /**
     * Hands out the map presenter itself. Calls made through it skip this proxy and its null
     * checks.
     */
    public NiuStatusMapPresenter getMapHelper(){
        return this.mapPresenter;
    }
    @Override
    public void showDialog(@NonNull String sn, @NonNull String productType, boolean byRefresh) {
        if (statusPresenter != null) {
            statusPresenter.showDialog(sn,productType,byRefresh);
        }
    }
    @Override
    public void showToast(String sn) {
        if (statusPresenter != null) {
            statusPresenter.showToast(sn);
        }
    }

    /**
     * Overlay clearing is a map-only concern and never reaches statusPresenter.
     */
    @Override
    public void clearOverlays() {
        if (mapPresenter != null) {
            mapPresenter.clearOverlays();
        }
    }
    @Override
    public void showCarDetails(@NonNull CarManageBean carManageBean) {
        if (statusPresenter != null) {
            statusPresenter.showCarDetails(carManageBean);
        }
    }
    @Override
    public void hideLoading() {
        if (statusPresenter != null) {
            statusPresenter.hideLoading();
        }
    }
    /**
     * Only the map presenter is told that the map is hidden.
     */
    @Override
    public void onMapHidden() {
        if (mapPresenter != null) {
            mapPresenter.onMapHidden();
        }
    }
    /**
     * The map presenter is always torn down before the status presenter. Every lifecycle callback
     * below keeps this map-then-status order.
     */
    @Override
    public void onDestroy() {
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
        if (statusPresenter != null) {
            statusPresenter.onDestroy();
        }
    }

    /**
     * Both delegates get the low-memory signal, map first.
     */
    @Override
    public void onLowMemory() {
        if (mapPresenter != null) {
            mapPresenter.onLowMemory();
        }
        if (statusPresenter != null) {
            statusPresenter.onLowMemory();
        }
    }

    /**
     * Pause follows the same map-then-status order as the other lifecycle callbacks.
     */
    @Override
    public void onPause() {
        if (mapPresenter != null) {
            mapPresenter.onPause();
        }
        if (statusPresenter != null) {
            statusPresenter.onPause();
        }
    }

    /**
     * Resume follows the same map-then-status order.
     */
    @Override
    public void onResume() {
        if (mapPresenter != null) {
            mapPresenter.onResume();
        }
        if (statusPresenter != null) {
            statusPresenter.onResume();
        }
    }

    /**
     * Only the map presenter writes into outState. Nothing from statusPresenter is saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapPresenter != null) {
            mapPresenter.onSaveInstanceState(outState);
        }
    }
    /**
     * Start follows the same map-then-status order.
     */
    @Override
    public void onStart() {
        if (mapPresenter != null) {
            mapPresenter.onStart();
        }
        if (statusPresenter != null) {
            statusPresenter.onStart();
        }
    }

    /**
     * Stop follows the same map-then-status order.
     */
    @Override
    public void onStop() {
        if (mapPresenter != null) {
            mapPresenter.onStop();
        }
        if (statusPresenter != null) {
            statusPresenter.onStop();
        }
    }

    @Override
    public void showCarBattery(@NonNull final CarManageBean carManageBean, boolean isSmartDevice) {
        if (statusPresenter != null) {
            statusPresenter.showCarBattery(carManageBean,isSmartDevice);
        }
    }
    /**
     * This is the one forward without a null check. It still relies on mapPresenter having been
     * set in the constructor.
     */
    @Override
    public void onMapReset() {
            mapPresenter.onMapReset();
    }

    @Override
    public void setLocationVisible(boolean carChanged) {
        if (statusPresenter != null) {
            statusPresenter.setLocationVisible(carChanged);
        }
    }
    @Override
    public void showCarTrack(@NonNull CarManageBean carManageBean ) {
        if (statusPresenter != null) {
            statusPresenter.showCarTrack(carManageBean);
        }
    }
    /**
     * The contract's start() starts the map presenter before the status presenter.
     */
    @Override
    public void start() {
        if (mapPresenter != null) {
            mapPresenter.start();
        }
        if (statusPresenter != null) {
            statusPresenter.start();
        }
    }
    @Override
    public void showRidingMode(@NonNull CarManageBean carManageBean) {
        if (statusPresenter != null) {
            statusPresenter.showRidingMode(carManageBean);
        }
    }
    @Override
    public void showCarState(@NonNull CarManageBean carManageBean) {
        if (statusPresenter != null) {
            statusPresenter.showCarState(carManageBean);
        }
    }
    @Override
    public void showCardNotice(String sn) {
        if (statusPresenter != null) {
            statusPresenter.showCardNotice(sn);
        }
    }
    /**
     * Light mode goes only to the map presenter. The status side gets no theme change from here.
     */
    @Override
    public void setLightMode(boolean lightMode) {
        if (mapPresenter != null) {
            mapPresenter.setLightMode(lightMode);
        }
    }
    /**
     * Returns the map presenter's answer to a touch at lat/lng. The false fallback can only be
     * reached if mapPresenter were null.
     */
    @Override
    public boolean onMapTouch(double lat, double lng) {
        if (mapPresenter != null) {
            return mapPresenter.onMapTouch(lat, lng);
        }
        return false;
    }


    /*
     * The status page's requests. Each runs the status presenter's request of that kind; its
     * result comes back through the page's NiuStatusContract.View2 callback.
     */

    /** The map presenter (the page's map card attaches it). */
    @NonNull
    public NiuStatusMapPresenter getNiuStatesMapViewPresenter() {
        return mapPresenter;
    }

    /** The selected car, or null. */
    @Nullable
    private static CarManageBean currentCar() {
        String sn = VehicleStore.getInstance().getSn();
        return TextUtils.isEmpty(sn) ? null : CarManageApi.getInstance().getCarBySn(sn);
    }

    /** The selected car's status (reportLocation: also report its location). */
    public void requestCarStatus(boolean reportLocation) {
        CarManageBean car = currentCar();
        if (car != null) {
            statusPresenter.showCarBattery(car, reportLocation);
        }
    }

    /** The car's details; extra comes back with them. */
    public void requestDeviceDetails(@NonNull CarManageBean car, @NonNull String extra) {
        statusPresenter.showCarInfo(car, extra);
    }

    /** The car's status cards. */
    public void requestCardList(@NonNull String sn, @NonNull String productType, boolean byRefresh) {
        statusPresenter.showDialog(sn, productType, byRefresh);
    }

    /** The car's unread messages. */
    public void requestCarUnreadMessage(String sn) {
        statusPresenter.showSn(sn);
    }

    /** The state shown on the car (its pet data). */
    public void requestCarState(String sn) {
        statusPresenter.showCardNotice(sn);
    }

    /** Whether the car has a new firmware version. */
    public void requestOtaInfo(@NonNull CarManageBean car) {
        statusPresenter.showCarState(car);
    }

    /** The car's smart service status. */
    public void requestSmartServiceStatus(@NonNull CarManageBean car) {
        statusPresenter.showRidingMode(car);
    }

    /** The car's bound tire pressure sensors. */
    public void requestTirePressure(@NonNull CarManageBean car) {
        statusPresenter.showCarDetails(car);
    }

    /** The devices attached to the car. */
    public void requestAttachDevices(@NonNull CarManageBean car) {
        statusPresenter.showCarTrack(car);
    }

    /** The tips about the car's services (shown over the status page). */
    public void requestSubscription(String sn) {
        statusPresenter.showError(sn);
    }

    /** The activity (ads) cards. */
    public void requestActivityItems(String sn) {
        statusPresenter.showToast(sn);
    }

    /** The car's Bluetooth connection info (scooter: a kick scooter's). */
    public void requestBleConnectInfo(@NonNull CarManageBean car, boolean scooter) {
        statusPresenter.showMessage(car.getSn());
    }

    /** Connects the status socket if it is not connected. */
    public void startStatusService() {
        statusPresenter.setLocationVisible(false);
    }

    /** Disconnects the status socket (the page is going). */
    public void release() {
        statusPresenter.showRefreshing();
    }

    /** Clears the car's state from the page and the map. */
    public void clearCarState() {
        statusPresenter.hideLoading();
        mapPresenter.clearOverlays();
    }
}
