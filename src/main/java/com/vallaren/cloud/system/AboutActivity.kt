package com.vallaren.cloud.system

import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.AboutActivityBinding
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.RouterHelper
import config.AppEnvironment
import config.ThemeManager
import app.common.LanguageManager
import toast.ToastUtils

/**
 * 关于页面
 */
class AboutActivity : BaseRequestPermissionActivity(), View.OnClickListener {
    /**
     * Inflated on first access; getContentView hands its root to the base class, and every other
     * method edits views of this same hierarchy.
     */
    private val binding by lazy { AboutActivityBinding.inflate(layoutInflater) }

    override fun registerListeners() {
        super.registerListeners()
        binding.giveGoodCommentLayout.setOnClickListener(this)
        binding.checkUpdateLayout.setOnClickListener(this)
        binding.userAgreementLayout.setOnClickListener(this)
        binding.privacyPolicyLayout.setOnClickListener(this)
        binding.permissionSummaryLayout.setOnClickListener(this)
        binding.aboutMapLayout.setOnClickListener(this)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        binding.giveGoodCommentLayout.setOnClickListener(null)
        binding.checkUpdateLayout.setOnClickListener(null)
        binding.userAgreementLayout.setOnClickListener(null)
        binding.privacyPolicyLayout.setOnClickListener(null)
        binding.permissionSummaryLayout.setOnClickListener(null)
        binding.aboutMapLayout.setOnClickListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_107)
    }

    /**
     * A null view gives a null id, which matches no branch, so the tap is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.giveGoodCommentLayout -> {//给好评
                // If opening the store throws, only a toast is shown; the praise event below is
                // tracked in both cases.
                try {
                    IntentUtils.openAppStore(applicationContext, true)
                } catch (e: Exception) {
                    ToastUtils.showToast(R.string.open_app_store_failed)
                }
                EventTracker.trackPraiseApp(CommonUtils.getAppVersionName())
            }

            R.id.checkUpdateLayout -> {
                // A new UpdateChecker is built on every tap, with this activity passed to
                // checkUpdate.
                UpdateChecker(false).checkUpdate(this)
                EventTracker.trackCheckNewVersion(CommonUtils.getAppVersionName())
            }

            R.id.userAgreementLayout -> {
                IntentUtils.openUserAgreement(this)
                EventTracker.trackUserAgreementClick()
            }

            R.id.privacyPolicyLayout -> {
                IntentUtils.openPrivacyPolicy(this)
                EventTracker.trackPrivacyPolicyClick()
            }

            R.id.permissionSummaryLayout -> {
                IntentUtils.openPermissionSettings(this)
            }

            R.id.aboutMapLayout -> {
                RouterHelper.getInstance().openAccountSettings(applicationContext)
            }
        }

    }

    override fun onLoadData() {
        super.onLoadData()
        setStatusBarDark(ThemeManager.getInstance().isDark())
        binding.versionTv.text = CommonUtils.getSdkVersion()

        with(binding) {
            giveGoodCommentLayout.hideRightText()
            checkUpdateLayout.hideRightText()
            userAgreementLayout.hideRightText()
            privacyPolicyLayout.hideRightText()
        }

        // Dark colors are applied before the region branch, so rows that the overseas branch then
        // hides have already been recolored.
        applyDarkTheme()

        if (AppEnvironment.IS_OVERSEAS) {
            // Outside CJK languages the agreement label may wrap to two lines, so the row height
            // switches to wrap content instead of its layout height.
            if (!LanguageManager.isCjkLanguage()) {
                binding.userAgreementLayout.apply {
                    leftTextView.maxLines = 2
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            binding.userAgreementLayout.setLeftText(R.string.E_97_C_48)
            CommonUtils.setVisibilityIfChanged(binding.permissionSummaryLayout, View.GONE)
            binding.copyrightTv.setText(R.string.Text_2007_L)
            // INVISIBLE keeps the phone line's space in the layout, while the map row and its
            // divider use GONE and collapse.
            CommonUtils.setVisibilityIfChanged(binding.servicePhoneTv, View.INVISIBLE)//海外隐藏客服电话
            CommonUtils.setVisibilityIfChanged(binding.aboutMapLayoutLine, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.aboutMapLayout, View.GONE)
        } else {
            // Only the domestic build hides the permission row's right text, since the overseas
            // branch hides the whole row.
            binding.permissionSummaryLayout.hideRightText()
            binding.copyrightTv.setText(R.string.E6_1_Title_03_50)
            CommonUtils.setVisibilityIfChanged(binding.servicePhoneTv, View.VISIBLE)
            // The label and the service number resource are joined with one space.
            binding.servicePhoneTv.text = "${getString(R.string.Text_2074_L)} ${resources.getString(R.string.niu_service_tel)}"
        }
    }

    private fun applyDarkTheme() {
        // In the light theme the layout's own colors and drawables are left unchanged.
        if (ThemeManager.getInstance().isLight()) return

        val whiteColor = CommonUtils.getColor(this, R.color.i_white)
        val darkTextColor = CommonUtils.getColor(this, R.color.dark_text_color)
        val darkLineColor = CommonUtils.getColor(this, R.color.line_dark)

        binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        binding.appNameTv.setTextColor(whiteColor)

        binding.giveGoodCommentLayout.setLeftTextColor(darkTextColor)
        binding.checkUpdateLayout.setLeftTextColor(darkTextColor)
        binding.userAgreementLayout.setLeftTextColor(darkTextColor)
        binding.privacyPolicyLayout.setLeftTextColor(darkTextColor)
        binding.permissionSummaryLayout.setLeftTextColor(darkTextColor)
        binding.aboutMapLayout.setLeftTextColor(darkTextColor)

        binding.goodCommentLine.setBackgroundColor(darkLineColor)
        binding.userAgreementLine.setBackgroundColor(darkLineColor)
        binding.privacyPolicySummaryLine.setBackgroundColor(darkLineColor)
        binding.aboutMapLayoutLine.setBackgroundColor(darkLineColor)

        // One drawable object is set on five rows; the praise row keeps its existing right icon.
        val rightArrowDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)

        binding.checkUpdateLayout.setRightIcon(rightArrowDrawable)
        binding.userAgreementLayout.setRightIcon(rightArrowDrawable)
        binding.privacyPolicyLayout.setRightIcon(rightArrowDrawable)
        binding.permissionSummaryLayout.setRightIcon(rightArrowDrawable)
        binding.aboutMapLayout.setRightIcon(rightArrowDrawable)

        binding.commonLayout.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_303133_r10))
        binding.item2.setBackground(CommonUtils.getDrawable(this, R.drawable.rect_303133_r10))
    }
}
