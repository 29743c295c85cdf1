package com.vallaren.cloud.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.base.BasePresenter;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.base.ViewFinishable;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean;

import java.util.List;

public class MapContract {

    public interface  MapPresenterView extends BasePresenter {
        void setLightMode(boolean isLightMode);
        /**
         * 初始化原始地图的View，继承自MapView
         * @param root 当前activity或fragme的视图
         * @param savedInstanceState
         */
        void initMapView(View root, Bundle savedInstanceState);

        void onMapHidden();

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
         * The bean parameter is a CircleBean despite its name.
         */
        void addCircle2(CircleBean markersBean);

        /**
         * Removes overlays added through this presenter; implementations may leave it empty.
         */
        void clearOverlays();

        /*
         * The track pages' steps (CyclingMapPresenter draws them); other maps leave them empty.
         */

        /** Draws a ride's track. */
        default void showTrack(List<PositionBean> routePointsList) {
        }

        /** Shows where the ride met other riders. */
        default void showMeetPoints(List<CarTrackBrushPastBean> meetPositions) {
        }

        default void onPresenterStart() {
        }

        /** The marker at the track's end, null when there is none. */
        @Nullable
        default Marker getEndMarker() {
            return null;
        }

        /** Draws the map's content again. */
        default void refreshMap() {
        }
    }

    public interface  MapFinishableView extends ViewFinishable {

        /**
         * Default reports the view as never finished, so an implementer that doesn't override this
         * is always treated as still active.
         */
        @Override
        public default boolean isViewFinished() {
            return false;
        }
    }
}
