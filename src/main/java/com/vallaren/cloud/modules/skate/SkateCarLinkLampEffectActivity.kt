/*
 * Lets the user pick a daytime-light mode and an ambience-lamp mode for the vehicle whose serial
 * arrives in the "sn" extra. It keeps two MachineAlignBean copies: currentBean is what the UI
 * shows and edits, and savedBean is the last confirmed state. Server config from machineAlignEvent
 * resets both. One device status map from lampEffectLiveData may then overwrite currentBean and
 * push it to the server. A click first updates currentBean and the UI, then sends a BLE command.
 * lampSaveResultLiveData either commits the change to the server and savedBean, or rolls it back.
 */
package com.vallaren.cloud.modules.skate

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.codec.HexUtils
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateCarLinkLampEffectActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.skate.model.SkateCarLinkLampEffectViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils

/**
 * 滑板车联灯效
 */
class SkateCarLinkLampEffectActivity :
    BaseCarSettingsActivity<SkateCarLinkLampEffectActivityBinding, SkateCarLinkLampEffectViewModel>(), View.OnClickListener {

    /**
     * currentBean changes on each click, before the device confirms. savedBean only moves when a
     * server bean arrives, the initial status syncs or a save succeeds, and it is the target of
     * revertToSavedBean.
     */
    private var currentBean = MachineAlignBean()
    private var savedBean = MachineAlignBean()

    /**
     * Stays true until the first non-null status map is applied or a command is sent. After that
     * onStatusReceived ignores every map, so late status replies cannot overwrite the user's
     * pending choice.
     */
    private var awaitingInitialStatus = true

    /**
     * Clears all five ambience items and then marks the given one. currentBean changes only when
     * value is passed, so refreshLampSelection can call this with null to redraw without touching
     * the bean.
     */
    private fun setAmbienceLampSelection(view: TextView, value: String? = null) {
        binding.lampAutosFollowD.setLampItemSelected(false)
        binding.lampAutosFollowS1.setLampItemSelected(false)
        binding.lampAutosFollowS2.setLampItemSelected(false)
        binding.lampAutosFollowS3.setLampItemSelected(false)
        binding.lampAutosClose.setLampItemSelected(false)
        view.setLampItemSelected(true)
        value?.let { currentBean.ambienceLampValue = it }
    }

    /**
     * Same pattern as setAmbienceLampSelection for the three daytime-light items: clear all,
     * select one, and change currentBean only if value is non-null.
     */
    private fun setDiurnalLightSelection(view: TextView, value: String? = null) {
        binding.dayTimeLight.setLampItemSelected(false)
        binding.dayTimeFollowLed.setLampItemSelected(false)
        binding.dayTimeClose.setLampItemSelected(false)
        view.setLampItemSelected(true)
        value?.let { currentBean.diurnalLightValue = it }
    }

    /**
     * 状态返回
     */
    private fun onStatusReceived(map: Map<String, String>?) {
        // Null maps are dropped, and so is any map once the first one has been applied or a
        // command has been sent.
        if (null == map || !awaitingInitialStatus) return
        // 只同步一次初始状态到UI
        awaitingInitialStatus = false

        val dbKFunctionStatus = CommonUtils.parseLong(map["db_k_function_status"]) // 功能状态, 同步日间灯的初始状态
        val fodLightModel = CommonUtils.parseInt(map["foc_k_decorative_light_mode"]) // 装饰灯模式 装饰灯当前模式, 同步联灯的初始状态
        // If both flag checks are true, daytime light wins over follow-LED. If neither is true,
        // the value becomes DIURNAL_CLOSE.
        val isFollowDayLight = NumberUtils.hasLongFlag(dbKFunctionStatus, 16) // 日间灯
        val isFollowLed = NumberUtils.hasLongFlag(dbKFunctionStatus, 32) // 联随动灯
        // 日间灯初始状态更新
        currentBean.diurnalLightValue = if (isFollowDayLight) DIURNAL_LIGHT else if (isFollowLed) DIURNAL_FOLLOW_LED else DIURNAL_CLOSE
        // 联灯初始状态更新
        val isFollowD = fodLightModel == 1
        // Device mode numbers translate to bean values: 1→"2", 10→"4", 11→"5", 12→"6". Any other
        // mode, including the 3 that the close button sends, falls through to AMBIENCE_CLOSE "0".
        // For example, mode 11 gives AMBIENCE_FOLLOW_S2, "5".
        val isFollowS1 = fodLightModel == 10
        val isFollowS2 = fodLightModel == 11
        val isFollowS3 = fodLightModel == 12
        currentBean.ambienceLampValue = if (isFollowD) AMBIENCE_FOLLOW_D else if (isFollowS1) AMBIENCE_FOLLOW_S1 else if (isFollowS2) AMBIENCE_FOLLOW_S2 else if (isFollowS3) AMBIENCE_FOLLOW_S3 else AMBIENCE_CLOSE

        // After redrawing, the server save receives savedBean while it still holds the previous
        // state. Only then does savedBean become a copy of the device state, so later reverts
        // return to what the device reported.
        refreshLampSelection()
        // 同步初始状态后将数据保存到服务器
        viewModel.setLampEffectByHttp(mSn, currentBean, savedBean)
        // 同步savedBean
        savedBean = MachineAlignBean.copy(currentBean)
    }

    /**
     * 当服务器数据(整车配置)更新时回调。
     *
     * 此方法将 currentBean 更新为最新的服务器数据。
     * 根据新的 bean, 更新 UI
     *
     * @param bean 新的 MachineAlignBean。
     */
    private fun onBeanUpdated(bean: MachineAlignBean) {
        // When the server config differs from what is currently shown and the device is connected,
        // a BLE status read is requested. Its reply only takes effect if awaitingInitialStatus is
        // still true.
        if (bean.isChanged(currentBean)) {
            // 当状态之间有改变且蓝牙链接时就去获取目前的蓝牙,
            // 按照蓝牙给的去设置当前的本地的显示
            if (isDeviceConnected()) {
                viewModel.getLampEffectByBle()
            }
        }
        // The server bean replaces both beans whether or not it changed. savedBean is a separate
        // copy, so later edits to currentBean leave it intact.
        currentBean = bean
        savedBean = MachineAlignBean.copy(bean)
        // Section visibility is recomputed before the redraw, from the new bean's support flags.
        updateSupportVisibility()
        refreshLampSelection()
    }

    private fun observeViewModel() {
        // Null beans are skipped, so the UI keeps its last state.
        viewModel.machineAlignEvent.observe(this) { bean ->
            bean?.let { onBeanUpdated(it) }
        }
        // Status maps go through onStatusReceived, which applies at most one of them.
        viewModel.lampEffectLiveData.observe(this) { map ->
            onStatusReceived(map)
        }
        // 设置指令发送结果
        viewModel.lampSaveResultLiveData.observe(this) { result ->
            if (result) {
                // 保存服务器的数据
                viewModel.setLampEffectByHttp(mSn, currentBean, savedBean)
                // On a successful device save, the server call above sees the old savedBean.
                // savedBean then catches up to the confirmed currentBean.
                savedBean = MachineAlignBean.copy(currentBean)
            } else {
                // On a failed device save, the UI and currentBean go back to the last confirmed
                // state.
                revertToSavedBean()
            }
        }
    }

    private fun isDeviceConnected(): Boolean {
        // True only when the BLE link is to this page's serial, not merely to any device.
        return BleManager2.getInstance().isConnectedTo(mSn)
    }

    /**
     * 设置灯效item选中状态
     */
    private fun TextView.setLampItemSelected(isSelected: Boolean) {
        // Selected items get an 8dp rounded solid background, a check icon on the right, bold text
        // and a dark-mode-dependent colour. Unselected items drop all of these and use gray normal
        // text.
        if (isSelected) {
            // item背景
            val radius = DensityUtils.dpToPxFloat(this@SkateCarLinkLampEffectActivity, 8f)
            val normalBackgroundColor = Color.parseColor("#E6EAEF")
            var tvColor = AppInfo.getColor(this@SkateCarLinkLampEffectActivity, R.color.l_black)
            // 夜间模式特殊处理
            if (darkModel) {
                tvColor = AppInfo.getColor(this@SkateCarLinkLampEffectActivity, R.color.i_white)
                val darkBackgroundColor = Color.parseColor("#131313")
                setBackground(ShapeDrawableFactory.createSolidDrawable(radius, darkBackgroundColor))
            } else {
                setBackground(ShapeDrawableFactory.createSolidDrawable(radius, normalBackgroundColor))
            }

            // 右侧选择标识
            setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppInfo.getDrawable(this@SkateCarLinkLampEffectActivity, R.mipmap.car_link_setting_sound_personalized_check_single), null
            )
            setTypeface(null, Typeface.BOLD)
            setTextColor(tvColor)
        } else {
            // item背景
            setBackgroundResource(0)
            // 右侧选择标识
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Background resource 0 removes the rounded background set for the selected style.
            setTypeface(null, Typeface.NORMAL)
            setTextColor(AppInfo.getColor(this@SkateCarLinkLampEffectActivity, R.color.l_gray))
        }
    }

    /**
     * 根据 `supDiurnalLight` 和 `supAmbienceLamp` 的值, 设置日照灯和氛围灯区域的可见性。
     *
     * - 可见状态为1, 不可见为0
     */
    private fun updateSupportVisibility() {
        // Only the exact string "1" shows a section. Any other value, null included, sets GONE, so
        // the hidden section takes no space.
        val isDiurnalLightVisible = currentBean.supDiurnalLight == SUPPORTED_FLAG
        binding.dayTimeCl.visibility = if (isDiurnalLightVisible) View.VISIBLE else View.GONE

        val isAmbienceLampVisible = currentBean.supAmbienceLamp == SUPPORTED_FLAG
        binding.lampAutosCl.visibility = if (isAmbienceLampVisible) View.VISIBLE else View.GONE
    }

    /**
     * 根据当前的 Bean 数据刷新UI, 更新UI上的选择状态
     */
    private fun refreshLampSelection() {
        // 更新日间灯选中态
        when (currentBean.diurnalLightValue) {
            // Unknown daytime values are drawn as the close item, but currentBean keeps the
            // unknown value because no value is passed here.
            DIURNAL_CLOSE -> setDiurnalLightSelection(binding.dayTimeClose)
            DIURNAL_LIGHT -> setDiurnalLightSelection(binding.dayTimeLight)
            DIURNAL_FOLLOW_LED -> setDiurnalLightSelection(binding.dayTimeFollowLed)
            else -> setDiurnalLightSelection(binding.dayTimeClose)
        }
        // 更新氛围灯选中态
        when (currentBean.ambienceLampValue) {
            // Same fallback for ambience: unrecognised values highlight the close item without
            // changing currentBean.
            AMBIENCE_CLOSE -> setAmbienceLampSelection(binding.lampAutosClose)
            AMBIENCE_FOLLOW_D -> setAmbienceLampSelection(binding.lampAutosFollowD)
            AMBIENCE_FOLLOW_S1 -> setAmbienceLampSelection(binding.lampAutosFollowS1)
            AMBIENCE_FOLLOW_S2 -> setAmbienceLampSelection(binding.lampAutosFollowS2)
            AMBIENCE_FOLLOW_S3 -> setAmbienceLampSelection(binding.lampAutosFollowS3)
            else -> setAmbienceLampSelection(binding.lampAutosClose)
        }
    }

    private fun revertToSavedBean() {
        // Copies rather than shares, so the next click's edits to currentBean cannot alter
        // savedBean.
        currentBean = MachineAlignBean.copy(savedBean)
        refreshLampSelection()
    }

    /**
     * 用于发送键值对命令到已连接的设备。
     *
     * @param cmdName 命令的名称。
     * @param cmdValue 命令的值。
     */
    private fun sendCommand(cmdName: String, cmdValue: String) {
        // On tablets nothing is sent and nothing is reverted: currentBean and the UI keep the
        // newly clicked choice.
        if (AppInfo.isTablet()) {
            return
        }
        if (isDeviceConnected()) {
            // Clearing the flag before sending ends the initial-status sync, so a status reply
            // arriving afterwards cannot undo this selection.
            awaitingInitialStatus = false
            viewModel.setLampEffectByBle(cmdName, cmdValue)
        } else {
            // Without a link to this serial, a link-state dialog is shown (argument "3") and the
            // optimistic UI change is rolled back.
            CarLinkStateDialog(this, "3").show()
            // 恢复到上次服务设置的数据
            revertToSavedBean()
        }
    }

    /**
     * 切换夜间模式
     */
    private fun trans() {
        // applyThemeMode runs first, then colours are set by hand for the title bar, root and, in
        // dark mode only, the two section cards and their labels.
        applyThemeMode(darkModel)
        if (darkModel) {
            val titleBgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            val titleTextColor = AppInfo.getColor(this, R.color.i_white)
            // 右箭头
            val arrowRightIcon =
                AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark)
            if (null != arrowRightIcon) {
                arrowRightIcon.setBounds(0, 0, arrowRightIcon.minimumWidth, arrowRightIcon.minimumHeight)
            }

            binding.root.setBackgroundColor(titleBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(titleBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(titleTextColor)

            // Section backgrounds change only in the dark branch; in light mode they keep whatever
            // the layout defines.
            binding.dayTimeCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.dayTimeLabel.setTextColor(titleTextColor)

            binding.lampAutosCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.lampAutosLabel.setTextColor(titleTextColor)
        } else {
            val titleBgColor = AppInfo.getColor(this, R.color.app_bg_light)
            val titleTextColor = AppInfo.getColor(this, R.color.l_black)
            binding.root.setBackgroundColor(titleBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(titleBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(titleTextColor)
        }
    }

    /**
     * All eight lamp items share this activity as their click listener, and onClick tells them
     * apart by view id.
     */
    override fun initListeners() {
        super.initListeners()
        binding.dayTimeLight.setOnClickListener(this)
        binding.dayTimeFollowLed.setOnClickListener(this)
        binding.dayTimeClose.setOnClickListener(this)
        binding.lampAutosFollowD.setOnClickListener(this)
        binding.lampAutosFollowS1.setOnClickListener(this)
        binding.lampAutosFollowS2.setOnClickListener(this)
        binding.lampAutosFollowS3.setOnClickListener(this)
        binding.lampAutosClose.setOnClickListener(this)
    }

    override fun createViewBinding(): SkateCarLinkLampEffectActivityBinding {
        return SkateCarLinkLampEffectActivityBinding.inflate(layoutInflater)
    }

    /**
     * Mirrors initListeners, detaching the same eight items.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.dayTimeLight.setOnClickListener(null)
        binding.dayTimeFollowLed.setOnClickListener(null)
        binding.dayTimeClose.setOnClickListener(null)
        binding.lampAutosFollowD.setOnClickListener(null)
        binding.lampAutosFollowS1.setOnClickListener(null)
        binding.lampAutosFollowS2.setOnClickListener(null)
        binding.lampAutosFollowS3.setOnClickListener(null)
        binding.lampAutosClose.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<SkateCarLinkLampEffectViewModel> =
        SkateCarLinkLampEffectViewModel::class.java

    override fun getPageTitle(): String {
        return resources.getString(R.string.Text_3391_L)
    }

    /**
     * Each branch selects the item and writes the matching bean value first, then sends the
     * command. A missing link or a failed save result reverts the change.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // 日照灯-点亮
            R.id.dayTimeLight -> {
                // 更新UI
                setDiurnalLightSelection(binding.dayTimeLight, DIURNAL_LIGHT)
                // Daytime-light commands go under "db_k_cmd" as plain decimal strings: 9 for
                // light, 11 for follow-LED and 10 for close.
                sendCommand("db_k_cmd", "9")
            }

            R.id.dayTimeFollowLed -> {
                // 更新UI
                setDiurnalLightSelection(binding.dayTimeFollowLed, DIURNAL_FOLLOW_LED)
                sendCommand("db_k_cmd", "11")
            }

            // 日照灯-关闭
            R.id.dayTimeClose -> {
                // 更新UI
                setDiurnalLightSelection(binding.dayTimeClose, DIURNAL_CLOSE)
                sendCommand("db_k_cmd", "10")
            }
            // 联灯-跟随D
            R.id.lampAutosFollowD -> {
                // 更新UI
                setAmbienceLampSelection(binding.lampAutosFollowD, AMBIENCE_FOLLOW_D)
                // Ambience commands send the mode numbers that onStatusReceived reads back (1, 10,
                // 11, 12), formatted by HexUtils. Close sends 3.
                val value = HexUtils.formatIntToHexStr(1, 12)
                sendCommand("foc_k_decorative_light_cmd", value)
            }
            // 联灯-跟随S1
            R.id.lampAutosFollowS1 -> {
                // 更新UI
                setAmbienceLampSelection(binding.lampAutosFollowS1, AMBIENCE_FOLLOW_S1)
                val value = HexUtils.formatIntToHexStr(10, 12)
                sendCommand("foc_k_decorative_light_cmd", value)
            }
            // 联灯-跟随S2
            R.id.lampAutosFollowS2 -> {
                // 更新UI
                setAmbienceLampSelection(binding.lampAutosFollowS2, AMBIENCE_FOLLOW_S2)
                val value = HexUtils.formatIntToHexStr(11, 12)
                sendCommand("foc_k_decorative_light_cmd", value)
            }
            // 联灯-跟随S3
            R.id.lampAutosFollowS3 -> {
                // 更新UI
                setAmbienceLampSelection(binding.lampAutosFollowS3, AMBIENCE_FOLLOW_S3)
                val value = HexUtils.formatIntToHexStr(12, 12)
                sendCommand("foc_k_decorative_light_cmd", value)
            }
            // 联灯-关闭
            R.id.lampAutosClose -> {
                // 更新UI
                setAmbienceLampSelection(binding.lampAutosClose, AMBIENCE_CLOSE)
                val value = HexUtils.formatIntToHexStr(3, 12)
                sendCommand("foc_k_decorative_light_cmd", value)
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing or empty "sn" extra ends the activity before tracking, the car lookup or the
        // HTTP fetch.
        mSn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        EventTracker.trackLightingSettingShow(mSn)
        // Looks up the car with the same serial used for BLE and HTTP.
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)

        // 刚进页面需要通过http获取当前的保存的设置
        viewModel.getMachineInfoByHttp(mSn, true)
    }

    /**
     * trans runs before the default selections because setLampItemSelected reads darkModel. The
     * defaults show "close" for both sections until server or device data arrives. Observers are
     * registered last.
     */
    override fun initView() {
        initWindow()
        initStateLayout()
        super.initView()
        initToolbar()
        trans()
        // These defaults also write DIURNAL_CLOSE and AMBIENCE_CLOSE into currentBean, not just
        // into the views.
        setDiurnalLightSelection(binding.dayTimeClose, DIURNAL_CLOSE)
        setAmbienceLampSelection(binding.lampAutosClose, AMBIENCE_CLOSE)
        observeViewModel()
    }

    override fun onTitleBarRightClick(rightView: View?) {
        // Persists savedBean rather than currentBean, so a selection not yet confirmed by the
        // device is not written on exit.
        CarLinkSettingUtil.updateCarSettingInfo(mSn, savedBean)
        finish()
    }

    companion object {
        /**
         * 启动滑板车联灯效的 Activity。
         *
         * @param context 上下文对象，用于启动 Activity。
         * @param sn 车辆的唯一标识符，用于配置页面的相关操作。
         */
        fun start(context: Context, sn: String) {
            // The extra key must match the "sn" read in initData, or the activity finishes at
            // once.
            val intent = Intent(context, SkateCarLinkLampEffectActivity::class.java).apply {
                putExtra("sn", sn)
            }
            context.startActivity(intent)
        }


        /**
         * 只有1 和 0, 1表示开启这个功能/有这个功能, 0表示不开启/无这个功能
         */
        private const val SUPPORTED_FLAG = "1"

        /**
         * Daytime bean values are separate from the BLE command codes in onClick and from the
         * status flags in onStatusReceived.
         */
        private const val DIURNAL_CLOSE = "0"
        private const val DIURNAL_LIGHT = "1"
        private const val DIURNAL_FOLLOW_LED = "2"

        private const val AMBIENCE_CLOSE = "0"
        /**
         * Ambience bean values differ from device mode numbers. For example, FOLLOW_D is stored as
         * "2" but the device uses mode 1.
         */
        private const val AMBIENCE_FOLLOW_D = "2"
        private const val AMBIENCE_FOLLOW_S1 = "4"
        private const val AMBIENCE_FOLLOW_S2 = "5"
        private const val AMBIENCE_FOLLOW_S3 = "6"
    }


}
