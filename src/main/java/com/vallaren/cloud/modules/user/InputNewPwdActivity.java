/*
 * Lets the user enter a new password twice to finish either a reset or a change. Intent extras
 * choose the title, the request type and whether a phone or an email identity is sent. Typing in
 * either field clears that field's red outline and restyles the finish button. A tap on finish
 * checks length, equality and the password rules before submitting through
 * UserApi.submitSecurityUpdate. A successful response carrying data logs the user in through
 * LoginFlowHelper and closes the related screens and this one, while tapping outside the focused
 * field hides the keyboard and drops its focus.
 */
package com.vallaren.cloud.modules.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.view.ClearBtnEditText;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtils;

import config.ThemeManager;

import app.shape.ShapeDrawableFactory;

import toast.ToastHelper;

import api.ApiResult;

public class InputNewPwdActivity extends BaseActivityNew implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra key for the token that is passed on to the update request.
     */
    public static final String Token = "token";
    View pwInputLayout;
    View confirmPwInputLayout;
    /**
     * Filled from intent extras in initData; fromActivity decides the title and the request type.
     */
    private String fromActivity;
    private String phoneNumber;
    private String verifyCode;

    private ClearBtnEditText pwEditText;
    private ImageView pwVisibilityIcon;
    private ImageView confirmVisibilityIcon;

    private ClearBtnEditText confirmEditText;
    private Button finishButton;

    private String countryCode;
    private String emailAddress;
    /**
     * "_phone" or "_email" decides which identity submitReset sends; any other value sends no
     * request.
     */
    private String mode;
    private String token;
    /**
     * Set by initTitle to reset_password or update_password, and left null for any other origin.
     */
    private String requestType;

    private FrameLayout pwVisibilityLayout;
    private FrameLayout confirmVisibilityLayout;

    /**
     * The theme is read once when the activity object is created and decides the backgrounds and
     * text colors used below.
     */
    private boolean isLightTheme = ThemeManager.Companion.getInstance().isLight();

    @Override
    protected int getLayoutId() {
        return R.layout.user_input_new_pwd_activity;
    }

    /**
     * Only the two known origins set a title and a request type; any other from_activity value
     * leaves both untouched.
     */
    private void initTitle() {
        if ("from_activity_password".equals(fromActivity)) {
            setTitleText(getString(R.string.A2_6_Header_32));
            requestType = "reset_password";
        } else if ("from_activity_password_change".equals(fromActivity)) {
            setTitleText(getString(R.string.E5_1_Title_04_24));
            requestType = "update_password";
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fromActivity = getIntent().getStringExtra("from_activity");
        phoneNumber = getIntent().getStringExtra("phone_number");
        countryCode = getIntent().getStringExtra("country_code");
        verifyCode = getIntent().getStringExtra("verify_code");
        emailAddress = getIntent().getStringExtra("email_address");
        mode = getIntent().getStringExtra("_mode");
        token = getIntent().getStringExtra(Token);
        // Runs after fromActivity has been read, because the title and request type depend on it.
        initTitle();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        pwEditText = findViewById(R.id.edit_reset_pwd_first);
        pwVisibilityIcon = findViewById(R.id.img_reset_pwd_first_hide);
        confirmVisibilityIcon = findViewById(R.id.img_reset_pwd_confirm_hide);
        confirmEditText = findViewById(R.id.edit_reset_pwd_confirm);
        finishButton = findViewById(R.id.btn_reset_pwd_finish);
        pwVisibilityLayout = findViewById(R.id.pwVisibilityLayout);
        confirmVisibilityLayout = findViewById(R.id.confirmVisibilityLayout);
        View parentLayout = findViewById(R.id.parentLayout);

        // Starts with the inactive grey button; afterTextChanged restyles it as text is entered.
        updateFinishButton(false);

        setDarkStatusBar(!isLightTheme);

        pwInputLayout = findViewById(R.id.layoutPwInput);
        confirmPwInputLayout = findViewById(R.id.layoutPwConfirmInput);

        // Light theme uses white rounded frames, dark field text and white button text; the dark
        // branch uses the inverse colors.
        if (isLightTheme) {
            // 浅色
            parentLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_light));

            Drawable d = AppInfo.getDrawable(this, R.drawable.rect_fff_r10);
            pwInputLayout.setBackground(d);
            confirmPwInputLayout.setBackground(d);
            int color = AppInfo.getColor(this, R.color.color_2c2d2e);
            pwEditText.setTextColor(color);
            confirmEditText.setTextColor(color);

            finishButton.setTextColor(AppInfo.getColor(this, R.color.i_white));

        } else {
            parentLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark));

            Drawable d = AppInfo.getDrawable(this, R.drawable.rect_303133_r10);
            pwInputLayout.setBackground(d);
            confirmPwInputLayout.setBackground(d);
            int color = AppInfo.getColor(this, R.color.i_white);
            pwEditText.setTextColor(color);
            confirmEditText.setTextColor(color);

            finishButton.setTextColor(AppInfo.getColor(this, R.color.l_black));
        }
    }

    /**
     * The activity itself handles clicks on the finish button and on both eye toggles, and watches
     * both fields; unbindListeners removes these same listeners.
     */
    @Override
    protected void bindListeners() {
        finishButton.setOnClickListener(this);

        pwVisibilityLayout.setOnClickListener(this);
        confirmVisibilityLayout.setOnClickListener(this);

        pwEditText.addTextChangedListener(this);
        confirmEditText.addTextChangedListener(this);
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();

        finishButton.setOnClickListener(null);

        pwVisibilityLayout.setOnClickListener(null);
        confirmVisibilityLayout.setOnClickListener(null);

        pwEditText.removeTextChangedListener(this);
        confirmEditText.removeTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppInfo.isFastClick reports as too quick are dropped entirely.
        if (!AppInfo.isFastClick()) {
            if (v.getId() == R.id.pwVisibilityLayout) { // pw setting
                // The icon's selected state tracks masking, so selected means masked. A tap on a
                // selected icon shows the text with the show icon; otherwise it masks the text
                // with the hide icon. The clear button is hidden after either change.
                if (pwVisibilityIcon.isSelected()) {
                    pwVisibilityIcon.setSelected(false);
                    pwVisibilityIcon.setBackground(AppInfo.getDrawable(this, R.drawable.ic_pw_show));
                    pwEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwVisibilityIcon.setSelected(true);
                    pwVisibilityIcon.setBackground(AppInfo.getDrawable(this, R.drawable.ic_pw_hide));
                    pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwEditText.setClearIconVisible(false);
            } else if (v.getId() == R.id.confirmVisibilityLayout) { // pw confirm
                if (confirmVisibilityIcon.isSelected()) {
                    confirmVisibilityIcon.setSelected(false);
                    confirmVisibilityIcon.setBackground(AppInfo.getDrawable(this, R.drawable.ic_pw_show));
                    confirmEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmVisibilityIcon.setSelected(true);
                    confirmVisibilityIcon.setBackground(AppInfo.getDrawable(this, R.drawable.ic_pw_hide));
                    confirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmEditText.setClearIconVisible(false);
            } else if (v.getId() == R.id.btn_reset_pwd_finish) { //确认重置

                // Inputs shorter than 8 characters make the tap do nothing and show no message.
                // The match is checked before the password rules, and either failure shows a toast
                // and outlines both frames through showMessage.
                String pwd = pwEditText.getText().toString();
                String pwdConfirm = confirmEditText.getText().toString();

                if (pwd.length() >= 8 && pwdConfirm.length() >= 8) {
                    if (!pwd.equals(pwdConfirm)) {
                        // 两次密码不匹配
                        showMessage(getString(R.string.Text_2002_L), true);
                        return;
                    }

                    if (!PasswordValidator.INSTANCE.isValidPassword(pwd)) {
                        showMessage(getString(R.string.Text_1422_L), true);
                        return;
                    }

                    // Clears any red outline before the request is sent.
                    resetAlarm();
                    submitReset();
                }
            }
        }
    }

    /**
     * Outlines a frame with a 1dp stroke in color_e0192c over the theme fill, rounded 10dp, and
     * marks it selected so that afterTextChanged knows to restore it.
     */
    private void highlightInput(View view) {
        int background = isLightTheme ? AppInfo.getColor(this, R.color.i_white) : AppInfo.getColor(this, R.color.color_303133);
        view.setBackground(ShapeDrawableFactory.Companion.createStrokedDrawable(
                DensityUtils.dpToPx(this, 10.0F),
                background,
                AppInfo.getColor(this, R.color.color_e0192c),
                DensityUtils.dpToPx(this, 1.0F)
        ));
        view.setSelected(true);
    }

    /**
     * Restores the theme's plain rounded frame and clears the selected flag that highlightInput
     * set.
     */
    private void resetInput(View view) {
        if (isLightTheme) {
            view.setBackgroundResource(R.drawable.rect_fff_r10);
        } else {
            view.setBackgroundResource(R.drawable.rect_303133_r10);
        }
        view.setSelected(false);
    }

    /**
     * True only when both fields are non-empty and both lengths pass
     * PasswordValidator.isLengthValid. It only styles the button, which stays clickable, and
     * onClick applies its own length check.
     */
    private boolean isInputValid() {
        String pwd = pwEditText.getEditableText().toString();
        String pwdConfirm = confirmEditText.getEditableText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)) {
            return false;
        }
        if (PasswordValidator.INSTANCE.isLengthValid(pwd.length()) && PasswordValidator.INSTANCE.isLengthValid(pwdConfirm.length())) {
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The Editable's identity tells which field changed; only that field's outline is cleared,
        // and only if it was marked.
        if (s == pwEditText.getEditableText()) { // pw setting
            if (pwInputLayout.isSelected()) {
                resetInput(pwInputLayout);
            }
        } else if (s == confirmEditText.getEditableText()) { // pw confirm
            if (confirmPwInputLayout.isSelected()) {
                resetInput(confirmPwInputLayout);
            }
        }
        // The button style is recomputed after each edit of either field.
        updateFinishButton(isInputValid());
    }

    /**
     * Compares the touch with the focused view's rectangle in the window, edges excluded, so a
     * touch exactly on the border counts as outside. Null or non-EditText focus counts as not
     * outside, so the keyboard is left alone.
     */
    private boolean isTouchOutside(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击在输入框里
                return false;
            } else {
                // 点击在外部
                return true;
            }
        } else {
            // 空白处
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the keyboard check; v is non-null here because isTouchOutside
        // returns true only for an EditText.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                AppInfo.hideSoftInput(v);
                v.clearFocus();
            }

            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void resetAlarm() {
        resetInput(pwInputLayout);
        resetInput(confirmPwInputLayout);
    }

    private void submitReset() {
        // Reads the confirm field, which onClick has checked is equal to the first field.
        String password = confirmEditText.getText().toString();
        showLoadingDialog();

        HttpCallback callback = new HttpCallback<LoginBean>() {

            @Override
            public void onError(@NonNull String message, int status) {
                // Once the activity is finishing, the response is ignored and no views are
                // touched.
                if (isFinishing()) return;
                dismissLoading();
                showMessage(message, false);
            }

            @Override
            public void onResult(@NonNull ApiResult<LoginBean> result) {
                if (isFinishing()) return;
                dismissLoading();
                LoginBean loginBean = result.getData();
                // A success without a body is reported as an error with a generic message and the
                // response status. showMessage with false shows the toast without outlining the
                // fields.
                if (loginBean == null) {
                    onError(getString(R.string.E1_2_Text_03), result.getStatus());
                    return;
                }

                // Stores the login, then closes the login, retrieve and update screens if they are
                // on the stack, and finally this one.
                LoginFlowHelper.afterLogin(getApplicationContext(), loginBean);

                ActivityStack stack = ActivityStack.INSTANCE;
                stack.finishClass(LoginActivity.class);
                stack.finishClass(RetrievePasswordActivity.class);
                stack.finishClass(UpdatePwdActivity.class);
                finish();
            }

        };

        // The phone branch strips "+" from the country code and sends an empty email, and
        // countryCode must be non-null there. The email branch sends an empty country code and an
        // empty phone number.
        if ("_phone".equals(mode)) {
            countryCode = countryCode.replace("+", "");
            UserApi.submitSecurityUpdate(true, countryCode, phoneNumber, "", password, verifyCode, token, requestType, callback);

        } else if ("_email".equals(mode)) {
            UserApi.submitSecurityUpdate(false, "", "", emailAddress, password, verifyCode, token, requestType, callback);
        }
    }

    /**
     * The active look depends on the theme. The inactive look is a single grey rounded fill for
     * both themes, and it keeps whatever text color was set before.
     */
    private void updateFinishButton(boolean isAllMsgWriteDown) {
        if (isAllMsgWriteDown) {
            if (isLightTheme) {
                finishButton.setBackground(AppInfo.getDrawable(this, R.drawable.rect_2c2d2e_r10));
                finishButton.setTextColor(AppInfo.getColor(this, R.color.i_white));
            } else {
                finishButton.setBackground(AppInfo.getDrawable(this, R.drawable.rect_fff_r10));
                finishButton.setTextColor(AppInfo.getColor(this, R.color.color_2c2d2e));
            }
        } else {
            finishButton.setBackground(ShapeDrawableFactory.Companion
                    .createSolidDrawable(DensityUtils.dpToPx(this, 10.0F),
                            AppInfo.getColor(this, R.color.color_919191)));
        }
    }

    /**
     * Shows the text as a toast; isCode true also outlines both fields in red for input errors,
     * while false is used for server errors.
     */
    private void showMessage(String msg, boolean isCode) {
        ToastHelper.show(msg);
        if (isCode) {
            highlightInput(pwInputLayout);
            highlightInput(confirmPwInputLayout);
        }
    }
}
