/*
 * Collects a username, nickname and surname for registration, then forwards them with the phone or
 * email verification details to the password step. readIntentExtras stores the incoming extras in
 * fields, and goToSettingPwd sends them on. Each of the three text watchers re-checks all three
 * fields and calls updateSendButton, which sets allMsgWriteDown and restyles the button. onClick
 * navigates only while that flag is true. initViews themes the views for light or dark mode and
 * builds the description text with a red asterisk and, in overseas builds, a trailing clickable
 * link, while a touch outside a focused EditText clears its focus.
 */
package com.vallaren.cloud.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.databinding.RegisterSetUserNameActivityBinding;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import config.AppEnvironment;
import config.ThemeManager;
import app.shape.ShapeDrawableFactory;

public class RegisterSetUserNameActivity extends BaseActivityNew implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText nicknameEdit;
    private EditText surnameEdit;
    private String phoneNumber;
    private String countryCode;
    private String verifyCode;
    private Button sendButton;
    private String mode; // "_phone" or "_email"
    private String emailAddress; // 邮箱地址
    private boolean allMsgWriteDown;
    /**
     * Read once when the activity object is created, so a theme change later does not restyle this
     * instance.
     */
    private final boolean isLightMode = ThemeManager.Companion.getInstance().isLight();
    private RegisterSetUserNameActivityBinding binding;

    /**
     * All three names are trimmed before sending, so surrounding spaces never reach the next step.
     * Phone number and country code go only in phone mode and the email address only in email
     * mode. The verify code and mode are always sent, so a mode other than the two known values
     * forwards no contact details.
     */
    private void goToSettingPwd() {
        Intent intent = new Intent(this, RegisterSettingPwdActivity.class);
        intent.putExtra(RegisterSettingPwdActivity.NAME, usernameEdit.getText().toString().trim());
        intent.putExtra(RegisterSettingPwdActivity.NICKNAME, nicknameEdit.getText().toString().trim());
        intent.putExtra(RegisterSettingPwdActivity.SURNAME, surnameEdit.getText().toString().trim());
        if ("_phone".equals(mode)) {
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("country_code", countryCode);
        } else if ("_email".equals(mode)) {
            intent.putExtra("email_address", emailAddress);
        }
        intent.putExtra("verify_code", verifyCode);
        intent.putExtra("_mode", mode);
        startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListeners() {
        sendButton.setOnClickListener(this);

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a whitespace-only entry count as empty. The button is enabled
                // only when all three fields have text. When this field has text but another is
                // empty there is no else branch, so the state is left alone; it was already
                // disabled by that other field's watcher or by the initial updateSendButton(false)
                // in initViews.
                if (s.toString().trim().length() > 0) {
                    String nickname = nicknameEdit.getText().toString().trim();
                    if(nickname.length() > 0 && surnameEdit.getText().toString().trim().length() >0) {
                        updateSendButton(true);
                    }
                } else {
                    updateSendButton(false);
                }
            }
        });

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    String username = usernameEdit.getText().toString().trim();
                    if(username.length() > 0 && surnameEdit.getText().toString().trim().length() >0) {
                        updateSendButton(true);
                    }
                } else {
                    updateSendButton(false);
                }
            }
        });

        surnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    String username = usernameEdit.getText().toString().trim();
                    if(username.length() > 0 && nicknameEdit.getText().toString().trim().length() >0) {
                        updateSendButton(true);
                    }
                } else {
                    updateSendButton(false);
                }
            }
        });

    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        sendButton.setOnClickListener(null);
    }

    @Nullable
    @Override
    protected View getContentView() {
        applyImmersiveStyle();
        // initViews reads binding, so it must be inflated here before the views are set up.
        binding = RegisterSetUserNameActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Takes the focused view's window position and size and tests the touch against it with strict
     * comparisons, so a touch exactly on an edge counts as outside. Example: a field at left 40,
     * top 200, 300 wide and 50 tall contains x in 40..340 and y in 200..250 exclusive, so a touch
     * at (20, 220) is outside. Returns false when nothing is focused or the focus is not an
     * EditText.
     */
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
        // Only ACTION_DOWN is checked, so focus is cleared once per gesture and the event is then
        // dispatched normally. Other actions go to the window first and fall back to onTouchEvent.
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

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.BT_12);
    }

    @Override
    public void onClick(View v) {
        // On tablets every click here is ignored, including the send button.
        if (CommonUtils.isTablet()) {
            return;
        }
        // The flag keeps the greyed-out button from navigating even though its listener stays
        // attached.
        if (v.getId() == R.id.btn_username_send && allMsgWriteDown) {
            goToSettingPwd();
        }
    }

    @Override
    protected void readIntentExtras(@Nullable Bundle savedInstanceState) {
        // A missing extra leaves its field null, and that null is forwarded unchanged by
        // goToSettingPwd.
        phoneNumber = getIntent().getStringExtra("phone_number");
        countryCode = getIntent().getStringExtra("country_code");
        verifyCode = getIntent().getStringExtra("verify_code");
        mode = getIntent().getStringExtra("_mode");
        emailAddress = getIntent().getStringExtra("email_address");
    }

    @Override
    protected void initViews() {
        applyTitleBarStyle();
        setDarkTheme(!isLightMode);
        usernameEdit = findViewById(R.id.edit_username_name);
        nicknameEdit = findViewById(R.id.edit_username_nickname);
        sendButton = findViewById(R.id.btn_username_send);
        surnameEdit = findViewById(R.id.edit_username_surname);
        if (isLightMode) {
            int itemTextColor = CommonUtils.getColor(this, R.color.l_black);
            binding.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light));
            binding.layoutInfoInput.setBackgroundResource(R.drawable.rect_fff_r10);
            binding.editUsernameName.setTextColor(itemTextColor);
            binding.editUsernameSurname.setTextColor(itemTextColor);
            binding.nickNameInputLayout.setBackgroundResource(R.drawable.rect_fff_r10);
            binding.editUsernameNickname.setTextColor(itemTextColor);
            binding.nameSeparatorView.setBackgroundColor(CommonUtils.getColor(this, R.color.black_10));

            // This matches the enabled look from updateSendButton, but the call to
            // updateSendButton(false) below replaces it with the disabled grey straight away.
            sendButton.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
            sendButton.setTextColor(CommonUtils.getColor(this, R.color.i_white));
        } else {
            binding.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark));
            binding.layoutInfoInput.setBackgroundResource(R.drawable.rect_303133_r10);
            int itemTextColor = CommonUtils.getColor(this, R.color.i_white);
            binding.editUsernameName.setTextColor(itemTextColor);
            binding.editUsernameSurname.setTextColor(itemTextColor);
            binding.nickNameInputLayout.setBackgroundResource(R.drawable.rect_303133_r10);
            binding.editUsernameNickname.setTextColor(itemTextColor);
            binding.nameSeparatorView.setBackgroundColor(CommonUtils.getColor(this, R.color.black_20));

            sendButton.setBackgroundResource(R.drawable.rect_fff_r10);
            sendButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));
        }
        // Starts disabled because all three fields are empty on entry, which also sets
        // allMsgWriteDown to false.
        updateSendButton(false);

        String descStr = getResources().getString(R.string.A3_1_Text_01);
        // Only the first '*' is coloured, as a one-character span. Example: for "* Required"
        // startIndex is 0, so characters 0 to 1 turn red.
        int startIndex = descStr.indexOf('*');
        if (startIndex == -1) {
            binding.redStarDescTv.setText(descStr);
        } else {
            SpannableString spannableString = new SpannableString(descStr);
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.niu_main_color_red)),
                    startIndex,
                    startIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            binding.redStarDescTv.setText(spannableString);
        }
        // getText().toString() drops the red span applied above, so a new SpannableString is built
        // from the joined plain text and the asterisk is coloured again below.
        if (AppEnvironment.IS_OVERSEAS) {
            String clickStr = binding.redStarDescTv.getText().toString();
            String addString = getResources().getString(R.string.C_98_C);
            clickStr += addString;
            SpannableString spannableString = new SpannableString(clickStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppNavigator2.getInstance().openDescEditor(RegisterSetUserNameActivity.this);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the default underline and draws the link text in blue.
                    ds.setUnderlineText(false);
                    ds.setColor(CommonUtils.getColor(getBaseContext(), R.color.i_blue));
                }
            };
            NiuLog.i("RegisterSetUserNameActivityTag", "content length " + clickStr.length());
            // The link span covers only the appended text: it starts at the total length minus the
            // appended length. Example: a 20-character description plus an 8-character link gives
            // a span from 20 to 28.
            if (clickStr.length() > 5) {
                spannableString.setSpan(clickableSpan,
                        clickStr.length() - getResources().getString(R.string.C_98_C).length(),
                        clickStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Restores the red asterisk that was lost when the text was turned into a plain
                // String.
                if (startIndex != -1 && clickStr.length() > startIndex + 1) {
                    spannableString.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.niu_main_color_red)),
                            startIndex,
                            startIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            binding.redStarDescTv.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link
            // is drawn but does nothing.
            binding.redStarDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Keeps allMsgWriteDown and the button look in step. The disabled look is a solid grey
     * drawable with a 10 dp corner radius, built in code, while the enabled look reuses the themed
     * drawables.
     */
    private void updateSendButton(boolean isAllMsgWriteDown) {
        allMsgWriteDown = isAllMsgWriteDown;
        if (isAllMsgWriteDown) {
            if (isLightMode) {
                sendButton.setBackgroundResource(R.drawable.rect_2c2d2e_r10);
                sendButton.setTextColor(CommonUtils.getColor(this, R.color.i_white));
            } else {
                sendButton.setBackgroundResource(R.drawable.rect_fff_r10);
                sendButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));
            }
        } else {
            sendButton.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(
                    DensityUtils.dpToPx(this, 10.0F),
                    CommonUtils.getColor(this, R.color.color_919191)));
        }
    }
}
