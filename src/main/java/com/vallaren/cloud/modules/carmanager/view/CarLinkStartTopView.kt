/*
 * Shows the top of a car-link start screen: the vehicle image, a phone image and a Bluetooth
 * status bar whose wording and icons follow the CarBleController singleton. bind() stores the
 * vehicle data, master flag and calibration support, then calls refreshImage(), which loads the
 * image and ends in updateViews(); applyTheme() swaps drawables and ends the same way.
 * updateViews() first recomputes the shared state field through updateState() and then chooses
 * which status widgets, texts and phone-control icons are visible. Taps on the status row go to
 * whichever of the calibration icon or the state view is showing.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueProvider
import com.vallaren.cloud.databinding.CarLinkStartTopBinding
import com.vallaren.cloud.main.niustatus.view.CarBleStateView
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.CarLinkBleCalibrateActivity
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import config.AppEnvironment
import app.common.DeviceType

/**
 * 车联开始界面顶部蓝牙连接的动画+状态显示
 */
class CarLinkStartTopView : ConstraintLayout {

    /**
     * State codes that updateState() sets and updateViews() reads; only STATE_PAIRED hides the
     * status bar, and STATE_NONE falls into the when's else branch.
     */
    companion object {
        /** 未连接 */
        private const val STATE_NONE = 0

        /** 已连接，HID未配对 */
        private const val STATE_RED_ALERT = 1

        /** HID已配对，但未满足完成条件 */
        private const val STATE_PAIRING = 2

        /** 已配对 */
        private const val STATE_PAIRED = 3

        /**
         * 未校准状态
         */
        private const val STATE_NOT_CALIBRATED = 4
    }

    /** 布局控件视图绑定对象 */
    private lateinit var binding: CarLinkStartTopBinding
    /** 是否为主车 */
    private var isMaster: Boolean = false
    /** 车辆图标 */
    private var indexScooterImg: String = ""
    /** 车辆信息的临时缓存 */
    private var carManageBean: CarManageBean? = null
    /** 当前状态信息 */
    private var state: Int = 0
    /** 是否支持蓝牙校准功能 */
    private var supportBleCalibrate: Boolean = false
    /** 是否深色主题模式 */
    private var darkMode: Boolean = false

    /**
     * 构造方法，负责初始化一些默认值
     *
     * @param context 上下文实例
     */
    constructor(context: Context) : super(context) {
        // init() inflates binding, so every other method may use binding only after a constructor
        // has run.
        init(null)
    }

    /**
     * 构造方法，负责初始化一些默认值
     *
     * @param context 上下文实例
     * @param attrs 视图属性的参数实例
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    /**
     * 提示文字被点击时的回调函数。
     */
    private fun onHintClick() {
        IntentUtils.navigateToCarLink(context)
    }

