/*
 * Shows service branches both as markers on a map and as a horizontal snapping card list, kept in
 * step through one shared branch list. When a swipe stops, the snapped card becomes the selection
 * and the presenter focuses that branch; tapping a marker scrolls the list to its card. A map
 * location change, or the fragment being shown again, clears the list and markers and then calls
 * the subclass's loadBranches. Subclasses put loaded branches into the list, markers and adapter
 * through updateMapMarkers or setBranchList. The presenter exists only between view creation and
 * view release, so each lifecycle forward checks it for null.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.shape.ShapeDrawableFactory;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import config.AppEnvironment;
import config.ThemeManager;
import com.vallaren.cloud.map.MarkerMapViewManager;
import com.vallaren.cloud.map.bean.MapCameraPosition;
import com.vallaren.cloud.modules.servicestore.ServiceStoreContract;
import com.vallaren.cloud.modules.servicestore.ServiceStoreMapPresenter;
import com.vallaren.cloud.modules.servicestore.SearchShopActivity;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceStoreMapModeAdapter;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import maplistener.CameraChangeListener;

public abstract class MapModeFragment extends BaseServiceStoreListFragment implements ServiceStoreContract.ServiceStoreContractListener, CameraChangeListener {

    private static final String TAG = "MapModeFragment";

    protected ServiceStoreMapModeAdapter mapModeAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One list is shared by the cards and the markers. Positions from the adapter and the snap
     * helper index straight into it, so it must match the adapter's order, and every change below
     * is pushed to the adapter again.
     */
    private final List<BranchesListBean> branchList = new ArrayList<>();

    private RecyclerView branchRecyclerView;
    protected ImageView recoveryButton;
    private ImageView personButton;

    private RelativeLayout searchLayout;
    protected ServiceStoreMapPresenter storePresenter;
    /**
     * The branch the recovery button re-centres on. It is set by snapping the list, by tapping a
     * marker, or to the first item by setBranchList.
     */
    protected BranchesListBean selectedBranch;
    private ServiceBranchItemListener hostCallback;
    /**
     * The last coordinates reported by the map location callback. Both stay 0 until the first
     * report, and reloadBranches passes them to loadBranches.
     */
    protected double latitude;
    protected double longitude;
    protected MapCameraPosition cameraPosition;

    /**
     * hostCallback must already be set by onAttach, because the adapter receives it here.
     */
    private void setupRecyclerView(Context context) {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        branchRecyclerView.setLayoutManager(layoutManager);

        mapModeAdapter = new ServiceStoreMapModeAdapter(context, pickMode, getSearchKeyword(), hostCallback);
        mapModeAdapter.setSelectStoreId(selectStoreId);
        mapModeAdapter.setBranches(branchList);
        //使用处理滑动
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper makes each fling stop with one card centred, and the idle handler below
        // treats that card as the selection.
        snapHelper.attachToRecyclerView(branchRecyclerView);
        branchRecyclerView.setAdapter(mapModeAdapter);

        branchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滚动停止
                        NiuLog.debug(TAG, "recyclerview已经停止滚动");
                        // findSnapView gives the card the scroll settled on, or null when no card
                        // is laid out, for example right after reloadBranches emptied the list.
                        View view = snapHelper.findSnapView(layoutManager);
                        if (view != null) {
                            int position = layoutManager.getPosition(view);
                            NiuLog.debug(TAG, "recyclerview已经停止滚动" + position);
                            mapModeAdapter.setCurrentPosition(position);
                            // The adapter position is used directly as an index into branchList,
                            // which relies on the adapter holding this same list in the same
                            // order.
                            selectedBranch = branchList.get(position);
                            storePresenter.showSelectedBranch(selectedBranch);
                        }

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //滚动进行
                        NiuLog.debug(TAG, "recyclerview正在被拖拽");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        NiuLog.debug(TAG, "recyclerview正在依靠惯性滚动");
                        //惯性滚动
                        break;
                }
            }
        });
    }

    /**
     * This is the search text the adapter gets when it is created and again when the fragment is
     * shown. Subclasses override it; the default is empty.
     */
    protected String getSearchKeyword() {
        return "";
    }

    /**
     * 以下函数为一些刷新方法
     */
    private void reloadBranches() {
        //重新选择，清楚原数据
        branchList.clear();
        // The list is emptied and pushed to the adapter first, so no stale card stays visible
        // while loading. Markers are then cleared and the user location shown before loadBranches
        // runs with the stored coordinates, which are still 0,0 if the map has not reported yet.
        if (mapModeAdapter != null) {
            mapModeAdapter.setBranchesWithPosition(branchList, 0);
        }
        if (storePresenter != null) {
            storePresenter.clearMarkers();
            storePresenter.showUserLocation();
        }
        loadBranches(latitude, longitude);
    }

    private void openSearch(View view) {
        // Opens the search screen with the same store type and pick mode as this map.
        Intent intent = new Intent(getApp(), SearchShopActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("_mode", serviceStoreType);
        intent.putExtra("isPickMode", pickMode);
        startActivity(intent);
    }

    /**
     * Scans from the end and returns the index of the last branch with the given id, or -1 when
     * none matches, because the loop then ends with i at -1. For example, ids [4,7,4] searched for
     * 4 give 2.
     */
    private static int indexOfBranch(List<BranchesListBean> branchesListBeanList, int branchId) {
        int i = branchesListBeanList.size() - 1;
        while (i > -1) {
            if (branchesListBeanList.get(i).getId() == branchId) {
                break;
            } else {
                i--;
            }
        }
        return i;
    }

    /**
     * Detaches the click listeners and tears down the presenter. storePresenter is set to null so
     * that the later onDestroy forward does not reach it a second time.
     */
    @Override
    protected void onViewReleased() {
        super.onViewReleased();
        recoveryButton.setOnClickListener(null);
        personButton.setOnClickListener(null);
        if (storePresenter != null) {
            storePresenter.clearMarkers();
            storePresenter.onDestroy();
            storePresenter = null;
        }
        searchLayout.setOnClickListener(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_store_map_mode_fragment;
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Hands the granted location permission to the presenter so it can carry on locating the
        // user.
        storePresenter.onLocationPermissionGranted();
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, Bundle savedInstanceState) {
        branchRecyclerView = view.findViewById(R.id.horizontal_map_mode_listview);
        recoveryButton = view.findViewById(R.id.img_map_mode_recovery);
        personButton = view.findViewById(R.id.rl_show_map_person);
        searchLayout = view.findViewById(R.id.rl_search);
        boolean isLight = ThemeManager.Companion.getInstance().isLight();
        //地图相关曾
        MarkerMapViewManager markerMapViewManager = new MarkerMapViewManager();
        // The fragment listens to camera moves itself, and the presenter drives the same manager,
        // so marker calls and map events act on one map.
        markerMapViewManager.setMapCameraListener(this);
        storePresenter = new ServiceStoreMapPresenter(this, markerMapViewManager);
        // The map receives savedInstanceState so it can restore its state. This runs before
        // setupRecyclerView, whose scroll handler calls the presenter.
        storePresenter.initMapView(view, savedInstanceState);
        storePresenter.setLightMode(isLight);
        NiuLog.debug(TAG, "---------initViews-----------------");
        setupRecyclerView(view.getContext());
        // In dark theme both map buttons get their dark icon variants. Both themes give the search
        // bar a solid drawable built from 20dp and a theme colour.
        if (!isLight) {
            personButton.setImageResource(R.mipmap.person_position_new_d);
            recoveryButton.setImageResource(R.mipmap.recovery_position_new_d);
            searchLayout.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtil.dpToPx(getApp(), 20.0F), ColorUtils.INSTANCE.getColor(R.color.niu_dark)));
        } else {
            searchLayout.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtil.dpToPx(getApp(), 20.0F), ColorUtils.INSTANCE.getColor(R.color.i_white)));
        }
        // Overseas builds show a different search hint text.
        if (AppEnvironment.IS_OVERSEAS) {
            ((TextView) view.findViewById(R.id.tv_search)).setText(R.string.C_41_C_44);
        }
    }


    @Override
    protected void initListeners() {
        // Recovery re-centres the map on the selected branch and does nothing until a branch has
        // been selected.
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复原位
                if (storePresenter != null) {
                    if (selectedBranch != null) {
                        storePresenter.showSelectedBranch(selectedBranch);
                    }
                }
            }
        });
        //定位
        personButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without coarse location permission, a tap asks for it instead of locating. After
                // the grant, onPermissionGranted hands over to the presenter.
                if (DeviceUtils.INSTANCE.hasCoarseLocationPermission(getApp())) {
                    if (storePresenter != null) {
                        storePresenter.showUserLocation();
                    }
                } else {
                    showPermissionRequestDialog(createLocationParams());
                }
            }
        });
        searchLayout.setOnClickListener(view -> openSearch(view));
    }

    /**
     * When a marker is tapped, its branch becomes selected. If its id is in branchList, the card
     * at that index becomes current and is scrolled to with a 5dp offset; otherwise only
     * selectedBranch changes.
     */
    @Override
    public void onMarkerSelected(BranchesListBean mBranchesListBean) {
        if (mBranchesListBean != null) {
            selectedBranch = mBranchesListBean;
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "clicked=" + mBranchesListBean);
            }
            int index = indexOfBranch(branchList, mBranchesListBean.getId());
            if (index != -1) {
                mapModeAdapter.setCurrentPosition(index);
                layoutManager.scrollToPositionWithOffset(index, DensityUtil.dpToPx(getApp(), 5.0F));
            }
        }
    }

    /**
     * Merges a new batch into the list while keeping the branch at the adapter's current position
     * as the first card, so the user's selection survives a refresh. It is synchronized, so two
     * merges on this fragment cannot interleave.
     */
    protected synchronized void updateMapMarkers(List<BranchesListBean> branchesListBeanList) {
        int currentPosition = mapModeAdapter.getCurrentPosition();
        NiuLog.info(TAG, "addServiceStoreToMap adapterLists.size = " + branchList.size() + " , currentPosition = " + currentPosition);
        // With an empty result, everything except the current card leaves both map and list. For
        // example, [A,B,C] at position 1 leaves [B], and the markers for A and C are removed.
        if (branchesListBeanList == null || branchesListBeanList.size() == 0) {
            NiuLog.info(TAG, "addServiceStoreToMap branchesListBeanList is empty");
            if (branchList.size() == 0) {
                return;
            }
            // 清除原有数据再刷新
            List<BranchesListBean> rmList = new ArrayList<>(branchList.size() - 1);
            BranchesListBean firstBranch = branchList.get(currentPosition);
            for (int i = 0; i < branchList.size(); i++) {
                if (i != currentPosition) {
                    rmList.add(branchList.get(i));
                }
            }
            branchList.clear();
            branchList.add(firstBranch);
            // 清除需要清除的Branch Markers
            storePresenter.removeBranchMarkers(rmList);
            // 刷新MapAdapter
            mapModeAdapter.setBranchesWithPosition(branchList, 0);
            rmList.clear();
            return;
        }
        NiuLog.info(TAG, "addServiceStoreToMap branchesListBeanList.size = " + branchesListBeanList.size());
        // On a first load the batch is taken as it is, old markers are cleared and every branch is
        // drawn.
        if (branchList.size() == 0) {
            branchList.addAll(branchesListBeanList);
            // 清除原有markers并添加新的markers
            storePresenter.clearMarkers();
            storePresenter.showBranchMarkers(branchList, 0, false);
            // 刷新MapAdapter
            mapModeAdapter.setBranchesWithPosition(branchList, 0);
            return;
        }
        List<BranchesListBean> rmList = new ArrayList<>(branchList.size());
        BranchesListBean firstBranch = branchList.get(currentPosition);
        NiuLog.error(TAG, firstBranch.getId() + "|" + firstBranch.getName());

        // 收集需要清除的Branch Marker，保留在新数据的前面，其他数据全都清除
        for (int i = 0, size = branchList.size(); i < size; i++) {
            BranchesListBean branch = branchList.get(i);
            if (branch.getId() != firstBranch.getId()) {
                if (indexOfBranch(branchesListBeanList, branch.getId()) != -1) {
                    continue;
                }
                rmList.add(branch);
            }
        }
        NiuLog.info(TAG, "addServiceStoreToMap rmList.size = " + rmList.size());
        branchList.clear();
        branchList.add(firstBranch);
        // The batch follows the kept branch but skips its id, so that branch is never listed
        // twice.
        for (int i = 0; i < branchesListBeanList.size(); i++) {
            BranchesListBean branch = branchesListBeanList.get(i);
            if (branch.getId() != firstBranch.getId()) {
                branchList.add(branch);
            }
        }
        // 清除需要清除的Branch Markers
        storePresenter.removeBranchMarkers(rmList);
        storePresenter.showBranchMarkers(branchList, currentPosition == 0 ? -1 : 0, false);
        // 刷新MapAdapter
        mapModeAdapter.setBranchesWithPosition(branchList, 0);
        // The kept branch now sits at index 0, so the list scrolls back there if it was showing
        // another card.
        if (currentPosition != 0) {
            layoutManager.scrollToPosition(0);
        }
        rmList.clear();
        // The caller's list is emptied here, so callers must not rely on its contents afterwards.
        branchesListBeanList.clear();
    }

    protected boolean hasBranches() {
        return branchList.size() > 0;
    }

    /**
     * Replaces the list wholesale, unlike updateMapMarkers. Null counts as empty, the first branch
     * becomes selected, markers are shown with the flag set to true, and the adapter is reset to
     * position 0. The presenter and adapter are null-checked because they exist only while the
     * view does.
     */
    protected void setBranchList(List<BranchesListBean> branchesListBeanList) {
        if (branchesListBeanList == null) {
            branchesListBeanList = new ArrayList<>();
        }
        branchList.clear();
        branchList.addAll(branchesListBeanList);
        if (branchList.size() > 0) {
            selectedBranch = branchList.get(0);
        }
        if (storePresenter != null) {
            storePresenter.showBranchMarkers(branchList, 0, true);
        }
        // 刷新MapAdapter
        if (mapModeAdapter != null) {
            mapModeAdapter.setBranchesWithPosition(branchList, 0);
        }
    }

    /**
     * Subclasses fetch branches around this point. reloadBranches calls it with the stored
     * coordinates.
     */
    protected abstract void loadBranches(double latitude, double longitude);

    public void requestLocationPermission() {
        showPermissionRequestDialog(createCoarseLocationParams(getResources().getString(R.string.check_location_permission_for_store)));
    }

    /**
     * Each location report from the map is stored and triggers a full reload around it.
     */
    @Override
    public void onMapLocationChanged(double latitude, double longitude) {
        NiuLog.debug(TAG, "---------getWebDotPOIList--------------");
        this.latitude = latitude;
        this.longitude = longitude;
        reloadBranches();
    }

    /**
     * The host activity must implement ServiceBranchItemListener, or the cast throws
     * ClassCastException. The stored callback is given to the adapter when the list is set up.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostCallback = (ServiceBranchItemListener) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != storePresenter) {
            storePresenter.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        NiuLog.debug(TAG, "---------onHiddenChanged: " + hidden + "=lat=" + latitude + "==lng=" + longitude);
        // When the fragment becomes visible, the adapter's search text is refreshed only once both
        // coordinates are non-zero, and the branches are then always reloaded.
        if (!hidden) {
            //地图视图恢复时，重新从服务器请求数据
            if (latitude != 0 && longitude != 0) {
                //重新查询回来提示
                if (mapModeAdapter != null) {
                    mapModeAdapter.setSearchContent(getSearchKeyword());
                }
            }
            reloadBranches();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != storePresenter) {
            storePresenter.onLowMemory();
        }
    }


    /**
     * Camera movements are only logged.
     */
    @Override
    public void onMapCameraChange(MapCameraPosition mapCameraPosition) {
        NiuLog.debug(TAG, "onMapCameraChange" + mapCameraPosition);

    }

    @Override
    public void onMapCameraChangeFinish(MapCameraPosition mapCameraPosition) {
        NiuLog.debug(TAG, "onMapCameraChangeFinish" + mapCameraPosition);
    }


    /**
     * The pause, resume, start, low-memory and destroy forwards keep the presenter's map in step
     * with the fragment lifecycle, and skip it once onViewReleased has dropped it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != storePresenter) {
            storePresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != storePresenter) {
            storePresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != storePresenter) {
            storePresenter.onStart();
        }
    }


}
