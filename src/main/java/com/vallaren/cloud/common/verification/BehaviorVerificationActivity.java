package com.vallaren.cloud.common.verification;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.common.ValueCallback2;

/**
 * A page that may have to pass a behaviour verification (captcha) before the server sends it a
 * code: it holds the verifier, takes its result, and hands out the risk token that the code
 * requests carry.
 */
public abstract class BehaviorVerificationActivity extends BaseActivityNew implements VerificationListener {

    private VerificationHost verificationHost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before the base set-up, which binds the listeners.
        verificationHost = new NeteaseCaptchaVerifier(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        verificationHost.setVerificationListener(this);
    }

    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        verificationHost.setVerificationListener(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (verificationHost != null) {
            verificationHost.onConfigChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verificationHost.onDestroy();
    }

    /**
     * Asks the verifier to check the user behind this account; riskToken is the id that the
     * server's 1401 answer carried.
     */
    protected void startVerify(String account, String riskToken) {
        if (isFinishing()) {
            return;
        }
        verificationHost.startVerify(account, riskToken);
    }

    /**
     * The risk token of this device, handed to the callback once it is known.
     */
    protected void getBehaviorRiskToken(ValueCallback2<String> callback) {
        HtProtectVerifier.INSTANCE.getBehaviorRiskToken(callback);
    }

    @Override
    public void onBehaviorVerificationFail(@NonNull String behaviorType) {
        dismissLoading();
    }

    @Override
    public boolean isVerificationHostFinish() {
        return isFinishing();
    }
}
