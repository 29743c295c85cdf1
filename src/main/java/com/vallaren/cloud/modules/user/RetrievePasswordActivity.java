/*
 * Runs the password-reset screen, where the user asks for a reset verification code by phone
 * number or email. A text watcher restyles the send button as the account text changes. Tapping
 * the button checks the entry and the licence checkbox, fetches a behavior risk token, and then
 * calls the reset-code API. On success it shows the masked destination and opens
 * VerifyCodeActivity with the returned token; error code 1401 starts behavior verification
 * instead, and when that succeeds the button is clicked again. The mode toggle, the length filter,
 * the request and the navigation extras all read phoneMode and countryCode, so these must be set
 * before any of them runs.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.common.countrycode.CountryActivity;
import com.vallaren.cloud.common.verification.BehaviorVerificationActivity;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.ColorLinkSpan;
import com.vallaren.cloud.launch.SoftwareLicenceLayout;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.view.ClearBtnEditText;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.AccountFormatUtils;
import com.vallaren.log.NiuLog;
import config.AppEnvironment;
import config.ThemeManager;
import app.country.CountryCodes;
import api.ApiResult;
import app.shape.ShapeDrawableFactory;
import toast.ToastUtils;

// 重置密码页面
public class RetrievePasswordActivity extends BehaviorVerificationActivity implements View.OnClickListener {
    private static final String LOG_TAG = "RetrievePasswordActivity";

    /**
     * Read once when the activity is constructed, so a theme change made later does not restyle
     * this screen.
     */
    boolean lightMode;
    /**
     * Request code for the CountryActivity picker, matched again in onActivityResult.
     */
    private static final int REQUEST_AREA_CODE = 200;

    private TextView infoText;                  //父布局文本
    private TextView areaCodeText;              //区域文本
    private View lineView;                      //区域后划线
    private ClearBtnEditText accountInput;      //账号输入框
    private Button codeButton;                  //获取验证码按钮
    private TextView tipView;                   //提示入口文本
    private TextView tipsText;                  //忘记密码提示文本
    private TextView switchText;                //忘记密码切换文本
    private SoftwareLicenceLayout licenceLayout;//服务协议
    /**
     * Flipped only by updateAuthMode; true means the area code is shown and a mobile request is
     * sent, false means an email request.
     */
    private boolean phoneMode;                  //手机模式
    /**
     * Dial code without the leading "+". It comes from LoginStore or the device, can be replaced
     * by the picker result, and is sent with phone requests, used to mask the phone number and
     * passed to the length filter.
     */
    private String countryCode;                 //区域代码

    public RetrievePasswordActivity() {
        // The theme is fixed here, before any view exists, because initViews and updateButtonState
        // branch on it.
        lightMode = ThemeManager.Companion.getInstance().isLight();
    }

    /**
     * 点击获取验证码后 没有勾选服务协议
     */
    private void showLicenceDialog(View btn) {
        // Builds the agreement prompt by formatting the service and privacy link texts into one
        // template, then finds each text in the result so it can carry a clickable span.
        String formatResource = getString(R.string.Text_1999_L);
        String serviceText = AppEnvironment.IS_DOMESTIC ? getString(R.string.A_176_C) : getString(R.string.E_97_C_48);
        String privacyText = getString(R.string.A_177_C);
        String content = String.format(formatResource, serviceText, privacyText);

        // indexOf finds the first occurrence; if the localized template leaves a text out, the
        // index is -1 and that span is skipped rather than set at an invalid range.
        int serviceIndex = content.indexOf(serviceText);
        int privacyIndex = content.indexOf(privacyText);

        Spannable tipRedString = new SpannableString(content);
        if (serviceIndex != -1) {
            // SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE区间两头都不能变
            tipRedString.setSpan(new ColorLinkSpan(true), serviceIndex, serviceIndex + serviceText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacyIndex != -1) {
            tipRedString.setSpan(new ColorLinkSpan(false), privacyIndex, privacyIndex + privacyText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The dialog cannot be dismissed by back or an outside touch, so the user must pick one of
        // its two buttons.
        TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this);
        dialog.setTitle(getString(R.string.Text_1998_L));
        dialog.setTitleColor(CommonUtils.getColor(this, R.color.l_black));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(tipRedString);
        TextView msgTxt = dialog.getMessageView();
        // LinkMovementMethod makes the ColorLinkSpan ranges clickable, and the transparent
        // highlight hides the tap flash.
        msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
        msgTxt.setHighlightColor(CommonUtils.getColor(this, R.color.transparent));
        dialog.setMessageGravity(Gravity.START);
        dialog.setLeftText(getString(R.string.BT_02));
        dialog.setRightText(getString(R.string.A_169_C_12));
        dialog.setRightTextColor(CommonUtils.getColor(this, R.color.color_426bf2));
        dialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(View v) {
                // Agreeing ticks the checkbox, then replays the click on the given button, so the
                // send flow continues without a second tap; with a null button only the checkbox
                // is ticked.
                if (licenceLayout != null) {
                    licenceLayout.checkAgreement();
                    if (btn != null) {
                        btn.performClick();
                    }
                }
            }
        });
        dialog.show();
    }

    private void onCodeSent(String token, String phoneNum, String email) {
        String codeSendText = "";
        // The toast names where the code went: in phone mode a masked number formatted with the
        // current countryCode, otherwise the plain email.
        if (phoneMode) {
            // 获取手机重置密码验证码成功 显示标题信息
            codeSendText = getString(R.string.A2_20_Text_01) + "\n" + AccountFormatUtils.INSTANCE.maskPhone(phoneNum, countryCode);
        } else {
            // 获取邮箱重置密码验证码成功 显示标题信息
            codeSendText = getString(R.string.A2_18_Text_01) + "\n" + email;
        }
        ToastUtils.show(codeSendText);

        // The toast is shown first, then the token is forwarded to the code-entry screen.
        openVerifyCodeActivity(token);
    }

    /**
     * Only changes looks, not the enabled state, so onClick must check the input again. For
     * example, filled input in light mode gives a dark background with white text, and incomplete
     * input gives a grey 10dp rounded shape.
     */
    private void updateButtonState(boolean isAllMsgWriteDown) {
        if (isAllMsgWriteDown) {
            if (lightMode) {
                codeButton.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_2c2d2e_r10));
                codeButton.setTextColor(CommonUtils.getColor(this, R.color.i_white));
            } else {
                codeButton.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_fff_r10));
                codeButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));
            }
        } else {
            codeButton.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 10), CommonUtils.getColor(this, R.color.color_919191)));
            if (lightMode) {
                codeButton.setTextColor(CommonUtils.getColor(this, R.color.i_white));
            } else {
                codeButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));
            }
        }
    }

    /**
     * Clears the input and flips phoneMode, then reconfigures hint, input type, texts, filter and
     * margin. Because it toggles rather than sets, initViews stores the opposite of the wanted
     * mode before calling it.
     */
    private void updateAuthMode() {
        // The text is cleared before the filters change, so a phone number is not carried into
        // email mode (or the reverse), and the text watcher sees an empty field.
        accountInput.setText("");
        phoneMode = !phoneMode;
        if (phoneMode) {
            // 手机模式
            areaCodeText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            accountInput.setHint(R.string.A3_1_Title_02_44);
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            infoText.setText(getString(R.string.A2_6_Text_02));
            tipsText.setText(R.string.A2_6_Text_03);
            switchText.setText(getString(R.string.A2_6_Text_01));
            // The length filter is installed after setInputType, so it follows the current
            // countryCode.
            applyInputMode(true);
            // The cast requires the input's parent to be a LinearLayout. The start margin is 6dp
            // beside the visible area code and 14dp when the area code is gone.
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) accountInput.getLayoutParams();
            params.setMarginStart(DensityUtils.dpToPx(this, 6));
            accountInput.setLayoutParams(params);
        } else {
            // 邮箱模式
            areaCodeText.setVisibility(View.GONE);
            lineView.setVisibility(View.INVISIBLE);
            accountInput.setHint(R.string.Text_2003_L);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Old phone filters are cleared first; applyInputMode(false) then installs the
            // email-mode filter.
            accountInput.setFilters(new InputFilter[0]);
            infoText.setText(getString(R.string.A2_15_Text_01));
            tipsText.setText(R.string.A2_15_Text_02);
            switchText.setText(getString(R.string.A2_15_Text_03));
            applyInputMode(false);
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) accountInput.getLayoutParams();
            params.setMarginStart(DensityUtils.dpToPx(this, 14));
            accountInput.setLayoutParams(params);
        }

        // The field was just emptied, so the button goes back to its inactive style.
        updateButtonState(false);
    }

    /**
     * Hands the trimmed account and the temporary id to the base class's behavior verification;
     * onBehaviorVerificationSuccess later resends.
     */
    private void verifyByTempId(String temporaryVerificationId) {
        String account = accountInput.getText().toString().trim();
        startVerify(account, temporaryVerificationId);
    }

    /**
     * 请求验证码，返回 code == 1401 时需要先进行行为验证
     */
    private void requestResetCode(UserCodeParam param, String phoneNum, String email) {
        UserApi.requestVerifyCode(param, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                // The response can arrive after the screen is closing, so the dialog and toast
                // steps are skipped then.
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                // With code 1401 the msg argument carries the temporary verification id rather
                // than display text.
                if (code == 1401) {
                    verifyByTempId(msg);
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                // The returned data becomes the token extra for VerifyCodeActivity.
                String temporaryVerificationId = result.getData();//临时验证 token
                onCodeSent(temporaryVerificationId, phoneNum, email);
            }
        });
    }

    private void sendCode(boolean byPhone, String phoneNumber, String emailInfo) {
        // The loading dialog stays up through the risk-token fetch and is dismissed only in the
        // requestResetCode callbacks.
        showLoadingDialog();

        UserCodeParam param = new UserCodeParam();
        if (!byPhone) {
            param.logonMode = "mail";
            param.email = emailInfo;
        } else {
            param.logonMode = "mobile";
            param.mobile = phoneNumber;
            param.countryCode = countryCode;
        }

        // The same request type is used for both modes; only the account fields differ.
        param.type = "reset_password";

        // The code request is sent only inside the risk-token callback, so it always carries a
        // token.
        getBehaviorRiskToken(bhRiskToken -> requestCodeWithRiskToken(param, phoneNumber, emailInfo, bhRiskToken));
    }

    /**
     * Builds the extras again from the current input text and phoneMode, not from the values that
     * were sent, so they reflect the state when the response arrives.
     */
    private void openVerifyCodeActivity(String temporaryVerificationId) {
        Intent accountIntent = new Intent(this, VerifyCodeActivity.class);
        accountIntent.putExtra("from_activity", "from_activity_password");
        if (phoneMode) {
            accountIntent.putExtra("_mode", "_phone");
            accountIntent.putExtra("phone_number", accountInput.getText().toString().trim());
            accountIntent.putExtra("country_code", countryCode);
        } else {
            accountIntent.putExtra("_mode", "_email");
            accountIntent.putExtra("email_address", accountInput.getText().toString().trim());
        }
        accountIntent.putExtra("token", temporaryVerificationId);
        startActivity(accountIntent);
    }

    /**
     * 重写该方法的主要目的是：当用户点击界面任意空白处或非文本框处时，都清空文本框焦点并将软键盘隐藏掉
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. A touch outside the focused EditText hides the keyboard and
        // clears focus before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideInput(v, ev)) {
                // 隐藏软键盘
                CommonUtils.hideSoftInput(v);
                // 清空焦点
                v.clearFocus();
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Falls back to the activity's own handler when no view in the window consumed the event.
        return onTouchEvent(ev);
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.A2_6_Header_32);
    }

    @Override
    protected int getLayoutResId() {
        // Behavior verification is set up during the layout lookup, before the layout id is
        // returned.
        initBehaviorVerification();
        return R.layout.user_retrieve_password_activity;
    }

    /**
     * 监听事件
     */
    @Override
    protected void initListener() {
        super.initListener();
        switchText.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // The same view as tipView, registered by id lookup.
        findViewById(R.id.text_retrieve_pwd_tip).setOnClickListener(this);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button style follows isLengthInRange on every edit, in both modes.
                updateButtonState(accountInput.isLengthInRange());
            }
        });
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Pending handler callbacks are dropped on release, so none run against a released screen.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initViews() {
        initTitleBar();
        infoText = findViewById(R.id.text_retrieve_pwd_info);
        areaCodeText = findViewById(R.id.text_retrieve_pwd_area_code);
        lineView = findViewById(R.id.text_retrieve_pwd_line);
        accountInput = findViewById(R.id.text_retrieve_pwd_phone_number);
        codeButton = findViewById(R.id.btn_retrieve_pwd_code);
        tipsText = findViewById(R.id.resetTypeTips);
        switchText = findViewById(R.id.text_retrieve_pwd_switch);
        tipView = findViewById(R.id.text_retrieve_pwd_tip);
        licenceLayout = findViewById(R.id.softwareLicenceText);
        ImageView switchIcon = findViewById(R.id.iv_retrieve_pwd_switch);
        ImageView tipIcon = findViewById(R.id.iv_retrieve_pwd_tip);

        initStatusBar();

        // 当前选择的区域
        countryCode = LoginStore.getInstance().getCountryCode();
        // An empty stored code falls back to the device's phone code.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = CountryCodes.getPhoneCode(this);
        }
        // For example, code 44 is shown as "+44".
        areaCodeText.setText("+" + countryCode);
        // A first filter is installed here; updateAuthMode installs it again for the final mode.
        applyInputMode(true);

        // 取反后由 updateAuthMode 再次切换
        phoneMode = !getIntent().getBooleanExtra("flag", true);

        // Example: the flag is missing or true, phoneMode becomes false, and this call flips it to
        // phone mode; a false flag ends in email mode.
        updateAuthMode();
        updateButtonState(false);
        View parentLayout = findViewById(R.id.parentLayout);
        View phoneNumLayout = findViewById(R.id.phoneNumLayout);
        // Dark styling is the inverse of lightMode.
        setDarkStyle(!lightMode);
        licenceLayout.resetLinkColor(!lightMode);
        if (lightMode) {
            int textColor = CommonUtils.getColor(this, R.color.l_black);
            parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light));
            phoneNumLayout.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_fff_r10));
            areaCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    CommonUtils.getDrawable(this, R.mipmap.arrow_down_black_solid), null);
            areaCodeText.setTextColor(textColor);
            tipsText.setTextColor(textColor);
            switchText.setTextColor(textColor);
            tipView.setTextColor(textColor);
            // One Drawable instance, tinted once, is used as the background of both arrow icons.
            Drawable arrowRightDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark);
            if (arrowRightDrawable != null) {
                arrowRightDrawable.setTint(textColor);
            }
            switchIcon.setBackground(arrowRightDrawable);
            tipIcon.setBackground(arrowRightDrawable);
            accountInput.setTextColor(textColor);
        } else {
            int textColor = CommonUtils.getColor(this, R.color.i_white);
            parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));
            phoneNumLayout.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_303133_r10));
            areaCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    CommonUtils.getDrawable(this, R.mipmap.arrow_down_white_solid), null);
            areaCodeText.setTextColor(textColor);
            tipsText.setTextColor(textColor);
            switchText.setTextColor(textColor);
            tipView.setTextColor(textColor);
            // As in the light branch, the single tinted arrow drawable is shared by both icons.
            Drawable arrowRightDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark);
            if (arrowRightDrawable != null) {
                arrowRightDrawable.setTint(textColor);
            }
            switchIcon.setBackground(arrowRightDrawable);
            tipIcon.setBackground(arrowRightDrawable);
            accountInput.setTextColor(textColor);
            accountInput.setHintTextColor(CommonUtils.getColor(this, R.color.main_grey_txt_color));
            lineView.setBackgroundColor(CommonUtils.getColor(this, R.color.color_44474d));
        }
        // The focus and keyboard request waits 100 ms, until the view is attached and laid out.
        accountInput.postDelayed(
                this::focusAccountInput, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE) {
            if (resultCode == RESULT_OK) {
                // The extras are read only after a RESULT_OK from the picker.
                String code = data.getStringExtra("phoneCode");
                if (!TextUtils.isEmpty(code)) {
                    countryCode = code;
                    applyInputMode(true);
                    if (accountInput != null) {
                        // After an area change the style uses isLengthAboveMin, while typing uses
                        // isLengthInRange.
                        updateButtonState(accountInput.isLengthAboveMin());
                    }
                }
                // An empty picker code keeps the previous countryCode, and the label is redrawn
                // with it.
                areaCodeText.setText("+" + countryCode);
            }
        }
    }

    @Override
    public void onBehaviorVerificationSuccess() {
        if (isFinishing())
            return;

        // Replays the full click path: input check, licence check, new risk token, then the
        // request.
        codeButton.performClick();
    }

    private void requestCodeWithRiskToken(UserCodeParam param, String phoneNumber, String emailInfo, String bhRiskToken) {
        // The risk token is attached to the same param object built in sendCode.
        param.riskToken = bhRiskToken;
        requestResetCode(param, phoneNumber, emailInfo);
    }

    @Override
    public void onClick(final View view) {
        // On tablets every click handled here is ignored.
        if (CommonUtils.isTablet()) {
            return;
        }
        if (view.getId() == R.id.text_retrieve_pwd_switch) {
            updateAuthMode();
            return;
        }

        if (view.getId() == R.id.text_retrieve_pwd_tip) {
            AppNavigator2.getInstance().showFeedback(RetrievePasswordActivity.this);
            return;
        }

        if (view.getId() == R.id.text_retrieve_pwd_area_code) {
            CommonUtils.hideSoftInput(view);
            Intent intent = new Intent(this, CountryActivity.class);
            startActivityForResult(intent, REQUEST_AREA_CODE);
            return;
        }
        // Phone mode needs input above the minimum length; email mode needs input within range. A
        // failed check shows the field's hint text as a toast.
        if (view.getId() == R.id.btn_retrieve_pwd_code) {
            NiuLog.i(LOG_TAG, "byPhone = " + phoneMode);
            String emailInfo = "";
            String phoneNumber = "";
            if (phoneMode) {
                phoneNumber = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || !accountInput.isLengthAboveMin()) {
                    ToastUtils.showRes(R.string.A3_1_Title_02_44);
                    return;
                }
            } else {
                emailInfo = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(emailInfo) || !accountInput.isLengthInRange()) {
                    ToastUtils.showRes(R.string.Text_2003_L);
                    return;
                }
            }

            // Checked after the input, so the licence dialog appears only for a valid entry, and
            // its replayed click passes the input check again.
            if (!licenceLayout.isChecked()) {
                showLicenceDialog(codeButton);
                return;
            }

            NiuLog.i(LOG_TAG, "countryCode =  ,phoneNumber = " + phoneNumber + " ,emailInfo = " + emailInfo);
            sendCode(phoneMode, phoneNumber, emailInfo);
        }
    }

    /**
     * 焦点在当前输入框内，点击时不清除焦点
     */
    private boolean isTouchOutsideInput(View view, MotionEvent motionEvent) {
        // instanceof is false for null, so a missing focus view counts as inside and nothing is
        // hidden.
        if (view != null && view instanceof EditText) {
            int[] p = new int[]{0, 0};
            //获取当前输入框的屏幕位置
            view.getLocationInWindow(p);
            // Example: an input at left 40, top 300, 600 wide and 120 high spans x 40–640 and y
            // 300–420. A touch at (50, 310) is inside and returns false; because the comparisons
            // are strict, points on an edge count as outside.
            int left = p[0], top = p[1], bottom = top + view.getHeight(), right = left + view.getWidth();

            // 判断点击的点是否落在当前输入框 true - 不落在输入框  false - 落在输入框
            return !(motionEvent.getX() > left) || !(motionEvent.getX() < right)
                    || !(motionEvent.getY() > top) || !(motionEvent.getY() < bottom);
        }
        return false;
    }

    private void focusAccountInput() {
        //获取焦点， 弹出软键盘
        accountInput.requestFocus();
        // The keyboard is shown after focus is requested, so it targets the account field.
        CommonUtils.showSoftInput(accountInput);
    }

    private void applyInputMode(boolean isPhone) {
        // The filter depends on both mode and countryCode, so it is applied again whenever either
        // one changes.
        PasswordValidator.INSTANCE.applyClearEditLengthFilter(accountInput, isPhone, countryCode);
    }
}
