/*
 * Activates the binding of the device whose serial it is started with: non-car devices use a slide
 * control and cars use a button. UI events post delayed messages to the activity handler, and
 * handleMessage runs each step. Message 200 shows the activating state and binds, 400 binds again,
 * 300 carries a successful result to the result screen, and 100 resets the slider after a failure.
 * When the app is domestic, needSave is set and a store is present, the preferred store is saved
 * before the result screen opens.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.databinding.ActivityBindingActiveBinding;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.StatusBarHelper;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.utils.spanny.ClickableColorSpan;
import com.vallaren.log.Logger;
import app.url.ApiEndpoints;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import api.ApiResult;
import toast.ToastUtils;

import java.util.Locale;

public class BindingActiveActivity extends BaseActivityNew {
    private static final String logTag = "BindingActiveActivityTag";
    /**
     * Never null after readIntentData because of the empty default, and it is upper-cased there.
     */
    private String sn;
    private boolean isCar;
    private boolean needSave;
    /**
     * Store passed by startFromPreferred under the key "req"; it is null when the activity is
     * started through start.
     */
    private PreferredStore preferredStore;
    private ActivityBindingActiveBinding binding;

    public static void start(@NonNull Context context, @NonNull String sn, boolean isCar) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putBoolean("isCar", isCar);
        context.startActivity(AppNavigator.createIntent(context, BindingActiveActivity.class, bundle));
    }

    public static void startFromPreferred(@NonNull Context context, @NonNull String sn, boolean isCar, boolean needSave, PreferredStore preferredStore) {
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putBoolean("isCar", isCar);
        bundle.putBoolean("needSave", needSave);
        bundle.putSerializable("req", preferredStore);
        context.startActivity(AppNavigator.createIntent(context, BindingActiveActivity.class, bundle));
    }

    @Override
    protected void readIntentData(@NonNull Bundle savedInstanceState) {
        super.readIntentData(savedInstanceState);
        // saveState writes these same four keys.
        sn = savedInstanceState.getString("sn", "");
        isCar = savedInstanceState.getBoolean("isCar", false);
        needSave = savedInstanceState.getBoolean("needSave", false);
        preferredStore = (PreferredStore)savedInstanceState.getSerializable("req");
        if (!TextUtils.isEmpty(sn)) {
            // Locale.ENGLISH keeps upper-casing the same on every device locale, so under Turkish
            // "i" still becomes "I".
            sn = sn.toUpperCase(Locale.ENGLISH);
        }

    }

    @Nullable
    @Override
    protected View createContentView() {
        initWindowStyle();
        binding = ActivityBindingActiveBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        setupTitleBar();

        // Cars start with the activate button and no status text; other devices get the agreement
        // text, the slide control and the status text.
        if(isCar){
            binding.carLayout.setVisibility(View.VISIBLE);
            binding.scooterLayout.setVisibility(View.GONE);
            binding.loadingView.setVisibility(View.GONE);
            binding.activeBtn.setVisibility(View.VISIBLE);
            binding.statusTv.setVisibility(View.GONE);
        }else {
            setupAgreementText();
            binding.carLayout.setVisibility(View.GONE);
            binding.scooterLayout.setVisibility(View.VISIBLE);
            binding.slideView.setVisibility(View.VISIBLE);
            binding.statusTv.setVisibility(View.VISIBLE);
        }

        // Both listeners are set for either layout, and each only posts a delayed message.
        binding.slideView.setOnSlideFinishListener(this::onSlideFinished);
        binding.activeBtn.setOnClickListener(this::onRetryClick);
        applyThemeColors();
    }


    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.A_6_C_24);
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        outState.putString("sn", sn);
        outState.putBoolean("isCar", isCar);
        outState.putBoolean("needSave", needSave);
        outState.putSerializable("req", preferredStore);
    }

    @Override
    protected void onDestroy() {
        binding.slideView.stopAnimations();
        binding.activeBtn.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Message 100 comes one second after a non-car failure and brings the slider back
                // so the user can slide again.
                binding.slideView.setVisibility(View.VISIBLE);
                binding.statusTv.setVisibility(View.GONE);
                binding.slideView.reset();
                break;
            case 200:
                showActivating();
                bindDevice();
                break;
            case 300:
                BindDeviceResult result = (BindDeviceResult) msg.obj;
                // Smart-watch products open the result screen directly, and this branch does not
                // call finish.
                if (DeviceType.isSmartWatchEnabled(result.getProductType())){
                    AppNavigator2.getInstance().openBindResult(this.getApplicationContext(), result);
                }else {
                    // The store is submitted only when all three conditions hold;
                    // submitPreferredStore opens the result screen and finishes once the save
                    // succeeds.
                    if (AppEnvironment.IS_DOMESTIC && this.preferredStore != null&& this.needSave) {
                        submitPreferredStore(sn, preferredStore, result);
                    } else {
                        AppNavigator2.getInstance().openBindResult(this.getApplicationContext(), result);
                        this.finish();
                    }
                }
                break;
            case 400:
                bindDevice();
                break;
        }
    }

    private void showActivating() {
        binding.statusTv.setVisibility(View.VISIBLE);
        binding.statusTv.setText("");
        binding.statusTv.setBackgroundResource(R.drawable.binding_activating);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.startAnim();
        binding.slideView.setVisibility(View.GONE);
        binding.slideView.stopAnimations();
    }

    private void showBindingFailed() {
        if(isCar){
            // Car failures only show a toast, and the button stays visible so a tap can retry
            // through message 400.
            ToastUtils.showShort(R.string.B_53_L);
        }else {
            binding.loadingView.setVisibility(View.GONE);
            binding.loadingView.stopAnim();
            binding.statusTv.setVisibility(View.VISIBLE);
            binding.statusTv.setText(getString(R.string.B_53_L));
            binding.statusTv.setBackgroundResource(R.drawable.binding_active_fail);
            getHandler().sendEmptyMessageDelayed(100, 1000L);
        }
    }

    private void showBindingSuccess() {
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingView.stopAnim();
        binding.statusTv.setVisibility(View.VISIBLE);
        binding.statusTv.setText(getString(R.string.B_52_L));
        binding.statusTv.setBackgroundResource(R.drawable.binding_active_success);
    }

    private void bindDevice() {
        CarManager.bindDevice(sn, true, new HttpCallback<BindDeviceResult>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                // Once the activity is finishing, the failure UI and its tracking are skipped.
                if (!isFinishing() && binding.statusTv != null) {
                    showBindingFailed();
                    EventTracker.INSTANCE.trackBindActiveFail(sn);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<BindDeviceResult> result) {
                if (isFinishing()) {
                    return;
                }
                BindDeviceResult data = result.getData();
                // A result with null data is ignored and the activating state stays on screen.
                if (data != null) {
                    if(!isCar){
                        showBindingSuccess();
                    }
                    boolean isMaster = data.isMaster();
                    boolean isFirstBind = data.isFirstBind();
                    // A null or empty type is tracked as an empty string.
                    EventTracker.INSTANCE.trackBindActiveSuccess(isMaster,isFirstBind,
                            TextUtils.isEmpty(data.getType())? "" : data.getType());
                    // Navigation happens one second later through message 300, which carries data
                    // in msg.obj.
                    getHandler().sendMessageDelayed(getHandler().obtainMessage(300, data), 1000);
                }
            }
        });
    }

    private void submitPreferredStore(String sn, PreferredStore preferredStore, BindDeviceResult result) {
        // An empty sn returns before any request is made, so neither the result screen nor finish
        // follows.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        showLoadingDialog();
        ServiceApi.saveWarrantyStore(sn, preferredStore, new HttpCallback<String>() {

            @Override
            public void onResult(@NonNull ApiResult<String> result2) {
                BindingActiveActivity.this.dismissLoading();
                AppNavigator2.getInstance().openBindResult(BindingActiveActivity.this, result);
                BindingActiveActivity.this.finish();
            }

            @Override
            public void onError(@NonNull String errorMsg, int what) {
                BindingActiveActivity.this.dismissLoading();
                ToastUtils.showMessage(errorMsg);
            }
        });
    }

    private void setupAgreementText() {
        String fullText = getString(R.string.Text_1451_L);
        String agreement = getString(R.string.Text_1447_L);
        // Each "#" is replaced by the agreement title, but only the first one becomes the link.
        // For example, "Read # now" with "Terms" gives start 5 and end 10 over "Read Terms now";
        // with no "#", the whole text is the link.
        int start = fullText.indexOf("#");
        String finalText = fullText.replace("#",agreement);
        int end = 0;
        if (start!=-1){
            end = start + agreement.length();
        }else {
            end = finalText.length();
            start = 0;
        }
        Logger.debug(logTag,"startIndex: "+ start +",end: "+end);
        SpannableString ss = new SpannableString(finalText);
        int color = CommonUtils.getColor(this.getApplicationContext(), R.color.i_blue);
        ClickableColorSpan clickSpan = new ClickableColorSpan(view -> openAgreement(agreement, view), color);
        ss.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.agreementTv.setText(ss);
        binding.agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    private void openAgreement(String title,View view){
        String url = ApiEndpoints.ruleUrl();
        AppNavigator.openWebPage(getApplicationContext(), url, title);
    }
    private void onSlideFinished() {
        // Half a second after the slide completes, message 200 starts activation.
        getHandler().sendEmptyMessageDelayed(200, 500L);
    }
    private void onRetryClick(View v) {
        // Retry posts 400, which binds again without showing the activating state.
        getHandler().sendEmptyMessageDelayed(400, 500L);
    }
    private void applyThemeColors() {
        StatusBarHelper.INSTANCE.applyStatusBarStyle(this, binding.titleBar);
        if(ThemeManager.companion.getInstance().isDark()){
            // Dark theme changes only the car layout: statusBarColor holds the white used for the
            // text, buttonBgColor fills the root background, and the button gets a dark drawable.
            int statusBarColor = CommonUtils.getColor(this, R.color.i_white);
            int buttonBgColor = CommonUtils.getColor(this, R.color.color_222222);
            if (isCar){
                binding.titleTv.setTextColor(statusBarColor);
                binding.descTv.setTextColor(statusBarColor);
                binding.rootLayout.setBackgroundColor(buttonBgColor);
                binding.activeBtn.setTextColor(statusBarColor);
                binding.activeBtn.setBackgroundResource(R.drawable.rect_303133_r5);
            }
        }
    }
}
