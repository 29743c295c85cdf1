/*
 * Edits the user's first and last name. Both fields start from LoginStore, and the title-bar right
 * action is enabled only while both are non-empty. The right action calls submitRealName, which
 * encodes both values and sends them through UserApi. On success the values are stored in
 * LoginStore, AccountUpdateEvent(2) is posted and the screen finishes.
 */
package com.vallaren.cloud.modules.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.utils.StringCipherUtils;

import org.greenrobot.eventbus.EventBus;

import event.AccountUpdateEvent;

import api.ApiResult;

import toast.ToastUtils;

/**
 * 个人信息更新姓名页面
 */
public class UpdateRealNameActivity extends BaseActivityNew {

    private EditText realNameEdit;
    private ImageView realNameClearButton;
    private EditText lastNameEdit;
    private ImageView lastNameClearButton;

    /**
     * These hold the encoded values once submitRealName runs, and the success callback reads them.
     */
    private String realName;
    private String lastName;

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.E1_6_Header_01_24);
    }

    @Override
    protected void onTitleBarRightClick(TextView rightTitle) {
        submitRealName();
    }


    @Override
    protected void initViews() {
        initTitleBar();

        realNameEdit = findViewById(R.id.et_my_info_update_realname);
        realNameClearButton = findViewById(R.id.img_update_realname_cancel);
        lastNameEdit = findViewById(R.id.et_my_info_update_lastname);
        lastNameClearButton = findViewById(R.id.img_update_lastname_cancel);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        realNameEdit.setText(LoginStore.getInstance().getRealname());
        lastNameEdit.setText(LoginStore.getInstance().getLastname());
        // Sets the initial enabled state, since the watcher added later in bindListeners does not
        // fire for this setText.
        setTitleBarRightEnabled(realNameEdit.getText().length() > 0 && lastNameEdit.getText().length() > 0);
    }

    @Override
    protected void bindListeners() {
        // 姓名输入监听
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTitleBarRightEnabled(realNameEdit.getText().length() > 0 && lastNameEdit.getText().length() > 0);
            }
        };
        realNameEdit.addTextChangedListener(watcher);
        lastNameEdit.addTextChangedListener(watcher);

        // 清除按钮点击
        realNameClearButton.setOnClickListener(v -> clearRealName(v));
        lastNameClearButton.setOnClickListener(v -> clearLastName(v));
    }

    @Override
    protected int getLayoutResId() {
        initStatusBar();
        return R.layout.user_update_realname_activity;
    }

    @Override
    @NonNull
    protected String getRightTitle() {
        return getString(R.string.BT_25);
    }

    /**
     * 清除真实姓名
     */
    private void clearRealName(View v) {
        realNameEdit.setText("");
    }

    /**
     * 清除真实姓氏
     */
    private void clearLastName(View v) {
        lastNameEdit.setText("");
    }

    /**
     * 提交真实姓名和真实姓氏
     */
    private void submitRealName() {
        realName = realNameEdit.getText().toString();
        lastName = lastNameEdit.getText().toString();

        // This guard keeps empty values out of the request even though the disabled button
        // normally blocks the call.
        if (TextUtils.isEmpty(realName) ||TextUtils.isEmpty(lastName)) {
            return;
        }
        // The fields are overwritten with their encoded forms, and those same values are sent and
        // later stored.
        realName = StringCipherUtils.encode(realName);
        lastName = StringCipherUtils.encode(lastName);

        showLoadingDialog();
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int status) {
                // If the activity is finishing, the callback neither dismisses the dialog nor
                // shows a toast.
                if (isFinishing()) return;
                dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) return;
                // 更新本地用户信息
                LoginStore.getInstance().setRealname(realName);
                LoginStore.getInstance().setLastname(lastName);
                dismissLoading();
                // 发出个人信息更新成功事件
                EventBus.getDefault().post(new AccountUpdateEvent(2));
                // finish runs after the event is posted.
                finish();
            }
        };
        // Arguments go in the order country code, last name, first name.
        UserApi.updateRealNameWithLastName(LoginStore.getInstance().getCountryCode(), lastName, realName, callback);
    }
}
