package com.vallaren.cloud.modules.cycling.map;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.Pair2;
import com.vallaren.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import maplistener.MapActionListener;

/**
 * 地图显示运动轨迹
 */
public class RoutePolylineLayer extends CyclingMapLayer {

    /** Whether drawing a route animates the camera to it (set off, the camera is left alone). */
    private boolean trackAnimated = true;
    /** The camera update that frames the last route drawn; null before one is drawn. */
    private CameraUpdate routeCamera;
    /** The line of the last route drawn; null before one is drawn. */
    private Polyline routePolyline;

    public void setTrackAnimated(boolean animated) {
        trackAnimated = animated;
    }

    /** Moves the camera at once so that the last route drawn fills the view. */
    public void adjustTrackView() {
        if (googleMap != null && routeCamera != null) {
            googleMap.moveCamera(routeCamera);
        }
    }

    /**
     * 显示轨迹及分段标记
     */
    @Override
    public void showRoute(List<PositionBean> routePointsList) {
        if (googleMap == null) {
            return;
        }
        // A 50 dp margin, converted to pixels, keeps the route edges clear of the map border.
        int padding = DensityUtil.dpToPx(getContext3(), 50f);
        // Nothing is drawn when no point passes the coordinate check; the markers below are
        // filtered by the same check.
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        Pair2<Polyline, CameraUpdate> route = drawRoute(getContext3(), googleMap, routePointsList, trackAnimated, padding);
        routeCamera = route != null ? route.getSecond() : null;
        routePolyline = route != null ? route.getFirst() : null;
        addSegmentMarkers(routePointsList);
    }

    /**
     * 显示轨迹，边距参数当前未使用
     */
    public void showRouteInView(List<PositionBean> routePointsList, int left, int top, int right, int bottom) {
        // The edge parameters have no effect; this only delegates to showRoute.
        if (googleMap == null) {
            return;
        }
        showRoute(routePointsList);
    }

    /**
     * 画轨迹
     * @return 轨迹线与镜头更新，没有有效坐标点时返回 null
     */
    public static Pair2<Polyline, CameraUpdate> drawRoute(Context context, GoogleMap googleMap, List<PositionBean> routePointsList, boolean animate, int padding) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // routePointsList must not be null. Points are walked last to first, so the line runs in
        // reverse list order.
        List<LatLng> polylinePoints = new ArrayList<>(routePointsList.size());

        for (int i = routePointsList.size() - 1; i >= 0; i--) {
            PositionBean pos = routePointsList.get(i);
            double longitude = pos.getLng();
            double latitude = pos.getLat();
            // A point that fails this check is left out of both the camera bounds and the line.
            if (MetricUtils.isChinaCoordinate(latitude, longitude)) {
                LatLng newPos = new LatLng(latitude, longitude);
                builder.include(newPos);
                polylinePoints.add(newPos);
            }
        }
        // LatLngBounds.Builder.build() throws if nothing was included, so this return must come
        // before it.
        if (polylinePoints.isEmpty()) {
            return null;
        }

        // 移动缩放到路线显示范围
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        // When animate is false the camera is not moved. The caller gets the update back to apply
        // itself.
        if (animate) {
            googleMap.animateCamera(update);
        }

        // 画轨迹
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(polylinePoints);
        polylineOptions.color(context.getResources().getColor(R.color.color_53a9ff));
        polylineOptions.width(11f);
        Polyline polyline = googleMap.addPolyline(polylineOptions);
        return new Pair2<>(polyline, update);
    }

    @Override
    public RoutePolylineLayer setMapReadyListener(final MapActionListener onMapReadyListener) {
        super.setMapReadyListener(onMapReadyListener);
        return this;
    }
}
