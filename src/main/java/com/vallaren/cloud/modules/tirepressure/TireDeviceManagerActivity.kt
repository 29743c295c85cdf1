/*
 * Shows the details of one tire-pressure sensor bound to a car and, for a master user, lets them
 * unbind it. start packs the sensor, car SN, wheel position and master flag into a bundle that
 * readArguments unpacks, and initViews fills the labels from them. An unbind click opens a confirm
 * dialog whose right button calls requestUnbind. Depending on device type, the request either
 * finishes at once or starts pollUnbindStatus, which repeats every 2 s until the server reports
 * true or pollTimeoutMs passes. startTimeMs and unbindDone carry state between those steps, and
 * onUnbindSuccess closes the page and clears the stored sensor data.
 */
package com.vallaren.cloud.modules.tirepressure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TireDeviceManagerActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils

class TireDeviceManagerActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Set when polling starts. pollUnbindStatus compares the elapsed time against pollTimeoutMs.
     */
    private var startTimeMs = 0L
    /**
     * Becomes true on the first true poll result and stops the posted repeat. It is never reset
     * afterwards.
     */
    private var unbindDone = false
    private var pressureBean: TirePressureBean? = null
    private var isMaster = false
    private var sn: String = ""
    /**
     * Wheel position. Only "front" counts as front; any other value, including the default, is
     * treated as rear.
     */
    private var position: String = "non"

    private val darkMode: Boolean = ThemeManager.getInstance().isDark

    /**
     * Set to 20 000 ms, so at the 2 s polling interval about ten polls run before failure is
     * reported.
     */
    private val pollTimeoutMs: Int
        get() = 20000

    /**
     * Inflated on first access, which happens in createContentView.
     */
    private val binding: TireDeviceManagerActivityBinding by lazy {
        TireDeviceManagerActivityBinding.inflate(
            layoutInflater
        )
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // The "data" entry is required, because casting a missing value throws. These keys must
        // match start() and saveArguments.
        pressureBean = bundle.getSerializable("data") as TirePressureBean
        sn = bundle.getString("sn", "")
        position = bundle.getString("index", "non")
        // A missing key gives false, which hides the unbind button.
        isMaster = bundle.getBoolean("isMaster")
    }

    override fun bindListeners() {
        super.bindListeners()
        // Only the unbind button is wired, and onClick filters on its id.
        binding.tvUnbind.setOnClickListener(this)
    }

    /**
     * Clears the listener set in bindListeners so clicks no longer reach this activity.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        binding.tvUnbind.setOnClickListener(null)
    }

    override fun createContentView(): View {
        initTitleBar()
        return binding.root
    }

    override fun finish() {
        // Dismissing first means every exit closes the loading dialog, including the one in
        // onUnbindSuccess after polling.
        dismissLoading()
        super.finish()
    }

    override fun getTitleText(): String {
        return getString(R.string.A_118_C_32)
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Without a bean nothing is saved, including sn, position and isMaster.
        val bean = pressureBean ?: return
        bundle.putSerializable("data", bean)
        bundle.putSerializable("sn", sn)
        bundle.putString("index", position)
        bundle.putBoolean("isMaster", isMaster)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.tvUnbind) {
            // Tablets and pages without a bean ignore the click. The dialog is built lazily on its
            // first show.
            if (AppInfo.isTablet() || pressureBean == null) {
                return
            }
            this.unbindDialog.show()
        }
    }

    override fun initViews() {
        applyTitleBarStyle()
        setDarkMode(this.darkMode)
        super.initViews()
        hideTitleBar()

        val params: ViewGroup.MarginLayoutParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The title bar is hidden, so the top card is pushed down by 61 dp plus the status bar
        // height.
        params.topMargin = DensityUtils.dpToPx(this, 61f) + AppEnvironment.statusBarHeight
        binding.topLayout.layoutParams = params

        // Without a bean, the car name, position label, unbind visibility and dark theme steps are
        // all skipped.
        pressureBean ?: return
        pressureBean?.let { tire ->
            binding.tvDeviceType.text = AppInfo.emptyToDash(tire.devicetype)
            binding.tvDeviceId.text = AppInfo.emptyToDash(tire.deviceid)
        }

        val carBean = CarManager.getInstance().getCarBySn(sn)
        if (carBean != null) {
            // An empty car name falls back to skuName, and emptyToDash then covers an empty
            // result.
            val carName = if (carBean.name.isEmpty()) carBean.skuName else carBean.name
            binding.tvCarName.text = AppInfo.emptyToDash(carName)
        }
        binding.tvFrontRear.text = if (position == "front") getString(R.string.A_116_C_16) else getString(
            R.string.A_117_C_16
        )
        // Non-master users never see the unbind button, so they cannot reach the dialog.
        AppInfo.setVisibilityIfChanged(binding.tvUnbind, if (isMaster) View.VISIBLE else View.GONE)
        applyDarkTheme()
    }

    private fun applyDarkTheme() {
        // Light mode keeps the layout's own colors; only dark mode overrides them here.
        if (!this.darkMode) {
            return
        }

        binding.rootLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark))

        val textColor = AppInfo.getColor(this, R.color.i_white)
        binding.tvTitle.setTextColor(textColor)
        binding.tvSubtitle.setTextColor(textColor)
        binding.tvHint.setTextColor(textColor)
        binding.tvLabel.setTextColor(textColor)

        binding.topLayout.background = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)
        binding.tvUnbind.background = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)

        val lineColor = ColorUtils.instance.getColor(R.color.line_dark)
        binding.lineAbove.setBackgroundColor(lineColor)
        binding.lineInside.setBackgroundColor(lineColor)
        binding.lineBottom.setBackgroundColor(lineColor)
    }

    /**
     * 请求解绑胎压设备。
     * 根据设备类型决定请求返回后直接完成，还是通过 [pollUnbindStatus] 轮询解绑结果。
     */
    internal fun requestUnbind() {
        val bean = pressureBean
        // A null or empty deviceid returns before the loading dialog is shown, so nothing has to
        // be dismissed.
        if (bean == null || bean.deviceid == null) return
        val deviceId = bean.deviceid ?: ""
        if (TextUtils.isEmpty(deviceId)) {
            return
        }
        showLoadingDialog()
        TirePressureApi.unbindTirePressure(sn, bean.deviceid, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                // Callbacks that arrive after the page has started finishing are dropped.
                if (isFinishing) return
                dismissLoading()
                EventTracker.trackTireUnbind(sn, pressureBean?.deviceid ?: "", false)
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                // 根据设备类型判断是否需要轮询解绑结果
                val needPoll = DeviceType.isNotTireGaugeV1(pressureBean?.devicetypevalue)
                if (!needPoll) {
                    dismissLoading()
                    onUnbindSuccess()
                    return
                }
                // The timeout is counted from this successful request, not from the click.
                startTimeMs = System.currentTimeMillis()
                pollUnbindStatus()
            }
        })
    }

    /**
     * 轮询解绑状态，结果为 true 时视为解绑完成。
     * 若轮询超时（[pollTimeoutMs]）则关闭加载框并提示失败。
     */
    private fun pollUnbindStatus() {
        if (isFinishing) return
        // Reshows the loading dialog if something dismissed it between polls.
        if (!isLoadingDialogShowing) {
            showLoadingDialog()
        }
        // The timeout check comes first, so once 20 s have passed no further poll is scheduled or
        // sent.
        if (System.currentTimeMillis() - startTimeMs > pollTimeoutMs) {
            dismissLoading()
            EventTracker.trackTireUnbind(sn, pressureBean?.deviceid ?: "", false)
            ToastUtils.showError(R.string.E5_1_Text_01)
            return
        }
        // 每 2 秒轮询一次
        binding.tvUnbind.postDelayed({ if (!unbindDone) pollUnbindStatus() }, 2000)
        // The next run is posted before this request, so polling carries on every 2 s whether this
        // request fails or returns false. Errors are ignored, and only unbindDone or the timeout
        // ends the loop.
        TirePressureApi.bindTirePressureResult(
            sn, position, pressureBean?.deviceid ?: "",
            false, object : HttpCallback<Boolean?>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                }

                override fun onResult(result: ApiResult<Boolean?>) {
                    if (isFinishing) {
                        return
                    }
                    // Only an explicit true ends polling; false or null waits for the next run.
                    if (result.data != null && result.data == true) {
                        unbindDone = true
                        onUnbindSuccess()
                    }
                }
            })
    }

    /**
     * 解绑成功后的统一收尾逻辑：
     * 1. 提示 Toast 并关闭页面
     * 2. 埋点上报
     * 3. 将对应轮位的本地胎压 MAC 写为空
     * 4. 通知 [TirePressureManager] 移除对应设备
     */
    private fun onUnbindSuccess() {
        ToastUtils.showSuccess(R.string.A_142_L)
        // finish also dismisses the loading dialog. The steps below still read fields, which
        // remain set after finish is called.
        finish()
        EventTracker.trackTireUnbind(
            sn,
            pressureBean?.deviceid ?: "",
            true
        )
        // Passes an empty string in the slot for this wheel and null in the other. A front sensor
        // yields ("", null), and any other position yields (null, "").
        val isFront = position == "front"
        TirePressureUtils.writeTirePressureMac(
            sn, pressureBean?.devicetypevalue ?: "",
            if (isFront) "" else null,
            if (!isFront) "" else null
        )
        TirePressureManager.getInstance().unbindDevice(
            sn, pressureBean?.deviceid ?: "", position
        )
    }

    /**
     * Built on first use from onClick. The red right button confirms and calls requestUnbind,
     * while the left button adds no action of its own.
     */
    private val unbindDialog: TwoButtonDialog by lazy {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.E_393_C_24)
        dialog.setMessageText(R.string.Text_2965_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setRightTextColor(ColorUtils.instance.getColor(R.color.niu_red))
        dialog.setDarkMode(ThemeManager.getInstance().isDark)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                requestUnbind()
            }
        })
        dialog
    }

    companion object {
        /**
         * 启动胎压设备管理页面。
         *
         * @param tirePressureBean 当前绑定的胎压传感器数据
         * @param carSn            车辆 SN 码
         * @param position         轮位："front" 为前轮，否则为后轮
         * @param isMaster         是否显示"解绑"按钮
         */
        fun start(
            context: Context,
            tirePressureBean: TirePressureBean,
            carSn: String,
            position: String,
            isMaster: Boolean
        ) {
            val intent = Intent(context, TireDeviceManagerActivity::class.java)
            IntentUtils.prepareIntent(context, intent)
            val bundle = Bundle()
            bundle.putSerializable("data", tirePressureBean)
            // "sn" is stored as Serializable, but readArguments reads it back with getString.
            bundle.putSerializable("sn", carSn)
            bundle.putString("index", position)
            bundle.putBoolean("isMaster", isMaster)
            intent.putExtra("bundle", bundle)
            context.startActivity(intent)
        }
    }
}
