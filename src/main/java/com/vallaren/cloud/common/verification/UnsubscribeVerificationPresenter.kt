/*
 * Drives the code-verification screen for account unsubscription. doVerify checks the network,
 * builds a UserCodeParam with type "unsubscribe", gets a risk token through
 * UnsubscribeRiskTokenCallback, and submitUnsubscribe requests the code. Typing is watched through
 * onCodeInput and onCodeChanged: six characters trigger verifyCode, whose success stores
 * security_code in a field and swaps the send button for confirm. onInit sends that stored code to
 * UserApi.unsubscribeAccount, so it only carries a real value after a successful verifyCode.
 * setSubmitEnabled finishes the flow and navigates away, or resets the send button.
 */
package com.vallaren.cloud.common.verification

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.common.RuntimeHelper
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.user.UserCodeParam
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.PasswordInputEditText
import com.vallaren.utils.ActivityStack
import api.ApiResult
import toast.ToastUtils
class UnsubscribeVerificationPresenter(
    activity: com.vallaren.cloud.base.BaseActivityNew
) : BaseVerificationCode(activity) {

    /**
     * Starts empty and is filled only by a successful verifyCode; onInit sends it as is.
     */
    private var securityCode: String = ""

    /**
     * 请求注销验证码
     */
    private fun submitUnsubscribe(param: UserCodeParam) {
        // Error code 1401 hands the message to callback.startCustomVerity; other errors toast and
        // reset the send button.
        UserApi.requestVerifyCode(param, object: ResponseCallback<String>() {
            override fun onError(errorMsg: String, errorCode: Int) {
                if (activity.isFinishing)
                    return

                activity.dismissLoading()
                when (errorCode) {
                    1401 -> callback?.startCustomVerity(errorMsg)
                    else -> {
                        ToastUtils.showError(errorMsg)
                        resetSendButton()
                    }
                }
            }

            override fun onResult(result: ApiResult<String>) {
                if (activity.isFinishing)
                    return

                activity.dismissLoading()
                startCountdown()
            }
        })
    }

    /**
     * Trimmed input shorter than six characters, e.g. "12345", shows the send button and hides
     * confirm.
     */
    private fun updateShortCodeHint() {
        codeInput?.apply {
            if (getInputText().toString().trim { it <= ' ' }.length < 6) {
                sendButton?.visibility = View.VISIBLE
                confirmButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Only exactly six trimmed characters, e.g. "123456", bring back confirm in place of send;
     * verifyCode calls this only after the server accepts the code.
     */
    private fun updateFullCodeHint() {
        codeInput?.apply {
            if (getInputText().toString().trim { it <= ' ' }.length == 6) {
                confirmButton?.visibility = View.VISIBLE
                sendButton?.visibility = View.GONE
            }
        }
    }

    override fun verifyCode(verifyCode: String) {
        CommonUtils.isViewShown(codeInput)
        activity.showLoadingDialog()

        val isPhone = this.mode == "phoneNumber"

        UserApi.sendVerifyCode(isPhone, this.countryCode, this.phoneNumber, this.email,
            verifyCode, "unsubscribe", object: ResponseCallback<String>() {
                override fun onError(errorMsg: String, errorCode: Int) {
                    if (activity.isFinishing)
                        return

                    activity.dismissLoading()
                    errorView?.apply {
                        visibility = View.VISIBLE
                    }
                    errorView?.text = errorMsg
                    // The error text is hidden again 2000 ms later, so a failed code does not
                    // leave a message on screen.
                    errorView?.postDelayed({ errorView?.visibility = View.INVISIBLE }, 2000)
                    resetSendButton()
                }

                override fun onResult(result: ApiResult<String>) {
                    if (activity.isFinishing)
                        return

                    activity.dismissLoading()
                    // Saved for the later unsubscribeAccount call in onInit rather than dispatched
                    // to VerifyCodeManager.
                    securityCode = JsonUtils2.getString(result.getData(), "security_code")

                    updateFullCodeHint()
                }
            })
    }

    override fun getHintText(): String {
        return activity.getString(R.string.E5_1_Title_08_38)
    }

    override fun doVerify() {
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            ToastUtils.showError(activity.resources.getString(R.string.A2_1_Title_09_20))
            return
        }
        activity.showLoadingDialog()
        val param = UserCodeParam()
        if (this.mode == "phoneNumber") {
            param.countryCode = LoginStore.getInstance().getCountryCode()
            param.mobile = this.phoneNumber
            param.logonMode = "mobile"
        } else {
            param.email = this.email
            param.logonMode = "mail"
        }
        param.type = "unsubscribe"
        requestVerificationCode(UnsubscribeRiskTokenCallback(param, this))
    }

    override fun bindViews(
        descTv: TextView,
        inputEt: PasswordInputEditText,
        errorTv: TextView,
        sendBtn: Button,
        confirmBtn: Button
    ) {
        super.bindViews(descTv, inputEt, errorTv, sendBtn, confirmBtn)
        descTv.text = activity.getString(R.string.E_414_L)
    }

    override fun onInit() {
        super.onInit()

        // Uses securityCode from the last successful verifyCode; the phone/email choice comes from
        // mode, as in verifyCode.
        UserApi.unsubscribeAccount(this.securityCode, this.phoneNumber, this.countryCode,
            this.email, "phoneNumber" == this.mode, object : ResponseCallback<String>() {
                override fun onError(errorMsg: String, errorCode: Int) {
                    if (activity.isFinishing)
                        return

                    activity.dismissLoading()
                    ToastUtils.showError(errorMsg)
                }

                override fun onResult(result: ApiResult<String>) {
                    // Success only clears VerifyCodeManager's code listeners here; the toast and
                    // navigation are handled in setSubmitEnabled.
                    VerifyCodeManager.getInstance().notifyCodeCleared()
                }

            })
    }

    override fun onCodeChanged(code: String?) {
        // Length is checked on the raw code but the trimmed value is sent, and lastCode keeps the
        // raw one; shorter input just hides the error view.
        if (code != null && code.length == 6) {
            verifyCode(code.toString().trim { it <= ' ' })
            lastCode = code
        } else {
            errorView?.visibility = View.INVISIBLE
        }
    }

    override fun onCodeInput(code: String?) {
        super.onCodeInput(code)

        // Runs after the base handling, so a shortened code swaps confirm back to the send button.
        if (code != null && code.trim { it <= ' ' }.length < 6) {
            updateShortCodeHint()
        }
    }

    /**
     * Unlike the unbind presenter, this does not check action: success always finishes
     * SendVerifyCodeActivity, shows the toast, navigates after unsubscribing and closes this
     * activity.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        activity.dismissLoading()
        if (enabled) {
            //清理验证码页面
            ActivityStack.finishClass(SendVerifyCodeActivity::class.java)
            ToastUtils.showSuccess(activity.getString(R.string.E5_19_Text_02))

            AppNavigator.navigateAfterUnsubscribe(activity)
            activity.finish()
        } else {
            resetSendButton()
        }
    }

    // 注销提交时获取到无感验证token之后的回调
    class UnsubscribeRiskTokenCallback(private val param: UserCodeParam,
                                        private val presenter: UnsubscribeVerificationPresenter) : ValueCallback2<String> {

        /**
         * Puts the token on the param before submitting, so the code request always carries the
         * token that was just received.
         */
        override fun accept(t: String) {
            param.riskToken = t
            presenter.submitUnsubscribe(param)
        }
    }

}
