/*
 * Runs a multi-page flow for adding a family member to a vehicle identified by a serial number,
 * swapping lazily inflated ViewStub pages (entry choice, contact details, permissions, success)
 * and an overlay failure page inside one activity. The integer currentState is the page index:
 * switchState steps it by one and changeView shows the matching page. The flow runs in this order:
 * the entry page picks phone, email or a QR dialog. The details page collects a name, phone or
 * email and an expiry and sends an invite through the view model. Its reply fills carBinderInfo,
 * which the permissions page reads before the add request, whose reply leads to the success page
 * or a failure display.
 */
package com.vallaren.cloud.modules.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.country.CountryCodes
import app.keys.FamilyMemberChangedEvent
import app.shape.ShapeDrawableFactory
import app.ui.loadUrl
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarPermissionBean
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.common.countrycode.CountryActivity
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.FamilyMemberAddActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.bean.FamilyOptFailMsg
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.model.FamilyMemberManageViewModel
import com.vallaren.cloud.modules.family.widget.FamilyInviteDialog
import com.vallaren.cloud.modules.user.PasswordValidator
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.view.ClearBtnEditText
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.view.SwitchButton
import config.AppEnvironment
import config.ThemeManager
import org.greenrobot.eventbus.EventBus

/**
 * Also serves as the click listener for every page's buttons and as the storage-permission
 * callback handed to the QR dialog.
 */
class FamilyMemberAddActivity : BaseMVVMActivity<FamilyMemberAddActivityBinding, FamilyMemberManageViewModel>(), View.OnClickListener, StoragePermissionCallback {

    /**
     * Filled in onInit from the launch extra or, if that is empty, from VehicleStore; every
     * request and lookup below uses it.
     */
    private var sn: String = ""

    /**
     * Lazy so the lookup happens after onInit has set sn; reading it earlier would look up the
     * empty string and keep that result.
     */
    private val carBean: CarManageBean? by lazy {
        CarManager.getInstance().getCarBySn(sn)
    }

    /**
     * Created on first use, binding the vehicle when one was found and sharing the inflated
     * screenshot view with the dialog.
     */
    private val qrDialog: FamilyInviteDialog by lazy {
        FamilyInviteDialog(this).apply {
            this@FamilyMemberAddActivity.carBean?.let {
                bindCar(it)
            }
            qrView = screenShotView
        }
    }

    /**
     * A ViewStub can be inflated only once, and the lazy delegate guarantees a single inflate
     * call; the view stays invisible because it is only used as the dialog's capture target.
     */
    private val screenShotView: View by lazy {
        binding.snQrcodeScreenShootViewStub.inflate().apply {
            visibility = View.INVISIBLE
        }.findViewById<View>(R.id.screentShootView)
    }

    /**
     * Read once at construction, so a theme change while the activity is alive does not restyle
     * the pages.
     */
    private val isDarkMode: Boolean = ThemeManager.getInstance().isDark()

    companion object {
        private val TAG = FamilyMemberAddActivity::class.java.simpleName.toString()

        // 添加车主 - 0：主页，1-填写信息，2-权限设置，-1-操作失败结果页，3-操作成功结果页
        private const val STATE_INDEX = 0
        // Steps 0 to 3 must stay consecutive because switchState moves between pages by adding or
        // subtracting one.
        private const val STATE_INFO = 1
        private const val STATE_AUTHORITY = 2
        private const val STATE_SUCCESS = 3
        // Never reached through switchState; changeView shows it as an overlay without changing
        // currentState, so the flow resumes from the page underneath.
        private const val STATE_FAILED = -1

        // Values for inputType, chosen on the entry page; any other value makes the Next button
        // log an error and do nothing.
        private const val TYPE_PHONE = 20 // 手机号
        private const val TYPE_EMAIL = 21 // 邮箱
        private const val REQUEST_COUNTRY_CODE = 100

        // The serial number travels under the "sn" extra, which onInit reads back under the same
        // key.
        fun start(context: Context, sn: String) {
            val intent = Intent(context, FamilyMemberAddActivity::class.java).apply {
                putExtra("sn", sn)
            }

            AppNavigator.prepareIntent(context, intent)
            context.startActivity(intent)
        }

    }

    /**
     * Starts at the entry page; changed only by switchState.
     */
    private var currentState = 0
    private var indexView: View? = null
    private var infoView: View? = null
    private var authorityView: View? = null
    private var successView: View? = null
    private var failView: View? = null
    private var nextButton: TextView? = null
    private var nameEdit: EditText? = null
    private var emailEdit: ClearBtnEditText? = null
    private var phoneEdit: ClearBtnEditText? = null
    private var countryCodeView: TextView? = null
    private var expirationView: TextView? = null
    private var email: String? = null
    private var phone: String? = null
    private var countryCode: String? = null // 国码
    private var nickname: String = ""
    private var expirationText: String = ""
    /**
     * -1 means the default expiry has been chosen; formatExpiration and the success text both
     * treat -1 as that case.
     */
    private var expirationDays: Int = -1
    private var expirationPicker: ValidDayPicker? = null
    /**
     * Parsed from a successful invite reply; it supplies the member's user id, name, avatar and
     * permission limits for the permissions and success steps.
     */
    private var carBinderInfo: CarBinderInfo? = null
    private var inputType: Int = 0
    /**
     * Sent with the add request: "1" when the QR dialog was opened, "2" when phone or email entry
     * was chosen.
     */
    private var addType: String = ""

