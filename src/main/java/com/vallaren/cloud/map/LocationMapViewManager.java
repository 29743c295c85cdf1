/*
 * Google map manager that also acts as the map's LocationSource. initMapSettings builds a
 * keep-alive option with a 10 s interval and a 5 s minimum interval. It creates a
 * GoogleLocationService from that option and reports the client's connection state to a
 * MapListener. The map calls activate when its my-location layer turns on, and deactivate when it
 * turns off. These connect the client, or stop and destroy it. startLocation and activate rebuild
 * a destroyed client from the saved option. The listener and the gesture flag must be set before
 * initMapSettings, because both are read only there.
 */
package com.vallaren.cloud.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DeviceUtils;

import maplistener.LocationChangeListener;
import maplistener.MapListener;

public  class LocationMapViewManager extends GoogleMapManager implements LocationSource {
    private static final String TAG = "e";
    private GoogleLocationService locationClient;
    /**
     * Kept so that a client nulled by stopLocation(true) can be rebuilt later.
     */
    private com.vallaren.cloud.map.BaseLocationService.LocationOption locationOption;
    /**
     * Read only in initMapSettings, so changing it afterwards has no effect.
     */
    private boolean gesturesEnabled = false;
    private LocationChangeListener locationChangedListener;

    private MapListener locationListener;
    public LocationMapViewManager() {
    }

    @Override
    public void initMapSettings() {
        com.vallaren.cloud.map.BaseLocationService.LocationOption option = new com.vallaren.cloud.map.BaseLocationService.LocationOption();
        option.setKeepAlive(true);
        // 持续定位间隔时间
        option.setIntervalMillis(10 * 1000);
        // 最快定位间隔时间
        option.setMinUpdateIntervalMillis(5 * 1000);
        // The subclass hook runs after the defaults, so it can override them.
        configureLocationOption(option);
        // 创建定位服务
        locationOption = option;
        createLocationClient();
        super.initMapSettings();

        // 开启地图手势
        if (gesturesEnabled) {
            UiSettings uiSetting = googleMap.getUiSettings();
            uiSetting.setScrollGesturesEnabled(true);
            uiSetting.setZoomGesturesEnabled(true);
        }
    }

    private void createLocationClient() {
        locationClient = new GoogleLocationService(getContext3(), locationOption);
        // The client gets the listener the field holds right now. A later
        // setLocationChangedListener only reaches a client created after that call.
        locationClient.setLocationChangeListener(locationChangedListener);
        // 定位图层状态
        locationClient.setConnectionCallback(new ValueCallback2<Boolean>() {
            @Override
            public void accept(Boolean active) {
                // The field is read when the callback fires, so a listener set or cleared after
                // creation still takes effect.
                if (locationListener != null) {
                    locationListener.onLocationActivate(active);
                }
            }
        });
    }

    @Override
    @Nullable
    public MapView findMapView(View root, Bundle savedInstanceState) {
        NiuLog.info(TAG, "==findMapView");
        return super.findMapView(root, savedInstanceState);
    }

    /**
     * 激活地图
     */
    @Override
    public void activate(@NonNull LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // 激活定位图层
        NiuLog.info(TAG, "activate=");
        // Rebuilds the client if deactivate or stopLocationUpdates destroyed it, but only once
        // initMapSettings has stored an option.
        if (locationClient == null && locationOption != null) {
            createLocationClient();
        }
        if (locationClient != null) {
            locationClient.connectAndStartLocation();
        }
    }

    /**
     * 停止定位图层
     */
    @Override
    public void deactivate() {
        NiuLog.info(TAG, "deactivate=");
        // Destroys the client rather than pausing it, so the next activate or startLocation
        // creates and connects a new one.
        stopLocationUpdates();
    }

    public boolean isLocating() {
        // True only while a client exists and reports ready. It is false after destruction and
        // before initMapSettings.
        return locationClient != null && locationClient.isReady();
    }

    /**
     * 设置定位监听
     */
    public void setLocationChangedListener(LocationChangeListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    /**
     * 配置定位参数
     */
    protected void configureLocationOption(com.vallaren.cloud.map.BaseLocationService.LocationOption option) {
    }

    public void setGesturesEnabled(boolean gesturesEnabled) {
        this.gesturesEnabled = gesturesEnabled;
    }


    public void setMapListener(MapListener locationListener) {
        setLocationListener(locationListener);
    }

    public void setLocationListener(MapListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * 停止定位
     */
    public void stopLocationUpdates() {
        // Always destroys the client and nulls it.
        stopLocation(true);
    }

    /*
     * 停止定位
     * @param destroy 是否销毁定位对象
     * */
    public void stopLocation(boolean destroy) {
        NiuLog.error(TAG, "stopLocation destroy=" + destroy);
        // With destroy false the client survives, and a later startLocation calls only
        // startLocation on it. With true it is destroyed and nulled.
        if (locationClient != null) {
            locationClient.stopLocation();
            if (destroy) {
                locationClient.destroy();
                locationClient = null;
            }
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        NiuLog.error(TAG, "startLocation");
        // A fresh client has to be connected as well as started, hence connectAndStartLocation. An
        // existing client is just restarted.
        if (locationClient == null && locationOption != null) {
            createLocationClient();
            locationClient.connectAndStartLocation();
            return;
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }


    @Override
    @SuppressLint("MissingPermission")
    public void setupEvents() {
        //=============地图事件设置
        NiuLog.info(TAG, "==settingEvent");
        super.setupEvents();
        // The location source is set on every setup. The my-location layer, which makes the map
        // call activate, is enabled only with all location permissions. Without them the client is
        // driven only by explicit startLocation calls.
        googleMap.setLocationSource(this);// 设置定位监听
        if (DeviceUtils.INSTANCE.hasAllLocationPermissions(getContext3())) {
            googleMap.setMyLocationEnabled(true); // 可触发定位并显示定位层
        }
    }

}
