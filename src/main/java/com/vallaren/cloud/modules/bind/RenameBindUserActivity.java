/*
 * Edits the nickname of a user bound to a device. initViews reads the BinderOfCar from the "data"
 * extra and the serial from "sn". initData needs that binder already set: it shows the binder's
 * email or phone and pre-fills the current nickname, or closes with a toast if the binder is
 * missing. The right title button trims and sanitizes the text and sends it through
 * StatisticsReporter.renameBinder; on success, changed is set and finish posts a BindRefreshEvent
 * with binderChanged.
 */
package com.vallaren.cloud.modules.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lib.base.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.event.BindRefreshEvent;
import com.vallaren.cloud.manager.StatisticsReporter;
import com.vallaren.cloud.modules.bind.bean.BinderOfCar;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.utils.StringUtils;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

public class RenameBindUserActivity extends BaseActivityNew {
    private static final String TAG = "RenameBindUserActivity";
    private TextView phoneText;
    private EditText nicknameEdit;
    private ImageView clearButton;

    private BinderOfCar binder;  // 绑定用户信息
    private String sn;
    private boolean changed = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.car_bind_rename_bind_user_activity;
    }

    @NonNull
    @Override
    protected String getRightTitle() {
        return getString(R.string.BT_25);
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E2_6_Title_05_24);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (this.binder == null) {
            finish();
            ToastUtils.showTextRes(R.string.N_247_L);
            return;
        }
        String phoneNumber;
        if (TextUtils.isEmpty(this.binder.getTel()) || this.binder.getTel().equals(this.binder.getEmail())) {
            // 邮箱判断
            phoneNumber = getResources().getString(R.string.E1_2_Title_04_20) + " " + this.binder.getEmail();
        } else {
            // 手机号
            phoneNumber = getResources().getString(R.string.A2_1_Title_02_24) + " " + this.binder.getTel();
        }
        phoneText.setText(phoneNumber);

        // 数据回显
        nicknameEdit.setText(this.binder.getNickname());
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) findViewById(R.id.tv_phone);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        // Reset here so that a reused instance only reports a rename made in this session.
        changed = false;

        binder = (BinderOfCar) getIntent().getSerializableExtra("data");
        sn = getIntent().getStringExtra("sn");
    }

    @Override
    protected void onTitleBarRightClick(TextView textView) {
        // Trimming happens before sanitizing, so a name of only spaces becomes an empty string and
        // is still sent.
        renameBindUser(StringUtils.sanitize(nicknameEdit.getText().toString().trim()));
    }

    @Override
    public void finish() {
        Logger.debug(TAG, "finish, changed=" + changed);
        if (changed) {
            BindRefreshEvent event = new BindRefreshEvent();
            event.binderChanged = true;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    @Override
    protected void setEventListener() {
        bindClearButton();
    }

    @Override
    protected void refreshData() {
    }

    private void bindClearButton() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; nothing is sent until the title button is pressed.
                nicknameEdit.setText("");
            }
        });
    }

    /**
     * 重命名绑定用户
     */
    void renameBindUser(final String nickname) {
        showLoadingDialog();
        // Relies on binder having passed the null check in initData, since getUserid() is called
        // on it directly.
        StatisticsReporter.renameBinder(sn, binder.getUserid(), nickname, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<String> responseBody) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                // Set for both empty and non-empty names, so leaving the page after any successful
                // call posts binderChanged.
                changed = true;
                // An empty nickname is saved but keeps the page open with a different message.
                // Only a non-empty one closes the page.
                if (nickname.length() <= 0) {
                    ToastUtils.showTextRes(R.string.E2_8_Text_01);
                } else {
                    // 设置成功
                    ToastUtils.showTextRes(R.string.E2_8_Text_02);
                    finish();
                }
            }
        });
    }
}
