/*
 * Loads the user's collected stores page by page and shows them in the inherited list. Each
 * request sends a fixed limit of 30 rows with the current page number. A successful response
 * clears the list on the first page and appends on later ones, then refreshes the adapter, the
 * load state and the empty view. The fragment listens on the default EventBus from initViews until
 * onDestroy, so a "freshCollection" event reloads the list.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.modules.servicestore.CollectionChangedEvent;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import toast.ToastUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏门店列表，按站点排序显示
 */

public class MyCollectionSiteSortFragment extends ListModeFragment {

    @Override
    protected boolean isLocationBased() {
        return false;
    }

    @Override
    protected void loadData() {
        //我的收藏
        Map<String,String> params = new HashMap<>();
        params.put("intl", "1");
        // Keep this in step with the 30 checked in onSuccess, which decides when paging stops.
        params.put("pageLimit", "30");
        params.put("page", String.valueOf(page));
        BaseServiceStoreListFragment.addCommonParams(params,sourceTag);
        SmartServiceApi.getCollectionBranches(params, new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onFail(@NonNull String errorMsg, int errorCode) {
                if (!isAdded()) {
                    return;
                }
                // A failure does not touch the rows already in the list; it only shows the message
                // and updates the load state and empty view.
                ToastUtils.show(context, errorMsg);
                updateLoadState(loadState);

                showEmptyView(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_43_L));
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<BranchesListBean>> response) {
                if (!isAdded()) {
                    return;
                }
                // Index 0 means a fresh load, so old rows are dropped and load-more is turned back
                // on before the new rows are added.
                if (pageIndex == 0) {
                    branchList.clear();
                    refreshView.setLoadmoreControl(true);
                }
                List<BranchesListBean> branches = response.getData();
                if (branches != null && branches.size() > 0) {
                    branchList.addAll(branches);
                }
                notifyDataChanged();

                updateLoadState(loadState);

                showEmptyView(R.mipmap.icon_map_no_dot, getResources().getString(R.string.C_43_L));

                // A later page shorter than the limit is taken as the last one; for example, 12
                // rows on page 2 turn load-more off. The first page never turns it off here.
                if (pageIndex != 0 && branches != null && branches.size() < 30) {
                    refreshView.setLoadmoreControl(false);
                }
            }
        });
    }

    @Override
    protected void initViews(@NonNull View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Paired with the unregister in onDestroy; events arrive only while the fragment is
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRefreshStart() {
        super.onRefreshStart();
        // A pull-to-refresh starts again from the first page, so load-more is turned back on.
        refreshView.setLoadmoreControl(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChanged(CollectionChangedEvent event) {
        String action = event.getAction();
        // Other actions carried by the same event type are ignored.
        if (!action.equals("freshCollection")) return;
        refreshOnResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
