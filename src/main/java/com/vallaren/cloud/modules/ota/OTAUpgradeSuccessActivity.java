/*
 * Shows the result after a successful upgrade: the old and new version, plus the upgrade
 * description rendered from HTML in a scrollable view. Back and both title actions go through
 * closePage, which only finishes the page. onDestroy posts an UpgradeEvent with 0, where the
 * upgrade page posts 1.
 */
package com.vallaren.cloud.modules.ota;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.utils.TextStyleUtils;

import org.greenrobot.eventbus.EventBus;

import event.UpgradeEvent;

/**
 * 显示简介和更新日志详情
 */
public class OTAUpgradeSuccessActivity extends BaseActivityNew {

    public static final String TYPE = "type_ota_upgrade_success_activity";

    private static final String TAG = OTAUpgradeSuccessActivity.class.getSimpleName();


    private TextView currentVersionView;
    private TextView newVersionView;
    private TextView abstractView;

    private OTABean otaBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_upgrade_success;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        currentVersionView = findViewById(R.id.tv_current_version);
        newVersionView = findViewById(R.id.tv_new_version);
        abstractView = findViewById(R.id.tv_abstract);
        setTitleBarIcon(R.mipmap.icon_close_white);
    }


    /**
     * Without a bean from the intent, the version and description views keep their layout
     * defaults.
     */
    protected void initData() {
        if (getIntent() != null) {
            otaBean = getIntent().getParcelableExtra("data");
        }

        if (otaBean != null) {
            currentVersionView.setText(otaBean.getNowVersion());
            newVersionView.setText(otaBean.getVersion());
            abstractView.setMovementMethod(ScrollingMovementMethod.getInstance());
            abstractView.setText(TextStyleUtils.INSTANCE.fromHtml2(otaBean.getOtaDescribe()));
        }
    }


    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.E2_22_Header_01_24);
    }


    /**
     * Returns true so the press counts as handled once closePage has finished the page.
     */
    @Override
    protected boolean onBackKeyPressed() {
        closePage();
        return true;
    }


    @Override
    protected void onLeftTitleClick(View v) {
        closePage();
    }

    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        closePage();
    }

    @Override
    protected boolean showTitleBarDivider() {
        return false;
    }

    /**
     * The event is posted on every destroy, whichever exit was used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new UpgradeEvent(0));
    }

    protected void closePage() {

        finish();

    }
}
