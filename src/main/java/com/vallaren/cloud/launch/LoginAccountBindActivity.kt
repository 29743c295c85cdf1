/*
 * Lets a user bind a phone number or email address to the session passed in the launching intent,
 * by requesting a verification code and then submitting it. Typing flows through EditTextWatcher
 * into the send-button and submit-button states. A send click goes through
 * requestVerificationCode, which gets a risk token and then calls the code API; when the server
 * asks for it, the behavior verifier runs, and a pass repeats the request. isPhoneMode is the
 * shared switch that picks which send button, countdown timer, field setup and request fields are
 * used. Submitting hands the account and code to the view model, whose login event shows a toast,
 * runs the post-login flow and closes the screen one second later.
 */
package com.vallaren.cloud.launch

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import app.country.CountryCodes
import app.country.CountryInfo
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.LoginBean
import com.vallaren.cloud.bean.user.UserCodeParam
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.countrycode.CountryActivity
import com.vallaren.cloud.common.verification.HtProtectVerifier
import com.vallaren.cloud.common.verification.NeteaseCaptchaVerifier
import com.vallaren.cloud.common.verification.VerificationHost
import com.vallaren.cloud.common.verification.VerificationListener
import com.vallaren.cloud.databinding.LoginAccountBindActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.launch.model.LoginAccountBindViewModel
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils
import java.util.regex.Pattern

/**
 * Acts as its own click listener for the five buttons and as the verification listener of
 * behaviorVerification. Both registrations are made in addListeners and cleared in
 * removeListeners.
 */
class LoginAccountBindActivity : BaseMVVMActivity<LoginAccountBindActivityBinding, LoginAccountBindViewModel>(), View.OnClickListener, VerificationListener {
    override fun getViewModelClass(): Class<LoginAccountBindViewModel> = LoginAccountBindViewModel::class.java

    companion object {
        /**
         * Request code for the country picker; onActivityResult only accepts a result that carries
         * this code.
         */
        private const val REQUEST_COUNTRY_CODE = 0xC8

        private const val TAG = "LoginAccountBindActivity"
    }

    /**
     * Selected country. It starts as the device's current country in initData and is replaced by a
     * picker result. Its phoneCode is the dialing prefix shown in the label and sent with phone
     * requests.
     */
    private lateinit var countryInfo: CountryInfo

    /**
     * Non-null only while a phone-code countdown runs; setSendButtonEnabled checks it to keep the
     * counting button's disabled look. It is cleared on finish, on a send error and in onDestroy.
     */
    private var phoneTimer: CountDownTimer? = null
    private var emailTimer: CountDownTimer? = null
    /**
     * Behavior verifier. It is started when the code API answers with the verification-required
     * code, and it reports back through this activity's VerificationListener methods.
     */
    private lateinit var behaviorVerification: VerificationHost
    /**
     * Read from the intent; finishAfterLogin uses it to choose between resetting the launch-ads
     * state and closing the login screen.
     */
    private var isOneLogin = false

    /* ----------------------------------------------------------- */
    /*  view binding                                               */
    /* ----------------------------------------------------------- */
    override fun createViewBinding(): LoginAccountBindActivityBinding =
        LoginAccountBindActivityBinding.inflate(layoutInflater)

