/*
 * Shows and edits a scooter's dynamic-mode settings: a mode-constraint switch, a normal/easy
 * throttle choice or a stepped acceleration slider, and a max-speed slider. Settings load over
 * HTTP into currentBean and a copy in savedBean, then are refreshed from the device over BLE when
 * it is connected. Each user change edits currentBean and sends one BLE command. The write result
 * either syncs to HTTP and promotes currentBean to savedBean, or rolls currentBean back to
 * savedBean and re-renders, so savedBean always holds the last confirmed state.
 */
package com.vallaren.cloud.modules.skate

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateCarLinkDynamicModeActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.modules.skate.bean.DynamicModeBean
import com.vallaren.cloud.modules.skate.model.SkateCarLinkDynamicModeViewModel
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import app.common.DeviceType
import event.SettingChangedEvent
import app.shape.ShapeDrawableFactory
import org.greenrobot.eventbus.EventBus

class SkateCarLinkDynamicModeActivity : BaseCarSettingsActivity<SkateCarLinkDynamicModeActivityBinding, SkateCarLinkDynamicModeViewModel>() {

    private var isSpecialProduct = false
    /**
     * Last confirmed state; restore target when a write fails, the device is disconnected or the
     * speed warning is cancelled.
     */
    private var savedBean: DynamicModeBean = DynamicModeBean()
    /**
     * Working state edited by the listeners before a command is sent; it may differ from savedBean
     * until writeResultLiveData reports.
     */
    private var currentBean: DynamicModeBean = DynamicModeBean()

