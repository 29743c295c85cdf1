/*
 * Stand-in for NetEase's captcha SDK (com.netease.nis.captcha): the listener the app implements.
 */
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onCaptchaShow();

    void onValidate(String result, String validate, String message);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
