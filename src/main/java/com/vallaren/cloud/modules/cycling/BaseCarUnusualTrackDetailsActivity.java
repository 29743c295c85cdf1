/*
 * Shows one abnormal-track record: it reads the track id and date from the launching intent, waits
 * for the map to be ready, fetches the track details, then fills in the date and time text, draws
 * start and end markers and the path, and resolves both endpoint addresses. Addresses come from a
 * local cache first and otherwise from reverse geocoding, and successful geocoding results are
 * written back to the cache. A subclass supplies the TrackHelper through createTrackHelper and may
 * react in onTrackDrawn. Within this class all map work goes through that helper, which stays null
 * when the id is missing, so each use of it is null-checked. Lifecycle events are forwarded to the
 * helper.
 */
package com.vallaren.cloud.modules.cycling;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.GeoCodeInfo;
import com.vallaren.cloud.bean.PositionBean;
import config.ThemeManager;
import com.vallaren.cloud.address.AddressCache;
import com.vallaren.cloud.imageurl.CarManager;
import com.vallaren.cloud.imageurl.GeoCodeHelper;
import com.vallaren.cloud.mapkit.ActivityUtils;
import com.vallaren.cloud.mapkit.listener.MapReadyListener;
import com.vallaren.cloud.mapkit.callback.ViewFinishedCallback;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.cycling.track.TrackHelper;
import com.vallaren.cloud.manager.CurrentCarManager;
import com.vallaren.cloud.manager.LocationManager;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.JsonUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import toast.ToastUtils;
import java.util.List;

public abstract class BaseCarUnusualTrackDetailsActivity extends BaseActivityNew implements ViewFinishedCallback, MapReadyListener {
    private final static String TAG = "BaseCarUnusualTrackDetailsActivity";
    private TextView startAddressView;
    private TextView endAddressView;
    private TextView dateView;
    private TextView timeView;

    protected String trackId;
    protected String trackDate;
    protected CarTrackDetailsBean trackDetails;

    protected TrackHelper trackHelper;

    @Override
    public boolean isViewFinished() {
        // Lets map callbacks check whether this screen has already gone away before touching its
        // views.
        return ActivityUtils.isFinished(this);
    }

    private void addEndMarker(final double lat, final double lng, int iconId) {
        // 添加结束点
        if (null != trackHelper) {
            Logger.log(TAG, "addEndMarkersToMap");
            // Anchor 0.5/0.5 centres the icon on the end point rather than hanging it from its
            // bottom edge.
            trackHelper.addEndMarker(new MarkersBean(0.5f, 0.5f, lat, lng, iconId));
        }
        // 地址显示
        String endAdds = AddressCache.getCachedAddress(getApplicationContext(), lat, lng);
        Logger.log(TAG, "endAdds = " + endAdds);
        if (!TextUtils.isEmpty(endAdds)) {
            endAddressView.setText(endAdds);
        } else {
            // On a cache miss the address is fetched asynchronously; the text keeps its
            // placeholder until showEndAddress runs.
            GeoCodeHelper.reverseGeoCode(lat, lng, info -> showEndAddress(lat, lng, info));
        }
    }

    private void addStartMarker(final double lat, final double lng, int iconId) {
        // 添加起点
        if (null != trackHelper) {
            Logger.log(TAG, "addStartMarkersToMap");
            trackHelper.addStartMarker(new MarkersBean(0.5f, 0.5f, lat, lng, iconId));
        }
        // 地址显示
        String startAdds = AddressCache.getCachedAddress(getApplicationContext(), lat, lng);
        Logger.log(TAG, "startAdds = " + startAdds);
        if (!TextUtils.isEmpty(startAdds)) {
            startAddressView.setText(startAdds);
        } else {
            GeoCodeHelper.reverseGeoCode(lat, lng, info -> showStartAddress(lat, lng, info));
        }
    }

