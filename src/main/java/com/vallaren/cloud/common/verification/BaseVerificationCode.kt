/*
 * Shared base for verification-code screens: it keeps the request parameters and the bound views,
 * runs a resend countdown on the send button, and filters typed input before handing it to the
 * subclass. Subclasses supply verifyCode, doVerify and setSubmitEnabled. bindViews must run before
 * any view work, since every view field starts null and the safe calls do nothing until then.
 */
package com.vallaren.cloud.common.verification

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.view.PasswordInputEditText

abstract class BaseVerificationCode(var activity: BaseActivityNew) {

    protected var action: String = ""
    protected var countryCode: String = ""
    protected var phoneNumber: String = ""
    protected var email: String = ""
    protected var mode: String = ""



    protected var descriptionView: TextView? = null
    protected var codeInput: PasswordInputEditText? = null
    protected var errorView: TextView? = null
    protected var sendButton: Button? = null
    protected var confirmButton: Button? = null

    /**
     * Holds the last six-character input passed to verifyCode, so the same code is not verified
     * twice in a row.
     */
    protected var lastCode: String? = null

    protected var callback: VerificationCallback? = null
    /**
     * Kept so resetSendButton can cancel it; onFinish sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null

    fun setVerificationCallback(callback: VerificationCallback?) {
        this.callback = callback
    }


    /**
     * 启动倒计时
     */
    fun startCountdown() {
        sendButton?.setBackgroundResource(R.drawable.selector_btn_light_red)
        sendButton?.isClickable = false
        sendButton?.text = "60"
        // The extra second over 60 lets the first tick, which comes with slightly under 61000 ms
        // left (for example 60990), show 60 through integer division.
        countDownTimer = object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips view updates once the activity is finishing.
                if (activity.isFinishing) {
                    return
                }
                val seconds = (millisUntilFinished / 1000).toInt()
                // Whole seconds come from integer division, for example 4500 ms gives 4; a
                // negative value is shown as 0.
                sendButton?.text = if (seconds < 0) 0.toString() else seconds.toString()
            }

            override fun onFinish() {
                if (activity.isFinishing) {
                    return
                }
                countDownTimer = null
                sendButton?.text = activity.getString(R.string.A2_10_Title_02_34)
                sendButton?.setBackgroundResource(R.drawable.red_btn_selector)
                sendButton?.isClickable = true
            }
        }.start()
    }

    fun resetSendButton() {
        // Cancelling stops further ticks and onFinish, so the button text and state are set back
        // here instead.
        countDownTimer?.cancel()
        sendButton?.text = activity.getString(R.string.A2_10_Title_02_34)
        sendButton?.setBackgroundResource(R.drawable.red_btn_selector)
        sendButton?.isClickable = true
    }

    open fun getHintText(): String {
        return activity.getString(R.string.C9_4_Text_01)
    }

    open fun onInit() {}
    fun onReset() {}
    abstract fun setSubmitEnabled(enabled: Boolean)

    /**
     * Called with the current input text; only six-character input reaches verifyCode.
     */
    open fun onCodeChanged(editable: String?) {
        // Verification runs only on exactly six characters; shorter or longer input hides the
        // error and forgets the last verified code.
        if (editable == null || editable.length != 6) {
            //隐藏错误提示
            errorView?.visibility = View.INVISIBLE
            lastCode = null
            return

        }
        // A repeated text-change event carrying the same code does not start a second
        // verification.
        if (lastCode != null && lastCode == editable) {
            return
        }
        // Trimming drops leading and trailing characters at or below a space, while lastCode keeps
        // the untrimmed input.
        val code = editable.toString().trim { it <= ' ' }
        verifyCode(code)
        lastCode = editable
    }

    abstract fun verifyCode(code: String)

    open fun onCodeInput(codeString: String?) {}

    open fun onSubmit() {
        doVerify()
    }

    abstract fun doVerify()


    /** Gets the behaviour risk token first; [callBack] then sends the code request with it. */
    fun requestVerificationCode(callBack: ValueCallback2<String>) {
        HtProtectVerifier.getBehaviorRiskToken(callBack)
    }

    /**
     * Stored for subclasses to use when they send or verify the code.
     */
    open fun setVerifyParams(
        action: String, countryCode: String, phoneNumber: String,
        email: String, mode: String
    ) {
        this.action = action
        this.countryCode = countryCode
        this.phoneNumber = phoneNumber
        this.email = email
        this.mode = mode
    }

    open fun bindViews(descTv: TextView, inputEt: PasswordInputEditText,  errorTv: TextView, sendBtn: Button, confirmBtn: Button) {
        this.descriptionView = descTv
        this.codeInput = inputEt
        this.errorView = errorTv
        this.sendButton = sendBtn
        this.confirmButton = confirmBtn
    }



    /**
     * Implementers need only startCustomVerity, because onResult forwards to it by default.
     */
    interface VerificationCallback {
        fun startCustomVerity(result: String? = "")

        /** The server asked for a behaviour check (error 1401); [result] is its message. */
        fun onResult(result: String?) = startCustomVerity(result)

    }
}
