/*
 * Searches stores by keyword around a position and shows the results on the map. Each location
 * change sends the current keyword together with latitude and longitude. Call setKeyword before
 * the location arrives, or the search goes out with the empty default.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.SmartServiceApi;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import toast.ToastUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索门店，地图模式
 */
public class SearchShopMapFragment extends MapModeFragment {

    /**
     * Starts empty, so a search that runs before setKeyword sends an empty keyword.
     */
    private String keyword = "";

    @Override
    protected String getKeyword() {
        return keyword;
    }

    @Override
    protected void onLocationChanged(double latitude, double longitude) {
        Map<String,Object> params = new HashMap<>();
        params.put("kw", getKeyword());
        //地理位置
        params.put("lat", latitude);
        params.put("lng", longitude);
        SmartServiceApi.searchBranches(params, new HttpCallback<List<BranchesListBean>>() {
            @Override
            public void onFail(String errorMsg, int errorCode) {
                if (!isAdded()) {
                    return;
                }
                // A failure only shows the message, and any stores already on the map stay as they
                // are.
                ToastUtils.show(context, errorMsg);
            }

            @Override
            public void onSuccess(ApiResult<List<BranchesListBean>> response) {
                if (!isAdded()) {
                    return;
                }
                List<BranchesListBean> branches = response.getData();
                // The data may be null; it goes to showBranches without a check.
                showBranches(branches);
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
