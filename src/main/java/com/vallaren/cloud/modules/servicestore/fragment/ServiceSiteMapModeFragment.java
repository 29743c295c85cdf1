/*
 * Shows service branches as map markers and queries them again when the user pans far enough. On
 * start it reports a known location to storePresenter or asks for location permission.
 * loadBranches then fills the map from the host activity's BranchesListCallback list and ignores
 * camera moves for two seconds. Each camera stop that lands 2 km or more from the last queried
 * point schedules a MapSiteQueryTask on recoveryButton's handler after 1.5 s and invalidates any
 * pending one, so only the latest move updates the markers. The host activity must implement
 * BranchesListCallback, or the cast in onAttach fails.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.map.LocationHelper;
import com.vallaren.cloud.map.bean.MapCameraPosition;
import com.vallaren.cloud.modules.servicestore.BranchesListCallback;
import com.vallaren.cloud.modules.servicestore.bean.ServiceStoreFilterBean;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.cloud.utils.DefaultAppNavigator;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.log.NiuLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiResult;

public class ServiceSiteMapModeFragment extends MapModeFragment {
    private final String logTag = getClass().getSimpleName();

    protected BranchesListCallback serviceStoreHost;

    /**
     * Stays false until two seconds after loadBranches; if recoveryButton is null it is never set,
     * and camera moves are never handled.
     */
    boolean enableHandleCameraMove = false;

    /**
     * The latest scheduled query; older ones are cancelled or flagged so that their late results
     * are dropped.
     */
    private MapSiteQueryTask pendingQuery;

    private ServiceStoreFilterBean filterBean;

    @Override
    protected void initData() {
        super.initData();

        //若有位置信息则加载一遍，没有则打开位置权限允许的话由回调加载
        double[] location = LocationStore.getInstance().getLocation();
        Location gpsLoc;
        // When isChinaCoordinate accepts the first two entries of the stored position, an empty
        // Location object is used instead of the platform's last fix; any non-null value is then
        // reported to storePresenter.
        if (SpeedUnitUtils.isChinaCoordinate(location[0], location[1])) {
            gpsLoc = new Location("provider");
        } else {
            gpsLoc  = LocationHelper.getLastLocation(getApp());
        }
        if (gpsLoc != null) {
            if (storePresenter != null) {
                storePresenter.onLocationChanged(true, gpsLoc);
            }
        } else if (!DeviceUtils.INSTANCE.hasCoarseLocationPermission(getApp())) {
            requestLocationPermission();
        }
    }

    @Override
    public void loadBranches(double curLatitude, double curLongitude) {
        enableHandleCameraMove = false;
        // The coordinate arguments are not used; markers come from the host's current list, or are
        // set to null when there is no host.
        setBranchList(serviceStoreHost != null ? serviceStoreHost.getBranchesList() : null);
        if (recoveryButton != null) {
            // 延迟后才响应地图移动
            recoveryButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableHandleCameraMove = true;
                }
            }, 1000 * 2);
        }
    }

    public void setFilterBean(ServiceStoreFilterBean bean) {
        filterBean = bean;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        serviceStoreHost = (BranchesListCallback) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceStoreHost = null;
    }

    @Override
    public void onMapCameraChangeFinish(final MapCameraPosition newPosition) {
        super.onMapCameraChangeFinish(newPosition);

        NiuLog.debug(logTag, "onMapCameraChangeFinish,  enableHandleCameraMove = " + enableHandleCameraMove);
        if (!enableHandleCameraMove) {
            return;
        }
        // Distance is measured from the point of the last successful query, or from the fragment's
        // latitude and longitude before any query has returned.
        double lastLatitude = cameraPosition != null ? cameraPosition.latitude : latitude;
        double lastLongitude = cameraPosition != null ? cameraPosition.longitude : longitude;
        //增加距离变化判断，小于2公里以内，不处理
        float moveDistance = DefaultAppNavigator.getDistanceMeters(lastLatitude, lastLongitude, newPosition.latitude, newPosition.longitude);
        NiuLog.info(logTag, "onMapCameraChangeFinish, move distance = " + moveDistance);
        // For example, a 1.5 km pan is ignored, while a 3 km pan schedules a query; since
        // cameraPosition only updates on results, several short pans can add up past the
        // threshold.
        if (moveDistance < 2000) {
            return;
        }

        if (pendingQuery != null) {
            // Removing the callback stops a queued task; the flag also covers a task that already
            // sent its request, whose reply is then discarded.
            pendingQuery.invalidated = true;
            if (recoveryButton != null) {
                recoveryButton.removeCallbacks(pendingQuery);
            }
        }
        pendingQuery = new MapSiteQueryTask(newPosition, serviceStoreType, logTag, filterBean, new MapSitesCallback() {
            @Override
            public void onSitesLoaded(MapCameraPosition newPosition, List<BranchesListBean> list) {
                if (!isAdded()) { // 避免崩溃
                    return;
                }
                // Recording the position here rather than when scheduling means a failed query
                // leaves the reference point unchanged.
                cameraPosition = newPosition; //记录上次查询位置
                updateMapMarkers(list);
            }
        });
        if (recoveryButton != null) {
            recoveryButton.postDelayed(pendingQuery, 1500);
        }
    }

    interface MapSitesCallback {
        // 加载完成回调
        void onSitesLoaded(MapCameraPosition pos, List<BranchesListBean> list);
    }

    /**
     * Static, so it holds only the values passed to its constructor; invalidated is checked when
     * the response arrives, not before the request is sent.
     */
    static class MapSiteQueryTask implements Runnable {
        public String logTag;
        public boolean invalidated = false;
        ServiceStoreFilterBean filter;
        MapCameraPosition cameraPosition;
        MapSitesCallback listener;
        String storeType;

        public MapSiteQueryTask(MapCameraPosition cameraPosition, String storeType, String logTag,
                                ServiceStoreFilterBean filter, MapSitesCallback callback) {
            this.cameraPosition = cameraPosition;
            this.storeType = storeType;
            this.filter = filter;
            this.logTag = logTag;
            this.listener = callback;
        }

        private void putFilterParams(Map<String, Object> params) {
            if (filter == null) return;
            List<ServiceStoreFilterBean.SelectedTag> services = filter.getService();
            List<ServiceStoreFilterBean.StoreType> storeTypes = filter.getStoreTypes();
            List<ServiceStoreFilterBean.SelectedTag> vehicleList = filter.getVehicleType();
            if (vehicleList != null) {
                for (ServiceStoreFilterBean.SelectedTag vehicle : vehicleList) {
                    if (vehicle.isSelected())
                        vehicle.getName();
                }
            }
            if (services != null) {
                StringBuilder selectString = new StringBuilder();
                for (ServiceStoreFilterBean.SelectedTag s : services) {
                    if (s.isSelected()) {
                        selectString.append(s.getName()).append(",");
                    }
                }
                // The trailing comma is cut, so selected names A and B give "A,B"; with none
                // selected the key is left out.
                if (selectString.length() > 0)
                    params.put("service", selectString.substring(0, selectString.length() - 1));
            }
            if (storeTypes != null) {
                StringBuilder selectString = new StringBuilder();
                for (ServiceStoreFilterBean.StoreType s : storeTypes) {
                    if (s.isSelected()) {
                        // Store types are joined by id, not name, in the same comma-separated
                        // form.
                        selectString.append(s.getId()).append(",");
                    }
                }
                if (selectString.length() > 0)
                    params.put("store_type", selectString.substring(0, selectString.length() - 1));
            }
        }

        @Override
        public void run() {
            ResponseCallback<List<BranchesListBean>> callback = new ResponseCallback<List<BranchesListBean>>() {
                @Override
                public void onError(@androidx.annotation.NonNull String errorMsg, int errorCode) {
                    NiuLog.warn(logTag, "QueryMapSiteTask, onError, msg=" + errorMsg);
                }

                @Override
                public void onResult(@androidx.annotation.NonNull ApiResult<List<BranchesListBean>> result) {
                    NiuLog.debug(logTag, "QueryMapSiteTask, success invalidate=" + invalidated);
                    if (!invalidated && listener != null) {
                        listener.onSitesLoaded(cameraPosition, result.getData());
                    }
                }
            };
            Map<String, Object> params = new HashMap<>();
            BaseServiceStoreListFragment.fillQueryParams(params, storeType);
            putFilterParams(params);
            // Coordinates are sent as strings, and the request always asks for page 1 at the
            // camera center.
            params.put("lat", cameraPosition.latitude + "");
            params.put("lng", cameraPosition.longitude + "");
            params.put("page", 1); //地图搜索限定在第一页
            ServiceApi.searchDomesticBranches(params, callback);
        }
    }
}
