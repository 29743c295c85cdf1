/*
 * Shows a device's pending bind requests in a pull-to-refresh list, where the user can open one to
 * handle it or go to blacklist management. The list is fetched for the serial number in the "sn"
 * extra, both from refreshData and on each pull gesture, and each successful result replaces the
 * adapter's rows. Status updates arrive as BindRequestEvent on the main thread and are patched
 * into the matching row in place. On finish the page posts a BindRefreshEvent with binderChanged
 * if any received event carried status "1", so listeners can reload.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lib.base.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.Analytics;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.event.BindRefreshEvent;
import com.vallaren.cloud.event.BindRequestEvent;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.adapter.BindRequestAdapter;
import com.vallaren.cloud.modules.bind.bean.BindRequestBean;
import com.vallaren.cloud.store.BindRequestCounter;
import com.vallaren.cloud.util.Navigator;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import toast.ToastUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定申请列表页面
 */
public class BindRequestListActivity extends BaseActivityNew implements PullToRefreshLayout.OnPullRefreshListener, BindRequestAdapter.BindRequestHandler {
    private static final String TAG = "BindRequestListActivity";
    private PullableListView listView;
    private PullToRefreshLayout pullRefreshLayout;
    private View dividerLine;

    private BindRequestAdapter adapter;
    /**
     * Serial number of the device whose requests are listed. It is read from the "sn" intent extra
     * in initViews and passed to the list request, the request counter and the blacklist page.
     */
    private String sn = "";
    /**
     * Origin marker from the "from" intent extra; the value "push" makes finish hand off to
     * Navigator.finishFromPush.
     */
    private String from = "";

    private boolean dataChanged = false;   // 申请列表数据是否改变(有处理申请状态)


    @Override
    protected void initViews() {
        super.initViews();
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullRefreshLayout);
        listView = (PullableListView) findViewById(R.id.listview);
        dividerLine = findViewById(R.id.line1);

        // Paired with the unregister in onDestroy. Greenrobot EventBus throws if the same instance
        // is registered twice, so this must run only once per activity instance.
        EventBus.getDefault().register(this);