    /* ----------------------------------------------------------- */
    /*  life‑cycle                                               */
    /* ----------------------------------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the lateinit is already set if the base class's
        // creation runs hooks such as addListeners that use it.
        behaviorVerification = NeteaseCaptchaVerifier(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Both timers are cancelled so no tick or finish callback touches the binding after the
        // activity is gone.
        phoneTimer?.cancel(); phoneTimer = null
        emailTimer?.cancel(); emailTimer = null
        // The verifier is destroyed after the base teardown has run.
        super.onDestroy(); behaviorVerification.onDestroy()
    }

    override fun initData() {
        super.initData()
        // Theme colors are applied first, before the mode-dependent texts, hints and filters are
        // set.
        trans()
        // A missing extra becomes an empty string; the value is only passed on to bindAccount at
        // submit.
        sessionCode = intent.getStringExtra("session_code") ?: ""
        isOneLogin = intent.getBooleanExtra("isOneLogin", false)
        countryInfo = CountryCodes.getCurrentCountry(this)
        updateCountryCode(countryInfo.countryCode)
        // Submit starts disabled until updateSubmitState sees an account and a code of six
        // characters.
        updateSubmitButton(false)
        // The first call sets the field up for the default phone mode, because the field has no
        // tag yet.
        refreshUiForMode()
        observeLoginResult()
        setupAgreementText()
    }

    /* ----------------------------------------------------------- */
    /*  listeners                                                  */
    /* ----------------------------------------------------------- */
    override fun addListeners() {
        super.addListeners()
        with(binding) {
            flagLayout.setOnClickListener(this@LoginAccountBindActivity)
            sendMobileVerificationCodeTv.setOnClickListener(this@LoginAccountBindActivity)
            sendEmailVerificationCodeTv.setOnClickListener(this@LoginAccountBindActivity)
            doLoginBtn.setOnClickListener(this@LoginAccountBindActivity)
            switchLoginMode.setOnClickListener(this@LoginAccountBindActivity)
            // Each field gets its own watcher instance, and the watcher branches on the id of the
            // field it was built with.
            phoneNumberEt.addTextChangedListener(EditTextWatcher(phoneNumberEt))
            verificationCodeEt.addTextChangedListener(EditTextWatcher(verificationCodeEt))
        }
        // The verifier calls back into this activity only while this registration stands;
        // removeListeners sets it to null.
        behaviorVerification.setVerificationListener(this)
    }

    override fun removeListeners() {
        super.removeListeners()
        with(binding) {
            flagLayout.setOnClickListener(null)
            sendMobileVerificationCodeTv.setOnClickListener(null)
            sendEmailVerificationCodeTv.setOnClickListener(null)
            doLoginBtn.setOnClickListener(null)
            switchLoginMode.setOnClickListener(null)
        }
        behaviorVerification.setVerificationListener(null)
    }

    /* ----------------------------------------------------------- */
    /*  state                                                      */
    /* ----------------------------------------------------------- */
    private var isPhoneMode = true    // true → phone, false → email
    /**
     * Read once when the activity object is built, so every color choice on this screen follows
     * the theme at that moment.
     */
    private val isDarkMode: Boolean = ThemeManager.getInstance().isDark
    private var sessionCode: String = ""

    /* ----------------------------------------------------------- */
    /*  load: Result                                               */
    /* ----------------------------------------------------------- */
    private fun observeLoginResult() {
        // Every bean the view model emits is passed on; handleLoginSuccess ignores null ones.
        viewModel.loginEvent.observe(this) { loginBean ->
            handleLoginSuccess(loginBean)
        }
    }

    private fun handleLoginSuccess(loginBean: LoginBean?) {
        if (loginBean == null) return
        // The success toast comes before the post-login flow. The close is posted on the main
        // looper with a 1000 ms delay, so the screen stays up while both run.
        ToastUtils.showIconText(R.drawable.ic_toast_success, getString(R.string.A2_1_Title_07_10))
        // 1.处理登录结果
        LoginFlowHelper.afterLogin(this@LoginAccountBindActivity, loginBean)
        // 2.延迟1秒后关闭页面
        Handler(Looper.getMainLooper()).postDelayed({
            finishAfterLogin()
        }, 1000L)
    }

    private fun finishAfterLogin() {
        // One-login entry resets the launch-ads helper; any other entry finishes the LoginActivity
        // instances on the stack. Both paths then finish this screen.
        if (isOneLogin) {
            LaunchAdsHelper.reset()
        } else {
            // 关闭登录界面
            ActivityStack.finishClass(LoginActivity::class.java)
        }
        // 关闭本页
        finish()
    }

