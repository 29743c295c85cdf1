/*
 * Shows the failed-upgrade page and lets the user start the upgrade again for the vehicle in the
 * intent's OTABean. A successful retry stores the new update id and start time in OtaPrefs. It
 * then opens OTAUpgradeActivity, which reads them to resume its countdown, and finishes this page.
 * Back and the close icon clear the stored OTA state for the serial, while the right title action
 * finishes without clearing it.
 */
package com.vallaren.cloud.modules.ota;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.utils.http.HttpCallback;

import api.ApiResult;
import app.ota2.OtaPrefs;
import toast.ToastHelper;

/**
 * 显示OTA升级信息详情-升级失败
 */
public class OTAUpgradeFailedActivity extends BaseActivityNew implements View.OnClickListener {

    private Button confirmUpgradeButton;
    private OTABean otaBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_upgrade_failed;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        confirmUpgradeButton = findViewById(R.id.bt_ota_retry);
        setTitleBarIcon(R.mipmap.icon_close_white);
    }

    protected void initData() {

        if (getIntent() != null) {
            otaBean = getIntent().getParcelableExtra("data");
        }
    }

    /**
     * Uses confirmUpgradeButton, so initViews must have found it first.
     */
    protected void initListener() {
        confirmUpgradeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ota_retry) {
            retry();
        }
    }

    /**
     * Unlike the upgrade page, it makes no signal or battery check before the request. An error
     * leaves this page open with a toast so the user can try again.
     */
    private void retry() {

        showLoadingDialog();
        CarManager.updateMotor(new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastHelper.showText(message);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                String otaUpdateId = result.getData();
                // An empty id is stored as empty, and the upgrade page then does not resume its
                // countdown but shows an enabled button.
                if (TextUtils.isEmpty(otaUpdateId)) {
                    otaUpdateId = "";
                }
                OtaPrefs.INSTANCE.setOtaUpdateId(otaBean.getSn(), otaUpdateId);
                // The upgrade page measures its remaining countdown from this start time.
                OtaPrefs.INSTANCE.setLastUpdateTime(otaBean.getSn(), System.currentTimeMillis());

                openUpgradePage();
            }
        }, otaBean.getSn());
    }

    private void openUpgradePage() {
        Intent intent = new Intent(this, OTAUpgradeActivity.class);
        intent.putExtra("data", otaBean);
        startActivity(intent);
        finish();
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.N_183_C_20);
    }


    @Override
    protected boolean onBackKeyPressed() {
        // Clears the stored OTA state for this serial before the default back handling runs.
        OtaPrefs.INSTANCE.clearOtaState(otaBean.getSn());
        return super.onBackKeyPressed();
    }

    @Override
    protected void onLeftTitleClick(View v) {
        OtaPrefs.INSTANCE.clearOtaState(otaBean.getSn());
        finish();
    }

    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        finish();
    }

    @Override
    protected void initExtraViews() {

    }

    @Override
    protected boolean showTitleBarDivider() {
        return false;
    }

    @Override
    protected void setEventListeners() {
        initListener();
    }
}