    /**
     * 获取蓝牙连接提示信息数据
     *
     * @return 可以点击跳转的提示信息
     */
    private fun getBleConnectHint(): SpannableString {
        val hintText = context.getString(R.string.PN_75)
        val msg = context.getString(R.string.Text_3702_L) + " " + hintText
        // indexOf returns the first match, so the span covers the first place hintText appears in
        // msg; e.g. prefix "A" and hint "B" give msg "A B", start 2 and a span over [2, 3).
        val start = msg.indexOf(hintText)
        val spannable = SpannableString(msg)
        if (start != -1) {
            // The span runs from start to start + hintText.length; its end index is exclusive, and
            // a tap on it runs onHintClick().
            spannable.setSpan(ClickableColorSpan({ onHintClick() }, ColorUtils.getColor(R.color.i_blue)),
                    start, start + hintText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * 初始化数据
     *
     * @param attrs 视图属性的参数实例
     */
    private fun init(attrs: AttributeSet?) {
        // Inflating with attachToRoot true adds the layout's views straight into this
        // ConstraintLayout.
        binding = CarLinkStartTopBinding.inflate(LayoutInflater.from(context), this, true)
        // Installs a callback whose provide() returns false; setOuterClickCallback() can later
        // replace it, including with null.
        binding.bleStateView.setOuterClickCallback(OuterClickCallback())
        // The whole status row forwards its taps through onContentClick(), so the tap reaches
        // whichever icon is visible.
        binding.ttvBleState.setOnClickListener { onContentClick() }
        binding.ttvBleState.setTexts(context.getString(R.string.Text_3709_L), context.getString(R.string.Text_3707_L))
        binding.bleNotCalibratedView.setOnClickListener { onBleNotCalibratedClick() }
    }

    /**
     * 内容区域被点击时的回调函数，将点击转交给当前显示的状态控件。
     */
    private fun onContentClick() {
        // Only one of the two icons is visible at a time (updateViews() hides the other), so the
        // click goes to the one shown.
        if (binding.bleNotCalibratedView.visibility == View.VISIBLE) {
            binding.bleNotCalibratedView.performClick()
        } else {
            binding.bleStateView.performClick()
        }
    }

    /**
     * 蓝牙校准按钮点击时的回调函数，负责打开蓝牙校准页。
     */
    private fun onBleNotCalibratedClick() {
        CarLinkBleCalibrateActivity.start(context.applicationContext)
    }

    /**
     * 根据蓝牙连接信息计算当前状态
     */
    private fun updateState() {
        val controller = CarBleController.getInstance()
        // Without an active connection the state is STATE_NONE, whatever the pairing flags say.
        if (controller.isConnectionActive()) {
            val isSppPaired = controller.hasBtPaired()
            val isPaired = controller.isHidPaired()
            val isSupportHid = controller.isHidSupportedDevice()
            // && binds tighter than ||, so this reads A || ((!hid || !master) && paired). Example:
            // HID device, master, HID-paired, no SPP pairing gives false, then STATE_PAIRING; a
            // non-master that is HID-paired counts as paired whatever its SPP state.
            if ((isSupportHid && isMaster && isPaired && isSppPaired) || (!isSupportHid || !isMaster) && isPaired) {
                // The not-calibrated state needs calibration support and an HID device with no BLE
                // bind state; otherwise a paired connection is STATE_PAIRED.
                if (supportBleCalibrate && isSupportHid && !controller.hasBleBindState()) {
                    this.state = STATE_NOT_CALIBRATED
                } else {
                    this.state = STATE_PAIRED
                }
            } else if (isPaired) {
                this.state = STATE_PAIRING
            } else {
                // Connected but not HID-paired.
                this.state = STATE_RED_ALERT
            }
        } else {
            this.state = STATE_NONE
        }
    }

    /**
     * 刷新图片显示，并更新相关控件的状态
     */
    private fun refreshImage() {
        // An empty image URL skips loading, so the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(indexScooterImg)) {
            ImageLoaderFacade.loadImageSimple(context, indexScooterImg, binding.ivCarImg)
        }
        // LinkMovementMethod lets the ClickableColorSpan in the hint text receive taps.
        binding.tvBleConnectHint.movementMethod = LinkMovementMethod.getInstance()
        updateViews()
    }

    /**
     * 切换主题
     *
     * @param darkMode true=设置为深色模式，false=设置为浅色模式
     */
    fun applyTheme(darkMode: Boolean) {
        this.darkMode = darkMode
        if (darkMode) {
            binding.ivPhone.setImageResource(R.mipmap.car_link_connect_phone_dark)
            binding.llBleState.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            binding.ivPhone.setImageResource(R.mipmap.car_link_connect_phone_light)
            binding.llBleState.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        // Emphasis follows dark mode, while the state view takes the opposite flag.
        binding.ttvBleState.setEmphasized(darkMode)
        binding.bleStateView.setLightMode(!darkMode)
        binding.bleStateView.setDrawBg(true)
        // Re-runs image loading and updateViews() so the status texts are redrawn after the theme
        // change.
        refreshImage()
    }

    /**
     * 获取蓝牙状态显示View
     * @return 蓝牙状态显示View
     */
    fun getBleStateView(): CarBleStateView {
        return binding.bleStateView
    }

    /**
     * 是否支持蓝牙校准功能
     *
     * @return 是否支持蓝牙校准功能
     */
    /** The view shows the pairing (connecting) state. */
    val isConnecting: Boolean
        get() = state == STATE_PAIRING

    /**
     * Returns the flag last set by bind() or setSupportBleCalibrate().
     */
    fun isSupportBleCalibrate(): Boolean {
        return supportBleCalibrate
    }

    /**
     * 绑定车辆数据，初始化显示状态。
     *
     * @param carManageBean 车辆数据实例
     * @param sn            车辆SN
     */
    fun bind(carManageBean: CarManageBean?, sn: String) {
        this.carManageBean = carManageBean
        // A null bean leaves the view as a non-master with no image.
        isMaster = carManageBean != null && carManageBean.isMaster
        indexScooterImg = carManageBean?.indexScooterImg ?: ""
        // 4096：支持蓝牙校准的标记位
        supportBleCalibrate = AppEnvironment.IS_DOMESTIC
                && AppDataShare.getInstance().hasFlag(sn, 4096)
        // Applies the new data at once through the image and status refresh.
        refreshImage()
    }

    /** Shows the binding and connection state anew, from the controller's current state. */
    fun reset() = updateViews()

    /**
     * 更新相关控件的状态
     */
    fun updateViews() {
        // 更新提示文字
        binding.tvBleConnectHint.text = getBleConnectHint()
        // The icon is refreshed before updateState() recomputes state.
        binding.bleStateView.refreshIcon()
        updateState()
        // A fully paired connection hides both the status bar and its hint.
        if (state == STATE_PAIRED) {
            binding.llBleState.visibility = View.GONE
            binding.tvBleStateHint.visibility = View.GONE
        } else { // 未配对完成时显示状态栏
            binding.llBleState.visibility = View.VISIBLE
            binding.tvBleStateHint.visibility = View.VISIBLE
            // Gray is the default right-text colour; only STATE_RED_ALERT overrides it with red.
            binding.ttvBleState.setRightTextColor(AppInfo.getColor(context, R.color.l_gray))
            when (state) {
                STATE_RED_ALERT -> {
                    binding.ttvBleState.setRightTextColor(AppInfo.getColor(context, R.color.niu_red))
                    binding.ttvBleState.setRightText(context.getString(R.string.Text_3707_L))
                }
                STATE_PAIRING -> {
                    binding.ttvBleState.setRightText(context.getString(R.string.Text_3708_L))
                }
                STATE_NOT_CALIBRATED -> {
                    binding.ttvBleState.setRightText(context.getString(R.string.Text_3769_L))
                }
                else -> {
                    // Reached only for STATE_NONE, since STATE_PAIRED never enters this branch.
                    binding.ttvBleState.setRightText(context.getString(R.string.Text_2861_L))
                }
            }
            if (state == STATE_NOT_CALIBRATED) {
                binding.bleNotCalibratedView.visibility = View.VISIBLE
                // The image resource is set only the first time, while the icon has no drawable
                // yet.
                if (binding.bleNotCalibratedView.drawable == null) {
                    binding.bleNotCalibratedView.setImageResource(R.mipmap.icon_ble_not_calibrated)
                }
                binding.bleStateView.visibility = View.GONE
                // Tag "1" records that the left text shows the calibration wording, so setLeftText
                // runs only when the state changes into or out of STATE_NOT_CALIBRATED.
                if (binding.ttvBleState.leftTextView?.tag != "1") {
                    binding.ttvBleState.leftTextView?.tag = "1"
                    binding.ttvBleState.setLeftText(R.string.Text_3790_L)
                }
            } else {
                binding.bleNotCalibratedView.visibility = View.GONE
                binding.bleStateView.visibility = View.VISIBLE
                if (binding.ttvBleState.leftTextView?.tag == "1") {
                    binding.ttvBleState.leftTextView?.tag = null
                    binding.ttvBleState.setLeftText(R.string.Text_3709_L)
                }
            }
        }
        // 满足条件时显示电话和音乐控制图标
        val controller = CarBleController.getInstance()
        val isRealConnect = controller.isConnectionActive()
        // For a bean flagged isHid, SPP pairing is also required; otherwise an active connection
        // plus HID pairing is enough.
        val isPaired = if (carManageBean != null && carManageBean!!.isHid) isRealConnect && controller.isHidPaired() && controller.hasBtPaired() else isRealConnect && controller.isHidPaired()
        val bleKickScooter = DeviceType.isKickScooterAny(VehicleStore.getInstance().getProductType())
        // A null bean is checked with an empty SN.
        val bimodalBle = BleDeviceCommands.isNewVersion(carManageBean?.sn ?: "")
        // Phone and music icons need all four: master, a new-version device, not a kick scooter,
        // and paired.
        val canPhoneCtrl = isMaster && bimodalBle && !bleKickScooter && isPaired
        // The message string is built only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarLinkStartTopView", "isMaster=" + isMaster + " isPaired=" + isPaired + " bimodalBle=" + bimodalBle
                            + " bleKickScooter=" + bleKickScooter)
        }
        binding.ivPhoneMusic.visibility = if (canPhoneCtrl) View.VISIBLE else View.GONE
        binding.ivPhoneTel.visibility = if (canPhoneCtrl) View.VISIBLE else View.GONE
    }

    /**
     * 设置蓝牙状态控件的外部点击回调。
     *
     * @param provider 回调函数
     */
    fun setOuterClickCallback(provider: ValueProvider<Boolean>? = null) {
        // With no argument the state view's callback is set to null.
        binding.bleStateView.setOuterClickCallback(provider)
    }

    /**
     * 设置是否支持蓝牙校准功能
     *
     * @param supportBleCalibrate true 表示支持，false 表示不支持
     */
    fun setSupportBleCalibrate(supportBleCalibrate: Boolean) {
        // updateViews() runs only when the flag actually changes.
        if (this.supportBleCalibrate != supportBleCalibrate) {
            this.supportBleCalibrate = supportBleCalibrate
            updateViews()
        }
        // 支持校准时清除当前蓝牙回调
        if (supportBleCalibrate && CarBleController.getInstance().isBleReady()) {
            // Runs whenever calibration is supported and BLE is ready, even if the flag did not
            // change.
            CarBleController.getInstance().setCallback(null)
        }
    }

    /**
     * 外部点击事件回调，固定返回false。
     */
    private class OuterClickCallback : ValueProvider<Boolean> {

        /**
         * Always false, whatever the state.
         */
        override fun provide(): Boolean {
            return false
        }
    }
}
