/*
 * Loads the store list page by page from ServiceApi.searchDomesticBranches, combining the sort
 * order, the base store-type parameters, the current page and an optional vehicle type. The paging
 * state (page, loadMode, branchList) lives in ListModeFragment: a reload replaces the list, a
 * load-more appends to it, and a short load-more page turns load-more off. Changing the sort order
 * starts a refresh through the refresh layout.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.utils.http.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiResult;

/**
 * 距离顺序
 */
public class DistanceSiteSortFragment extends ListModeFragment {
    private int sortOrder = 0;
    protected String vehicleType = "";//车型

    @Override
    protected void initListeners() {
        super.initListeners();
        // 上拉加载更多
        refreshLayout.setEnableLoadMore(true);
    }


    @Override
    protected void loadData() {
        // A new map is built for every request, so an earlier sort order or vehicle type never
        // carries over.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("order", sortOrder); // 排序参数
        fillQueryParams(queryParams, serviceStoreType);
        queryParams.put("page", page);//当前分页页数
        if (!TextUtils.isEmpty(vehicleType)) {
            queryParams.put("vehicle_type", vehicleType);
        }
        ServiceApi.searchDomesticBranches(queryParams, new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                // A failed load-more did not show its page, so request the same page next time.
                if (loadMode != defaultMode) {
                    page--;
                }
                if (isAdded()) {
                    finishRefresh();
                    showEmpty(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_42_L));
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<BranchesListBean>> result) {
                if (isAdded()) {
                    // A reload (loadMode 0) replaces the list and re-enables load-more, which
                    // undoes any earlier end-of-data state.
                    if (loadMode == defaultMode) {
                        branchList.clear();
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                    List<BranchesListBean> lists = result.getData();
                    if (lists != null && lists.size() > 0) {
                        branchList.addAll(lists);
                    }
                    refreshAdapter();
                    finishRefresh();

                    // Also called on success, because the override shows the empty view only when
                    // the adapter has no rows and hides it otherwise.
                    showEmpty(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_42_L));
                    // A load-more page shorter than the page_size of 20 means the end was reached;
                    // for example, 20 + 20 + 7 rows stops after page 3. A first page is not
                    // checked, so load-more stays enabled after a reload even when it returns
                    // fewer rows.
                    if ((refreshLayout != null && loadMode != defaultMode && lists != null && lists.size() < 20)) {
                        //已加载完全部数据
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
    }

    @Override
    protected boolean showTopHeight() {
        return false;
    }

    /**
     * Does not reload. The value applies on the next loadData call, and an empty string leaves
     * vehicle_type out.
     */
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setSortOrder(int order) {
        // Only a real change triggers a refresh. autoRefresh(0) starts the refresh immediately,
        // which reaches onRefresh and then reload. Before the view exists, the order is just
        // stored for the next load.
        if (this.sortOrder != order) {
            this.sortOrder = order;
            if (refreshLayout != null) {
                refreshLayout.autoRefresh(0);
            }
        }
    }
}