    /* ----------------------------------------------------------- */
    /*  protect verification                                       */
    /* ----------------------------------------------------------- */
    override fun onBehaviorVerificationSuccess() {
        // After the captcha passes, the whole request is rebuilt from the current field, including
        // a new risk token.
        if (isFinishing) return
        requestVerificationCode()
    }

    override fun onBehaviorVerificationFail(msg: String) {
    }


    /**
     * Lets the verifier skip its work once this activity is finishing.
     */
    override fun isVerificationHostFinish(): Boolean {
        return isFinishing
    }

    /* ----------------------------------------------------------- */
    /*  ui helpers                                                 */
    /* ----------------------------------------------------------- */
    private fun refreshUiForMode() = with(binding) {
        // The code field is emptied on every mode change, so a code typed for the other account
        // type is not carried over.
        verificationCodeEt.setText("")
        val title = if (isPhoneMode) getString(R.string.Text_2006_L) else getString(R.string.Text_2005_L)
        val modeBtn = if (isPhoneMode) getString(R.string.Text_2014_L) else getString(R.string.Text_2015_L)
        titleTv.text = title
        switchLoginMode.text = modeBtn
        setInputMode(isPhoneMode)
        refreshSendButtons()
        // 用户协议提示只在手机号模式显示
        agreementTv.visibility = if (isPhoneMode) View.VISIBLE else View.GONE
    }

    private fun setInputMode(forPhone: Boolean) = with(binding) {
        // The tag records which mode the field is set up for, so type, hint and filters are only
        // rewritten on a real change. A new field has no tag and is set up on the first call.
        if (forPhone && phoneNumberEt.tag != "phone") {
            phoneNumberEt.setTag("phone")
            flagLayout.visibility = View.VISIBLE
            phoneNumberEt.inputType = InputType.TYPE_CLASS_PHONE
            phoneNumberEt.hint = getString(R.string.A3_1_Title_02_44)
            updateCountryCode(countryInfo.countryCode)
        } else if (!forPhone && phoneNumberEt.tag != "email") {
            phoneNumberEt.setTag("email")
            flagLayout.visibility = View.GONE
            phoneNumberEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            phoneNumberEt.hint = getString(R.string.Text_2003_L)
            // Email mode removes the country length filter; going back to phone mode puts it back
            // through updateCountryCode.
            phoneNumberEt.filters = emptyArray<InputFilter>()
        }
    }



    /**
     * code is only used for the null check and the length rule; the label comes from
     * countryInfo.phoneCode, so callers must set countryInfo first. Example: "CN" limits the field
     * to 11 characters, and any other code removes the limit.
     */
    private fun updateCountryCode(code: String?) {
        if (code == null) return
        binding.tvFlag.text = "+" + countryInfo.phoneCode
        // 中国 11 位，其它国家不限制
        if (code == "CN") binding.phoneNumberEt.filters = arrayOf(InputFilter.LengthFilter(11))
        else binding.phoneNumberEt.filters = emptyArray()
    }

    private fun setSendButtonEnabled(usable: Boolean) {
        // A 6 dp corner radius, converted to pixels for the current density.
        val radius = DensityUtils.dpToPxFloat(this, 6f)
        val shape = if (usable) {
            val color = CommonUtils.getColor(this, if (isDarkMode) R.color.i_white else R.color.l_black)
            ShapeDrawableFactory.createSolidDrawable(radius, color)
        } else {
            val color = CommonUtils.getColor(this, R.color.color_919191)
            ShapeDrawableFactory.createSolidDrawable(radius, color)
        }
        if (usable) {
            // 倒计时中的按钮保持禁用背景
            if (isPhoneMode && phoneTimer == null) {
                binding.sendMobileVerificationCodeTv.background = shape
            } else if (emailTimer == null) {
                binding.sendEmailVerificationCodeTv.background = shape
            }
        } else {
            if (isPhoneMode) {
                binding.sendMobileVerificationCodeTv.background = shape
            } else {
                binding.sendEmailVerificationCodeTv.background = shape
            }
        }
        // Only the button of the current mode has its clickability changed; the other mode's
        // button keeps its state.
        if (isPhoneMode) {
            binding.sendMobileVerificationCodeTv.isClickable = usable
        } else {
            binding.sendEmailVerificationCodeTv.isClickable = usable
        }
    }

