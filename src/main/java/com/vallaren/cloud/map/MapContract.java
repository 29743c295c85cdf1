/*
 * Holds the two view-side map contracts. MapPresenterView lists the lifecycle and drawing calls a
 * screen makes on its map presenter, on top of BasePresenter. MapFinishableView gives
 * ViewFinishable a default that reports the view as never finished.
 */
package com.vallaren.cloud.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.base.BasePresenter;
import com.vallaren.cloud.base.ViewFinishable;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;

public class MapContract {

    /**
     * Implemented by ShowMapPresenter, which forwards most of these calls to a GoogleMapManager.
     */
    public interface  MapPresenterView extends BasePresenter {
        void setLightMode(boolean isLightMode);
        /**
         * 初始化原始地图的View，继承自MapView
         * @param root 当前activity或fragme的视图
         * @param savedInstanceState
         */
        void initMapView(View root, Bundle savedInstanceState);

        /**
         * Called when the map is hidden from view.
         */
        void onMapHidden();

        /**
         * Lets the presenter save map state into the host's outState bundle.
         */
        void onSaveInstanceState(Bundle outState);

        /**
         * 移动到地图中心位置
         */
        boolean moveCamera(double latitude, double longitude);

        /**
         * 移动到地图中心位置
         */
        void animateMoveCamera(double latitude, double longitude);

        /**
         * 更新地图的标点
         */
        void addMarker2(MarkersBean markersBean);

        /**
         * 更改原始地图的样式.
         */
        void setMapStyle(boolean isLightMode, @Nullable String theme);

        /**
         * Adds a circle overlay described by the bean.
         */
        void addCircle2(CircleBean markersBean);

        /**
         * Removes overlays drawn on the map.
         */
        void clearOverlays();
    }

    public interface  MapFinishableView extends ViewFinishable {

        /**
         * Implementers count as unfinished unless they override this.
         */
        @Override
        public default boolean isViewFinished() {
            return false;
        }
    }
}
