/*
 * Screen shown when a binding request could not be sent. The single button only closes this
 * screen. The right cancel icon ends the whole bind flow and closes the manual SN input and
 * request-send screens. The back key closes only the request-send screen along with this one.
 */
package com.vallaren.cloud.modules.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.AppActivityTracker;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.utils.ActivityNavigator;

public class BindingRequestSendFailedActivity extends BaseActivityNew implements View.OnClickListener {
    private Button failedButton;

    @Override
    @NonNull
    protected String getHeaderTitle() {
        return getString(R.string.A4_10_Header_01_32);
    }

    protected void onPreInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_request_send_failed;
    }

    @Override
    protected void initViews() {
        failedButton = (Button) findViewById(R.id.btn_binding_application_failed);
        failedButton.setOnClickListener(this);

        // Taps on this icon arrive in onRightIconClick below.
        setRightIcon(R.mipmap.binding_app_cancel);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void onRightIconClick(View v) {
        // The bind flow is ended first, then both earlier bind screens are closed through the
        // tracker, and this screen closes last.
        ActivityNavigator.finishBindFlow();
        AppActivityTracker.instance.closeActivity(ManualInputSnBindCarActivity.class);
        AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_binding_application_failed) {
            // Leaves every other screen open, unlike the cancel icon.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the request-send screen but not ManualInputSnBindCarActivity. The key event
        // still goes on to the superclass after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppActivityTracker.instance.closeActivity(BindingRequestSendActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

}
