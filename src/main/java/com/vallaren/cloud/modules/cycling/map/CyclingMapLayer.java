/*
 * Draws a cycling route on the Google map held by the base manager, frames the camera around it
 * and places segment icons along it. Those icons are kept in one list so they can later be hidden,
 * shown or removed together. initMapSettings turns on zoom and pan gestures after the base
 * settings run, and only when the map exists. Route drawing and marker drawing both keep only
 * points that pass MetricUtils.isChinaCoordinate. The remaining hooks are empty or return false,
 * for subclasses to override.
 */
package com.vallaren.cloud.modules.cycling.map;

import android.graphics.BitmapFactory;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.map.GoogleMapManager;
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean;
import com.vallaren.cloud.utils.ImageProcessUtils;
import com.vallaren.cloud.utils.MetricUtils;

import java.util.ArrayList;
import java.util.List;

import maplistener.MapActionListener;

/**
 * 地图封装层，用户抽象与地图相关的动作行为
 *
 */
public class CyclingMapLayer extends GoogleMapManager {

    /**
     * Static, so a single value is shared by every instance and subclass of this layer.
     */
    protected static int defaultIndex = 1;
    /**
     * Markers made by addSegmentMarkers; it is null until that method's first call with a
     * non-empty list, which is why every reader checks for null.
     */
    private List<Marker> segmentMarkers = null;

    @Override
    public void initMapSettings() {
        super.initMapSettings();
        if (googleMap != null) {
            UiSettings uiSettings = googleMap.getUiSettings();
            // 使能缩放手势
            uiSettings.setZoomGesturesEnabled(true);
            // 使能平移手势
            uiSettings.setScrollGesturesEnabled(true);
        }
    }

    /**
     * 缺省为空，子类可以根据需要重写
     */
    public void onRouteStart() {
    }

    /**
     * 缺省为空，子类可以根据需要重写
     */
    public void onRouteStop() {
    }

    /**
     * 清除坐标点上的图标
     */
    public void clearMarkers() {
        // Removes each marker from the map, then empties the list while keeping the list object.
        if (segmentMarkers != null && segmentMarkers.size() > 0) {
            for (Marker item : segmentMarkers) {
                item.remove();
            }
            segmentMarkers.clear();
        }
    }

    /**
     * 路线清除的时候
     */
    public void onRouteClear() {
    }

    /**
     * 显示轨迹
     */
    public void showRoute(List<PositionBean> routePointsList) {
        // A null list is not guarded and throws here; with no map or an empty list nothing is
        // drawn.
        if (googleMap == null || routePointsList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> polylinePoints = new ArrayList<>(routePointsList.size());

        // Walks the list from last to first, so the polyline's point order is the reverse of the
        // input; for input A, B, C where B fails the coordinate check, the line gets C then A.
        for (int i = routePointsList.size() - 1; i >= 0; i--) {
            double longitude = routePointsList.get(i).getLng();
            double latitude = routePointsList.get(i).getLat();
            if (MetricUtils.isChinaCoordinate(latitude, longitude)) {
                LatLng newPos = new LatLng(latitude, longitude);
                builder.include(newPos);
                polylinePoints.add(newPos);
            }
        }
        // Needed because LatLngBounds.Builder.build throws IllegalStateException when no point was
        // included.
        if (polylinePoints.isEmpty()) {
            return;
        }
        // Adds 100 pixels of padding around the bounds the camera animates to.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        googleMap.animateCamera(update);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(polylinePoints);
        polylineOptions.color(getContext3().getResources().getColor(R.color.color_53a9ff));
        polylineOptions.width(11f);
        // Each call adds another polyline; lines from earlier calls are not removed here.
        googleMap.addPolyline(polylineOptions);
    }

    /**
     * 显示途经多人的点
     */
    public void showMeetPoints(List<CarTrackBrushPastBean> meetPositions) {
    }

    /**
     * 绘制轨迹router 中mark段
     */
    public void addSegmentMarkers(List<PositionBean> routePointsList) {
        // A null or empty list returns before clearMarkers, so the markers already shown stay.
        if (routePointsList == null || routePointsList.isEmpty()) {
            return;
        }
        clearMarkers();
        segmentMarkers = new ArrayList<>();
        for (PositionBean mark : routePointsList) {
            if (!MetricUtils.isChinaCoordinate(mark.getLat(), mark.getLng())) {
                continue;
            }
            int segmentindex = mark.getSeg_index();
            // A point with mark above zero gets the mark icon at zIndex 5, drawn over numbered
            // icons at zIndex 4. Otherwise a seg_index of 0 or more gets the numbered icon, and a
            // point with neither gets no marker. For example, mark 0 and seg_index 3 yields an
            // icon with "3" drawn on it.
            if (mark.getMark() > 0) {
                LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
                // The icon bitmap is decoded from resources anew for every marked point; the 0.5
                // anchors centre it on the coordinate.
                BitmapDescriptor bitmapDrawDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext3().getResources(), R.mipmap.icon_segment_mark));
                MarkerOptions circleMapMarkers = new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(bitmapDrawDescriptor)
                        .zIndex(5F);
                Marker basicMarker = googleMap.addMarker(circleMapMarkers);
                segmentMarkers.add(basicMarker);
            } else if (segmentindex >= 0) {
                LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
                BitmapDescriptor bitmapDrawDescriptor = BitmapDescriptorFactory.fromBitmap(
                        ImageProcessUtils.drawWatermark(BitmapFactory.decodeResource(getContext3().getResources(), R.mipmap.icon_segment_num), String.valueOf(segmentindex)));
                MarkerOptions circleMapMarkers = new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(bitmapDrawDescriptor)
                        .zIndex(4F);
                Marker basicMarker = googleMap.addMarker(circleMapMarkers);
                segmentMarkers.add(basicMarker);
            }
        }
    }

    /**
     * Always false in this class.
     */
    public boolean isRouteEmpty() {
        return false;
    }

    public boolean isTrackingEnabled() {
        return false;
    }

    /**
     * 缺省为空，子类可以根据需要重写
     */
    protected void onTrackReset() {

    }

    /**
     * @param isRemoveByUser 是否为用户主动移除
     */
    public void onMarkersRemoved(boolean isRemoveByUser) {
    }

    public void onMapCleared() {
    }

    /**
     * 这里需要子类主动重写
     */
    public void onTrackVisibilityChanged(boolean visible) {
    }

    /**
     * Returns this layer type so chained calls keep access to this class's methods.
     */
    @Override
    public CyclingMapLayer setMapReadyListener(final MapActionListener onMapReadyListener) {
        super.setMapReadyListener(onMapReadyListener);
        return this;
    }

    public void setMarkersVisible(boolean visible) {
        if (segmentMarkers != null && segmentMarkers.size() > 0) {
            for (Marker marker : segmentMarkers) {
                // Only markers whose visibility differs from the request are changed.
                if (marker.isVisible() != visible) {
                    marker.setVisible(visible);
                }
            }
        }
    }
}
