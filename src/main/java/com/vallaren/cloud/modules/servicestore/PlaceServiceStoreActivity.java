/*
 * Pages through service branches near the stored location in a pull-to-refresh list. loadBranches
 * builds a request from LocationStore's point and pageIndex and picks one of two SmartServiceApi
 * calls by AppConfig.useNewApi. Its callback passes the data to handleResult, which replaces
 * branches on page 1 and appends on later pages. pageIndex is shared state: refresh sets it to 1
 * and load-more raises it before the request. A failed load-more lowers it again, as does an empty
 * later page, so the next load-more asks for the same page. A location check runs beside the first
 * load, and a fix only hides the refresh indicator.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.config.AppConfig;
import com.vallaren.cloud.dialog.AddressDialog;
import com.vallaren.cloud.dialog.CallHelper;
import com.vallaren.cloud.location.LocationHelper;
import com.vallaren.cloud.location.listener.LocationChangeListener;
import com.vallaren.cloud.location.params.LocationRequestParams;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceStoreAdapter;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.LocationChecker;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import com.vallaren.utils.NetworkUtils;
import com.vallaren.utils.NetworkUtils2;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 这是，这是所有的服务站
 */
public class PlaceServiceStoreActivity extends BaseRequestPermissionActivity implements PullToRefreshLayout.OnRefreshListener, ServiceBranchItemListener, LocationChangeListener {
    private static final String TAG = PlaceServiceStoreActivity.class.getSimpleName();
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout searchBar;//搜索条
    private ServiceStoreAdapter adapter;
    /**
     * Backs both the adapter and the row-click lookup; a row position indexes this list.
     */
    private List<BranchesListBean> branches = new ArrayList<>();
    /**
     * 1-based page. The HTTP callback reads this field when the response arrives, not the value it
     * had when the request was sent.
     */
    int pageIndex = 1;

    private LocationHelper locationHelper;

    private void setupAdapter() {
        adapter = new ServiceStoreAdapter();
        // Lets the adapter's per-row buttons reach the callbacks below.
        adapter.setItemListener(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked row position into branches to get the branch id.
                Navigator.toStoreDetail(getApplicationContext(), branches.get(position).getId(), null);
            }
        });
    }

    private void showEmpty() {
        // Shows the empty view and also ends the pull or load state.
        showEmptyView(R.mipmap.icon_map_no_dot, getResources().getString(R.string.B49_Text_01));
        toLoadFinish(refreshLayout);
    }

    private void handleResult(List<BranchesListBean> data, int pageIndex) {
        // A null or empty first page shows the empty view, and the current items are not
        // cleared. A null or empty later page steps the page back and only ends the load.
        if (data != null && !data.isEmpty()) {//数据不为空的情况
            dismissLoading();//隐藏 loading
            if (pageIndex > 1) {
                // Later pages append; for example, page 2 with 10 rows after 10 loaded gives 20.
                branches.addAll(data);
            } else {
                // Page 1 replaces the list, so a refresh drops earlier pages.
                branches.clear();
                branches.addAll(data);
            }
            // The same list instance is passed each time.
            adapter.setData(branches);
        } else if (pageIndex > 1) {
            // Example: load-more raised the page to 3 and got nothing back, so it returns to 2 and
            // the next load-more asks for page 3 again.
            this.pageIndex--;
        } else {
            showEmpty();
        }
        // Ends the loading indicator in every case.
        toLoadFinish(refreshLayout);
    }

    private void startLocating() {
        LocationRequestParams params = new LocationRequestParams();
        // Default params; fixes arrive at onLocationChanged.
        locationHelper = new LocationHelper(this, params);
        locationHelper.setListener(this);
        locationHelper.start();
    }

    @Override
    protected @NonNull
    String getTitleText() {
        return getString(R.string.B42_Header_01_32);
    }

    @Override
    protected View getRootView() {
        // The root view id comes from another module's R class.
        return findViewById(com.vallaren.manager.R.id.rootContentView);
    }

    @Override
    protected int getLayoutId() {
        // Sets up the status bar while the layout id is being fetched.
        initStatusBar();
        return R.layout.service_store_place_activity;
    }

    /**
     * Lets the HTTP callback end the pull or load state.
     */
    void finishLoading() {
        toLoadFinish(refreshLayout);
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.pl_place_listview);
        refreshLayout = findViewById(R.id.pl_place_pull_layout);
        searchBar = findViewById(R.id.ll_search);
        setupAdapter();
    }

    /**
     * The first page loads at once; the location is checked beside it.
     */
    @Override
    protected void loadData() {
        super.loadData();
        checkLocation();
        // The request reads the stored location right away and does not wait for the new fix.
        loadBranches(true);
    }

    /** Location granted: locating starts. */
    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only the location request code starts locating; other codes are left to the base class.
        if (requestCode == requestLocationPermissionCode) {
            startLocating();
        }
    }

    private void checkLocation() {
        double[] earthPoint = LocationStore.getInstance().getLocation();
        if (LocationChecker.isInvalid(earthPoint[0], earthPoint[1])) {
            // An invalid stored point hides the refresh indicator and skips locating.
            refreshLayout.hideRefresh();
        } else {
            if (NetworkUtils2.isLocationEnabled(getApplicationContext())) {
                startLocating();//开始加载GPS数据
            } else {
                // Location services are off, so a permission prompt with the location tip is
                // shown.
                showPermissionRequest(createLocationParams(getResources().getString(R.string.request_location_permission)));
            }
        }

    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        // Both pull-to-refresh and load-more are enabled, which drive onRefresh and onLoadMore.
        listView.setRefreshControl(true);
        listView.setLoadmoreControl(true);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchShopActivity.class);
                // Unlike the nearby screen, no mode extra is sent.
                intent.putExtra("extra_mode", "serviceStorePlace");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown removes the listener, stops, releases and clears the helper; nulling the field
        // makes a repeat call skip this block.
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
        // A fix does not reload the branches; it only ends the refresh indicator.
        refreshLayout.hideRefresh();
    }

