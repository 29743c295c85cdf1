/*
 * Shows and edits the personalized sound settings for the vehicle whose serial number arrives in
 * the launch intent: a festival switch plus a list of sound events. The view model supplies sound
 * info over HTTP and, when a BLE link is active, three voice config values read over BLE.
 * observeViewModel turns these into either three fixed quick-setting rows (domestic builds) or a
 * free item list (other builds). Toggling the switch writes the three voice values over BLE when
 * connected, or sends the switch state to the server when not. A row with status 3 starts a
 * progress poll. That poll is a chain of rate queries and MSG_POLL messages on customizeHandler,
 * sharing pollStartTime and syncingSoundId, and it ends on success, on a fail code or after three
 * minutes.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.get

import api.ApiResult

import app.ble.field.BleField
import app.ble.field.BleFieldRegistry

import app.codec.HexUtils

import app.vehicle.setting.SoundEffectUtils

import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SoundPersonalizedActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.model.SoundPersonalizedViewModel
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.utils.NetworkUtils

import config.AppEnvironment
import config.ThemeManager

import event.SoundPersonalizedEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import toast.ToastUtils

import com.vallaren.log.NiuLog

class SoundPersonalizedActivity :
    BaseMVVMActivity<SoundPersonalizedActivityBinding, SoundPersonalizedViewModel>() {

    companion object {
        private val TAG: String = SoundPersonalizedActivity::class.java.simpleName

        /**
         * Handled by re-fetching sound info with forceRefresh cleared. It is posted 1 s after a
         * sync notify, and again each time a fetched result shows no change in the festival flag.
         */
        private const val MSG_RELOAD = 0x01

        /**
         * Posted 15 s after a sync notify. If it fires before a changed result arrives, it hides
         * loading, shows a toast, rolls the switch back and drops any pending reload.
         */
        private const val MSG_TIMEOUT = 0x02

        /**
         * Sent when the network is missing while the switch is being applied. Its handler shows a
         * toast and rolls the switch back to festivalSound.
         */
        private const val MSG_ERROR = 0x03

        /**
         * Carries the row index in arg1, and the last error code and message in its data bundle.
         */
        private const val MSG_POLL = 0x04

        /**
         * 3 * 60 * 1000 = 180000 ms. Each MSG_POLL compares this against the time elapsed since
         * pollStartTime.
         */
        private const val POLL_TIMEOUT_MS = 3 * 60 * 1000

        /**
         * Delay before the first rate query of a poll and between every later query.
         */
        private const val POLL_DELAY_MS = 3000L

        /**
         * 跳转语音个性化界面
         */
        fun start(context: Context, sn: String) {
            // The serial number is the only extra. initData finishes the activity when it is
            // missing or empty.
            val intent = Intent(context, SoundPersonalizedActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    /**
     * Read once when the activity is constructed. Every theme-dependent styling below uses this
     * snapshot.
     */
    private val isDarkTheme = ThemeManager.getInstance().isDark()

    private var sn: String = ""

    /**
     * 语音个性化开关是否开启
     */
    private var festivalSound: Boolean? = null

    /**
     * 开关的按钮状态
     */
    private var festivalSwitchOn = false

    /**
     * When true, the next sound info result rebuilds the switch and list even if the festival flag
     * is unchanged. It is set at start and on list-change events, and cleared by MSG_RELOAD.
     */
    private var forceRefresh = false

    /**
     * Shared by the list builders, the click handlers and the poll code. In the quick settings
     * layout, child view i is built from element i, and the poll and reset code index views by
     * that match.
     */
    private var soundList: MutableList<SoundEffectEventBean>? = null

    // 是否使用VCU协议的字段
    private var useVcuProtocol = false

    // 三条语音的配置值
    private var voice1Value = 1L

    /**
     * Each voice value stays 1 until handleVoiceConfig loads the BLE values. The switch only ever
     * changes their primary flag.
     */
    private var voice2Value = 1L

    private var voice3Value = 1L

    /**
     *  记录开始轮询的时间
     */
    private var pollStartTime = 0L

    /**
     * 表示哪条语音正在同步
     */
    private var syncingSoundId = ""

    /**
     * 语音配置的版本
     */
    private var version = ""

    /**
     * 是否支持警报声设置
     */
    private var supAlarmSound = false

    /**
     * 是否支持弹出声设置
     */
    private var supEjectSound = false

    /**
     * The JvmName avoids a JVM signature clash between this property's getter and the private
     * getFailDialog function. The dialog is built on first use and then reused, so a message set
     * by showFailDialog stays for later plain show calls.
     */
    @get:JvmName("failDialogProperty")
    private val failDialog: OTAUpdateFailDialog by lazy { createFailDialog(this) }

    override fun createViewBinding(): SoundPersonalizedActivityBinding =
        SoundPersonalizedActivityBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<SoundPersonalizedViewModel> =
        SoundPersonalizedViewModel::class.java

    /**
     * Needed so that onListChangedEvent receives SoundPersonalizedEvent.
     */
    override fun eventBusEnable(): Boolean = true

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_RELOAD -> {
                // Cleared so that this reload rebuilds only if the festival flag differs.
                // Otherwise observeViewModel posts another reload 1 s later.
                forceRefresh = false
                viewModel.fetchSoundInfo(sn = sn)
            }

            MSG_TIMEOUT -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                restoreSwitch()
                NiuLog.info(TAG, "OPT_TIMEOUT")
                // Stops the reload loop that keeps re-fetching while the server result is still
                // unchanged.
                customizeHandler.run { if (hasMessages(MSG_RELOAD)) removeMessages(MSG_RELOAD) }
            }

            MSG_ERROR -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.show(R.string.PN_110)
                restoreSwitch()
            }

            MSG_POLL -> {
                // The timeout check runs first. When it trips, the poll state is cleared, but the
                // row is still processed below so that it is marked failed.
                var isPollTimeout = false
                // 超过3分钟未查询到语音下载结果，停止轮询
                if (System.currentTimeMillis() - pollStartTime > POLL_TIMEOUT_MS) {
                    customizeHandler.removeMessages(MSG_POLL)
                    pollStartTime = 0L
                    syncingSoundId = ""
                    resetItemAlpha()
                    setSaveEnabled(true)
                    isPollTimeout = true
                }
                // These guards drop the message when the list is empty or the index has no bean or
                // no matching child view. In either case no further MSG_POLL is scheduled.
                if (soundList.isNullOrEmpty()) {
                    return
                }
                val itemIndex = msg.arg1
                val childCount = binding.soundQuickSettingsLayout.childCount
                if (itemIndex < 0 || itemIndex >= soundList!!.size) {
                    return
                }
                if (childCount <= 0 || itemIndex >= childCount) {
                    return
                }
                // The row view is taken from the quick settings layout at the same index as the
                // bean.
                val itemView = binding.soundQuickSettingsLayout[itemIndex]
                val bean = soundList!![itemIndex]
                if (isPollTimeout) {
                    // Status 1 makes updateItemState show the fail icon and hide the progress
                    // views.
                    bean.status = 1
                    val data = msg.data
                    // code and msg come from the last sendQueryMessage. A progress response sends
                    // code 0 and an empty message.
                    val code = data.getInt("code")
                    val errorMsg = data.getString("msg") ?: ""
                    // A listed fail code shows the server message. Any other code shows the
                    // dialog's current text and reports "Polling timed out".
                    if (isFailCode(code)) {
                        showFailDialog(errorMsg)
                        SoundEffectUtils.reportEventDetail(
                            sn,
                            bean.soundMode,
                            bean.soundSource,
                            bean.id,
                            code.toString(),
                            errorMsg
                        )
                    } else {
                        getFailDialog().show()
                        SoundEffectUtils.reportEventDetail(
                            sn, bean.soundMode, bean.soundSource,
                            bean.id, code.toString(), "Polling timed out"
                        )
                    }
                    updateItemState(itemView, bean)
                } else {
                    // Not timed out, so the row is queried again. The query callback schedules the
                    // next MSG_POLL.
                    querySoundRate(itemView, bean, itemIndex)
                }
            }
        }

    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2381_L)
    }

    /**
     * 语音列表发生了变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListChangedEvent(event: SoundPersonalizedEvent) {
        // Only updateType 1 resets polling and forces a full rebuild; other values are
        // ignored.
        if (event.updateType == 1) {
            customizeHandler.removeMessages(MSG_POLL)
            forceRefresh = true
            pollStartTime = 0L
            syncingSoundId = ""
            // forceRefresh makes the coming result rebuild the list. pollStartTime 0 lets
            // updateItemState start a fresh poll for any row that is still syncing.
            viewModel.fetchSoundInfo(sn = sn)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // An HTTP fetch always starts here. With an active BLE connection, a BLE read also starts.
        // Their results arrive separately through soundInfoEvent and soundDataEvent, and both can
        // set the switch.
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            finish()
            return
        }
        this.forceRefresh = true
        useVcuProtocol = CarBleController.getInstance().isBleEnabledStatus
        viewModel.fetchSoundInfo(sn = sn)
        if (CarBleController.getInstance().isConnectionActive) {
            viewModel.readSoundInfoByBle(useVcuProtocol)
        }
    }

    override fun initView() {
        initStatusBar()
        initWindow()
        super.initView()
        initTitleBar()
        trans()
        observeViewModel()
    }

    override fun onBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun trans() {
        // The dark branch also restyles the list container, add entry, tip title and festival
        // switch. The light branch sets only the root, title bar and back icon, leaving the rest
        // as inflated.
        setDarkTheme(isDarkTheme)
        val color: Int
        val halfColor: Int
        if (isDarkTheme) {
            color = CommonUtils.getColor(this, R.color.app_bg_dark)
            halfColor = CommonUtils.getColor(this, R.color.i_white)
            binding.soundQuickSettingsLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.titleLayout.baseTitleTxtView.setTextColor(halfColor)
            binding.rootLayout.setBackgroundColor(color)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(color)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.soundFestivalCl.setDarkMode(true)
            binding.tvEventAdd.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.soundTipTitleTv.setTextColor(halfColor)
        } else {
            color = CommonUtils.getColor(this, R.color.app_bg_light)
            halfColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(color)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(color)

            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(halfColor)
        }
    }

    /**
     * 添加新的监听接口
     */
    override fun initListeners() {
        super.initListeners()
        binding.tvEventAdd.setOnClickListener {
            // getNextCfgIndex picks the slot for the new event. soundList is passed through a
            // cast, so the edit screen receives this same list object.
            SoundPersonalizedAddOrEditActivity.start(
                this,
                sn = sn,
                cfgIndex = getNextCfgIndex(),
                list = soundList as ArrayList<SoundEffectEventBean>?,
                version = version,
                isSupAlarmSound = supAlarmSound,
                isSupEjectSound = supEjectSound
            )
        }
        binding.soundFestivalCl.sbBtn.setOnClickListener {
            // The switch flips at once. restoreSwitch returns it to festivalSound if the network
            // check, the BLE write or the server sync fails.
            festivalSwitchOn = !festivalSwitchOn
            applyFestivalSwitch()
        }
    }

    /**
     * 对View model 中的数据进行监听
     */
    private fun observeViewModel() {
        viewModel.soundInfoEvent.observe(this) { soundInfoBean ->
            if (soundInfoBean != null) {
                // The version is only replaced by a non-empty value, so a missing version keeps
                // the last known one.
                val newVersion = soundInfoBean.version
                if (!TextUtils.isEmpty(newVersion)) {
                    version = newVersion
                }
                supAlarmSound = soundInfoBean.isSupAlarmSound
                supEjectSound = soundInfoBean.isSupEjectSound
                val notice = soundInfoBean.notice
                // The notice is shown only outside overseas builds and only when it is non-empty.
                if (!AppEnvironment.IS_OVERSEAS && !TextUtils.isEmpty(notice)) {
                    binding.soundTipDescTv.text = notice
                    binding.soundTipTitleLayout.visibility = View.VISIBLE
                } else {
                    binding.soundTipTitleLayout.visibility = View.GONE
                }
                // An empty server list clears the existing list in place. The builders below then
                // see an empty list and show only the empty state.
                if (soundInfoBean.soundList.isNullOrEmpty()) {
                    soundList?.clear()
                } else {
                    if (AppEnvironment.IS_DOMESTIC) {
                        // Domestic builds always get exactly three rows, one per fixed mode. The
                        // other branch keeps the server list as it came.
                        soundList = fillDefaultEvents(soundInfoBean.soundList)
                    } else {
                        soundList = soundInfoBean.soundList as ArrayList<SoundEffectEventBean>
                    }
                }
                // Rebuild only on a forced refresh or when the festival flag changed. For example,
                // after a switch sync, an unchanged flag means the server has not applied it yet.
                // A reload is then posted in 1 s, repeating until a changed result arrives or
                // MSG_TIMEOUT fires at 15 s.
                if (forceRefresh || this.festivalSound != soundInfoBean.isFestivalSound) {
                    dismissLoading()
                    this.festivalSound = soundInfoBean.isFestivalSound
                    this.festivalSwitchOn = soundInfoBean.isFestivalSound
                    updateSwitch()
                    if (AppEnvironment.IS_DOMESTIC) {
                        buildQuickSettings(soundList)
                    } else {
                        buildItemList(soundList)
                    }
                    // A changed result ends the reload loop, so both pending timers are dropped.
                    customizeHandler.run {
                        if (hasMessages(MSG_TIMEOUT)) removeMessages(MSG_TIMEOUT)
                        if (hasMessages(MSG_RELOAD)) removeMessages(MSG_RELOAD)
                    }
                } else {
                    customizeHandler.sendEmptyMessageDelayed(MSG_RELOAD, 1000L)
                }
            }
        }
        /**
         * 语音个性化没有设置完成--重新请求语音个性化数据
         */
        viewModel.switchStateEvent.observe(this) { notify ->
            handleSyncNotify(notify)
        }

        /**
         * 用蓝牙读取的语音配置数据
         */
        viewModel.soundDataEvent.observe(this) { configStr ->
            handleVoiceConfig(configStr)
        }

        // Delivers the BLE write result. handleVoiceUpdate treats null as failure.
        viewModel.festivalEvent.observe(this) { errorMsg ->
            handleVoiceUpdate(errorMsg)
        }
    }

    /**
     * 处理蓝牙读取的语音配置数据
     */
    private fun handleVoiceConfig(configStr: String?) {
        // The JSON keys are the first three names from getCustomVcuNames or getCustomDbNames,
        // chosen by the same flag that saveVoiceSettings uses. Each value is parsed from hex.
        if (!TextUtils.isEmpty(configStr)) {
            JsonUtils2.toJsonObject(configStr)?.let { json ->
                if (useVcuProtocol) {
                    voice1Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomVcuNames()[0]))
                    voice2Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomVcuNames()[1]))
                    voice3Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomVcuNames()[2]))
                } else {
                    voice1Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomDbNames()[0]))
                    voice2Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomDbNames()[1]))
                    voice3Value =
                        HexUtils.hexToLong(json.getString(SoundEffectUtils.getCustomDbNames()[2]))
                }
                // The switch shows on only when all three values carry the primary flag. For
                // example, if only voice2 lacks it, festivalSound is false.
                festivalSound =
                    SoundEffectUtils.hasPrimaryFlag(voice1Value) && SoundEffectUtils.hasPrimaryFlag(
                        voice2Value
                    ) && SoundEffectUtils.hasPrimaryFlag(voice3Value)
                festivalSwitchOn = festivalSound == true
                updateSwitch()
            }
        }
    }

    /**
     * 设置语音信息的回调
     */
    private fun handleVoiceUpdate(voiceReturnMsg: String?) {
        // A null result means the BLE write failed, so the switch returns to festivalSound. On
        // success the cached values get the same primary flag that saveVoiceSettings wrote, so
        // the next write starts from the written state. The server is then updated without a
        // loading dialog.
        if (voiceReturnMsg == null) {
            restoreSwitch()
            return
        }
        voice1Value = SoundEffectUtils.packSoundFlags(
            item = voice1Value,
            primaryFlag = festivalSwitchOn
        )
        voice2Value = SoundEffectUtils.packSoundFlags(
            item = voice2Value,
            primaryFlag = festivalSwitchOn
        )
        voice3Value = SoundEffectUtils.packSoundFlags(
            item = voice3Value,
            primaryFlag = festivalSwitchOn
        )
        festivalSound = festivalSwitchOn
        // With showDialog false, an offline call returns silently. Otherwise setSoundSwitch
        // receives isCarOnline false.
        requestSoundInfo(showDialog = false)
    }

    /**
     * 处理SN 对应的同步通知
     */
    private fun handleSyncNotify(notify: Boolean? = null) {
        // Only a true notify starts the reload loop and its 15 s timeout. The result handler
        // cancels both once a changed result arrives.
        if (notify == true) {
            customizeHandler.sendEmptyMessageDelayed(MSG_RELOAD, 1000L)
            customizeHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15 * 1000L)
        }
    }

    /**
     * 切换语音个性化的开关 | 若处于蓝牙连接 则通过蓝牙控制语音设置
     */
    private fun applyFestivalSwitch() {
        // With an active BLE link, the network must still be up before writing. Without BLE,
        // requestSoundInfo takes the server path and does its own network check.
        if (CarBleController.getInstance().isConnectionActive) {
            val connected = NetworkUtils.isNetworkConnected(this)
            if (!connected) {
                customizeHandler?.sendEmptyMessage(MSG_ERROR)
                return
            }
            saveVoiceSettings()
        } else {
            requestSoundInfo(showDialog = true)
        }
    }

    /**
     * 通过蓝牙写入语音设置
     */
    private fun saveVoiceSettings() {
        // Each new value is the cached one with its primary flag set to the switch state, written
        // as 8 hex digits. The cached values are not changed here; handleVoiceUpdate applies the
        // same flag once the write reports back.
        val dataList = mutableListOf<DataField>()
        val newVoice1Value = SoundEffectUtils.packSoundFlags(
            item = voice1Value,
            primaryFlag = festivalSwitchOn
        )
        val newVoice2Value = SoundEffectUtils.packSoundFlags(
            item = voice2Value,
            primaryFlag = festivalSwitchOn
        )
        val newVoice3Value = SoundEffectUtils.packSoundFlags(
            item = voice3Value,
            primaryFlag = festivalSwitchOn
        )
        val voice1 = HexUtils.longToHex(newVoice1Value, 8)
        val voice2 = HexUtils.longToHex(newVoice2Value, 8)
        val voice3 = HexUtils.longToHex(newVoice3Value, 8)
        // The VCU branch looks up fields in BleFieldRegistry and the DB branch uses BleField. Each
        // gets the new hex string, and all three go out in one write.
        if (useVcuProtocol) {
            val field1 =
                BleFieldRegistry.requireByNameWithDefault("vcu_usrdef_voice1", voice1)
            val field2 =
                BleFieldRegistry.requireByNameWithDefault("vcu_usrdef_voice2", voice2)
            val field3 =
                BleFieldRegistry.requireByNameWithDefault("vcu_usrdef_voice3", voice3)
            dataList.add(field1)
            dataList.add(field2)
            dataList.add(field3)
        } else {
            val field1 =
                BleField.getFieldOrDefault("db_usrdef_voice1", voice1)
            val field2 =
                BleField.getFieldOrDefault("db_usrdef_voice2", voice2)
            val field3 =
                BleField.getFieldOrDefault("db_usrdef_voice3", voice3)
            dataList.add(field1)
            dataList.add(field2)
            dataList.add(field3)
        }
        viewModel.writeSoundFieldByBle(switchesList = true, dataFieldList = dataList)
    }

    /**
     * 使用HTTP请求设置语音个性化
     */
    private fun requestSoundInfo(showDialog: Boolean = true) {
        // Offline calls report the error only in dialog mode. showDialog also becomes the
        // isCarOnline argument, so the BLE path passes false and the direct toggle passes true.
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (showDialog) {
                customizeHandler?.sendEmptyMessage(MSG_ERROR)
            }
            return
        }
        if (showDialog) {
            showLoadingDialog()
        }
        viewModel.setSoundSwitch(sn = sn, status = festivalSwitchOn, isCarOnline = showDialog)
    }

    /**
     * 有些是固定的属性
     */
    private fun fillDefaultEvents(rawList: List<SoundEffectEventBean>?): MutableList<SoundEffectEventBean> {
        // Always returns three entries, in power-on, power-off, power-alert order. Each is the
        // first raw entry with that mode, or a blank bean with only the mode set. Raw entries with
        // any other mode are dropped.
        return MutableList(3) { index ->
            val mode = modeOf(index)
            rawList?.find { it.soundMode == mode } ?: SoundEffectEventBean()
                .apply { soundMode = mode }
        }
    }

    /**
     * Maps a fixed row index to its mode. Any index outside 0..2 gives 0.
     */
    private fun modeOf(index: Int): Int {
        return when (index) {
            0 -> SoundEffectEventBean.SOUND_MODE_POWER_ON
            1 -> SoundEffectEventBean.SOUND_MODE_POWER_OFF
            2 -> SoundEffectEventBean.SOUND_MODE_POWER_ALERT
            else -> 0
        }
    }

    /**
     * Row titles by fixed index. An out-of-range index gives an empty string.
     */
    private fun getEventName(index: Int): String {
        return when (index) {
            0 -> getString(R.string.Text_4226_L)
            1 -> getString(R.string.Text_4228_L)
            2 -> getString(R.string.Text_4236_L)
            else -> ""
        }
    }

    /**
     * Row descriptions by the same fixed index. An out-of-range index gives an empty string.
     */
    private fun getEventDesc(index: Int): String {
        return when (index) {
            0 -> getString(R.string.Text_4227_L)
            1 -> getString(R.string.Text_4229_L)
            2 -> getString(R.string.Text_4230_L)
            else -> ""
        }
    }

    private fun openAddOption(soundCfgIndex: Int) {
        // Uses the existing bean at the index when there is one. Otherwise it builds a default
        // bean with soundSet 1, all seven weekdays, and the row's mode and name. For example,
        // index 2 on a two-item list gets a new bean with modeOf(2).
        val soundEffect = soundList?.takeIf {
            it.isNotEmpty() && soundCfgIndex >= 0 && soundCfgIndex < it.size
        }?.get(soundCfgIndex) ?: SoundEffectEventBean()
            .apply {
                soundMode = modeOf(soundCfgIndex)
                soundSet = 1
                soundWeek = listOf("1", "2", "3", "4", "5", "6", "7")
                soundCfgName = getEventName(soundCfgIndex)
            }
        SoundPersonalizedAddOptionActivity.startWithSoundEffect(
            this,
            sn,
            soundEffect
        )
    }

    /**
     * Rows are rebuilt from scratch on every call. Child i corresponds to soundList[i], which the
     * MSG_POLL handler and resetItemAlpha rely on.
     */
    private fun buildQuickSettings(soundList: List<SoundEffectEventBean>? = null) {
        if (soundList.isNullOrEmpty()) {
            binding.soundQuickSettingsLayout.removeAllViews()
            setSaveEnabled(true)
            return
        }
        binding.soundQuickSettingsLayout.visibility = View.VISIBLE
        binding.soundQuickSettingsLayout.removeAllViews()
        // Sync status visuals and click blocking apply only in domestic builds whose version
        // equals "new".
        val supportStyle = AppEnvironment.IS_DOMESTIC && version == "new"
        soundList.forEachIndexed { index, bean ->
            val itemView = LayoutInflater.from(this)
                .inflate(R.layout.sound_personalized_quick_setting_item, null)
            val eventNameTv = itemView.findViewById<TextView>(R.id.tvEventName)
            val eventDescTv = itemView.findViewById<TextView>(R.id.tvEventDesc)
            val settingValueTv = itemView.findViewById<TextView>(R.id.soundQuickSettingValueTv)
            val lineView = itemView.findViewById<View>(R.id.viewLine)
            if (isDarkTheme) {
                eventNameTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                lineView.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark3))
                itemView.findViewById<ImageView>(R.id.soundQuickSettingArrowIv)
                    .setBackgroundResource(R.drawable.ic_arrow_right_dark)
            }
            // The divider is hidden on the last row only.
            lineView.visibility = if (index == soundList.size - 1) View.GONE else View.VISIBLE
            // A server-supplied name wins, and the fixed title is the fallback.
            eventNameTv.text = bean.soundCfgName ?: getEventName(index)
            eventDescTv.text = getEventDesc(index)
            settingValueTv.text = bean.soundName
            itemView.setOnClickListener { onQuickItemClick(supportStyle, bean, index, it) }
            if (supportStyle) updateItemState(itemView, bean)
            binding.soundQuickSettingsLayout.addView(itemView)
        }
    }

    /**
     * 同步中的项目不允许点击设置
     */
    private fun onQuickItemClick(
        supportStyle: Boolean, bean: SoundEffectEventBean,
        index: Int, view: View?
    ) {
        // While supportStyle is on, a status 3 row does not open. Without supportStyle, every row
        // opens.
        if (!supportStyle || bean.status != 3) {
            openAddOption(index)
        }
    }

    /**
     * An empty list shows the add entry and clears the rows. Otherwise updateSyncState runs before
     * the rows are styled, because updateItemState reads the syncingSoundId it sets.
     */
    private fun buildItemList(soundList: List<SoundEffectEventBean>? = null) {
        if (soundList.isNullOrEmpty()) {
            binding.tvEventAdd.visibility = View.VISIBLE
            binding.soundLL.removeAllViews()
            setSaveEnabled(true)
            return
        }
        updateSyncState(soundList)
        binding.soundLL.removeAllViews()
        val supportStyle = AppEnvironment.IS_DOMESTIC && version == "new"
        soundList.forEachIndexed { index, bean ->
            val itemView = LayoutInflater.from(this)
                .inflate(R.layout.sound_personalized_item, null)

            val eventNameTv = itemView.findViewById<TextView>(R.id.tvEventName)
            val eventDescTv = itemView.findViewById<TextView>(R.id.tvEventDesc)
            val lineView = itemView.findViewById<View>(R.id.viewLine)
            if (isDarkTheme) {
                eventNameTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                lineView.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark3))
            }
            lineView.visibility = if (index == soundList.size - 1) View.GONE else View.VISIBLE

            eventNameTv.text = bean.soundCfgName
            eventDescTv.text = buildSoundDescription(bean)

            itemView.setOnClickListener { onItemClick(supportStyle, bean, it) }

            if (supportStyle) updateItemState(itemView, bean)
            binding.soundLL.addView(itemView)
        }
    }

    /**
     * 同步中的项目不允许进入编辑页面
     */
    private fun onItemClick(supportStyle: Boolean, bean: SoundEffectEventBean, v: View?) {
        // Opens in edit mode with a copy of the list. Nothing happens while soundList is null.
        if (!supportStyle || bean.status != 3) {
            soundList?.let {
                SoundPersonalizedAddOrEditActivity.start(
                    this,
                    true,
                    sn,
                    bean = bean,
                    list = ArrayList(it),
                    version = version,
                    isSupAlarmSound = supAlarmSound,
                    isSupEjectSound = supEjectSound
                )
            }
        }
    }

    // 音乐事件项更新相关----------
    /**
     * 所有事件的语音同步完成了或者更新了数据
     */
    private fun updateSyncState(soundList: List<SoundEffectEventBean>) {
        // 只有海外版的语音数量才有12条限制
        if (AppEnvironment.IS_OVERSEAS) {
            // Size 12 or more hides the add entry, and size 11 or less shows it.
            if (soundList.size >= 12) {
                binding.tvEventAdd.visibility = View.GONE
            } else {
                binding.tvEventAdd.visibility = View.VISIBLE
            }
        }
        // The first status 3 item becomes syncingSoundId and disables the add entry. With no such
        // item, both are reset.
        soundList.find {
            it.status == 3
        }?.let { bean ->
            syncingSoundId = bean.soundId
            setSaveEnabled(false)
        } ?: run {
            syncingSoundId = ""
            setSaveEnabled(true)
        }
    }

    private fun updateItemState(itemView: View, bean: SoundEffectEventBean) {
        val failIcon = itemView.findViewById<AppCompatImageView>(R.id.soundSyncFailIv)
        val percentText = itemView.findViewById<TextView>(R.id.soundSyncLoadingTV)
        val progressBar = itemView.findViewById<SoundProgressBar>(R.id.soundSyncLoadingProgressbar)
        val currentValue = itemView.findViewById<TextView>(R.id.soundQuickSettingValueTv)
        // 有语音正在同步时 其余项不可点击
        if (syncingSoundId.isNotEmpty() && (syncingSoundId != bean.soundId || bean.status != 3)
        ) {
            // Some other row is syncing, or this row matches the id without status 3. Failed rows
            // (status 1 or 2) dim only their two texts so the fail icon stays visible, while other
            // rows dim entirely. Every such row is disabled.
            if (bean.status == 1 || bean.status == 2) {
                itemView.findViewById<TextView>(R.id.tvEventName).alpha = 0.4f
                itemView.findViewById<TextView>(R.id.tvEventDesc).alpha = 0.4f
                failIcon.isEnabled = false
                itemView.isEnabled = false
            } else {
                itemView.alpha = 0.4f
                itemView.isEnabled = false
            }
        } else {
            itemView.alpha = 1f
            itemView.findViewById<TextView>(R.id.tvEventName).alpha = 1f
            itemView.findViewById<TextView>(R.id.tvEventDesc).alpha = 1f
            itemView.isEnabled = true
        }
        // Status picks one visible indicator: 0 shows the current value, 1 and 2 show the fail
        // icon, and 3 shows the percent text and progress bar.
        when (bean.status) {
            0 -> {
                CommonUtils.setVisibilityIfChanged(failIcon, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(percentText, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(progressBar, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(currentValue, View.VISIBLE)
            }

            1, 2 -> {
                CommonUtils.setVisibilityIfChanged(failIcon, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(percentText, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(progressBar, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(currentValue, View.INVISIBLE)
            }

            3 -> {
                CommonUtils.setVisibilityIfChanged(failIcon, View.INVISIBLE)
                CommonUtils.setVisibilityIfChanged(percentText, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(progressBar, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(currentValue, View.INVISIBLE)
                soundList?.let {
                    // pollStartTime 0 means no poll is running, so only the first status 3 row
                    // rendered starts a query. The row index is looked up when the delayed query
                    // runs.
                    if (it.isNotEmpty() && pollStartTime == 0L) {
                        pollStartTime = System.currentTimeMillis()
                        customizeHandler.postDelayed({
                            querySoundRate(
                                itemView,
                                bean,
                                soundList!!.indexOf(bean)
                            )
                        }, POLL_DELAY_MS)
                    }
                }
            }
        }
    }

    /**
     * Makes one rate query. Each response schedules the next through sendQueryMessage, so polling
     * is a chain of single calls rather than a repeating timer.
     */
    private fun querySoundRate(itemView: View, bean: SoundEffectEventBean, itemIndex: Int) {
        NiuLog.debug(TAG, "querySoundOtaRate itemIndex $itemIndex")
        CarManager.getSoundOtaRate(
            sn,
            bean.soundIndex,
            bean.soundId,
            bean.soundCfgIndex,
            bean.soundValue.toInt(),
            object : ResponseCallback<PersonalitySoundRateBean>() {
                override fun onResult(result: ApiResult<PersonalitySoundRateBean>) {
                    // Results arriving after the activity starts finishing are ignored and end the
                    // chain.
                    if (isFinishing) {
                        return
                    }
                    // A response without data ends the chain without scheduling another MSG_POLL.
                    val rateBean = result.data ?: return
                    val rate = rateBean.rate
                    // A rate of 200 or more counts as done. The bar goes to 100, the status to 0,
                    // the poll state is cleared, and success is reported with code 0.
                    if (rate >= 200) {
                        val progressBar =
                            itemView.findViewById<SoundProgressBar>(R.id.soundSyncLoadingProgressbar)
                        progressBar.setProgressbar(100)
                        bean.status = 0
                        updateItemState(itemView, bean)
                        if (customizeHandler.hasMessages(MSG_POLL)) {
                            customizeHandler.removeMessages(MSG_POLL)
                        }
                        resetItemAlpha()
                        setSaveEnabled(true)
                        pollStartTime = 0L
                        syncingSoundId = ""
                        SoundEffectUtils.reportEventDetail(
                            sn,
                            bean.soundMode, bean.soundSource, bean.id, "0", ""
                        )
                    } else {
                        // 进度折半后按20%取整
                        val progress = rate / 2 / 20 * 20
                        val progressBar =
                            itemView.findViewById<SoundProgressBar>(R.id.soundSyncLoadingProgressbar)
                        progressBar.setProgressbar(progress)
                        sendQueryMessage(itemIndex, 0, "")
                    }
                }
                // A fail code clears pollStartTime. The next MSG_POLL then sees now minus 0 exceed
                // 180000 ms, takes the timeout path and shows the server message. Other errors
                // keep polling until the three-minute limit.
                override fun onError(errorMsg: String, errorCode: Int) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(TAG, "querySoundOtaRate $errorMsg")
                    }
                    if (isFailCode(errorCode)) {
                        pollStartTime = 0L
                    }
                    sendQueryMessage(itemIndex, errorCode, errorMsg)
                }
            }
        )
    }
    /**
     * 状态更新
     */
    private fun sendQueryMessage(itemIndex: Int, code: Int, msg: String) {
        // The code and message are bundled for the timeout branch of MSG_POLL. Progress responses
        // pass 0 and an empty message.
        val message = Message()
        message.what = MSG_POLL
        message.arg1 = itemIndex
        val bundle = Bundle()
        bundle.putInt("code", code)
        bundle.putString("msg", msg)
        message.data = bundle
        customizeHandler.sendMessageDelayed(message, POLL_DELAY_MS)
    }

    /**
     * Dims the add entry to 0.4 and disables it while a sound is syncing. It is re-enabled on
     * completion, timeout or when no row is syncing.
     */
    private fun setSaveEnabled(enabled: Boolean) {
        if (enabled) {
            binding.tvEventAdd.alpha = 1f
            binding.tvEventAdd.isEnabled = true
        } else {
            binding.tvEventAdd.alpha = 0.4f
            binding.tvEventAdd.isEnabled = false
        }
    }

    /**
     * Undoes updateItemState's dimming on the quick settings rows. Only indexes present in both
     * soundList and the layout are touched.
     */
    private fun resetItemAlpha() {
        if (soundList == null || soundList!!.isEmpty()) {
            return
        }
        val itemSize = binding.soundQuickSettingsLayout.childCount
        if (itemSize <= 0) {
            return
        }
        for (index in soundList!!.indices) {
            if (index >= itemSize) continue
            val view = binding.soundQuickSettingsLayout[index]
            view.alpha = 1f
            view.isEnabled = true
            view.findViewById<TextView>(R.id.tvEventName).alpha = 1f
            view.findViewById<TextView>(R.id.tvEventDesc).alpha = 1f
            view.findViewById<AppCompatImageView>(R.id.soundSyncFailIv).isEnabled = true
        }
    }

    private fun showFailDialog(errorMsg: String) {
        getFailDialog().setMessage(errorMsg)
        getFailDialog().show()
    }

    private fun createFailDialog(context: SoundPersonalizedActivity): OTAUpdateFailDialog {
        return OTAUpdateFailDialog(context).apply {
            setTitle(context.getString(R.string.Text_2919_L))
            setMessage(context.getString(R.string.Text_2920_L))
        }
    }

    private fun getFailDialog() = failDialog

    /**
     * These five codes end polling through onError and show the server message. Any other error
     * keeps polling until the timeout.
     */
    private fun isFailCode(errorCode: Int): Boolean {
        return errorCode == 1714 ||
                errorCode == 1702 ||
                errorCode == 1712 ||
                errorCode == 3042 ||
                errorCode == 3043
    }

    /**
     * Sets only the checked state. festivalSwitchOn must already hold the wanted value.
     */
    private fun updateSwitch() {
        binding.soundFestivalCl.sbBtn.isChecked = festivalSwitchOn
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun restoreSwitch() {
        // Falls back to festivalSound, or to off while that value is still unknown.
        festivalSwitchOn = festivalSound ?: false
        updateSwitch()
    }

    /**
     * 获取当前可用的索引
     */
    private fun getNextCfgIndex(): Int {
        // Candidates run from 4 to 15, and the lowest one not used as any bean's soundCfgIndex is
        // returned. For example, if 4 and 6 are used, the result is 5. A null or empty list, or
        // all twelve in use, gives 4.
        soundList.takeIf { !it.isNullOrEmpty() }?.let {
            val cfgIndexList = mutableListOf(4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
            it.forEach { bean ->
                cfgIndexList.remove(bean.soundCfgIndex)
            }
            NiuLog.info(TAG, "cfgIndexList=$cfgIndexList")
            if (cfgIndexList.isNotEmpty()) {
                return cfgIndexList[0]
            } else {
                return 4
            }
        }
        return 4
    }

    /**
     * 获取语音的描述信息
     */
    private fun buildSoundDescription(bean: SoundEffectEventBean): String {
        // Joins the sound name, the schedule text and the mode text, each followed or separated by
        // a space.
        val builder = StringBuilder()
        builder.append(bean.soundName).append(" ")
        val typeText = when (bean.soundSet) {
            // soundSet 1 with all seven weekdays gives a single label. Otherwise a prefix is
            // followed by the joined weekday names.
            1 ->
                if (bean.soundWeek?.size == 7) getString(R.string.Text_2452_L)
                else "${getString(R.string.Text_2451_L)} ${SoundEffectUtils.joinSoundNames(this, bean.soundWeek)}"

            2 -> {
                // soundTime is split on "-". For example, "8-20" formats from 8 to 20. With fewer
                // than two parts, both default to 1.
                val timeArray = bean.soundTime?.split("-")
                val from = timeArray?.takeIf { it.size >= 2 }?.get(0)?.toInt() ?: 1
                val to = timeArray?.takeIf { it.size >= 2 }?.get(1)?.toInt() ?: 1
                "${getString(R.string.Text_2449_L)} ${
                    String.format(
                        getString(R.string.Text_1830_L),
                        from,
                        to
                    )
                }"
            }

            3 -> {
                val timeArray = bean.soundTime?.split("-")
                // The second part of soundTime is the duration. For example, "2-30" gives 30, and
                // a single part gives 1.
                val duration = timeArray?.takeIf { it.size >= 2 }?.get(1)?.toInt() ?: 1
                "${getString(R.string.Text_2450_L)} $duration${getString(R.string.PN_148)}"
            }

            else -> ""
        }
        builder.append(typeText).append(" ")
        // Only modes 1, 2 and 4 have labels, and any other mode adds nothing.
        val modeText = when (bean.soundMode) {
            1 -> getString(R.string.Text_1543_L)
            2 -> getString(R.string.Text_2443_L)
            4 -> getString(R.string.Text_2918_L)
            else -> ""
        }
        builder.append(modeText)
        return builder.toString()
    }
}
