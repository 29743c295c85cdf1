/*
 * Lists the users blacklisted for binding to the serial number passed in the sn intent extra, and
 * lets the user remove them. loadBlackList fetches the list through CarManager on start and on
 * every pull-to-refresh, and hands it to the adapter. Removing a user calls CarManager and, on
 * success, only flags that row as removed and redraws it, without fetching the list again. The
 * views and the adapter are assigned in initViews, so addListeners and removeListeners need that
 * method to have run first.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import base.lib.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.adapter.BlackListAdapter;
import com.vallaren.cloud.modules.bind.bean.BindBlackUserBean;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import toast.ToastUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定黑名单列表页
 */
public class BindBlackListActivity extends BaseActivityNew implements PullToRefreshLayout.OnPullRefreshListener, BlackListAdapter.BlackListAdapterListener {
    private static final String TAG = "BindBlackListActivity";
    /**
     * Replaced in initViews by the sn extra, which is null if the intent does not carry it.
     */
    private String serialNumber = "";
    private View rootView;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private View lineView;
    private BlackListAdapter adapter;

    /**
     * Undoes addListeners, so the refresh layout and adapter no longer call back into this activity.
     */
    @Override
    protected void removeListeners() {
        super.removeListeners();
        refreshLayout.setOnRefreshListener(null);
        adapter.setListener(null);
    }

    @Override
    protected int getContentViewId() {
        prepareContentView();
        return R.layout.car_bind_black_list_activity;
    }

    @Override
    protected View getContentRootView() {
        return rootView;
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E2_9_Header_01_20);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBaseView();
        rootView = findViewById(R.id.rootView);
        refreshLayout = findViewById(R.id.pullRefreshLayout);
        listView = findViewById(R.id.listview);
        lineView = findViewById(R.id.line1);
        Intent intent = getIntent();
        serialNumber = intent.getStringExtra("sn");
        adapter = new BlackListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Logger.debug(TAG, "------refresh--------");
        loadBlackList();
    }

    @Override
    protected void addListeners() {
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is turned on; load-more is off, so onLoadMore just logs.
        listView.setRefreshControl(true);
        listView.setLoadmoreControl(false);
        adapter.setListener(this);
    }

    private void loadBlackList() {
        Logger.debug(TAG, "getBindBlacktList");
        // A loading dialog is shown for every load, including a pull-to-refresh; both callbacks
        // dismiss it and call toLoadFinish on the refresh layout.
        showLoadingDialog();
        CarManager.getBindBlackList(serialNumber, new ResponseCallback<List<BindBlackUserBean>>() {
            @Override
            public void onFail(@NonNull String msg, int code) {
                // Once the activity is finishing, the result is dropped so that no views are
                // touched.
                if (isFinishing()) return;
                dismissLoading();
                toLoadFinish(refreshLayout);
                // A failed load leaves the adapter with whatever it already held, so the empty
                // view reflects the previous list.
                updateEmptyView();
                Logger.warn(TAG, "getBindBlacktList, fail:" + msg);
                ToastUtils.show(msg);
            }

            // The divider line shows only when there are rows; otherwise it turns invisible but
            // keeps its space, and the empty view appears with its icon and message.
            private void updateEmptyView() {
                if (adapter.getCount() > 0) {
                    lineView.setVisibility(View.VISIBLE);
                    hideEmptyView();
                } else {
                    lineView.setVisibility(View.INVISIBLE);
                    showEmptyView(R.mipmap.icon_no_request, getResources().getString(R.string.E2_13_Text_01));
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<BindBlackUserBean>> result) {
                if (isFinishing()) return;
                dismissLoading();
                toLoadFinish(refreshLayout);
                List<BindBlackUserBean> list = result.getData();
                // A null payload is treated as an empty list, so setData still gets a list and the
                // row count is checked as usual.
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                Logger.debug(TAG, "getBindBlacktList, success: " + list.size());
                adapter.setData(list);
                updateEmptyView();
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Logger.debug(TAG, "------onLoadMore--------");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reloads the whole list each time; the list is not paged.
        loadBlackList();
        Logger.debug(TAG, "------onRefresh--------");
    }

    @Override
    public void removeBlackList(final BindBlackUserBean bindBlackUserBean) {
        Logger.debug(TAG, "------removeBlackList--------" + bindBlackUserBean.getUserId());
        showLoadingDialog();
        // Removal is sent with only the user's id; the serial number is not included.
        CarManager.removeBindBlackList(bindBlackUserBean.getUserId(), new ResponseCallback<String>() {
            @Override
            public void onFail(@NonNull String msg, int code) {
                // On failure the row stays as it was and the server's message is shown in a toast.
                if (isFinishing()) return;
                dismissLoading();
                Logger.warn(TAG, "removeBlackList, fail:" + msg);
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                if (isFinishing()) return;
                dismissLoading();
                Logger.warn(TAG, "removeBlackList, success");
                // The row is flagged rather than taken out of the list, and the empty view is not
                // updated, so how a removed row looks depends on the adapter's use of this flag.
                bindBlackUserBean.removed = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

}
