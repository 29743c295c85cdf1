/*
 * Lets the owner answer one incoming bind request by agreeing, refusing or blacklisting it.
 * initViews reads the request from the "data" extra and shows the requester's email or formatted
 * phone. refreshData fills the description list and sets the product flags from the cached car,
 * fetching car info when the cache lacks details. Agreeing either opens HandleOptionsView to
 * choose permissions or sends all permissions off; every choice goes through sendHandleRequest,
 * whose success records the new status and closes the screen. finish then posts a BindRequestEvent
 * with the request id and status.
 */
package com.vallaren.cloud.modules.bind;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.Analytics;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.event.BindRequestEvent;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.bind.adapter.RequestDescAdapter;
import com.vallaren.cloud.modules.bind.bean.BindRequestBean;
import com.vallaren.cloud.modules.bind.view.HandleOptionsView;
import com.vallaren.cloud.product.ProductTypeUtil;
import com.vallaren.cloud.utils.JsonUtils;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.utils.ClipboardUtils;
import com.vallaren.utils.PhoneFormatUtils;
import toast.ToastUtils;
import java.util.HashMap;
import java.util.Map;

import lib.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定请求处理
 */
public class BindRequestHandleActivity extends BaseActivityNew implements View.OnClickListener,
        View.OnLongClickListener, HandleOptionsView.HandleOptionsListener {
    private static final String TAG = "BindRequestHandleActivity";

    /**
     * Starts non-null and is replaced in initViews by the bean from the intent.
     */
    private BindRequestBean request = new BindRequestBean();
    /**
     * Set only after the server accepts a handle request; finish posts the result event only when
     * it is true.
     */
    private boolean handled = false;

    private ScrollView scrollView;
    private TextView phoneView;
    private TextView agreeButton;
    private TextView refuseButton;
    private TextView blacklistButton;
    private ListViewForScrollView requestDescList;
    private HandleOptionsView handleOptionsView;

    /**
     * These flags decide whether agreeing shows permission options and which ones are offered;
     * they stay false until refreshData sets them.
     */
    private boolean koreaScooter = false;
    private boolean restrictedProduct = false;
    private boolean accSwitchSupported = false;

    @Override
    protected int getContentViewId() {
        prepareContentView();
        return R.layout.car_bind_request_handle_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.A4_8_Header_32);
    }

    @Override
    protected void removeEventListeners() {
        super.removeEventListeners();

        agreeButton.setOnClickListener(null);
        refuseButton.setOnClickListener(null);
        blacklistButton.setOnClickListener(null);
        phoneView.setOnLongClickListener(null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView accountTypeView = findViewById(R.id.accountType);
        phoneView = findViewById(R.id.phoneNumber);
        agreeButton = findViewById(R.id.agreeBtn);
        refuseButton = findViewById(R.id.refuseBtn);
        blacklistButton = findViewById(R.id.blackLiBtn);
        requestDescList = findViewById(R.id.my_garage);
        scrollView = findViewById(R.id.scrollview_bind_request_info);

        handled = false;
        request = (BindRequestBean) getIntent().getSerializableExtra("data");
        // The email is shown when the phone is empty or equals the email; otherwise the phone is
        // formatted with its country code. For example, phone "" with an email shows the email
        // under the email label.
        if (TextUtils.isEmpty(request.getPhone()) || request.getPhone().equals(request.getEmail())) {
            accountTypeView.setText(R.string.E2_11_Title_02_40);
            phoneView.setText(request.getEmail());
        } else {
            accountTypeView.setText(R.string.E2_11_Title_01_40);
            phoneView.setText(PhoneFormatUtils.format(request.getCountryCode(), request.getPhone()));
        }

        // The scroll is posted to the message queue so it runs after the current layout work and
        // leaves the screen at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void finish() {
        Logger.d(TAG, "finish, bindRequestHandled=" + handled);
        // Checked on every finish, including back presses, so the event goes out only when a
        // handle request succeeded; it is posted before super.finish.
        if (handled) {
            BindRequestEvent event = new BindRequestEvent();
            event.requestId = request.getId();
            event.status = request.getStatus();
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    @Override
    protected void refreshData() {
        // A new adapter is attached on each refresh; the background colour and rows are set only
        // when there are descriptions.
        BaseListAdapter<BindRequestBean.RequestDesc> adapter = new RequestDescAdapter();
        requestDescList.setAdapter(adapter);
        if (request.getDesc() != null && request.getDesc().size() > 0) {
            requestDescList.setBackgroundColor(getResources().getColor(R.color.line_color));
            adapter.setData(request.getDesc());
        }

        // koreaScooter is cleared before it is recomputed from the car.
        koreaScooter = false;
        CarManageBean carBean = CarManager.getInstance().getCarBySn(request.getSn_id());
        // Without a cached car, an error is shown and the flags keep their current values.
        if (carBean == null) {  // 未获取到车辆信息
            ToastUtils.showError(R.string.B44_Text_01);
        } else {
            restrictedProduct = ProductTypeUtil.isRestrictedProduct(carBean.getProductType());

            // With cached details the flags are set at once; otherwise car info is fetched and the
            // flags are updated when it arrives.
            if (carBean.hasDetails()) {
                koreaScooter = carBean.isKoreaScooter();
                accSwitchSupported = carBean.isSupportAccSwitch();
            } else {
                // 请求车辆信息
                showLoadingDialog();
                CarManager.getCarInfo(request.getSn_id(), new ResponseCallback<CarManageBean>() {
                    @Override
                    public void onFailure(@NonNull String errMsg, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<CarManageBean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();

                        // 根据车辆参数,更新配置
                        if (result.getData() != null) {
                            koreaScooter = result.getData().isKoreaScooter();
                            accSwitchSupported = result.getData().isSupportAccSwitch();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void setEventListeners() {
        super.setEventListeners();
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        phoneView.setOnLongClickListener(this);
    }

    /**
     * 上报处理
     *
     * @param handleType 1 同意; 2 拒绝; 3 拉黑
     * @param permission 权限值(json字符串),在同意时有效
     */
    private void sendHandleRequest(final String handleType, final String permission) {
        // handleType "1" agrees, "2" refuses and "3" blacklists; refuse and blacklist pass an
        // empty permission string.
        Logger.d(TAG, "handleRequest, handleType = " + handleType);
        showLoadingDialog();
        CarManager.handleBindRequest(request.getId(), handleType, permission,
                new ResponseCallback<String>() {
                    @Override
                    public void onFailure(@NonNull String errMsg, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        Logger.e(TAG, "updateBindRequest, fail:" + errMsg);
                        ToastUtils.showError(errMsg);
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<String> result) {
                        if (isFinishing()) {
                            return;
                        }

                        dismissLoading();
                        Logger.d(TAG, "updateBindRequest, success");
                        handled = true;
                        // An accepted agree raises the cached car's bind count by one, the
                        // counterpart of the decrement done after an unbind in
                        // BindManagerActivity.
                        if ("1".equals(handleType)) {   // 同意，已绑定数+1
                            request.setStatus("1");
                            CarManageBean carBean = CarManager.getInstance().getCarBySn(request.getSn_id());
                            if (carBean != null) {
                                carBean.setBindNum(carBean.getBindNum() + 1);
                            }
                        } else if ("2".equals(handleType)) { //　拒绝
                            request.setStatus("2");
                        } else if ("3".equals(handleType)) {  // 拉黑
                            request.setStatus("3");
                        }
                        // handled is already true here, so finish posts the BindRequestEvent.
                        finish();
                    }
                });
        // Logged when the request is sent, whatever its outcome.
        Analytics.CrashReporter.logHandleType(handleType);
    }

    /**
     * 用户同意绑定，显示权限弹窗
     */
    private void showPermissionOptions() {
        if (handleOptionsView == null) {
            handleOptionsView = new HandleOptionsView(this, this);
        }
        // Function settings are offered only when the car is neither a Korea scooter nor a
        // restricted product.
        boolean showFunctionSettings = !koreaScooter && !restrictedProduct;
        handleOptionsView.setOptions(koreaScooter, showFunctionSettings, showFunctionSettings, accSwitchSupported);
        handleOptionsView.setPermissionVisibility(false, false, false);
        handleOptionsView.show();
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.agreeBtn) {    // 同意
            // && binds tighter than ||, so options appear when the car is neither a Korea scooter
            // nor restricted, or when it supports the acc switch. A restricted car without acc
            // switch support agrees at once with every permission set to 0.
            if (!koreaScooter && !restrictedProduct || accSwitchSupported) {
                showPermissionOptions();
            } else {
                onUsePermissionConfirm(false, false, false);
            }
        } else if (v.getId() == R.id.refuseBtn) { // 拒绝
            sendHandleRequest("2", "");
        } else if (v.getId() == R.id.blackLiBtn) {    // 拉黑
            sendHandleRequest("3", "");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press copies whatever the view shows, email or formatted phone, and is consumed
        // even when the text is empty.
        if (v.getId() == R.id.phoneNumber) {  // 手机号码，长按复制到剪切板
            String number = phoneView.getText().toString();
            if (!TextUtils.isEmpty(number)) {
                ClipboardUtils.copy(number, getApplicationContext());
                showNotifyMessage(R.color.color_7dc346, getString(R.string.E2_1_Text_01),
                        R.mipmap.pic_notibar_success);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onUsePermissionConfirm(boolean trackPermission, boolean dailyStatsPermission,
                                       boolean remoteStartPermission) {
        /* 权限转为json字符串 */
        Map<String, String> permissionMap = new HashMap<>();
        // Each permission becomes "1" or "0" under its key, e.g. only track on gives track "1",
        // dailyStats "0" and remote_start "0"; the HashMap does not fix the key order in the JSON.
        permissionMap.put("track", String.valueOf(trackPermission ? 1 : 0));
        permissionMap.put("dailyStats", String.valueOf(dailyStatsPermission ? 1 : 0));
        permissionMap.put("remote_start", String.valueOf(remoteStartPermission ? 1 : 0));
        String permissionText = JsonUtils.toJson(permissionMap);
        Logger.d(TAG, "permission: " + permissionText);
        sendHandleRequest("1", permissionText);
    }

}
