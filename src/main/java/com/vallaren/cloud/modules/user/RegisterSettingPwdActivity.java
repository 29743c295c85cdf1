/*
 * The final registration step: it collects a password twice, validates it and submits sign-up with
 * the names and the phone or email details passed from the name step. The activity is its own
 * TextWatcher and click listener, so every edit runs updateButtonState, which styles the finish
 * button from isInputValid, and also clears a field's red error outline once that field gets text
 * again. Pressing finish checks for at least 8 characters, that both entries match and the
 * PasswordValidator rules, then register calls UserApi.signUpAccount. On success it logs in
 * through LoginFlowHelper, closes the earlier login and registration screens and posts MSG_FINISH
 * so this screen closes 500 ms later. The error outline is tracked by the layout's selected state,
 * which afterTextChanged reads.
 */
package com.vallaren.cloud.modules.user;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.databinding.RegisterSettingPwdActivityBinding;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.FastClickUtil;

import api.ApiResult;
import config.ThemeManager;
import app.shape.ShapeDrawableFactory;
import toast.ToastUtils;

/**
 * 设置密码
 */
public class RegisterSettingPwdActivity extends BaseActivityNew implements TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "RegisterSettingPwdActivity";
    /**
     * The name step writes its values under these keys in goToSettingPwd, and readIntentExtras
     * here reads them back.
     */
    public static final String NAME = "user_name";
    public static final String NICKNAME = "user_nickname";
    public static final String SURNAME = "user_surname";

    /**
     * Posted by goToLogin and handled in handleMessage to close this screen after a delay.
     */
    private static final int MSG_FINISH = 2;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView finishButton;
    private String emailAddress;
    private String mode;
    private String phoneNumber;
    private String countryCode;
    private String verifyCode;
    private String userName;
    private String surname;
    private String nickname;
    private RegisterSettingPwdActivityBinding binding;
    /**
     * Read once at construction; initViews, highlightField, resetField and updateButtonState all
     * use this one value.
     */
    private boolean isLightMode = ThemeManager.Companion.getInstance().isLight();

    @Override
    protected void initData() {
    }

    @Override
    protected void addListeners() {
        finishButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmEdit.addTextChangedListener(this);
        binding.imgSettingPwdInputHide.setOnClickListener(this);
        binding.imgSettingPwdConfirmHide.setOnClickListener(this);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        finishButton.setOnClickListener(null);
        binding.imgSettingPwdInputHide.setOnClickListener(null);
        binding.imgSettingPwdConfirmHide.setOnClickListener(null);
        passwordEdit.removeTextChangedListener(this);
        confirmEdit.removeTextChangedListener(this);
        // Drops any pending MSG_FINISH, so a delayed finish cannot run after the listeners have
        // been released.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected View getContentView() {
        applyImmersiveStyle();
        binding = RegisterSettingPwdActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so the Editable instance tells which field changed. An
        // outline is cleared only when that field has text and is currently marked selected; the
        // other field keeps its red outline until it is edited too.
        if (s == passwordEdit.getEditableText()) {
            if (s.length() > 0 && binding.inputPwLayout.isSelected()) {
                resetField(binding.inputPwLayout);
            }
        } else if (s == confirmEdit.getEditableText()) {
            if (s.length() > 0 && binding.confirmInputLayout.isSelected()) {
                resetField(binding.confirmInputLayout);
            }
        }
        updateButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private boolean isTouchOutside(View currentFocus, MotionEvent ev) {
        if (currentFocus != null
                && currentFocus instanceof EditText) {
            int[] leftTop = {0, 0};
            currentFocus.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isTouchOutside(currentFocus, ev)) {
                CommonUtils.isViewShown(currentFocus);
                currentFocus.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_FINISH is handled; any other message is ignored.
        switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
        }
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.BT_12);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateButtonState();
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard applies to every button here, including the two show/hide toggles.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_setting_pwd_finish) {
            String pwdStr = passwordEdit.getText().toString();
            String pwdConfirmStr = confirmEdit.getText().toString();

            // With fewer than 8 characters in either field, the tap returns without any message.
            if (pwdStr.length() < 8 || pwdConfirmStr.length() < 8) {
                return;
            }
            // A mismatch outlines both fields in red; typing in a field removes its outline
            // through afterTextChanged.
            if (!pwdStr.equals(pwdConfirmStr)) {
                showError(getString(R.string.Text_2002_L), true);
                return;
            }
            // Only the first entry needs the rule check, since the two are equal by this point.
            if (!PasswordValidator.INSTANCE.isValidPassword(pwdStr)) {
                showError(getString(R.string.Text_1422_L), true);
                return;
            }
            // Outlines are cleared before the request, so only a local validation failure leaves
            // them showing.
            resetBothFields();
            register(pwdConfirmStr);
        } else if (v.getId() == R.id.img_setting_pwd_input_hide) {
            // A selected toggle means the field is currently masked, with the hide icon showing.
            // Tapping it unmasks the text and switches to the show icon, and tapping again masks
            // it.
            if (binding.imgSettingPwdInputHide.isSelected()) {
                binding.imgSettingPwdInputHide.setSelected(false);
                binding.imgSettingPwdInputHide.setBackground(CommonUtils.getDrawable(this, R.drawable.ic_pw_show));
                binding.editSettingPwdName.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.imgSettingPwdInputHide.setSelected(true);
                binding.imgSettingPwdInputHide.setBackground(CommonUtils.getDrawable(this, R.drawable.ic_pw_hide));
                binding.editSettingPwdName.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            moveCursorToEnd(binding.editSettingPwdName);
        } else if (v.getId() == R.id.img_setting_pwd_confirm_hide) {
            if (binding.imgSettingPwdConfirmHide.isSelected()) {
                binding.imgSettingPwdConfirmHide.setSelected(false);
                binding.imgSettingPwdConfirmHide.setBackground(CommonUtils.getDrawable(this, R.drawable.ic_pw_show));
                binding.editSettingPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.imgSettingPwdConfirmHide.setSelected(true);
                binding.imgSettingPwdConfirmHide.setBackground(CommonUtils.getDrawable(this, R.drawable.ic_pw_hide));
                binding.editSettingPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            moveCursorToEnd(binding.editSettingPwdConfirm);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        userName = getIntent().getStringExtra(NAME);
        nickname = getIntent().getStringExtra(NICKNAME);
        surname = getIntent().getStringExtra(SURNAME);
        phoneNumber = getIntent().getStringExtra("phone_number");
        countryCode = getIntent().getStringExtra("country_code");
        verifyCode = getIntent().getStringExtra("verify_code");
        this.emailAddress = getIntent().getStringExtra("email_address");
        this.mode = getIntent().getStringExtra("_mode");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        passwordEdit = findViewById(R.id.edit_setting_pwd_name);
        confirmEdit = findViewById(R.id.edit_setting_pwd_confirm);
        finishButton = findViewById(R.id.btn_setting_pwd_finish);
        setDarkTheme(!isLightMode);
        if (isLightMode) {
            int itemTextColor = CommonUtils.getColor(this, R.color.l_black);
            binding.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light));

            binding.inputPwLayout.setBackgroundResource(R.drawable.rect_fff_r10);
            binding.confirmInputLayout.setBackgroundResource(R.drawable.rect_fff_r10);
            binding.editSettingPwdName.setTextColor(itemTextColor);
            binding.editSettingPwdConfirm.setTextColor(itemTextColor);
            finishButton.setTextColor(CommonUtils.getColor(this, R.color.i_white));
        } else {
            int itemTextColor = CommonUtils.getColor(this, R.color.i_white);
            binding.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));
            binding.inputPwLayout.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
            binding.confirmInputLayout.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
            binding.editSettingPwdName.setTextColor(itemTextColor);
            binding.editSettingPwdConfirm.setTextColor(itemTextColor);
            finishButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));
        }
        updateButtonState();
    }

    /**
     * Closes the login, registration and name screens through ActivityStack. Any earlier
     * MSG_FINISH is removed first so only one delayed finish is queued, and this screen closes 500
     * ms later.
     */
    private void goToLogin() {
        CommonUtils.isViewShown(confirmEdit);
        ActivityStack.instance.finishClass(LoginActivity.class);
        ActivityStack.instance.finishClass(RegisterActivity.class);
        ActivityStack.instance.finishClass(RegisterSetUserNameActivity.class);
        getHandler().removeMessages(MSG_FINISH);
        getHandler().sendEmptyMessageDelayed(MSG_FINISH, 500);
    }

    /**
     * Draws a 1 dp red stroke around a 10 dp rounded fill in the theme colour. Marking the view
     * selected is what lets afterTextChanged clear the outline later.
     */
    private void highlightField(View view) {
        int backgroundColor = isLightMode ? CommonUtils.getColor(this, R.color.i_white) : CommonUtils.getColor(this, R.color.color_303133);
        view.setBackground(ShapeDrawableFactory.instance.createStrokedDrawable(
                DensityUtils.dpToPx(this, 10.0F),
                backgroundColor,
                CommonUtils.getColor(this, R.color.color_e0192c),
                DensityUtils.dpToPx(this, 1.0F)
        ));
        view.setSelected(true);
    }

    /**
     * Restores the plain rounded background and clears the selected flag that afterTextChanged
     * checks.
     */
    private void resetField(View view) {
        if (isLightMode) {
            view.setBackgroundResource(R.drawable.rect_fff_r10);
        } else {
            view.setBackgroundResource(R.drawable.rect_303133_r10);
        }
        view.setSelected(false);
    }

    private void resetBothFields() {
        resetField(binding.inputPwLayout);
        resetField(binding.confirmInputLayout);
    }

    /**
     * Requests focus first so the cursor move is visible. setSelection is skipped for empty text.
     */
    private void moveCursorToEnd(EditText editText) {
        if (!editText.hasFocus()) editText.requestFocus();
        String pwdStr = editText.getText().toString();
        if (!pwdStr.isEmpty()) {
            editText.setSelection(pwdStr.length());
        }
    }

    /**
     * Checks only that both entries are present and of valid length. Matching and the content
     * rules are checked later, when the finish button is tapped.
     */
    private boolean isInputValid() {
        String pwdStr = passwordEdit.getEditableText().toString();
        String pwdConfirmStr = confirmEdit.getEditableText().toString();
        return !TextUtils.isEmpty(pwdStr)
                && !TextUtils.isEmpty(pwdConfirmStr)
                && PasswordValidator.INSTANCE.isLengthValid(pwdStr.length())
                && PasswordValidator.INSTANCE.isLengthValid(pwdConfirmStr.length());
    }

    /**
     * Changes only the background; the text colour is set once in initViews for the theme.
     */
    private void updateButtonState() {
        if (isInputValid()) {
            if (isLightMode) {
                finishButton.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
            } else {
                finishButton.setBackgroundResource(R.drawable.rect_fff_r10);
            }
        } else {
            finishButton.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(
                    DensityUtils.dpToPx(this, 10.0F),
                    CommonUtils.getColor(this, R.color.color_919191)));
        }
    }

    /**
     * Local validation failures pass true to outline both fields. Server errors from register pass
     * false and show only the toast.
     */
    private void showError(String msg, boolean needHighLight) {
        if (needHighLight) {
            // 展示红色边框
            highlightField(binding.inputPwLayout);
            highlightField(binding.confirmInputLayout);
        }
        ToastUtils.showErrorToast(msg);
    }

    /**
     * A loading dialog is shown until a callback runs. Both callbacks return early if the screen
     * is finishing, so no UI is touched on a closing activity.
     */
    private void register(String pwdStr) {
        showLoadingDialog();
        HttpCallback<LoginBean> callback = new HttpCallback<LoginBean>() {

            @Override
            public void onResult(@NonNull ApiResult<LoginBean> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                LoginBean loginBean = result.getData();
                // A result with no data is treated as a failure and goes to onError, which also
                // records a failure event.
                EventTracker.INSTANCE.trackRegisterSuccess("_phone".equals(mode));
                if (loginBean == null) {
                    onError(getString(R.string.E1_2_Text_03), result.getStatus());
                    return;
                }
                LoginFlowHelper.afterLogin(getApplicationContext(), loginBean);
                ToastUtils.showToast(R.string.A3_9_Text_01);
                goToLogin();
                EventTracker.INSTANCE.trackUserRegisterSuccess(getApplicationContext());
            }

            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                EventTracker.INSTANCE.trackRegisterFail("_phone".equals(mode));
                showError(msg, false);
            }
        };
        if ("_phone".equals(mode)) {
            // Strips a leading plus sign, for example "+86" becomes "86". This changes the field
            // itself, so a retry sends the same value. The first argument to signUpAccount selects
            // phone sign-up, and the contact slots that do not apply are passed as empty strings.
            countryCode = countryCode.replace("+", "");
            UserApi.signUpAccount(true, userName, surname, nickname, pwdStr, phoneNumber, countryCode, "", verifyCode, callback);
        } else if ("_email".equals(mode)) {
            // Email sign-up passes empty phone and country code and uses the email address
            // instead.
            UserApi.signUpAccount(false, userName, surname, nickname, pwdStr, "", "", emailAddress, verifyCode, callback);
        }
    }
}
