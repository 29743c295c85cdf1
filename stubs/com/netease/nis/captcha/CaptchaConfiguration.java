/*
 * Stand-in for NetEase's captcha SDK (com.netease.nis.captcha): the configuration the app builds.
 */
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {

    public enum Theme {
        LIGHT, DARK
    }

    public enum LangType {
        LANG_ZH_CN, LANG_ZH_TW, LANG_KO, LANG_EN, LANG_FR, LANG_SV, LANG_ES, LANG_DE, LANG_NL, LANG_IT
    }

    final String captchaId;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder builder) {
        captchaId = builder.captchaId;
        listener = builder.listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        /**
         * Ignored here, as are the theme, dim amount, language and outside-touch settings; the
         * SDK's builder keeps each for the captcha it shows.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            return this;
        }

        public Builder theme(Theme theme) {
            return this;
        }

        public Builder backgroundDimAmount(float amount) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder languageType(LangType langType) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
