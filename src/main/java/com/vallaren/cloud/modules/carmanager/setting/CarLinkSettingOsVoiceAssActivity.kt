/*
 * Shows and edits a vehicle's AI voice assistant settings for the vehicle serial `sn`. Settings
 * arrive over HTTP and, when a BLE connection is active, are read again over BLE. `currentSetting`
 * holds the edited values and `savedSetting` the last confirmed ones. Every edit from the wake
 * switch, the chat-mode buttons, the listen-time seek bar or the voice list updates
 * `currentSetting` and calls `refreshSaveBar`. With BLE active, that call sends one vehicle
 * command after an ACC check; without BLE, it shows a save bar. Saving, or confirming the
 * back-press dialog, runs `saveSettings`, which saves over HTTP and then calls `saveVoiceAssInfo`.
 * Any failure reverts `currentSetting` to `savedSetting`.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSettingOsVoiceAssActivityBinding
import com.vallaren.cloud.databinding.CarLinkSettingOsVoiceAssItemBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingOsVoiceAssViewModel
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import toast.ToastUtils
import java.text.MessageFormat

/**
 * AI 语音助手设置
 */
class CarLinkSettingOsVoiceAssActivity : BaseMVVMActivity<CarLinkSettingOsVoiceAssActivityBinding, CarLinkSettingOsVoiceAssViewModel>(),
    View.OnClickListener {
    companion object {
        private const val TAG = "CarLinkSettingOsVoiceAssActivity"

        /**
         * 启动 ai 语音助手设置
         */
        fun start(context: Context,sn : String) {
            val intent = IntentUtils.createIntent(context, CarLinkSettingOsVoiceAssActivity::class.java)
            // The "sn" extra is read back in `initArgs`. If it is empty there, the serial from
            // `VehicleStore` is used instead.
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    /**选中的索引*/
    private var selectedIndex = 0

    /**
     * Filled in `initArgs` before `loadSettings` runs, and passed to every view-model read and
     * save.
     */
    private var sn = ""

    /**
     * Listen-time values in seconds, indexed by seek-bar position. For example, position 2 commits
     * 40 and position 0 commits 10.
     */
    private val listenTimeOptions = mutableListOf<Int>(10,20,40,60)

    /**声音列表*/
    private var voiceList = mutableListOf<AiVoiceAssBean.VoiceToneBean>()

    /**当前设置项*/
    private var currentSetting = AiVoiceAssBean()

    /**原始设置项*/
    private var savedSetting = AiVoiceAssBean()

    /** 是否是暗黑模式 */
    private val isDarkMode = ThemeManager.getInstance().isDark

    override fun initViews() {
        super.initViews()
        // Formats each option into a label, giving four titles for the four positions of
        // `rsbListen`.
        val titleList = listenTimeOptions.map { MessageFormat.format(getString(R.string.PN_141), it) }
        binding.rsbListen.setup(titleList, isDarkTheme = isDarkMode, listener = seekBarListener)

        binding.sblWakeSwitch.setSwitchButtonOnClickListener {
            // `isChecked` is read inside the click listener, so it already reflects the toggled
            // state.
            val isWeakUp = binding.sblWakeSwitch.isChecked
            currentSetting.isWeakUp = isWeakUp
            refreshSaveBar()
        }

        binding.carLinkSaveTv.setOnClickListener {
            // An ACC power check runs only when listen time, wake-up or chat mode differ from the
            // saved values. A change limited to the voice list goes straight to `saveSettings`.
            val noSaveListenTime = currentSetting.listenTime != savedSetting.listenTime
            val noSaveWake = currentSetting.isWeakUp != savedSetting.isWeakUp
            val noSaveWeakUp = currentSetting.chatModeValue != savedSetting.chatModeValue
            if ( noSaveListenTime || noSaveWake || noSaveWeakUp) {
                checkAccOn {
                    saveSettings()
                }
            } else {
                saveSettings()
            }
        }

        binding.tvChatSingle.setOnClickListener(this)
        binding.tvChatMulti.setOnClickListener(this)
    }

    override fun createViewBinding(): CarLinkSettingOsVoiceAssActivityBinding {
        return CarLinkSettingOsVoiceAssActivityBinding.inflate(layoutInflater)
    }

    override fun releaseListeners() {
        // Clears the listeners set in `initViews`, so views no longer call back into this
        // activity.
        super.releaseListeners()
        binding.sblWakeSwitch.setSwitchButtonOnClickListener(null)
        binding.carLinkSaveTv.setOnClickListener(null)
        binding.tvChatSingle.setOnClickListener(null)
        binding.tvChatMulti.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<CarLinkSettingOsVoiceAssViewModel> {
        return CarLinkSettingOsVoiceAssViewModel::class.java
    }

    /**
     * 检查车辆 ACC 是否开启，开启时执行 execFun，否则提示车辆未上电
     */
    fun checkAccOn(execFun: () -> Unit) {
        // Asks the view model for the power state of `sn`. `AccOnCallback` then either runs
        // `execFun` or hides the save bar, reverts the edit and shows the power-off dialog.
        val callback = AccOnCallback(execFun, this)
        viewModel.readCarPowerOn(sn, callback)
    }

    /**
     * ACC 状态回调处理类
     */
    private class AccOnCallback(
        private val execFun: () -> Unit,
        private val activity: CarLinkSettingOsVoiceAssActivity
    ) : ValueCallback2<Boolean> {
        override fun accept(t: Boolean) {
            handleAccResult(t)
        }

        /**
         * True runs the deferred action. False hides the save bar, calls `onSaveResult(false)` to
         * restore `currentSetting` from `savedSetting` and rebind the views, then explains that
         * the vehicle is unpowered.
         */
        private fun handleAccResult(t: Boolean) {
            if (t) {
                execFun()
            } else {
                activity.binding.carLinkSaveRl.visibility = View.GONE
                activity.onSaveResult(false)
                activity.showCarPowerOffDialog()
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3812_L)
    }

    override fun onNavigationClick(view: View?) {
        onBackAction()
    }

    override fun onBackAction(): Boolean {
        NiuLog.info(TAG, "handleBackAction")
        // A visible save bar means unsaved edits exist. The back press is consumed (returns true)
        // and the save dialog decides whether to save or leave.
        if (binding.carLinkSaveRl.isVisible){
            showSaveDialog()
            return true
        }
        finish()
        return super.onBackAction()
    }

    override fun onClick(v: View?) {
        // Each button restyles both chat-mode labels, then stores the matching view-model mode
        // value so `refreshSaveBar` can compare it with `savedSetting`.
        when (v?.id){
            R.id.tvChatSingle -> {
                setChatModeUi(true)
                currentSetting.chatModeValue = viewModel.modeCommon
                refreshSaveBar()
            }
            R.id.tvChatMulti -> {
                setChatModeUi(false)
                currentSetting.chatModeValue = viewModel.modeSpecial
                refreshSaveBar()
            }
        }
    }

    override fun onStop() {
        // Stops any voice preview started from the voice list. It pairs with `initPlayer` in
        // `setupViews`.
        viewModel.stopPlayer()
        super.onStop()
    }

    override fun initArgs(arguments: Bundle?) {
        super.initArgs(arguments)
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().sn
        }
        // The settings fetch starts here, once `sn` is known, so the HTTP request begins during
        // argument setup rather than after the views are themed.
        loadSettings()
    }

    override fun setupViews() {
        // Runs in a fixed order: pre-setup, base setup, post-setup, then theming, the wake label
        // and player creation.
        preSetupViews()
        super.setupViews()
        postSetupViews()
        applyPageTheme()
        binding.sblWakeSwitch.setLabel(R.string.Text_3845_L)
        viewModel.initPlayer()
    }

    private fun refreshSaveBar(){
        // The BLE connection state picks the path. Connected means edits go to the vehicle
        // immediately; disconnected means they wait behind the save bar.
        val bleReady = CarBleController.getInstance().isConnectionActive
        val changed: Boolean = currentSetting.isChange(savedSetting)
        if (NiuLog.isPrinterSet()){
            NiuLog.info(TAG,"changeLayout bleReady=${bleReady},change=${changed},cur=${currentSetting},old=${savedSetting}")
        }
        if (bleReady){
            // The save bar is never shown while connected, because each change is sent as soon as
            // it is made.
            binding.carLinkSaveRl.visibility = View.GONE

            if (!changed) return

            // Each command result goes to onSaveResult, which either adopts the new values or
            // reverts them. The saveVoiceAssByHttp call here passes no callback, so its outcome does not
            // affect that.
            val setCallBack =  object : ValueCallback2<Boolean>{
                override fun accept(t: Boolean) {
                    if (t) {
                        viewModel.saveVoiceAssByHttp(sn, currentSetting, savedSetting)
                    }
                    onSaveResult(t)
                }
            }

            // Only one command is sent per call, checked in priority order: wake-up, then chat
            // mode, then listen time. For example, if wake-up and listen time both differ, only
            // the wake-up command goes out on this call.
            if (currentSetting.isWeakUp != savedSetting.isWeakUp){
                checkAccOn {
                    viewModel.setWakeUpCommand(currentSetting.isWeakUp,setCallBack)
                }
                return
            }

            if (currentSetting.chatModeValue != savedSetting.chatModeValue){
                checkAccOn {
                    // The command takes a boolean: true when the chosen mode equals `modeCommon`,
                    // false for any other value.
                    viewModel.setChatModeCommand(currentSetting.chatModeValue == viewModel.modeCommon,setCallBack)
                }
                return
            }

            if (currentSetting.listenTime != savedSetting.listenTime){
                checkAccOn {
                    viewModel.setListenTimeCommand(currentSetting.listenTime,setCallBack)
                }
                return
            }

            // Reached when something differs but none of the three command fields do, for example
            // only the selected voice. That change is saved through the loading-dialog save path.
            saveSettings()

        }else{
            // Without BLE, the save bar shows exactly when `currentSetting.isChange(savedSetting)`
            // reports a difference.
            binding.carLinkSaveRl.visibility = if (changed) View.VISIBLE else View.GONE
        }
    }

    /**
     * 加载配置
     */
    private fun loadSettings() {
        // The BLE result only re-applies values. Section visibility is set once, from the HTTP
        // result.
        val readBleCallBack = object : ValueCallback2<AiVoiceAssBean>{
            override fun accept(t: AiVoiceAssBean) {
                applySettings(t)
            }
        }

        val readHttpCallBack = object : ValueCallback2<AiVoiceAssBean>{
            override fun accept(t: AiVoiceAssBean) {
                applySettings(t)
                //更新页面
                updateSectionVisibility(t)
                // The BLE read is chained after the HTTP response and runs only if a BLE
                // connection is active at that moment. It receives both setting objects as they
                // stand after `applySettings`.
                if (CarBleController.getInstance().isConnectionActive){
                    viewModel.readVoiceAssByBle(sn, currentSetting, savedSetting, readBleCallBack)
                }
            }
        }
        viewModel.fetchAiVoiceAssInfoByHttp(sn, readHttpCallBack)
    }

    private fun applySettings(audio: AiVoiceAssBean) {
        // `currentSetting` becomes the received object itself. `savedSetting` is rebuilt through
        // `AiVoiceAssBean.copy` so that edits to the current values can be compared against it.
        currentSetting = audio
        savedSetting = AiVoiceAssBean.copy(currentSetting, savedSetting)
        bindSettingsToViews(currentSetting)
    }


    private fun onSaveResult(t: Boolean){
        if (NiuLog.isPrinterSet()){
            NiuLog.info(TAG,"refreshResult t=${t}")
        }
        // Success makes the edited values the new baseline. Failure restores the edited values
        // from the baseline and rebinds every view, including the seek bar and voice list.
        if (t){
            savedSetting = AiVoiceAssBean.copy(currentSetting, savedSetting)
        }else{
            currentSetting = AiVoiceAssBean.copy(savedSetting, currentSetting)
            bindSettingsToViews(currentSetting)
        }
    }

    /**
     * 更新各个区域可见性
     */
    private fun updateSectionVisibility(audio: AiVoiceAssBean) {
        // Each section shows only when the loaded bean reports support for it. The voice section
        // is hidden when `voiceList` is null or empty.
        binding.llChat.isVisible = audio.isSupChatMode

        // 唤醒设置区域
        binding.llWake.isVisible = audio.isSupWeakup

        // 倾听时长区域
        binding.llListen.isVisible = audio.isSupListenTime

        // 前嗓音设置
        val isNoVoiceList = audio.voiceList.isNullOrEmpty()
        binding.llVoice.isVisible = !isNoVoiceList

    }

    /**
     * 将配置绑定到视图
     */
    private fun bindSettingsToViews(audio: AiVoiceAssBean) {
        // 唤醒设置
        binding.sblWakeSwitch.setChecked(audio.isWeakUp)
        binding.sblWakeWorld.setRightText(audio.wordKey)

        //倾听时长
        val listenTimeIndex = viewModel.findListenTimeLevel(listenTimeOptions,audio.listenTime)
        binding.rsbListen.seekBar.progress = listenTimeIndex
        binding.rsbListen.setCurrentIndex(listenTimeIndex)
        selectedIndex = listenTimeIndex

        //前嗓音设置
        voiceList = audio.voiceList
        // Clears old rows first, because this method also runs after a revert. Without this, each
        // rebind would append a duplicate list.
        binding.llVoiceList.removeAllViews()
        voiceList.forEach{ voice ->
            val viewItem = CarLinkSettingOsVoiceAssItemBinding.inflate(
                layoutInflater
            )
            viewItem.tvVoiceName.text = voice.speakerName
            viewItem.tvVoiceName.styleVoiceText(voice.isUse)
            // A tap plays the voice's trial audio, marks it as the only voice in use and hands the
            // updated list to `currentSetting` before re-evaluating the save state.
            viewItem.root.setOnClickListener {
                viewModel.playAudio(voice.trialUrl)
                selectVoice(voice)
                currentSetting.voiceList = voiceList
                refreshSaveBar()
            }
            binding.llVoiceList.addView(viewItem.root)
        }

        //聊天模式设置
        setChatModeUi(audio.chatModeValue != viewModel.modeSpecial)
    }

    private fun setChatModeUi(isSingle: Boolean){
        val tvSingle = binding.tvChatSingle
        val tvMulti = binding.tvChatMulti
        tvSingle.styleChatModeText(isSingle)
        tvMulti.styleChatModeText(!isSingle)
    }

    private fun saveSettings() {
        // Runs in two stages. First, `saveVoiceAssByHttp` compares current with saved values. If
        // that succeeds, `saveVoiceAssInfo` runs in `lifecycleScope` and its result goes to
        // `onSaveResult`.
        showLoadingDialog()
        val saveCallBack1 = object : ValueCallback2<Boolean> {
            override fun accept(t: Boolean) {
                onSaveResult(t)
                dismissLoading()
                // Only a failure in the second stage shows the PN_110 toast. A failure in the
                // first stage reverts and closes the loading dialog without a message.
                if (!t){
                    ToastUtils.showToast(R.string.PN_110)
                }
            }
        }

        val setCallBack =  object :  ValueCallback2<Boolean>{
            override fun accept(t: Boolean) {
                if (NiuLog.isPrinterSet()){
                    NiuLog.info(TAG,"setCallBack t=${t}")
                }
                if (t){
                    viewModel.saveVoiceAssInfo(lifecycleScope,sn, currentSetting, saveCallBack1)

                }else{
                    // A failure in the first stage reverts `currentSetting` to `savedSetting` and
                    // rebinds the views directly, without going through `onSaveResult`.
                    currentSetting = AiVoiceAssBean.copy(savedSetting, currentSetting)
                    bindSettingsToViews(currentSetting)
                    dismissLoading()
                }
            }
        }

        // The bar is hidden before the request starts, so it cannot be tapped again while a save
        // is in progress.
        binding.carLinkSaveRl.visibility = View.GONE
        viewModel.saveVoiceAssByHttp(sn,currentSetting,savedSetting,callback = setCallBack)
    }

    private val seekBarListener = object : RectSeekBarLayout.SeekListener{
        override fun onSeekBarChange(
            seekBar: SeekBar?, progress: Int, fromUser: Boolean, barState: RectSeekBarLayout.SeekPhase
        ) {
            NiuLog.info(TAG,"onSeekBarChange progress=$progress barState=$barState")
            // While dragging, only the index is tracked. On END, the matching option is committed,
            // for example progress 1 stores 20. `refreshSaveBar` then runs once per finished drag
            // rather than per step.
            if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                selectedIndex = progress
            } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                currentSetting.listenTime = listenTimeOptions[selectedIndex]
                refreshSaveBar()
            }
        }
    }
    /**
     * 应用主题
     */
    private fun applyPageTheme() {
        // `isDarkMode` is fixed when the activity is created, so the theme is applied once. Only
        // the dark branch recolours the section backgrounds and titles; the light branch leaves
        // them as the layout defines them.
        setDarkStyle(isDarkMode)
        binding.apply {
            sblWakeSwitch.setLightMode(!isDarkMode)
            sblWakeWorld.setLightMode(!isDarkMode)
            if (isDarkMode) {
                val bgColor = AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.app_bg_dark)
                val whiteColor = AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.i_white)

                setThemeTextColor(R.color.i_white)

                // 根布局背景
                rootLayout.setBackgroundColor(bgColor)
                titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
                titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
                titleLayout.baseTitleTxtView.setTextColor(whiteColor)
                llWake.setBackgroundResource(R.drawable.rect_303133_r10)
                llListen.setBackgroundResource(R.drawable.rect_303133_r10)
                llVoice.setBackgroundResource(R.drawable.rect_303133_r10)
                tvListenTitle.setTextColor(whiteColor)
                tvVoiceTitle.setTextColor(whiteColor)
                carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
                carLinkSaveRl.setCardBackgroundColor(bgColor)
                llChat.setBackgroundResource(R.drawable.rect_303133_r10)
                tvChatTitle.setTextColor(whiteColor)
            } else {
                val bgColor = AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.app_bg_light)
                val blackColor = AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.l_black)

                setThemeTextColor(R.color.l_black)

                // 根布局背景
                rootLayout.setBackgroundColor(bgColor)
                titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
                titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
                titleLayout.baseTitleTxtView.setTextColor(blackColor)
            }
        }
    }


    /**
     * 显示车辆未上电提示弹窗
     */
    fun showCarPowerOffDialog() {
        // A single-button notice shown when the ACC check reports the vehicle unpowered. Its theme
        // follows `isDarkMode` rather than updating on its own.
        val dialog = OneButtonMsgDialog(this).apply {
            setTitle(R.string.Text_3663_L)
            setMessageText(R.string.Text_3888_L)
            setConfirmCallback { dismiss() }
            setConfirmButtonText(R.string.Text_1133_L)
            setAutoUpdateTheme(false)
            setDarkMode(isDarkMode)
            setConfirmButtonTextColor(AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.i_blue))
        }
        dialog.show()
    }

    /**
     * 显示保存提示弹窗
     */
    fun showSaveDialog(){
        val saveDialog = TwoButtonDialog(this)
        saveDialog.setTitle(getString(R.string.Text_1915_L))
        saveDialog.setLeftText(getString(R.string.Text_1204_L))
        saveDialog.setRightText(getString(R.string.BT_25))
        saveDialog.setDarkMode(isDarkMode)
        saveDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener{
            // Confirming runs the same save rules as the save button: an ACC check first when
            // listen time, wake-up or chat mode differ, otherwise a direct save.
            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                // Here the ACC check applies only when listen time, wake or chat mode differ. Every
                // other difference is saved directly.
                val noSaveListenTime = currentSetting.listenTime != savedSetting.listenTime
                val noSaveWake = currentSetting.isWeakUp != savedSetting.isWeakUp
                val noSaveChatMode = currentSetting.chatModeValue != savedSetting.chatModeValue
                if ( noSaveListenTime || noSaveWake || noSaveChatMode) {
                    checkAccOn { saveSettings() }
                } else {
                    saveSettings()
                }
            }

            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                // Declining leaves without saving. The unsaved edits in `currentSetting` are
                // dropped with the activity.
                finish()
            }
        })
        saveDialog.show()
    }

    private fun selectVoice(voiceToneBean : AiVoiceAssBean.VoiceToneBean){
        // Selection is decided by `voiceName` equality, so every entry sharing the tapped voice's
        // name is marked in use and all others are cleared.
        voiceList.forEach { voice ->
            voice.isUse = (voiceToneBean.voiceName == voice.voiceName)
        }

        // Assumes the children of `llVoiceList` are in the same order as `voiceList`, which holds
        // because `bindSettingsToViews` adds one row per voice in list order. Only children that
        // are `TextView`s are restyled.
        binding.llVoiceList.children.forEachIndexed { index,view ->
            val isUse = voiceList[index].isUse
            if (view is TextView){
                view.styleVoiceText(isUse)
            }
        }
    }

    private fun TextView.styleVoiceText(isSelected: Boolean) {
        // Selected rows get an 8dp rounded background, a check icon at the end and bold text.
        // Unselected rows remove all three and use gray text, so one call fully resets a row's
        // previous style.
        if (isSelected) {
            val radius = DensityUtils.dpToPxFloat(this@CarLinkSettingOsVoiceAssActivity, 8f)
            val bgColor = ColorUtils.getColor(if (isDarkMode) R.color.color_131313 else R.color.color_E6EAEF)
            val textColor = if (isDarkMode) AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.i_white) else AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.l_black)
            background = ShapeDrawableFactory.createSolidDrawable(radius, bgColor)
            val checkDrawable = AppInfo.getDrawable(this@CarLinkSettingOsVoiceAssActivity, R.mipmap.car_link_setting_sound_personalized_check_single)
            setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null)
            setTypeface(null, Typeface.BOLD)
            setTextColor(textColor)
        } else {
            setBackgroundResource(0)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            setTypeface(null, Typeface.NORMAL)
            setTextColor(AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.l_gray))
        }
    }

    private fun TextView.styleChatModeText(isSelected: Boolean) {
        // Styles a chat-mode label the same way as a voice row. Selected gets the rounded
        // background, check icon and bold text; unselected clears them and turns gray.
        if (isSelected) {
            val radius = DensityUtils.dpToPxFloat(this@CarLinkSettingOsVoiceAssActivity, 8f)
            val bgColor = ColorUtils.getColor(if (isDarkMode) R.color.color_131313 else R.color.color_E6EAEF)
            val textColor = if (isDarkMode) AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.i_white) else AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.l_black)
            background = ShapeDrawableFactory.createSolidDrawable(radius, bgColor)
            val checkDrawable = AppInfo.getDrawable(this@CarLinkSettingOsVoiceAssActivity, R.mipmap.car_link_setting_sound_personalized_check_single)
            setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null)
            setTypeface(null, Typeface.BOLD)
            setTextColor(textColor)
        } else {
            setBackgroundResource(0)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            setTypeface(null, Typeface.NORMAL)
            setTextColor(AppInfo.getColor(this@CarLinkSettingOsVoiceAssActivity, R.color.l_gray))
        }
    }
}
