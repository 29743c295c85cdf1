/*
 * Drives the code-verification screen for unbinding a device; most of its behaviour applies only
 * when action is "unbind". doVerify checks the network, builds a UserCodeParam and asks the base
 * class for a risk token. UnbindRiskTokenCallback stores that token and calls submitUnbind, which
 * requests the code and starts the countdown when the request succeeds. verifyCode sends the typed
 * code with type "unbind_device", and on success hands the returned security_code to
 * VerifyCodeManager. setSubmitEnabled then finishes the screens or resets the send button.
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
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.PasswordInputEditText
import com.vallaren.utils.ActivityStack
import api.ApiResult
import toast.ToastUtils
class UnbindVerificationPresenter(
    activity: com.vallaren.cloud.base.BaseActivityNew
) : BaseVerificationCode(activity) {

    /**
     * 请求解绑验证码
     */
    private fun submitUnbind(param: UserCodeParam) {
        // Error code 1401 passes the message to callback.startCustomVerity instead of showing a
        // toast, and the send button is left as it is.
        UserApi.requestVerifyCode(param, object: ResponseCallback<String>() {
            override fun onError(errorMsg: String, errorCode: Int) {
                // The callback may arrive after the screen is closing, so no dialog or view is
                // touched then.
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

    override fun verifyCode(verifyCode: String) {
        CommonUtils.isViewShown(codeInput)
        activity.showLoadingDialog()

        // Mode "phoneNumber" selects the phone fields; any other mode uses email.
        val isPhone = (mode == "phoneNumber")
        if (action == "unbind") {
            UserApi.sendVerifyCode(
                isPhone,
                countryCode,
                phoneNumber,
                email,
                verifyCode,
                "unbind_device",
                object : ResponseCallback<String>() {
                    override fun onError(errorMsg: String, errorCode: Int) {
                        if (activity.isFinishing)
                            return

                        activity.dismissLoading()
                        errorView?.apply {
                            visibility = View.VISIBLE
                        }
                        errorView?.text = errorMsg
                        resetSendButton()
                    }

                    override fun onResult(result: ApiResult<String>) {
                        if (activity.isFinishing)
                            return

                        // Existing code listeners are cleared before the new security_code is
                        // dispatched, so each listener only ever sees the fresh value.
                        VerifyCodeManager.getInstance().also {
                            it.notifyCodeCleared()

                            val securityCode =
                                JsonUtils2.getString(result.getData(), "security_code")
                            it.dispatchCode(securityCode)
                        }
                    }
                })
        }
    }

    override fun getHintText(): String {
        return if(action == "unbind"){
            // For "unbind" the hint is the unbind string; otherwise the base class hint is used.
            activity.getString(R.string.E_102_C_38)
        } else super.getHintText()

    }

    override fun doVerify() {
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            ToastUtils.showError(activity.resources.getString(R.string.A2_1_Title_09_20))
            return
        }
        activity.showLoadingDialog()
        val param = UserCodeParam()
        if (mode == "phoneNumber") {
            // The country code here comes from LoginStore, while verifyCode sends the presenter's
            // own countryCode field.
            param.countryCode = LoginStore.getInstance().getCountryCode()
            param.mobile = phoneNumber
            param.logonMode = "mobile"
        } else {
            param.email = email
            param.logonMode = "mail"
        }
        param.type = "unbind_device"
        // The code request is deferred until a risk token arrives through the callback's accept.
        requestVerificationCode(UnbindRiskTokenCallback(param, this))
    }

    override fun bindViews(
        descTv: TextView,
        inputEt: PasswordInputEditText,
        errorTv: TextView,
        sendBtn: Button,
        confirmBtn: Button
    ) {
        super.bindViews(descTv, inputEt, errorTv, sendBtn, confirmBtn)
        // The description row is hidden on this screen, after the base class has bound it.
        descTv.visibility = View.GONE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        if (action == "unbind") {
            activity.dismissLoading()
            // On success, SendVerifyCodeActivity instances are finished first, then the toast
            // shows and this activity closes.
            if (enabled) {
                //清理验证码页面
                ActivityStack.finishClass(SendVerifyCodeActivity::class.java)
                ToastUtils.showSuccess(activity.getString(R.string.A_142_L))

                activity.finish()
            } else {
                resetSendButton()
            }
        }
    }

    // 解绑提交时获取到无感验证token之后的回调
    class UnbindRiskTokenCallback(private val param: UserCodeParam,
                                    private val presenter: UnbindVerificationPresenter) : ValueCallback2<String> {

        /**
         * Stores the token on the shared param and then submits, so the request always carries the
         * token that was just received.
         */
        override fun accept(t: String) {
            param.riskToken = t
            presenter.submitUnbind(param)
        }
    }

}
