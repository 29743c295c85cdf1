/*
 * Shows the users bound to one vehicle serial number, the number of pending bind requests and the
 * bind verification type, and lets the owner change a bound user's permissions or unbind them.
 * initViews reads the "sn" extra and looks up the cached car. refreshData then starts three loads:
 * the binder list and verification type from the server, and the request count from a local
 * counter. A pull-to-refresh or a BindRefreshEvent reruns some of these loads. Tapping a row
 * stores it in selectedBinder, which every later permission-view callback (switches, unbind,
 * remarks, transfer) acts on.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarPermissionBean;
import com.vallaren.cloud.config.Dimens;
import com.vallaren.cloud.dialog.BaseDialog2;
import com.vallaren.cloud.dialog.ConfirmDialog;
import com.vallaren.cloud.dialog.LoadingDialog;
import com.vallaren.cloud.event.BindRefreshEvent;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.adapter.BindUserAdapter;
import com.vallaren.cloud.modules.bind.bean.BinderOfCar;
import com.vallaren.cloud.modules.bind.view.PermissionSwitchView;
import com.vallaren.cloud.product.ProductTypeUtil;
import com.vallaren.cloud.store.BindRequestCounter;
import com.vallaren.cloud.store.UserManager;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;
import com.vallaren.utils.PhoneFormatUtils;
import toast.ToastUtils;
import java.util.List;

import lib.common.log.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定界面管理
 */
