/*
 * Drives the account and security screen: onInitData fills masked phone and email from LoginStore,
 * onLoadData applies theme and region visibility, and onClick routes row taps to account screens.
 * The isLoggedIn field holds ThemeManager's dark-theme flag, read once when the activity object is
 * created, and gates both the status bar style and applyDarkTheme. Listeners for the six rows are
 * set and cleared in matching pairs. The cancel-account dialog is created on first tap and kept in
 * a field, so later taps reuse it.
 */
package com.vallaren.cloud.system

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.AccountSecurityActivityBinding
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.modules.user.ManagerThirdAccountActivity
import com.vallaren.cloud.modules.user.UpdateAccountActivity
import com.vallaren.cloud.modules.user.UpdatePwdActivity
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.AccountFormatUtils
import config.AppEnvironment
import config.ThemeManager

/**
 * 账号与安全界面
 *
 */
class AccountSecurityActivity : BaseActivityNew(), View.OnClickListener {
    @Suppress("PrivatePropertyName")
    private val TAG = "SettingsActivityTag"
    private val binding by lazy { AccountSecurityActivityBinding.inflate(layoutInflater) }

    /**注销账号对话框*/
    private var cancelAccountDialog: CancelAccountDialog? = null

    /**
     * Read only at construction and not updated by any method here.
     */
    private var isLoggedIn = ThemeManager.getInstance().isDark()

    override fun registerListeners() {
        binding.accountInfoBtn.setOnClickListener(this)
        binding.accountPhoneBtn.setOnClickListener(this)
        binding.accountEmailBtn.setOnClickListener(this)
        binding.accountPwBtn.setOnClickListener(this)
        binding.thirdAccountBtn.setOnClickListener(this)
        binding.accountCancelBtn.setOnClickListener(this)
    }

    override fun unregisterListeners() {
        binding.accountInfoBtn.setOnClickListener(null)
        binding.accountPhoneBtn.setOnClickListener(null)
        binding.accountEmailBtn.setOnClickListener(null)
        binding.accountPwBtn.setOnClickListener(null)
        binding.thirdAccountBtn.setOnClickListener(null)
        binding.accountCancelBtn.setOnClickListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2083_L)
    }

    override fun onClick(v: View) {
        // On a tablet every tap returns here, so none of the six rows responds.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.accountInfoBtn -> IntentUtils.openAccountInfo(this@AccountSecurityActivity, null)

            R.id.accountPhoneBtn -> {
                // The phone and email rows both open UpdateAccountActivity, differing only in the
                // from value and in passing _phone or _email.
                val phone = LoginStore.getInstance().mobile
                val intent = Intent(this, UpdateAccountActivity::class.java).apply {
                    putExtra("from", "person_phone_register")
                    putExtra("_phone", phone)
                }
                startActivity(intent)
            }

            R.id.accountEmailBtn -> {
                val email = LoginStore.getInstance().getEmail()
                val intent = Intent(applicationContext, UpdateAccountActivity::class.java).apply {
                    putExtra("from", "person_email_register")
                    putExtra("_email", email)
                }
                startActivity(intent)
            }

            R.id.accountPwBtn -> {
                // The password screen opens only when checkLoginOrPrivacy returns false; on true
                // nothing further happens here.
                if (!LoginFlowHelper.checkLoginOrPrivacy(applicationContext)) {
                    startActivity(Intent(applicationContext, UpdatePwdActivity::class.java))
                }
            }

            R.id.thirdAccountBtn -> {
                if (!LoginFlowHelper.checkLoginOrPrivacy(applicationContext)) {
                    startActivity(Intent(applicationContext, ManagerThirdAccountActivity::class.java))
                }
            }

            R.id.accountCancelBtn -> {
                run {
                    // Created once with a listener that opens the cancel-account page; later taps
                    // reuse the same dialog.
                    if (cancelAccountDialog == null) {
                        cancelAccountDialog = CancelAccountDialog(this@AccountSecurityActivity, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                IntentUtils.openCancelAccount(applicationContext, "cancel_account")
                            }
                        })
                    }
                    // Non-null here because the branch above assigns it; each tap calls showStep1
                    // again.
                    cancelAccountDialog!!.showStep1()
                }
            }
        }
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        val loginStore = LoginStore.getInstance()
        // Both rows are filled only when getInstance returns non-null; the phone mask takes the
        // country code as well as the number.
        loginStore?.let {
            binding.accountPhoneBtn.setRightText(
                AccountFormatUtils.maskPhone(loginStore.mobile, loginStore.countryCode)
            )
            binding.accountEmailBtn.setRightText(AccountFormatUtils.maskEmail(loginStore.email))
        }
    }

    override fun onLoadData() {
        setStatusBarDark(isLoggedIn)
        // The email row is made visible only overseas; otherwise its visibility comes from the
        // layout.
        if (AppEnvironment.IS_OVERSEAS) {
            CommonUtils.setVisibilityIfChanged(binding.accountEmailBtn, View.VISIBLE)
        }
        // Runs after the status bar is set and before the overseas check that hides the
        // third-account row.
        if (isLoggedIn) {
            applyDarkTheme()
        }
        if (AppEnvironment.IS_OVERSEAS) {
            // Uses setVisibility directly, unlike the email row above, which goes through
            // CommonUtils.setVisibilityIfChanged.
            binding.thirdAccountBtn.setVisibility(View.GONE) //境外直接隐藏
        }
    }

    /**
     * Called only when isLoggedIn is true; replaces backgrounds, left text colors, two divider
     * colors and right icons with their dark variants.
     */
    private fun applyDarkTheme() {
        binding.rootContentView.setBackgroundColor(
            CommonUtils.getColor(this, R.color.app_bg_dark)
        )

        binding.infoLayout.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)

        binding.accountInfoBtn.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.accountCancelBtn.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)

        val leftItemColor = CommonUtils.getColor(this, R.color.white)

        binding.accountInfoBtn.setLeftTextColor(leftItemColor)
        binding.accountPhoneBtn.setLeftTextColor(leftItemColor)
        binding.accountEmailBtn.setLeftTextColor(leftItemColor)
        binding.accountPwBtn.setLeftTextColor(leftItemColor)
        binding.thirdAccountBtn.setLeftTextColor(leftItemColor)
        binding.accountCancelBtn.setLeftTextColor(leftItemColor)

        // Only the phone and email rows get a dark bottom line.
        binding.accountPhoneBtn.bottomLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
        binding.accountEmailBtn.bottomLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))

        val rightArrowDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
        // Each row's right icon is reset before the dark arrow is set, and the same drawable
        // object is shared by all six rows.
        binding.accountInfoBtn.resetRightIcon()
        binding.accountInfoBtn.setRightIcon(rightArrowDrawable)

        binding.accountPhoneBtn.resetRightIcon()
        binding.accountPhoneBtn.setRightIcon(rightArrowDrawable)

        binding.accountEmailBtn.resetRightIcon()
        binding.accountEmailBtn.setRightIcon(rightArrowDrawable)

        binding.accountPwBtn.resetRightIcon()
        binding.accountPwBtn.setRightIcon(rightArrowDrawable)

        binding.thirdAccountBtn.resetRightIcon()
        binding.thirdAccountBtn.setRightIcon(rightArrowDrawable)

        binding.accountCancelBtn.resetRightIcon()
        binding.accountCancelBtn.setRightIcon(rightArrowDrawable)
    }
}
