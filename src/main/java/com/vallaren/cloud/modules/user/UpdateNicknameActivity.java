/*
 * Edits the user's nickname: the field is prefilled from LoginStore and focused about 500 ms after
 * setup. The right title's color shows whether the trimmed text is non-empty. Tapping the right
 * title encodes the text with StringCipherUtils and sends it. On success the encoded value is
 * stored, an AccountUpdateEvent(1) is posted, the navigator is told that type 1 changed, and the
 * screen closes.
 */
package com.vallaren.cloud.modules.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.ClearBtnEditText;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.StringCipherUtils;

import config.ThemeManager;

import event.AccountUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

import api.ApiResult;

public class UpdateNicknameActivity extends BaseActivityNew {

    /**
     * Set in initViews and read by the text watcher to pick between light and dark title colors.
     */
    private boolean darkMode;
    private ClearBtnEditText nicknameInput;
    /**
     * Holds the encoded nickname after submitNickname, and that encoded form is what onResult
     * writes into LoginStore.
     */
    private String nickname;

    @Override
    protected void initData(Bundle savedInstanceState) {
        String nickname = LoginStore.getInstance().getNickname();
        nicknameInput.setText(nickname);
        // Focus is delayed 500 ms; focusAndShowKeyboard returns early if the screen is already
        // finishing by then.
        nicknameInput.postDelayed(() -> focusAndShowKeyboard(), 500L);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        // 判断是否为深色
        darkMode = ThemeManager.Companion.getInstance().isDark();
        setDarkStyle(darkMode);
        nicknameInput = findViewById(R.id.et_my_info_update_nickname);
        nicknameInput.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_fff_r10));
        int padding = DensityUtil.dpToPx(this, 14.0F);
        nicknameInput.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void initListeners() {
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Full color when the trimmed text is non-empty, and the 50%-alpha variant
                // otherwise.
                if (editable != null && editable.toString().trim().length() > 0) {
                    setRightTitleColor(darkMode ? R.color.white : R.color.l_black);
                } else {
                    setRightTitleColor(darkMode ? R.color.white_50 : R.color.l_black_alpha50);
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        nicknameInput.addTextChangedListener(null);
    }

    @Override
    protected int getLayoutId() {
        applyWindowStyle();
        return R.layout.user_update_nickname;
    }

    private void focusAndShowKeyboard() {
        if (isFinishing()) {
            return;
        }
        nicknameInput.requestFocus();
        // Any exception from moving the cursor to the end is ignored, so the focus steps still
        // run.
        try {
            nicknameInput.setSelection(nicknameInput.length());
        } catch (Exception ignored) {
        }
        CommonUtils.isFocusableView(nicknameInput);
    }

    @NonNull
    @Override
    protected String getRightTitle() {
        return getString(R.string.BT_25);
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.E1_5_Header_01_24);
    }

    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        submitNickname();
    }

    private void submitNickname() {
        nickname = nicknameInput.getText().toString();
        // An empty field shows a toast and sends no request.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(R.string.E1_5_Title_01_40);
            return;
        }
        // The server receives the encoded form, not the raw text.
        nickname = StringCipherUtils.encode(nickname);
        showLoadingDialog();
        UserApi.updateNickname(nickname, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                // On error the screen stays open and shows the server message.
                dismissLoading();
                ToastUtils.showText(msg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if (isFinishing()) {
                    return;
                }
                LoginStore.getInstance().setNickname(nickname);
                dismissLoading();
                // Other screens learn of the change through this event, and the same type 1 is
                // passed to onTypeChanged.
                EventBus.getDefault().post(new AccountUpdateEvent(1));
                // 改变类型为某个字段变化
                AppNavigator2.getInstance().onTypeChanged(1);
                finish();
            }
        });
    }
}
