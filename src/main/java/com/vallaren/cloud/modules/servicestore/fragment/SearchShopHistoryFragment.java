/*
 * Shows the saved shop search terms in a list and hands a tapped term to the registered listener.
 * Terms are read from ServiceStoreHelper when the view is built and each time the fragment is
 * shown again. The delete button clears the stored history and the in-memory list together and
 * hides the history area. An empty history hides that area rather than showing an empty list.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseFragmentNew;
import com.vallaren.cloud.base.ItemListAdapter;
import config.ThemeManager;
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.List;

public class SearchShopHistoryFragment extends BaseFragmentNew implements AdapterView.OnItemClickListener {

    private static final String TAG = "SearchShopHistoryFragment";

    /**
     * 列表
     */
    private ListView historyListView;
    private HistoryAdapter historyAdapter;

    /**
     * 历史记录列表
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * 历史记录UI
     */
    private RelativeLayout historyLayout;

    /**
     * 删除历史记录
     */
    private ImageView deleteButton;


    /**
     * 历史列表选中回调
     */
    private OnHistoryItemClickListener historyClickListener;

    @Override
    protected void onViewReleased() {
        super.onViewReleased();
        historyListView.setOnItemClickListener(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_shop_history_layout;
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, Bundle savedInstanceState) {
        historyListView = view.findViewById(R.id.search_history);
        historyLayout = view.findViewById(R.id.search_history_rl);
        deleteButton = (ImageView) view.findViewById(R.id.search_history_delete_iv);
        // The adapter is built before refreshHistory, so the first read can fill it.
        initHistoryAdapter();
        refreshHistory();
        // Dark theme changes only the list background here; rows set their own text colour.
        if (ThemeManager.Companion.getInstance().isDark()) {
            historyListView.setBackgroundColor(CommonUtils.getColor(requireContext(), R.color.color_222222));
        }
    }

    /**
     * 初始化历史记录列表
     */
    void initHistoryAdapter() {
        //初始化历史搜索记录
        historyAdapter = new HistoryAdapter();
        historyAdapter.setItems(historyList);
        // The empty ViewStub footer is added before setAdapter, because older platform versions
        // accept footers only before an adapter is set. It adds one row past the end of
        // historyList, which onItemClick skips.
        historyListView.addFooterView(new ViewStub(getApp()));
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * 刷新搜索记录
     */
    public void refreshHistory() {
        // The helper's result replaces historyList rather than refilling it, and the new list is
        // passed to the adapter. When the history is empty, only the layout is hidden and the
        // adapter keeps its old items.
        historyList = ServiceStoreHelper.getSearchHistory(getApp());
        if (historyList == null || historyList.size() == 0) {
            CommonUtils.setVisibilityIfChanged(historyLayout, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(historyLayout, View.VISIBLE);
            if (historyAdapter != null) {
                historyAdapter.setItems(historyList);
            }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListeners() {
        historyListView.setOnItemClickListener(this);
        //点击删除按钮，删除所有历史记录，并刷新列表
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and the in-memory list are both cleared, and the emptied list is passed
                // to the adapter so no old rows remain.
                CommonUtils.setVisibilityIfChanged(historyLayout, View.GONE);
                ServiceStoreHelper.clearSearchHistory(getApp());
                if (historyList != null) {
                    historyList.clear();
                }
                if (historyAdapter != null) {
                    historyAdapter.setItems(historyList);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        NiuLog.error(TAG, "onHiddenChanged=" + hidden);
        if (!hidden) {
            refreshHistory();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check drops taps on the footer row, whose position equals the list size.
        // Without a listener, taps do nothing.
        if (historyList != null && historyList.size() > position) {
            if (historyClickListener != null) {
                historyClickListener.onSearchHistoryItemClick(historyList.get(position));
            }
        }
    }


    /**
     * 设置历史列表点击回调
     */
    public void setOnHistoryClickListener(OnHistoryItemClickListener l) {
        // Only one listener is kept: a later call replaces it, and null turns forwarding off.
        historyClickListener = l;
    }


    /**
     * 历史记录点击监听
     */
    public interface OnHistoryItemClickListener {
        /**
         * 历史条目点击
         *
         * @param content 点击内容
         */
        void onSearchHistoryItemClick(String content);
    }

    /**
     * 历史记录适配器
     */
    private static class HistoryAdapter extends ItemListAdapter<String> {

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A row passed back by the ListView is reused; a new one is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.shop_search_history_adapter, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_nite_adapter);
            tv.setText(getItem(position));
            // In dark theme the row text gets the dark-theme colour; otherwise the layout's own
            // colour stays.
            if (ThemeManager.Companion.getInstance().isDark()) {
                tv.setTextColor(CommonUtils.getColor(tv.getContext(), R.color.color_d4d4d4));
            }
            return convertView;
        }
    }
}
