/*
 * Shows the notification message list with pull-to-refresh and load-more paging driven by a string
 * cursor. onRefresh resets the cursor to "0" and onLoadMore reuses it. Both go through
 * loadMessages, which asks MessageApi for the page at offset. A non-empty page is shown, replacing
 * the list when offset is "0" and appending otherwise, and the server's next cursor is stored in
 * both offset and loadedOffset. Failures and empty pages restore offset from loadedOffset, and
 * each result ends by choosing between the list and the empty-state view.
 */
package com.vallaren.cloud.modules.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseFragmentNew;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.message.adapter.NotificationAdapter;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.cloud.modules.message.bean.MessageListBean;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

import api.ApiResult;

/**
 * <pre>
 *     desc   : 通知消息
 * </pre>
 */
public class NotificationTabFragment extends BaseFragmentNew implements PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    /**
     * Cursor sent with the next request; onRefresh sets it to "0" before loading.
     */
    private String offset = "0";
    /**
     * Cursor that matches the pages currently shown. It is restored when a load brings no items.
     */
    private String loadedOffset = "0";
    private NotificationAdapter adapter;
    private List<MessageBean> messageList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_notification_tab_fragment;
    }

    @Nullable
    @Override
    protected View getStateTargetView(@NonNull View contentView) {
        return contentView.findViewById(R.id.rootContentView);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.listview_refresh_view);
        listView = (PullableListView) view.findViewById(R.id.listview_content_view);

        initListView();
        offset = "0";
        loadedOffset = "0";
    }

    @Override
    protected void initData() {
        super.initData();
        if (refreshLayout != null) {
            // Starts the first load through the refresh layout's automatic refresh rather than
            // calling loadMessages directly.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = "0";
        loadMessages(pullToRefreshLayout);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadMessages(pullToRefreshLayout);
    }


    /**
     * 加载通知消息列表
     */
    private void loadMessages(final PullToRefreshLayout pullToRefreshLayout) {
        MessageApi.getMessageList(offset, new HttpCallback<MessageListBean>() {
            @Override
            public void onError(@NonNull String msg, int status) {
                // Callbacks may arrive after the fragment is detached; view and resource work is
                // skipped then.
                if (!isAdded()) {
                    return;
                }
                // Undoes the cursor change, e.g. a failed pull-to-refresh puts offset back from
                // "0" to the last loaded cursor.
                offset = loadedOffset;
                finishRefresh(refreshLayout);
                updateEmptyView();
            }

            @Override
            public void onResult(@NonNull ApiResult<MessageListBean> result) {
                if (!isAdded()) {
                    return;
                }
                finishRefresh(refreshLayout);
                MessageListBean bean = result.getData();
                if (bean != null) {
                    List<MessageBean> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        // Must run before offset changes: showMessages reads offset to decide
                        // between replacing and appending.
                        showMessages(items);
                        offset = bean.getOffset();
                        loadedOffset = offset;
                    }
                }
                // No change after a non-empty page; after an empty page or null data it restores
                // the previous cursor. Example: loadedOffset is "20", a refresh sets offset to
                // "0", the server returns no items, so offset goes back to "20" and the shown list
                // is kept.
                offset = loadedOffset;
                updateEmptyView();
            }
        });
    }


    /**
     * 初始化列表数据
     */
    private void initListView() {
        adapter = new NotificationAdapter(activity);

        messageList = new ArrayList<>();
        listView.setLoadmoreControl(true);
        // Empty ViewStub header and footer, added before setAdapter because older ListView
        // versions require header views to come first.
        listView.addFooterView(new ViewStub(getApp()));
        listView.addHeaderView(new ViewStub(getApp()));
        listView.setAdapter(adapter);
        adapter.setItems(messageList);
    }

    /**
     * 展示消息列表
     */
    private void showMessages(List<MessageBean> list) {
        // "0" means the page answers a refresh, so it replaces the whole list; the server's list
        // object becomes messageList, and later pages are appended to it.
        if (offset.equals("0")) {
            messageList = list;
        } else {
            messageList.addAll(list);
        }
        adapter.setItems(messageList);
        updateEmptyView();
    }

    /**
     * 展示空页面视图
     */
    private void updateEmptyView() {
        // Decided by the adapter's count, so the empty view also appears after a failed first
        // load.
        if (adapter.getCount() > 0) {
            dismissStateView();
        } else {
            showEmpty(R.mipmap.icon_msg, getResources().getString(R.string.B2_5_Text_01));
        }
    }
}
