/*
 * Drives the store page's Google map. It keeps branch markers keyed by branch id in a SparseArray,
 * plus one selected marker and a user-location marker. A selected branch uses the
 * google_service_p_b icon and the others use google_service_p_s; every selection path first calls
 * clearSelectedMarker to swap the previous one back. Marker taps and location fixes go to the
 * contract listener as onMarkerSelected and onMapLocationChanged. moveCamera is overridden so that
 * every centring, including the one on map load from the cached LocationStore position, is offset
 * vertically.
 */
package com.vallaren.cloud.modules.servicestore;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.map.LocationMapPresenter;
import com.vallaren.cloud.map.MarkerMapViewManager;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.utils.DensityUtil;
import com.vallaren.log.NiuLog;

import java.util.List;

import maplistener.MarkerClickListener;

public class ServiceStoreMapPresenter extends LocationMapPresenter implements MarkerClickListener<Marker>, ServiceStoreContract.ServiceStoreContractView
{
    private static final String TAG = "e";
    /**
     * At most one marker is selected at a time. It is also the marker matched by reference when a
     * tap or a removal needs to compare.
     */
    private Marker selectedMarker = null;
    private final ServiceStoreContract.ServiceStoreContractListener listener;
    /**
     * Maps branch id to its marker so that repeated showBranchMarkers calls update markers instead
     * of adding duplicates.
     */
    private final SparseArray<Marker> markersById = new SparseArray<>();

    public ServiceStoreMapPresenter(@NonNull ServiceStoreContract.ServiceStoreContractListener mBaseMapViewContractView, MarkerMapViewManager baseMapInf)
    {
        super(baseMapInf);
        this.listener = mBaseMapViewContractView;

        baseMapInf.setMarkerClickListener(this);
        // Once the map has loaded, the camera centres on the last cached position.
        baseMapInf.setOnMapLoadedCallback(this::moveToStoreLocation);
    }

    /**
     * Location may be read now: starts locating, so the user's place shows on the map.
     */
    public void onLocationPermissionGranted()
    {
        startLocation();
    }

    /**
     * 添加网点marker
     *
     * @param branchesListBean
     */
    private void addBranchMarker(BranchesListBean branchesListBean)
    {
        if (null != branchesListBean)
        {
            double lat = branchesListBean.getLat();
            double lng = branchesListBean.getLng();
            //移动镜头
            moveCamera(lat, lng);
            // 设置Marker
            MarkersBean singleMarker = new MarkersBean(lat, lng, R.mipmap.google_service_p_b);
            // The branch's old marker is removed and replaced, so only one marker per id remains.
            // The new marker always becomes selectedMarker, even when addMarker returns null.
            Marker existing = markersById.get(branchesListBean.getId());
            if (null != existing)
            {
                existing.remove();
            }
            Marker marker = mapViewManager.addMarker(singleMarker);
            selectedMarker = marker;
            if (null != marker)
            {
                markersById.put(branchesListBean.getId(), marker);
                marker.setTag(branchesListBean);
            }
        }
    }

