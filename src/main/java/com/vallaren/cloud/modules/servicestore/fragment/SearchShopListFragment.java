/*
 * Shows service-branch search results as a list by querying the backend through
 * ServiceApi.searchDomesticBranches. setSearchContent stores the keyword and calls loadData.
 * loadData merges the base store-type query fields with the keyword and the current page. It then
 * replaces or appends to branchList depending on loadMode. Both the success and error paths end
 * the refresh spinner and call showNoDataView, and they run only while the fragment is still
 * added; a retry tap restarts the service-store main activity instead of reloading in place.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiResult;
import config.AppEnvironment;
import config.ThemeManager;

public class SearchShopListFragment extends ListModeFragment {

    /**
     * Sent as the name query field; an empty value means no keyword, which also enables the
     * surrounding-search report on domestic builds.
     */
    private String searchKeyword = "";

    @Override
    protected void onContentViewCreated(@NonNull View convertView, Bundle savedInstanceState) {
        super.onContentViewCreated(convertView, savedInstanceState);
        FrameLayout mainLayout = convertView.findViewById(R.id.rootContentView);
        if (ThemeManager.Companion.getInstance().isLight()) {
            mainLayout.setBackgroundColor(ColorUtils.INSTANCE.getColor(R.color.app_bg_light));
        }
        Context context = getContext();
        // Padding needs a Context for the dp conversion, so it is skipped when the fragment is
        // detached.
        if (context != null) {
            int padding = DensityUtil.dpToPx(context, 10f);
            mainLayout.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected void onRetryClicked() {
        // Clears any existing main-store activity from the stack before launching a fresh one,
        // then closes the host activity.
        ActivityStack.INSTANCE.finishClass(ServiceStoreMainActivity.class);
        IntentUtils.startServiceStoreMainActivity(getContext());
        activity.finish();
    }

    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        fillQueryParams(params, serviceStoreType);
        params.put("name", getListTag());
        params.put("page", page);
        ServiceApi.searchDomesticBranches(params, new ResponseCallback<List<BranchesListBean>>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                // A failed load-more did not show its page, so request the same page next time.
                // setSearchContent also queries with loadMode left at 1, so page never drops below 1.
                if (loadMode != defaultMode && page > 1) {
                    page--;
                }
                // The response can arrive after the fragment is removed, and touching views or
                // resources then would fail.
                if (isAdded()) {
                    finishRefresh();
                    showNoDataView();
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<BranchesListBean>> result) {
                if (isAdded()) {
                    if (loadMode == 0) {
                        branchList.clear();
                    }
                    List<BranchesListBean> newList = result.getData();
                    if (newList != null && !newList.isEmpty()) {
                        branchList.addAll(newList);
                        refreshAdapter();
                    } else {
                        // An empty reply on a refresh clears the adapter, while an empty load-more
                        // page keeps the rows already shown.
                        if (adapter != null && loadMode == 0)
                            adapter.setList(null);
                    }
                    finishRefresh();
                    showNoDataView();

                    if (AppEnvironment.IS_DOMESTIC && getListTag().isEmpty())
                        reportSurroundingSearch();

                    // page_size can only come from fillQueryParams; if it is absent or not an
                    // Integer, load-more stays as it was. The check uses the accumulated list
                    // size, so with page_size 20, pages of 20 then 5 give 25 and keep load-more
                    // on.
                    Object pageSizeObj = params.get("page_size");
                    if (pageSizeObj instanceof Integer)
                        refreshLayout.setEnableLoadMore(branchList.size() >= ((int) pageSizeObj));
                }
            }
        });
    }

    @Override
    protected String getListTag() {
        return searchKeyword;
    }

    /**
     * page and loadMode are not reset here, so the new keyword is queried with their current
     * values.
     */
    public void setSearchContent(String content) {
        searchKeyword = content;
        loadData();
    }

    void showNoDataView() {
        showEmpty(R.drawable.ic_no_data, getResources().getString(R.string.Text_1844_L));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserVisibleHint(true);
    }
}
