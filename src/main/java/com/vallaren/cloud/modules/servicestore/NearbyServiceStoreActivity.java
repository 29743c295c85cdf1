/*
 * Shows nearby service branches in one of two fragments, a list (mode 1) and a map (mode 2), and
 * switches between them from the title's right button. currentMode is the key into fragmentMap. A
 * switch is refused while the list fragment's branch list is null or empty, and that list serves
 * both modes. Each location fix refreshes both fragments. The ServiceBranchItemListener callbacks
 * open a phone call, an address dialog or the store detail, and onDestroy tears down the
 * LocationHelper made in startLocating.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseFragmentNew;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.dialog.AddressDialog;
import com.vallaren.cloud.dialog.CallHelper;
import com.vallaren.cloud.location.LocationHelper;
import com.vallaren.cloud.location.listener.LocationChangeListener;
import com.vallaren.cloud.location.params.LocationRequestParams;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.modules.servicestore.fragment.MapModeFragment;
import com.vallaren.cloud.modules.servicestore.fragment.NearbyNiuListModeFragment;
import com.vallaren.cloud.modules.servicestore.fragment.NearbyNiuMapFragment;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.LocationChecker;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.utils.NetworkUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 附近的服务站
 */
public class NearbyServiceStoreActivity extends BaseRequestPermissionActivity implements ServiceBranchItemListener, ServiceStoreCallback, LocationChangeListener {
    private static final String TAG = NearbyServiceStoreActivity.class.getSimpleName();
    /**
     * Filled in initViews with 1 to the list fragment and 2 to the map fragment; switchFragment
     * looks up both the new and the current mode here, so modes must be 1 or 2.
     */
    private HashMap<Integer, BaseFragmentNew> fragmentMap;
    private NearbyNiuListModeFragment listFragment;
    private MapModeFragment mapFragment;
    /**
     * Starts at 1, so the first switchFragment(1) from initViews shows the list and hides nothing.
     */
    private int currentMode = 1;//当前的模式: 1 列表模式, 2 地图模式
    private LinearLayout searchBar;//搜索蓝,用于显示在头部
    private RelativeLayout searchFrame;//搜索块
    private View siteView;

    /**
     * Set by startLocating and kept so onDestroy can stop and release it.
     */
    private LocationHelper locationHelper;

