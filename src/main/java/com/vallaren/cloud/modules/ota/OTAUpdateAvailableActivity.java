/*
 * Screen offering an available firmware update, showing the current and new versions and the HTML
 * release notes. It takes an OTABean from the "data" extra. If that extra is absent, it requests
 * one from CarManager using the "sn" extra, filling blank versions with "-". The upgrade button
 * opens OTAUpgradeActivity for a result. This screen closes when that result code is 200 or when
 * an UpgradeEvent with status 0 arrives over EventBus. That subscription is registered in
 * initViews and removed in onDestroy.
 */
package com.vallaren.cloud.modules.ota;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ApiResult;

import event.UpgradeEvent;

import toast.ToastUtils;

/**
 * 固件更新可用界面
 */
public class OTAUpdateAvailableActivity extends BaseActivityNew {


    /**固件更新信息*/
    private OTABean otaBean;

    /**当前固件版本*/
    private TextView currentVersionView;
    /**最新固件版本*/
    private TextView newVersionView;

    private TextView abstractView;
    private Button upgradeButton;


    /**
     * Request code tying the upgrade screen's result back to onActivityResult.
     */
    private final int upgradeRequestCode = 101;

    private String sn;
    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_update_available;
    }

    @NonNull
    @Override
    protected String getPageTitle() {
        return getString(R.string.N_67_C_20);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void unbindListeners() {

    }

    @Override
    protected void initViews() {
        // Registers here so onEventMainThread can receive events; onDestroy unregisters to pair
        // with it.
        EventBus.getDefault().register(this);
        initToolbar();

        currentVersionView = (TextView)findViewById(R.id.tv_current_version);
        newVersionView = (TextView)findViewById(R.id.tv_new_version);
        upgradeButton = (Button) findViewById(R.id.bt_ota_upgrade_readme);
        abstractView = (TextView)findViewById(R.id.tv_abstract);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the upgrade request closes this screen; any other code keeps
        // it open.
        if(requestCode == upgradeRequestCode && resultCode == 200){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收升级事件通知。
     * @param upgradeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeEvent upgradeEvent){
        // Handled on the main thread because it calls finish; statuses other than 0 are ignored.
        if(upgradeEvent.status == 0){//状态为0时关闭当前界面。
            finish();
        }
    }

    /**
     * Uses upgradeButton and the text views, so initViews must have run first. sn is read only
     * when no bean was passed, so it stays null on the parcel path.
     */
    protected void initData() {
        otaBean = getIntent().getParcelableExtra("data");

        if (otaBean != null) {
            showOtaDetails(otaBean);
        } else {
            sn = getIntent().getStringExtra("sn");
            requestOtaInfo();
        }

        // Clicks do nothing until otaBean is set, for example while the fallback request is still
        // loading or after it returned no data.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otaBean != null) {
                    Intent intent = new Intent(getApplicationContext(), OTAUpgradeActivity.class);
                    intent.putExtra("data", otaBean);
                    startActivityForResult(intent, upgradeRequestCode);
                }
            }
        });
    }

    /**
     * Sends sn as read from the intent, which may be null if the extra was absent.
     */
    private void requestOtaInfo() {
        showLoadingDialog();
        CarManager.getOtaVersion(new ResponseCallback<OTABean>() {
            @Override
            public void onError(@NonNull String message, int httpCode) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showError(message);
            }

            @Override
            public void onResult(@NonNull ApiResult<OTABean> baseHttpBean) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Stores the result in the field so the upgrade button can forward it once it is
                // non-null.
                otaBean = baseHttpBean.getData();
                if (otaBean == null) {
                    ToastUtils.show(R.string.E1_2_Text_03);
                    return;
                }
                // Copies the requested sn into the bean so the upgrade screen receives the vehicle
                // along with the version data.
                otaBean.setSn(sn);
                // Replaces blank versions with "-", so the labels never show an empty string on
                // this request path.
                if (TextUtils.isEmpty(otaBean.getNowVersion())) {
                    otaBean.setNowVersion("-");
                }
                if (TextUtils.isEmpty(otaBean.getVersion())) {
                    otaBean.setVersion("-");
                }
                showOtaDetails(otaBean);
            }
        }, sn);
    }

    /**
     * 更新界面UI
     * @param mOTABean
     */
    private void showOtaDetails(OTABean mOTABean) {
        // Writes both versions and the notes; a bean from the intent is shown as-is, without the
        // "-" substitution applied after a request.
        currentVersionView.setText(mOTABean.getNowVersion());
        newVersionView.setText(mOTABean.getVersion());
        // Makes the notes text view scroll on its own, so long release notes stay readable inside
        // the fixed layout.
        abstractView.setMovementMethod(ScrollingMovementMethod.getInstance());
        abstractView.setText(TextStyleUtils.INSTANCE.fromHtml2(mOTABean.getOtaDescribe()));
    }
}
