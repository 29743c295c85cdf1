/*
 * Shows a pull-to-refresh list of activities fetched for the stored location, and opens an item's
 * link when it is tapped. Refresh, load-more and reload all end in loadActivities, which asks
 * MessageApi for the list and hands the result to the adapter. Each response, success or error,
 * closes the refresh animation and chooses between the list and the empty state from the adapter's
 * count. The views are bound in onContentViewCreated and must exist before initListeners and the
 * first load run.
 */
package com.vallaren.cloud.modules.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseViewPagerFragment;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.message.adapter.ActivityTabAdapter;
import com.vallaren.cloud.modules.message.bean.ActivityBean;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import api.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity tab fragment.
 * 活动页。
 */
public class ActivityTabFragment extends BaseViewPagerFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private PullableListView listView;
    private ActivityTabAdapter adapter;
    private List<ActivityBean> items;
    private PullToRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_tab_fragment;
    }

    @Override
    protected void onContentViewCreated(@NonNull View contentView, Bundle savedInstanceState) {
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.listview_refresh_view);
        listView = contentView.findViewById(R.id.listview_content_view);
        setupList();
    }

    @Override
    @Nullable
    protected View getStateTargetView(@NonNull View contentView) {
        return contentView.findViewById(R.id.rootContentView);
    }

    /**
     * Starts the first load by triggering the refresh layout, so the first request takes the same
     * path as onReload.
     */
    @Override
    protected void initData() {
        super.initData();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Detaches both listeners so the released views stop calling back into this fragment.
     */
    @Override
    protected void onViewReleased() {
        super.onViewReleased();
        refreshLayout.setOnRefreshListener(null);
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so item positions are shifted by one
        ActivityBean bean = adapter.getItem(position - 1);
        // Tapping an item without a link does nothing.
        if (bean != null && !TextUtils.isEmpty(bean.getLinkStr())) {
            DeepLinkRouter.INSTANCE.openUrlWithOptions(getApp(), bean.getLinkStr(), "", true);
        }
    }

    /**
     * Passes no page or offset, so load-more requests the same list as a refresh.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadActivities();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadActivities();
    }

    private void loadActivities() {
        // The first two entries of the stored location are sent as the request's coordinates.
        double[] loc = LocationStore.getInstance().getLocation();
        MessageApi.getActivityList(loc[0], loc[1], new HttpCallback<List<ActivityBean>>() {
            @Override
            public void onError(@NonNull String message, int status) {
                // Callbacks can arrive after the fragment is detached, and this check keeps them
                // from touching views or resources then.
                if (isAdded()) {
                    finishRefresh(refreshLayout);
                    updateEmptyState();
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ActivityBean>> result) {
                if (!isAdded()) return;
                List<ActivityBean> beans = result.getData();
                // Null data leaves the current items in place rather than clearing the list.
                if (beans != null) {
                    adapter.setItems(beans);
                }
                updateEmptyState();
                finishRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onReload() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void setupList() {
        adapter = new ActivityTabAdapter(activity);
        // The adapter starts with an empty list, so its count is zero until the first result
        // arrives.
        items = new ArrayList<>();
        listView.setLoadmoreControl(true);
        listView.addFooterView(new ViewStub(getApp()));
            listView.addHeaderView(new ViewStub(getApp()));
        listView.setAdapter(adapter);
        adapter.setItems(items);
    }

    private void updateEmptyState() {
        // Depends only on what the adapter holds, not on the last response, so a failed refresh
        // after a successful one keeps the old list visible.
        if (adapter.getCount() > 0) {
            dismissStateView();
        } else {
            showEmpty(R.mipmap.icon_msg, getResources().getString(R.string.B2_6_Text_01));
        }
    }
}
