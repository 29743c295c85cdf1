/*
 * Shows the abnormal-track screen on Google Maps. Its renderer draws the track as a red polyline
 * and fits the camera around it. Once the track is drawn, the end marker pulses by fading its
 * alpha up and down until stopAnimation cancels it.
 */
package com.vallaren.cloud.modules.cycling;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.PositionBean;
import com.vallaren.cloud.modules.cycling.track.BaseTrackRenderer;
import com.vallaren.cloud.modules.cycling.track.TrackHelper;
import com.vallaren.cloud.utils.UnitConverter;

import java.util.ArrayList;
import java.util.List;

public class CarUnusualTrackDetailsActivity extends BaseCarUnusualTrackDetailsActivity {

    /*
     * 停止动画
     * */
    @Override
    protected void stopAnimation() {
        super.stopAnimation();
        // pulseAnimator stays null unless an end marker existed when onTrackDrawn ran.
        if (null != pulseAnimator) {
            pulseAnimator.cancel();
        }
    }

    @Override
    protected TrackHelper createTrackHelper() {
        // The renderer is attached to this activity before the helper wraps it.
        return new TrackHelper(new TrackRenderer().attach(this));
    }

    @Override
    protected void onTrackDrawn() {
        super.onTrackDrawn();
        if (isFinishing()) return;
        // The end marker exists only after drawTrack has added it through the helper.
        final Marker marker = trackHelper.getEndMarker();
        if (marker != null) {
            // Alpha runs from 0.3 to 1.0 and back again, 1.5 s each way, until cancelled.
            pulseAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setDuration(1500);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float lastAlpha = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = ((float) animation.getAnimatedValue());
                    // Changes the marker only when alpha has moved by at least 0.03; for example,
                    // 0.30 to 0.32 is skipped, and 0.30 to 0.33 is applied.
                    if (Math.abs(lastAlpha - alpha) >= 0.03) {
                        lastAlpha = alpha;
                        marker.setAlpha(lastAlpha);
                    }
                }
            });
            pulseAnimator.start();
        }
    }

    static class TrackRenderer extends BaseTrackRenderer {

        @Override
        public void drawPositions(List<PositionBean> points) {
            // Draws nothing until the renderer holds a map.
            if (null == googleMap) {
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<LatLng> positions = new ArrayList<>(points.size());
            // Walks from the last point to the first, so the polyline runs in reverse order, and
            // points that fail the location check are dropped.
            for (int i = points.size() - 1; i >= 0; i--) {
                double lng = points.get(i).getLng();
                double lat = points.get(i).getLat();
                if (UnitConverter.isValidLocation(lat, lng)) {
                    LatLng trackPoint = new LatLng((double) lat, (double) lng);
                    builder.include(trackPoint);
                    positions.add(trackPoint);
                }
            }
            // LatLngBounds.Builder.build throws when no point was included, so the camera moves
            // only when at least one point is valid; 100 is the padding in pixels.
            if (!positions.isEmpty()) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            }
            final PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(positions);
            // 红色
            polylineOptions.color(getContext().getResources().getColor(R.color.niu_main_color_red));
            polylineOptions.width(11f);
            googleMap.addPolyline(polylineOptions);
        }
    }

    /**
     * Set only in onTrackDrawn and cancelled in stopAnimation.
     */
    private ValueAnimator pulseAnimator = null;

}