        dataChanged = false;
        sn = getIntent().getStringExtra("sn");
        from = getIntent().getStringExtra("from");
        adapter = new BindRequestAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected View getContentRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    protected int getContentViewResId() {
        setStatusBarTranslucent();
        return R.layout.car_bind_request_list_activity;
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E2_5_Title_02_20);
    }

    @NonNull
    @Override
    protected String getRightTitle() {
        return getString(R.string.E2_9_Header_01_20);
    }

    @Override
    protected void onTitleBarRightClick(TextView textView) {
        // 黑名单管理
        Intent intent = new Intent(getApplicationContext(), BindBlackListActivity.class);
        intent.putExtra("sn", sn);
        startActivity(intent);

        // 黑名单管理
        Analytics.CrashReporter.trackBlackListEntry();
    }

    @Override
    public void finish() {
        // equals is called on the literal, so a missing "from" extra (null) just skips this
        // branch.
        if ("push".equals(from)) {
            Navigator.finishFromPush(this, 1);
        }
        // 申请列表有改变
        if (dataChanged) {
            // Only events with status "1" set dataChanged, so a page closed without such an event
            // posts nothing here.
            BindRefreshEvent event = new BindRefreshEvent();
            event.binderChanged = true;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    @Override
    protected void refreshData() {
        Logger.debug(TAG, "------refresh--------");
        // Opening or refreshing the list resets the stored request count for this sn to 0.
        // Listeners are told through listRefreshed before the fetch starts.
        BindRequestCounter.setRequestCount(sn, 0);
        BindRefreshEvent event = new BindRefreshEvent();
        event.listRefreshed = true;
        EventBus.getDefault().post(event);

        // 请求绑定申请列表
        requestBindRequestList();
    }

    @Override
    protected void setEventListener() {
        pullRefreshLayout.setOnRefreshListener(this);
        // Pull-down refresh is enabled and load-more is disabled, so the whole list comes in one
        // request and onLoadMore only logs.
        listView.setRefreshControl(true);
        listView.setLoadmoreControl(false);
        adapter.setBindRequestHandler(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void removeEventListener() {
        super.removeEventListener();
        pullRefreshLayout.setOnRefreshListener(null);
        // Clears the handler set in setEventListener so the adapter no longer calls into this
        // activity.
        adapter.setBindRequestHandler(null);
    }
    /**
     * 显示申请绑定详情
     */
    @Override
    public void handleRequest(BindRequestBean bindRequest) {
        // 处理绑定申请页面
        Intent intent = new Intent(getApplicationContext(), BindRequestHandleActivity.class);
        // Passes the whole bean under the "data" key for the handling page.
        intent.putExtra("data", bindRequest);
        startActivity(intent);

        Analytics.CrashReporter.trackHandleBindRequest();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Logger.debug(TAG, "------onLoadMore--------");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestBindRequestList();
        Logger.debug(TAG, "------onRefresh--------");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindRequestEvent event) {
        // Events delivered while the page is closing are dropped, so a finishing activity does not
        // touch its adapter.
        if (event == null || isFinishing()) {
            return;
        }
        Logger.debug(TAG, "onEventMainThread, id=" + event.id + " , status=" + event.status);
        // Both fields are needed to find and update a row. An event missing either is ignored
        // without marking dataChanged.
        if (TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.status)) {
            return;
        }
        // Only status "1" counts as a change worth reporting on finish, but the row below is still
        // updated for any non-empty status.
        if ("1".equals(event.status)) {
            dataChanged = true;
        }
        // 更新指定id的item状态
        List<BindRequestBean> bindRequestBeans = adapter.getData();
        if (bindRequestBeans == null || bindRequestBeans.isEmpty()) {
            return;
        }
        int size = bindRequestBeans.size();
        // Stops at the first row whose id matches, so only the earliest of any duplicate ids is
        // updated. An id not in the list leaves the rows unchanged, though dataChanged may already
        // be set.
        for (int i = 0; i < size; i++) {
            BindRequestBean bean = bindRequestBeans.get(i);
            if (bean != null && event.id.equals(bean.getId())) {
                bean.setStatus(event.status);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }


    /**
     * 请求绑定申请列表
     */
    private void requestBindRequestList() {
        Logger.debug(TAG, "getBindRequestList");
        // Both callbacks dismiss this dialog, but only when the page is not finishing.
        showLoadingDialog();
        CarManager.getBindRequestList(sn, "1", new ResponseCallback<List<BindRequestBean>>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Ends the pull-to-refresh animation on failure as well, so the header does not
                // keep spinning; the previous rows stay in the adapter.
                toLoadFinish(pullRefreshLayout);
                updateEmptyView();
                Logger.warn(TAG, "getBindRequestList, fail:" + message);
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<BindRequestBean>> responseBody) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                toLoadFinish(pullRefreshLayout);

                List<BindRequestBean> bindRequestBeans = responseBody.getData();
                if (bindRequestBeans == null) {
                    // A null payload is treated as an empty list, so the old rows are cleared and
                    // the empty view is shown in place of stale data.
                    bindRequestBeans = new ArrayList<>(1);
                }
                Logger.debug(TAG, "getBindRequestList, success: " + bindRequestBeans.size());
                adapter.setData(bindRequestBeans);
                updateEmptyView();
            }

            private void updateEmptyView() {
                // With rows, the divider shows and the empty view hides. With zero rows, the
                // divider becomes INVISIBLE, which keeps its layout space, and an icon with hint
                // text is shown.
                if (adapter.getCount() > 0) {
                    dividerLine.setVisibility(View.VISIBLE);
                    hideEmptyView();
                } else {
                    dividerLine.setVisibility(View.INVISIBLE);
                    showEmptyView(R.mipmap.icon_record, getResources().getString(R.string.E2_9_Text_01));
                }
            }
        });
    }
}
