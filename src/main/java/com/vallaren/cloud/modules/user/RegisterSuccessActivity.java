/*
 * Shows a registration success screen where the right title action closes the screen and a button
 * opens InputUserMoreInfoActivity. initViews hides the left title icon, shows the right one and
 * attaches the click listener.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;

public class RegisterSuccessActivity extends BaseActivityNew implements View.OnClickListener {
    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        applyImmersiveStyle();
        return R.layout.register_success_activity;
    }

    @NonNull
    @Override
    protected String getRightTitle() {
        return getResources().getString(R.string.BT_04);
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.BT_12);
    }

    @Override
    public void onClick(View v) {
        // Only the more-info button is handled; starting from the application context opens the
        // next screen without finishing this one.
        if(v.getId()==R.id.goInputMoreInfoBtn){
            Intent intent=new Intent(getApplicationContext(),InputUserMoreInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        TextView descTv = findViewById(R.id.descTv);
        setTitleBarLeftIconVisibility(View.INVISIBLE);
        setTitleBarRightVisibility(View.VISIBLE);
        findViewById(R.id.goInputMoreInfoBtn).setOnClickListener(this);
    }
}
