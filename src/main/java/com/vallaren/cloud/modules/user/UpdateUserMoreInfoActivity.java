/*
 * Edits a user's profession, income, car ownership and riding purposes, sending each change to the
 * server through MedalApi.updateUserExtraInfo. The screen has two pages of screen width set side
 * by side in a horizontal scroller. basicInfoMode selects which page is shown and how the title
 * bar looks. Choices from the option pickers come back through onOptionSelected, which updates the
 * row label, posts at once and caches the value in LoginPreferences. Purposes are edited on the
 * second page and posted when leaving it through back or the title's right button. finish posts an
 * EventBus event if any post was started.
 */
package com.vallaren.cloud.modules.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.event.MessageEvent;
import com.vallaren.cloud.manager.MedalApi;
import com.vallaren.cloud.manager.UserOptionHelper;
import com.vallaren.cloud.modules.user.view.CarPurposeLayout;
import com.vallaren.cloud.store.LoginPreferences;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.HorizontalScrollLinearLayout;
import com.vallaren.utils.DensityUtils;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateUserMoreInfoActivity extends UserMoreInfoBaseActivity implements View.OnClickListener {
    private  static final String logTag = "UpdateUserMoreInfoActivity";

    private HorizontalScrollLinearLayout contentLayout;
    private ButtonLayout professionLayout;
    private ButtonLayout incomeLayout;
    private ButtonLayout hasCarLayout;
    private ButtonLayout goPurposeLayout;
    private CarPurposeLayout purposeLayout;
    private String profession;
    private String income;
    private String carOwners;
    private String purpose;
    private int itemWidth;
    /**
     * true shows the page with the profession, income and car rows; false shows the purpose
     * checklist page.
     */
    private boolean basicInfoMode = true;
    /**
     * Set when any post starts, even one that later fails, and read only in finish.
     */
    boolean infoUpdated = false; // 用户信息是否已更新

    /**
     * refreshOnSuccess makes a successful reply return to the first page, relabel the purpose row
     * and cache purpose; showLoading adds a loading dialog and an error toast on failure.
     */
    private void postExtraUserInfo(boolean refreshOnSuccess, boolean showLoading) {
        infoUpdated = true;
        if (showLoading)
            showLoadingDialog();

        Map<String,Object> extInfos = new HashMap<String,Object>();
        // A single try covers all three parses, so a non-numeric value drops that field and every
        // numeric field after it: with profession "abc", income and car_owners are also left out
        // of the request.
        try {
            if (!TextUtils.isEmpty(profession)) {
                int profession = Integer.parseInt(this.profession);
                extInfos.put("profession", profession);
            }
            if (!TextUtils.isEmpty(income)) {
                int income = Integer.parseInt(this.income);
                extInfos.put("income", income);
            }
            if (!TextUtils.isEmpty(carOwners)) {
                int carOwners = Integer.parseInt(this.carOwners);
                extInfos.put("car_owners", carOwners);
            }
        }catch (Exception ignored){}

        // Purpose is sent as the raw string, a comma-separated key list as split in
        // updatePurposeText.
        if (!TextUtils.isEmpty(purpose)) {
            extInfos.put("purpose", purpose);
        }

        Logger.debug(logTag, "postExtraUserInfo: " + extInfos.toString());

        MedalApi.updateUserExtraInfo(extInfos, new HttpCallback() {
            @Override
            public void onFailure(String error, int errorCode) {
                Logger.error(logTag, "postExtraUserInfo error: " + error);

                // The reply can arrive after the screen has started finishing, so no UI work is
                // done then.
                if (isFinishing())
                    return;

                // Silent posts only log their failures; only the right-button save shows the error
                // to the user.
                if (showLoading){
                    dismissLoading();
                    ToastUtils.show(getApplicationContext(), error);
                }
            }

            @Override
            public void onSuccess(ApiResult apiResult) {
                Logger.debug(logTag, "postExtraUserInfo success");

                if (isFinishing())
                    return;

                if (showLoading)
                    dismissLoading();

                // Purpose is cached only after the server accepts it. The other fields are cached
                // in onOptionSelected as soon as the request is sent.
                if (refreshOnSuccess){
                    // On the right-button path basicInfoMode is still false until this point, so a
                    // failed save leaves the user on the purpose page.
                    basicInfoMode = true;
                    refreshTitleState();
                    updatePurposeText();

                    LoginPreferences.getInstance().setPurpose(purpose);
                }
            }
        });
    }

    /**
     * Posts only when the key maps to a non-empty label, and returns that result so the caller
     * caches only recognised choices.
     */
    private boolean applyChoiceAndPost(ButtonLayout layout, String key, LinkedHashMap<String, String> items) {
        if (showSelectedOption(layout, key, items)) {
            postExtraUserInfo(false, false);
            return true;
        }

        return false;
    }

    private void updatePurposeText() {
        String purposeText = "";
        if (TextUtils.isEmpty(purpose)) {
            goPurposeLayout.setRightText("");
            return;
        }

        // Shows the first key whose text is non-empty and marks any further entries with "...":
        // for "3,5", where key 3 has text T, the label becomes "T...".
        String[] array = purpose.split(",");
        for (int i = 0; i < array.length; i++) {
            purposeText = UserOptionHelper.getPurposeText(this, array[i]);
            if (!TextUtils.isEmpty(purposeText)) {
                break;
            }
        }

        // The suffix depends on the entry count, not on how many entries have text, so it appears
        // even when only one of several keys resolved.
        if ((purposeText.length() > 0) && (array.length > 1)) {
            purposeText = purposeText + "...";
        }

        goPurposeLayout.setRightText(purposeText);
    }

    /**
     * Sets the row label to the map's text for key; an empty or unknown key clears the label and
     * returns false.
     */
    private static boolean showSelectedOption(ButtonLayout layout, String key, LinkedHashMap<String, String> items) {
        if (!TextUtils.isEmpty(key)) {
            String value = items.get(key);
            if (!TextUtils.isEmpty(value)) {
                layout.setRightText(value);
                return true;
            }
        }

        layout.setRightText("");
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Both flags are reset here, so the screen always opens on the first page with nothing yet
        // posted.
        basicInfoMode = true;
        infoUpdated = false;

        LoginPreferences loginCache = LoginPreferences.getInstance();
        profession = loginCache.getProfession();
        income = loginCache.getIncome();
        carOwners = loginCache.getCarOwners();
        purpose = loginCache.getPurpose();

        // Cached keys are looked up in the option maps from the base class; a stale key just shows
        // an empty label.
        showSelectedOption(professionLayout, profession, secondOptionMap);
        showSelectedOption(incomeLayout, income, rangeOptionMap);
        showSelectedOption(hasCarLayout, carOwners, thirdOptionMap);
        updatePurposeText();

        // Pre-checks the purpose boxes from the cached comma list so the second page reflects the
        // saved state.
        purposeLayout.setCarPurposes(R.drawable.checkbox_red_selector, purpose);

        refreshTitleState();
    }

    @Override
    protected void initView() {
        contentLayout = findViewById(com.vallaren.manager.R.id.contentLayout);
        professionLayout = findViewById(R.id.professionLayout);
        incomeLayout = findViewById(R.id.incomeLayout);
        hasCarLayout = findViewById(R.id.hasCarLayout);
        goPurposeLayout = findViewById(R.id.goPurposeLayout);
        purposeLayout = findViewById(com.vallaren.manager.R.id.purposeLayout);

        // Each page is one screen wide and the content is twice that; with a 1080 px screen the
        // content is 2160 px, and scroll position 1080 shows the purpose page.
        itemWidth = DensityUtils.getScreenWidth(getApplicationContext());
        View moreInfoLayout = contentLayout.findViewById(R.id.moreInfoLayout);
        contentLayout.getLayoutParams().width = itemWidth * 2;
        moreInfoLayout.getLayoutParams().width = itemWidth;

        View purposeListLayout = contentLayout.findViewById(R.id.choosePurposeLayout);
        purposeListLayout.getLayoutParams().width = itemWidth;
    }

    @Override
    protected void onBackClick(View v) {
        // Leaving the purpose page returns to the first page and saves the checked purposes
        // silently, with no dialog or toast.
        if (!basicInfoMode) {
            basicInfoMode = true;
            refreshTitleState();

            // 保存用户这次的选择
            purpose = purposeLayout.getChecked();
            postExtraUserInfo(true, false);
            return;
        }

        super.onBackClick(v);
    }

    @Override
    protected void onRightClick(TextView titleRightTv) {
        // Enabled only on the purpose page by refreshTitleState; it saves with a loading dialog
        // and stays on that page until the server accepts.
        purpose = purposeLayout.getChecked();
        postExtraUserInfo(true, true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        professionLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        hasCarLayout.setOnClickListener(this);
        goPurposeLayout.setOnClickListener(this);
    }

    private void refreshTitleState() {
        if (basicInfoMode) {
            setTitleText(getResources().getString(R.string.A3_18_Header_01_22));
            setTitleBarRightText("");
            setTitleBarRightEnabled(false);
            contentLayout.setScrollPosition(0);
        }
        else {
            setTitleText(getResources().getString(R.string.A3_19_Header_01_20));
            setTitleBarRightText(getResources().getString(R.string.BT_01));
            setTitleBarRightEnabled(true);
            contentLayout.setScrollPosition(itemWidth);
        }
    }

    @Override
    public void finish() {
        Logger.info(logTag, "finish, infoUpdated=" + infoUpdated);

        // Because infoUpdated is set when a request starts, the event is posted even when the
        // server rejected the change.
        if (infoUpdated) {
            // 用户信息已更新，发送事件通知
            EventBus.getDefault().post(new MessageEvent(64));
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the title back, so on the purpose page it returns
        // to the first page instead of closing.
        onBackClick(contentLayout);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so two pickers or page switches cannot stack up.
        if (ViewUtils.isFastDoubleClick())
            return;

        if (v.getId() == R.id.professionLayout) {
            // Picker types 2, 3 and 4 must match the cases in onOptionSelected.
            showOptionPicker(2, profession);
        } else if (v.getId() == R.id.incomeLayout) {
            showOptionPicker(3, income);
        } else if (v.getId() == R.id.hasCarLayout) {
            showOptionPicker(4, carOwners);
        } else  if (v.getId() == R.id.goPurposeLayout){
            // Only switches pages; the purpose selection is saved when the user leaves this page.
            basicInfoMode = false;
            refreshTitleState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the purpose list's state, guarded in case the view was never found.
        if (purposeLayout != null)
            purposeLayout.clearPurposes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_update_moreinfo_activity;
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();

        professionLayout.setOnClickListener(null);
        incomeLayout.setOnClickListener(null);
        hasCarLayout.setOnClickListener(null);
        goPurposeLayout.setOnClickListener(null);
    }

    @Override
    protected void onOptionSelected(int type, int value) {
        // getKeyAt turns the picker index into a key of the matching map. The field keeps that key
        // even when it has no label, but the key is posted and cached only when applyChoiceAndPost
        // succeeds. Unknown types are ignored.
        switch (type) {
            case 2:
                profession = getKeyAt(secondOptionMap,value);
                if (applyChoiceAndPost(professionLayout, profession, secondOptionMap)) {
                    LoginPreferences.getInstance().setProfession(profession);
                }
                break;
            case 3:
                income = getKeyAt(rangeOptionMap, value);
                if (applyChoiceAndPost(incomeLayout, income, rangeOptionMap)) {
                    LoginPreferences.getInstance().setIncome(income);
                }
                break;
            case 4:
                carOwners = getKeyAt(thirdOptionMap,value);
                if (applyChoiceAndPost(hasCarLayout, carOwners, thirdOptionMap)) {
                    LoginPreferences.getInstance().setCarOwners(carOwners);
                }
                break;
        }
    }
}