//-----------------------------callback  start-----------------------------------------------

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request; every failure path and every empty result below lowers it
        // again.
        pageIndex++;
        loadBranches(false);
    }

    @Override
    public void onPhoneCallClickListener(BranchesListBean listBean) {
        String contactPhone = listBean.getContact_number();
        CallHelper.getInstance().callPhone(this, contactPhone, getResources().getString(R.string.PN_94), getString(R.string.C11_9_Text_01_64));
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Calls loadBranches(true), which resets pageIndex to 1.
        loadBranches(true);
        Logger.v(TAG, "------onRefresh--------");
    }

    @Override
    public void onShopChooseClickListener(BranchesListBean listBean) {

    }

    @Override
    public void onSiteAddressClickListener(BranchesListBean listBean) {
        new AddressDialog(this, listBean.getLat(), listBean.getLng()).show();
    }

    @Override
    public void onSiteItemClickListener(BranchesListBean listBean) {

    }

//-----------------------------callback  end-----------------------------------------------

    private void loadBranches(final boolean indexFirst) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Offline, the pull state ends and an error shows. A load-more gets its page increment
            // undone. The empty view shows only when nothing has been loaded yet.
            toLoadFinish(refreshLayout);
            showNetWorkError();
            if (!indexFirst) {
                pageIndex--;
            }
            if (null == branches || branches.size() <= 0) {
                showEmptyView(R.mipmap.icon_map_no_dot, getResources().getString(R.string.B49_Text_01));
            }
            return;
        }
        if (indexFirst) {
            // A refresh starts again from page 1 before the params are built.
            pageIndex = 1;
        }
        double[] location = LocationStore.getInstance().getLocation();
        Map<String, Object> params = new HashMap<String, Object>();
        // Index 0 of the stored point is sent as lat and index 1 as lng.
        params.put("lat", location[0]);
        params.put("lng", location[1]);
        // The page goes as a String, while lat and lng go as doubles.
        params.put("page", String.valueOf(pageIndex));
        HttpCallback namesCallback = new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onSuccess(ApiResult<List<BranchesListBean>> bean) {
                // Once the activity is finishing, the response is dropped without touching the
                // views.
                if (isFinishing()) {
                    return;
                }
                // Passes the field as it is when the response arrives.
                handleResult(bean.getData(), pageIndex);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                // A failed later page steps the page back. On page 1 the empty view shows only
                // when nothing has been loaded yet.
                if (pageIndex > 1) {
                    pageIndex--;
                    finishLoading();
                } else if (branches.isEmpty()) {
                    showEmpty();
                } else {
                    finishLoading();
                }
                // The server's error text is shown as a toast on every failure.
                ToastUtils.showMessage(getApplicationContext(), error);
            }
        };
        // The flag picks the endpoint; the other endpoint also gets app_type ALL and distance
        // ordering.
        if (AppConfig.useNewApi) {
            SmartServiceApi.getNearbyBranches(params, namesCallback);
        } else {
            params.put("app_type", "ALL");
            params.put("order", "distance");
            SmartServiceApi.getNearbyBranchesWithType(params, namesCallback);
        }
    }

}
