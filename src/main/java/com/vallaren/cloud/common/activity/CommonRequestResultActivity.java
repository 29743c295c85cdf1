/*
 * Shows the outcome of a request as a title, a description, an icon and one button, filled from
 * intent extras that the two start methods write. initView binds the views and applies the status
 * bar style and dark-theme colors. initData then copies the extras into those views and records
 * two flags. Both the button and the system back press go through back(). back() uses those flags
 * to decide whether to run the bind-success navigation, close the two binding screens and open the
 * main screen before finishing.
 */
package com.vallaren.cloud.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.modules.bind.BindingRequestSendActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.StatusBarHelper;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.utils.ActivityStack;

import config.ThemeManager;

/**
 *  解绑，锁车，开过，等操作成功，请求失败页面
 */
public class CommonRequestResultActivity extends BaseActivityNew {

    protected ViewGroup rootView;
    protected TextView titleView;
    protected TextView descView;
    protected AppCompatImageView iconView;
    protected TextView backButton;

    /**
     * Set only in initData: false when the flag extra is 1, true when it is 0, and left at its
     * initial true for any other flag value.
     */
    private boolean isSuccess = true;   // 是否是正常状态流程
    /**
     * When true, back() opens the main screen before finishing this one.
     */
    private boolean backMain = false;

    /**
     * Shared by the button and the back press, so both exits perform the same cleanup; finish() is
     * called after the optional navigation steps.
     */
    private void back() {
        if (!isSuccess) {
            AppNavigator.onBindSuccess();
            ActivityStack.INSTANCE.finishClass(ManualInputSnBindCarActivity.class);
            ActivityStack.INSTANCE.finishClass(BindingRequestSendActivity.class);
        }
        if (backMain) {
            AppNavigator.toMainActivity(this);
        }
        finish();
    }

    private void onBackClicked(View view) {
        back();
    }

    /**
     * In light mode nothing is changed here, so the layout's own colors stay.
     */
    private void applyNightTheme() {
        if (ThemeManager.Companion.getInstance().isDark()) {
            rootView.setBackgroundColor(CommonUtils.getColor(this, R.color.color_222222));
            int textColor = CommonUtils.getColor(this, R.color.white);
            titleView.setTextColor(textColor);
            backButton.setTextColor(textColor);
            backButton.setBackgroundResource(R.drawable.rect_303133_r5);
        }
    }

    /**
     * The extra keys here must match the ones read in initData. Without the backMain extra, it is read
     * as false.
     */
    public static void start(Context context, String title, String content, int state, String btnStr) {
        Intent intent = AppNavigator.createIntent(context, CommonRequestResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", content);
        intent.putExtra("flag", state);
        intent.putExtra("_mode", btnStr);
        context.startActivity(intent);
    }

    /**
     * Same as the other start, plus the backMain extra that makes back() open the main screen.
     */
    public static void start(Context context, String title, String content, int state, String btnStr, boolean backMain) {
        Intent intent = AppNavigator.createIntent(context, CommonRequestResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", content);
        intent.putExtra("flag", state);
        intent.putExtra("_mode", btnStr);
        intent.putExtra("backMain", backMain);
        context.startActivity(intent);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_request_result_activity;
    }

    /**
     * Routes the system back press through back(), so it gets the same cleanup and navigation as
     * the button.
     */
    @Override
    protected boolean handleBackPressed() {
        back();
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The view fields must already be bound by initView, because each non-empty extra is
        // written straight into them.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("data");
        // A missing flag extra reads as 0, which selects the failure icon.
        int iconState = intent.getIntExtra("flag", 0);
        String button = intent.getStringExtra("_mode");
        backMain = intent.getBooleanExtra("backMain", false);
        // TextUtils.isEmpty is true for null or empty text, so a missing or empty extra keeps the
        // layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }

        if (!TextUtils.isEmpty(button)) {
            backButton.setText(button);
        }

        // Example: flag 1 shows the success icon and sets isSuccess to false, so back() takes the
        // bind-success path. Flag 0 shows the fail icon. Any other value is passed directly as a
        // drawable resource id, and isSuccess stays true.
        if (iconState == 1) {
            iconView.setImageResource(R.drawable.ic_option_success);
            isSuccess = false;
        } else if (iconState == 0) {
            iconView.setImageResource(R.drawable.ic_option_fail);
            isSuccess = true;
        } else {
            //可传递icon图标
            iconView.setImageResource(iconState);
        }
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.parent_root);
        titleView = findViewById(R.id.layout_fail_subtitle);
        descView = findViewById(R.id.layout_fail_desc);
        iconView = findViewById(R.id.layout_fail_icon);
        backButton = findViewById(R.id.layout_fail_back_btn);
        StatusBarView mStatusBar = (StatusBarView) findViewById(R.id.statusBar);
        StatusBarHelper.INSTANCE.applyStatusBarStyle(this, mStatusBar);
        // Called after every findViewById above, because applyNightTheme writes to rootView,
        // titleView and backButton.
        applyNightTheme();
    }
}
