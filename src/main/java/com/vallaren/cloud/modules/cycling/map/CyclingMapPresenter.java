/*
 * Connects the map presenter contract to a CyclingMapLayer: showTrack hands the points to the
 * layer's showRoute, and refreshMap calls its onMapViewReady. The start and end markers are each
 * replaced rather than added to, so this presenter keeps at most one of each on the map.
 */
package com.vallaren.cloud.modules.cycling.map;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.map.MapContract;
import com.vallaren.cloud.map.ShowMapPresenter;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;

import java.util.List;

public class CyclingMapPresenter extends ShowMapPresenter implements MapContract.MapPresenterView {
    private static final String TAG = "c";

    protected Marker endMarker;
    protected Marker startMarker;
    /**
     * The same object given to the base constructor, held here with the cycling type so showRoute
     * can be reached.
     */
    protected CyclingMapLayer mapManager;

    public CyclingMapPresenter(@NonNull CyclingMapLayer mapLayer) {
        super(mapLayer);
        mapManager = mapLayer;
    }

    /**
     * 显示轨迹
     * @param routePointsList 位置点
     */
    @Override
    public void showTrack(List<PositionBean> routePointsList) {
        if (mapManager != null) {
            mapManager.showRoute(routePointsList);
        }
    }

    /**
     * 显示途经多人的点
     */
    @Override
    public void showMeetPoints(List<CarTrackBrushPastBean> meetPositions) {
    }

    /**
     * 起点mark
     * @param markersBean 标记类型 坐标
     */
    public void addStartMarker(MarkersBean markersBean) {
        // The marker is turned into JSON only when a log printer is set, so nothing is serialized
        // otherwise.
        if (markersBean != null && NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "addStartMarkersToMap=" + JsonUtils2.toJsonString(markersBean));
        }
        if (mapManager != null) {
            // The old start marker is removed before the new one is added and stored, so repeated
            // calls never leave two.
            if (startMarker != null) {
                startMarker.remove();
            }
            startMarker = mapManager.addMarker(markersBean);
        }
    }

    /**
     * 终点mark
     * @param markersBean 标记类型 坐标
     */
    public void addEndMarker(MarkersBean markersBean) {
        if (markersBean != null && NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "addEndMarkersToMap" + JsonUtils2.toJsonString(markersBean));
        }
        if (mapManager != null) {
            if (endMarker != null) {
                endMarker.remove();
            }
            endMarker = mapManager.addMarker(markersBean);
        }
    }

    @Override
    public void onPresenterStart() {
    }

    /**
     * Null until addEndMarker has stored a marker.
     */
    @Override
    public Marker getEndMarker() {
        return endMarker;
    }

    @Override
    public void refreshMap() {
        if (mapManager != null) {
            mapManager.onMapViewReady();
        }
    }
}
