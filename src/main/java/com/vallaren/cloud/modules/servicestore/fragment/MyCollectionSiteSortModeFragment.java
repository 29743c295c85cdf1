/*
 * Lists the branches the user has collected, one page at a time. It reloads from the first page
 * whenever a collection event with the action freshCollection arrives. The fragment registers with
 * the default EventBus when its view is built and unregisters in onDestroy before the superclass
 * runs.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.servicestore.CollectionChangedEvent;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastHelper;

public class MyCollectionSiteSortModeFragment extends ListModeFragment {

    @Override
    protected void onContentViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Loading further pages is switched on from the start; a short page later switches it off.
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected boolean showTopHeight() {
        return false;
    }

    @Override
    protected void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        // fillQueryParams adds the store-type filters next to the page number.
        fillQueryParams(param, serviceStoreType);
        ServiceApi.getMyCollectionBranches(param, new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onError(@NonNull String message, int httpCode) {
                // A failed load-more did not show its page, so request the same page next time.
                if (loadMode != defaultMode) {
                    page--;
                }
                // The callback may arrive after the fragment is detached, so UI work runs only
                // while it is added.
                if (isAdded()) {
                    ToastHelper.showToast(message);
                    finishRefresh();
                    showEmpty(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_43_L));
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<BranchesListBean>> result) {
                if (isAdded()) {
                    // Mode 0 is a fresh load: earlier items are dropped and paging is enabled
                    // again.
                    if (loadMode == 0) {
                        branchList.clear();
                        refreshLayout.setEnableLoadMore(true);
                    }
                    List<BranchesListBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        branchList.addAll(list);
                    }
                    refreshAdapter();
                    finishRefresh();
                    showEmpty(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_43_L));
                    // A load-more page with fewer than 20 items is treated as the last one, and
                    // paging stops.
                    if (loadMode != 0 && list != null && list.size() < 20) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChanged(CollectionChangedEvent event) {
        // Other actions on this event type are ignored.
        if (!event.getAction().equals("freshCollection")) {
            return;
        }
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
