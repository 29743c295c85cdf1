/*
 * initContent looks up the input and text views, bindListeners routes their clicks to onClick, and
 * unbindListeners detaches them again. The login button calls login, which checks the fields,
 * builds a password-grant LoginParam and requests a token behind a loading dialog. When the token
 * comes back, the page hands the LoginBean to LoginFlowHelper.afterLogin and finishes. A failure
 * instead shows the message as an error toast and leaves the page open.
 */
package com.vallaren.cloud.launch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.bean.user.LoginParam;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.modules.user.RegisterActivity;
import com.vallaren.cloud.modules.user.RetrievePasswordActivity;
import com.vallaren.cloud.utils.http.HttpCallback;

import api.ApiResult;
import app.codec.ByteHexEncoder;
import toast.ToastUtils;

/**
 * 登录页：手机号或邮箱加密码登录，也可去注册或找回密码。
 * LoginFlowHelper.showLoginIfNeeded 打开它；注册、重置密码成功后由那些页面关闭它。
 */
public class LoginActivity extends BaseActivityNew implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.BT_11);
    }

    /**
     * bindListeners and unbindListeners dereference these fields, so they must run only after this
     * method has filled them.
     */
    @Override
    protected void initContent() {
        accountInput = findViewById(R.id.edit_login_account);
        passwordInput = findViewById(R.id.edit_login_password);
        loginButton = findViewById(R.id.btn_login);
        registerText = findViewById(R.id.text_login_register);
        forgetPasswordText = findViewById(R.id.text_login_forget_password);
    }

    @Override
    protected void bindListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    /**
     * Clearing the listeners means the views no longer hold this activity as their click handler.
     */
    @Override
    protected void unbindListeners() {
        loginButton.setOnClickListener(null);
        registerText.setOnClickListener(null);
        forgetPasswordText.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Only the account is trimmed; the password is sent as typed, so leading or trailing
            // spaces in it count.
            login(accountInput.getText().toString().trim(), passwordInput.getText().toString());
        } else if (v == registerText) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v == forgetPasswordText) {
            startActivity(new Intent(this, RetrievePasswordActivity.class));
        }
    }

    /**
     * 以 password 授权方式请求 token；密码与注册时一样编码后发送
     */
    private void login(String account, String password) {
        // Empty input ends the attempt silently, with no request, no loading dialog and no
        // message. An account of only spaces is already empty after the trim in onClick.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        LoginParam param = new LoginParam();
        param.grantType = "password";
        param.account = account;
        // The request carries only the encoded form of the password, never the text from the
        // field.
        param.password = ByteHexEncoder.encode(password);
        showLoadingDialog();
        UserApi.requestToken(param, new HttpCallback<LoginBean>() {
            @Override
            public void onResult(@NonNull ApiResult<LoginBean> result) {
                // The response can arrive after the page has started finishing; returning then
                // skips the dialog and UI work on a closing activity.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                LoginBean loginBean = result.getData();
                // A response without data counts as a failure. It goes through onError with a
                // generic message and the response status, so the user sees an error toast just as
                // for a failed request.
                if (loginBean == null) {
                    onError(getString(R.string.E1_2_Text_03), result.getStatus());
                    return;
                }
                // afterLogin gets the application context, which outlives this activity; the
                // activity finishes on the next line.
                LoginFlowHelper.afterLogin(getApplicationContext(), loginBean);
                finish();
            }

            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showErrorToast(msg);
            }
        });
    }
}
