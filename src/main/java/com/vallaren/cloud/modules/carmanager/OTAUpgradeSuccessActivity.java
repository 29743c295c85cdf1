/*
 * Shows the success page with the current version, the new version and the formatted description
 * from the OTABean passed in. The back key, the close icon and the right-title callback all route
 * to finishPage. Destroying the page posts UpgradeEvent(0), while the upgrade page posts 1 on its
 * own exit.
 */
package com.vallaren.cloud.modules.carmanager;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.utils.ContentTextUtils;

import org.greenrobot.eventbus.EventBus;

import event.UpgradeEvent;

/**
 * @des OTA升级成功页
 */
public class OTAUpgradeSuccessActivity extends BaseActivityNew {

    public static final String TYPE = "type_ota_upgrade_success_activity";
    private static final String TAG = "OTAUpgradeSuccessActivity";

    private TextView currentVersionText;
    private TextView newVersionText;
    private TextView abstractText;
    private OTABean otaBean;


    @Override
    protected void initView() {
        setupStatusBar();

        currentVersionText = (TextView) findViewById(R.id.tv_current_version);
        newVersionText = (TextView) findViewById(R.id.tv_new_version);
        abstractText = (TextView) findViewById(R.id.tv_abstract);
        setLeftIcon(R.mipmap.icon_close_white);
        // initData runs after the text views are bound, since it writes into them.
        initData();
    }


    private void initData() {
        if (null != this.getIntent()) {
            otaBean = this.getIntent().getParcelableExtra("data");
        }

        // Without a bean the text views keep their layout contents.
        if (null != otaBean) {
            currentVersionText.setText(otaBean.getNowVersion());
            newVersionText.setText(otaBean.getVersion());
            // Lets a long description scroll inside the TextView.
            abstractText.setMovementMethod(ScrollingMovementMethod.getInstance());
            abstractText.setText(ContentTextUtils.INSTANCE.formatContent(otaBean.getOtaDescribe()));
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_upgrade_success;
    }


    @NonNull
    @Override
    protected String getPageTitle() {
        return getString(R.string.E2_22_Header_01_24);
    }

    @Override
    protected void initBeforeView(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected boolean hasRightTitle() {
        return false;
    }

    @Override
    protected void onRightTitleClick(TextView rightTextview) {
        finishPage();
    }

    @Override
    protected void onLeftClick(View v) {
        finishPage();
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whichever way the page was closed.
        EventBus.getDefault().post(new UpgradeEvent(0));
    }
}
