/*
 * Shows the current and new firmware versions and the release notes for an available OTA update,
 * and lets the user start the upgrade. The OTABean comes from the "data" extra, or it is fetched
 * with the "sn" extra through loadOtaInfo. The upgrade button opens OTAUpgradeActivity for a
 * result. This screen closes when that activity returns result 200, or when an UpgradeEvent with
 * status 0 arrives on the main thread. The EventBus registration made in initViews is undone in
 * onDestroy.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import toast.ToastUtils;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.utils.ContentTextUtils;
import com.vallaren.cloud.utils.http.HttpCallback;

import http.HttpResult;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UpgradeEvent;

/**
 * OTA亮面，提示有新版本更新
 */
public class OTAUpdateAvailableActivity extends BaseActivityNew {

    private TextView currentVersionView;
    private TextView newVersionView;
    private Button upgradeButton;
    private TextView abstractView;
    private OTABean otaBean;
    /**
     * This is set only on the fetch path. When the bean comes from the extra, it stays null.
     */
    private String sn;
    /**
     * This is the request code for OTAUpgradeActivity. onActivityResult compares against the
     * literal 101, which must stay equal to it.
     */
    private final int requestCode = 101;

    @Override
    protected void onPrepare() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_update_available;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.N_67_C_20);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 from the upgrade screen closes this one. Any other result, such as
        // backing out, leaves it open.
        if(requestCode ==101 && resultCode == 200){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initViews, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeEvent event) {
        // Only status 0 closes the screen, and other statuses are ignored.
        if(event.status == 0){
            finish();
        }
    }
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        initBaseViews();
        currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        newVersionView = (TextView) findViewById(R.id.tv_new_version);
        upgradeButton = (Button) findViewById(R.id.bt_ota_upgrade_readme);
        abstractView = (TextView) findViewById(R.id.tv_abstract);

    }

    private void initData() {
        otaBean = getIntent().getParcelableExtra("data");
        if (otaBean != null) {
            showOtaBean(otaBean);
        }else {
            sn = getIntent().getStringExtra("sn");
            loadOtaInfo();
        }

        // The listener is set on both paths. While the fetch is pending, or after it fails,
        // otaBean is null and taps do nothing.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otaBean!=null) {
                    Intent intent = new Intent(getApplicationContext(), OTAUpgradeActivity.class);
                    intent.putExtra("data", otaBean);
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
     * 获取OTA信息
     */
    private void loadOtaInfo() {
        showLoadingDialog();
        CarManager.requestOtaInfo(new HttpCallback<OTABean>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if(isFinishing()) return;
                dismissLoading();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<OTABean> result) {
                if(isFinishing()) return;
                dismissLoading();
                otaBean = result.getData();
                if(otaBean == null){
                    ToastUtils.showToast(R.string.E1_2_Text_03);
                    return;
                }

                // The bean that is later passed to OTAUpgradeActivity carries the serial number
                // used for this request.
                otaBean.setSn(sn);
                // Missing versions are displayed as "-" on this path only. A bean from the extra
                // is shown as it was received.
                if(TextUtils.isEmpty(otaBean.getNowVersion())){
                    otaBean.setNowVersion("-");
                }
                if(TextUtils.isEmpty(otaBean.getVersion())){
                    otaBean.setVersion("-");
                }
                showOtaBean(otaBean);
            }
        }, sn);
    }


    /**
     * 显示OTA信息
     */
    private void showOtaBean(OTABean mOTABean){
        currentVersionView.setText(mOTABean.getNowVersion());
        newVersionView.setText(mOTABean.getVersion());
        // The scrolling movement method lets long release notes scroll inside the TextView.
        abstractView.setMovementMethod(ScrollingMovementMethod.getInstance());
        abstractView.setText(ContentTextUtils.INSTANCE.formatContent(mOTABean.getOtaDescribe()));
    }

    @Override
    protected void onBindListeners() {

    }
}
