/*
 * Stand-in for NetEase's captcha SDK (com.netease.nis.captcha), which no registry serves here:
 * it cannot show a captcha, so validate() reports an error to the listener and nothing passes.
 */
package com.netease.nis.captcha;

public class Captcha {

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    private static final Captcha INSTANCE = new Captcha();

    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onError(-1, "captcha unavailable");
        }
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
        configuration = null;
    }
}
