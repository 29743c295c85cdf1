/*
 * Runs a three-step form that collects optional profile details: step one covers gender and
 * birthday, step two profession and income, and step three car ownership and car purpose. The
 * three pages sit side by side in one horizontal layout that is three screens wide, and
 * currentStep decides which page is scrolled into view. The right title button uploads the fields
 * of the current step and moves forward, while the left button or back moves one step back. A
 * chosen option shows its label as text and keeps its key in the view tag, which uploads and saved
 * state both read. Each accepted choice is also written to LoginStore at once.
 */
package com.vallaren.cloud.modules.user;

import picker.DatePickerOptions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.TimePickerDialog;
import com.vallaren.cloud.manager.TextLookup;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.modules.user.view.CarPurposeLayout;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.DateTimeUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.HorizontalScrollLinearLayout;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtil;
import api.ApiResult;
import listener.OnDateSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class InputUserMoreInfoActivity extends UserMoreInfoBaseActivity implements View.OnClickListener {
    private static final String TAG5 = "InputUserMoreInfoActivity";

    /**
     * Holds the three step pages side by side and is scrolled horizontally to show the page for
     * currentStep.
     */
    HorizontalScrollLinearLayout stepsLayout;

    private TextView genderView;
    private TextView birthdayView;
    private TextView professionView;
    private TextView incomeView;
    private TextView hasCarView;

    private CarPurposeLayout carPurposeLayout;

    /**
     * Screen width in pixels, set in initViews, so the page for step n starts at (n - 1) *
     * stepWidth.
     */
    private int stepWidth;
    /**
     * Kept in the range 1..3 by the clamp in onRightTitleClick and the reset in initData.
     */
    private int currentStep = 1;

    /**
     * Asks ActivityStack to finish RegisterSuccessActivity and then finishes this activity; the
     * final step reaches it whether its upload succeeds, fails or has nothing to send.
     */
    private void navigateToRegisterSuccess() {
        ActivityStack.INSTANCE.finishClass(RegisterSuccessActivity.class);
        finish();
    }

    /**
     * Static entry point so the anonymous callbacks in postExtraUserInfo can reach the private
     * navigation method.
     */
    static void finishAndNavigate(InputUserMoreInfoActivity activity) {
        activity.navigateToRegisterSuccess();
    }

    /**
     * Sends gender, as an integer parsed from its tag, and the birthday text. A tag that does not
     * parse is left out. The outcome is only logged, and onRightTitleClick advances to the next
     * step without waiting for it.
     */
    private void postBasicUserInfo() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (genderView.getTag() != null) {
            try {
                paramsMap.put("gender", Integer.parseInt(genderView.getTag().toString()));
            } catch (Exception e) {
            }
        }
        if (birthdayView.getText().length() > 0) {
            paramsMap.put("birthdate", birthdayView.getText().toString());
        }
        NiuLog.info(TAG5, "postBasicUserInfo: " + paramsMap.toString());
        if (paramsMap.isEmpty()) return;
        UserApi.updateUserInfo(paramsMap, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String error, int code) {
                NiuLog.warn(TAG5, "postBasicUserInfo error: " + error);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                NiuLog.info(TAG5, "postBasicUserInfo success");
            }
        });
    }

    /**
     * showProgress is true only on the last step; it shows a loading dialog, stores the purpose
     * and closes the screen once the request ends. The three numeric fields are parsed inside one
     * try block, so if the profession tag fails to parse, income and car_owners are skipped as
     * well.
     */
    private void postExtraUserInfo(final boolean showProgress) {
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            if (professionView.getTag() != null) {
                paramsMap.put("profession", Integer.parseInt(professionView.getTag().toString()));
            }
            if (incomeView.getTag() != null) {
                paramsMap.put("income", Integer.parseInt(incomeView.getTag().toString()));
            }
            if (hasCarView.getTag() != null) {
                paramsMap.put("car_owners", Integer.parseInt(hasCarView.getTag().toString()));
            }
        } catch (Exception e) {
        }
        // The purpose is sent as CarPurposeLayout returns it, and it is written to LoginStore only
        // on the final submit.
        final String purpose = carPurposeLayout.getChecked();
        if (!TextUtils.isEmpty(purpose)) {
            paramsMap.put("purpose", purpose);
            if (showProgress) {
                LoginStore.getInstance().setCarPurpose(purpose);
            }
        }
        NiuLog.info(TAG5, "postExtraUserInfo: " + paramsMap.toString());
        // When there is nothing to upload no request is made, and on the last step the screen
        // closes straight away.
        if (paramsMap.isEmpty()) {
            if (showProgress) {
                navigateToRegisterSuccess();
            }
            return;
        }
        if (showProgress) {
            showLoadingDialog();
        }
        // Both callbacks dismiss the loading dialog. On the last step an error still closes the
        // screen, so a failed upload does not keep the user in the form.
        UserApi.updateUserInfo(paramsMap, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String error, int code) {
                NiuLog.warn(TAG5, "postExtraUserInfo error: " + error);
                InputUserMoreInfoActivity.this.dismissLoading();
                if (showProgress) {
                    finishAndNavigate(InputUserMoreInfoActivity.this);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                NiuLog.info(TAG5, "postExtraUserInfo success");
                // If the activity is already finishing, the UI work is skipped.
                if (!InputUserMoreInfoActivity.this.isFinishing()) {
                    InputUserMoreInfoActivity.this.dismissLoading();
                    if (showProgress) {
                        finishAndNavigate(InputUserMoreInfoActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Ignores null or empty input. Otherwise it shows the date and persists it, which serves both
     * the picker and state restore.
     */
    protected void saveBirthday(String date) {
        if (!TextUtils.isEmpty(date)) {
            birthdayView.setText(date);
            LoginStore.getInstance().setBirthday(date);
        }
    }

    /**
     * The picker allows dates from 120 years ago up to today. It opens on currValue when that
     * parses as yyyy-MM-dd, and otherwise on today.
     */
    private void showBirthdayPicker(String currValue) {
        DatePickerOptions options = new DatePickerOptions();

        Calendar now = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        // The minimum keeps today's month and day and only moves the year back 120.
        min.set(now.get(Calendar.YEAR) - 120, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        options.startDate = min;
        options.endDate = now;
        // Stays today when the text is empty or DateTimeUtils.parseDate returns null.
        Calendar selected = now;
        if (currValue != null && currValue.length() > 0) {
            Calendar val = Calendar.getInstance();
            Date d = DateTimeUtils.parseDate(currValue, "yyyy-MM-dd");
            if (d != null) {
                val.setTime(d);
                selected = val;
            }
        }
        options.currentDate = selected;
        options.dateSelectListener = new OnDateSelectListener() {
            @Override
            public void onDateSelected(Date date, View v) {
                // The date is formatted as ISO text and passed to saveBirthday, which updates both
                // the view and LoginStore.
                saveBirthday(DateTimeUtils.formatIsoDate(date));
            }
        };

        TimePickerDialog dialog = new TimePickerDialog(this, options);
        dialog.setTitle(R.string.A3_17_Title_04_40);

        dialog.show();
    }

    /**
     * Looks up the label for a key. On a hit it shows the label, tags the view with the key and
     * returns true so the caller can persist it. An unknown key clears the tag but leaves the old
     * text. An empty key returns false without touching the view.
     */
    private static boolean bindValue(TextView view, String data, LinkedHashMap<String, String> map) {
        if (TextUtils.isEmpty(data)) return false;
        String innerText = map.get(data);
        if (!TextUtils.isEmpty(innerText)) {
            view.setText(innerText);
            view.setTag(data);
            return true;
        } else {
            view.setTag(null);
            return false;
        }
    }

    /**
     * Steps 1 and 2 upload in the background and then advance, so step 2 posts and moves to step
     * 3, whose button reads BT_03. Step 3 uploads with progress and returns early, because its
     * callbacks close the screen.
     */
    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        if (currentStep == 1) {
            postBasicUserInfo();
        } else if (currentStep == 2) {
            postExtraUserInfo(false);
        } else if (currentStep == 3) {
            postExtraUserInfo(true);
            return;
        }
        currentStep++;
        // Guard so currentStep never goes past the last page.
        if (currentStep > 3) currentStep = 3;
        updateStepUi();
    }

    @Override
    public void onClick(View v) {
        // On tablets, taps on the fields open no picker.
        if (CommonUtils.isTablet()) {
            return;
        }
        if (v.getId() == R.id.tv_gender) {
            // Option types 1 to 4 match the cases in onOptionSelected. The current key is passed,
            // or an empty string when nothing is chosen yet.
            showOptionPicker(1, genderView.getTag() != null ? genderView.getTag().toString() : "");
        } else if (v.getId() == R.id.tv_birthday) {
            showBirthdayPicker(birthdayView.getText().toString());
        } else if (v.getId() == R.id.tv_profession) {
            showOptionPicker(2, professionView.getTag() != null ? professionView.getTag().toString() : "");
        } else if (v.getId() == R.id.tv_income) {
            showOptionPicker(3, incomeView.getTag() != null ? incomeView.getTag().toString() : "");
        } else if (v.getId() == R.id.tv_hascar) {
            showOptionPicker(4, hasCarView.getTag() != null ? hasCarView.getTag().toString() : "");
        }
    }

    /**
     * Back behaves like the left title button and always reports the event as handled.
     */
    @Override
    protected boolean handleBackPressed() {
        onLeftTitleClick(stepsLayout);
        return true;
    }

    @Override
    protected void onLeftTitleClick(View view) {
        // Steps 2 and 3 only move back one page. On step 1 the base class handles the click.
        if (currentStep > 1 && currentStep <= 3) {
            currentStep--;
            updateStepUi();
            return;
        }
        super.onLeftTitleClick(view);
    }

    /**
     * Turns the picker index into a key with getKeyAt on the map for that option type. The key is
     * persisted only when bindValue finds a label for it.
     */
    @Override
    protected void onOptionSelected(int optionType, int index) {
        switch (optionType) {
            case 1: {// 性别
                String genderKey = UserMoreInfoBaseActivity.getKeyAt(firstOptionMap, index);
                if (bindValue(genderView, genderKey, firstOptionMap)) {
                    LoginStore.getInstance().setGender(genderKey);//  立即保存
                }
                break;
            }
            case 2: {// 行业
                String key = UserMoreInfoBaseActivity.getKeyAt(secondOptionMap, index);
                if (bindValue(professionView, key, secondOptionMap)) {
                    LoginStore.getInstance().setProfession(key);//  立即保存
                }
                break;
            }
            case 3: {// 收入
                String key = UserMoreInfoBaseActivity.getKeyAt(rangeOptionMap, index);
                if (bindValue(incomeView, key, rangeOptionMap)) {
                    LoginStore.getInstance().setIncome(key);//  立即保存
                }
                break;
            }
            case 4:
                String key = UserMoreInfoBaseActivity.getKeyAt(thirdOptionMap, index);
                if (bindValue(hasCarView, key, thirdOptionMap)) {
                    LoginStore.getInstance().setHasCar(key);//  立即保存
                }
                break;// 有车情况
        }
    }

    /**
     * Sets the title and the right button text for each step. Steps 1 and 2 share BT_05 and step 3
     * uses BT_03.
     */
    void updateStepUi() {
        if (currentStep == 1) {
            setTitleText(getResources().getString(R.string.A3_17_Header_01_22));
            setRightTitleText(getResources().getString(R.string.BT_05));
        } else if (currentStep == 2) {
            setTitleText(getResources().getString(R.string.A3_18_Header_01_22));
            setRightTitleText(getResources().getString(R.string.BT_05));
        } else if (currentStep == 3) {
            setTitleText(getResources().getString(R.string.A3_19_Header_01_20));
            setRightTitleText(getResources().getString(R.string.BT_03));
        }
        // each step page is one screen wide
        stepsLayout.scrollToX((currentStep - 1) * stepWidth);
    }

    /**
     * Sizes the container to three screen widths and each step page to one, so one scroll of
     * stepWidth moves exactly one page.
     */
    @Override
    protected void initViews() {
        initTitleBar();

        stepsLayout = (HorizontalScrollLinearLayout) findViewById(R.id.contentLayout);

        genderView = (TextView) findViewById(R.id.tv_gender);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);

        professionView = (TextView) findViewById(R.id.tv_profession);
        incomeView = (TextView) findViewById(R.id.tv_income);

        hasCarView = (TextView) findViewById(R.id.tv_hascar);
        carPurposeLayout = (CarPurposeLayout) findViewById(R.id.purposeLayout);

        stepWidth = DensityUtil.getScreenWidth(getApplicationContext());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stepsLayout.getLayoutParams();
        lp.width = 3 * stepWidth;
        // Adds the title bar height to any existing margin, rather than replacing it, so the pages
        // start below the title bar.
        lp.topMargin += (int) getResources().getDimension(R.dimen.title_height);
        stepsLayout.findViewById(R.id.step1View).getLayoutParams().width = stepWidth;
        stepsLayout.findViewById(R.id.step2View).getLayoutParams().width = stepWidth;
        stepsLayout.findViewById(R.id.step3View).getLayoutParams().width = stepWidth;
    }

    @Override
    protected int getLayoutId() {
        // Applies the window style before the layout id is handed back.
        initWindowStyle();
        return R.layout.input_user_moreinfo_activity;
    }

    /**
     * The gender map must hold keys "1" and "2" before restore, because bindValue only accepts
     * keys that have labels. The restored fields use the same bundle keys that onSaveInstanceState
     * writes.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        getResources();

        firstOptionMap.put("1", TextLookup.getShortOptionLabel(InputUserMoreInfoActivity.this, "1"));
        firstOptionMap.put("2", TextLookup.getShortOptionLabel(InputUserMoreInfoActivity.this, "2"));

        String carPurposeValue = "";
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("currentStep");
            carPurposeValue = savedInstanceState.getString("carPurpose");

            bindValue(genderView, savedInstanceState.getString("gender"), firstOptionMap);

            saveBirthday(savedInstanceState.getString("birthdate"));

            bindValue(professionView, savedInstanceState.getString("profession"), secondOptionMap);
            bindValue(incomeView, savedInstanceState.getString("income"), rangeOptionMap);
            bindValue(hasCarView, savedInstanceState.getString("hascar"), thirdOptionMap);
        }
        // Bundle.getInt returns 0 for a missing key, so a missing or bad step falls back to 1
        // instead of scrolling off the pages.
        if (currentStep < 1 || currentStep > 3) {
            currentStep = 1;
        }
        // The purpose is the saved one after a restore and an empty string on a fresh start.
        carPurposeLayout.setCarPurposes(R.drawable.checkbox_style, carPurposeValue);

        // Syncs the title, the button and the scroll position with the current step, including a
        // restored one.
        updateStepUi();
    }

    @Override
    protected void setEventListener() {
        super.setEventListener();
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        professionView.setOnClickListener(this);
        incomeView.setOnClickListener(this);
        hasCarView.setOnClickListener(this);
    }

    /**
     * Mirrors setEventListener by detaching every listener it attached.
     */
    @Override
    protected void removeEventListener() {
        super.removeEventListener();
        genderView.setOnClickListener(null);
        birthdayView.setOnClickListener(null);
        professionView.setOnClickListener(null);
        incomeView.setOnClickListener(null);
        hasCarView.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check, since the layout is assigned only in initViews.
        if (carPurposeLayout != null) {
            carPurposeLayout.clearPurposes();
        }
    }

    /**
     * Writes only the fields that are set, and uses the key names that initData reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentStep", currentStep);
        if (genderView.getTag() != null) {
            outState.putString("gender", genderView.getTag().toString());
        }
        if (birthdayView.getText().length() > 0) {
            outState.putString("birthdate", birthdayView.getText().toString());
        }
        if (professionView.getTag() != null) {
            outState.putString("profession", professionView.getTag().toString());
        }
        if (incomeView.getTag() != null) {
            outState.putString("income", incomeView.getTag().toString());
        }
        if (hasCarView.getTag() != null) {
            outState.putString("hascar", hasCarView.getTag().toString());
        }
        String purpose = carPurposeLayout.getChecked();
        if (!TextUtils.isEmpty(purpose)) {
            outState.putString("carPurpose", purpose);
        }
        // The base class saves its own state after this screen's fields are written.
        super.onSaveInstanceState(outState);
    }
}