    /**
     * 添加网点marker
     *
     * @param branchesListBean
     */
    private void addMarkerToMap(BranchesListBean branchesListBean, boolean setDotByState)
    {
        if (NiuLog.isPrinterSet())
        {
            NiuLog.debug(TAG, "addBranchesMarkersToMap=" + branchesListBean.toString());
        }
        if (mapViewManager == null)
        {
            return;
        }
        double lat = branchesListBean.getLat();
        double lng = branchesListBean.getLng();
        // A branch with either coordinate exactly 0 is treated as having no position and gets no
        // marker.
        if (lat == 0 || lng == 0)
        {
            return;
        }
        // 查看该网点是否已经被添加到地图上
        Marker onMapMarker = markersById.get(branchesListBean.getId());
        NiuLog.verbose(TAG, "is marker added, onMapMarker=" + onMapMarker);

        if (null != onMapMarker)
        {
            // 已经在地图上了，则只是更新marker内容数据
            onMapMarker.setTag(branchesListBean);
            // An already drawn marker is only re-tagged when setDotByState is false, so its icon
            // is left as it is. When it is true and a different marker is selected, the old one
            // reverts to the small icon first.
            if (setDotByState && (selectedMarker == null || selectedMarker != onMapMarker))
            {
                // 说明点击的是新的marker
                clearSelectedMarker();
                onMapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.google_service_p_b)));
                selectedMarker = onMapMarker;
            }
        }
        else
        {
            int dot = R.mipmap.google_service_p_b;
            // A new marker gets the selected icon and becomes selectedMarker only when
            // setDotByState is true.
            if (!setDotByState)
            {
                dot = R.mipmap.google_service_p_s;
            }
            MarkersBean singleMarker = new MarkersBean(lat, lng, dot);
            // 添加marker
            Marker marker = mapViewManager.addMarker(singleMarker);
            if (null != marker)
            {
                markersById.put(branchesListBean.getId(), marker); //key值是网点id
                marker.setTag(branchesListBean);
                if (setDotByState)
                {
                    selectedMarker = marker;
                }
            }
        }
    }


    /**
     * 清理已经选中的marker
     */
    private void clearSelectedMarker()
    {
        if (selectedMarker != null)
        {
            Marker old = selectedMarker;
            // The field is cleared before the icon change. The old marker reverts to the small
            // icon only if it still carries a branch tag.
            selectedMarker = null;
            BranchesListBean bundle = (BranchesListBean) old.getTag();
            if (null != bundle)
            {
                old.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.google_service_p_s)));
            }
        }
    }

    /**
     * 移动地图中心点到缓存的位置
     */
    private void moveToStoreLocation()
    {
        double[] val = LocationStore.getInstance().getLocation();
        // val[0] is used as latitude and val[1] as longitude.
        moveCamera(val[0], val[1]);
    }

    @Override
    public void showSelectedBranch(BranchesListBean branchesListBean)
    {
        //之前显示的清除
        clearSelectedMarker();
        //更新并显示到地图上
        addBranchMarker(branchesListBean);
    }

    @Override
    public void removeBranchMarkers(List<BranchesListBean> branchesListBeanList)
    {
        // With no markers on the map, or an empty or null list, nothing is removed.
        if (markersById.size() != 0 && branchesListBeanList != null && !branchesListBeanList.isEmpty())
        {
            for (BranchesListBean item : branchesListBeanList)
            {
                Marker onMapMarker = markersById.get(item.getId());
                if (onMapMarker != null)
                {
                    onMapMarker.remove();
                    if (selectedMarker != null && selectedMarker == onMapMarker)
                    {
                        //所选择的网点被移除了
                        selectedMarker = null;
                    }
                }
                // The id is dropped from the index even when no marker existed for it.
                markersById.remove(item.getId());
            }
        }
    }

    @Override
    public void showUserLocation()
    {
        // The user marker is only moved or created when the base class reports that it moved to
        // the current position, using the inherited latitude and longitude fields.
        if (super.moveToCurrentLocation())
        {
            if (locationMarker != null)
            {
                locationMarker.setPosition(new LatLng(latitude, longitude));
            }
            else if (mapViewManager != null)
            {
                // 用户位置 marker
                locationMarker = mapViewManager.addMarker(new MarkersBean(latitude, longitude, R.mipmap.prior_site_user_location));
            }
        }
    }

    @Override
    public void showBranchMarkers(List<BranchesListBean> branchesListBeans, int selectPosition, boolean setDotByState)
    {
        if (branchesListBeans == null || branchesListBeans.size() == 0)
        {
            return;
        }
        // With three branches and selectPosition 1, indexes 0 and 2 are drawn unselected. Then the
        // old selection is cleared and index 1 is drawn selected, with the camera moving to it
        // only if setDotByState is true. selectPosition must be below the list size, or get
        // throws.
        if (selectPosition < 0)
        {
            // 没有默认选中，则直接显示网点图标即可
            int size = branchesListBeans.size();
            for (int i = 0; i < size; i++)
            {
                addMarkerToMap(branchesListBeans.get(i), false);
            }
        }
        else
        {
            // 表示有默认选中
            int size = branchesListBeans.size();
            for (int i = 0; i < size; i++)
            {
                // 在这里把除了selectPosition之外的marker显示到地图上去
                if (i != selectPosition)
                {
                    addMarkerToMap(branchesListBeans.get(i), false);
                }
            }
            // 然后把selectPosition的显示到地图上
            BranchesListBean selectedBranch = branchesListBeans.get(selectPosition);
            clearSelectedMarker();
            addMarkerToMap(selectedBranch, true);
            if (setDotByState)
            {
                moveCamera(selectedBranch.getLat(), selectedBranch.getLng());
            }
        }
    }

    /**
     * 地图上网点Marker点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Tapping the selected marker again consumes the tap without notifying the listener.
        if (marker.equals(selectedMarker))
        {
            NiuLog.debug(TAG, "点击同一个Marker");
            return true;
        }

        //之前显示的清除
        clearSelectedMarker();
        selectedMarker = marker;

        BranchesListBean bundle = (BranchesListBean) marker.getTag();
        if (null != bundle)
        {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.google_service_p_b)));
            NiuLog.debug("onMarkerClick", "bundle==" + bundle.toString());
        }

        if (listener != null)
        {
            // The listener is called even when the marker has no branch tag, in which case it
            // receives null.
            listener.onMarkerSelected(bundle);
        }
        // Returning true tells the Maps SDK the tap was handled, so its default camera move and
        // info window do not happen.
        return true;
    }

    @Override
    public boolean moveCamera(double lat, double lng)
    {
        // Only a successful move from the base class gets the offset; otherwise false is passed
        // on.
        if (super.moveCamera(lat, lng))
        {
            // 手机设备的高度
            int deviceHeight = DensityUtil.getDisplayHeight(getContext());
            // 地图可见区域的高度 = 设备高度 - 130dp
            int mapVisibleHeight = deviceHeight - DensityUtil.dpToPx(getContext(), 30 + 100);
            // 调整中心点 Y 偏移量 = deviceHeight/2 - mapVisibleHeight/2
            mapViewManager.setCenter(0, (deviceHeight / 2 - mapVisibleHeight / 2));
            return true;
        }
        return false;
    }

    @Override
    public void clearMarkers()
    {
        // Forgets the selection, the id index and the user marker, which the map clear below
        // removes too, so later showBranchMarkers and showUserLocation calls add fresh markers.
        selectedMarker = null;
        markersById.clear();
        locationMarker = null;
        if (mapViewManager != null)
        {
            mapViewManager.onMapViewReady();
        }
    }

    @Override
    public void onLocationChanged(boolean isSuccess, Location location)
    {
        // Expects a non-null location.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        showUserLocation();
        // The listener is told of every fix after the user marker is updated.
        listener.onMapLocationChanged(latitude, longitude);
        if (NiuLog.isPrinterSet())
        {
            NiuLog.debug(TAG, "onLocationChanged= lat: " + latitude + ",lng: " + longitude);
        }
    }
}
