/*
 * Shows a licence document in a WebView and records the user's agreement to it. The licence
 * arrives as a UserPrivacyLicenceBean in the intent extra "data". initViews finds the views,
 * attaches a progress listener and calls loadLicence, and onNewIntent calls loadLicence again for
 * a new intent. Reaching 60% page progress enables the checkbox, and ticking the checkbox enables
 * the agree button. A click on that button saves the version id, clears the cached user agent,
 * closes the page and posts LicenceEvent(true).
 */
package com.vallaren.cloud.system.licence;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.common.browser.BrowserChromeClient;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import app.url.ApiEndpoints;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import event.LicenceEvent;

import org.greenrobot.eventbus.EventBus;

public class SoftwareLicenceAgreementActivity extends BaseActivityNew implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private static final String TAG = "SoftwareLicenceAgreementActivity";
    private WebView licenceWebView;
    private TextView updateTimeTv;
    private CheckBox acceptCheckbox;
    private TextView agreeButton;
    /**
     * Set by loadLicence and read by onClick to save the agreed version id.
     */
    private UserPrivacyLicenceBean licenceBean;

    /**
     * Reads the bean from getIntent(), so onNewIntent has to call setIntent first. With no bean
     * the page closes without loading anything.
     */
    private void loadLicence() {
        licenceBean = (UserPrivacyLicenceBean) getIntent().getSerializableExtra("data");
        if (licenceBean == null) {
            NiuLog.debug(TAG, "userPrivacyLicenceBean is null");
            finish();
            return;
        }
        // The WebView's progress callback dismisses this dialog once progress reaches 100.
        showLoadingDialog();
        // Each load starts unaccepted: the checkbox stays disabled until the page reaches 60%
        // progress, and the button stays disabled until the box is ticked.
        acceptCheckbox.setChecked(false);
        agreeButton.setEnabled(false);
        setAgreeEnabled(false);

        // The update line shows only for a version other than "-1" with a positive timestamp. The
        // timestamp is read as epoch milliseconds and formatted with the resource date pattern in
        // the English locale.
        if (!"-1".equals(licenceBean.getVersionId()) && licenceBean.getUpdateDate() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    getResources().getString(R.string.date_pattern_yyyyMd),
                    Locale.ENGLISH);
            updateTimeTv.setText(MessageFormat.format(getString(R.string.A5_15_Title_01_50), simpleDateFormat.format(new Date(licenceBean.getUpdateDate()))));
            updateTimeTv.setVisibility(View.VISIBLE);
        } else {
            updateTimeTv.setVisibility(View.GONE);
        }
        String url = licenceBean.getUrl();
        // A null or empty URL falls back to the default user agreement address.
        if (TextUtils.isEmpty(url)) {
            url = ApiEndpoints.userAgreementUrl();
        }
        licenceWebView.loadUrl(url);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        acceptCheckbox.setOnCheckedChangeListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        acceptCheckbox.setOnCheckedChangeListener(null);
        agreeButton.setOnClickListener(null);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.licence_software_agreement_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.E_97_C_48);
    }

    /**
     * Always consumes the back press. It steps back through the page history first, and only when
     * there is none does it finish this page and every activity in ActivityStack.
     */
    @Override
    protected boolean handleBackPressed() {
        if (licenceWebView != null && licenceWebView.canGoBack()) {
            licenceWebView.goBack();
            return true;
        }
        finish();
        ActivityStack.INSTANCE.finishAll();
        return true;
    }

    /**
     * Enables or disables the checkbox, not the button; the button follows the checkbox through
     * onCheckedChanged. The null check tolerates a call before initViews has found the views.
     */
    void setAgreeEnabled(boolean enabled) {
        if (acceptCheckbox != null) {
            acceptCheckbox.setEnabled(enabled);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreeButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agreeBtn) {
            // CommonUtils.isTablet() returns FastClickUtil.isFastClick(), so a click that helper
            // reports as too quick does nothing.
            if (!CommonUtils.isTablet()) {
                AppSettingsStore.setAgreedSoftwareLicence(licenceBean.getVersionId());

                NiuHttpClient.getInstance().clearCachedUserAgent();

                finish();
                EventBus.getDefault().post(new LicenceEvent(true));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        NiuLog.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so that loadLicence reads the new "data" extra rather than
        // the one the page was opened with.
        setIntent(intent);
        loadLicence();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initStatusBar();
        setTitleBarLeftBackIcon();
        setTitleTextColor(CommonUtils.getColor(getApplicationContext(), R.color.light_text_color));

        updateTimeTv = findViewById(R.id.licenceUpdateTimeTv);
        licenceWebView = findViewById(R.id.licenceWebView);
        acceptCheckbox = findViewById(R.id.acceptCheckbox);
        agreeButton = findViewById(R.id.agreeBtn);

        NiuLog.debug(TAG, "initViews");

        licenceWebView.setWebChromeClient(new BrowserChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress that arrives while the page is closing is ignored.
                if (isFinishing()) {
                    return;
                }
                if (newProgress >= 60) {
                    setAgreeEnabled(true);
                }
                if (newProgress >= 100) {
                    dismissLoading();
                }
            }
        });

        WebSettings webSettings = licenceWebView.getSettings();
        // LOAD_NO_CACHE makes every load fetch the licence from the network instead of from a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Has to run after the views are found, because it writes to them.
        loadLicence();
    }

}