    private fun refreshSendButtons() = with(binding) {
        // The text is trimmed, so an account made only of spaces leaves the send button disabled.
        val text = phoneNumberEt.text
        if (text != null) {
            val usable = text.trim().isNotEmpty()
            setSendButtonEnabled(usable)
        }
        // The code input row shows in both modes; only the send buttons swap.
        passwordContainer.visibility = View.VISIBLE
        if (isPhoneMode) {
            sendMobileVerificationCodeTv.visibility = View.VISIBLE
            sendEmailVerificationCodeTv.visibility = View.GONE
        } else {
            sendMobileVerificationCodeTv.visibility = View.GONE
            sendEmailVerificationCodeTv.visibility = View.VISIBLE
        }
    }

    /**
     * The enabled look uses a ready drawable per theme, and the disabled look is a grey 10 dp
     * rounded shape built at runtime.
     */
    private fun updateSubmitButton(enable: Boolean) = with(binding) {
        if (enable) {
            doLoginBtn.background = CommonUtils.getDrawable(this@LoginAccountBindActivity, if (isDarkMode) R.drawable.rect_fff_r10 else R.drawable.rect_2c2d2e_r10)
            doLoginBtn.isEnabled = true
        } else {
            val radius = DensityUtils.dpToPxFloat(this@LoginAccountBindActivity, 10f)
            val color = CommonUtils.getColor(this@LoginAccountBindActivity, R.color.color_919191)
            doLoginBtn.background = ShapeDrawableFactory.createSolidDrawable(radius, color)
            doLoginBtn.isEnabled = false
        }
    }

    /* ----------------------------------------------------------- */
    /*  network: getVerifyCode                                     */
    /* ----------------------------------------------------------- */
    private fun requestVerificationCode() {
        // One field holds either a phone number or an email, so the mode picks which param field
        // gets the trimmed text and which logon mode is sent.
        val param = UserCodeParam()
        if (isPhoneMode) {
            param.mobile = binding.phoneNumberEt.text.toString().trim()
            param.countryCode = countryInfo.phoneCode
            param.logonMode = "mobile"
            // Empty input stops here with a toast of the field's hint, before any token or network
            // call.
            if (TextUtils.isEmpty(param.mobile)) {
                ToastUtils.showTextRes(R.string.A3_1_Title_02_44)
                return
            }
        } else {
            param.email = binding.phoneNumberEt.text.toString().trim()
            param.logonMode = "mail"
            if (TextUtils.isEmpty(param.email)) {
                ToastUtils.showTextRes(R.string.Text_2003_L)
                return
            }
        }
        // Both modes send the same request type.
        param.type = "bind_account"
        // The code request is only sent from this callback, after the risk token arrives.
        HtProtectVerifier.getBehaviorRiskToken(object : ValueCallback2<String> {
            override fun accept(t: String) {
                param.riskToken = t
                sendVerificationCode(param)
            }
        })
    }