    private void showEndAddress(final double lat, final double lng, GeoCodeInfo info) {
        // A null geocode result is treated the same as an empty address.
        String address = info != null ? info.getAddress() : "";
        // The geocode reply can arrive after the screen is closing, so views are left alone then.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            // Shows a fallback text and caches nothing, so the next visit tries geocoding again.
            endAddressView.setText(R.string.B33_Title_02_44);
        } else {
            endAddressView.setText(address);
            // Only non-empty addresses are cached, which lets a later call to addEndMarker take
            // the cache path.
            AddressCache.save(getApplicationContext(), lat, lng, address);
        }
    }

    private void showStartAddress(final double lat, final double lng, GeoCodeInfo info) {
        // Same flow as showEndAddress, but for the start point.
        String address = info != null ? info.getAddress() : "";
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            startAddressView.setText(R.string.B33_Title_02_44);
        } else {
            startAddressView.setText(address);
            AddressCache.save(getApplicationContext(), lat, lng, address);
        }
    }

    private void drawTrack(List<PositionBean> points) {
        // With zero or one point there are no markers and no path, onTrackDrawn is never called,
        // and both address views keep their placeholder text.
        if (points == null || points.size() <= 1) {
            return;
        }
        int size = points.size();
        final double startLat = points.get(0).getLat();
        final double startLng = points.get(0).getLng();
        // For example, with 5 points the start is index 0 and the end is index 4.
        final double endLat = points.get(size - 1).getLat();
        final double endLng = points.get(size - 1).getLng();
        addStartMarker(startLat, startLng, R.mipmap.ic_line_start_black_new);
        addEndMarker(endLat, endLng, R.mipmap.ic_line_stop_red_new);
        if (null != trackHelper) {
            // Runs after both markers exist so the path is drawn together with them.
            trackHelper.setPositions(points);
        }
        // Called last so a subclass can rely on the end marker being on the map.
        onTrackDrawn();
    }

    void fillData(CarTrackDetailsBean trackDetailsBean) {
        Logger.log(TAG, "fillData, carTrackDetailsBean = " + JsonUtils.toJson(trackDetailsBean));
        // Expects a non-null bean; requestTrackDetails filters out null data before calling this.
        this.trackDetails = trackDetailsBean;
        // 日期
        dateView.setText(DateUtils.formatDate(trackDetailsBean.startTime, "yyyy-MM-dd") + " " + DateUtils.formatTime(getApplicationContext(), trackDetailsBean.startTime));
        timeView.setText(DateUtils.formatTimeRange(trackDetailsBean.startTime, trackDetailsBean.endTime));
        drawTrack(trackDetailsBean.trackItems);
    }

    /**
     * 请求行程记录详情
     */
    protected void requestTrackDetails() {
        // Each callback dismisses this dialog unless the activity is already finishing.
        showLoadingDialog();
        CarManager.getTrackDetails(trackId,  trackDate, CurrentCarManager.getInstance().getSn(), new ResponseCallback<CarTrackDetailsBean>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showText(msg);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<CarTrackDetailsBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                CarTrackDetailsBean trackDetailsBean = result.getData();
                if (trackDetailsBean == null) {
                    ToastUtils.showTextRes(R.string.E1_2_Text_03);
                    return;
                }
                // Copies the requested id onto the returned bean before it is stored in
                // trackDetails.
                trackDetailsBean.trackId = trackId;
                fillData(trackDetailsBean);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Applies the translucent status bar as a side effect while the layout id is being
        // fetched.
        applyTranslucentStatus();
        return R.layout.car_unusual_track_details_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.B2_4_Header_01_32);
    }

    @Override
    protected void initMap(Bundle savedInstanceState) {
        // trackHelper is only created in initViews; while it is null the map is not bound or
        // themed.
        if (trackHelper != null) {
            trackHelper.bindView(findViewById(R.id.rootContentView), savedInstanceState);
            trackHelper.setTheme(ThemeManager.AccountHolder.getInstance().getTheme());
        }
    }

    protected abstract TrackHelper createTrackHelper();

    @Override
    protected void initViews() {
        ViewGroup toolbarContent = getToolbarContentView();
        if (null != toolbarContent) {
            // Grows the toolbar by the status bar height, pads its content below the bar, and
            // pushes the map down to match. For example, a 56 px toolbar with a 24 px status bar
            // becomes 80 px tall, and the map's top margin becomes 80.
            if (isStatusTranslucent()) {
                final int statusBarHeight = getStatusBarHeight();
                toolbarContent.getLayoutParams().height += statusBarHeight;
                toolbarContent.setPadding(0, statusBarHeight, 0, 0);
                View mapImageView = findViewById(R.id.car_map);
                ((ViewGroup.MarginLayoutParams) mapImageView.getLayoutParams()).topMargin = toolbarContent.getLayoutParams().height;
            }
            toolbarContent.setBackgroundColor(getResources().getColor(R.color.color_292929));
        }
        // 起点位置
        startAddressView = findViewById(R.id.startAddress);
        // 终点位置
        endAddressView = findViewById(R.id.endAddress);
        // 日期
        dateView = findViewById(R.id.vehicle_trajectory_date);
        // 时间区间
        timeView = findViewById(R.id.vehicle_trajectory_time);
        // Placeholder text until the cache or the geocoder supplies each address.
        startAddressView.setText(getString(R.string.PN_146));
        endAddressView.setText(getString(R.string.PN_146));
        trackId = getIntent().getStringExtra("id");
        trackDate = getIntent().getStringExtra("date");
        Logger.log(TAG, "initViews, trackId = " + trackId + ", trackDate = " + trackDate);
        // Without an id there is nothing to request, so the screen closes before trackHelper is
        // created.
        if (TextUtils.isEmpty(trackId)) {
            ToastUtils.showTextRes(R.string.E1_2_Text_03);
            finish();
            return;
        }
        // Created only after the id check passes.
        trackHelper = createTrackHelper();
        findViewById(R.id.rl_show_map_bottom).setOnClickListener(v -> {

        });
    }

    /**
     * Hook that runs once the markers and path have been handed to trackHelper; it does nothing
     * here.
     */
    protected void onTrackDrawn() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is cleared first and then destroyed, after the activity's own teardown.
        if (null != trackHelper) {
            trackHelper.clear();
        }

        if (null != trackHelper) {
            trackHelper.onDestroy();
        }
    }

    @Override
    public void onMapReady() {
        Logger.log(TAG, "onMapReady");
        // The details request is made only here, so no track is loaded until the map reports
        // ready.
        if (isFinishing()) {
            return;
        }
        requestTrackDetails();
        if (null != trackHelper) {
            // Centres the camera on the device position first; the renderer later moves it to fit
            // the track.
            trackHelper.moveCamera(LocationManager.getInstance().getLat(), LocationManager.getInstance().getLng());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != trackHelper) {
            // The map helper is paused, resumed and saved in step with the activity's lifecycle.
            trackHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != trackHelper) {
            trackHelper.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != trackHelper) {
            trackHelper.onSaveInstanceState(outState);
        }
    }
}