    companion object {

        private const val TAG = "DynamicMode"
        private const val ON_VALUE = "1"
        private const val OFF_VALUE = "0"
        // Lowest selectable max speed in km/h, and also the offset between slider progress and
        // km/h: progress 0 means 5 km/h.
        private const val MIN_SPEED_STEP = 5
        // Initial upper index of the max-speed slider; renderBean later replaces the slider max
        // with maxSpeedCar in km/h minus 5.
        private const val MAX_SPEED_INDEX = 32

        // The sn extra is required; readIntentExtras finishes the activity when it is missing or
        // empty.
        fun start(context: Context, sn: String) {
            val intent = Intent(context, SkateCarLinkDynamicModeActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    /** 初始化点击/拖动监听。 */
    override fun initListeners() {
        super.initListeners()
        // The bean stores "1"/"0" but the device is sent 10 (on) or 11 (off); currentBean is
        // changed first so a successful write saves it and a failed one is undone by
        // restoreSavedBean.
        binding.modeLimitCl.sbBtn.setOnClickListener {
            val enabled = binding.modeLimitCl.sbBtn.isChecked
            val value = if (enabled) 10 else 11
            currentBean.modeConstraint = if (enabled) "1" else "0"
            sendCommand("MODE_CONSTRAINT", "foc_k_cmd", value.toString())
        }
        // Normal stores "0" but sends 2, easy stores "1" but sends 1; renderBean treats only "1"
        // as easy.
        binding.modeNormal.setOnClickListener {
            updateModeSelection(true)
            currentBean.acceleration = "0"
            sendCommand("ACCELERATION", "foc_k_throttle_mode_set", 2.toString())
        }
        binding.modeEasy.setOnClickListener {
            updateModeSelection(false)
            currentBean.acceleration = "1"
            sendCommand("ACCELERATION", "foc_k_throttle_mode_set", 1.toString())
        }
        val maxSpeedLayout = binding.maxSpeedRbL
        val maxSpeedLabels = mutableListOf(getString(R.string.Text_2440_L), getString(R.string.N_147_C_12))
        // While dragging, only maxSpeedDef changes, kept in tenths of km/h: progress 7 gives 12
        // km/h and stores "120". On release the speed label is redrawn and the value goes through
        // confirmMaxSpeed.
        maxSpeedLayout.configure(maxSpeedLabels, mutableListOf(0, MAX_SPEED_INDEX), 4, MAX_SPEED_INDEX, darkModel, object : RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(
                bar: SeekBar?,
                progress: Int, fromUser: Boolean,
                barState: RectSeekBarLayout.SeekPhase
            ) {
                NiuLog.info(TAG, "maxSpeedRbL progress=$progress barState=$barState")
                if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                    val value = progress + MIN_SPEED_STEP
                    currentBean.maxSpeedDef = (value * 10).toString()
                } else if (barState == RectSeekBarLayout.SeekPhase.END){
                    // isSeek true redraws only the speed text, leaving every slider position where
                    // the user dropped it.
                    renderBean(currentBean, true)
                    confirmMaxSpeed()
                }
            }
        })

        val levelLayout = binding.modeClNewLevel
        val levelLabels = mutableListOf(getString(R.string.Text_2611_L), getString(R.string.Text_1499_C), getString(R.string.Text_2664_L))
        // Progress p is stored as acceleration p + 1, e.g. progress 2 stores "3"; renderBean
        // reverses this by subtracting 1. Nothing is sent until the drag ends.
        levelLayout.configure(levelLabels, mutableListOf(0, 2, 4), 4, 4, darkModel, object : RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(
                bar: SeekBar?,
                progress: Int, fromUser: Boolean,
                barState: RectSeekBarLayout.SeekPhase
            ) {
                NiuLog.info(TAG, "modeClNewLevel progress=$progress barState=$barState")
                if (barState == RectSeekBarLayout.SeekPhase.SEEKING){
                    currentBean.acceleration = (progress + 1).toString()
                } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                    // Fully qualified to use the utils-package CommonUtils rather than the
                    // imported one.
                    val accelerationValue = com.vallaren.utils.CommonUtils.parseInt(currentBean.acceleration)
                    sendCommand("ACCELERATION", "foc_k_throttle_mode_set", accelerationValue.toString())
                }
            }
        })
    }

    override fun onBackClick(view: View?) {
        finish()
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_214_C_10)
    }

    override fun createViewBinding(): SkateCarLinkDynamicModeActivityBinding {
        return SkateCarLinkDynamicModeActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SkateCarLinkDynamicModeViewModel> {
        return SkateCarLinkDynamicModeViewModel::class.java
    }

    /**
     * Without a serial number nothing else can load, so the page closes. Otherwise the car record
     * is looked up and the HTTP load starts; its result arrives through httpModeLiveData in
     * onModeLoaded.
     */
    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        mSn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        isSpecialProduct = DeviceType.isBleKickScooterV2(mCarManageBean?.productType)
        viewModel.getDynamicModeInfoByHttp(mSn)
    }

    /**
     * Style calls bracket super.setupViews; normal mode is pre-selected before any data arrives,
     * and observers are registered last.
     */
    override fun setupViews() {
        applyWindowStyle()
        applyTitleBarStyle()
        super.setupViews()
        applyNavBarColor()
        trans()
        updateModeSelection(true)
        observeViewModel()
    }

    /** 更新普通/轻松模式选中态。 */
    private fun updateModeSelection(isNormal: Boolean) {
        setModeTextStyle(binding.modeNormal, isNormal)
        setModeTextStyle(binding.modeEasy, !isNormal)
    }

    /** 设置分段样式。 */
    private fun setModeTextStyle(textView: TextView, checked: Boolean) {
        // Selected look: 8dp rounded fill, check icon at the end, bold text, colors switched by
        // darkModel.
        if (checked) {
            val righCorner:Float = DensityUtils.dpToPxFloat(this, 8f)
            var normalBgColor = Color.parseColor("#E6EAEF")
            var normalTxtColor = CommonUtils.getColor(this, R.color.l_black)
            if (darkModel) {
                normalBgColor = Color.parseColor("#131313")
                normalTxtColor = CommonUtils.getColor(this, R.color.i_white)
            }
            textView.setBackground(ShapeDrawableFactory.createSolidDrawable(righCorner, normalBgColor))
            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                CommonUtils.getDrawable(this, R.mipmap.car_link_setting_sound_personalized_check_single),
                null
            )
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextColor(normalTxtColor)
        } else {
            // Unselected look removes background and icon and uses gray normal-weight text.
            textView.setBackgroundResource(0)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextColor(CommonUtils.getColor(this, R.color.l_gray))
        }
    }

    /** 绑定 ViewModel 数据。 */
    private fun observeViewModel() {
        // The !! throws if a null bean is ever posted.
        viewModel.httpModeLiveData.observe(this, Observer { bean ->
            onModeLoaded(bean!!)
        })
        viewModel.dynamicModeLiveData.observe(this, Observer { bean ->
            applyRemoteMode(bean!!)
        })
        // The pair holds the command's event name and a success flag. setDynamicModeInfoByHttp
        // receives the old savedBean before it is overwritten, so the promotion must stay after
        // that call.
        viewModel.writeResultLiveData.observe(this, Observer { result ->
            if (result.second) {
                postConstraintEvent(result.first)
                viewModel.setDynamicModeInfoByHttp(mSn, currentBean, savedBean)
                savedBean = DynamicModeBean.copy(currentBean)
            } else {
                restoreSavedBean()
            }
        })
    }

    /** 应用远端返回的模式数据。 */
    private fun applyRemoteMode(bean: DynamicModeBean) {
        currentBean.modeConstraint = bean.modeConstraint
        currentBean.acceleration = bean.acceleration
        currentBean.maxSpeedDef = bean.maxSpeedDef
        currentBean.maxSpeedCar = bean.maxSpeedCar
        currentBean.supAccelerationMore = bean.supAccelerationMore
        refreshAccelerationVisibility()
        viewModel.setDynamicModeInfoByHttp(mSn, currentBean, savedBean)
        savedBean = DynamicModeBean.copy(currentBean)
        renderBean(currentBean)
    }

    /** 应用页面配置数据。 */
    private fun onModeLoaded(bean: DynamicModeBean) {
        currentBean = bean
        savedBean = DynamicModeBean.copy(bean)

        refreshVisibility()
        renderBean(currentBean)
        if (isDeviceConnected()) {
            viewModel.getDynamicModeInfoByBle(currentBean)
        }
    }

    /** 设备是否已连接。 */
    private fun isDeviceConnected(): Boolean {
        return BleManager2.getInstance().isConnectedTo(mSn)
    }

    /** 通知模式限制开关的变化。 */
    private fun postConstraintEvent(key: String?) {
        val event = if (key == "MODE_CONSTRAINT") {
            SettingChangedEvent("mode_constraint", currentBean.modeConstraint == ON_VALUE)
        } else {
            null
        }
        if (event != null) {
            EventBus.getDefault().post(event)
        }
        CarLinkSettingUtil.markSettingChanged(true)
    }

    /** 刷新模块显隐。 */
    private fun refreshVisibility() {
        val constraintVisible = if (currentBean.supModeConstraint == ON_VALUE) View.VISIBLE else View.GONE
        CommonUtils.setVisibilityIfChanged(binding.modeLimitCl, constraintVisible)

        refreshAccelerationVisibility()

        val sleepModeVisible = if (currentBean.nonCustomMode == ON_VALUE) View.GONE else View.VISIBLE
        CommonUtils.setVisibilityIfChanged(binding.maxSpeedCl, sleepModeVisible)
        CommonUtils.setVisibilityIfChanged(binding.tvMaxSpeedHint1, sleepModeVisible)
        CommonUtils.setVisibilityIfChanged(binding.tvMaxSpeedHint2, sleepModeVisible)
        CommonUtils.setVisibilityIfChanged(binding.tvMaxSpeedHint3, sleepModeVisible)
    }

    /** 刷新加速度设置模块显隐。 */
    private fun refreshAccelerationVisibility() {
        val accelerationVisible = if (currentBean.supAcceleration == ON_VALUE && currentBean.supAccelerationMore == ON_VALUE) View.VISIBLE else View.GONE
        CommonUtils.setVisibilityIfChanged(binding.modeClNew, accelerationVisible)
        val oldModeVisible = if (currentBean.supAcceleration == ON_VALUE && currentBean.supAccelerationMore != ON_VALUE) View.VISIBLE else View.GONE
        CommonUtils.setVisibilityIfChanged(binding.modeCl, oldModeVisible)
    }

    /** 渲染页面显示值。 */
    @SuppressLint("SetTextI18n")
    private fun renderBean(bean: DynamicModeBean?, isSeek: Boolean = false) {
        if (!isSeek) {
            val enabled = bean != null && bean.modeConstraint == ON_VALUE
            binding.modeLimitCl.sbBtn.isChecked = enabled

            val isNormal = bean == null || bean.acceleration != ON_VALUE
            updateModeSelection(isNormal)

            // Empty acceleration selects index 2; otherwise value minus 1, so "3" gives 2 and the
            // normal-mode "0" gives -1, clamped to 0 below.
            val accelerationIndex = if (TextUtils.isEmpty(bean?.acceleration)) {
                2
            } else {
                com.vallaren.utils.CommonUtils.parseInt(bean?.acceleration ?: "2") - 1
            }
            binding.modeClNewLevel.seekBar.setProgress(accelerationIndex.coerceAtLeast(0))
            binding.modeClNewLevel.setCurrentIndex(accelerationIndex.coerceAtLeast(0))
        }

        var maxSpeedCarKmh = 0
        var maxSpeedCurrentKmh = 0
        // Both speeds are tenths of km/h: "250" becomes 25. A parse failure sets the current speed
        // to 0, which the clamp below raises.
        try {
            maxSpeedCarKmh = (bean?.maxSpeedCar?.toInt() ?: 0) / 10
            maxSpeedCurrentKmh = (bean?.maxSpeedDef?.toInt() ?: 0) / 10
        } catch (e: Exception) {
            e.printStackTrace()
            maxSpeedCurrentKmh = 0
        }
        val isNormalUnit: Boolean = AppSettingsStore.isBit8Clear()
        // Raised to 5 first, then capped at the car maximum, so the cap wins: def "30" with car
        // "250" shows 5, def "300" with car "250" shows 25.
        if (maxSpeedCurrentKmh < MIN_SPEED_STEP) {
            maxSpeedCurrentKmh = MIN_SPEED_STEP
        }
        if (maxSpeedCurrentKmh > maxSpeedCarKmh) {
            maxSpeedCurrentKmh = maxSpeedCarKmh
        }
        val unitSymbol = MetricUtils.getUnitSymbol("maxSpeed", isNormalUnit)
        // When the flag is set, whole km/h is shown; otherwise the value is converted by
        // MetricUtils.roundValue and rounded to an integer string.
        val speedText: Any = if (isNormalUnit) {
            maxSpeedCurrentKmh
        } else {
            NumberUtils.roundToIntString(MetricUtils.roundValue(maxSpeedCurrentKmh.toFloat()).toDouble())
        }
        binding.maxSpeedValue.text = "$speedText$unitSymbol "

        // Slider index is km/h minus 5: car 25 km/h gives max 20, current 12 km/h gives progress
        // 7; the end indices 0 and max get the labels.
        if (!isSeek) {
            val rightIndex = maxSpeedCarKmh - MIN_SPEED_STEP
            val progressIndex = maxSpeedCurrentKmh - MIN_SPEED_STEP
            binding.maxSpeedRbL.setSelectedIndices(mutableListOf(0, rightIndex))
            binding.maxSpeedRbL.seekBar.setMax(rightIndex)
            binding.maxSpeedRbL.seekBar.setProgress(progressIndex)
            binding.maxSpeedRbL.setCurrentIndex(progressIndex)
        }
    }

    /** 恢复最近一次保存的值。 */
    private fun restoreSavedBean() {
        currentBean = DynamicModeBean.copy(savedBean)
        renderBean(currentBean)
    }

    /** 发送最大车速的 def 值。 */
    private fun sendMaxSpeedDef() {
        // Sent unchanged in tenths of km/h.
        val value: String = currentBean.maxSpeedDef
        sendCommand("MAX_SPEED", "foc_k_def_max_speed", value)
    }

    /** 通过蓝牙下发设置；未连接时提示并恢复已保存的值。 */
    private fun sendCommand(eventName: String?, reqCode: String?, speedCode: String?) {
        if (CommonUtils.isTablet()) return
        if (!isDeviceConnected()) {
            CarLinkStateDialog(this, "3").show()
            restoreSavedBean()
            return
        }
        viewModel.setDynamicModeInfoByBle(eventName ?: "", reqCode ?: "", speedCode ?: "", DeviceType.isBleKickScooter(mCarManageBean?.productType))
    }

    /** 最大车速确认弹窗。 */
    private fun confirmMaxSpeed() {
        var maxSpeedConfirmValue: Int
        try {
            maxSpeedConfirmValue = currentBean.maxSpeedDef.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            maxSpeedConfirmValue = 0
        }
        if (maxSpeedConfirmValue <= 320) {
            sendMaxSpeedDef()
            return
        }
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        dialog.messageView.getPaint().setTypeface(Typeface.DEFAULT)
        dialog.messageView.setTextSize(14f)
        dialog.setMessageGravity(Gravity.LEFT)
        dialog.setMessageText(R.string.Text_1729_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.N_40_C)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                super.onLeftClick(v)
                restoreSavedBean()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                sendMaxSpeedDef()
            }
        })
        dialog.show()
    }

    /** 页面深浅色样式。 */
    private fun trans() {
        setStatusBarDarkMode(darkModel)
        if (darkModel) {
            val darkBg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val lightText = CommonUtils.getColor(this, R.color.i_white)
            val darkArrowDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            if (darkArrowDrawable != null) {
                darkArrowDrawable.setBounds(0, 0, darkArrowDrawable.getMinimumWidth(), darkArrowDrawable.getMinimumHeight())
            }

            binding.root.setBackgroundColor(darkBg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(darkBg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(lightText)

            binding.modeLimitCl.setDarkTheme(true)

            binding.modeCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.modeLabel.setTextColor(lightText)

            binding.maxSpeedCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.maxSpeedLabel.setTextColor(lightText)
            binding.maxSpeedValue.setTextColor(lightText)

            binding.modeClNew.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.modeLabelNew.setTextColor(lightText)
        } else {
            val lightBg = CommonUtils.getColor(this, R.color.app_bg_light)
            val darkText = CommonUtils.getColor(this, R.color.l_black)

            binding.root.setBackgroundColor(lightBg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(lightBg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(darkText)
        }
    }

}