    /**
     * 更新头部的样式
     */
    private void updateHeaderStyle(int mode) {
        // Mode 1 gives a white header with the site view shown; mode 2 gives a transparent header
        // and hides the site view; any other value changes nothing.
        if (1 == mode) {
            searchBar.setBackgroundColor(getResources().getColor(R.color.white));
            searchFrame.setBackgroundResource(R.drawable.search_shop_input_bg);
            siteView.setVisibility(View.VISIBLE);
        } else if (2 == mode) {
            searchBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchFrame.setBackgroundResource(R.drawable.search_shop_input_map_bg);
            siteView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换模式 地图模式 列表模式
     */
    private void switchFragment(int mode) {
        // One transaction adds the target fragment the first time and only shows it afterwards;
        // the previous one is hidden when the mode changes. Example: 1 to 2 the first time adds
        // the map and hides the list, and 2 back to 1 shows the list and hides the map.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragmentMap.get(mode).isAdded()) {
            fragmentTransaction.add(R.id.fl_nearby_niu_fragment, fragmentMap.get(mode));
        } else {
            fragmentTransaction.show(fragmentMap.get(mode));
        }
        if (currentMode != mode) {
            fragmentTransaction.hide(fragmentMap.get(currentMode));
        }
        updateModeIcon(mode);
        // commitAllowingStateLoss lets the switch commit even after the state has been saved, but
        // such a change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Updated last because the hide above needs the old mode.
        currentMode = mode;
    }

    private void updateModeIcon(int mode) {
        if (1 == mode) {
            setTitleRightIcon(R.mipmap.prior_site_map_mode);
        } else if (2 == mode) {
            setTitleRightIcon(R.mipmap.prior_site_list_mode);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void startLocating(int next) {
        // The base class runs first; then a helper with default params reports fixes to
        // onLocationChanged.
        super.startLocating(next);
        LocationRequestParams params = new LocationRequestParams();
        locationHelper = new LocationHelper(this, params);
        locationHelper.setListener(this);
        locationHelper.start();
    }

    @Override
    protected int getLayoutId() {
        initStatusBar();
        return R.layout.service_store_nearby_activity;
    }

    @Override
    protected void initViews() {
        searchBar = findViewById(R.id.ll_search);
        searchFrame = findViewById(R.id.rl_search_frame);
        siteView = findViewById(R.id.view_nearby_niu_site);
        listFragment = new NearbyNiuListModeFragment();
        // The map mode fragment is a NearbyNiuMapFragment held through the MapModeFragment type.
        mapFragment = new NearbyNiuMapFragment();
        setTitleText(getString(R.string.B13_Title_01_32));
        fragmentMap = new HashMap<>();
        fragmentMap.put(1, listFragment);
        fragmentMap.put(2, mapFragment);
        //默认的列表模式
        switchFragment(1);
        searchBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSwitchClick(View v) {
        List<BranchesListBean> listBeans = getBranchesList();
        // No switching until the list fragment has branches, even when leaving map mode.
        if (listBeans == null || listBeans.size() <= 0) {
            return;
        }
        if (currentMode == 1) {
            switchFragment(2);
        } else if (currentMode == 2) {
            switchFragment(1);
        }
        // Uses currentMode after switchFragment has changed it, so the header matches the new
        // mode.
        updateHeaderStyle(currentMode);
    }

    @Override
    protected void checkLocation() {
        double[] earthPoint = LocationStore.getInstance().getLocation();
        // An invalid stored point ends the check here without locating or prompting.
        if (LocationChecker.isInvalid(earthPoint[0], earthPoint[1])) {
            return;
        }
        if (NetworkUtils2.isLocationEnabled(getApplicationContext())) {
            startLocating(4);//开始加载GPS数据
        } else {
            // With location services off, any open dialog is closed before the permission tip is
            // shown.
            dismissDialog();
            showDialog(getPermissionTip(getResources().getString(R.string.request_location_permission)));
        }
    }

    @Override
    protected void bindListeners() {
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchShopActivity.class);
                // Passes the current mode, 1 or 2, to the search screen.
                intent.putExtra("type", currentMode);
                intent.putExtra("extra_mode", "serviceStoreNearby");
                startActivity(intent);
            }
        });
    }

    @Override
    public List<BranchesListBean> getBranchesList() {
        // Both modes read the list fragment's branches.
        return listFragment.getBranchesList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before stop and release, and the field is nulled so a second
        // call skips this block.
        if (locationHelper != null) {
            locationHelper.removeListener(this);
            locationHelper.stop();
            locationHelper.release();
            locationHelper.setListener(null);
            locationHelper = null;
        }
    }

    @Override
    public void onLocationChanged(boolean success, Location location) {
        // Both fragments refresh on every callback, whether or not the fix succeeded; the location
        // itself is not used here.
        listFragment.refreshData();
        mapFragment.refreshData();
    }

//-----------------------------callback  start-----------------------------------------------

    @Override
    public void onPhoneCallClickListener(BranchesListBean listBean) {
        String contactPhone = listBean.getContact_number();
        // The branch's contact number goes to CallHelper with two resource strings.
        CallHelper.getInstance().callPhone(this, contactPhone, getResources().getString(R.string.PN_94), getString(R.string.C11_9_Text_01_64));
    }

    @Override
    public void onRetryClick() {
        Logger.i(TAG, "data_refresh");
        double[] earthPoint = LocationStore.getInstance().getLocation();
        // A retry leaves this screen for ServiceStoreMainActivity only when the stored point is
        // invalid; otherwise it only logs.
        if (LocationChecker.isInvalid(earthPoint[0], earthPoint[1])) {
            startActivity(new Intent(this, ServiceStoreMainActivity.class));
            finish();
        }
    }

    @Override
    public void onShopChooseClickListener(BranchesListBean listBean) {
        // Only logs; choosing a shop has no effect here.
        Logger.d(TAG, "onShopChooseClickListener");
    }

    @Override
    public void onSiteAddressClickListener(BranchesListBean listBean) {
        // Opens an address dialog at the branch's coordinates.
        new AddressDialog(this, listBean.getLat(), listBean.getLng()).show();
    }

    @Override
    public void onSiteItemClickListener(BranchesListBean listBean) {
        // Opens the store detail by branch id, with null as the third argument.
        Navigator.toStoreDetail(this, listBean.getId(), null);
    }

//-----------------------------callback  end-----------------------------------------------
}
