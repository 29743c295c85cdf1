/*
 * Registration screen where the user enters either a phone number, with a dial code picked in
 * CountryActivity, or an email address, accepts the licence, and asks the server for a signup
 * verification code. The text watchers and the licence checkbox feed updateSendButtonState, which
 * only recolours the send button; the real validation happens in onClick. A valid click runs
 * submitRegistration, then getBehaviorRiskToken, then requestVerifyCode. On success a confirmation
 * dialog opens VerifyCodeActivity; error code 1401 starts behaviour verification, whose success
 * clicks the send button again to retry. registerByPhone and countryCode are the shared state that
 * each of these steps reads.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.common.countrycode.CountryActivity;
import com.vallaren.cloud.common.verification.BehaviorVerificationActivity;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.ColorLinkSpan;
import com.vallaren.cloud.launch.SoftwareLicenceLayout;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.view.ClearBtnEditText;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ContactMasker;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.FastClickUtil;

import java.io.InputStream;

import config.AppEnvironment;
import config.ThemeManager;
import app.country.CountryCodes;
import app.country.CountryInfo;
import api.ApiResult;
import app.shape.ShapeDrawableFactory;
import toast.ToastUtils;

public class RegisterActivity extends BehaviorVerificationActivity implements View.OnClickListener {

    private static final String LOG_TAG = "RegisterActivity";

    private TextView tipText;
    private TextView emailText;
    private ImageView flagImage;
    private TextView areaCodeText;
    private ClearBtnEditText phoneInput; // 用户输入的手机号码
    private Button sendCodeButton; // 发送验证码按钮

    private RelativeLayout emailLayout; // 邮箱 登录的布局
    private FrameLayout emailLayoutFrame;
    private LinearLayout flagLayout;
    private LinearLayout phoneLayout; // 手机 登录的布局
    private ClearBtnEditText emailInput; // 用户输入的邮箱
    private SoftwareLicenceLayout privacyLayout;

    /**
     * Dial code without the leading "+". It is set from the current country in initViews and
     * replaced by a CountryActivity result, then sent as param.countryCode and passed on to
     * VerifyCodeActivity.
     */
    private String countryCode;

    /**
     * Request code passed to startActivityForResult for the country picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_COUNTRY_CODE = 200;

    /** true是电话号码注册方式，false是email注册方式 */
    private boolean registerByPhone = true;
    /**
     * Read once from ThemeManager's isLight(). A true value selects the light-background colour
     * branches in initViews and updateSendButtonBackground.
     */
    private final boolean darkMode = ThemeManager.companion.getInstance().isLight();

    /**
     * Target of the getBehaviorRiskToken callback. The token is stored on the param before the
     * request is sent, so the server receives it with the code request.
     */
    private void requestCodeWithRiskToken(UserCodeParam param,String phoneNum,String email,String riskToken) {
        param.riskToken = riskToken;
        requestVerifyCode(param, phoneNum, email);
    }

    /**
     * Kept in a field so releaseListeners can detach it by passing null. The checked value is
     * ignored; the button state is simply recomputed.
     */
    private final ValueCallback2<Boolean> licenceCheckListener = s -> updateSendButtonState();

    @Override
    protected void addListeners() {
        // Both watchers stay attached whichever mode is shown, so every edit of either field
        // re-evaluates the send button for the current mode.
        super.addListeners();
        privacyLayout.setCheckedListener(licenceCheckListener);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        privacyLayout.setCheckedListener(null);
        // Drops every callback and message still queued on the activity's handler, so none runs
        // after the listeners are released.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.BT_12);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, focus is cleared from a focused EditText when the touch lands outside
        // it, before normal dispatch. Other actions go straight to the window and then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                AppInfo.isViewShown(v);
                v.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 判断是否为有效的点击事件（点击区间为非EditText）
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText, so no focus
        // is cleared in those cases.
        if (!(v != null && v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0],
                top = location[1],
                right = left + v.getWidth(),
                bottom = top + v.getHeight();
        // Bounds are window coordinates and the comparisons are strict. Example: a field at left
        // 40, top 300, sized 600x120 counts as inside only for 40<x<640 and 300<y<420, so its edge
        // pixels count as outside.
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, requestCode, data);
        // Only a successful pick is handled. An empty "phoneCode" extra leaves the previous
        // country in place, and the flag and length filter come from looking up the "countryCode"
        // extra.
        if (REQUEST_COUNTRY_CODE == requestCode && resultCode == RESULT_OK) {
            String code = data.getStringExtra("phoneCode");
            String cName = data.getStringExtra("countryCode");
            if (!TextUtils.isEmpty(code)) {
                countryCode = code;
                CountryInfo countryInfo = CountryCodes.getCountryByCode(this, cName);
                showCountryInfo(countryInfo);
                updateSendButtonState();
            }

        }

    }

    @Override
    protected void initViews() {
        EventTracker.INSTANCE.trackRegisterPageOpen();
        tipText = findViewById(R.id.text_register_tip);

        areaCodeText = findViewById(R.id.text_register_area_code);
        phoneInput = findViewById(R.id.text_register_phone_number);
        sendCodeButton = findViewById(R.id.btn_register_send_verify_code);

        emailText = findViewById(R.id.text_register_email);
        emailLayoutFrame = findViewById(R.id.text_register_email_layout);

        phoneLayout = findViewById(R.id.ll_register_phone);
        emailInput = findViewById(R.id.edit_register_email_info);
        emailLayout = findViewById(R.id.rl_register_email);
        privacyLayout = findViewById(R.id.privacyTv);
        flagImage = findViewById(R.id.countryFlagIv);
        flagLayout = findViewById(R.id.flagLayout);

        View parentLayout = findViewById(R.id.parentLayout);
        // The argument passed is the inverse of the darkMode field.
        setDarkMode(!darkMode);
        if (darkMode){
            int textColor = AppInfo.getColor(this, R.color.l_black);
            parentLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_light));
            sendCodeButton.setTextColor(AppInfo.getColor(this, R.color.i_white));
            sendCodeButton.setBackground(AppInfo.getDrawable(this, R.drawable.rect_2c2d2e_r10));
            Drawable inputTextDrawable = AppInfo.getDrawable(this, R.drawable.rect_fff_r10);
            phoneLayout.setBackground(inputTextDrawable);
            emailLayout.setBackground(inputTextDrawable);
            phoneInput.setTextColor(textColor);
            emailInput.setTextColor(textColor);
            emailText.setTextColor(AppInfo.getColor(this, R.color.color_2c2d2e));
            Drawable rightImg = AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark);
            if (rightImg!=null) {
                rightImg.setTint(textColor);
                rightImg.setBounds(0,0, DensityUtils.dpToPx(this, 6.0F),DensityUtils.dpToPx(this, 10.0F));
            }
            emailText.setCompoundDrawables(null, null, rightImg, null);
            areaCodeText.setTextColor(textColor);
        }else {
            int textColor = AppInfo.getColor(this, R.color.i_white);
            parentLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark));
            sendCodeButton.setTextColor(AppInfo.getColor(this, R.color.l_black));
            sendCodeButton.setBackground( AppInfo.getDrawable(this, R.drawable.rect_fff_r10));
            Drawable inputTextDrawable = AppInfo.getDrawable(this, R.drawable.rect_303133_r10);
            phoneLayout.setBackground(inputTextDrawable);
            emailLayout.setBackground(inputTextDrawable);
            phoneInput.setTextColor(textColor);
            emailInput.setTextColor(textColor);
            Drawable rightImg = AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark);
            emailText.setTextColor(textColor);
            if (rightImg!=null) {
                rightImg.setTint(textColor);
                rightImg.setBounds(0,0,DensityUtils.dpToPx(this, 6.0F),DensityUtils.dpToPx(this, 10.0F));
            }
            emailText.setCompoundDrawables(null, null, rightImg, null);
            areaCodeText.setTextColor(textColor);
        }

        emailLayoutFrame.setOnClickListener(this);
        flagLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // An explicit "registerType" extra wins; without it the mode defaults to
        // AppEnvironment.IS_DOMESTIC.
        if (getIntent()!=null && getIntent().hasExtra("registerType")){
            registerByPhone = getIntent().getBooleanExtra("registerType",true);
        }else {
            registerByPhone = AppEnvironment.IS_DOMESTIC;
        }

        initTitleBar();

        // The button starts grey because both fields start empty; updateModeViews below clears the
        // active field as well.
        updateSendButtonBackground(false);

        CountryInfo countryInfo = CountryCodes.getCurrentCountry(this);
        countryCode = countryInfo.phoneCode;
        showCountryInfo(countryInfo);

        updateModeViews();

        privacyLayout.setTextColor(AppInfo.getColor(this, R.color.main_grey_txt_color));

        // Focus is requested 100 ms later through the view's own post, after the first layout
        // pass.
        if(registerByPhone){
            phoneInput.postDelayed(() -> { phoneInput.requestFocus(); AppInfo.isFocusableView(phoneInput); }, 100L);
        }else {
            emailInput.postDelayed(this::showEmailKeyboard, 100L);
        }
    }

    private void focusEmailField() {
        emailInput.requestFocus();
        AppInfo.isFocusableView(emailInput);
    }

    private void showEmailKeyboard() {
        emailInput.requestFocus();
        AppInfo.isFocusableView(emailInput);
    }

    /**
     * Applies the per-country length filter to the phone field, keyed by the ISO country code
     * rather than the dial code.
     */
    private void applyPhoneCountryCode(String countryCode) {
        if (phoneInput != null) {
            PasswordValidator.INSTANCE.applyClearEditLengthFilter(phoneInput, true, countryCode);
        }
    }

    /**
     * Shows "+" plus the dial code, updates the phone length filter, and loads the flag bitmap
     * from assets "country_pic/<flag>". The view's tag records which flag name is loaded.
     */
    private void showCountryInfo(CountryInfo countryInfo) {
        areaCodeText.setText("+" + countryInfo.phoneCode);
        applyPhoneCountryCode(countryInfo.countryCode);
        String flagName = countryInfo.flag;
        if (!TextUtils.isEmpty(flagName)) {
            // Skips decoding when the tag already holds this flag name. On a failed load only a
            // warning is logged and the previous image stays.
            if (flagImage.getTag() == null || flagImage.getTag() != flagName) {
                InputStream stream = null;
                try {
                    stream = getResources().getAssets().open("country_pic/" + flagName);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    flagImage.setImageBitmap(bitmap);
                    flagImage.setTag(flagName);
                } catch (Exception e) {
                    NiuLog.warn(LOG_TAG, "get country flag fail.");
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            return;
        }
        // An empty flag name clears the image and resets the tag to "", so the next non-empty flag
        // will be loaded.
        NiuLog.warn("LoginActivityTag", "get country flag() fail.");
        flagImage.setImageResource(0);
        flagImage.setTag("");
    }

    @Override
    public void onBehaviorVerificationSuccess() {
        if (isFinishing()) {
            return;
        }
        // Re-runs the whole onClick path for the send button, so input and licence are validated
        // again and a fresh risk token is requested. Nothing happens while the activity is
        // finishing.
        sendCodeButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick())
            return;
        // Toggling the mode clears the newly shown field through updateModeViews, and that
        // clearing also updates the button state.
        if (v.getId() == R.id.text_register_email_layout) {
            // 反转是否根据手机号注册
            registerByPhone = !registerByPhone;
            // 切换手机号和邮箱
            updateModeViews();
        } else if (v.getId() == R.id.flagLayout) {
            AppInfo.isViewShown(v);
            startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_COUNTRY_CODE);
        } else if(v.getId() == R.id.btn_register_send_verify_code) {
            // A true result from AppInfo.isValidTimestamp(500) ends the click before any
            // validation or request.
            if (AppInfo.isValidTimestamp(500)) {
                return;
            }
            AppInfo.hideStatusBar(this);
            NiuLog.debug(LOG_TAG, "registerByPhone = " + registerByPhone);
            boolean isValid = true;
            // 电话号码
            String phoneNumber = "";
            String emailInfo = ""; // 邮箱
            // Both phone checks run, so an empty number can show two toasts in a row. isValid only
            // ever moves from true to false.
            if (registerByPhone) {
                // 获取正在输入的手机号码
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || !phoneInput.isLengthAboveMin()) {
                    ToastUtils.showShort(R.string.A3_1_Title_02_44);
                    isValid = false;
                }
                if (!ContactMasker.INSTANCE.isValidPhone(phoneNumber)) {
                    ToastUtils.showShort(R.string.A3_3_Title_01_44);
                    isValid = false;
                }
            } else {
                emailInfo = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(emailInfo) || !emailInput.isLengthInRange()) {
                    ToastUtils.showShort(R.string.Text_2003_L);
                    isValid = false;
                }
            }
            // An unchecked licence always blocks submission, but the agreement dialog appears only
            // when the input itself passed. Accepting in that dialog checks the box and clicks the
            // send button again.
            if(!privacyLayout.isChecked()){
                if(isValid) {
                    showAgreementDialog(sendCodeButton); // 弹出框提示用户同意使用隐私条例
                }
                isValid = false;
            }
            NiuLog.debug(LOG_TAG, "phoneCode = " + countryCode + " ,phoneNumber = " + phoneNumber + " ,emailInfo = " + emailInfo);
            if (isValid) {
                submitRegistration(countryCode, phoneNumber, emailInfo);
            }
        }
    }


    /**
     * Reads the fields again at confirmation time rather than reusing the values that were sent.
     * The mode extra decides which contact extras VerifyCodeActivity receives.
     */
    private void openVerifyCodePage() {
        Intent intent = new Intent(getApplicationContext(), VerifyCodeActivity.class);
        // 根据点击的注册方式，判断使用哪个界面
        if (registerByPhone) {
            intent.putExtra("_mode", "_phone");
            // 把电话号码 传递过去
            String phoneNumber = phoneInput.getText().toString().trim();
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("country_code", countryCode);
        } else { // 通过email注册
            intent.putExtra("_mode", "_email");

            // 保存邮箱字符串,验证码界面需要这个
            String emailInfo = emailInput.getText().toString().trim();
            intent.putExtra("email_address", emailInfo);
        }
        intent.putExtra("from_activity", "from_activity_register");
        startActivity(intent);
    }

    /**
     * 请求注册验证码
     */
    private void submitRegistration(final String phoneCode, final String phoneNumber, final String emailInfo) {
        // The loading dialog opened here is dismissed in requestVerifyCode's success and error
        // callbacks. Callers pass the countryCode field as phoneCode.
        showLoadingDialog();
        UserCodeParam param = new UserCodeParam();
        if(!registerByPhone){ //email注册
            param.logonMode = "mail";
            param.email = emailInfo;
        }else {// 手机号码注册
            param.logonMode = "mobile";
            param.mobile = phoneNumber;
            param.countryCode = phoneCode;
        }
        param.type = "signup";
        // The request is deferred until the risk token arrives; the captured param is completed in
        // requestCodeWithRiskToken.
        getBehaviorRiskToken(riskToken -> requestCodeWithRiskToken(param,phoneNumber,emailInfo,riskToken));
    }

    private void requestVerifyCode(UserCodeParam param, String phoneNum, String email) {
        UserApi.requestVerifyCode(param, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String error, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // For error code 1401 the error text is handed to startVerify2 instead of being
                // shown as a toast.
                if (code == 1401) {
                    startVerify2(error); // 开始行为验证
                } else {
                    ToastUtils.showText(error);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Uses the current countryCode field, not the phoneCode that submitRegistration
                // received.
                showConfirmSendDialog(RegisterActivity.this.countryCode, phoneNum, email);
            }

        });
    }

    /**
     * The text is a prompt line followed by the masked phone number or the plain email. The dialog
     * cannot be cancelled, so its confirm button, which opens VerifyCodeActivity, is the only way
     * forward.
     */
    private void showConfirmSendDialog(String phoneCode, String phoneNumber, String emailInfo) {
        StringBuilder sb = new StringBuilder();
        if (registerByPhone) {
            sb.append(getString(R.string.A2_20_Text_01)).append("\n");
            sb.append(ContactMasker.INSTANCE.maskPhone(phoneNumber, phoneCode));
        } else {
            sb.append(getString(R.string.A2_18_Text_01)).append("\n").append(emailInfo);
        }
        OneButtonMsgDialog msgDialog = new OneButtonMsgDialog(this);
        msgDialog.setTitleVisibility(TextView.GONE);
        msgDialog.setCancelable(false);
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.setMessage(sb.toString());
        msgDialog.setConfirmCallback(btn -> openVerifyCodePage());
        msgDialog.show();
    }

    private void startVerify2(String riskToken) {
        // Uses the trimmed text of whichever field matches the current mode as the contact, and
        // passes the error string as startVerify's second argument.
        TextView view = registerByPhone ? phoneInput : emailInput;
        String contact = view.getText().toString().trim();
        startVerify(contact, riskToken);// 开始行为验证
    }

    /**
     * Switches which layout is visible, the labels and the focus, and empties the field being
     * shown. The email length filter is set here, while the phone filter is set through
     * showCountryInfo.
     */
    private void updateModeViews() {
        if (registerByPhone) {
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            emailText.setText(getString(R.string.A3_1_Title_03_44));
            tipText.setText(getString(R.string.A3_1_Title_02_44));
            // 清空使用电子邮件地址，切换回电话号码
            phoneInput.setText("");
            // 聚焦手机号码
            phoneInput.requestFocus();
        } else {
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(getString(R.string.A3_13_Title_03_44));
            tipText.setText(getString(R.string.A3_13_Title_02_44));
            // 清空使用电话号码，切换回电子邮件地址
            emailInput.setText("");
            // 聚焦邮箱
            emailInput.requestFocus();
            PasswordValidator.INSTANCE.applyClearEditLengthFilter(emailInput,false,null);
        }
    }

    /**
     * Only recolours the button. Phone mode asks isLengthAboveMin, email mode asks
     * isLengthInRange.
     */
    private void updateSendButtonState() {
        if (registerByPhone) {
            updateSendButtonBackground(phoneInput.isLengthAboveMin());
        } else {
            updateSendButtonBackground(emailInput.isLengthInRange());
        }
    }

    /**
     * Clickability is never changed here, so a grey button still reaches onClick, which shows the
     * validation toasts. The disabled look is a solid drawable built from 10 dp and color_919191.
     */
    private void updateSendButtonBackground(boolean enable) {
        if (enable) {
            if (darkMode){
                sendCodeButton.setBackground(AppInfo.getDrawable(this, R.drawable.rect_2c2d2e_r10));
            }else {
                sendCodeButton.setBackground(AppInfo.getDrawable(this, R.drawable.rect_fff_r10));
            }
        } else {
            sendCodeButton.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this, 10.0F), AppInfo.getColor(this, R.color.color_919191)));
        }
    }

    /**
     * Fills Text_1999_L with the privacy-policy name (domestic or overseas variant) and the terms
     * name. It then makes the first occurrence of each into a ColorLinkSpan, skipping any name
     * that indexOf cannot find.
     */
    private void showAgreementDialog(View anchorView) {
        String f = getString(R.string.Text_1999_L);
        String privacy;
        if(AppEnvironment.IS_DOMESTIC) {
            privacy = getString(R.string.A_176_C);
        } else {
            privacy = getString(R.string.E_97_C_48);
        }
        String t = getString(R.string.A_177_C);
        f = String.format(f,privacy,t);
        int pIndex = f.indexOf(privacy);
        int tIndex = f.indexOf(t);
        SpannableString spannableString = new SpannableString(f);
        if(pIndex != -1 ){
            spannableString.setSpan(new ColorLinkSpan(true),pIndex ,pIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(tIndex != -1) {
            spannableString.setSpan(new ColorLinkSpan(false),tIndex,tIndex + t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this);
        dialog.setTitle(getString(R.string.Text_1998_L));
        dialog.setTitleColor(AppInfo.getColor(this, R.color.l_black));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(spannableString);
        TextView messageView = dialog.getMessageView();
        // LinkMovementMethod is required for the spans to receive clicks; the transparent
        // highlight hides the press colour.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(AppInfo.getColor(this, R.color.transparent));
        dialog.setMessageGravity(Gravity.START);
        dialog.setLeftTextColor(AppInfo.getColor(this, R.color.main_grey_txt_color));
        dialog.setLeftText(getString(R.string.BT_02));
        dialog.setRightText(getString(R.string.A_169_C_12));
        dialog.setRightTextColor(AppInfo.getColor(this, R.color.i_blue));
        dialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(View rightBtn) {
                // Accepting checks the licence and then clicks the anchor, normally the send
                // button, so submission resumes without a second tap.
                if (privacyLayout != null) {
                    privacyLayout.checkAgreement();
                    if (anchorView != null) {
                        anchorView.performClick();
                    }
                }
            }
        });
        dialog.show();
    }

}
