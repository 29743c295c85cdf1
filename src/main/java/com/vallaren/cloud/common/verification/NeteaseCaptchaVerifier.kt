/*
 * Wraps the NetEase captcha SDK as a VerificationHost, from dialog setup through to server-side
 * checking of the result. bindActivity builds a CaptchaConfiguration from the current theme, the
 * mapped language and an inner listener, then initialises the shared Captcha instance. startVerify
 * records the account, rebinds if it is given a new captcha id, and shows the dialog. A passed
 * challenge is sent to UserApi.validateYidun, and that server reply decides what the
 * VerificationListener hears. The listener must be set before startVerify for any result to reach
 * it, and onDestroy releases the SDK dialog.
 */
package com.vallaren.cloud.common.verification

import android.app.Activity
import android.text.TextUtils
import app.common.LanguageItem
import app.common.LanguageManager
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import config.AppEnvironment
import config.ThemeManager
import java.util.Locale
import api.ApiResult

class NeteaseCaptchaVerifier(activity: Activity) : VerificationHost {

    private val tag = NeteaseCaptchaVerifier::class.java.simpleName
    /**
     * startVerify replaces this default, and rebinds, only when it gets a non-empty id that
     * differs from it; onValidate sends whatever value is current to the server.
     */
    private var captchaId: String = "YOUR_CAPTCHA_ID"
    private var activity: Activity = activity
    private var captcha: Captcha? = null

    private var listener: VerificationListener? = null
    /**
     * Set by startVerify just before the dialog shows, and read later inside onValidate.
     */
    private var account: String = ""

    /**
     * A stored tag wins; otherwise only the bare language code, such as "en", is returned, and
     * none of getLangType's country-qualified tags match it.
     */
    private fun getCurrentLanguage(): String {
        return LanguageManager.getStoredLang() ?: Locale.getDefault().language
    }

    /**
     * Applies targetTag unless the app resources' language is its prefix and it equals the current
     * tag; e.g. stored "fr_FR" with resources in "en" triggers LanguageManager.apply.
     */
    private fun changeLanguageIfNeeded(targetTag: String) {
        val newLangLanguage = ActivityStack.application.resources
            .configuration.locale.language

        if (targetTag.startsWith(newLangLanguage) && targetTag == getCurrentLanguage()) {
            return
        }
        LanguageManager.apply(LanguageItem(targetTag))
    }

    /**
     * Matches Locale.toString() forms, so "zh_TW" maps to LANG_ZH_TW, while a bare "de" falls to
     * the else branch, giving Chinese for domestic builds and English otherwise.
     */
    private fun getLangType(): CaptchaConfiguration.LangType {
        return when (getCurrentLanguage()) {
            Locale.CHINA.toString() -> CaptchaConfiguration.LangType.LANG_ZH_CN
            Locale.TAIWAN.toString() -> CaptchaConfiguration.LangType.LANG_ZH_TW
            Locale.KOREA.toString() -> CaptchaConfiguration.LangType.LANG_KO
            Locale.US.toString() -> CaptchaConfiguration.LangType.LANG_EN
            Locale("fr", "FR").toString() -> CaptchaConfiguration.LangType.LANG_FR
            Locale("sv", "SE").toString() -> CaptchaConfiguration.LangType.LANG_SV
            Locale("es", "ES").toString() -> CaptchaConfiguration.LangType.LANG_ES
            Locale("de", "DE").toString() -> CaptchaConfiguration.LangType.LANG_DE
            Locale("nl", "NL").toString() -> CaptchaConfiguration.LangType.LANG_NL
            Locale("it", "IT").toString() -> CaptchaConfiguration.LangType.LANG_IT
            else -> if (AppEnvironment.IS_DOMESTIC) CaptchaConfiguration.LangType.LANG_ZH_CN else CaptchaConfiguration.LangType.LANG_EN
        }
    }

    init {
        val curLanguageTag = getCurrentLanguage()
        // Binding first means the dialog's language comes from getCurrentLanguage at construction,
        // before any switch made on the next line.
        bindActivity(activity)
        curLanguageTag?.let { changeLanguageIfNeeded(it) }
    }

    override fun setVerificationListener(listener: VerificationListener?) {
        this.listener = listener
    }

    override fun bindActivity(activity: Activity) {
        var theme =
            if (ThemeManager.getInstance().isLight()) CaptchaConfiguration.Theme.LIGHT else CaptchaConfiguration.Theme.DARK
        val captchaListener = object : CaptchaListener {
            override fun onCaptchaShow() {
                NiuLog.info(tag, "onCaptchaShow")
            }

            override fun onClose(closeType: Captcha.CloseType?) {
                NiuLog.info(tag, "onClose=$closeType")
            }

            // Only the literal result "true" leads to a server check; any other value is reported
            // as failure with the SDK message, or an empty string.
            override fun onValidate(result: String?, validate: String, message: String?) {
                NiuLog.info(tag, "onSuccess result=$result validate=$validate msg=$message")
                if ("true" == result) {
                    UserApi.validateYidun(
                        captchaId,
                        validate,
                        this@NeteaseCaptchaVerifier.account,
                        "",
                        object : ResponseCallback<String?>() {
                            override fun onError(errorMsg: String, errorCode: Int) {
                                listener?.onBehaviorVerificationFail(errorMsg)
                            }

                            // Success is reported for any server result; only onError counts as a
                            // failure.
                            override fun onResult(result: ApiResult<String?>) {
                                listener?.onBehaviorVerificationSuccess()
                            }
                        })
                } else {
                    listener?.onBehaviorVerificationFail(message ?: "")
                }
            }

            override fun onError(code: Int, msg: String?) {
                // The log line is written only when a printer is set, but the listener is told of
                // the failure either way.
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(tag, "onFail code=$code msg=$msg")
                }
                listener?.onBehaviorVerificationFail(msg ?: "")
            }

        }
        // With touchOutsideDisappear off, touching outside does not close the dialog; debug mode
        // follows AppSettingsStore.isFeatureDisabled().
        val configuration: CaptchaConfiguration = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .debug(AppSettingsStore.isFeatureDisabled())
            .touchOutsideDisappear(false)
            .theme(theme)
            .backgroundDimAmount(.5F)
            .listener(captchaListener)
            .languageType(getLangType())
            .build(activity)
        captcha = Captcha.getInstance().init(configuration)
    }

    override fun onConfigChanged(newConfig: android.content.res.Configuration) {
        captcha?.changeDialogLayout()
    }

    override fun startVerify(account: String, captchaId: String?) {
        if (!TextUtils.isEmpty(captchaId) && "YOUR_CAPTCHA_ID" != captchaId) {
            // 非默认yidun id
            this.captchaId = captchaId!!
            // Rebinds with the activity field from the constructor, because bindActivity never
            // updates that field.
            this.bindActivity(activity)
        }
        this.account = account
        captcha?.validate()
    }

    override fun onDestroy() {
        captcha?.destroy()
    }

}
