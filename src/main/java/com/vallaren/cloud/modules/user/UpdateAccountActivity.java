/*
 * Lets the user add or change the email or phone bound to the account, with the "from" extra
 * choosing email or phone handling throughout. The screen either shows the current masked account
 * with a button that switches to input mode, or goes straight to the input field. Each edit
 * recomputes allFieldsFilled, which gates sending. A send validates the format, gets a behavior
 * risk token, requests a verification code, and on success shows a confirm dialog that opens
 * VerifyCodeActivity. A server status of 1401 starts behavior verification instead, and its
 * success re-clicks the send button to retry; error text is hidden two seconds later by handler
 * message 100.
 */
package com.vallaren.cloud.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.vallaren.cloud.dialog.OneButtonDialog;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.system.licence.UserPrivacyLicenceBean;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ContactMasker;

import app.country.CountryCodes;

import config.AppEnvironment;

import api.ApiResult;

public class UpdateAccountActivity extends BehaviorVerificationActivity implements View.OnClickListener {

    private static final String TAG = "UpdateAccountActivity";
    /**
     * Request code for the country picker; only results carrying this code are read in
     * onActivityResult.
     */
    private static final int REQUEST_COUNTRY_CODE = 200;
    private TextView tipText;
    private TextView errorText;
    private LinearLayout phoneInputLayout;
    private TextView areaCodeText;
    private View areaCodeLine;
    private EditText phoneNumberInput;
    private ImageView clearNumberButton;
    private View licenceTextView;
    private Button sendCodeButton;
    private String originalEmail;
    private String originalPhone;
    private String fromActivity;
    private String countryCode;
    /**
     * Mirrors the last value passed to updateSendButtonState; onClick refuses to send while it is
     * false.
     */
    private boolean allFieldsFilled;
    private LinearLayout currentAccountLayout;
    private ImageView currentAccountIcon;
    private TextView currentAccountTipText;
    private TextView currentAccountText;

