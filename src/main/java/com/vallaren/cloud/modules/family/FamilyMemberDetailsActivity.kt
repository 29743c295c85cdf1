/*
 * Shows and edits one family member bound to a vehicle, which is identified by its serial number.
 * The serial and a JSON-encoded member record are read from the launching intent, drawn on screen,
 * and then fetched again through the view model. Taps go through onClick into view-model calls for
 * renaming, changing the valid days, toggling permissions, unbinding and sharing. The results come
 * back through LiveData observers registered in readIntentExtras, which update boundInfo and the
 * views and post FamilyMemberChangedEvent on EventBus. boundInfo is the state every click handler
 * reads, and while it is null clicks do nothing.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.keys.FamilyMemberChangedEvent
import app.shape.ShapeDrawableFactory
import app.ui.loadUrl
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.FamilyMemberDetailsActivityBinding
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.model.FamilyMemberManageViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.view.ClearBtnEditText
import com.vallaren.log.NiuLog
import com.vallaren.utils.AccountFormatUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.view.SwitchButton
import config.AppEnvironment
import config.ThemeManager
import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the single click listener for every interactive view. bindClickListeners and
 * unbindClickListeners attach and detach it.
 */
class FamilyMemberDetailsActivity : BaseMVVMActivity<FamilyMemberDetailsActivityBinding, FamilyMemberManageViewModel>(),
    View.OnClickListener {
    /**
     * Set first from the "data" intent extra, then replaced by each bindInfoEvent and by
     * bindMemberInfo. The expire and nickname observers update its fields in place.
     */
    private var boundInfo: CarBinderInfo? = null
    /**
     * Created on the first tap on the expire row and reused for every later tap.
     */
    private var optionPicker: ValidDayPicker? = null
    /**
     * Taken from the "sn" extra, or an empty string when the extra is absent. It is passed to
     * every view-model request.
     */
    private var serialNumber: String = ""
    /**
     * Nothing here assigns it, so while it is empty the picker title falls back to
     * R.string.Text_2365_L.
     */
    private var pickerTitle: String = ""
    /**
     * Read once when the activity is constructed and handed to NickNameDialog. applyDarkTheme asks
     * ThemeManager again.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark
    /**
     * Lazy, so the dialog is built on the first rename tap and keeps the nickname boundInfo held
     * at that moment as its initial text.
     */
    private val nickNameDialog by lazy { createNickNameDialog(this) }
    /**
     * Built once on the first delete tap. Its button listener is set again on every tap in
     * onClick.
     */
    private val deleteDialog by lazy { buildDeleteDialog(this) }
    private fun createNickNameDialog(context: Context): NickNameDialog {
        return NickNameDialog(context, isDarkMode, boundInfo?.nickName)
    }

    override fun getViewModelClass(): Class<FamilyMemberManageViewModel> = FamilyMemberManageViewModel::class.java

    /**
     * Returns at once on tablets or when boundInfo is null. Otherwise it dispatches on the view
     * id, using the member captured as info.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        boundInfo?.let { info ->
            when (v?.id) {
                R.id.updateNickNameBtn -> {
                    showUpdateNickNameDialog(info.bindId)
                }

                R.id.deleteBinderBtn -> {
                    // Each tap installs a fresh listener over the previous one, so the confirm
                    // action always uses the current serial and member ids.
                    deleteDialog.setOnButtonClickListener(object :
                        TwoButtonDialog.OnButtonClickListener {
                        override fun onLeftClick(v: View?) {

                        }

                        override fun onRightClick(v: View?) {
                            // Only the right button acts. The successEvent observer in
                            // readIntentExtras is the one that closes this screen.
                            viewModel.bindCar(serialNumber, info.bindId, info.userId)
                        }
                    })
                    deleteDialog.show()
                }

                R.id.memberExpireTimeTv -> {
                    showExpireTimePicker(info.bindId)
                }

                R.id.familyMemberRemoteStartSwitch -> {
                    // Sends the switch's state as it is right after the tap. The permissionEvent
                    // observer later sets the switch to whatever value the view model reports
                    // back.
                    viewModel.updatePermission(
                        info.userId,
                        serialNumber,
                        viewModel.remoteStartKey,
                        (v as SwitchButton).isChecked
                    )
                }

                R.id.familyMemberTrackPermissionSwitch -> {
                    viewModel.updatePermission(
                        info.userId,
                        serialNumber,
                        viewModel.trackKey,
                        (v as SwitchButton).isChecked
                    )
                }

                R.id.familyMemberDailyStatsPermissionSwitch -> {
                    viewModel.updatePermission(
                        info.userId,
                        serialNumber,
                        viewModel.dailyStatsKey,
                        (v as SwitchButton).isChecked
                    )
                }

                R.id.shareBtn -> {
                    // Sharing is only requested in mainland builds. The view model answers through
                    // typeEvent, whose observer calls shareCar.
                    if (AppEnvironment.isMainLand) {
                        viewModel.queryPermission(serialNumber, "2")
                    }
                }
            }
        }

    }

    /**
     * Opens the picker, reusing one instance. updateMemberInfo also needs a nickname, so the
     * current one is sent back unchanged together with the chosen day count.
     */
    private fun showExpireTimePicker(bindId: String) {
        optionPicker = optionPicker ?: ValidDayPicker()
        optionPicker?.show(
            this,
            pickerTitle.ifEmpty { getString(R.string.Text_2365_L) },
            object : ValidDayPicker.OnValueSelectedListener {
                override fun onSelected(selectedTxt: String, day: Int) {
                    // A day value of 0, or an unknown nickname, sends nothing.
                    if (boundInfo?.nickName != null && day != 0) {
                        viewModel.updateMemberInfo(
                            serialNumber,
                            bindId,
                            boundInfo?.nickName!!,
                            day
                        )
                    }
                }
            })
    }

    // 更新成员昵称信息
    private fun showUpdateNickNameDialog(bindId: String) {
        // The confirm callback is set again on every open, so it always uses the bindId passed in
        // this time.
        nickNameDialog.show()
        nickNameDialog.setConfirmCallback { view ->
            val trimmedNickName = nickNameDialog.getTrimmedNickName()
            // A null name, meaning empty after trimming or longer than 16 characters, sends
            // nothing. Otherwise the current expire value (0 when unknown) is sent with it.
            if (trimmedNickName != null) {
                viewModel.updateMemberInfo(serialNumber, bindId, trimmedNickName, boundInfo?.expire ?: 0, true)
            }
        }
    }

    override fun getTitleText(): String = resources.getString(R.string.Text_2291_L)

    override fun createViewBinding(): FamilyMemberDetailsActivityBinding {
        return FamilyMemberDetailsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Runs the base setup first, then the title bar, then the theme colors.
     */
    override fun initViews() {
        super.initViews()
        initTitleBar()
        applyDarkTheme()
    }

    /**
     * The status bar mode is set for both themes. Only the dark theme changes the backgrounds and
     * text colors; the light theme keeps the layout defaults.
     */
    private fun applyDarkTheme() {
        val isDark = ThemeManager.getInstance().isDark
        setStatusBarDarkMode(isDark)
        if (!isDark) {
            return
        }
        binding.rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        val textColor = ColorUtils.getColor(R.color.dark_text_color)
        binding.memberNameLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.memberNameTv.setTextColor(textColor)
        binding.memberInfoLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        // 基本信息区域
        binding.memberPhoneTv.setLightMode(false)
        binding.memberEmailTv.setLightMode(false)
        binding.memberBindTimeTv.setLightMode(false)
        binding.memberExpireTimeTv.setLightMode(false)
        // 权限区域
        binding.memberPermissionLayout.root.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.memberPermissionLayout.titleLabel.setTextColor(textColor)
        binding.memberPermissionLayout.familyMemberTrackPermissionTv.setTextColor(textColor)
        binding.memberPermissionLayout.familyMemberDailyStatsPermissionTv.setTextColor(textColor)
        // The dividers take the page background color, so in dark mode they show as gaps between
        // the dark cards.
        val dividerColor = ColorUtils.getColor(R.color.app_bg_dark)
        binding.memberPermissionLayout.familyMemberRemoteStartLine.setBackgroundColor(dividerColor)
        binding.memberPermissionLayout.cyclingRecordLine.setBackgroundColor(dividerColor)
        // 修改昵称
        binding.updateNickNameBtn.setTextColor(textColor)
        binding.updateNickNameBtn.setBackgroundResource(R.drawable.rect_303133_r10)

        binding.deleteBinderBtn.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * Must stay in step with unbindClickListeners: any view added here also needs clearing there.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.shareBtn.setOnClickListener(this)
        binding.updateNickNameBtn.setOnClickListener(this)
        binding.deleteBinderBtn.setOnClickListener(this)
        binding.memberPermissionLayout.familyMemberRemoteStartSwitch.setOnClickListener(this)
        binding.memberPermissionLayout.familyMemberTrackPermissionSwitch.setOnClickListener(this)
        binding.memberPermissionLayout.familyMemberDailyStatsPermissionSwitch.setOnClickListener(this)
        binding.memberExpireTimeTv.setOnClickListener(this)
    }

    override fun unbindClickListeners() {
        super.unbindClickListeners()
        binding.shareBtn.setOnClickListener(null)
        binding.updateNickNameBtn.setOnClickListener(null)
        binding.deleteBinderBtn.setOnClickListener(null)
        binding.memberPermissionLayout.familyMemberRemoteStartSwitch.setOnClickListener(null)
        binding.memberPermissionLayout.familyMemberTrackPermissionSwitch.setOnClickListener(null)
        binding.memberPermissionLayout.familyMemberDailyStatsPermissionSwitch.setOnClickListener(null)
        binding.memberExpireTimeTv.setOnClickListener(null)
    }

    /**
     * Fills the views from the intent record first, then sets the share button visibility, then
     * registers the observers with this activity as lifecycle owner.
     */
    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        // A missing extra becomes an empty serial rather than null.
        serialNumber = intent.getStringExtra("sn") ?: ""
        // A missing "data" extra is passed to the parser as an empty string. If the parse yields
        // null, the screen stays unfilled and later clicks are ignored.
        boundInfo = JsonUtils2.parseObjectOf(intent.getStringExtra("data") ?: "", CarBinderInfo::class.java)
        boundInfo?.let {
            bindMemberInfo(it)
        }
        // 分享按钮,只有国内才开启
        if (AppEnvironment.isMainLand) {
            CommonUtils.setVisibilityIfChanged(binding.shareBtn, View.VISIBLE)
            binding.shareBtn.text = getString(R.string.Text_2355_L)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.shareBtn, View.GONE)
        }
        // 成员信息
        viewModel.bindInfoEvent.observe(this, FunctionObserver {
            boundInfo = it
            it?.let {
                bindMemberInfo(it)
            }
        })
        // 权限更新
        viewModel.permissionEvent.observe(this, FunctionObserver {
            it.first?.let { code ->
                if (code == viewModel.remoteStartKey) {
                    binding.memberPermissionLayout.familyMemberRemoteStartSwitch.setCheckedImmediately(it.second)
                } else if (code == viewModel.trackKey) {
                    binding.memberPermissionLayout.familyMemberTrackPermissionSwitch.setCheckedImmediately(it.second)
                } else if (code == viewModel.dailyStatsKey) {
                    binding.memberPermissionLayout.familyMemberDailyStatsPermissionSwitch.setCheckedImmediately(it.second)
                }
            }
        })
        // 更新成员信息
        viewModel.messageEvent.observe(this, FunctionObserver {
            if (isFinishing) {
                return@FunctionObserver
            }
            boundInfo?.nickName = it
            binding.memberNameTv.text = it
            EventBus.getDefault().post(FamilyMemberChangedEvent(boundInfo?.userId ?: "", 3, it))
        })
        // 车辆有效期更新成功后
        viewModel.expireEvent.observe(this, FunctionObserver {
            if (isFinishing) {
                return@FunctionObserver
            }
            boundInfo?.expire = it;
            // For example, 7 days gives now + 7 × 24 × 3,600,000 = now + 604,800,000 ms. Zero or a
            // negative count stores 0L, which is then what formatExpireTime receives.
            val expireTime = if (it <= 0) 0L else System.currentTimeMillis() + (it * 24 * 3600_000L)
            boundInfo?.expireTime = expireTime
            binding.memberExpireTimeTv.setRightText(
                FamilyHelper.formatExpireTime(this, expireTime)
            )
            EventBus.getDefault().post(FamilyMemberChangedEvent(boundInfo?.userId ?: "", 4, expireTime))
        })
        // 解绑之后则退出该界面
        viewModel.successEvent.observe(this, FunctionObserver {
            EventBus.getDefault().post(FamilyMemberChangedEvent(boundInfo?.userId ?: "", 1))
            finish()
        })
        // 获取分享信息
        viewModel.typeEvent.observe(this, FunctionObserver {
            viewModel.shareCar(this, it.first, it.second, shareCallback)
        })
    }

    /**
     * A successful share toasts one message, while an error and a cancel toast the same other
     * message. Start does nothing.
     */
    private val shareCallback = object : ShareCallback {
        override fun onStart(platform: SharePlatform) {

        }

        override fun onSuccess(platform: SharePlatform) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_01))
        }

        override fun onError(platform: SharePlatform, err: Throwable?) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_02))
        }

        override fun onCancel(platform: SharePlatform) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_02))
        }
    }

    /**
     * Draws every field of a record and stores it as boundInfo. With no permission object, all
     * three switches are off, applyCarPermissions is skipped and the whole permission section is
     * hidden.
     */
    private fun bindMemberInfo(it: CarBinderInfo) {
        // 成员信息
        boundInfo = it
        // The requested image size is capped at the avatar view's layout height, and
        // R.mipmap.ic_default_avatar is the fallback image.
        app.ui.ImageLoader.loadUrl(
            binding.memberHeadImgIv,
            ImageMediaUtils.limitImageSize(it.avatar, binding.memberHeadImgIv.layoutParams.height),
            R.mipmap.ic_default_avatar
        )
        binding.memberNameTv.text = it.nickName
        val phoneText = AccountFormatUtils.formatPhone(it.tel, it.countryCode)
        binding.memberPhoneTv.setRightText(phoneText)
        binding.memberEmailTv.setRightText(AccountFormatUtils.formatEmail(it.email))
        val bindTime = DateUtils.formatDateOrDash(it.createTime, "yyyy-MM-dd HH:mm")
        binding.memberBindTimeTv.setRightText(bindTime)
        // 有效时间
        binding.memberExpireTimeTv.setRightText(FamilyHelper.formatExpireTime(this, it.expireTime))
        val permission = it.permission
        binding.memberPermissionLayout.familyMemberRemoteStartSwitch.setCheckedImmediately(permission?.isRemoteStart() ?: false)
        binding.memberPermissionLayout.familyMemberTrackPermissionSwitch.setCheckedImmediately(permission?.isTrack() ?: false)
        binding.memberPermissionLayout.familyMemberDailyStatsPermissionSwitch.setCheckedImmediately(permission?.isDailyStats() ?: false)
        if (permission != null) {
            // Hands the record's permissions to FamilyHelper under this vehicle's serial.
            FamilyHelper.applyCarPermissions(serialNumber, permission)
        } else {
            NiuLog.warn(TAG, "permission is null")
        }

        // 是否显示权限模块
        var hasVisiblePermission = false
        if (permission?.showTrack ?: false) {
            hasVisiblePermission = true
            binding.memberPermissionLayout.familyMemberTrackPermissionLayout.visibility = View.VISIBLE
        } else {
            binding.memberPermissionLayout.familyMemberTrackPermissionLayout.visibility = View.GONE
        }
        if (permission?.showDailyStats ?: false) {
            hasVisiblePermission = true
            binding.memberPermissionLayout.familyMemberDailyStatsPermissionLayout.visibility = View.VISIBLE
            // Each divider line follows the visibility of its own row.
            binding.memberPermissionLayout.cyclingRecordLine.visibility = View.VISIBLE
        } else {
            binding.memberPermissionLayout.familyMemberDailyStatsPermissionLayout.visibility = View.GONE
            binding.memberPermissionLayout.cyclingRecordLine.visibility = View.GONE
        }
        if (permission?.showRemoteStart ?: false) {
            hasVisiblePermission = true
            binding.memberPermissionLayout.familyMemberRemoteStartLayout.visibility = View.VISIBLE
            binding.memberPermissionLayout.familyMemberRemoteStartLine.visibility = View.VISIBLE
        } else {
            binding.memberPermissionLayout.familyMemberRemoteStartLayout.visibility = View.GONE
            binding.memberPermissionLayout.familyMemberRemoteStartLine.visibility = View.GONE
        }
        binding.memberPermissionLayout.root.visibility =
            if (hasVisiblePermission) View.VISIBLE else View.GONE
    }

    // 删除解绑车辆的弹窗
    private fun buildDeleteDialog(context: Context): TwoButtonMsgDialog {
        val deleteBikeDialog = TwoButtonMsgDialog(this)
        deleteBikeDialog.setTitle(R.string.BT_20);
        deleteBikeDialog.setMessage(this.getString(R.string.Text_2386_L))
        deleteBikeDialog.setRightText(this.getString(R.string.BT_01))
        deleteBikeDialog.setLeftText(this.getString(R.string.BT_02))
        return deleteBikeDialog
    }

    /**
     * Fetches the member again by the bindId from the intent record. Nothing is requested when
     * that record is missing.
     */
    override fun onLoadData() {
        super.onLoadData()
        boundInfo?.let {
            viewModel.fetchBindInfo(serialNumber, it.bindId)
        }
    }

    companion object {
        /**
         * Used as the log tag, for example for the missing-permission warning.
         */
        private val TAG = FamilyMemberDetailsActivity::class.java.toString()

        /**
         * Writes the serial under "sn" and the record as JSON under "data", which are the keys
         * readIntentExtras reads back.
         */
        fun start(context: Context, sn: String, carBinderInfo: CarBinderInfo) {
            val intent = Intent(context, FamilyMemberDetailsActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", JsonUtils2.toJsonString(carBinderInfo))
            context.startActivity(intent)
        }
    }

    /**
     * @class NickNameDialog
     *
     * 这是一个继承自OneButtonDialog类的对话框，用于输入昵称。
     *
     * @param context 上下文对象，用于获取资源和显示对话框。
     * @param darkMode 是否使用深色模式。
     * @param initialNickName 昵称初始值。
     */
    private class NickNameDialog(
        context: Context, private var darkMode: Boolean, private val initialNickName: String?
    ) : OneButtonDialog(context), TextWatcher, DialogInterface.OnShowListener {
        /**
         * Assigned in init from createNickNameEdit. It must exist before the text watcher and the
         * show listener touch it.
         */
        private val nickNameEdit: EditText
        /**
         * Only the root background reacts to the argument. The darkMode field and the colors set
         * in init stay unchanged.
         */
        override fun setDarkMode(darkMode: Boolean) {
            rootLayout.setBackgroundColor(CommonUtils.getColor(context, if (darkMode) R.color.app_item_bg_dark else R.color.i_white))
        }

        /**
         * @说明 获取初始昵称
         * @return 返回初始昵称。
         */
        fun getInitialNickName(): String? {
            return initialNickName
        }

        override fun isDarkMode(): Boolean {
            return darkMode
        }

        /**
         * Only changes the flag returned by isDarkMode. Colors already applied in init are not
         * redone.
         */
        fun updateDarkMode(darkMode: Boolean) {
            this.darkMode = darkMode
        }

        /**
         * @说明 获取去除首尾空格后的昵称，并验证其长度
         * @return 返回去除首尾空格后的昵称，如果昵称为空或长度超过16个字符，则返回null。
         */
        fun getTrimmedNickName(): String? {
            // For example, "  ab  " trims to "ab" (length 2) and is returned, while "   " trims to
            // length 0 and gives null.
            val trim = nickNameEdit.text.toString().trim()
            val length = trim.length
            return if (length != 0 && length <= 16) {
                trim
            } else {
                null
            }
        }

        /**
         * Hides the base title and bottom line and gives the confirm button 20dp side and bottom
         * margins. It then replaces the content with a vertical column holding a right-aligned
         * close icon, a bold centered title and the edit field. Finally it registers the dialog as
         * its own show listener and text watcher.
         */
        init {
            titleView.visibility = View.GONE
            setConfirmButtonTextValue(context.getString(R.string.BT_25))
            confirmButton.setBackgroundResource(if (darkMode) R.drawable.rect_292929_r10 else R.drawable.rect_fff_r10)
            confirmButton.setTextColor(if (darkMode) CommonUtils.getColor(context, R.color.i_white) else CommonUtils.getColor(
                context,
                R.color.light_text_color
            ))
            val margin = DensityUtils.dpToPx(context, 20f)
            val layoutParams = confirmButton.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = margin
            layoutParams.leftMargin = margin
            layoutParams.bottomMargin = margin
            bottomLine.visibility = View.GONE
            val linearLayout = LinearLayout(context)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
            // children.
            val linearLayoutParams = LinearLayout.LayoutParams(-1, -2)
            linearLayout.layoutParams = linearLayoutParams
            linearLayout.orientation = LinearLayout.VERTICAL
            val closeBtn = ImageView(context)
            val closeBtnSize = DensityUtils.dpToPx(context, 20f)
            val closeParams = LinearLayout.LayoutParams(closeBtnSize, closeBtnSize)
            closeParams.gravity = Gravity.RIGHT
            closeBtn.layoutParams = closeParams
            closeBtn.setBackgroundResource(R.drawable.ic_close)
            closeBtn.setOnClickListener { dismiss() }
            val title = TextView(context)
            val titleParams = LinearLayout.LayoutParams(-1, -2)
            titleParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 16f))
            title.layoutParams = titleParams
            title.textSize = 18f
            title.typeface = Typeface.DEFAULT_BOLD
            title.gravity = Gravity.CENTER
            title.setTextColor(if (darkMode) CommonUtils.getColor(context, R.color.light_text_color) else CommonUtils.getColor(
                context,
                R.color.i_white_alpha80
            ))
            title.setText(R.string.E2_6_Title_05_24)
            // Built before the addView calls, because the column and the text watcher both need
            // it.
            nickNameEdit = createNickNameEdit(darkMode)
            linearLayout.addView(closeBtn)
            linearLayout.addView(title)
            linearLayout.addView(nickNameEdit)
            replaceContent(linearLayout)
            setOnShowListener(this)
            nickNameEdit.addTextChangedListener(this)
        }

        private fun createNickNameEdit(darkMode: Boolean): EditText {
            val editText = ClearBtnEditText(context)
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            editText.layoutParams = layoutParams
            val padding = DensityUtils.dpToPx(context, 18f)
            editText.setPadding(padding, 0, padding, 0)
            editText.setHintTextColor(CommonUtils.getColor(context, R.color.main_grey_txt_color))
            editText.setTextColor(
                if (darkMode) CommonUtils.getColor(
                    context,
                    R.color.light_text_color
                ) else CommonUtils.getColor(context, R.color.dark_text_color)
            )
            editText.textSize = 16f
            editText.hint = context.getString(R.string.Text_2393_L)
            editText.maxLines = 2
            editText.ellipsize = TextUtils.TruncateAt.END
            // Limits input to 16 characters, the same limit getTrimmedNickName checks after
            // trimming.
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            if (!TextUtils.isEmpty(initialNickName)) {
                editText.setText(initialNickName)
            }
            return editText
        }

        /**
         * Resets the field to the initial nickname on every show, so text typed before an earlier
         * dismiss is discarded.
         */
        override fun show() {
            nickNameEdit.setText(initialNickName ?: "")
            super.show()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * More than 16 trimmed characters gives the field a 10dp-radius background with a 2dp
         * R.color.color_e0192c stroke and disables confirm. Otherwise the background is removed
         * and confirm is enabled again.
         */
        override fun afterTextChanged(s: Editable?) {
            s ?: return
            val length = s.toString().trim().length
            if (length > 16) {
                nickNameEdit.background = ShapeDrawableFactory.instance.createStrokedDrawable(
                    DensityUtils.dpToPxFloat(
                        context, 10f
                    ),
                    CommonUtils.getColor(
                        context, if (darkMode) R.color.i_white else R.color.color_1e1e1e
                    ),
                    CommonUtils.getColor(context, R.color.color_e0192c),
                    DensityUtils.dpToPxFloat(context, 2f)
                )
                confirmButton.isEnabled = false
            } else {
                nickNameEdit.background = null
                confirmButton.isEnabled = true
            }
        }

        /**
         * Waits 50 ms after the dialog shows, then focuses the field and puts the cursor after the
         * last character.
         */
        override fun onShow(dialog: DialogInterface?) {
            nickNameEdit.postDelayed(Runnable {
                nickNameEdit.requestFocus()
                nickNameEdit.setSelection(nickNameEdit.text.toString().length)
                CommonUtils.isFocusableView(nickNameEdit)
            }, 50)
        }
    }
}