    /**
     * Runs once the risk token is set. The success path and the error path each dismiss loading,
     * then branch on isPhoneMode.
     */
    private fun sendVerificationCode(param: UserCodeParam) {
        UserApi.requestVerifyCode(param, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                NiuLog.debug(TAG, "验证码已发送")
                // isFinishing is checked before any UI work, because the response can arrive after
                // the user has left.
                if (isFinishing) return
                dismissLoading()
                showCodeSentDialog()
                // isPhoneMode is read when the response arrives, so the countdown runs on the
                // button of the mode shown at that moment.
                if (isPhoneMode) startPhoneCountdown() else startEmailCountdown()
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.debug(TAG, "验证码发送失败")
                if (isFinishing) return
                dismissLoading()
                // 1401：需要先进行行为验证
                if (code == 1401) {
                    // Loading is already dismissed; the verifier gets the server message, and a
                    // pass calls requestVerificationCode again.
                    startVerifyWithMessage(msg)
                    return
                }
                // Any other error stops that mode's timer, restores the button text and re-enables
                // sending before the server message is shown.
                if (isPhoneMode) {
                    phoneTimer?.cancel(); phoneTimer = null; binding.sendMobileVerificationCodeTv.text = getString(R.string.A2_6_Title_05_34)
                } else {
                    emailTimer?.cancel(); emailTimer = null; binding.sendEmailVerificationCodeTv.text = getString(R.string.A2_6_Title_05_34)
                }
                setSendButtonEnabled(true)
                ToastUtils.showText(msg)
            }
        })
    }

    /* ----------------------------------------------------------- */
    /*  dialog / countdown                                         */
    /* ----------------------------------------------------------- */
    private fun showCodeSentDialog() {
        val msg = if (isPhoneMode) getString(R.string.A2_20_Text_01) else getString(R.string.A2_18_Text_01)
        // The dialog is made non-cancelable and ignores touches outside it.
        val dialog = OneButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(msg)
        dialog.show()
    }

    private fun startPhoneCountdown() {
        // A running timer is cancelled first, so only one ticks for this button.
        phoneTimer?.cancel()
        // The current mode's send button is greyed out and made unclickable before the new timer
        // is stored.
        setSendButtonEnabled(false)
        binding.sendMobileVerificationCodeTv.text = "60s"
        // 61 000 ms in 1 000 ms steps. The first tick comes right after start with just under 61
        // 000 ms left, and integer division turns that into 60, so the label counts 60s, 59s and
        // down. Example: 45 500 ms left shows "45s".
        phoneTimer = object : CountDownTimer(61_000, 1_000) {
            override fun onTick(l: Long) {
                if (isFinishing) return
                // coerceAtLeast(0) keeps the label from going below zero.
                val v = (l / 1000).toInt().coerceAtLeast(0)
                binding.sendMobileVerificationCodeTv.text = "${v}s"
            }

            override fun onFinish() {
                if (isFinishing) return
                // The field is cleared before setSendButtonEnabled runs, so that call no longer
                // treats the phone button as counting down.
                phoneTimer = null
                binding.sendMobileVerificationCodeTv.text = getString(R.string.A2_6_Title_05_34)
                setSendButtonEnabled(true)
            }
        }.start()
    }

    private fun startEmailCountdown() {
        emailTimer?.cancel()
        setSendButtonEnabled(false)
        binding.sendEmailVerificationCodeTv.text = "60s"
        // Same timing as the phone countdown, applied to the email button and emailTimer.
        emailTimer = object : CountDownTimer(61_000, 1_000) {
            override fun onTick(l: Long) {
                if (isFinishing) return
                val v = (l / 1000).toInt().coerceAtLeast(0)
                binding.sendEmailVerificationCodeTv.text = "${v}s"
            }

            override fun onFinish() {
                if (isFinishing) return
                emailTimer = null
                binding.sendEmailVerificationCodeTv.text = getString(R.string.A2_6_Title_05_34)
                setSendButtonEnabled(true)
            }
        }.start()
    }

    /* ----------------------------------------------------------- */
    /*  text watcher                                               */
    /* ----------------------------------------------------------- */
    inner class EditTextWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * For the account field, the send button follows whether the raw, untrimmed text is
         * non-empty. Both fields then recompute the submit state.
         */
        override fun afterTextChanged(s: Editable) {
            when (editText.id) {
                R.id.phoneNumberEt -> {
                    val usable = s.isNotEmpty()
                    setSendButtonEnabled(usable)
                    updateSubmitState()
                }

                R.id.verificationCodeEt -> updateSubmitState()
            }
        }
    }

    /**
     * Submit needs a non-blank account and at least six characters in the code field; both modes
     * use this same rule. Example: "12345" keeps it disabled, while "123456" enables it.
     */
    private fun updateSubmitState() {
        val number = binding.phoneNumberEt.text.toString().trim()
        if (isPhoneMode) {
            updateSubmitButton(number.isNotEmpty() && binding.verificationCodeEt.length() >= 6)
        } else {
            updateSubmitButton(number.isNotEmpty() && binding.verificationCodeEt.length() >= 6)
        }
    }


    /* ----------------------------------------------------------- */
    /*  activity result / click                                    */
    /* ----------------------------------------------------------- */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result with data is used; a cancel keeps the current country.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && data != null) {
            val result = data.getStringExtra("countryCode")
            if (!TextUtils.isEmpty(result)) {
                // countryInfo is replaced before updateCountryCode, which reads its phoneCode for
                // the label.
                countryInfo = CountryCodes.getCountryByCode(applicationContext, result)
                updateCountryCode(result)
            }
        }
    }

    override fun onClick(view: View?) {
        // On tablets every click returns here, which also skips the focus step at the end.
        if (CommonUtils.isTablet()) {
            return
        }
        when (view?.id) {
            R.id.switchLoginMode -> {
                // Toggling also empties the account field before refreshUiForMode sets it up for
                // the new mode.
                isPhoneMode = !isPhoneMode
                binding.phoneNumberEt.setText("")
                refreshUiForMode()
            }

            R.id.flagLayout -> {
                CommonUtils.isViewShown(view)
                startActivityForResult(Intent(applicationContext, CountryActivity::class.java), REQUEST_COUNTRY_CODE)
            }

            R.id.sendMobileVerificationCodeTv -> {
                // A phone send on an empty field does nothing, while an email send shows a toast.
                // Neither trims here; requestVerificationCode trims and checks again.
                if (binding.phoneNumberEt.text.toString().isEmpty()) {
                    return
                }
                requestVerificationCode()
            }

            R.id.sendEmailVerificationCodeTv -> {
                if (binding.phoneNumberEt.text.toString().isEmpty()) {
                    ToastUtils.showTextRes(R.string.A2_14_Text_01)
                    return
                }
                requestVerificationCode()
            }

            R.id.doLoginBtn -> {
                CommonUtils.hideStatusBar(this)
                doLogin()
            }
        }
        // Whichever view was clicked takes focus afterwards.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded so the verifier can react to rotation and other configuration changes.
        behaviorVerification.onConfigChanged(newConfig)
    }

    private fun startVerifyWithMessage(message: String = "") {
        // The trimmed field text is the account the verifier is started for.
        startVerify(binding.phoneNumberEt.text.toString().trim(), message)
    }

    private fun startVerify(account: String, message: String = "") {
        if (isFinishing) return
        behaviorVerification.startVerify(account, message)
    }

    /**
     * Sets every theme-dependent color and background in one pass, then passes the mode to the
     * base class through applyThemeMode.
     */
    private fun trans() {
        val isDark = isDarkMode
        if (isDark) {
            val white = CommonUtils.getColor(this, R.color.i_white)
            val inputBgRes = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            val lineColor = CommonUtils.getColor(this, R.color.color_44474d)
            val submitText = CommonUtils.getColor(this, R.color.l_black)
            val hintText = CommonUtils.getColor(this, R.color.main_grey_txt_color)
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            binding.titleTv.setTextColor(white)
            binding.tvFlag.setTextColor(white)
            binding.tvFlag.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawable(this, R.mipmap.arrow_down_white_solid), null)
            binding.phoneNumberContainer.background = inputBgRes
            binding.phoneNumberEt.setTextColor(white)
            binding.lineTv.setBackgroundColor(lineColor)
            binding.passwordContainer.background = inputBgRes
            binding.verificationCodeEt.setTextColor(white)
            binding.verificationCodeEt.setHintTextColor(hintText)
            binding.sendMobileVerificationCodeTv.setTextColor(submitText)
            binding.sendEmailVerificationCodeTv.setTextColor(submitText)
            binding.doLoginBtn.setTextColor(submitText)
            binding.switchLoginMode.setTextColor(white)
            val arrow = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            arrow?.setTint(white)

            // setCompoundDrawables draws with the drawable's own bounds, so a 6×10 dp box is set
            // first; without it the arrow has no size.
            arrow?.setBounds(0, 0, DensityUtils.dpToPx(this, 6f), DensityUtils.dpToPx(this, 10f))
            binding.switchLoginMode.setCompoundDrawables(null, null, arrow, null)
            applyThemeMode(true)
        } else { //日间模式
            val hintText = CommonUtils.getColor(this, R.color.light_text_color)
            val inputBgRes = CommonUtils.getDrawable(this, R.drawable.rect_fff_r10)
            val lineColor = CommonUtils.getColor(this, R.color.color_bcc2cc)
            val submitText = CommonUtils.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light))
            binding.titleTv.setTextColor(hintText)
            binding.tvFlag.setTextColor(hintText)
            binding.tvFlag.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawable(this, R.mipmap.arrow_down_black_solid), null)
            binding.phoneNumberContainer.background = inputBgRes
            binding.phoneNumberEt.setTextColor(hintText)
            binding.lineTv.setBackgroundColor(lineColor)
            binding.passwordContainer.background = inputBgRes
            binding.verificationCodeEt.setTextColor(hintText)
            binding.sendMobileVerificationCodeTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding.sendEmailVerificationCodeTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding.doLoginBtn.setTextColor(submitText)
            binding.switchLoginMode.setTextColor(hintText)
            val arrow = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            arrow?.setTint(hintText)
            // Same bounds step as the dark branch, needed for the same setCompoundDrawables call.
            arrow?.setBounds(0, 0, DensityUtils.dpToPx(this, 6f), DensityUtils.dpToPx(this, 10f))
            binding.switchLoginMode.setCompoundDrawables(null, null, arrow, null)
            applyThemeMode(false)
        }
    }

    private fun doLogin() {
        val username = binding.phoneNumberEt.text.toString().trim()
        val password = binding.verificationCodeEt.text.toString().trim()
        // The code field serves as the password. The trimmed account text fills two slots of
        // bindAccount, next to the mode flag, the dialing code and the session code from the
        // intent.
        viewModel.bindAccount(isPhoneMode, username, countryInfo.phoneCode, username, password, sessionCode)
    }

    private fun setupAgreementText() {
        // The keyword fills the template's format placeholder. Every match of the keyword in the
        // result then becomes a blue, non-underlined link to the agreement.
        val clickKeyword = getString(R.string.A_177_C)
        val template = getString(R.string.Text_2837_L)
        val fullText = String.format(template, clickKeyword)

        val clickColor = CommonUtils.getColor(this, R.color.i_blue)

        val spannableString = SpannableStringBuilder(fullText)

        // 以关键字为正则，在整句中查找它出现的所有位置
        val pattern = Pattern.compile(clickKeyword)
        // The keyword is compiled as a regular expression. Example: template "Agree to %s" with
        // keyword "Terms" gives one match covering the last five characters.
        val matcher = pattern.matcher(fullText)

        // 设置点击事件
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match out of the
            // link.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppNavigator.openAgreement(this@LoginAccountBindActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = clickColor
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置到 TextView 并启用点击处理
        binding.agreementTv.text = spannableString
        // Without a link movement method, the ClickableSpan would not receive taps.
        binding.agreementTv.movementMethod = LinkMovementMethod.getInstance()
    }
}
