package com.vallaren.cloud.common.verification;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.log.NiuLog;

/**
 * 需要行为验证（滑块验证码）的页面：服务端返回 1401 时，子类用 {@link #startVerify} 开始验证，
 * 验证通过后回调 {@link #onBehaviorVerificationSuccess()}，子类重新发起原来的请求
 */
public abstract class BehaviorVerificationActivity extends BaseActivityNew implements VerificationListener {

    private static final String TAG = "BehaviorVerification";

    @Nullable
    private VerificationHost verificationHost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBehaviorVerification();
    }

    /**
     * Sets up the captcha verifier once; pages that need it before their content is set call it early.
     */
    protected void initBehaviorVerification() {
        if (verificationHost != null) {
            return;
        }
        verificationHost = new NeteaseCaptchaVerifier(this);
        verificationHost.setVerificationListener(this);
        verificationHost.bindActivity(this);
    }

    /**
     * Shows the captcha for [account]. [riskToken] is the captcha id the server sent with the
     * 1401 answer; an empty one keeps the current captcha.
     */
    protected void startVerify(@NonNull String account, @Nullable String riskToken) {
        if (verificationHost == null || isFinishing()) {
            return;
        }
        verificationHost.startVerify(account, riskToken);
    }

    /**
     * The device's risk token, handed to the callback once it is known; the code requests carry it.
     */
    protected void getBehaviorRiskToken(@NonNull ValueCallback2<String> callback) {
        HtProtectVerifier.INSTANCE.getBehaviorRiskToken(callback);
    }

    /** The captcha was passed: the page sends its request again. */
    @Override
    public abstract void onBehaviorVerificationSuccess();

    /** Failing the captcha only closes it; the page stays as it was. */
    @Override
    public void onBehaviorVerificationFail(@NonNull String behaviorType) {
        NiuLog.warn(TAG, "behavior verification failed: " + behaviorType);
    }

    @Override
    public boolean isVerificationHostFinish() {
        return isFinishing() || isDestroyed();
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
        if (verificationHost != null) {
            verificationHost.setVerificationListener(null);
            verificationHost.onDestroy();
            verificationHost = null;
        }
        super.onDestroy();
    }
}
