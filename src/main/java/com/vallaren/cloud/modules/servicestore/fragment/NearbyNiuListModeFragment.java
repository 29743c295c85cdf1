/*
 * Lists nearby stores one page at a time, under the "serviceStoreNearby" source tag set in the
 * constructor. loadData first checks connectivity; when offline it only updates the load state and
 * shows the empty view if nothing is listed yet. When online it sends the page number plus the
 * parameters from addRequestParams. It then clears the list on the first page, appends the
 * results, and either refreshes the list or shows the empty view.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.utils.NetworkUtils;
import toast.ToastUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近牛店列表
 */
public class NearbyNiuListModeFragment extends ListModeFragment {

    private static String TAG = NearbyNiuListModeFragment.class.getName();

    public NearbyNiuListModeFragment() {
        setSourceTag("serviceStoreNearby");
    }

    @Override
    protected boolean isLocationBased() {
        return true;
    }

    @Override
    protected void loadData() {

        //检测网络
        if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
            // The fragment may already be detached, and then getString and its views are
            // unavailable.
            if (!isAdded())     return;
            updateLoadState(loadState);
            // Rows already shown stay visible while offline; only an empty list gets the
            // placeholder.
            if (branchList == null || branchList.size() <= 0) {
                showEmptyView(R.mipmap.nearby_empty, getString(R.string.B82_Text_01_64));
            }
            return;
        }

        //附近牛店
        final Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // addRequestParams fills in the rest of the request; only the page is set here.
        addRequestParams(params);
        SmartServiceApi.getNearbyBranches(params, new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onFail(String errorMsg, int errorCode) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(context, errorMsg);
                updateLoadState(loadState);

                showEmptyView(R.mipmap.nearby_empty, getString(R.string.B82_Text_01_64));
            }

            @Override
            public void onSuccess(ApiResult<List<BranchesListBean>> response) {
                if (!isAdded()) {
                    return;
                }
                if (pageIndex == 0) {
                    branchList.clear();
                }
                List<BranchesListBean> branches = response.getData();
                if (branches != null) {
                    branchList.addAll(branches);
                }

                // Checked after appending, so a first page with no data shows the empty view,
                // while an empty later page keeps the earlier rows.
                if (branchList != null && branchList.size() > 0) {
                    notifyDataChanged();
                } else {
                    showEmptyView(R.mipmap.nearby_empty, getString(R.string.B82_Text_01_64));
                }
                updateLoadState(loadState);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "onActivityCreated");
        // Marks the fragment visible once its activity exists, however it is hosted.
        setUserVisibleHint(true);
    }
}
