package com.vallaren.cloud.main.niustatus.presenter;

import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;

/**
 * The nested listeners extend the map contract of the same name in com.vallaren.cloud.map.
 */
public interface MapContract {
    /***
     * Map 加载完成Listener
     */
    interface MapReadyListener extends com.vallaren.cloud.map.MapContract.MapFinishableView {

        void onMapReady();
    }

    /**
     * Map 交互监听Listener
     */
    interface MapListener extends com.vallaren.cloud.map.MapContract.MapPresenterView {
        /**
         * 移动地图
         */
        @Override
        default boolean moveCamera(double lat, double lng){ return false; }

        /**
         * 移动地图
         */
        @Override
        default void animateMoveCamera(double lat, double lng){  }

        /**
         * With these defaults, implementers need to supply only onMapTouch and onMapReset. The
         * camera, marker and circle calls do nothing.
         */
        @Override
        default void addMarker2(MarkersBean bean) { }

        /**
         * 画圓
         */
        @Override
        default void addCircle2(CircleBean bean) { }

        /**
         * Map 点击
         */
        boolean onMapTouch(double latitude, double longitude);

        /**
         * 地图重置
         */
        void onMapReset();
    }
}
