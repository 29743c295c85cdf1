/*
 * Keeps one drawn route on a Google Map: a polyline, a start marker, an end marker and the camera
 * update returned when the route is drawn. drawTrackLines fills these fields; setTrackLineVisible
 * toggles them, removeTrackLine clears them, and moveTrackCenter reuses the stored camera update.
 * initMapSettings, moveTrackCenter and resetZoom all write currentZoom, which lets resetZoom skip
 * a camera move when the target zoom is already applied. initMapSettings also locks the map
 * against scrolling and zooming by the user.
 */
package com.vallaren.cloud.main.niustatus.presenter;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.cycling.map.RoutePolylineLayer;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.utils.Pair2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;

import java.util.List;

public class NiuStatusModel extends RoutePolylineLayer {

    private final static String TAG = "d";

    /**
     * This is the same 12.3 that resetZoom uses when not riding and that currentZoom starts at.
     */
    private final float defaultZoom = 12.3f;

    /**
     * These type codes are passed to MarkersBean; the start marker uses 3 and the end marker uses
     * 4.
     */
    final int startMarkerType = 3;
    final int endMarkerType = 4;
    final int otherMarkerType = 5;
    final int extraMarkerType = 7;

    private Polyline trackLine;

    private Marker trackStartMarker, trackEndMarker;

    /**
     * This is non-null only between drawTrackLines and removeTrackLine, which is what
     * hasTrackCamera reports.
     */
    private CameraUpdate trackCameraUpdate;

    public boolean hasTrackCamera() {
        return trackCameraUpdate != null;
    }

    /**
     * 移动到轨迹线中心
     */
    public void moveTrackCenter() {
        // This check keeps the string concatenation from running when no log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "moveTrackCenter mTrackCameraUpdate =" + trackCameraUpdate);
            NiuLog.info(TAG, "moveTrackCenter mAMap=" + googleMap);
        }
        if(trackCameraUpdate != null && googleMap != null) {
            googleMap.moveCamera(trackCameraUpdate);
            // The stored update is applied first, then the zoom is forced to 12.3, so any zoom the
            // stored update set is replaced while its position is kept.
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
            currentZoom = defaultZoom;
        }
    }

    /**
     * 移除轨迹线和其两个端点
     */
    public void removeTrackLine() {
        NiuLog.info(TAG, "removeTrackLine");
        // Clearing this makes hasTrackCamera false and turns moveTrackCenter into a no-op.
        trackCameraUpdate = null;
        if (null != trackLine) {
            // Each object is removed and then nulled, so repeated calls do nothing extra.
            trackLine.remove();
            trackLine = null;
        }
        if (null != trackStartMarker) {
            trackStartMarker.remove();
            trackStartMarker = null;
        }
        if (null != trackEndMarker) {
            trackEndMarker.remove();
            trackEndMarker = null;
        }
    }

    /**
     * Tracks the last zoom this class applied. Because it starts at the default, the first resetZoom
     * while not riding moves nothing.
     */
    private float currentZoom = 12.3f;

    /** The rider is navigating (the riding handler's navigation state). */
    public boolean isNavigationMode() {
        return RidingDataHandler.Companion.getInstance().isNavigating();
    }

    /**
     * The target is 14.8 while riding and 12.3 otherwise, and the camera moves only when the
     * target differs from currentZoom. For example, right after initMapSettings set 12.3, a call
     * while not riding returns early, and the first call while riding applies 14.8.
     */
    public void resetZoom() {
        if(googleMap != null) {
            NiuLog.error(TAG, "resetZoom");
            float targetZoom = 12.3f;
            // 骑行中使用更大的缩放级别
            if (RidingDataHandler.Companion.getInstance().isRiding()) {
                targetZoom = 14.8f;
            }
            // Exact float comparison works here because currentZoom is only ever assigned these
            // same constants.
            if(currentZoom == targetZoom) {
                NiuLog.warn(TAG, "resetZoom  same");
                return;
            }
            currentZoom = targetZoom;
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(targetZoom));
            NiuLog.warn(TAG, "resetZoom  do targetZoom=" + targetZoom);
        }
    }

    /**
     * 设置轨迹图标visible
     */
    public void setTrackLineVisible(boolean visible) {
        NiuLog.info(TAG, "setTrackLineVisible visible = " + visible);
        // setVisible is called only when the state actually changes; an absent line or marker is
        // skipped.
        if (null != trackLine && trackLine.isVisible() != visible) {
            trackLine.setVisible(visible);
        }
        if (null != trackStartMarker && trackStartMarker.isVisible() != visible) {
            trackStartMarker.setVisible(visible);
        }
        if (null != trackEndMarker && trackEndMarker.isVisible() != visible) {
            trackEndMarker.setVisible(visible);
        }
    }


    public boolean isTrackLineVisible() {
        // Only the polyline decides this; the markers are not checked.
        return null != trackLine && trackLine.isVisible();
    }

    /**
     * 设置地图Ui
     */
    @Override
    public void initMapSettings() {
        NiuLog.debug(TAG, "settingMapUi");
        // The parent setup runs first, and then the zoom and gesture settings below override it.
        super.initMapSettings();
        if (googleMap != null) {
            UiSettings mapSettings = googleMap.getUiSettings();
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
            currentZoom = defaultZoom;
            // No zoom buttons, panning or pinch zoom, so the camera moves only through this
            // class's calls.
            mapSettings.setZoomControlsEnabled(false);
            mapSettings.setScrollGesturesEnabled(false);
            mapSettings.setZoomGesturesEnabled(false);
        }
    }

    /**
     * 把轨迹点绘制在地图上，并添加起点和终点标记
     */
    public void drawTrackLines(List<PositionBean> positionBeanList) {
        NiuLog.info(TAG, "drawTrackLines");
        // The route is drawn with 80dp of padding; the result pairs the polyline with the camera
        // update that moveTrackCenter uses later.
        Pair2<Polyline, CameraUpdate> pair2 = drawRoute(getContext3(), googleMap, positionBeanList, false, DensityUtil.dpToPx(getContext3(), 80f));
        trackLine = pair2.getFirst();
        trackCameraUpdate = pair2.getSecond();
        // The list must hold at least one point, or get(0) throws; with a single point, both
        // markers sit at the same place.
        PositionBean start = positionBeanList.get(0);
        PositionBean end = positionBeanList.get(positionBeanList.size() - 1);
        // addMarker can return null, so the tag is set only on a real marker, and a null is stored
        // as-is.
        Marker startMarker = addMarker(new MarkersBean(start.getLat(), start.getLng(), R.mipmap.ic_track_start_point, startMarkerType));
        if (startMarker != null)
            startMarker.setTag("trackStart");
        trackStartMarker = startMarker;
        Marker endMarker = addMarker(new MarkersBean(end.getLat(), end.getLng(), R.mipmap.ic_track_end_point, endMarkerType));
        if (endMarker != null)
            endMarker.setTag("trackStop");
        trackEndMarker = endMarker;
    }

}
