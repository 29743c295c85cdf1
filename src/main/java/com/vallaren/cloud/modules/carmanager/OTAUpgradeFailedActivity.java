/*
 * Shows the failed-upgrade page for the OTABean passed in. The retry button calls startOtaUpgrade
 * again for the same serial number. On success it stores the confirm id and start time in
 * OtaStore, then reopens OTAUpgradeActivity with the same bean. That page resumes the countdown
 * when it is online and the stored id is not empty. On failure the message is toasted and the page
 * stays open.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import toast.ToastUtils;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.store.OtaStore;
import com.vallaren.cloud.utils.http.HttpCallback;

import http.HttpResult;

/**
 * @des OTA升级失败页
 */
public class OTAUpgradeFailedActivity extends BaseActivityNew implements View.OnClickListener {
    private Button tryAgainBtn;
    private OTABean otaBean;

    @Override
    protected void initView() {
        setupStatusBar();

        tryAgainBtn = (Button) findViewById(R.id.bt_ota_retry);
        setLeftIcon(R.mipmap.icon_close_white);
    }

    private void initData() {
        if (null != this.getIntent()) {
            otaBean = this.getIntent().getParcelableExtra("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_upgrade_failed;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ota_retry) {
            // 再试一次
            getUpgradeStatus();
        }
    }

    @NonNull
    @Override
    protected String getPageTitle() {
        return getString(R.string.N_183_C_20);
    }

    @Override
    protected void initBeforeView(Bundle savedInstanceState) {
        // The bean is read here, before the views are set up, so it is already present for the
        // retry request.
        initData();
    }

    @Override
    protected boolean hasRightTitle() {
        return false;
    }

    @Override
    protected void onRightTitleClick(TextView rightTextview) {
        this.finish();
    }

    //升级
    private void getUpgradeStatus() {
        showLoadingDialog();
        CarManager.startOtaUpgrade(new HttpCallback<String>() {
            @Override
            public void onFailure(@NonNull String message, int code) {
                if (OTAUpgradeFailedActivity.this.isFinishing()) return;
                dismissLoading();
                ToastUtils.showToast(message);
            }

            @Override
            public void onResponse(@NonNull HttpResult<String> result) {
                if (OTAUpgradeFailedActivity.this.isFinishing()) return;
                dismissLoading();
                String confirmId = result.getData();
                // A null or empty id is stored as "", and OTAUpgradeActivity then will not resume
                // the countdown.
                if (TextUtils.isEmpty(confirmId)) confirmId = "";
                OtaStore store = OtaStore.INSTANCE;
                store.setConfirmId(otaBean.getSn(), confirmId);
                // OTAUpgradeActivity subtracts the time elapsed since this start from its
                // 600-second window.
                store.setUpgradeStartTime(otaBean.getSn(), System.currentTimeMillis());
                goUpgradingPage();
            }
        }, otaBean.getSn());
    }

    private void goUpgradingPage() {
        Intent activityIntent = new Intent(this, OTAUpgradeActivity.class);
        activityIntent.putExtra("data", otaBean);
        startActivity(activityIntent);
        // Finishing here keeps only one of the two OTA pages on the stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back drops any stored leave time, so it does not shorten a later countdown.
        OtaStore.INSTANCE.clearLeaveTime(otaBean.getSn());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBeforeInit() {
    }

    @Override
    protected void initListeners() {
        tryAgainBtn.setOnClickListener(this);
    }

    @Override
    protected void onLeftClick(View v) {
        // The close icon clears the leave time in the same way as back before finishing.
        OtaStore.INSTANCE.clearLeaveTime(otaBean.getSn());
        finish();
    }
}
