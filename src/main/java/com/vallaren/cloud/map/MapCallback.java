/*
 * Contract a map backend implements: find its map view (type M), set it up through
 * initMapSettings, setupEvents and onMapViewReady, and draw markers (type T), circles (type V),
 * styles and camera moves.
 */
package com.vallaren.cloud.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;

/**
 * 抽象地图相交接口，定制各地图共同部分
 */
public interface MapCallback<T, V, M> {

    // 获取各个地图共有属性方法
    M findMapView(View root, Bundle savedInstanceState);

    /**
     * 添加地图标点.
     */
    T addMarker(MarkersBean bean);

    /**
     * 更改原始地图的样式.
     */
    void setMapStyle(boolean isLightMode, @Nullable String theme);

    /**
     * 初始化地图的视图.
     */
    void initMapSettings();

    /**
     * Unlike the camera methods, this takes float coordinates.
     */
    void setCenter(float lat, float lon);

    /**
     * 移动到地图中心位置
     */
    void animateMoveCamera(double lat, double lon);

    /**
     * 移动到地图中心位置
     */
    boolean moveCamera(double lat, double lon);

    /**
     * Returns the backend's circle object of type V.
     */
    V addCircle(CircleBean bean);


    void setupEvents();

    void onMapViewReady();
}
