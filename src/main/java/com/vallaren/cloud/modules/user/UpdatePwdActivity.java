/*
 * Runs the password-change screen. The user picks phone or email, asks for a verification code and
 * goes on to the code-entry page. initViews loads phone, email and country code from LoginStore
 * and picks the starting mode. A code-button click flows from requestVerifyCode to
 * getBehaviorRiskToken, onRiskTokenReceived and sendVerifyCode. A successful reply shows a confirm
 * dialog, which opens VerifyCodeActivity with the returned token. A status 1401 error starts
 * behavior verification instead, and its success clicks the code button again. AccountUpdateEvent
 * refreshes the shown account while the screen is registered on EventBus, from initViews until
 * onDestroy.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.common.verification.BehaviorVerificationActivity;
import com.vallaren.cloud.dialog.OneButtonDialog;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ContactMasker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppEnvironment;

import app.country.CountryCodes;

import event.AccountUpdateEvent;

import api.ApiResult;

import toast.ToastUtils;

/**
 * 更新修改密码页面
 */
public class UpdatePwdActivity extends BehaviorVerificationActivity implements View.OnClickListener {

    private static final String TAG = "UpdatePwdActivity";
    /**
     * switchText toggles between phone and email mode, and updateAccountText opens the page that
     * changes the current phone or email.
     */
    private TextView infoText, currentAccountText, switchText, updateAccountText, resetTypeTipsText;
    private Button codeButton;

    /**
     * 是否手机号修改密码
     */
    private boolean updateByPhone;
    /**
     * Cached from LoginStore in initViews and reloaded by onAccountUpdateSuccess; countryCode
     * stays null when there is no phone.
     */
    private String phone, countryCode, email;

