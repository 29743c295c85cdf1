/*
 * Confirmation screen shown after a binding request has been sent. The "other" button closes the
 * request-send screen and this one. The "teach" button also ends the bind flow and stops
 * SmartServiceManager before finishing. For NCT products the teach button is hidden and the other
 * button's bottom margin is reset. The cancel icon and the back key both end the flow and close
 * the manual SN input and request-send screens. Click listeners are attached in bindListeners and
 * cleared in unbindListeners, so the buttons respond only between those two calls.
 */
package com.vallaren.cloud.modules.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.AppActivityTracker;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.config.BleConfig;
import com.vallaren.cloud.utils.ActivityNavigator;
import com.vallaren.cloud.utils.SmartServiceManager;
import com.vallaren.utils.DensityUtils;

/**
 * 绑定申请发送成功界面
 */
public class BindingRequestSendSuccessActivity extends BaseActivityNew implements View.OnClickListener {
    private TextView otherButton;
    private TextView teachButton;

    @Override
    @NonNull
    protected String getHeaderTitle() {
        return getString(R.string.A4_9_Header_01_32);
    }

    protected void onPreInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_request_send_success;
    }

    @Override
    protected void initViews() {
        otherButton = (TextView) findViewById(R.id.btn_application_success_other);
        teachButton = (TextView) findViewById(R.id.btn_application_success_teach);

        setRightIcon(R.mipmap.binding_app_cancel);
        // Calling equalsIgnoreCase on the literal makes a missing "CarProductType" extra compare
        // as false, not throw. The global flag alone is enough to switch to the NCT layout.
        if (BleConfig.nctEnabled || "nct".equalsIgnoreCase(getIntent().getStringExtra("CarProductType"))) {
            adjustLayoutForNct();
        }
    }

    /**
     * 调整nct产品的界面
     */
    private void adjustLayoutForNct() {
        teachButton.setVisibility(View.GONE);
        // The cast requires otherButton's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherButton.getLayoutParams();
        // 15 dp goes through DensityUtils.dpToPx, so the margin follows screen density. It takes
        // up the space the hidden teach button leaves.
        params.bottomMargin = DensityUtils.dpToPx(this, 15f);
        otherButton.setLayoutParams(params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        otherButton.setOnClickListener(this);
        teachButton.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        // The superclass cleanup runs first. Setting null listeners then drops the buttons'
        // references to this activity.
        super.unbindListeners();
        otherButton.setOnClickListener(null);
        teachButton.setOnClickListener(null);
    }

    @Override
    protected void onRightIconClick(View v) {
        ActivityNavigator.finishBindFlow();
        AppActivityTracker.instance.closeActivity(ManualInputSnBindCarActivity.class);
        AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_application_success_other) {
            onOtherClicked();
        } else if (v.getId() == R.id.btn_application_success_teach) {
            onTeachClicked();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same closing steps as the cancel icon, then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.finishBindFlow();
            AppActivityTracker.instance.closeActivity(ManualInputSnBindCarActivity.class);
            AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击“其他”按钮
     */
    private void onOtherClicked() {
        // Does not call finishBindFlow, so the rest of the bind flow, including the manual SN
        // input screen, stays open.
        AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
        finish();
    }

    /**
     * 点击“教程”按钮
     */
    private void onTeachClicked() {
        ActivityNavigator.finishBindFlow();
        AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
        // The application context is used so the call does not depend on this finishing activity.
        SmartServiceManager.getInstance().stop(getApplicationContext());
        finish();
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

}