    private var trackSwitch: SwitchButton? = null
    private var dailyStatsSwitch: SwitchButton? = null
    private var remoteStartSwitch: SwitchButton? = null

    private var trackLayout: LinearLayout? = null
    private var dailyStatsLayout: LinearLayout? = null
    private var remoteStartLayout: LinearLayout? = null

    private var remoteStartLine: View? = null // 远程启动分割线
    private var cyclingLine: View? = null // 骑行数据分割线

    /**
     * Dispatches on the target state; data1 and data2 are only logged, and the failure state draws
     * nothing unless failMsg is non-null.
     */
    private fun changeView(state: Int, data1: String = "", data2: String = "", failMsg: FamilyOptFailMsg? = null, isNext: Boolean = true) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "changeView $state, $data1, ${data2}")
        }
        when (state) {
            STATE_INDEX -> {
                showIndexView()
            }
            STATE_INFO -> {
                showInfoView(isNext)
            }
            STATE_AUTHORITY -> {
                showAuthorityView()
            }
            STATE_SUCCESS -> {
                showSuccessView()
            }
            STATE_FAILED -> {
                failMsg?.let {
                    showFailView(it)
                }
            }
        }
    }

    /**
     * Example: on the details page (1) a forward step gives 2 and shows permissions, while a
     * backward step gives 0 and shows the entry page; isNext tells showInfoView whether to reset
     * its inputs.
     */
    private fun switchState(isNext: Boolean) {
        if (isNext) {
            currentState++
        } else {
            currentState--
        }
        changeView(currentState, isNext = isNext)
    }

    /**
     * 根据传入的车辆权限限制展示不同的权限入口，限制不显示对应权限控制入口
     */
    private fun updatePermissionViews() {
        // Both the serial number and an invite result are needed before any permission can be
        // shown.
        if (sn.isNotEmpty() && carBinderInfo != null) {
            // A missing permission object is replaced by a default one and stored back, so the
            // description check in showAuthorityView reads the same object.
            val permission = carBinderInfo!!.permission ?: CarPermissionBean().also { carBinderInfo?.permission = it }
            permission.let {
                // Runs before the show flags below are read, so the visibility decisions use the
                // permission object after this call.
                FamilyHelper.applyCarPermissions(sn, it)
                trackLayout?.visibility = if (it.showTrack) View.VISIBLE else View.GONE
                val visibility = if (it.showDailyStats) View.VISIBLE else View.GONE
                dailyStatsLayout?.visibility = visibility
                // The daily-stats divider follows the daily-stats row so no orphan line remains
                // when the row is hidden.
                cyclingLine?.visibility = visibility // 骑行数据分割线

                val remoteStartVisibility = if (it.showRemoteStart) View.VISIBLE else View.GONE
                remoteStartLayout?.visibility = remoteStartVisibility
                remoteStartLine?.visibility = remoteStartVisibility
            }
        } else {
            // 车辆 sn 或成员信息为空时：不显示权限开关
            remoteStartSwitch?.visibility = View.GONE
            trackSwitch?.visibility = View.GONE
            dailyStatsSwitch?.visibility = View.GONE
        }
    }

    override fun getViewModelClass(): Class<FamilyMemberManageViewModel> {
        return FamilyMemberManageViewModel::class.java
    }

    override fun createViewBinding(): FamilyMemberAddActivityBinding {
        return FamilyMemberAddActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {
        // 此页面不显示标题
        return ""
    }

    /**
     * Back closes a visible failure overlay first. On the details or permissions page it steps
     * back one page; elsewhere it finishes the activity. Returning true marks the press as handled
     * in every case.
     */
    override fun onBackPressed3(): Boolean {
        failView?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                return true
            }
        }

        if (currentState == STATE_INFO || currentState == STATE_AUTHORITY) {
            switchState(false)
        } else {
            finish()
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful country-picker result with data is handled; cancellations leave the
        // current code as is.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val code = data.getStringExtra("countryCode")
            if (!TextUtils.isEmpty(code) && !code.equals(countryCode)) {
                phoneEdit?.apply {
                    // The phone field's length rule depends on the country code, so it is
                    // reapplied and the Next state rechecked before the new code is stored.
                    PasswordValidator.applyClearEditLengthFilter(this, true, code)
                    setNextEnabled(isLengthAboveMin())
                }

                // The stored countryCode and its "+" label come from the looked-up country's
                // phoneCode, not from the raw extra.
                CountryCodes.getCountryByCode(applicationContext, code).run {
                    countryCode = phoneCode
                    countryCodeView?.text = "+$countryCode"
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        }

        when (v?.id) {
            R.id.familyMembersAddPhoneBtn -> {
                AppNavigator.pickContact(this)
            }
            R.id.familyMemberInfoNextBtn -> {
                // Guards against the Next button being reached before phone or email was chosen on
                // the entry page.
                if (inputType != TYPE_PHONE && inputType != TYPE_EMAIL) {
                    NiuLog.e(TAG, "next btn: input tag is invalid")
                    return
                }

                // Same 16-character name limit as the text watcher; the button is only dimmed, not
                // disabled, so this check is what blocks the request.
                if (nickname.length > 16) {
                    return
                }

                if (inputType == TYPE_PHONE) {
                    // The dimmed Next button can still be tapped, so length, phone and country
                    // code are validated again here, with a toast on failure.
                    if (phoneEdit?.isLengthAboveMin() == false || TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryCode)) {
                        ToastUtils.show(getString(R.string.A3_1_Title_02_44))
                        return
                    }

                    showLoadingDialog()
                    // The reply arrives through bindResultEvent, which dismisses the loading
                    // dialog and either advances to the authority page or shows the failure.
                    viewModel.inviteFamilyMember(sn, nickname, phone!!, countryCode = countryCode!!)
                } else {
                    // The email must be non-empty and pass the field's length-range check.
                    if (emailEdit?.isLengthInRange() == false || TextUtils.isEmpty(email)) {
                        ToastUtils.show(getString(R.string.A3_13_Title_02_44))
                        return
                    }

                    showLoadingDialog()
                    viewModel.inviteFamilyMember(sn, nickname, email = email!!)
                }
            }
            R.id.familyMembersFlagLayout -> {
                CommonUtils.isViewShown(v)
                // The picked code comes back through onActivityResult under REQUEST_COUNTRY_CODE.
                startActivityForResult(Intent(applicationContext, CountryActivity::class.java), REQUEST_COUNTRY_CODE)
            }
            R.id.familyMembersExpirationTv -> {
                showExpirationPicker()
            }
            R.id.familyMemberIndexQrCodeBg -> {
                // The dialog reports storage permission needs back to this activity through
                // toRequestStoragePermission.
                qrDialog.storagePermissionCallback = this
                qrDialog.show()
                addType = "1"
            }
            R.id.familyMemberIndexPhoneBg -> {
                // Phone and email share the details page; inputType decides which field it shows
                // and how it is validated.
                inputType = TYPE_PHONE
                switchState(true)
                addType = "2"
            }
            R.id.familyMemberIndexEmailBg -> {
                inputType = TYPE_EMAIL
                switchState(true)
                addType = "2"
            }
            R.id.familyMemberAuthorityConfirmBtn -> {
                // 确定按钮
                carBinderInfo?.apply {
                    // If the user left the name blank, the invitee's own nickname from the invite
                    // reply is used instead.
                    val retName = if (nickname.isEmpty()) nickName else nickname
                    // Each permission switch becomes "1" when checked and "0" otherwise; a switch
                    // hidden by the permission limits remains unchecked unless it was set before
                    // being hidden.
                    val trackFlag = if (trackSwitch?.isChecked == true) "1" else "0"
                    val dailyStatsFlag = if (dailyStatsSwitch?.isChecked == true) "1" else "0"
                    val remoteStartFlag = if (remoteStartSwitch?.isChecked == true) "1" else "0"
                    // The reply arrives through addResultEvent, which moves on to the success page
                    // or shows the failure.
                    viewModel.addFamilyMember(sn, retName!!, userId, expirationDays, trackFlag, dailyStatsFlag, remoteStartFlag, addType)
                }
            }

            R.id.layout_success_complete_btn -> {
                finish()
            }
            R.id.layout_fail_back_btn -> {
                // Closing the failure overlay reveals the page that was under it and restores the
                // back arrow that showFailView hid.
                failView?.visibility = View.GONE
                setTitleBarLeftIconVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * 根据当前是否开启夜间模式设置文字颜色
     */
    private fun setTextColors(vararg views: TextView) {
        // Every text color in the flow comes from here, so light and dark modes stay consistent.
        views.forEach {
            it.setTextColor(CommonUtils.getColor(this, if (isDarkMode) R.color.dark_text_color else R.color.light_text_color))
        }
    }

    /**
     * 根据当前是否开启夜间模式设置背景
     */
    private fun setButtonBackgrounds(vararg views: View) {
        views.forEach {
            // Shared by buttons, inputs and containers; the name watcher also calls it to undo the
            // error outline.
            it.setBackgroundResource(if (isDarkMode) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10)
        }
    }

    /**
     * Hides every other page and then either reuses the entry page or inflates and styles it on
     * first visit.
     */
    private fun showIndexView() {
        infoView?.visibility = View.GONE
        authorityView?.visibility = View.GONE
        successView?.visibility = View.GONE
        failView?.visibility = View.GONE
        setTitleBarLeftIconVisibility(View.VISIBLE)

        CommonUtils.hideStatusBar(this)

        var fragmentParentLayout: View? = null
        if (indexView != null) {
            indexView?.visibility = View.VISIBLE
            fragmentParentLayout = indexView!!.findViewById(R.id.parentLayout)
        } else {
            indexView = binding.familyMemberIndexLayout.inflate()
            fragmentParentLayout = indexView!!.findViewById(R.id.parentLayout)
            val subtitleTv: TextView = indexView!!.findViewById(R.id.familyMembersIndexInputSubtitleTv)
            val qrCodeBg: View = indexView!!.findViewById(R.id.familyMemberIndexQrCodeBg)
            val qrCodeBtn: TextView = indexView!!.findViewById(R.id.familyMemberIndexQrCodeBtn)
            val phoneBg: View = indexView!!.findViewById(R.id.familyMemberIndexPhoneBg)

            // In dark mode the QR button's left icon is swapped for the dark variant; its bounds
            // must be set explicitly because setCompoundDrawables does not size the drawable.
            if (isDarkMode) {
                val parentLayout: ConstraintLayout = fragmentParentLayout!! as ConstraintLayout
                parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
                val drawable = CommonUtils.getDrawable(this, R.drawable.ic_family_member_qrcode_dark)
                if (drawable != null) {
                    val width = drawable.minimumWidth
                    val height = drawable.minimumHeight
                    drawable.setBounds(0, 0, width, height)
                }
                qrCodeBtn?.setCompoundDrawables(drawable, null, null, null)
            }

            setButtonBackgrounds(qrCodeBg, phoneBg)
            setTextColors(subtitleTv, qrCodeBtn)

            phoneBg.setOnClickListener(this)
            qrCodeBg.setOnClickListener(this)
        }

        // Runs on every visit: overseas builds remove the button icons and centre the QR button
        // between 18 dp margins. They also reveal the email option, which is hidden otherwise.
        if (AppEnvironment.IS_OVERSEAS) {
            val phoneBtn: TextView = indexView!!.findViewById(R.id.familyMemberIndexPhoneBtn)
            phoneBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            val qrCodeBtn: TextView = indexView!!.findViewById(R.id.familyMemberIndexQrCodeBtn)
            qrCodeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (fragmentParentLayout != null) {
                val margin = DensityUtil.dpToPx(this@FamilyMemberAddActivity, 18f)
                val constraintSet = ConstraintSet()
                val parent: ConstraintLayout = fragmentParentLayout as ConstraintLayout
                // The constraint set must be cloned from the live layout first, so only the QR
                // button's start and end constraints change.
                constraintSet.clone(parent)
                constraintSet.connect(qrCodeBtn.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
                constraintSet.connect(qrCodeBtn.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
                constraintSet.setHorizontalBias(qrCodeBtn.id, 0.5f)
                constraintSet.applyTo(parent)
            }
            val phoneTv: TextView = indexView!!.findViewById(R.id.familyMembersIndexInputSubContentTv)
            phoneTv.setText(R.string.Text_2540_L)

            val emailBg: View = indexView!!.findViewById(R.id.familyMemberIndexEmailBg)
            val emailBtn: View = indexView!!.findViewById(R.id.familyMemberIndexEmailBtn)
            CommonUtils.setVisibilityIfChanged(emailBg, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(emailBtn, View.VISIBLE)

            setButtonBackgrounds(emailBg)

            emailBg.setOnClickListener(this)
        }

        // The details page does not exist yet on the first visit, so this only refreshes the
        // expiry label on later visits.
        expirationView?.text = expirationText
    }

    /**
     * Inflation and the fixed styling run once, while the phone or email branch runs on every
     * visit because inputType may differ each time.
     */
    private fun showInfoView(isNext: Boolean) {
        indexView?.visibility = View.GONE
        authorityView?.visibility = View.GONE
        successView?.visibility = View.GONE
        failView?.visibility = View.GONE
        setTitleBarLeftIconVisibility(View.VISIBLE)

        // 初始化操作
        val padding = DensityUtil.dpToPx(this@FamilyMemberAddActivity, 14f)
        if (infoView != null) {
            infoView?.visibility = View.VISIBLE
        } else {
            infoView = binding.familyMemberInfoLayout.inflate()
            nextButton = infoView!!.findViewById(R.id.familyMemberInfoNextBtn)

            val tipsTv: TextView = infoView!!.findViewById(R.id.familyMembersAddInputSubtitleTv)
            nameEdit = infoView!!.findViewById(R.id.familyMembersAddNameEt)
            expirationView = infoView!!.findViewById(R.id.familyMembersExpirationTv)

            nameEdit?.setPadding(padding, 0, padding, 0)
            if (isDarkMode) {
                val parentLayout = infoView!!.findViewById<View>(R.id.parentLayout)
                parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            }

            // Next starts dimmed; the text watchers light it up once the input is complete.
            setNextEnabled(false)
            setButtonBackgrounds(nextButton!!, nameEdit!!, expirationView!!)
            setTextColors(tipsTv, nameEdit!!, expirationView!!, nextButton!!)

            val phoneBtnIv: ImageView = infoView!!.findViewById(R.id.familyMembersAddPhoneBtn)
            phoneBtnIv.setOnClickListener(this)
            nextButton?.setOnClickListener(this)

            val countryLayout: LinearLayout = infoView!!.findViewById(R.id.familyMembersFlagLayout)
            countryLayout.setOnClickListener(this)
            expirationView?.setOnClickListener(this)

            nameEdit?.addTextChangedListener(EditTextWatcher(nameEdit!!))
        }

        infoView?.let {
            val tipsTv: TextView = it.findViewById(R.id.familyMembersAddInputSubContentTv)
            if (inputType == TYPE_EMAIL) {
                tipsTv.text = getString(R.string.Text_2537_L)
            } else {
                tipsTv.text = getString(R.string.Text_2391_L)
            }
            // The phone row is made INVISIBLE rather than GONE in email mode, so it keeps its
            // space in the layout.
            var phoneGroup: LinearLayout = it.findViewById(R.id.familyMembersAddPhoneLayout)
            emailEdit = it.findViewById(R.id.familyMembersAddEmailEt)

            // 切换布局
            if (inputType == TYPE_PHONE) {
                CommonUtils.setVisibilityIfChanged(phoneGroup, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(emailEdit, View.GONE)

                phoneEdit = it.findViewById(R.id.familyMembersAddPhoneEt)
                val verticalLine: View = it.findViewById(R.id.familyMembersCodeDiver)
                countryCodeView = it.findViewById(R.id.familyMembersCountryCodeTv)
                val arrowDrawable = CommonUtils.getDrawable(this, if (isDarkMode) R.mipmap.arrow_down_white_solid else R.mipmap.arrow_down_black_solid)
                countryCodeView?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)

                setButtonBackgrounds(phoneGroup, phoneEdit!!)
                setTextColors(phoneEdit!!, countryCodeView!!)
                verticalLine.setBackgroundColor(CommonUtils.getColor(this, if (isDarkMode) R.color.color_44474d else R.color.color_bcc2cc))

                phoneEdit?.apply {
                    // A forward entry applies the length rule for the device's current country; a
                    // return from the permissions page keeps the code already chosen.
                    PasswordValidator.applyClearEditLengthFilter(this, true, if (isNext) CountryCodes.getCurrentCountry(this@FamilyMemberAddActivity).phoneCode else countryCode)
                    addTextChangedListener(EditTextWatcher(this))
                }

            } else {
                CommonUtils.setVisibilityIfChanged(phoneGroup, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(emailEdit, View.VISIBLE)

                emailEdit?.apply {
                    setPadding(padding, 0, padding, 0)

                    setButtonBackgrounds(emailEdit!!)
                    setTextColors(emailEdit!!)
                    // The email field gets the non-phone form of the length filter with no country
                    // code.
                    PasswordValidator.applyClearEditLengthFilter(emailEdit!!, false, null)
                    addTextChangedListener(EditTextWatcher(emailEdit!!))
                }
            }
        }

        // 前进进入时重置输入数据
        if (isNext) {
            // Clearing the fields fires the watchers, which empty phone and email and dim Next;
            // the fields are then reset explicitly as well.
            nameEdit?.setText("")
            phoneEdit?.setText("")
            emailEdit?.setText("")

            email = ""
            phone = ""
            nickname = ""
            // A fresh entry starts with the device's current country and the default expiry (-1).
            countryCode = CountryCodes.getCurrentCountry(this@FamilyMemberAddActivity).phoneCode
            countryCodeView?.text = "+$countryCode"

            expirationText = getString(R.string.Text_2365_L)
            expirationDays = -1
            expirationView?.text = expirationText
        }
    }

    /**
     * Inflates and styles the permissions page once; the name, contact and avatar block at the end
     * refreshes on each visit.
     */
    private fun showAuthorityView() {
        indexView?.visibility = View.GONE
        infoView?.visibility = View.GONE
        successView?.visibility = View.GONE
        failView?.visibility = View.GONE
        setTitleBarLeftIconVisibility(View.VISIBLE)

        if (authorityView != null) {
            authorityView?.visibility = View.VISIBLE
        } else {
            authorityView = binding.familyMemberAuthorityLayout.inflate()
            val tipsTv: TextView = authorityView!!.findViewById(R.id.familyMembersAuthoritySubtitleTv)
            val switchLayout: LinearLayout = authorityView!!.findViewById(R.id.familyMembersAuthorityLayout)
            val trackTv: TextView = authorityView!!.findViewById(R.id.familyMemberTrackPermissionTv)
            val dailyStatsTv: TextView = authorityView!!.findViewById(R.id.familyMemberDailyStatsPermissionTv)
            val remoteStartTv: TextView = authorityView!!.findViewById(R.id.familyMemberRemoteStartTv)
            val infoTv: TextView = authorityView!!.findViewById(R.id.familyMembersAuthorityDescTv)
            val confirmBtn: TextView = authorityView!!.findViewById(R.id.familyMemberAuthorityConfirmBtn)
            dailyStatsSwitch = authorityView!!.findViewById(R.id.familyMemberDailyStatsPermissionSwitch)
            trackSwitch = authorityView!!.findViewById(R.id.familyMemberTrackPermissionSwitch)
            remoteStartSwitch = authorityView!!.findViewById(R.id.familyMemberRemoteStartSwitch)

            remoteStartLayout = authorityView!!.findViewById(R.id.familyMemberRemoteStartLayout) // 远程启动
            dailyStatsLayout = authorityView!!.findViewById(R.id.familyMemberDailyStatsPermissionLayout) // 日常记录
            trackLayout = authorityView!!.findViewById(R.id.familyMemberTrackPermissionLayout) // 行车轨迹

            remoteStartLine = authorityView!!.findViewById(R.id.familyMemberRemoteStartLine) // 远程启动分割线
            cyclingLine = authorityView!!.findViewById(R.id.cyclingRecordLine) // 骑行数据分割线

            if (isDarkMode) {
                val parentLayout = authorityView!!.findViewById<View>(R.id.parentLayout)
                parentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            }

            setTextColors(tipsTv, trackTv, dailyStatsTv, remoteStartTv, confirmBtn)
            setButtonBackgrounds(switchLayout, confirmBtn)
            // Permission visibility is computed only when the page is first inflated, from the
            // carBinderInfo available at that moment.
            updatePermissionViews()

            // 根据传入权限展示权限描述
            carBinderInfo?.apply {
                permission?.apply {
                    // The description is hidden only when the vehicle allows none of the three
                    // permissions.
                    if (!showTrack && !showDailyStats && !showRemoteStart) {
                        CommonUtils.setVisibilityIfChanged(infoTv, View.GONE)
                    } else {
                        CommonUtils.setVisibilityIfChanged(infoTv, View.VISIBLE)
                    }
                }
            }

            confirmBtn.setOnClickListener(this)
        }

        authorityView?.let {
            val portranitImg: ImageView = it.findViewById(R.id.familyMembersAuthorityPortrait)
            val nicknameTv: TextView = it.findViewById(R.id.familyMembersAuthorityName)
            setTextColors(nicknameTv)
            val descTv: TextView = it.findViewById(R.id.familyMembersAuthorityDesc)
            carBinderInfo?.apply {
                nicknameTv.setText(nickName)
                // Domestic builds and phone invites use one template and overseas email invites
                // use another; the contact shown is the email or phone that was entered.
                val resId = if (AppEnvironment.IS_DOMESTIC || inputType == TYPE_PHONE) R.string.Text_2395_L else R.string.Text_2538_L
                val descText = String.format(resources.getString(resId), if (inputType == TYPE_EMAIL) email else phone)
                descTv.setText(descText)
                // The avatar request is sized to the image view's layout height, with a default
                // avatar as placeholder.
                portranitImg.loadUrl(ImageMediaUtils.limitImageSize(avatar, portranitImg.layoutParams.height), R.mipmap.ic_default_avatar)
            }
        }
    }

    private fun showExpirationPicker() {
        // The picker is built once and reused; a blank expiryText falls back to the default label.
        if (expirationPicker == null) {
            expirationPicker = ValidDayPicker()
        }
        expirationPicker!!.show(this, if (expirationText.isEmpty()) getString(R.string.Text_2365_L) else expirationText,
            object : ValidDayPicker.OnValueSelectedListener {
                // The picker supplies both the label and the day count; the count is what the add
                // request and formatExpiration use.
                override fun onSelected(selectedTxt: String, day: Int) {
                    expirationView?.text = selectedTxt
                    expirationText = selectedTxt
                    expirationDays = day
                }
            })
    }

    /**
     * The back arrow is hidden on this page because leaving it goes through the complete button,
     * which finishes the activity.
     */
    private fun showSuccessView() {
        indexView?.visibility = View.GONE
        infoView?.visibility = View.GONE
        authorityView?.visibility = View.GONE
        failView?.visibility = View.GONE
        setTitleBarLeftIconVisibility(View.GONE)

        if (successView != null) {
            successView?.visibility = View.VISIBLE
            return
        }

        // Everything below runs only on the first display, so the expiry text reflects
        // expirationDays at that time.
        successView = binding.familyMemberSuccessLayout.inflate()
        if (successView != null) {
            val tipsTv: TextView? = successView!!.findViewById(R.id.layout_success_subtitle)
            val descTv: TextView? = successView!!.findViewById(R.id.layout_success_desc)
            // The default expiry (-1) gets a fixed message; any other choice is formatted with the
            // computed end date.
            descTv?.text = if (expirationDays == -1) getString(R.string.Text_2502_L) else String.format(getString(R.string.Text_2397_L), formatExpiration())
            val completeBtn: TextView? = successView!!.findViewById(R.id.layout_success_complete_btn)
            val optLayout: LinearLayout? = successView!!.findViewById(R.id.layout_opt_expand)
            completeBtn?.textSize = 18f
            if (isDarkMode) {
                val parentLayout = successView!!.findViewById<View>(R.id.parent_root)
                parentLayout!!.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            }
            setTextColors(completeBtn!!, tipsTv!!)
            setButtonBackgrounds(completeBtn)
            tipsTv.text = getString(R.string.Text_1744_L)

            completeBtn.setOnClickListener(this)

            val optBtn: TextView = createOptionButton()

            optLayout?.apply {
                // The extra-option container is cleared before the single option button is added.
                if (childCount > 0) {
                    removeAllViews()
                }
                addView(optBtn)
            }

            val optStr: String
            val optClickAction: (View) -> Unit
            // Domestic builds query the share permission with type "2"; other builds open the
            // share sheet with a fixed invitation, passing the entered email.
            if (AppEnvironment.IS_DOMESTIC) {
                optStr = getString(R.string.Text_2355_L)
                optClickAction = { viewModel.queryPermission(sn, "2") }
            } else {
                optStr = getString(R.string.Text_2546_L)
                optClickAction = {
                    ShareHelper.share(this@FamilyMemberAddActivity, "Invite you to use my Ridelo",
                        "Invite you to use my Ridelo electric scooter and come ride with me. Click to view https://www.ridelo.example/download/", email)
                }
            }

            optBtn.text = optStr
            optBtn.setOnClickListener(optClickAction)
        }
    }

    /**
     * Unlike the other pages this one overlays without hiding them, and its content is refilled on
     * every call from the given message.
     */
    private fun showFailView(result: FamilyOptFailMsg) {
        setTitleBarLeftIconVisibility(View.GONE)
        if (failView == null) {
            failView = binding.familyMemberFailLayout.inflate()
        } else {
            failView?.visibility = View.VISIBLE
        }

        val tipsTv: TextView? = failView!!.findViewById(R.id.layout_fail_subtitle)
        val descTv: TextView? = failView!!.findViewById(R.id.layout_fail_desc)
        val backBtn: TextView? = failView!!.findViewById(R.id.layout_fail_back_btn)
        val bottomIcon: View? = failView!!.findViewById(R.id.layout_fail_icon)
        val optLayout: LinearLayout? = failView!!.findViewById(R.id.layout_opt_expand)
        if (isDarkMode) {
            val parentRoot: View? = failView!!.findViewById(R.id.parent_root)
            parentRoot?.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        }
        setTextColors(tipsTv!!, backBtn!!)
        setButtonBackgrounds(backBtn)

        tipsTv.text = result.title
        descTv?.text = result.desc
        // INVISIBLE keeps the icon's space, so the layout does not shift when the icon is off.
        bottomIcon?.visibility = if (result.isShowFailIcon) View.VISIBLE else View.INVISIBLE

        optLayout?.apply {
            // Cleared on every call so repeated failures do not stack extra buttons.
            if (childCount > 0) {
                removeAllViews()
            }

            if (result.isNeedExtraBtn) {
                val optBtn: TextView = createOptionButton()
                optBtn.text = getString(R.string.Text_2401_L)
                addView(optBtn)
                optBtn.setOnClickListener {
                    if (AppEnvironment.IS_DOMESTIC) {
                        // The same branching as on the success page, but with permission type "3"
                        // and a different invitation text.
                        viewModel.queryPermission(sn, "3")
                    } else {
                        ShareHelper.share(this@FamilyMemberAddActivity, "Invite you to experience Ridelo",
                            "Invite you to experience Ridelo electric scooter, come and join us. Click to download https://www.ridelo.example/download/", email)
                    }
                }
            }
        }

        backBtn.setOnClickListener(this)
    }

    /**
     * Builds the full-width 60 dp action button used on the success and failure pages, with a 20
     * dp bottom margin and 10 dp rounded corners.
     */
    private fun createOptionButton(): TextView {
        val optBtn = TextView(this)
        optBtn.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 60f)).apply {
            bottomMargin = DensityUtil.dpToPx(this@FamilyMemberAddActivity, 20f)
        }
        optBtn.textSize = 18f
        optBtn.typeface = Typeface.DEFAULT_BOLD
        optBtn.background = ShapeDrawableFactory.createSolidDrawable(DensityUtil.dpToPxFloat(this, 10f), CommonUtils.getColor(this, R.color.i_blue))
        optBtn.gravity = Gravity.CENTER
        optBtn.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        return optBtn
    }

    /**
     * Adds whole days to the current time. Example: 7 days adds 7 × 86,400,000 = 604,800,000 ms,
     * then the result is formatted as "yyyy-MM-dd HH:mm"; the Long multiplier keeps large day
     * counts from overflowing Int.
     */
    private fun formatExpiration(): String {
        if (expirationDays == -1) {
            return ""
        }

        val time = System.currentTimeMillis() + expirationDays * 86400000L
        return DateUtils.formatDateOrDash(time, "yyyy-MM-dd HH:mm")!!
    }

    /**
     * 通过透明度显示 “下一步” 按钮是否可用
     */
    private fun setNextEnabled(enabled: Boolean) {
        // Only changes the look; the button still receives clicks, which is why onClick validates
        // again.
        nextButton?.alpha = if (enabled) 1.0f else 0.4f
    }

    /**
     * Gives the view a 1 dp stroke in the error color over the normal fill with 10 dp corners,
     * matching the regular button shape.
     */
    private fun setErrorBackground(v: View) {
        val fillColor = if (!isDarkMode) CommonUtils.getColor(this, R.color.i_white) else CommonUtils.getColor(this, R.color.color_303133)
        v.background = ShapeDrawableFactory.createStrokedDrawable(
            DensityUtil.dpToPxFloat(this@FamilyMemberAddActivity, 10f), fillColor, CommonUtils.getColor(this, R.color.color_e0192c), DensityUtil.dpToPxFloat(this@FamilyMemberAddActivity, 1f))
    }

    /**
     * One watcher class serves all three inputs, choosing its rules by the id of the EditText it
     * was built for.
     */
    inner class EditTextWatcher(private val editText: EditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            when (editText.id) {
                R.id.familyMembersAddNameEt -> {
                    // The raw length is checked here, while the trimmed value is stored. Example:
                    // 17 characters outline the field in red and dim Next; 16 restores the normal
                    // background.
                    if (s.length > 16) {
                        setErrorBackground(editText)
                        setNextEnabled(false)
                    } else {
                        setButtonBackgrounds(editText)
                        // Next lights up again only if the contact field for the current input
                        // type already holds text.
                        if ((inputType == TYPE_PHONE && !TextUtils.isEmpty(phone)) || (inputType == TYPE_EMAIL && !TextUtils.isEmpty(email))) {
                            setNextEnabled(true)
                        }
                    }
                    nickname = s.toString().trim()
                }
                R.id.familyMembersAddPhoneEt -> {
                    if (s.isNotEmpty()) {
                        // Next requires a name within 16 characters and a phone number that passes
                        // the field's length range.
                        if (nickname.length <= 16 && phoneEdit != null && phoneEdit!!.isLengthInRange()) {
                            setNextEnabled(true)
                        } else {
                            setNextEnabled(false)
                        }
                        phone = s.toString().trim()
                    } else {
                        phone = ""
                        setNextEnabled(false)
                    }
                }
                R.id.familyMembersAddEmailEt -> {
                    if (s.isNotEmpty()) {
                        if (nickname.length <= 16 && emailEdit != null && emailEdit!!.isLengthInRange()) {
                            setNextEnabled(true)
                        } else {
                            setNextEnabled(false)
                        }
                        email = s.toString().trim()
                    } else {
                        email = ""
                        setNextEnabled(false)
                    }
                }
            }
        }

    }

    /**
     * The message flags are checked in this order: toast first, then the failure overlay, then a
     * one-button dialog.
     */
    private fun showOptResult(result: FamilyOptFailMsg?) {
        result?.apply {
            when {
                isShowToast -> {
                    ToastUtils.show(desc)
                }
                isShowLayout -> {
                    changeView(STATE_FAILED, failMsg = result)
                }
                else -> {
                    showMessageDialog(title, desc)
                }
            }
        }
    }


    private fun showMessageDialog(title: String, message: String) {
        val dialog = OneButtonMsgDialog(this)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setConfirmButtonTextValue(getString(R.string.Text_1133_L))
        dialog.show()
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)

        // The launch extra wins; the stored vehicle's serial number is used only when the extra is
        // absent or empty.
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().sn
        }

        // Each observer ignores replies that arrive while the activity is finishing, so no page is
        // changed on a closing screen.
        viewModel.bindResultEvent.observe(this) {
            if (this.isFinishing) {
                return@observe
            }
            dismissLoading()

            val isSuccess = it.first
            val result = it.second
            if (isSuccess) {
                // A successful invite reply is parsed into carBinderInfo before stepping forward,
                // because the permissions page reads it while building.
                carBinderInfo = JsonUtils2.parseObjectOf(result, CarBinderInfo::class.java)
                switchState(true)
            } else {
                val bean = JsonUtils2.parseObjectOf(result, FamilyOptFailMsg::class.java)
                showOptResult(bean)
            }
        }
        viewModel.addResultEvent.observe(this) {
            if (this.isFinishing) {
                return@observe
            }
            dismissLoading()

            val isSuccess = it.first
            val result = it.second
            if (isSuccess) {
                // After the success page is shown, a change event is posted with the member's user
                // id, or an empty id if none is known.
                switchState(true)
                // 通知列表变更
                val memberId = carBinderInfo?.userId ?: ""
                EventBus.getDefault().post(FamilyMemberChangedEvent(memberId, 2, it))
            } else {
                val bean = JsonUtils2.parseObjectOf(result, FamilyOptFailMsg::class.java)
                showOptResult(bean)
            }
        }
        viewModel.typeEvent.observe(this) {
            // Each type event from the view model starts a share, and the result is reported
            // through shareListener.
            viewModel.shareCar(this, it.first, it.second, shareListener)
        }
        loadPage()
    }

    /**
     * Failures and cancellations show the same toast, and onStart does nothing.
     */
    private val shareListener: ShareCallback = object : ShareCallback {

        override fun onStart(platform: SharePlatform) {
        }

        override fun onSuccess(platform: SharePlatform) {
            ToastUtils.show(getString(R.string.B2_8_Text_01))
        }

        override fun onError(platform: SharePlatform, e: Throwable?) {
            ToastUtils.show(getString(R.string.B2_8_Text_02))
        }

        override fun onCancel(platform: SharePlatform) {
            ToastUtils.show(getString(R.string.B2_8_Text_02))
        }
    }

    /**
     * The theme must be applied before the entry page is built, because the page styling reads the
     * same dark-mode flag.
     */
    private fun loadPage() {
        // The theme is set before the first page is shown.
        // 根据夜间模式配置更新页面样式
        applyPageTheme()

        // 选择展示页面 index（默认主页）
        changeView(STATE_INDEX)
    }

    /**
     * 根据夜间模式配置来更新页面样式
     */
    private fun applyPageTheme() {
        // Passes the flag to the base activity; only dark mode paints the root background here,
        // and light mode keeps the layout's default.
        setDarkMode(isDarkMode)

        if (isDarkMode) {
            binding.parentLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        }
    }

    /**
     * Called by the QR dialog through the callback set when it was opened; it requests storage
     * with the default media-image parameters.
     */
    override fun toRequestStoragePermission() {
        showPermissionRequest(createDefaultMediaImageParams())
    }

    /**
     * Routes the title-bar arrow through the back dispatcher so it behaves like the system back
     * press.
     */
    override fun onTitleBarLeftClick(leftView: View?) {
        // 处理回退返回监听
        onBackPressedDispatcher.onBackPressed()
    }
}
