/*
 * Base fragment that shows service stores in a pull-to-refresh RecyclerView and keeps the paging
 * state subclasses use in loadData. Pull-to-refresh and reload reset page to 1 and loadMode to 0.
 * Load-more sets loadMode to 1 and advances page before calling loadData. Subclasses then fill
 * branchList and call refreshAdapter, finishRefresh and showEmpty. The host activity must
 * implement ServiceBranchItemListener, which onAttach captures and setupRecyclerView passes to the
 * adapter.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceStoreListAdapter;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreRefreshLayout;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ListModeFragment extends BaseServiceStoreListFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "ListModeFragment";

    protected View emptyView;
    protected ViewStub limitTipsStub;
    protected ServiceStoreRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View topHeightView;

    protected ServiceStoreListAdapter adapter;
    private ServiceBranchItemListener listener;
    /**
     * The loadMode value that means reload; onLoadMore sets 1 to mean append.
     */
    protected final int defaultMode = 0;

    private static final int DEFAULT_PAGE = 1;
    protected int page = DEFAULT_PAGE;
    /**
     * Shared with subclasses, which clear it on reload and append to it on load-more;
     * refreshAdapter hands it to the adapter.
     */
    protected List<BranchesListBean> branchList = new ArrayList<>();
    protected int loadMode = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.service_store_list_mode_fragment;
    }

    @Nullable
    @Override
    protected View getStateTargetView(@NonNull View view) {
        return view.findViewById(R.id.rootContentView);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.emptySeatView);
        refreshLayout = view.findViewById(R.id.serviceStoreRefreshLayout);
        recyclerView = view.findViewById(R.id.siteListRecyclerview);
        topHeightView = view.findViewById(R.id.top_height);
        limitTipsStub = view.findViewById(R.id.limitTipsLayout);

        // Subclasses can hide the top spacer by overriding showTopHeight. DistanceSiteSortFragment
        // returns false, so its spacer is GONE.
        if (showTopHeight()) {
            topHeightView.setVisibility(View.VISIBLE);
        } else {
            topHeightView.setVisibility(View.GONE);
        }

        setupRecyclerView();
    }

    @Override
    protected void onLazyHide() {
        // Stops any running refresh or load-more animation when the fragment is hidden.
        finishRefresh();
    }

    @Override
    public void dispatchHiddenChanged(boolean hidden) {
        super.dispatchHiddenChanged(hidden);
    }

    @Override
    protected void initData() {
        super.initData();
        if (branchList != null) {
            // Restarts from page 1 each time data is initialised, including through
            // refreshIfAdded.
            reload();
        }
    }

    public List<BranchesListBean> getBranches() {
        return branchList;
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    protected String getListTag() {
        return "";
    }

    /**
     * Reads pickMode, serviceStoreType and selectStoreId once, when the view is created, so those
     * setters must run earlier to reach the adapter. Without a context it returns early and
     * adapter stays null.
     */
    protected void setupRecyclerView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        adapter = new ServiceStoreListAdapter(pickMode, getListTag(), serviceStoreType);
        adapter.resetStoreId(selectStoreId);
        adapter.setItemClickListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(context, 12.0F), 0));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        NiuLog.debug(TAG, "------onLoadMore-------");
        loadMode = 1;
        // page is advanced before the request is sent.
        page++;
        loadData();
    }

    /**
     * After each load, passes the list tag as the search content and the current branchList to the
     * adapter.
     */
    public void refreshAdapter() {
        adapter.setSearchContent(getListTag());
        adapter.setList(branchList);
    }

    protected boolean showTopHeight() {
        return true;
    }

    @Override
    protected void showEmpty(int emptyStateResId, String emptyText) {
        // Decides by the adapter's row count, not by the arguments: when rows exist, the empty
        // seat view is hidden and any state view is dismissed.
        if (adapter != null && adapter.getDataCount() > 0) {
            emptyView.setVisibility(View.GONE);
            dismissStateView();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            super.showEmpty(emptyStateResId, emptyText);
        }
    }


    /**
     * Stops both the refresh and load-more animations, whichever is running. It does nothing
     * before refreshLayout is bound.
     */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Resets to page 1 in reload mode, so the next result replaces branchList instead of appending
     * to it.
     */
    public void reload() {
        loadMode = defaultMode;
        page = DEFAULT_PAGE;
        loadData();
    }

    abstract protected void loadData();

    @Override
    protected void showStateView(int emptyIconResId, String emptyMsg, String error, String retryText) {
        // Uses the same row-count rule as showEmpty, so error and empty states appear only over an
        // empty list.
        if (adapter != null && adapter.getDataCount() > 0) {
            emptyView.setVisibility(View.GONE);
            dismissStateView();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            super.showStateView(emptyIconResId, emptyMsg, error, retryText);
        }
    }

    /**
     * Reports only for the first page, and only when the location passes isChinaCoordinate. It
     * sends the location as "lat,lng" under phone_location; otherwise it just logs the
     * coordinates.
     */
    protected void reportSurroundingSearch() {
        NiuLog.info(TAG, "updateUserPrivacyCollect " + page);
        if (page > 1) {
            return;
        }
        double[] location = LocationStore.getInstance().getLocation();
        if (SpeedUnitUtils.isChinaCoordinate(location[0], location[1])) {
            HashMap params = new HashMap<>();
            params.put("phone_location", location[0] + "," + location[1]);
            UserApi.collectPrivacyEvent("find_surrounding_stores", params);
        } else {
            NiuLog.info(TAG, " " + location[0] + " " + location[1]);
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // ServiceBranchItemListener. The listener is taken here so setupRecyclerView, which runs
        // later, can give it to the adapter.
        listener = (ServiceBranchItemListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NiuLog.debug(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        NiuLog.debug(TAG, "------onRefresh-------");
        // Both pull-to-refresh and autoRefresh arrive here and restart loading from page 1.
        reload();
    }
}
