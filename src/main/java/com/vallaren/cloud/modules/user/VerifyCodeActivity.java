/*
 * Drives a one-time-code screen used for sign-up, password reset or change, and binding a phone or
 * email to the account. The caller supplies the contact, the mode and the entry point as intent
 * extras. A handler counts down on the resend button, and a resend is only allowed once the count
 * reaches zero. A resend can detour through behaviour verification, which replays the button click
 * when it passes. A six-digit entry is submitted to the server. On success, a delayed message
 * either opens the next screen with the returned security code or updates the stored account and
 * closes the screen.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.common.verification.BehaviorVerificationActivity;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.JsonParser2;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.view.PasswordInputEditText;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtils;

import config.ThemeManager;

import event.AccountUpdateEvent;

import toast.ToastUtils;

import api.ApiResult;

import app.shape.ShapeDrawableFactory;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends BehaviorVerificationActivity implements PasswordInputEditText.PasswordInputListener, View.OnClickListener {

    // 手机号码
    public static final String PhoneNumber = "phone_number";
    // 绑定的手机号
    public static final String ProPhoneNumber = "prophone_number";
    // 国家区号
    public static final String CountryCode = "country_code";
    // 邮箱地址
    public static final String EmailAddress = "email_address";
    // 验证码
    public static final String VerifyCode = "verify_code";
    // 绑定的邮箱
    public static final String ProEmailAddress = "proemail_address";
    // onCreate() intent 扩展参数 从编辑帐号页面进来的
    public static final String From_Personal_Info_Phone = "person_phone_register";
    // onCreate() intent 扩展参数 从编辑帐号页面进来的
    public static final String From_Personal_Info_Email = "person_email_register";
    // onCreate() intent 扩展参数 其他入口参数
    public static final String FromActivity = "from_activity";
    // onCreate() intent 扩展参数 从注册页面参数
    public static final String FromActivity_Register = "from_activity_register";
    // onCreate() intent 扩展参数 重新设置密码界面
    public static final String FromActivity_Password = "from_activity_password";
    // onCreate() intent 扩展参数 修改密码界面
    public static final String FromActivity_Password_Change = "from_activity_password_change";

    // 倒计时每秒刷新
    private final static int MSG_COUNTDOWN = 100;
    // 60s后完成
    private final static int MSG_COUNTDOWN_FINISH = 200;
    // 错误
    private final static int MSG_ERROR = 300;
    // 验证成功
    private final static int MSG_VERIFIED = 400;

    private PasswordInputEditText codeInput;
    private Button sendButton;

    /**
     * Seconds left before a resend is allowed; the send button only acts at zero, and the value is
     * set to 61 rather than 60 because each tick decrements before displaying.
     */
    private int countdown = 60;
    private String countryCode;
    private String phone = "";
    private String email;
    private String fromActivity;
    private String lastInputCode;
    /**
     * Set on every submit but not read anywhere in this class.
     */
    private String lastVerifyCode;
    /**
     * Taken from the "security_code" field of a successful submit response and forwarded to the
     * next screen.
     */
    private String securityCode;
    /**
     * Comes in through the intent and is replaced by the data of a successful resend; it is
     * cleared when a resend fails and is forwarded only on the password paths.
     */
    private String token;
    /**
     * _email
     * _phone
     */
    private String mode;

    /**
     * Previously bound phone and email; empty values mean the account had none, which decides
     * between the add and change events and tracking calls.
     */
    private String proPhone;
    private String proEmail;

    /**
     * Read once when the activity is constructed, so a theme switch while the screen is open is
     * not reflected.
     */
    private boolean darkMode = ThemeManager.Companion.getInstance().isDarkMode();

    // 获得验证码类型
    private String getVerifyAction() {

        // Maps the entry point to the action string the server expects; an entry point matching no
        // case yields an empty string.
        switch (fromActivity) {
            case FromActivity_Register: {
                return "signup";
            }
            case FromActivity_Password: {
                return "reset_password";
            }
            case FromActivity_Password_Change: {
                return "update_password";
            }
            case From_Personal_Info_Phone: {
                return "update_mobile";
            }
            case From_Personal_Info_Email: {
                return "update_email";
            }
        }
        return "";
    }

    // 发送验证码 行为验证
    private void requestVerifyCode() {

        showLoadingDialog();

        // Runs before the request so the input view is in its expected state during the network
        // round trip.
        CommonUtils.isViewShown(codeInput);

        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Code 1401 asks for behaviour verification: the error message is passed on as the
                // risk token id, and the countdown stays at zero so the replayed click is
                // accepted.
                if (code == 1401) {
                    startVerifyFlow(errorMsg);
                    return;
                }

                // Clears the old token so a failed resend cannot forward a stale one.
                token = null;

                codeInput.setVerifyCodeError(true);

                ToastUtils.showMessage(errorMsg);

                // Re-applies the red error state shortly after the toast, through the same handler
                // path used for wrong codes.
                getHandler().sendEmptyMessageDelayed(MSG_ERROR, 100);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // 61 makes the first tick show "60s", and a non-zero count locks the button
                // against double sends.
                countdown = 61;

                token = result.getData();

                getHandler().sendEmptyMessage(MSG_COUNTDOWN);
            }
        };

        final UserCodeParam param = new UserCodeParam();
        if ("_email".equals(mode)) {

            // 邮箱验证
            param.logonMode = "mail";
            param.email = email;
            param.type = getVerifyAction();
            // The request is only sent from inside the risk-token callback, so param is complete
            // before it leaves; the phone branch does the same.
            getBehaviorRiskToken(riskToken -> {
                param.riskToken = riskToken;
                UserApi.requestVerifyCode(param, callback);
            });

        } else if ("_phone".equals(mode)) {

            // 手机验证
            param.logonMode = "mobile";
            // Strips the plus from the dialling code; readIntentExtras already removes it, so this
            // only matters if the field was set some other way.
            param.countryCode = countryCode.replace("+", "");
            param.mobile = phone;
            param.type = getVerifyAction();
            getBehaviorRiskToken(riskToken -> {
                param.riskToken = riskToken;
                UserApi.requestVerifyCode(param, callback);
            });

        }
    }

    private void focusCodeInput() {

        codeInput.requestFocus();
        // Runs 100 ms after layout, posted from initViews, so the view exists and can take focus.
        CommonUtils.isFocusableView(codeInput);
    }

    // 提交验证码验证
    private void submitVerifyCode(String code) {

        CommonUtils.isViewShown(codeInput);

        showLoadingDialog();

        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int code) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();

                codeInput.setVerifyCodeError(true);

                ToastUtils.showMessage(errorMsg);

                // Drops any pending error tick so repeated failures leave just one queued refresh.
                getHandler().removeMessages(MSG_ERROR);
                getHandler().sendEmptyMessageDelayed(MSG_ERROR, 100);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }

                // With no data the security code keeps its previous value, which may be null.
                if (result.getData() != null) {
                    securityCode = JsonParser2.getString4(result.getData(), "security_code");
                }

                dismissLoading();

                getHandler().removeMessages(MSG_VERIFIED);
                // Navigation waits 500 ms through the handler; removing the pending message first
                // means two quick successes navigate only once.
                getHandler().sendEmptyMessageDelayed(MSG_VERIFIED, 500);
            }
        };

        String actionVerifyCode = getVerifyAction();

        if ("_email".equals(mode)) {

            if (FromActivity_Register.equals(fromActivity)) {
                // 注册
                UserApi.sendVerifyCode(false, "", "", email, code, actionVerifyCode, callback);

            } else if (FromActivity_Password.equals(fromActivity) || FromActivity_Password_Change.equals(fromActivity)) {
                // 找回密码 / 修改密码
                UserApi.sendVerifyCode(false, "", "", email, code, actionVerifyCode, callback);

            } else if (From_Personal_Info_Email.equals(fromActivity)) {
                // The bind-email flow uses sendSecurityCode instead, and its argument order
                // differs from sendVerifyCode: the contact comes before the dialling code.
                UserApi.sendSecurityCode(false, email, "", code, actionVerifyCode, callback);
            }

        } else if ("_phone".equals(mode)) {

            if (FromActivity_Register.equals(fromActivity)) {
                // 注册
                UserApi.sendVerifyCode(true, countryCode, phone, "", code, actionVerifyCode, callback);


            } else if (FromActivity_Password.equals(fromActivity) || FromActivity_Password_Change.equals(fromActivity)) {
                // 找回密码 / 修改密码
                UserApi.sendVerifyCode(true, countryCode, phone, "", code, actionVerifyCode, callback);


            } else if (From_Personal_Info_Phone.equals(fromActivity)) {
                // 个人信息
                UserApi.sendSecurityCode(true, phone, countryCode, code, actionVerifyCode, callback);

            }
        }
    }

    private void startVerifyFlow(String riskTokenId) {
        // TextUtils.isEmpty also treats null as empty, so a missing phone is sent as "" rather
        // than null.
        startVerify(TextUtils.isEmpty(phone) ? "" : phone, riskTokenId);
    }

    private void setHeaderTitle() {

        // An unknown entry point falls through to the reset-password title, as the final else
        // shows.
        if (FromActivity_Password.equals(fromActivity)) {
            setTitleBarTitle(getString(R.string.A2_6_Header_32));

        } else if (FromActivity_Password_Change.equals(fromActivity)) {
            setTitleBarTitle(getString(R.string.E5_1_Title_04_24));

        } else if (FromActivity_Register.equals(fromActivity)) {
            setTitleBarTitle(getString(R.string.BT_12));

        } else if (From_Personal_Info_Email.equals(fromActivity)) {
            setTitleBarTitle(getString(R.string.E1_2_Title_04_20));

        } else if (From_Personal_Info_Phone.equals(fromActivity)) {
            setTitleBarTitle(getString(R.string.A2_1_Title_02_24));

        } else {
            setTitleBarTitle(getString(R.string.A2_6_Header_32));

        }

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        sendButton.setOnClickListener(this);
        // The activity receives the finished-input callback, so onInputOver is the only way a code
        // gets submitted.
        codeInput.setOnInputOverListener(this);
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        sendButton.setOnClickListener(null);
        codeInput.setOnInputOverListener(null);
    }

    @Override
    protected int getLayoutResId() {
        // Called each time the layout id is requested, so the content view is prepared before the
        // layout is inflated.
        prepareContentView();
        return R.layout.activity_verify_code;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_COUNTDOWN:
                // Decrements before checking, so from 61 the button shows 60s, 59s … 1s, and the
                // tick after "1s" reaches 0 and finishes; each shown tick reschedules itself one
                // second later.
                countdown--;
                if (countdown == 0) {
                    getHandler().sendEmptyMessage(MSG_COUNTDOWN_FINISH);
                } else {
                    sendButton.setText(countdown + "s");
                    // Grey background marks the button as unavailable for the whole countdown.
                    sendButton.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 10.0F), CommonUtils.getColor(this, R.color.color_919191)));
                    getHandler().sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }

                break;
            case MSG_COUNTDOWN_FINISH:
                // Restores the resend label and the theme-specific background; countdown stays 0,
                // so clicks now request a code.
                sendButton.setText(getString(R.string.A2_10_Title_02_34));
                if (!darkMode) {
                    sendButton.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
                } else {
                    sendButton.setBackgroundResource(R.drawable.rect_fff_r10);
                }

                break;
            case MSG_ERROR:
                codeInput.setVerifyCodeError(true);
                // 输错验证码时显示红色误码提示
                break;
            case MSG_VERIFIED:

                // Stops the countdown and sets the count to 61, which is never zero, so the send
                // button stays inert while the screen hands off.
                getHandler().removeMessages(MSG_COUNTDOWN);

                countdown = 61;


                if (FromActivity_Password.equals(fromActivity) || FromActivity_Password_Change.equals(fromActivity)) {
                    // 重置密码
                    Intent intent = new Intent(this, InputNewPwdActivity.class);

                    if (FromActivity_Password.equals(fromActivity)) {
                        // The entry point is passed on so the new-password screen knows whether
                        // this was a reset or a change.
                        intent.putExtra(FromActivity, FromActivity_Password);
                    } else {
                        intent.putExtra(FromActivity, FromActivity_Password_Change);
                    }
                    if ("_phone".equals(mode)) {
                        intent.putExtra(PhoneNumber, phone);
                        intent.putExtra(CountryCode, countryCode);
                    } else if ("_email".equals(mode)) {
                        intent.putExtra(EmailAddress, email);
                    }
                    intent.putExtra(VerifyCode, securityCode);
                    // The token only travels on the password paths; the sign-up screen receives
                    // the security code but no token.
                    intent.putExtra("token", token);
                    intent.putExtra("_mode", mode);
                    startActivity(intent);
                    finish();

                } else if (FromActivity_Register.equals(fromActivity)) {
                    // 注册
                    Intent intent = new Intent(this, RegisterSetUserNameActivity.class);

                    if ("_phone".equals(mode)) {
                        intent.putExtra(PhoneNumber, phone);
                        intent.putExtra(CountryCode, countryCode);
                    } else if ("_email".equals(mode)) {
                        intent.putExtra(EmailAddress, email);
                    }
                    intent.putExtra(VerifyCode, securityCode);
                    intent.putExtra(FromActivity, FromActivity_Register);
                    intent.putExtra("_mode", mode);
                    startActivity(intent);
                    finish();

                } else if (From_Personal_Info_Phone.equals(fromActivity)) {
                    // 个人信息 -> 绑定手机
                    LoginStore.getInstance().setMobile(phone);
                    LoginStore.getInstance().setCountryCode(countryCode);
                    // Closes the account-editing screen before posting the update event, then
                    // finishes this one, returning past both.
                    ActivityStack.INSTANCE.finishClass(UpdateAccountActivity.class);
                    // Type 4 marks a phone update; the flag is true when no phone was bound
                    // before.
                    EventBus.getDefault().post(new AccountUpdateEvent(4, TextUtils.isEmpty(this.proPhone)));
                    // An add is tracked when either the new or the previous phone is empty, and a
                    // change only when both are present.
                    if (TextUtils.isEmpty(this.phone) || TextUtils.isEmpty(this.proPhone)) {
                        EventTracker.INSTANCE.trackAddPhoneSuccess();
                    } else {
                        EventTracker.INSTANCE.trackChangePhoneSuccess();
                    }
                    finish();
                } else if (From_Personal_Info_Email.equals(fromActivity)) {
                    // 个人信息 -> 绑定邮箱

                    LoginStore.getInstance().setEmail(email);
                    ActivityStack.INSTANCE.finishClass(UpdateAccountActivity.class);
                    // Type 8 marks an email update, with the same first-binding flag and
                    // add-or-change tracking as the phone branch.
                    EventBus.getDefault().post(new AccountUpdateEvent(8, TextUtils.isEmpty(proEmail)));

                    if (TextUtils.isEmpty(email) || TextUtils.isEmpty(proEmail)) {
                        EventTracker.INSTANCE.trackAddEmailSuccess();
                    } else {
                        EventTracker.INSTANCE.trackChangeEmailSuccess();
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBehaviorVerificationSuccess() {
        if (isFinishing()) {
            return;
        }
        // Replays the user's tap through onClick, so the countdown-zero check still applies to the
        // retried send.
        sendButton.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_verifiy_code_send) {
            // During a countdown taps are ignored, so the button never sends twice within a cycle.
            if (countdown == 0) {
                requestVerifyCode();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getHandler() != null) {
            // Drops pending ticks and delayed navigation so nothing touches views after the
            // activity is gone.
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onInputOver(String code) {

        // 提交验证码
        if (code.length() == 6) {

            // Re-entering the exact code that was last submitted only flashes the error again
            // without another server call; for example, submitting 123456, getting rejected and
            // typing 123456 again sends nothing.
            if (lastInputCode != null && lastInputCode.equals(code)) {

                getHandler().sendEmptyMessageDelayed(MSG_ERROR, 100);
                return;
            }

            // The length check runs on the raw input, but the trimmed value is what gets
            // submitted.
            submitVerifyCode(code.trim());

            lastVerifyCode = code;
            lastInputCode = code;
            return;
        }

        // Any length other than six is rejected locally with a toast and the error state, without
        // contacting the server.
        codeInput.setVerifyCodeError(true);

        ToastUtils.showMessageRes(R.string.Text_2036_L);

        getHandler().sendEmptyMessageDelayed(MSG_ERROR, 100);
        // 输错验证码时显示红色误码提示
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra(PhoneNumber);
        proPhone = getIntent().getStringExtra(ProPhoneNumber);
        countryCode = getIntent().getStringExtra(CountryCode);
        if (!TextUtils.isEmpty(countryCode) && countryCode.contains("+"))
            countryCode = countryCode.replace("+", "");
        email = getIntent().getStringExtra(EmailAddress);
        proEmail = getIntent().getStringExtra(ProEmailAddress);
        fromActivity = getIntent().getStringExtra(FromActivity);
        // The mode is "_email" or "_phone"; any other value makes send and submit do nothing and
        // skips the contact extras on navigation.
        mode = getIntent().getStringExtra("_mode");
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void initViews() {

        initTitleBar();

        codeInput = findViewById(R.id.edit_verify_code_input);
        sendButton = findViewById(R.id.btn_verifiy_code_send);

        initBaseViews();
        setHeaderTitle();

        // Counting starts as soon as the screen opens, so the first resend is only possible after
        // the full countdown.
        getHandler().sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

        setStatusBarDark(darkMode);

        View parentLayout = findViewById(R.id.parentLayout);

        if (!darkMode) {
            parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light));

            codeInput.setTextColor(CommonUtils.getColor(this, R.color.black));
            codeInput.setBackgroundColor(CommonUtils.getColor(this, R.color.white));
            // The input's destination colour follows the page background so it blends in for each
            // theme.
            codeInput.setDstColor(CommonUtils.getColor(this, R.color.app_bg_light));
            sendButton.setTextColor(Color.WHITE);

        } else {
            parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));

            codeInput.setTextColor(CommonUtils.getColor(this, R.color.i_white));
            codeInput.setBackgroundColor(CommonUtils.getColor(this, R.color.color_303133));
            codeInput.setDstColor(CommonUtils.getColor(this, R.color.app_bg_dark));
            sendButton.setTextColor(CommonUtils.getColor(this, R.color.color_2c2d2e));
        }

        // The button starts grey, since the countdown is already running.
        sendButton.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 10.0F), CommonUtils.getColor(this, R.color.color_919191)));

        codeInput.postDelayed(this::focusCodeInput, 100);
    }
}