    /**
     * Sets every mode-dependent label from updateByPhone. It must run again after each mode toggle
     * so the text matches what requestVerifyCode will send.
     */
    private void refreshViews() {
        if (updateByPhone) {
            infoText.setText(getString(R.string.E5_10_Title_01));
            resetTypeTipsText.setText(R.string.A2_6_Text_03);
            switchText.setText(getString(R.string.E5_10_Title_02));
            updateAccountText.setText(R.string.E1_21_Header_01_24);
            currentAccountText.setText(ContactMasker.INSTANCE.maskPhone(phone, countryCode));
        } else {
            infoText.setText(getString(R.string.E5_16_Title_01));
            resetTypeTipsText.setText(R.string.A2_15_Text_02);
            switchText.setText(getString(R.string.E5_16_Title_02));
            updateAccountText.setText(R.string.E1_28_Header_01_24);
            currentAccountText.setText(ContactMasker.INSTANCE.maskEmail(email));
        }
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.E5_1_Title_04_24);
    }

    @Override
    protected int getLayoutResId() {
        // initStatusBar runs as a side effect of the base class asking for the layout.
        initStatusBar();
        return R.layout.user_upate_pwd_activity;
    }

    @Override
    protected void initViews() {
        initTitleBar();

        infoText = findViewById(R.id.text_update_pwd_info);
        currentAccountText = findViewById(R.id.currentAccount);
        resetTypeTipsText = findViewById(R.id.resetTypeTips);
        switchText = findViewById(R.id.text_update_pwd_switch);
        updateAccountText = findViewById(R.id.updateAccount);
        codeButton = findViewById(R.id.btn_update_pwd_code);
        // Registered here and unregistered in onDestroy, so onAccountUpdateSuccess receives events
        // for this screen's whole life.
        EventBus.getDefault().register(this);

        LoginStore store = LoginStore.getInstance();
        phone = store.getMobile();
        email = store.getEmail();
        // The assignment sits inside the condition. When phone is empty, short-circuiting skips it
        // and countryCode stays null. When the stored code is empty, the device-derived phone code
        // is used instead.
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(countryCode = store.getCountryCode())) {
            countryCode = CountryCodes.getPhoneCode(this);
        }
        // Overseas builds prefer email: phone mode only when no email is stored. Other builds
        // prefer phone whenever one exists. For example, with both set, overseas uses email and
        // domestic uses phone.
        if (AppEnvironment.IS_OVERSEAS) {
            updateByPhone = TextUtils.isEmpty(email);
        } else {
            updateByPhone = !TextUtils.isEmpty(phone);
        }
        refreshViews();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        switchText.setOnClickListener(this);
        updateAccountText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        // Clearing the three listeners matches bindListeners one for one.
        switchText.setOnClickListener(null);
        updateAccountText.setOnClickListener(null);
        codeButton.setOnClickListener(null);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(UserCodeParam param) {
        UserApi.requestVerifyCode(param, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int status) {
                // Callbacks can arrive after the screen starts finishing. Returning early avoids
                // touching dialogs on a closing activity.
                if (isFinishing()) return;
                dismissLoading();
                // For status 1401 the error text is passed on as the verification id for behavior
                // verification rather than shown as a toast.
                if (status == 1401) {
                    startVerifyWithId(msg);
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) return;
                dismissLoading();
                // The returned data is a temporary token that the confirm dialog passes on to
                // VerifyCodeActivity.
                String token = result.getData();
                showConfirmMessageDialog(token);
            }
        });
    }

    /**
     * 跳转到更新手机号码/邮箱地址页面
     *
     * @param updatePhone true 为更新手机号码，false为更新邮箱地址
     */
    private void goUpdateAccount(boolean updatePhone, boolean widthExtra) {
        NiuLog.debug(TAG, "goUpdateAccount, updatePhone = " + updatePhone + " ,widthExtra = " + widthExtra);
        Intent intent = new Intent(getApplicationContext(), UpdateAccountActivity.class);
        // updatePhone picks both the "from" tag and which extra is filled. When widthExtra is
        // false, no current value is sent, as when the user is adding a missing phone or email.
        intent.putExtra("from", updatePhone ? "person_phone_register" : "person_email_register");
        intent.putExtra("skipVisibleCurrentAccount", true);
        if (updatePhone) {
            if (widthExtra) {
                intent.putExtra("_phone", phone);
            }
        } else {
            if (widthExtra) {
                intent.putExtra("_email", email);
            }
        }
        startActivity(intent);
    }

    /**
     * 跳转到验证码页面
     */
    private void showVerifyCodePage(String temporaryToken) {
        // Sends the mode, the matching contact fields and the temporary token from
        // sendVerifyCode's result.
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("from_activity", "from_activity_password_change");
        if (updateByPhone) {
            intent.putExtra("_mode", "_phone");
            intent.putExtra("phone_number", phone);
            intent.putExtra("country_code", countryCode);
        } else {
            intent.putExtra("_mode", "_email");
            intent.putExtra("email_address", email);
        }
        intent.putExtra("token", temporaryToken);
        startActivity(intent);
    }

    private void startVerifyWithId(String tempVerificationId) {
        // Verifies against whichever contact the current mode uses.
        startVerify(updateByPhone ? phone : email, tempVerificationId);
    }

    private void requestVerifyCode() {
        // The loading dialog stays up until a sendVerifyCode callback dismisses it.
        showLoadingDialog();

        NiuLog.debug(TAG, "getVerifyCode, updateByPhone = " + updateByPhone);
        NiuLog.debug(TAG, "getVerifyCode, phone = " + phone + " , email = " + email);

        final UserCodeParam param = new UserCodeParam();
        // Only the fields of the active mode are set on the request.
        if (!updateByPhone) {
            param.logonMode = "mail";
            param.email = email;
        } else {
            param.logonMode = "mobile";
            param.mobile = phone;
            param.countryCode = countryCode;
        }
        param.type = "update_password";
        // The request is sent only after the behavior risk token is delivered to the callback, so
        // the param is completed inside onRiskTokenReceived.
        getBehaviorRiskToken(riskToken -> onRiskTokenReceived(param, riskToken));
    }

    /**
     * 后续流程
     */
    private void onRiskTokenReceived(UserCodeParam param, String riskToken) {
        param.riskToken = riskToken;
        sendVerifyCode(param);
    }

    private void showConfirmMessageDialog(final String token) {
        // The message joins the mode's prompt string and the masked contact with a newline.
        String message = updateByPhone ? (getString(R.string.A2_20_Text_01) + "\n" + ContactMasker.INSTANCE.maskPhone(phone, countryCode)) : (getString(R.string.A2_18_Text_01) + "\n" + ContactMasker.INSTANCE.maskEmail(email));
        OneButtonMsgDialog messageDialog = new OneButtonMsgDialog(this);
        messageDialog.setTitleVisibility(View.GONE);
        // The dialog cannot be dismissed by back or an outside touch, so confirming is the only
        // way out of it.
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setMessage(message);
        messageDialog.setConfirmCallback(new OneButtonDialog.ButtonClickCallback() {

            @Override
            public void onButtonClick(View btn) {
                showVerifyCodePage(token);
            }
        });
        messageDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdateSuccess(AccountUpdateEvent event) {
        NiuLog.debug(TAG, "onAccountUpdateSuccess");
        // Only event types 4 and 8 reload the contact data. Other types are ignored.
        if (event.type == 4 || event.type == 8) {
            LoginStore store = LoginStore.getInstance();
            phone = store.getMobile();
            email = store.getEmail();
            String code = store.getCountryCode();
            // A stored empty country code keeps the existing value rather than clearing it.
            if (!TextUtils.isEmpty(code)) {
                countryCode = code;
            }
            // Only the masked account line changes here; the mode and its other labels stay as
            // they were.
            if (updateByPhone) {
                currentAccountText.setText(ContactMasker.INSTANCE.maskPhone(phone, countryCode));
            } else {
                currentAccountText.setText(ContactMasker.INSTANCE.maskEmail(email));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // On tablets every click here is ignored.
        if (!CommonUtils.isTablet()) {
            if (v.getId() == R.id.text_update_pwd_switch) {
                // This checks whether the target mode's contact is missing. Switching to phone
                // with no phone, or to email with no email, opens a dialog instead of toggling.
                // Its right button opens the add page for that contact without a prefilled value.
                if (!updateByPhone ? TextUtils.isEmpty(phone) : TextUtils.isEmpty(email)) {
                    TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this) {
                        @Override
                        protected void onRightClick(View rightBtn) {
                            goUpdateAccount(!updateByPhone, false);
                        }
                    };
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setMessageText(updateByPhone ? R.string.E5_11_Text_01 : R.string.E5_17_Text_01);
                    dialog.setLeftText(R.string.BT_02);
                    dialog.setRightText(R.string.BT_01);
                    dialog.show();
                } else {
                    // Both contacts exist, so the mode simply flips and the labels are redrawn.
                    updateByPhone = !updateByPhone;
                    refreshViews();
                }
            } else if (v.getId() == R.id.updateAccount) {
                goUpdateAccount(updateByPhone, true);
            } else if (v.getId() == R.id.btn_update_pwd_code) {
                // A verification code is requested only when CommonUtils.isValidTimestamp(500)
                // returns false.
                if (!CommonUtils.isValidTimestamp(500)) {
                    requestVerifyCode();
                }
            }
        }
    }

    @Override
    public void onBehaviorVerificationSuccess() {
        if (isFinishing()) return;
        // Re-enters onClick for the code button, so the same tablet and timestamp checks apply
        // before the code request is retried.
        codeButton.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
}
