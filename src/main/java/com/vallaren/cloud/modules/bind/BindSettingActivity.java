/*
 * Lets the owner choose how bind requests for a device are handled: allow all ("1"), require
 * verification ("2") or refuse all ("3"). refreshData loads the current value for the "sn" extra
 * and ticks the matching item. A click sends the new value and ticks it only after the server
 * accepts it. Any accepted change sets changed, and finish then posts a BindRefreshEvent with
 * settingChanged; the rules link opens BindRuleActivity with the product type passed through.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import lib.base.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.Analytics;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.event.BindRefreshEvent;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.view.SettingItemChooseLayout;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

/**
 *绑定设置
 */
public class BindSettingActivity extends BaseActivityNew implements View.OnClickListener {
    private static final String TAG = "BindSettingActivity";
    private SettingItemChooseLayout allowAllItem;
    private SettingItemChooseLayout needVerificationItem;
    private SettingItemChooseLayout refuseAllItem;

    private String sn = "";
    /**
     * Only forwarded to BindRuleActivity as "CarProductType"; this page does not otherwise use it.
     */
    private String carProductType;
    /**
     * Becomes true after any successful save, even when the same value is chosen again. It is
     * reset in initData.
     */
    private boolean changed = false;   // 是否有改变

    @Override
    protected int getContentViewResId() {
        setStatusBarTranslucent();
        return R.layout.car_bind_setting_activity;
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E2_5_Title_01_20);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        changed = false;
        sn = getIntent().getStringExtra("sn");
        carProductType = getIntent().getStringExtra("CarProductType");
    }

    @Override
    protected void initViews() {
        initTitleBar();

        View view = findViewById(R.id.contentLayout);
        // 动态计算
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Pushes the content below the translucent status bar and the title bar. For example, a 24
        // px status bar and a 48 px title give a 72 px top margin.
        params.topMargin = getStatusBarHeight() + ViewUtils.getDimensionPixel(this, R.dimen.title_height);

        allowAllItem = (SettingItemChooseLayout) view.findViewById(R.id.allowAll);
        needVerificationItem = (SettingItemChooseLayout) view.findViewById(R.id.needVerification);
        refuseAllItem = (SettingItemChooseLayout) view.findViewById(R.id.refuseAll);

        View bindRule = findViewById(R.id.bind_rule);

        // 初始化
        allowAllItem.setTexts(R.string.E2_10_Title_01_20, R.string.E2_10_Text_01_256);
        needVerificationItem.setTexts(R.string.E2_10_Title_02_20, R.string.E2_10_Text_02_256);
        refuseAllItem.setTexts(R.string.E2_10_Title_03_20, R.string.E2_10_Text_03_256);

        // 添加监听
        allowAllItem.setOnClickListener(this);
        needVerificationItem.setOnClickListener(this);
        refuseAllItem.setOnClickListener(this);
        bindRule.setOnClickListener(this);
    }


    @Override
    public void finish() {
        Logger.debug(TAG, "finish, changed=" + changed);
        if (changed) {
            BindRefreshEvent event = new BindRefreshEvent();
            event.settingChanged = true;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    @Override
    protected void refreshData() {
        // 获取设置
        getBindVerification();
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that follows too quickly, so one quick double tap does not send two
        // save requests.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.allowAll:
                // 允许所有用户 绑定
                setBindVerification("1");
                break;
            case R.id.needVerification:
                // 需要验证
                setBindVerification("2");
                break;
            case R.id.refuseAll:
                // 拒绝所有用户绑定
                setBindVerification("3");
                break;
            case R.id.bind_rule:
                Intent intent = new Intent(getApplicationContext(), BindRuleActivity.class);
                intent.putExtra("CarProductType", carProductType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置绑定验证方式
     */
    private void setBindVerification(final String bindValue) {
        // The chosen value is reported to analytics right after the request is sent, before any
        // response, so failed saves are counted too.
        Logger.debug(TAG, "setBindVerification, bindValue = " + bindValue);
        showLoadingDialog();
        // Items are not ticked ahead of the response. On error the previous tick stays and only a
        // toast is shown.
        CarManager.setBindVerification(sn, bindValue, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String message, int code) {
                Logger.warn(TAG, "getBindVerification, fail:" + message);
                // A response that arrives after the page started finishing is logged but touches
                // neither the dialog nor the views.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> responseBody) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                Logger.debug(TAG, "updateBindRequest, success");
                // Set before the ticks are updated, so finish posts settingChanged even if the
                // page is closed right after.
                changed = true;
                updateChoosedItem(bindValue);
            }
        });

        // 切换绑定设置
        Analytics.CrashReporter.trackBindSetting(bindValue);
    }

    /**
     * 获取绑定验证方式
     */
    private void getBindVerification() {
        Logger.debug(TAG, "getBindVerification");
        showLoadingDialog();
        CarManager.getBindVerification(sn, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String message, int code) {
                Logger.warn(TAG, "getBindVerification, fail:" + message);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> responseBody) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                // The server string is used as it is. Any value other than "1", "2" or "3",
                // including null, leaves all three items unticked.
                String bindVerification = responseBody.getData();
                Logger.debug(TAG, "getBindVerification, success:" + bindVerification);

                // 显示勾选的
                updateChoosedItem(bindVerification);
            }
        });
    }

    private void updateChoosedItem(String bindVerification) {
        // All three are cleared first, so at most one item ends up ticked. Calling equals on the
        // literals keeps a null value from throwing.
        allowAllItem.setChoosed(false);
        needVerificationItem.setChoosed(false);
        refuseAllItem.setChoosed(false);
        // 更新选中
        if ("1".equals(bindVerification)) {
            allowAllItem.setChoosed(true);
        } else if ("2".equals(bindVerification)) {
            needVerificationItem.setChoosed(true);
        } else if ("3".equals(bindVerification)) {
            refuseAllItem.setChoosed(true);
        }
    }
}
