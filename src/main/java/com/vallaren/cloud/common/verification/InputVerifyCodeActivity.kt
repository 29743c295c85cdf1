/*
 * Hosts the step where the user types the code that was sent, and hands the work to a presenter
 * picked by the action. restoreSavedState reads the action, phone number, country code, email and
 * mode from the bundle, builds the presenter and gives it those values; saveState writes the same
 * values back. initViews binds the views to the presenter, sends every typed change to it and
 * starts the resend countdown. bindListeners registers the page with VerifyCodeManager and
 * unbindListeners removes it again. A captcha request from the presenter goes through startVerify,
 * and a passed captcha resumes with presenter.doVerify.
 */
package com.vallaren.cloud.common.verification

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.view.PasswordInputEditText

/**
 * The page where the code sent by [SendVerifyCodeActivity] is typed. "cancel_account" runs the
 * account-unsubscribe flow, any other action the device-unbind flow; the business page that waits
 * on [VerifyCodeManager] reports back through [onVerifyBusinessFinish].
 */
class InputVerifyCodeActivity : BehaviorVerificationActivity(), BaseVerificationCode.VerificationCallback,
    VerifyCodeManager.BusinessVerifyListener, VerifyCodeManager.VerifyCodeCallBack, View.OnClickListener {

    /**
     * Each field starts as "" and restoreSavedState turns a missing key into "", so none of the
     * five is ever null.
     */
    private var action = ""
    private var phoneNumber = ""
    private var countryCode = ""
    private var email = ""
    private var mode = ""

    /**
     * Set only in restoreSavedState, so getTitleText, initViews and onClick need that call to have
     * run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BaseVerificationCode

    override fun restoreSavedState(bundle: Bundle) {
        super.restoreSavedState(bundle)
        action = bundle.getString("action") ?: ""
        phoneNumber = bundle.getString("phoneNumber") ?: ""
        countryCode = bundle.getString("countryCode") ?: ""
        email = bundle.getString("email") ?: ""
        mode = bundle.getString("mode") ?: ""
        // Only the exact action "cancel_account" gets the unsubscribe presenter; any other value,
        // including "" from a missing key, gets the unbind presenter.
        presenter = if (action == "cancel_account") UnsubscribeVerificationPresenter(this) else UnbindVerificationPresenter(this)
        presenter.setVerifyParams(action, countryCode, phoneNumber, email, mode)
        presenter.setVerificationCallback(this)
    }

    /**
     * Uses the same five keys that restoreSavedState reads, so a recreated page builds the same
     * presenter with the same values.
     */
    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("action", action)
        bundle.putString("phoneNumber", phoneNumber)
        bundle.putString("countryCode", countryCode)
        bundle.putString("email", email)
        bundle.putString("mode", mode)
    }

    override fun getContentViewId(): Int = R.layout.input_verify_code_activity

    override fun getTitleText(): String = presenter.getHintText()

    override fun initViews() {
        super.initViews()
        val codeInput = findViewById<PasswordInputEditText>(R.id.codeInput)
        presenter.bindViews(
            findViewById(R.id.descriptionTv), codeInput, findViewById<TextView>(R.id.errorTv),
            findViewById<Button>(R.id.sendBtn), findViewById<Button>(R.id.confirmBtn)
        )
        // Each text change reaches the presenter twice, first onCodeInput and then onCodeChanged;
        // finishing the input triggers nothing extra.
        codeInput.setOnInputOverListener(object : PasswordInputEditText.PasswordInputListener {
            override fun onTextChange(text: String?) {
                presenter.onCodeInput(text)
                presenter.onCodeChanged(text)
            }

            override fun onInputOver(input: String?) {}
        })
        // The code was sent just before this page opened.
        presenter.startCountdown()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<View>(R.id.sendBtn).setOnClickListener(this)
        findViewById<View>(R.id.confirmBtn).setOnClickListener(this)
        // unbindListeners undoes both of these registrations, setting the business listener to
        // null and removing the callback.
        VerifyCodeManager.getInstance().setBusinessListener(this)
        VerifyCodeManager.getInstance().addCallBack(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        VerifyCodeManager.getInstance().setBusinessListener(null)
        VerifyCodeManager.getInstance().removeCallBack(this)
    }

    override fun onClick(v: View?) {
        // A null view, or one with any other id, matches no branch and is ignored.
        when (v?.id) {
            R.id.sendBtn -> presenter.onSubmit()
            R.id.confirmBtn -> presenter.onInit()
        }
    }

    /** The server asked for a behaviour check before sending a new code. */
    override fun startCustomVerity(result: String?) {
        // Mode "phoneNumber" checks the phone number; any other mode checks the email. The
        // server's result is passed on as the captcha id.
        startVerify(if (mode == "phoneNumber") phoneNumber else email, result)
    }

    override fun onBehaviorVerificationSuccess() {
        // The captcha can finish after the page has started closing; in that case the presenter is
        // not asked to verify.
        if (isFinishing) {
            return
        }
        presenter.doVerify()
    }

    override fun onVerifyBusinessFinish(isFinish: Boolean) {
        // The submit button is enabled exactly when the business page reports that it has
        // finished.
        presenter.setSubmitEnabled(isFinish)
    }

    /** The account is unsubscribed once its code is cleared; an unbind waits for its business page. */
    override fun onCodeCleared() {
        // For any other action, submit stays as it is until onVerifyBusinessFinish reports the
        // business result.
        if (action == "cancel_account") {
            presenter.setSubmitEnabled(true)
        }
    }
}
