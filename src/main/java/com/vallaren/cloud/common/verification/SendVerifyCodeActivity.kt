/*
 * Screen that sends a verification code to the signed-in user's phone or email before an unbind or
 * account cancellation, or for plain SMS verification. It reads the account from the login store
 * and picks phone or email by region and availability. The switch button toggles between the two.
 * Sending runs as a chain: a network check, then a behavior-risk token request, then the code
 * request that carries the token. It ends with a dialog that opens the code-entry page. An error
 * code of 1401 hands the account to the base class's verification through startVerify, and that
 * verification's success callback triggers a new send.
 */
package com.vallaren.cloud.common.verification

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.user.UserCodeParam
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.VerifyCodeActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.AccountFormatUtils
import config.AppEnvironment
import app.common.RuntimeHelper
import api.ApiResult
import toast.ToastUtils

class SendVerifyCodeActivity : BehaviorVerificationActivity(), View.OnClickListener {

    private val binding by lazy {
        VerifyCodeActivityBinding.inflate(
            layoutInflater
        )
    }

    //判断是解绑还是注销
    private var action = "" //"":短信验证    unbind:解绑设备   cancel_account:注销

    private var usePhone = true
    /**
     * These are read from the login store once, when the activity is constructed.
     */
    private var phoneNumber: String? = LoginStore.getInstance().getMobile()
    private var email: String? = LoginStore.getInstance().getEmail()
    private var countryCode: String? = LoginStore.getInstance().getCountryCode()


    override fun restoreSavedState(bundle: Bundle) {
        super.restoreSavedState(bundle)
        // A missing key gives "", which selects the plain verification mode.
        action = bundle.getString("action", "")
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.switchTv.setOnClickListener(this)
        binding.sendVerifyCodeTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.switchTv.setOnClickListener(null)
        binding.sendVerifyCodeTv.setOnClickListener(null)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return if (action == "unbind") {
            getString(R.string.E_102_C_38)
        } else if (action == "cancel_account") {
            getString(R.string.E5_1_Title_08_38)
        } else {
            getString(R.string.C9_4_Text_01)
        }
    }


    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("action", action)
    }

    /**
     * Called by the base class once behavior verification passes. It starts the send again unless
     * the activity is already closing.
     */
    override fun onBehaviorVerificationSuccess() {
        if (isFinishing) {
            return
        }
        sendVerifyCode()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.switchTv -> {
                switchAccountType(!usePhone)
            }
            R.id.sendVerifyCodeTv -> {
                sendVerifyCode()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Overseas builds prefer email: phone is used only when there is no email. Other builds
        // prefer phone: email is used only when there is no phone number. For example, an overseas
        // user with both chooses email.
        usePhone = if (AppEnvironment.IS_OVERSEAS) {
            TextUtils.isEmpty(email)
        } else {
            !TextUtils.isEmpty(phoneNumber)
        }
        switchAccountType(usePhone)

        if (action == "cancel_account") {
            binding.tipsTv.text = getString(R.string.E_414_L)
        }
    }

    /**
     * Passes the account that is currently selected, plus the server message, to the base class's
     * startVerify.
     */
    private fun retrySendCode(msg: String = "") {
        val user = if (usePhone) phoneNumber else email
        startVerify(user!!, msg)
    }

    private fun sendVerifyCode() {
        // The check runs before the loading dialog, so an offline tap leaves no spinner showing.
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {
            ToastUtils.showMessageRes(R.string.A2_1_Title_09_20)
            return
        }
        showLoadingDialog()
        val param = UserCodeParam()
        if (usePhone) {
            param.countryCode = countryCode
            param.mobile = phoneNumber
            param.logonMode = "mobile"
        } else {
            param.email = email
            param.logonMode = "mail"
        }

        // Maps the screen mode to the request type. For example, "cancel_account" is sent as
        // "unsubscribe", and the plain mode sends an empty type.
        param.type = if (action == "unbind") {
            "unbind_device"
        } else if (action == "cancel_account") {
            "unsubscribe"
        } else {
            ""
        }
        // The request itself is not sent here. The token callback adds the risk token to this
        // param and then calls requestSendCode.
        HtProtectVerifier.getBehaviorRiskToken(SendCodeTokenCallback(param, this))
    }

    fun requestSendCode(param: UserCodeParam) {
        UserApi.requestVerifyCode(param, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // The response can arrive after the screen is closing. Returning early avoids
                // touching its dialogs.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                showSentDialog()
            }

            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Only 1401 goes to retrySendCode. Every other error just shows the server message
                // as a toast.
                if (errorCode == 1401) {
                    retrySendCode(msg)
                } else {
                    ToastUtils.showMessage(msg)
                }
            }
        })
    }

    private fun showSentDialog() {
        // The message is a resource string, a line break, and the masked phone or email currently
        // selected.
        val msg: String = if (usePhone) {
            getString(R.string.A2_20_Text_01) + "\n" + AccountFormatUtils.maskPhone(
                phoneNumber!!, countryCode!!
            )
        } else {
            getString(R.string.A2_18_Text_01) + "\n" + AccountFormatUtils.maskEmail(email!!)
        }
        val dialog = OneButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        // The dialog cannot be cancelled by back or an outside touch, so the confirm button is the
        // only way to continue.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(msg)
        // The verify page gets both account values, along with "phoneNumber" or "email" to say
        // which one received the code.
        dialog.setConfirmCallback { v ->
            IntentUtils.startVerifyPage(
                baseContext,
                action,
                phoneNumber,
                countryCode,
                email, if (usePhone) "phoneNumber" else
                    "email"
            )
        }
        dialog.show()
    }

    /**
     * Updates the label and the masked account. The switch button is shown only when the other
     * account type is present, and its text names that other type.
     */
    private fun switchAccountType(phoneMode: Boolean) {
        usePhone = phoneMode
        if (usePhone) {
            binding.accountTypeLabel.text = getString(R.string.E5_10_Title_01)
            binding.oldAccountTv.text = AccountFormatUtils.maskPhone(phoneNumber!!, countryCode!!)
            if (!TextUtils.isEmpty(email)) {
                binding.switchTv.visibility = View.VISIBLE
                binding.switchTv.text = getString(R.string.E_285_C)
            } else {
                binding.switchTv.visibility = View.GONE
            }
        } else {
            binding.accountTypeLabel.text = getString(R.string.E5_16_Title_01)
            binding.oldAccountTv.text = AccountFormatUtils.maskEmail(
                email!!
            )
            if (!TextUtils.isEmpty(phoneNumber)) {
                binding.switchTv.visibility = View.VISIBLE
                binding.switchTv.text = getString(R.string.E_286_C)
            } else {
                binding.switchTv.visibility = View.GONE
            }
        }
    }

    private class SendCodeTokenCallback(
        private val param: UserCodeParam,
        private val activity: SendVerifyCodeActivity
    ) : ValueCallback2<String> {

        //发送短信之前，先进行行为验证，拿到token，再请求短信接口
        override fun accept(token: String) {
            param.riskToken = token
            activity.requestSendCode(param)
        }
    }
}
