/*
 * Shows an editable Wi-Fi form (name and password) for a car, keeps the confirm button's state in
 * step with the input, and passes the entered values to a registered callback when confirm is
 * tapped. onFinishInflate creates the view binding, then setupListeners attaches the shared text
 * watcher, default byte-limit filters and keyboard tracking. bindWifiInfo chooses between scan
 * mode and manual-entry mode and stores the scanned SSID. Each text change then runs
 * updateConfirmButton, and tapping confirm runs submitWifiConfig. The stored ssid is shared state:
 * when it is non-empty, it replaces the name field in the button check, and also in submission
 * whenever that field is empty or hidden.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarWifiConfigEditBinding
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.team.util.SoftKeyboardPopup
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil

/**
 * 车辆网络配置 - 编辑模式布局
 * 包含名称/密码输入框、链接提示与底部确认按钮
 */
class CarWifiConfigEditLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Null until onFinishInflate, so every public method called before inflation finishes does
     * nothing through the safe calls.
     */
    private var binding: CarWifiConfigEditBinding? = null
    private var callBack: ValueCallback2<WifiConfigInfoBean>? = null
    /**
     * Scanned SSID stored by bindWifiInfo; an empty value means the name must come from the input
     * field.
     */
    private var ssid: String = ""

    // 键盘高度监听（底部按钮跟随键盘上移）
    private var keyboardHeightProvider: SoftKeyboardPopup? = null

    private val logTag = "CarWifiConfigEditLayout"

    // 实时监听配网名称/密码输入框内容变化，动态控制确认按钮可用状态
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Attached to both fields, so an edit in either one, including a setText from
        // bindWifiInfo, recomputes the button state.
        override fun afterTextChanged(s: Editable?) {
            updateConfirmButton()
        }
    }

    /**
     * 初始化软键盘高度监听，使底部确认按钮跟随键盘上移
     */
    private fun initKeyboardHeightProvider(activity: Activity) {
        // Created at most once, because setupListeners only calls this while
        // keyboardHeightProvider is null.
        keyboardHeightProvider = SoftKeyboardPopup(activity)
        val popup = keyboardHeightProvider?.show()
        popup?.setListener { keyboardHeightPx ->
            NiuLog.i(logTag, "initKeyboardHeightProvider height=$keyboardHeightPx")
            val params = binding?.rlConfirm?.layoutParams
            // Example: a 600px keyboard on a density-3 screen gives 252 + 600 = 852px; a height of
            // zero or less (keyboard hidden) resets both margins to 0.
            val height = if (keyboardHeightPx <= 0f) 0 else (DensityUtil.dp2px(context, 84f) + keyboardHeightPx).toInt()
            if (params is LinearLayout.LayoutParams) {
                // A negative top margin lifts the confirm bar by the keyboard height plus 84dp;
                // the matching bottom margin on the scroll area below keeps its content from
                // sitting under the bar.
                params.topMargin = -height
                binding?.rlConfirm?.layoutParams = params
            }
            val params2 = binding?.nslLayout?.layoutParams
            if (params2 is LinearLayout.LayoutParams) {
                params2.bottomMargin = height
                binding?.nslLayout?.layoutParams = params2
            }
        }
    }

    /**
     * 控制输入框可编辑状态与焦点
     */
    private fun setEditEnabled(enabled: Boolean) {
        binding?.etEditSsid?.isEnabled = enabled
        binding?.etEditPwd?.isEnabled = enabled
        if (enabled) {
            binding?.etEditSsid?.requestFocus()
            val currentText = binding?.etEditSsid?.text?.toString()
            // Puts the cursor at the end of the existing text, or at 0 when the field is empty.
            val pos = if (!TextUtils.isEmpty(currentText)) currentText?.length ?: 0 else 0
            binding?.etEditSsid?.setSelection(pos)
        } else {
            // Moves focus off the fields that were just disabled.
            binding?.tvConfirm?.requestFocus()
            CommonUtils.isViewShown(binding?.tvConfirm)
        }
    }

    /**
     * 点击提示中的链接，名称输入框可用时跳转
     */
    private fun onLinkClicked(view: View) {
        // Link taps are ignored while the panel is locked.
        if (binding?.etEditSsid?.isEnabled == true) {
            AppNavigator.showWifiSettings(context)
        }
    }

    /**
     * 提交网络配置信息
     */
    private fun submitWifiConfig() {
        val binding = binding
        var ssidText = binding?.etEditSsid?.text?.toString()
        // The SSID field is hidden in scan mode, or may be empty, so the scanned SSID is used
        // instead. The password is passed as typed, even if empty.
        if (TextUtils.isEmpty(ssidText) || binding?.etEditSsid?.visibility != View.VISIBLE) {
            ssidText = this.ssid
        }
        val pwdText = binding?.etEditPwd?.text?.toString()
        val wifiInfo = WifiConfigInfoBean(ssidText, pwdText)
        // With no callback set, tapping confirm has no effect.
        callBack?.accept(wifiInfo)
    }

    /**
     * 根据输入框状态更新确认按钮的可用性和颜色
     * @param isEnable 强制设置按钮状态，null 时根据输入框内容自动判断
     */
    fun updateConfirmButton(isEnable: Boolean? = null) {
        // A non-empty scanned SSID takes precedence over the field, so in scan mode only the
        // password decides the button state.
        val ssidRaw = if (TextUtils.isEmpty(ssid)) {
            binding?.etEditSsid?.text?.toString()
        } else {
            ssid
        }
        val pwdRaw = binding?.etEditPwd?.text?.toString()
        // Example: name "Home" and an empty password give isDisable = true, so the button is grey
        // and disabled.
        var isDisable = TextUtils.isEmpty(ssidRaw) || TextUtils.isEmpty(pwdRaw)
        if (isEnable != null) {
            // A forced value overrides the content check and also locks or unlocks both fields;
            // with null, editability is left unchanged.
            isDisable = !isEnable
            setEditEnabled(isEnable)
        }
        binding?.tvConfirm?.isEnabled = !isDisable
        val textColor = if (isDisable) {
            CommonUtils.getColor(context, R.color.l_gray)
        } else {
            CommonUtils.getColor(context, R.color.i_blue)
        }
        binding?.tvConfirm?.setTextColor(textColor)
    }

    /**
     * 根据是否公网网络调整编辑框字节长度限制
     * 公网网络支持 32 字节 SSID，非公网 20 字节
     */
    fun applyEditTextLimit(isPublic: Boolean) {
        NiuLog.i(logTag, "changeEditTextLimit isPublicNet=$isPublic")
        // Assigning filters replaces the whole array, so this overrides the defaults set in
        // setupListeners; passing false restores exactly those defaults.
        if (isPublic) {
            // WIFI 名称 32 字节
            binding?.etEditSsid?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(32, true))
            // WIFI 密码 15 字节
            binding?.etEditPwd?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(15, true, true))
        } else {
            // WIFI 名称 20 字节
            binding?.etEditSsid?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(20))
            // WIFI 密码 15 字节
            binding?.etEditPwd?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(15, true))
        }
    }

    /**
     * 设置深色模式样式
     * @param darkMode true 启用深色主题
     */
    fun setDarkMode(darkMode: Boolean) {
        // Only applies the dark styling; passing false does not revert an earlier dark setting.
        if (darkMode) {
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding?.tvEditTitle?.setTextColor(color)
            binding?.etEditSsid?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.etEditSsid?.setTextColor(color)
            binding?.etEditPwd?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.etEditPwd?.setTextColor(color)
            binding?.tvConfirm?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.rlConfirm?.setBackgroundResource(R.color.app_bg_dark)
        }
    }

    private fun setupListeners() {
        binding?.etEditSsid?.addTextChangedListener(textWatcher)
        binding?.etEditPwd?.addTextChangedListener(textWatcher)
        binding?.tvConfirm?.setOnClickListener(this)

        // 限制SSID的输入长度
        binding?.etEditSsid?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(20))
        // 限制WIFI 密码的输入长度
        binding?.etEditPwd?.filters = arrayOf<InputFilter>(ByteLimitInputFilter(15, true))

        // setupListeners runs only from onFinishInflate, so if no activity is on the stack at that
        // moment, the confirm bar never follows the keyboard.
        if (keyboardHeightProvider == null) {
            val topActivity = ActivityStack.getTopActivity()
            topActivity?.let { activity ->
                initKeyboardHeightProvider(activity)
            }
        }
    }

    /**
     * 绑定 WiFi 信息到输入框展示
     * @param editMode 是否强制进入编辑模式
     */
    fun bindWifiInfo(
        scanSsid: String,
        scanPwd: String,
        wifiInfo: WifiConfigInfoBean? = null,
        editMode: Boolean = false,
    ) {
        // Stored before branching, so in forced edit mode a non-empty scanSsid still drives the
        // button state.
        this.ssid = scanSsid
        if (TextUtils.isEmpty(scanSsid) || editMode) {
            // 无扫描结果或强制编辑时，显示名称输入框与链接提示
            binding?.tvEditTitle?.setText(context.getString(R.string.Text_3615_L))
            // LinkMovementMethod is needed for taps on the clickable span built below to reach
            // onLinkClicked.
            binding?.tvEditHint2?.movementMethod = LinkMovementMethod.getInstance()
            val linkText = context.getString(R.string.Text_3631_L)
            val fullText = context.getString(R.string.Text_3607_L)
            // The link text is inserted into the full hint, and makeClickable then makes that
            // inserted part tappable.
            val formattedText = String.format(fullText, context.getString(R.string.Text_3631_L))
            binding?.tvEditHint2?.text = TextStyleUtils.makeClickable(linkText, formattedText) { view ->
                onLinkClicked(view)
            }
            binding?.tvEditHint2?.visibility = View.VISIBLE
            binding?.etEditSsid?.visibility = View.VISIBLE
            // Missing fields or a null wifiInfo become empty strings, which leaves the confirm
            // button disabled.
            val editSsid = wifiInfo?.ssid ?: ""
            binding?.etEditSsid?.setText(editSsid)
            val editPwd = wifiInfo?.pwd ?: ""
            binding?.etEditPwd?.setText(editPwd)
        } else {
            // 已有扫描结果，显示 SSID 作为标题，隐藏名称输入框
            binding?.tvEditTitle?.text = scanSsid
            binding?.tvEditHint2?.visibility = View.GONE
            binding?.etEditSsid?.visibility = View.GONE
            // Only the password is prefilled; the hidden name field keeps whatever text it already
            // had.
            binding?.etEditPwd?.setText(scanPwd)
        }
    }

    override fun onClick(v: View?) {
        // isTablet() is the app's fast-click check (FastClickUtil.isFastClick): a repeated tap is
        // ignored.
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.tvConfirm -> submitWifiConfig()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must run before setupListeners, which reads binding.
        binding = CarWifiConfigEditBinding.bind(this)
        setupListeners()
    }

    /**
     * 判断当前编辑框是否可见
     */
    fun isEditVisible(): Boolean {
        // True means manual-entry mode, false means the scanned SSID is shown as the title.
        return binding?.etEditSsid?.visibility == View.VISIBLE
    }

    /**
     * 设置标题文字
     */
    fun setTitle(title: String) {
        binding?.tvEditTitle?.text = title
    }

    /**
     * 设置确认按钮的回调
     * @param callBack 回调 WifiConfigInfoBean（包含 SSID 和密码）
     */
    fun setCallBack(callBack: ValueCallback2<WifiConfigInfoBean>? = null) {
        this.callBack = callBack
    }
}