public class BindManagerActivity extends BaseActivityNew implements View.OnClickListener,
        PullToRefreshLayout.OnPullRefreshListener, AdapterView.OnItemClickListener,
        PermissionSwitchView.PermissionSwitchListener {
    private static final String TAG = "BindManagerActivityTag";

    private PullToRefreshLayout refreshLayout;
    private ButtonLayout bindSettingLayout;
    private TextView bindRequestCountView;  // 请求绑定数
    private TextView hostPhoneView;
    private PullableListView bindListView;
    private View dividerView;

    private BindUserAdapter bindUserAdapter;
    /**
     * Vehicle serial number from the "sn" intent extra; it keys every CarManager call and the
     * request counter lookup.
     */
    private String sn;
    /**
     * Cached car looked up once in initViews; its product type and feature flags drive navigation
     * extras and which permission switches are offered.
     */
    private CarManageBean carBean;  // 车辆基本信息
    private PermissionSwitchView permissionView;

    /**
     * Last non-null binder list from the server; its indexes are matched against row positions in
     * onItemClick, and unbindUser removes entries from it in place.
     */
    private List<BinderOfCar> bindUsers;
    /**
     * Set only by onItemClick; removeBind, editRemarks and updatePermission all act on whichever
     * binder was tapped last.
     */
    private BinderOfCar selectedBinder;

    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewId() {
        prepareContentView();
        return R.layout.car_bind_manager_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.E2_1_Title_02_20);
    }


    @Override
    protected void removeEventListeners() {
        super.removeEventListeners();
        // Detaches the listeners attached in setEventListeners so the views stop calling back into
        // this activity.
        refreshLayout.setOnRefreshListener(null);
        bindListView.setOnItemClickListener(null);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        /* 更新主人电话 */
        String token = UserManager.getInstance().getToken();
        String phone = UserManager.getInstance().getPhone();
        // Only a non-empty phone goes through the formatter with the stored country code; an empty
        // or null phone is set as it is, leaving the view blank.
        if (!TextUtils.isEmpty(phone)) {
            hostPhoneView.setText(PhoneFormatUtils.format(UserManager.getInstance().getCountryCode(), phone));
        } else {
            hostPhoneView.setText(phone);
        }

        // The adapter starts empty; loadBindUsers fills it when the server answers.
        bindUserAdapter = new BindUserAdapter();
        bindListView.setAdapter(bindUserAdapter);
    }

    @Override
    protected void initViews() {
        bindSettingLayout = findViewById(R.id.bind_setting);
        bindRequestCountView = findViewById(R.id.bindRequestCountTv);
        hostPhoneView = findViewById(R.id.host_phone);
        refreshLayout = findViewById(R.id.pullRefreshLayout);
        bindListView = findViewById(R.id.listview);
        dividerView = findViewById(R.id.line1);

        // Registration happens before the sn check below, so even when the activity finishes early
        // the unregister in onDestroy has a matching registration.
        EventBus.getDefault().register(this);

        sn = getIntent().getStringExtra("sn");
        // Without a serial number there is nothing to manage, so an error is shown and the
        // activity closes; the return skips the car lookup.
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showError(R.string.B44_Text_01);
            finish();
            return;
        }

        /* 通过SN,获取车辆基本信息 */
        carBean = CarManager.getInstance().getCarBySn(sn);
        // A serial number with no cached car is treated the same way as a missing one.
        if (carBean == null) {
            ToastUtils.showError(R.string.B44_Text_01);
            finish();
        }
    }

    @Override
    protected void refreshData() {
        Logger.d(TAG, "------refresh--------");

        // Skips the loads when initViews has already called finish.
        if (isFinishing()) {
            return;
        }
        // This guard also stops the refresh animation so the pull indicator does not stay
        // spinning.
        if (TextUtils.isEmpty(sn)) {
            toLoadFinish(refreshLayout);
            ToastUtils.showError(R.string.B44_Text_01);
            return;
        }

        // The three loads are independent: the binder list and the verification type answer
        // asynchronously, while the request count is read synchronously.
        loadBindUsers();
        loadRequestCount();
        loadVerification();
    }

    @Override
    protected void setEventListeners() {
        bindSettingLayout.setOnClickListener(this);
        findViewById(R.id.bind_req_msg).setOnClickListener(this);
        findViewById(R.id.bind_rule).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        // Pull-down refresh is enabled and load-more is disabled, so onLoadMore only logs.
        bindListView.setRefreshControl(true);
        bindListView.setLoadmoreControl(false);
        bindListView.setOnItemClickListener(this);
    }

    /**
     * 登录状态监测，未登录时显示loading
     */
    private boolean checkLoginState() {
        // A non-empty token counts as logged in and dismisses any showing loader. Otherwise one
        // LoadingDialog is created lazily, reused on later calls and shown once; the return value
        // reports the login state.
        String token = UserManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) { // 已经登录，取消loading
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return true;
        } else {    // 未登录，则显示loading
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            return false;
        }
    }

    /**
     * 获取绑定请求个数
     */
    private void loadRequestCount() {
        Logger.d(TAG, "getBindRequestCount");
        // The count comes from the local BindRequestCounter for this sn, with no network call.
        // Zero hides the badge, while any other value is shown as text, e.g. 3 shows "3".
        int num = BindRequestCounter.getCount(sn);
        if (num == 0) {
            bindRequestCountView.setVisibility(View.GONE);
        } else {
            bindRequestCountView.setVisibility(View.VISIBLE);
            bindRequestCountView.setText("" + num);
        }
    }

    /**
     * 获取已绑定用户
     */
    private void loadBindUsers() {
        Logger.d(TAG, "getBindUserList");
        // On failure the pull animation ends and the server message is toasted; the rows already
        // shown stay unchanged.
        CarManager.getBindUsers(sn, new ResponseCallback<List<BinderOfCar>>() {
            @Override
            public void onFailure(@NonNull String errMsg, int code) {
                if (isFinishing()) {
                    return;
                }
                Logger.e(TAG, "getBindUserList, onFailure:" + errMsg);
                toLoadFinish(refreshLayout);
                ToastUtils.showError(errMsg);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<BinderOfCar>> result) {
                if (isFinishing()) {
                    return;
                }
                /* 加载完成 */
                Logger.d(TAG, "getBindUserList, success");
                // The pull animation is ended before the rows change so the indicator closes even
                // when the data is empty.
                toLoadFinish(refreshLayout);
                bindUsers = result.getData();
                // A null response leaves the adapter holding its previous rows. The
                // divider follows the adapter count, not this response.
                if (bindUsers != null) {
                    bindUserAdapter.setData(bindUsers);
                }
                // The divider is shown while the adapter has at least one row; INVISIBLE rather
                // than GONE keeps its space in the layout.
                if (bindUserAdapter.getCount() > 0) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 获取绑定验证类型
     */
    private void loadVerification() {
        Logger.d(TAG, "getBindVerification");

        // Both callbacks dismiss this loader unless the activity is finishing.
        showLoadingDialog();
        // The settings row is captured in a final local so the callback can use it and skip the
        // update when it is null.
        final ButtonLayout buttonLayout = bindSettingLayout;
        CarManager.getBindVerification(sn, new ResponseCallback<String>() {
            @Override
            public void onFailure(@NonNull String errMsg, int code) {
                Logger.e(TAG, "getBindVerification, fail:" + errMsg);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                if (isFinishing() || buttonLayout == null) {
                    return;
                }
                /* 加载完成 */
                dismissLoading();

                String data = result.getData();
                Logger.d(TAG, "getBindVerification, success:" + data);
                // Each of the codes "1", "2" and "3" selects one label for the settings row; any
                // other value, including null, leaves the current text in place.
                if ("1".equals(data)) {
                    buttonLayout.setRightText(R.string.E2_10_Title_01_20);
                } else if ("2".equals(data)) {
                    buttonLayout.setRightText(R.string.E2_10_Title_02_20);
                } else if ("3".equals(data)) {
                    buttonLayout.setRightText(R.string.E2_10_Title_03_20);
                }
            }
        });
    }

    /**
     * 显示解除绑定确认弹窗
     */
    private void showUnbindConfirm(final BinderOfCar binder) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.E2_7_Title_01_24);
        dialog.setMessage(R.string.E2_7_Text_01_64);
        dialog.setButtonListener(new BaseDialog2.DialogButtonListener() {

            @Override
            public void onLeftClick(View leftBtn) {
                // The left button starts the unbind request; the right button does nothing.
                unbindUser(binder);
            }

            @Override
            public void onRightClick(View rightBtn) {}
        });
        dialog.show();
    }

    /**
     * 更新绑定用户权限
     */
    private void updatePermission(final String type, final boolean flag) {
        // Sends "1" to turn the permission on or "0" to turn it off, for the tapped binder's user
        // id; type is one of "track", "dailyStats" or "remote_start" from the switch callbacks.
        showLoadingDialog();
        CarManager.setUserPermission(sn, type, selectedBinder.getUserid(),
                flag ? "1" : "0", new ResponseCallback<String>() {


            @Override
            public void onFailure(@NonNull String errMsg, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showError(getString(R.string.PN_110));
                if (selectedBinder == null) {
                    return;
                }
                // On failure the opposite of flag is written back into the matching field, so the
                // model holds its value from before the toggle. For example, a failed attempt to
                // turn track on stores false.
                if ("track".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setTrack(!flag);
                    }
                } else if ("dailyStats".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setDailyStats(!flag);
                    }
                } else if ("remote_start".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setRemoteStart(!flag);
                    }
                }

                // The switches are redrawn from the model after the reset; a null permission
                // object shows all three as off.
                CarPermissionBean permissionBean = selectedBinder.getPermission();
                permissionView.reset();
                permissionView.setSwitchStates(permissionBean != null && permissionBean.isTrack(),
                        permissionBean != null && permissionBean.isDailyStats(),
                        permissionBean != null && permissionBean.isRemoteStart());
            }


            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                /* 加载完成 */
                dismissLoading();
                ToastUtils.showWarning(getString(R.string.PN_109));
                // Success is toasted, but the model is only updated when the list and adapter
                // exist.
                if (bindUsers == null || bindUserAdapter == null) {
                    return;
                }

                // selectedBinder is an element of bindUsers, so setting its permission here
                // changes the list that is handed back to the adapter to redraw.
                if ("track".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setTrack(flag);
                    }
                } else if ("dailyStats".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setDailyStats(flag);
                    }
                } else if ("remote_start".equals(type)) {
                    if (selectedBinder.getPermission() != null) {
                        selectedBinder.getPermission().setRemoteStart(flag);
                    }
                }
                bindUserAdapter.setData(bindUsers);
            }
        });
    }

    /**
     * 设置界面
     */
    private void showPermissionDialog() {
        if (permissionView == null) {
            permissionView = new PermissionSwitchView(this, this);
        }
        boolean showFunctionSettings;
        // In overseas builds the function switches are hidden when the car has no details or
        // isKoreaScooter is true; a restricted product hides them in every build. For example, a
        // domestic, non-restricted car shows them.
        if (Dimens.isOverseas && (!carBean.hasDetails() || carBean.isKoreaScooter())) {
            showFunctionSettings = false;
        } else {
            showFunctionSettings = true;
        }

        if (ProductTypeUtil.isRestrictedProduct(carBean.getProductType())) {
            showFunctionSettings = false;
        }

        CarPermissionBean bean = selectedBinder.getPermission();
        // The first two switches follow showFunctionSettings; the third depends only on whether
        // the car supports the acc switch.
        permissionView.setAvailability(showFunctionSettings, showFunctionSettings, carBean.isSupportAccSwitch());
        permissionView.setSwitchStates(bean != null && bean.isTrack(), bean != null && bean.isDailyStats(),
                bean != null && bean.isRemoteStart());
        // Refresh comes after availability and states are set so the view draws the final values.
        permissionView.refresh();
    }

    /**
     * 请求解绑
     *
     * @param binder 绑定用户
     */
    private void unbindUser(final BinderOfCar binder) {
        // Sends the serial number, the constant 1 and the binder's user id.
        CarManager.unbindSn(sn, 1, binder.getUserid(), new HttpCallback<String>() {

            @Override
            public void onFailure(@NonNull String errMsg, int code) {
                Logger.e(TAG, "unBindUser, fail");
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showError(errMsg);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                Logger.i(TAG, "unBindUser, success");
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (bindUsers != null) {
                    // The binder is removed from the shared list by object match, then the adapter
                    // is given the same list so the row disappears without reloading.
                    bindUsers.remove(binder);
                    if (bindUserAdapter != null) {
                        bindUserAdapter.setData(bindUsers);
                    }
                }

                // A fresh lookup, shadowing the field, decrements the cached car's bind count
                // clamped at zero: 2 becomes 1, and 0 stays 0.
                CarManageBean carBean = CarManager.getInstance().getCarBySn(sn);
                if (carBean != null) {
                    int count = carBean.getBindNum() - 1;
                    carBean.setBindNum(count < 0 ? 0 : count);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one tap opens only one screen.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Each of the three rows opens its own screen with the product type; the settings and
        // request-list screens also get the serial number.
        if (v.getId() == R.id.bind_rule) {
            Intent intent = new Intent(getApplicationContext(), BindRuleActivity.class);
            intent.putExtra("CarProductType", carBean.getProductType());
            startActivity(intent);
        } else if (v.getId() == R.id.bind_setting) {
            Intent intent = new Intent(getApplicationContext(), BindSettingActivity.class);
            intent.putExtra("sn", sn);
            intent.putExtra("CarProductType", carBean.getProductType());
            startActivity(intent);
        } else if (v.getId() == R.id.bind_req_msg) { // 跳转到绑定请求界面
            Intent intent = new Intent(getApplicationContext(), BindRequestListActivity.class);
            intent.putExtra("sn", sn);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each flag in the event reloads one part of the screen. For example, an event with only
     * bindRequestCount set re-reads the badge and leaves the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindRefreshEvent event) {
        if (event == null || isFinishing()) {
            return;
        }
        Logger.d(TAG, "onEventMainThread, bindVerification=" + event.bindVerification + " , bindRequestCount="
                + event.bindRequestCount + " , bindUserList=" + event.bindUserList);
        if (event.bindVerification) {
            loadVerification();
        }
        if (event.bindRequestCount) {
            loadRequestCount();
        }
        if (event.bindUserList) {
            loadBindUsers();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against bindUsers, not the adapter, so taps before the first
        // successful load or outside the list are ignored.
        if (bindUsers == null || position < 0 || position >= bindUsers.size()) {
            return;
        }
        selectedBinder = bindUsers.get(position);
        Logger.d(TAG, "onItemClick: " + selectedBinder.toString());
        showPermissionDialog();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Logger.d(TAG, "------onLoadMore--------");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull reloads only the binder list. The request count and verification type are
        // reloaded by refreshData() or by a BindRefreshEvent.
        loadBindUsers();
        Logger.d(TAG, "------onRefresh--------");
    }

    @Override
    public void removeBind() {
        // Asks for confirmation before unbinding the binder chosen in onItemClick.
        showUnbindConfirm(selectedBinder);
    }

    @Override
    public void switchHistoryTrack(boolean on) {
        Logger.d(TAG, "switchHistory: " + on);
        // Each switch callback maps to the permission key that updatePermission sends to the
        // server.
        updatePermission("track", on);
    }

    @Override
    public void switchRemoteStart(boolean on) {
        Logger.d(TAG, "switchRemoteStart: " + on);
        updatePermission("remote_start", on);
    }

    @Override
    public void switchRidingStatistics(boolean on) {
        Logger.d(TAG, "switchRiding: " + on);
        updatePermission("dailyStats", on);
    }

    @Override
    public void transfer() {
        // Transfer acts only in overseas builds; otherwise the tap does nothing.
        if (Dimens.isOverseas) {
            ProductTypeUtil.openTransfer(carBean.getProductType());
        }
    }

    @Override
    public void editRemarks() {
        Intent intent = new Intent(getApplicationContext(), RenameBindUserActivity.class);
        // The tapped binder travels under the "data" extra, together with the serial number.
        intent.putExtra("data", selectedBinder);
        intent.putExtra("sn", sn);
        startActivity(intent);
    }
}