    @Override
    protected int getLayoutId() {
        applyWindowStyle();
        return R.layout.user_update_account_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only "person_email_register" and "person_phone_register" select a mode in the setup
        // branches; any other value leaves titles and input types untouched there.
        fromActivity = getIntent().getStringExtra("from");
        originalEmail = getIntent().getStringExtra("_email");
        originalPhone = getIntent().getStringExtra("_phone");
        // The stored login country code wins, and the code derived from this context is only a
        // fallback when the stored one is empty.
        countryCode = LoginStore.getInstance().getCountryCode();
        boolean skipVisibleCurrentAccount = getIntent().getBooleanExtra("skipVisibleCurrentAccount", false);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = CountryCodes.getPhoneCode(this);
        }
        NiuLog.debug(TAG, "fromActivity = " + fromActivity + " ,countryCode = " + countryCode);
        // The current-account card is shown only when it is not skipped and at least one original
        // contact is non-empty; with both empty the screen opens directly in input mode.
        if (skipVisibleCurrentAccount || ( TextUtils.isEmpty(originalPhone) && TextUtils.isEmpty(originalEmail)) ) {
            //不显示
            setupInputMode();
        } else {
            currentAccountLayout.setVisibility(View.VISIBLE);
            phoneInputLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.INVISIBLE);
            licenceTextView.setVisibility(View.GONE);
            // In card mode the send button acts as a switch: onClick sees the card visible and
            // calls setupInputMode instead of sending.
            sendCodeButton.setBackgroundResource(R.drawable.corner_white_gray_btn_bg);
            sendCodeButton.setTextColor(getResources().getColorStateList(R.color.white_button_txtcolor));
            sendCodeButton.setText(R.string.E1_20_Title_02_20);
            if ("person_email_register".equals(fromActivity)) {
                setTitleText(getString(R.string.E1_2_Title_04_20));
                currentAccountIcon.setImageResource(R.mipmap.icon_email);
                currentAccountTipText.setText(R.string.E1_27_Title_01_30);
                currentAccountText.setText(ContactMasker.maskEmail(originalEmail));
                // The length filter is applied to the hidden input now, so it is already in place
                // when input mode is shown.
                updateInputMode(false);
            } else if ("person_phone_register".equals(fromActivity)) {
                setTitleText(getString(R.string.A2_1_Title_02_24));
                currentAccountIcon.setImageResource(R.mipmap.icon_phone);
                currentAccountTipText.setText(R.string.E1_20_Title_01_30);
                currentAccountText.setText(ContactMasker.maskPhone(originalPhone, countryCode));
                updateInputMode(true);
            }
        }
    }

    private void setupInputMode() {
        currentAccountLayout.setVisibility(View.GONE);
        phoneInputLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        // The licence link appears only in overseas builds, and card mode always hides it.
        if (AppEnvironment.IS_OVERSEAS)
        {
            licenceTextView.setVisibility(View.VISIBLE);
        }
        sendCodeButton.setText(R.string.A2_6_Title_05_34);
        sendCodeButton.setTextColor(getResources().getColorStateList(R.color.selector_text_btn));
        // The button starts with the disabled look until the text watcher reports valid input.
        updateSendButtonState(false);
        if ("person_email_register".equals(fromActivity)) {
            areaCodeText.setVisibility(View.GONE);
            areaCodeLine.setVisibility(View.INVISIBLE);
            phoneNumberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // An empty original email means the user is adding one, so the add title and tip are
            // used; otherwise the change wording is shown.
            if (TextUtils.isEmpty(originalEmail)) {
                setTitleText(getString(R.string.E1_2_Title_04_20));
                tipText.setText(getString(R.string.A3_13_Title_02_44));
            } else {
                setTitleText(getString(R.string.E1_28_Header_01_24));
                tipText.setText(getString(R.string.E1_28_Title_01_44));
            }
            updateInputMode(false);
        } else if ("person_phone_register".equals(fromActivity)) {
            // The area code is shown with a plus prefix, e.g. countryCode "86" displays as "+86".
            areaCodeText.setText("+" + countryCode);
            phoneNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
            if (TextUtils.isEmpty(originalPhone)) {
                setTitleText(getString(R.string.A2_1_Title_02_24));
                tipText.setText(getString(R.string.A3_1_Title_02_44));
            } else {
                setTitleText(getString(R.string.E1_21_Header_01_24));
                tipText.setText(getString(R.string.E1_21_Title_01_44));
            }
            updateInputMode(true);
        }
    }

    /**
     * The input length filter depends on the mode and country code, so this runs again whenever
     * the country changes; it does nothing if the input view is not bound yet.
     */
    private void updateInputMode(boolean isPhone) {
        if (phoneNumberInput == null) {
            return;
        }
        PasswordValidator.INSTANCE.applyLengthFilter(phoneNumberInput, isPhone, countryCode);
    }

    /**
     * Only the look and the flag change here; the button stays clickable, which is why onClick
     * checks allFieldsFilled itself.
     */
    private void updateSendButtonState(boolean isAllMsgWriteDown) {
        allFieldsFilled = isAllMsgWriteDown;
        if (allFieldsFilled) {
            sendCodeButton.setBackgroundResource(R.drawable.red_btn_selector);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            sendCodeButton.setBackgroundResource(R.drawable.selector_btn_light_red);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_f3c7cc));
        }
    }

    /**
     * initData dereferences these views, so they must be bound before it runs.
     */
    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBarRightVisibility(View.GONE);
        tipText = findViewById(R.id.text_register_tip);
        errorText = findViewById(R.id.text_register_error);
        phoneInputLayout = findViewById(R.id.ll_register_phone);
        areaCodeText = findViewById(R.id.text_register_area_code);
        phoneNumberInput = findViewById(R.id.text_register_phone_number);
        clearNumberButton = findViewById(R.id.img_register_delete_number);
        sendCodeButton = findViewById(R.id.btn_register_send_verify_code);
        areaCodeLine = findViewById(R.id.text_register_area_code_line);
        licenceTextView = findViewById(R.id.softwareLicenceText);
        currentAccountLayout = findViewById(R.id.currentAccountLayout);
        currentAccountIcon = findViewById(R.id.currentAccountIcon);
        currentAccountTipText = findViewById(R.id.currentAccountTxtTip);
        currentAccountText = findViewById(R.id.currentAccountTxt);
    }

    @Override
    protected void initListeners() {
        // Keeps the listeners registered by the base class.
        super.initListeners();
        areaCodeText.setOnClickListener(this);
        clearNumberButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        licenceTextView.setOnClickListener(this);
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button is visible only while there is text, and validity is recomputed on
            // every edit from the raw untrimmed length.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearNumberButton.setVisibility(View.VISIBLE);
                } else {
                    clearNumberButton.setVisibility(View.INVISIBLE);
                }
                // Any "from" value other than the email one is validated as a phone here.
                if ("person_email_register".equals(fromActivity)) {
                    updateSendButtonState(isInputValid(false, editable.length()));
                } else {
                    updateSendButtonState(isInputValid(true, editable.length()));
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Drops pending hide-error messages so none run after release.
        if(getHandler()!=null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 100 is the delayed hide of the error text, posted 2000 ms after an error is
        // shown.
        if (msg.what == 100) {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, requestCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // The returned data is read only on RESULT_OK, and an empty phoneCode keeps the
                // previous country code.
                if (resultCode == Activity.RESULT_OK) {
                    String phoneCode = data.getStringExtra("phoneCode");
                    if (!TextUtils.isEmpty(phoneCode)) {
                        countryCode = phoneCode;
                        areaCodeText.setText("+" + countryCode);
                        // The filter and button state are re-evaluated on the trimmed text,
                        // because the allowed length can differ for the new country.
                        updateInputMode(true);
                        if (phoneNumberInput != null) {
                            Editable editable = phoneNumberInput.getText();
                            if (editable != null) {
                                updateSendButtonState(isInputValid(true, editable.toString().trim().length()));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isTablet()) {
            return;
        }
        if (v.getId() == R.id.text_register_area_code) {
            CommonUtils.isViewShown(v);
            startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_COUNTRY_CODE);
        } else if (v.getId() == R.id.img_register_delete_number) {
            phoneNumberInput.setText("");
        } else if (v.getId() == R.id.btn_register_send_verify_code) {
            // The first press in card mode only switches to input mode and sends nothing.
            if (currentAccountLayout.getVisibility() == View.VISIBLE) {
                setupInputMode();
                return;
            }
            if (!allFieldsFilled) {
                return;
            }
            // Only the exact phone-register value takes the phone path; every other value is
            // validated and sent as an email.
            boolean isPhoneRegister = "person_phone_register".equals(fromActivity);
            String phone = "";
            String email = "";
            boolean isVerificationSuccess = true;
            if (isPhoneRegister) {
                phone = phoneNumberInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !ContactMasker.isPhone(phone)) {
                    isVerificationSuccess = false;
                    errorText.setText(getString(R.string.A3_3_Title_01_44));
                }
            } else {
                email = phoneNumberInput.getText().toString().trim();
                if (TextUtils.isEmpty(email) || !ContactMasker.isEmail(email)) {
                    isVerificationSuccess = false;
                    errorText.setText(getString(R.string.A2_14_Text_01));
                }
            }
            NiuLog.debug(TAG, "countryCode = " + countryCode + " ,phoneNumber = " + phone + " ,emailInfo = " + email);
            if (isVerificationSuccess) {
                errorText.setVisibility(View.INVISIBLE);
                prepareUserCodeRequest(isPhoneRegister, countryCode, phone, email, "update");
            } else {
                errorText.setVisibility(View.VISIBLE);
                // Removing earlier messages restarts the 2-second timer, so a repeated failure is
                // not hidden early by an older message.
                getHandler().removeMessages(100);
                getHandler().sendEmptyMessageDelayed(100, 2000L);
            }
        } else if (v.getId() == R.id.softwareLicenceText) {
            IntentUtils.openSoftwareLicence(this, new UserPrivacyLicenceBean());
        }
    }

    @Override
    public void onBehaviorVerificationSuccess() {
        if (isFinishing()){
            return;
        }
        // Re-runs onClick with the same input; by now the screen is in input mode, so the code
        // request is sent again.
        sendCodeButton.performClick();
    }

    /**
     * The request goes out only from inside the risk-token callback, so riskToken is always set
     * before sendUserCode. The loading dialog shown here is dismissed in either callback of
     * requestUserCode.
     */
    private void prepareUserCodeRequest(final boolean isPhoneRegister, final String countryCode, final String mobile, final String email, String type) {
        showLoadingDialog();
        final UserCodeParam userCodeParam = new UserCodeParam();
        if (!isPhoneRegister) {
            userCodeParam.logonMode = "mail";
            userCodeParam.email = email;
            userCodeParam.type = "update_email";
        } else {
            userCodeParam.logonMode = "mobile";
            userCodeParam.mobile = mobile;
            userCodeParam.countryCode = countryCode;
            userCodeParam.type = "update_mobile";
        }
        getBehaviorRiskToken(rId -> {
            userCodeParam.riskToken = rId;
            requestUserCode(userCodeParam, isPhoneRegister, mobile, email);
        });
    }

    private void requestUserCode(UserCodeParam userCodeParam, final boolean isPhoneRegister, final String mobile, final String email) {
        UserApi.sendUserCode(userCodeParam, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int status) {
                // Skips UI work if the screen is closing when the response arrives.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // 1401: behavior verification required, msg carries the temporary verification id
                if (status == 1401) {
                    startVerification(msg);
                    return;
                }
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(msg);
                // The error stays visible for 2000 ms, after which message 100 hides it.
                getHandler().sendEmptyMessageDelayed(100, 2000L);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // countryCode here is the activity field, so it reflects any change made in the
                // country picker.
                showConfirmDialog(isPhoneRegister, countryCode, mobile, email);
            }
        });
    }

    private void startVerification(String tempVerificationId) {
        // Hands the current trimmed input and the id from the 1401 response to the base class's
        // startVerify.
        String phone = phoneNumberInput.getText().toString().trim();
        startVerify(phone, tempVerificationId);
    }

    private void showConfirmDialog(final boolean isPhoneRegister, String countryCode, String mobile, String email) {
        String infoStr;
        if (isPhoneRegister) {
            // The phone is formatted with the country code before it is shown in the confirm
            // message.
            infoStr = getString(R.string.A2_20_Text_01) + "\n" + ContactMasker.formatPhone(mobile, countryCode);
        } else {
            infoStr = getString(R.string.A2_18_Text_01) + "\n" + email;
        }
        OneButtonMsgDialog dialog = new OneButtonMsgDialog(this);
        dialog.setTitleVisibility(View.GONE);
        // Back presses and outside touches cannot dismiss the dialog, so the confirm button is the
        // only way to reach the verify screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(infoStr);
        dialog.setConfirmCallback(new OneButtonDialog.ButtonClickCallback() {
            @Override
            public void onButtonClick(View btn) {
                openVerifyCodeActivity(isPhoneRegister);
            }
        });
        dialog.show();
    }

    private void openVerifyCodeActivity(boolean isPhoneRegister) {
        // The new value is re-read from the input at confirmation time, and the original value is
        // passed along with it.
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("from_activity", fromActivity);
        if (isPhoneRegister) {
            intent.putExtra("_mode", "_phone");
            intent.putExtra("phone_number", phoneNumberInput.getText().toString().trim());
            intent.putExtra("prophone_number", originalPhone);
            intent.putExtra("country_code", countryCode);
        } else {
            intent.putExtra("_mode", "_email");
            intent.putExtra("email_address", phoneNumberInput.getText().toString().trim());
            intent.putExtra("proemail_address", originalEmail);
        }
        startActivity(intent);
    }

    /**
     * Phone input needs at least 6 characters; email input needs between 6 and the maxLengthFor
     * limit. For example, a length of 5 fails in both modes, while an over-limit length fails only
     * for email.
     */
    private boolean isInputValid(boolean isPhoneRegister, int textSize) {
        int maxLength = PasswordValidator.INSTANCE.maxLengthFor(isPhoneRegister, countryCode);
        if (isPhoneRegister) {
            return textSize >= 6;
        } else {
            return (textSize >= 6) && (textSize <= maxLength);
        }
    }

}
