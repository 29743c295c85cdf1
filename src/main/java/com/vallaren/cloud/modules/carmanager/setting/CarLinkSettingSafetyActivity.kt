/*
 * Runs the vehicle security settings screen: a five-step vibration-alarm sensitivity slider, three
 * push-notification switches and an entry for the auto power-off timeout. initView resolves the
 * car from the "sn" extra and builds the layouts, initData asks the view model for the push
 * switches and the sensitivity, and the LiveData observers in observeViewModel write the answers
 * back into fields and views. Two fields carry the slider state: alarmSensitivity is the level
 * last confirmed by the vehicle or server, and selectedLevel is the level the user has picked but
 * not yet confirmed. A save sends the level, then uses delayed handler messages to poll until the
 * read-back level changes or a 15 s timeout reverts it. Going back either writes the cache and
 * finishes, or asks first through a two-button dialog while the save bar is visible.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSettingSafetyActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean
import com.vallaren.cloud.modules.carmanager.bean.PushSettingSafetyBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingSafetyViewModel
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.view.SwitchButton
import app.vehicle.setting.FeatureSetting
import app.common.DeviceType
import event.SettingChangedEvent
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车联页安防页面
 */
class CarLinkSettingSafetyActivity :
    BaseCarSettingsActivity<CarLinkSettingSafetyActivityBinding, CarLinkSettingSafetyViewModel>() {

    /**
     * Built in initExitDialog and shown by handleBackPressed only while the save bar is visible;
     * the left button leaves, the right button submits the pending level.
     */
    private var exitDialog: TwoButtonDialog? = null

    /**
     * Latest push-switch state from the view model; it is passed back into every push update and
     * written to the cache on exit.
     */
    private var pushSetting: PushSettingSafetyBean = PushSettingSafetyBean()
    /**
     * Stays null until the fetchAutoCloseSetting callback fires, so the timeout screen and
     * updateAutoCloseLabel must cope with null.
     */
    private var autoCloseSetting: AutoCloseSettingSafetyBean? = null
    /**
     * Level picked on the slider, from 1 to 5; the seek bar shows it as progress selectedLevel -
     * 1.
     */
    private var selectedLevel = 3
    /**
     * Confirmed level; -1 means none has been read yet. changeLayout compares it with
     * selectedLevel to decide whether anything is pending.
     */
    private var alarmSensitivity = -1
    /**
     * Set from the car's capabilities in setupSensitivityLayout and mirrored into
     * viewModel.legacyMode.
     */
    private var shakingCloseable = false

    companion object {
        private val TAG: String = CarLinkSettingSafetyActivity::class.java.simpleName
        /**
         * Handler message codes processed in handleMessage: QUERY reads the level again,
         * OPT_TIMEOUT ends a save attempt, SET_FAILED reverts with a toast, SHOW_LOADING opens the
         * loading dialog.
         */
        private const val MSG_QUERY_SAFETY = 1
        private const val MSG_OPT_TIMEOUT = 2
        private const val MSG_SET_FAILED = 3
        private const val MSG_SHOW_LOADING = 4

        fun getTag(): String {
            return TAG
        }

        /**
         * 打开安防设置页
         */
        fun start(context: Context, sn: String) {
            // The "sn" extra is required; initView finishes at once if it is empty or matches no
            // known car.
            val intent = IntentUtils.newIntent(context, CarLinkSettingSafetyActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): CarLinkSettingSafetyActivityBinding {
        return CarLinkSettingSafetyActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingSafetyViewModel> {
        return CarLinkSettingSafetyViewModel::class.java
    }


    override fun bindListeners() {
        super.bindListeners()
        // Paired with the unregister in unbindListeners; while registered, onTimeoutSDChangedEvent
        // receives SettingChangedEvent on the main thread.
        EventBus.getDefault().register(this)

        binding.safetyTimeoutOffBl.setOnClickListener {
            // autoCloseSetting may still be null here if the fetch has not answered yet.
            CarLinkSettingTimeoutShutDownActivity.start(
                this@CarLinkSettingSafetyActivity,
                mSn,
                autoCloseSetting
            )
        }
        // Each switch passes its own change type; notifyPushChange later matches these same
        // strings to pick the feature key.
        binding.safetySafeCl.sbBtn.setOnClickListener {
            updatePushSetting(binding.safetySafeCl.sbBtn, "safety_remind")
        }
        binding.safetyStealCl.sbBtn.setOnClickListener {
            updatePushSetting(binding.safetyStealCl.sbBtn, "steal_remind")
        }
        binding.safetyStatusCl.sbBtn.setOnClickListener {
            updatePushSetting(binding.safetyStatusCl.sbBtn, "status_monitor")
        }
        binding.carLinkSaveTv.setOnClickListener {
            // Called with no argument, changeLayout hides the save bar before the request goes
            // out.
            changeLayout()
            // The outcome comes back through safetyRemindSetEvent, which starts or cancels the
            // polling cycle.
            viewModel.setSafetyRemind(mSn, selectedLevel)
            CarLinkSettingUtil.setSettingChanged(true)
        }
        
        observeViewModel()
    }

    private fun observeViewModel() {
        // The initial read only syncs the switches; the update event below also posts a
        // FeatureSetting for the changed switch.
        viewModel.pushSettingEvent.observe(this) { bean ->
            pushSetting = bean
            syncPushSwitches()
        }
        viewModel.pushSettingUpdateEvent.observe(this) { bean ->
            pushSetting = bean
            syncPushSwitches()
            notifyPushChange(bean)
        }
        // A level that differs from the confirmed one means the vehicle has applied the change, so
        // polling, the timeout and the pending loading dialog are all cancelled. While a save's
        // timeout is pending, an unchanged level schedules another query one second later. Because
        // alarmSensitivity starts at -1, the first level read always counts as a change.
        viewModel.alarmSensitivityEvent.observe(this) { level ->
            val old = alarmSensitivity
            if (level != old) {
                dismissLoading()
                alarmSensitivity = level!!
                selectedLevel = level
                syncSeekBarToLevel()
                if (handler.hasMessages(MSG_OPT_TIMEOUT)) {
                    handler.removeMessages(MSG_OPT_TIMEOUT)
                }
                if (handler.hasMessages(MSG_QUERY_SAFETY)) {
                    handler.removeMessages(MSG_QUERY_SAFETY)
                }
                if (handler.hasMessages(MSG_SHOW_LOADING)) {
                    handler.removeMessages(MSG_SHOW_LOADING)
                }
                refreshSafetyStatus()
            } else if (handler.hasMessages(MSG_OPT_TIMEOUT)) {
                handler.sendEmptyMessageDelayed(MSG_QUERY_SAFETY, 1000)
            }
        }
        // On success three delayed messages race: a query after 1 s, the loading dialog after 4 s
        // and the timeout after 15 s. If the read-back level differs within 4 s, the loading
        // message is removed and no dialog ever appears. On failure the slider returns to the
        // confirmed level and the save bar is hidden.
        viewModel.safetyRemindSetEvent.observe(this) { success ->
            if (success) {
                handler.sendEmptyMessageDelayed(MSG_QUERY_SAFETY, 1000)
                handler.sendEmptyMessageDelayed(MSG_OPT_TIMEOUT, 15000)
                handler?.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 4000)
            } else {
                dismissLoading()
                handler.removeMessages(MSG_SHOW_LOADING)
                handler.removeMessages(MSG_OPT_TIMEOUT)
                resetLevelToSaved()
                changeLayout()
            }
        }
        // A level from this event is taken as confirmed directly and is forwarded through
        // setSafetyRemind with the extra true argument.
        viewModel.shakingLevelEvent.observe(this) { level ->
            alarmSensitivity = level!!
            selectedLevel = level
            viewModel.setSafetyRemind(mSn, selectedLevel, true)
            syncSeekBarToLevel()
        }
        // Answers setAlarmSensitivityByBle from applyLevelChange: on success the picked level
        // becomes confirmed and is forwarded through setSafetyRemind; on failure the slider and
        // save bar are reverted.
        viewModel.alarmSensitivitySetEvent.observe(this) { success ->
            if (success) {
                alarmSensitivity = selectedLevel
                viewModel.setSafetyRemind(mSn, selectedLevel, true)
            } else {
                selectedLevel = alarmSensitivity
                syncSeekBarToLevel()
                changeLayout()
            }
        }
        // Follows refreshCarStatus from initView: the car is read again and both capability-driven
        // layouts are rebuilt, because they depend on fields that were missing before.
        viewModel.carStatusEvent.observe(this) { success ->
            if (success) {
                mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
                setupSensitivityLayout()
                updatePushCardLabels()
            }
        }
    }

    /**
     * 退出页面时同步本地缓存状态。
     */
    private fun saveAndFinish() {
        // The cache is updated only when an entry already exists for this serial; none is created
        // here. The confirmed level is stored, so an unsaved slider change is dropped.
        val data = CarLinkSettingUtil.getSafetyCache(mSn)
        if (data != null) {
            data.alarmSensitivity = alarmSensitivity
            data.autoCloseSetting = autoCloseSetting
            data.pushSetting = pushSetting
            CarLinkSettingUtil.saveSafetyCache(mSn, data)
        }
        finish()
    }

    /**
     * 车辆在线或蓝牙已连接时重新查询安防信息。
     */
    private fun refreshSafetyStatus() {
        // Without an available link no query is made and the stored level stays as it is.
        if (!CarLinkSettingUtil.isLinkAvailable(mSn, false)) {
            return
        }
        val isOnline = CarLinkSettingUtil.isOnline(mCarManageBean)
        // Bluetooth is only considered when the car is offline, so an online car is always queried
        // through the server.
        val hasBlue = !isOnline && CarLinkSettingUtil.isBleConnected()
        if (isOnline || hasBlue) {
            // Offline with a Bluetooth link the vehicle is asked; otherwise the server.
            if (hasBlue) viewModel.readAlarmSensitivityByBle() else viewModel.fetchAlarmSensitivity(mSn)
        }
    }


    private fun setupSensitivityLayout() {
        // A null car compares unequal to true, so the sensitivity card is hidden.
        val showSensitivityLayout = mCarManageBean?.isSupportShakingSetting() == true
        shakingCloseable = mCarManageBean?.isSupportShakingCloseable() ?: false
        viewModel.legacyMode = shakingCloseable
        binding.safetySensibilityCl.visibility = if (showSensitivityLayout) View.VISIBLE else View.GONE

        // 可关闭震动报警时第一档显示为关闭
        val idx1 = if (shakingCloseable) {
            getString(R.string.BT_22)
        } else {
            getString(R.string.J4_6_Title_03_12)
        }
        // Three labels at slider positions 0, 2 and 4 of a 0–4 range, which marks levels 1, 3 and
        // 5; when shaking can be turned off, the first label reads as off.
        val tag = arrayListOf(
            idx1, getString(R.string.J4_6_Title_04_12),
            getString(R.string.J4_6_Title_05_12))
        val tagPo = arrayListOf(0, 2, 4)
        binding.safetySensibilityLevel2.setup(
            tabTitle = tag,
            tabPos = tagPo,
            seekMax = 4,
            currentIndex = 4,
            isDarkTheme = darkModel,
            listener = object: RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekBar: SeekBar?,
                    progress: Int,
                    isUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(getTag(), "safetySensibilityLevel2 progress=$progress barState=$barState")
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        // Progress runs from 0 to 4, so a thumb at progress 2 selects level 3.
                        val level = progress + 1
                        if (selectedLevel != level) {
                            selectedLevel = level
                        }
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        // Only the END phase acts on the level; SEEKING just tracks it, so
                        // dragging sends nothing.
                        applyLevelChange()
                    }
                }
            })
    }

    /**
     * 刷新安防推送开关的显示和文案。
     */
    private fun updatePushCardLabels() {
        // All three push cards share one visibility, decided by whether the car supports push
        // settings.
        val showPush = mCarManageBean != null && mCarManageBean!!.isSupportPushSetting()
        val visibility = if (showPush) View.VISIBLE else View.GONE
        binding.safetySafeCl.visibility = visibility
        binding.safetyStealCl.visibility = visibility
        binding.safetyStatusCl.visibility = visibility
        // Cars of this product family get different texts on the safety and theft cards; the
        // status card text is not changed here.
        if (DeviceType.isGovaFamily(mCarManageBean?.productType)) {
            binding.safetySafeCl.setContentText(getString(R.string.Text_2915_L))
            binding.safetyStealCl.setContentText(getString(R.string.Text_2916_L))
        } else {
            binding.safetySafeCl.setContentText(getString(R.string.Text_2283_L))
            binding.safetyStealCl.setContentText(getString(R.string.Text_1907_L))
        }
    }

    private fun initExitDialog() {
        exitDialog = TwoButtonDialog(this)
        exitDialog?.setTitle(getString(R.string.Text_1915_L))
        exitDialog?.setLeftText(getString(R.string.Text_1204_L))
        exitDialog?.setRightText(getString(R.string.BT_25))
        exitDialog?.setDarkMode(darkModel)
        exitDialog?.setOnButtonClickListener(object: TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                // Leaving here discards the unsaved slider level, because saveAndFinish stores
                // alarmSensitivity, not selectedLevel.
                saveAndFinish()
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                // Same steps as the save button: hide the bar, then send the picked level.
                changeLayout()
                viewModel.setSafetyRemind(mSn, selectedLevel)
            }
        })
    }

    private fun loadAutoCloseSetting() {
        // When the car supports auto power-off and a Bluetooth connection is active, the server
        // value is shown first and then replaced by the value read over Bluetooth.
        viewModel.fetchAutoCloseSetting(mSn, true, object: ValueCallback2<AutoCloseSettingSafetyBean> {
            override fun accept(bean: AutoCloseSettingSafetyBean?) {
                autoCloseSetting = bean
                val showTimeoutOff = bean?.supAutoOffSetting == true
                binding.safetyTimeoutOffLl.visibility =
                    if (showTimeoutOff) View.VISIBLE else View.GONE
                // A null bean is shown as value 0.
                updateAutoCloseLabel(bean?.autoOffTimeValue ?: 0L)
                if (showTimeoutOff && BleManager2.getInstance().isConnectionActive) {
                    viewModel.readAutoCloseSettingByBle(object: ValueCallback2<Int> {
                        override fun accept(value: Int?) {
                            // A null Bluetooth reading is treated as 0 and written into the bean
                            // before the label is refreshed.
                            val v = value?.toLong() ?: 0L
                            autoCloseSetting?.autoOffTimeValue = v
                            updateAutoCloseLabel(v)
                        }
                    })
                }
            }
        })
    }

    /**
     * Only the three known change types post a FeatureSetting; any other value posts nothing.
     */
    private fun notifyPushChange(bean: PushSettingSafetyBean) {
        when (bean.changeType) {
            "safety_remind" -> {
                EventBus.getDefault().post(
                    FeatureSetting(
                        "notice_safe",
                        bean.isSafety_remind()
                    )
                )
            }
            "steal_remind" -> {
                EventBus.getDefault().post(
                    FeatureSetting(
                        "notice_theft", bean.isSteal_remind()
                    )
                )
            }
            "status_monitor" -> {
                EventBus.getDefault().post(
                    FeatureSetting(
                        "notice_state", bean.isStatus_monitor()
                    )
                )
            }
        }
    }

    private fun syncSeekBarToLevel() {
        binding.safetySensibilityLevel2.seekBar.progress = selectedLevel - 1
        binding.safetySensibilityLevel2.setCurrentIndex(selectedLevel - 1)
    }

    /**
     * One pass over the list finds the largest option value with its title and the title of the
     * option equal to value. A value above every option is clamped: with options 5, 10 and 30, a
     * value of 60 stores 30 and shows the title of 30. A value of 10 shows the title of 10, and a
     * value of 7 matches nothing and leaves the title empty. With no list the maximum stays 0, so
     * any positive value is stored as 0.
     */
    fun updateAutoCloseLabel(value: Long) {
        // 如果当前的最大值都小于指定值，则显示为最大值
        var maxValue = 0
        var maxTitle = ""
        var currentTitle = ""
        if (autoCloseSetting != null && autoCloseSetting!!.list != null) {
            for (tag in autoCloseSetting!!.list!!) {
                if (tag.getValue() > maxValue) {
                    maxValue = tag.getValue()
                    maxTitle = tag.getTagName()
                }
                if (value.toInt() == tag.getValue()) {
                    currentTitle = tag.getTagName()
                }
            }
        }
        if (value > maxValue) {
            autoCloseSetting?.setAutoOffTimeValue(maxValue.toLong())
            binding.safetyTimeoutOffBl.setValueText(maxTitle)
            return
        }
        binding.safetyTimeoutOffBl.setValueText(currentTitle)
    }

    /**
     * 同步三个安防推送开关显示状态。
     */
    private fun syncPushSwitches() {
        // Each switch is written only when it differs, so switches that already match are left
        // untouched.
        if (binding.safetySafeCl.sbBtn.isChecked != pushSetting.isSafety_remind()) {
            binding.safetySafeCl.sbBtn.isChecked = pushSetting.isSafety_remind()
        }
        if (binding.safetyStealCl.sbBtn.isChecked != pushSetting.isSteal_remind()) {
            binding.safetyStealCl.sbBtn.isChecked = pushSetting.isSteal_remind()
        }
        if (binding.safetyStatusCl.sbBtn.isChecked != pushSetting.isStatus_monitor()) {
            binding.safetyStatusCl.sbBtn.isChecked = pushSetting.isStatus_monitor()
        }
    }

    /**
     * Undoes an unconfirmed pick by moving the slider back to the confirmed level.
     */
    private fun resetLevelToSaved() {
        selectedLevel = alarmSensitivity
        binding.safetySensibilityLevel2.seekBar.progress = selectedLevel - 1
        binding.safetySensibilityLevel2.setCurrentIndex(selectedLevel - 1)
    }

    private fun applyLevelChange() {
        // Three outcomes: with a ready link the level is written over Bluetooth; if the link state
        // should be shown, the slider reverts and the state dialog opens; otherwise the save bar
        // appears, but only if the level differs from the confirmed one.
        if (CarLinkSettingUtil.isLinkReady(mSn, mCarManageBean, false)) {
            viewModel.setAlarmSensitivityByBle(selectedLevel)
        } else if (CarLinkSettingUtil.needShowLinkState(
                mCarManageBean, false
            )
        ) {
            resetLevelToSaved()
            CarLinkStateDialog(this@CarLinkSettingSafetyActivity, "3").show()
        } else {
            changeLayout(true)
        }
    }

    private fun updatePushSetting(switchButton: SwitchButton, changeType: String) {
        // isChecked is read after handleSwitchClick, so the value sent is the state that call
        // leaves on the switch.
        CarLinkSettingUtil.handleSwitchClick(switchButton)
        viewModel.updatePushSetting(mSn, changeType, switchButton.isChecked, pushSetting)
        CarLinkSettingUtil.setSettingChanged(true)
    }

    private fun trans() {
        // The dark branch restyles every card; the light branch only sets the page background and
        // the title bar.
        setTransStatus(darkModel)
        if (darkModel) {
            val bgColor = AppInfo.getColor(this@CarLinkSettingSafetyActivity, R.color.app_bg_dark)
            val titleColor = AppInfo.getColor(this@CarLinkSettingSafetyActivity, R.color.i_white)
            binding.contentRoot.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(titleColor)
            binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkSaveRl.setCardBackgroundColor(bgColor)
            binding.safetySensibilityCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.safetySensibilityTop.setDarkTheme(darkModel)
            binding.safetySafeCl.setDarkTheme(darkModel)
            binding.safetyStealCl.setDarkTheme(darkModel)
            binding.safetyStatusCl.setDarkTheme(darkModel)
            binding.safetyTimeoutOffLl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.safetyTimeoutOffCl.setDarkTheme(darkModel)
            binding.safetyTimeoutOffBl.setLightMode(false)
        } else {
            val bgColor = AppInfo.getColor(this@CarLinkSettingSafetyActivity, R.color.app_bg_light)
            val titleColor = AppInfo.getColor(this@CarLinkSettingSafetyActivity, R.color.l_black)
            binding.contentRoot.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(titleColor)
        }
    }


    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
        // Only the switch listeners are cleared here; the other click listeners stay attached.
        binding.safetySafeCl.sbBtn.setOnClickListener(null)
        binding.safetyStealCl.sbBtn.setOnClickListener(null)
        binding.safetyStatusCl.sbBtn.setOnClickListener(null)
    }

    /**
     * Events that arrive while the activity is finishing are ignored; otherwise the new value is
     * stored and the label refreshed with the same clamping as elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutSDChangedEvent(event: SettingChangedEvent) {
        NiuLog.info(getTag(), "onTimeoutSDChangedEvent value = " + event.getValue())
        if (isFinishing) {
            return
        }
        val value = event.getValue().toLong()
        autoCloseSetting?.autoOffTimeValue = value
        updateAutoCloseLabel(value)
    }

    /**
     * 展示或隐藏底部保存布局
     */
    fun changeLayout(show: Boolean = false) {
        // true is only a request: the bar shows only if selectedLevel differs from
        // alarmSensitivity, and false always hides it. The bottom padding of 16 + 62 + 16 dp keeps
        // the scroll content clear of the bar.
        var show = show
        if (show) {
            show = selectedLevel != alarmSensitivity
        }
        binding.carLinkSaveRl.visibility = if (show) View.VISIBLE else View.GONE
        val pading = if (show) DensityUtils.dpToPx(
            this,
            (16 + 62 + 16).toFloat()
        ) else 0
        binding.safetySv.setPadding(0, 0, 0, pading)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The level arrives through alarmSensitivityEvent; since alarmSensitivity starts at -1,
        // that first answer always updates the slider.
        viewModel.fetchPushSetting(mSn, true)
        viewModel.fetchAlarmSensitivity(mSn, true)
    }

    override fun initView() {
        initWindow()
        initStatusBar()
        super.initView()
        initTitleBar()
        trans()
        // The serial is read after the title and theme setup, and before any lookup that needs it.
        mSn = intent.getStringExtra("sn") ?: ""
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        if (TextUtils.isEmpty(mSn) || mCarManageBean == null) {
            // 没有传入Sn, 或者Sn在主页面里查不到车辆，异常返回
            finish()
            return
        }
        EventTracker.trackSafetySettingShow(mSn)
        // When the cached car lacks details, a refresh is started; carStatusEvent rebuilds the
        // layouts once it succeeds.
        if (mCarManageBean != null && !mCarManageBean!!.hasDetails()) {
            viewModel.refreshCarStatus(mSn)
        }
        setupSensitivityLayout()
        updatePushCardLabels()
        loadAutoCloseSetting()
        initExitDialog()
    }

    override fun onNavigationClick(view: View?) {
        // The title-bar back icon goes through the same dispatcher as the system back action.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_QUERY_SAFETY -> viewModel.fetchAlarmSensitivity(mSn)
            // A timeout shows a toast, reverts the slider and stops further polling;
            // dismissLoading closes the dialog opened at 4 s.
            MSG_OPT_TIMEOUT -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                resetLevelToSaved()
                NiuLog.info(getTag(), "OPT_TIMEOUT")
                if (handler.hasMessages(MSG_QUERY_SAFETY)) {
                    handler.removeMessages(MSG_QUERY_SAFETY)
                }
            }
            MSG_SET_FAILED -> {
                NiuLog.warn(getTag(), getString(R.string.A2_1_Title_09_20))
                ToastUtils.show(R.string.PN_110)
                resetLevelToSaved()
            }
            MSG_SHOW_LOADING -> showLoadingDialog()
        }
    }

    /**
     * 页面标题
     */
    override fun getTitleText(): String {
        return getResources().getString(R.string.Text_1883_L)
    }

    override fun handleBackPressed(): Boolean {
        // A hidden save bar means nothing is pending, so the screen closes directly; returning
        // true consumes the back action in both cases.
        if (binding.carLinkSaveRl.visibility == View.GONE) {
            saveAndFinish()
        } else {
            exitDialog?.show()
        }
        return true
    }
}
