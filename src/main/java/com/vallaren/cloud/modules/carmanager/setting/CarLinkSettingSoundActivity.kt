/*
 * Shows and edits one vehicle's sound settings: volume, sound effect choice, voice box switch, and
 * the dynamic driving sound switch and level. initData starts an HTTP read, and applySoundList
 * loads the result into currentSound plus a copy in originalSound; on the first load it also
 * starts a BLE read, whose reply goes through onSoundResponse. Each edit changes currentSound, and
 * sendSetting then either writes it over BLE (answered in onSoundSetResponse) or shows the save
 * bar for an HTTP write. A successful HTTP write starts a 1-second re-read loop that ends when a
 * remote change is seen or after 15 seconds. originalSound is the baseline that every failure
 * rolls back to and that change checks compare against.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSettingSoundActivityBinding
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingSoundAdapter
import com.vallaren.cloud.modules.carmanager.bean.SoundBean
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean
import com.vallaren.cloud.modules.carmanager.bean.StartSoundBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingSoundViewModel
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedActivity
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedStarThemeActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import app.vehicle.setting.FeatureSetting
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class CarLinkSettingSoundActivity : BaseCarSettingsActivity<CarLinkSettingSoundActivityBinding, CarLinkSettingSoundViewModel>() {
    /**
     * Created once in initSoundAdapter with the current darkModel and given soundPlayer so list
     * items can preview sounds.
     */
    private var soundAdapter: CarLinkSettingSoundAdapter? = null
    /**
     * Both dialogs are built lazily on first use and then reused, so their title, text and
     * listeners are set only once.
     */
    private var exitDialog: TwoButtonDialog? = null
    private var timeoutDialog: OneButtonMsgDialog? = null

    /**
     * 是否由返回键触发保存，http保存成功后直接退出页面
     */
    private var exitRequested: Boolean = false

    /**
     * Set once in initData from bus-protocol support; picks the ble_* field names in sendCommand
     * and lets driving-sound commands go over BLE.
     */
    private var isMaster: Boolean = false
    /**
     * Last drag position of the volume bar; it reaches currentSound only in onStopTrackingTouch.
     * setProgress in refreshViews also updates it but sends nothing.
     */
    private var volumeProgress = 0
    /**
     * Same role as volumeProgress for the driving sound level bar.
     */
    private var driveSoundProgress = 0

    //音效播放工具类
    private val soundPlayer = MediaPlayerUtil()
    /**
     * Command string of the most recently selected sound item, sent as the value for
     * CMD_SOUND_TYPE. While it is empty, sendCommand sends nothing for that type.
     */
    private var dbCmd: String? = ""

    /**
     * 当前设置项信息，界面显示需要从此处获取数据并设置到view中
     */
    private var currentSound = SoundListBean()

    /**
     * 原始数据，初次设置或者从车辆获取数据时需要更新此值
     */
    private var originalSound = SoundListBean()
    /**
     * True until the first HTTP read is applied; that read is accepted without a change check and
     * triggers the one-time BLE read.
     */
    private var firstLoad = true

    companion object {
        private val TAG: String = CarLinkSettingSoundActivity::class.java.getSimpleName()
        /**
         * These are Message.what values for the base class handler, dispatched in handleMessage.
         */
        private const val MSG_REQUEST_SOUND_COUNT = 2 //延时刷新数据
        private const val MSG_SOUND_SIGNAL = 3 //刷新数据超时
        private const val MSG_SOUND_EXTRA = 4  //网络不可用
        /**
         * Switch states are stored as strings in SoundListBean, so every switch comparison is
         * against these two values.
         */
        private const val VALUE_ON = "1"
        private const val VALUE_OFF = "0"

        //设置项类型
        private const val CMD_VOLUME = 1 //音量
        /**
         * Types 1 to 3 count as basic commands in sendSetting and can go over BLE even when
         * isMaster is false; types 4 and 5 need isMaster.
         */
        private const val CMD_SOUND_TYPE = 2 //音效选择
        private const val CMD_VOICE_BOX = 3 //语音盒子开关
        private const val CMD_DRIVING_SOUND_SWITCH = 4 //动态驾驶音效开关
        private const val CMD_DRIVING_SOUND_LEVEL = 5 //动态驾驶音效等级

        /**
         * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android
         * requires it when starting an activity from outside an activity task.
         */
        fun startActivity(context: Context, sn: String) {
            val intent = Intent(context, CarLinkSettingSoundActivity::class.java)
            intent.putExtra("sn", sn)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<CarLinkSettingSoundViewModel> =
        CarLinkSettingSoundViewModel::class.java

    override fun getTitleText(): String = resources.getString(R.string.Text_1880_L)

    override fun createViewBinding(): CarLinkSettingSoundActivityBinding {
        return CarLinkSettingSoundActivityBinding.inflate(layoutInflater)
    }

    /**
     * A missing or empty sn closes the page before tracking or any request. Otherwise the first
     * HTTP read passes true as its second argument, unlike the polling reads in handleMessage.
     */
    protected override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        mSn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        EventTracker.trackSoundEffectsSettingShow(mSn)
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        isMaster = CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)
        viewModel.readSoundThemeByHttp(mSn!!, true)
    }

    /**
     * initSoundPlayer must run before initSoundAdapter, because the adapter is handed the player.
     * trans runs first so darkModel styling is applied before any data arrives.
     */
    protected override fun initView() {
        super.initView()
        setupTitleBar()
        setupStatusBar()
        trans()
        initSoundPlayer()
        initSoundAdapter()
    }

    protected override fun initListeners() {
        super.initListeners()
        binding!!.soundSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromTouch: Boolean) {
                NiuLog.info(TAG, "onProgressChanged: " + progress)
                volumeProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                NiuLog.info(TAG, "onStartTrackingTouch")
            }

            // Writing the volume only when the drag ends gives one command per gesture instead of
            // one per progress tick.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                NiuLog.info(TAG, "onStopTrackingTouch")
                currentSound!!.setCurVolume(volumeProgress)
                sendSetting(CMD_VOLUME)
            }
        })
        // changeLayout(false) always hides the save bar. requestSave(true) then shows loading and
        // writes currentSound over HTTP, with the result handled in handleSoundSetByHttp.
        binding!!.carLinkSaveTv.setOnClickListener(View.OnClickListener {
            changeLayout(false)
            requestSave(true)
        })
        // The confirm dialog cannot be cancelled, so confirming is the only way out. The value is
        // read from the switch at confirm time, and BLE syncing is flagged only after the command
        // is sent.
        binding!!.soundAudioCl.getSbBtn().setOnClickListener(View.OnClickListener {
            showConfirmDialog(OneButtonDialog.ButtonClickCallback {
                currentSound!!.setCurVoiceBox(if (binding!!.soundAudioCl.getSbBtn().isChecked()) VALUE_ON else VALUE_OFF)
                sendSetting(CMD_VOICE_BOX)
                CarLinkSettingUtil.setBleSyncing(true)
            })
        })
        binding!!.soundPersonalizedCl.setOnClickListener(View.OnClickListener {
            SoundPersonalizedActivity.start(this, mSn)
        })
        observeViewModel()
        // The level group is shown or hidden right away from the switch state, before the setting
        // is sent.
        binding!!.cslSoundDrive.getSbBtn().setOnClickListener(View.OnClickListener {
            val checked: Boolean = binding!!.cslSoundDrive.getSbBtn().isChecked()
            binding!!.soundDriveGroup.setVisibility(if (checked) View.VISIBLE else View.GONE)
            currentSound!!.setDynamicDrivingSoundValue(if (checked) VALUE_ON else VALUE_OFF)
            sendSetting(CMD_DRIVING_SOUND_SWITCH)
        })
        binding!!.soundDriveSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                NiuLog.info(TAG, "onProgressChanged soundDriveSeekBar: $progress")
                driveSoundProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                NiuLog.info(TAG, "onStartTrackingTouch soundDriveSeekBar")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                NiuLog.info(TAG, "onStopTrackingTouch soundDriveSeekBar")
                // As with volume, the level is committed once when the drag ends, with a value
                // from 0 to the max of 32 set in refreshViews.
                currentSound!!.setDynamicDrivingSoundLevel(driveSoundProgress)
                sendSetting(CMD_DRIVING_SOUND_LEVEL)
            }
        })
    }

    protected override fun releaseListeners() {
        super.releaseListeners()
        binding!!.soundSeekBar.setOnSeekBarChangeListener(null)
        binding!!.carLinkSaveTv.setOnClickListener(null)
        binding!!.cslSoundDrive.getSbBtn().setOnClickListener(null)
    }

    /**
     * Handles the save cycle. The re-read returns through applySoundList, which either stops the
     * loop or schedules the next read. The timeout and offline cases both roll back to
     * originalSound.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_REQUEST_SOUND_COUNT -> viewModel.readSoundThemeByHttp(mSn!!)
            // Fires 15 s after a successful HTTP write if no re-read showed a remote change. The
            // pending re-read is removed so polling stops after the rollback.
            MSG_SOUND_SIGNAL -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                resetToOriginal()
                NiuLog.info(TAG, "OPT_TIMEOUT")
                if (handler!!.hasMessages(MSG_REQUEST_SOUND_COUNT)) {
                    handler!!.removeMessages(MSG_REQUEST_SOUND_COUNT)
                }
            }

            // Posted by requestSave only for user-started saves when no network is available.
            MSG_SOUND_EXTRA -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.show(R.string.PN_110)
                resetToOriginal()
            }

            else -> {}
        }
    }

    /**
     * The toolbar back button goes through the dispatcher, so it follows the same handleBackKey
     * logic as the system back key.
     */
    protected override fun onBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * A hidden save bar means nothing is waiting for an HTTP save, so the page stores the baseline
     * and closes. Otherwise the exit dialog asks whether to save. Returning true consumes the back
     * event in both cases.
     */
    override fun handleBackKey(): Boolean {
        if (binding!!.carLinkSaveRl.getVisibility() == View.GONE) {
            saveAndFinish()
        } else {
            createExitDialog().show()
        }
        return true
    }

    /**
     * Dismisses the loading dialog so it is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        if (isLoadingDialogShowing()) {
            dismissLoading()
        }
        super.onDestroy()
    }

    /**
     * Releases the media player whenever the page stops being visible.
     */
    override fun onStop() {
        soundPlayer.release()
        super.onStop()
    }

    /**
     * The dialog is built once, but its callback is replaced on every call so the latest action
     * runs on confirm.
     */
    private fun showConfirmDialog(callback: OneButtonDialog.ButtonClickCallback) {
        if (timeoutDialog == null) {
            timeoutDialog = OneButtonMsgDialog(this)
            timeoutDialog!!.setCancelable(false)
            timeoutDialog!!.setCanceledOnTouchOutside(false)
            timeoutDialog!!.setTitle(getString(R.string.Text_3273_L))
            timeoutDialog!!.setMessage(getString(R.string.Text_3274_L))
        }
        timeoutDialog!!.setConfirmCallback(callback)
        timeoutDialog!!.show()
    }

    /**
     * Stores originalSound, the last confirmed state, rather than currentSound, so edits that were
     * never saved are dropped when the page closes.
     */
    private fun saveAndFinish() {
        val change: SoundListBean = originalSound
        CarLinkSettingUtil.updateCarSettingInfo(mSn, change)
        finish()
    }

    /**
     * Max height depends on content width, which is screen width minus two horizontal page
     * margins. For example, on a tablet with 1000 px of content width at density 2: 1000 / 3.56 ≈
     * 280.9, plus 20 px gives 300 px. Phones use a fixed 110 dp. The minimum is always 100 dp, and
     * FIT_XY stretches the image to the view bounds.
     */
    private fun createBannerImageView(): ImageView {
        val iv = ImageView(this)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        iv.setLayoutParams(lp)
        iv.setMinimumHeight(DensityUtils.dpToPx(this, 100f))

        var maxHeight: Int
        val istablet: Boolean = CommonUtils.isTablet()
        val width: Int = DensityUtils.getScreenWidth(this) - 2 * CommonUtils.getDimenPixels(
            this,
            R.dimen.page_content_area_horizontal_margin
        )
        if (istablet) {
            maxHeight = (width / 3.56f + DensityUtils.dpToPx(this, 10f)).toInt()
        } else {
            maxHeight = DensityUtils.dpToPx(this, 110f)
        }
        iv.setMaxHeight(maxHeight)
        iv.setScaleType(ImageView.ScaleType.FIT_XY)
        iv.setAdjustViewBounds(true)
        return iv
    }

    /**
     * Left button discards edits and closes with the baseline. Right button sets exitRequested
     * before the HTTP save, so handleSoundSetByHttp closes the page on success instead of starting
     * the poll.
     */
    private fun createExitDialog(): TwoButtonDialog {
        if (exitDialog == null) {
            exitDialog = TwoButtonDialog(this)
            (exitDialog)!!.setTitle(getString(R.string.Text_1915_L))
            (exitDialog)!!.setLeftText(getString(R.string.Text_1204_L))
            (exitDialog)!!.setRightText(getString(R.string.BT_25))
            (exitDialog)!!.setDarkMode(darkModel)
            (exitDialog)!!.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View?) {
                    super.onLeftClick(v)
                    saveAndFinish()
                }

                override fun onRightClick(v: View?) {
                    super.onRightClick(v)
                    exitRequested = true
                    requestSave(true)
                }
            })
        }
        return exitDialog!!
    }

    /**
     * Handles the BLE read reply. Only volume, voice box and driving-sound values are copied in;
     * type and item list stay as read over HTTP. requestSave runs before the baseline copy, so the
     * silent HTTP write still receives the old originalSound to compare against. The selected item
     * is then rebuilt from the reply's config bit fields.
     */
    private fun onSoundResponse(data: SoundListBean?) {
        NiuLog.info(TAG, "response sound " + data)
        if (data == null) return
        currentSound!!.setVolumeMax(data.getVolumeMax())
        currentSound!!.setCurVolume(data.getCurVolume())
        currentSound!!.setCurVoiceBox(data.getCurVoiceBox())
        currentSound!!.setDynamicDrivingSoundValue(data.getDynamicDrivingSoundValue())
        currentSound!!.setDynamicDrivingSoundLevel(data.getDynamicDrivingSoundLevel())
        requestSave(false)
        originalSound = SoundListBean.copy(currentSound)
        //刷新界面
        refreshViews()
        //重置列表点击项
        updateSelectedItems(data.getCfgStatus(), data.getCfgStatus2(), data.isContainSound4())
    }

    /**
     * Handles the BLE write reply. A non-null reply counts as success: it is saved silently over
     * HTTP, becomes the new baseline, and is broadcast. A null reply rolls the UI back to the
     * baseline.
     */
    private fun onSoundSetResponse(data: Any?) {
        NiuLog.info(TAG, "response sound " + data)
        if (data != null) {
            //调用保存http接口保存数据
            requestSave(false)
            originalSound = SoundListBean.copy(currentSound)
            postVoiceBoxEvents()
        } else {
            resetToOriginal()
        }
    }

    /**
     * The bar shows only when reset is true and currentSound differs from originalSound. Bottom
     * padding is 94 dp while the bar shows so it does not cover the content, and 32 dp otherwise.
     */
    private fun changeLayout(reset: Boolean) {
        val isChange: Boolean = reset && currentSound!!.isChanged(originalSound!!)
        binding!!.carLinkSaveRl.setVisibility(if (isChange) View.VISIBLE else View.GONE)
        val spaceDp = if (isChange) 94f else 32f
        val space = DensityUtils.dpToPx(this, spaceDp)
        binding!!.soundRl.setPadding(0, 0, 0, space)
    }

    /**
     * HTTP and BLE reads and writes each report on their own LiveData, and each has its own
     * handler.
     */
    private fun observeViewModel() {
        viewModel.httpReadEvent.observe(this, Observer<SoundListBean?> { data: SoundListBean? ->
            this.applySoundList(data)
        })
        viewModel.httpWriteEvent.observe(this, Observer<Any?> { data: Any? ->
            this.handleSoundSetByHttp(
                data
            )
        })
        viewModel.bleReadEvent.observe(this, Observer<SoundListBean?> { data: SoundListBean? ->
            this.onSoundResponse(
                data
            )
        })
        viewModel.bleWriteEvent.observe(this, Observer<Any?> { data: Any? ->
            this.onSoundSetResponse(
                data
            )
        })
    }

    /**
     * Data is accepted on the first load or when isRemoteChanged sees the car's state differ from
     * the baseline. The accepted object becomes currentSound directly, and its copy becomes the
     * baseline. On acceptance, the timeout and any pending re-read are cancelled.
     */
    private fun applySoundList(data: SoundListBean?) {
        if (data == null) return
        if (firstLoad || currentSound!!.isRemoteChanged(originalSound!!, data)) {
            dismissLoading()
            currentSound = data
            originalSound = SoundListBean.copy(currentSound)
            updateVisibility()
            refreshViews()
            if (handler!!.hasMessages(MSG_SOUND_SIGNAL)) {
                handler!!.removeMessages(MSG_SOUND_SIGNAL)
            }
            if (handler!!.hasMessages(MSG_REQUEST_SOUND_COUNT)) {
                handler!!.removeMessages(MSG_REQUEST_SOUND_COUNT)
            }
            postVoiceBoxEvents()
            // The one-time BLE read is sent only on the first load and only when sensing is
            // enabled for this sn. It includes whether the item list has a type-"4" entry.
            if (firstLoad && CarLinkSettingUtil.isSensingEnabledFor(mSn)) {
                //发送初始配置
                val hasStarTheme = hasStarTheme(data.getInfoList())
                viewModel.readSoundThemeByBle(currentSound!!, isMaster, hasStarTheme)
            }
            firstLoad = false
        } else {
            // No remote change yet, so the loop re-reads in 1 s. Reads at about 1, 2, 3 s and so
            // on continue until a change is seen or MSG_SOUND_SIGNAL fires at 15 s.
            handler!!.sendEmptyMessageDelayed(MSG_REQUEST_SOUND_COUNT, 1000L)
        }
    }

    private fun handleSoundSetByHttp(data: Any?) {
        // A null result means the HTTP write failed. The exit flag is cleared so a later save does
        // not close the page, and the UI returns to the baseline.
        if (data == null) {
            exitRequested = false
            dismissLoading()
            resetToOriginal()
            return
        }
        // exitRequested is set by the exit dialog's save button. A save that was started from the
        // exit dialog finishes the page here instead of starting the poll.
        if (exitRequested) {
            //返回页面，明确退出
            exitRequested = false
            // The saved edits become the baseline first, so saveAndFinish stores them instead of
            // the older values.
            originalSound = SoundListBean.copy(currentSound)
            saveAndFinish()
            return
        }
        // The loading dialog stays up here; it is dismissed either by applySoundList on a detected
        // change or by the timeout branch.
        handler!!.sendEmptyMessageDelayed(MSG_REQUEST_SOUND_COUNT, 1000L)
        handler!!.sendEmptyMessageDelayed(MSG_SOUND_SIGNAL, 15000L)
        NiuLog.info(TAG, "handleSoundSetByHttp timeout start")
    }

    /**
     * Playback starts once preparation finishes. On completion the player stops and the adapter
     * clears its playing state. Returning true from onError marks the error as handled.
     */
    private fun initSoundPlayer() {
        soundPlayer.init()
        soundPlayer.setListener(object : MediaPlayerUtil.Listener {
            override fun onCompletion() {
                soundPlayer.stop()
                soundAdapter?.clearPlayState()
            }

            override fun onProgress(i: Int) {
            }

            override fun onPrepared() {
                soundPlayer.start()
            }

            override fun onError(): Boolean {
                soundPlayer.stop()
                return true
            }
        })
    }

    /**
     * A tap selects the item and sends CMD_SOUND_TYPE. Taps on an empty list are ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initSoundAdapter() {
        binding!!.soundRv.setLayoutManager(LinearLayoutManager(this))
        soundAdapter = CarLinkSettingSoundAdapter(darkModel)
        soundAdapter!!.setSoundPlayer(soundPlayer)
        binding!!.soundRv.setAdapter(soundAdapter)
        soundAdapter?.setOnItemClickListener { _, _, position: Int ->
            val dataList: MutableList<SoundBean>? = soundAdapter?.data
            if (dataList == null || dataList.isEmpty()) return@setOnItemClickListener
            // 点击音效item回调
            selectSound(dataList.get(position))
            sendSetting(CMD_SOUND_TYPE)
        }
    }

    /**
     * 根据用户设置情况刷新界面，所有数据都依赖currentSound
     */
    private fun refreshViews() {
        // Max is set before progress because SeekBar clamps progress to its current max; the other
        // order could cut off a volume above the old max.
        binding!!.soundSeekBar.setMax(currentSound!!.getVolumeMax())
        binding!!.soundSeekBar.setProgress(currentSound!!.getCurVolume())
        binding!!.soundAudioCl.getSbBtn().setChecked(currentSound!!.getCurVoiceBox() == VALUE_ON)
        soundAdapter?.setCurrentSoundType(currentSound!!.getCurType())
        // 设置音效设置选择列表信息
        soundAdapter?.setList(currentSound!!.getInfoList())
        binding!!.cslSoundDrive.getSbBtn()
            .setChecked(currentSound!!.getDynamicDrivingSoundValue() == VALUE_ON)
        // The driving level range is fixed at 0 to 32, whatever data arrives.
        binding!!.soundDriveSeekBar.setMax(32)
        binding!!.soundDriveSeekBar.setProgress(currentSound!!.getDynamicDrivingSoundLevel())
        binding!!.soundDriveGroup.setVisibility(if (currentSound!!.getDynamicDrivingSoundValue() == VALUE_ON) View.VISIBLE else View.GONE)
    }

    /**
     * 重置并刷新界面以原始数据为准
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetToOriginal() {
        //恢复原始数据
        currentSound = SoundListBean.copy(originalSound)
        //刷新设置数据
        refreshViews()
    }

    /**
     * 支持时直接通过蓝牙发送设置指令，否则显示保存按钮
     */
    private fun sendSetting(state: Int) {
        // BLE is used only when sensing is enabled and the command is basic or the car is master.
        // For example, a non-master car changing the driving switch shows the save bar instead.
        val supportSound = CarLinkSettingUtil.isSensingEnabledFor(mSn)
        val isBasicCommand: Boolean =
            state == CMD_SOUND_TYPE || state == CMD_VOLUME || state == CMD_VOICE_BOX
        if (supportSound && (isMaster || isBasicCommand)) {
            sendCommand(state)
        } else {
            //显示保存按钮 http同步
            changeLayout(true)
        }
    }

    /**
     * 通过http保存设置，无网络时提示并恢复原始数据
     */
    private fun requestSave(showLoading: Boolean) {
        // When offline, only user-started saves report the failure and clear exitRequested. Silent
        // saves from BLE replies are dropped. Both current and original data are passed to the
        // write.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (showLoading) {
                exitRequested = false
                handler?.sendEmptyMessage(MSG_SOUND_EXTRA)
            }
            return
        }
        if (showLoading) {
            showLoadingDialog()
        }
        viewModel.writeSoundThemeByHttp(showLoading, mSn!!, currentSound, originalSound)
    }

    /**
     * The light branch restyles only the root and title bar; the other views keep their layout
     * defaults.
     */
    private fun trans() {
        setStatusBarTheme(darkModel)
        if (darkModel) {
            val bgColor: Int = CommonUtils.getColor(this, R.color.app_bg_dark)
            val txtColor: Int = CommonUtils.getColor(this, R.color.i_white)
            binding!!.contentRoot.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(txtColor)
            binding!!.soundCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)

            binding!!.carLinkSaveRl.setCardBackgroundColor(bgColor)
            binding!!.soundAudioCl.setDarkMode(true)
            binding!!.soundPersonalizedCl.setDarkMode(true)
            binding!!.soundHintTitle.setTextColor(txtColor)
            binding!!.clSoundDrive.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.cslSoundDrive.setDarkMode(true)

            binding!!.tvSound.setTextColor(txtColor)
        } else {
            val bgColor: Int = CommonUtils.getColor(this, R.color.app_bg_light)
            val txtColor: Int = CommonUtils.getColor(this, R.color.l_black)
            binding!!.contentRoot.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(txtColor)
        }
    }

    /**
     * 根据设置项类型生成字段名和值并通过蓝牙发送
     */
    private fun sendCommand(type: Int) {
        // The field name depends on isMaster. For example, volume 12 on a master car becomes
        // ("ble_volume_level", "12"). Switches map checked and unchecked to a pair of fixed codes
        // that differ between master and non-master. Non-master driving commands leave the name
        // empty.
        var filedName: String = ""
        var filedValue: String = ""
        if (type == CMD_VOLUME) {
            filedName = if (isMaster) "ble_volume_level" else "db_volume_level"
            filedValue = currentSound!!.getCurVolume().toString()
        } else if (type == CMD_SOUND_TYPE) {
            filedName = if (isMaster) "ble_cmd" else "db_dbcmd"
            filedValue = dbCmd ?: ""
        } else if (type == CMD_VOICE_BOX) {
            val isChecked: Boolean = currentSound!!.getCurVoiceBox() == "1"
            if (isMaster) {
                filedName = "ble_cmd"
                filedValue = if (isChecked) "24" else "25"
            } else {
                filedName = "ecu_bt_cmd"
                filedValue = if (isChecked) "33" else "34"
            }
        } else if (type == CMD_DRIVING_SOUND_SWITCH) {
            val isDrivingSoundSwitch: Boolean =
                currentSound!!.getDynamicDrivingSoundValue() == "1"
            if (isMaster) {
                filedName = "ble_cmd"
                filedValue = if (isDrivingSoundSwitch) "55" else "56"
            }
        } else if (type == CMD_DRIVING_SOUND_LEVEL && isMaster) {
            filedName = "ble_motor_volume_level"
            filedValue = currentSound!!.getDynamicDrivingSoundLevel().toString()
        }
        // This also skips sound selection while dbCmd is still empty, so a command is never sent
        // with a blank name or value.
        if (TextUtils.isEmpty(filedName) || TextUtils.isEmpty(filedValue)) {
            NiuLog.info(TAG, "filedName or filedValue is null")
            return
        }
        viewModel.writeSoundThemeByBle(filedName, filedValue, isMaster)
    }

    /**
     * Returns true only for a non-null list with an item of sound type "4"; a null or empty list
     * gives false.
     */
    private fun hasStarTheme(sounds: List<SoundBean>?): Boolean {
        if (sounds != null && sounds.isEmpty()) {
            return false
        }
        return sounds != null
                && sounds.stream().anyMatch { x: SoundBean -> "4" == x!!.getSoundType() }
    }

    /**
     * Updates only local state and the list's highlight; sending is left to the caller.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectSound(bean: SoundBean) {
        currentSound!!.setCurType(bean.getSoundType())
        dbCmd = bean.getDbCmd()
        soundAdapter?.setCurrentSoundType(currentSound!!.getCurType())
        soundAdapter?.notifyDataSetChanged()
    }

    /**
     * Posts a FeatureSetting only for sections currently visible, carrying the switch key and
     * whether it is on.
     */
    private fun postVoiceBoxEvents() {
        if (binding!!.soundAudioCl.getVisibility() == View.VISIBLE) {
            val isBtVoice: Boolean = currentSound!!.getCurVoiceBox() == "1"
            EventBus.getDefault().post(FeatureSetting("bt_voice_box", isBtVoice))
        }
        if (binding!!.clSoundDrive.getVisibility() == View.VISIBLE) {
            val isDrivingSoundSwitch: Boolean =
                currentSound!!.getDynamicDrivingSoundValue() == "1"
            EventBus.getDefault().post(
                FeatureSetting(
                    "dynamic_driving_sound_value",
                    isDrivingSoundSwitch
                )
            )
        }
    }

    /**
     * Type-"4" items are tested against cfgStatus2 when containSound4 is true; all other items,
     * and type-"4" items when it is false, are tested against cfgStatus. If several items match,
     * the last one wins, because each selectSound call overwrites the previous one.
     */
    private fun updateSelectedItems(cfgStatus: Long, cfgStatus2: Long, containSound4: Boolean) {
        val sounds: MutableList<SoundBean>? = soundAdapter?.data
        if (sounds == null || sounds.size == 0) return
        for (bean: SoundBean in sounds) {
            NiuLog.info(TAG, bean.getDbCmd() + " " + cfgStatus + " " + cfgStatus2 + " " + containSound4)
            if ("4" == bean.getSoundType() && containSound4) {
                if (NumberUtils.hasLongFlag(cfgStatus2, bean.getCmdStatus())) {
                    selectSound(bean)
                }
                continue
            }
            if (NumberUtils.hasLongFlag(cfgStatus, bean.getCmdStatus())) {
                selectSound(bean)
            }
        }
    }

    /**
     * The layout is cleared first, so repeated calls replace the banners instead of stacking them.
     * The cast works because createBannerImageView sets LinearLayout.LayoutParams, which extend
     * MarginLayoutParams. Images load only when their URL is non-empty.
     */
    private fun bindStarBanner(starSound: StartSoundBean) {
        binding!!.starThemeSoundLayout.removeAllViews()
        val wlImageView = createBannerImageView()
        val syqImageView = createBannerImageView()
        val params: ViewGroup.MarginLayoutParams =
            syqImageView.getLayoutParams() as ViewGroup.MarginLayoutParams
        params.topMargin = DensityUtils.dpToPx(this, 20f)
        // Each banner opens the theme page with its own identifier, "1" or "2", and its own title
        // URL.
        wlImageView.setOnClickListener(View.OnClickListener {
            SoundPersonalizedStarThemeActivity.start(
                this,
                mSn,
                "1",
                starSound.getWlTitleUrl()
            )
        })
        syqImageView.setOnClickListener(View.OnClickListener {
            SoundPersonalizedStarThemeActivity.start(
                this,
                mSn,
                "2",
                starSound.getSyqTitleUrl()
            )
        })
        binding!!.starThemeSoundLayout.addView(wlImageView)
        binding!!.starThemeSoundLayout.addView(syqImageView)
        // The rounded drawable that matches the theme is passed to the image loader, along with a
        // 10 dp value.
        val icon: Int =
            if (darkModel) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10
        val syqUrl: String? = starSound.getSyqBannerUrl()
        if (!TextUtils.isEmpty(syqUrl)) {
            ImageLoaderFacade.loadImageResized(
                this,
                syqUrl!!,
                syqImageView,
                icon,
                DensityUtils.dpToPx(this, 10f)
            )
        }
        val wlUrl: String? = starSound.getWlBannerUrl()
        if (!TextUtils.isEmpty(wlUrl)) {
            ImageLoaderFacade.loadImageResized(
                this,
                wlUrl!!,
                wlImageView,
                icon,
                DensityUtils.dpToPx(this, 10f)
            )
        }
    }

    /**
     * Runs only when applySoundList accepts new data. Voice box needs both supVoiceBox "1" and the
     * car bean's isMaster(), which is a separate check from the isMaster field. Star banners need
     * the domestic build, personality-sound support and a non-null starSound.
     */
    private fun updateVisibility() {
        val volume: Int = currentSound!!.getVolumeMax()
        binding!!.soundCl.setVisibility(if (volume <= 0) View.GONE else View.VISIBLE)
        val isSupportVoiceBox: Boolean = (currentSound!!.getSupVoiceBox() == "1"
                && mCarManageBean?.isMaster() == true)
        if (isSupportVoiceBox) {
            val sbTips: String = getString(R.string.Text_2547_L) + "\n" + getString(R.string.Text1_3210_L)
            binding!!.soundAudioCl.setSubContentText(sbTips)
        }
        binding!!.soundAudioCl.setVisibility(if (isSupportVoiceBox) View.VISIBLE else View.GONE)
        val infoSize: List<SoundBean>? = currentSound!!.getInfoList()
        // The "sound" heading shows only when the item list has at least one entry.
        val hasInfoSize: Boolean = !infoSize.isNullOrEmpty()
        binding!!.tvSound.setVisibility(if (hasInfoSize) View.VISIBLE else View.GONE)

        val isPersonalSound: Boolean = currentSound!!.isSupPersonalitySound()
        binding!!.soundPersonalizedCl.setVisibility(if (isPersonalSound) View.VISIBLE else View.GONE)
        if (AppEnvironment.IS_DOMESTIC && isPersonalSound) {
            val starSound: StartSoundBean? = currentSound!!.getStarSound()
            if (starSound != null) {
                binding!!.starThemeSoundLayout.setVisibility(View.VISIBLE)
                bindStarBanner(starSound)
            } else {
                binding!!.starThemeSoundLayout.setVisibility(View.GONE)
            }
        } else {
            binding!!.starThemeSoundLayout.setVisibility(View.GONE)
        }
        val isSupportedDrivingSound: Boolean = currentSound!!.isSupDynamicDrivingSound()
        binding!!.clSoundDrive.setVisibility(if (isSupportedDrivingSound) View.VISIBLE else View.GONE)
        binding!!.soundDriveGroup.setVisibility(if (currentSound!!.getDynamicDrivingSoundValue() == VALUE_ON) View.VISIBLE else View.GONE)
    }
}
