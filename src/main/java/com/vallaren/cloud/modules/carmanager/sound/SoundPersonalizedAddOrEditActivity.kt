/*
 * Adds or edits one personalized sound configuration for the vehicle whose serial arrives as the
 * "sn" extra, filling its state from an optional SoundEffectEventBean and an optional list of
 * existing items. The voice, time and state rows open SoundPersonalizedAddOptionActivity, and the
 * choices come back as SoundPersonalizedEvent posts that handleOptionChanged stores before
 * checkCompleted re-enables or disables submit. Submitting either goes to the cloud (an OTA check,
 * then saveSetting) or writes packed flags over BLE; a BLE write result arriving through
 * soundEvent then triggers the cloud save. Deleting follows the same split: a zero write over BLE,
 * with its switchEvent result leading to the cloud call. Failures surface as dialogs chosen by
 * status code, or as a toast sent through the handler when there is no network.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SoundPersonalizedAddOrEditActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean
import com.vallaren.cloud.modules.carmanager.model.SoundPersonalizedViewModel
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.codec.HexUtils
import app.vehicle.setting.SoundEffectUtils
import config.ThemeManager
import event.SoundOption
import event.SoundPersonalizedEvent
import api.ApiResult
import toast.ToastUtils
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加或编辑常用语音
 */
class SoundPersonalizedAddOrEditActivity : BaseMVVMActivity<SoundPersonalizedAddOrEditActivityBinding, SoundPersonalizedViewModel>() {

    /**
     * Holds the intent keys shared by start and initData, so both sides must use the same
     * constants and literal extra names.
     */
    companion object {

        private const val TAG = "SoundPersonalizedAddOrEditActivity"
        private const val KEY_EDIT = "is_edit"
        private const val KEY_CFG_INDEX = "cfg_index"
        private const val KEY_ITEM_LIST = "item_list"
        /**
         * Handler message code used whenever a save or delete needs the network and none is
         * available; handleMessage turns it into a log line and a toast.
         */
        private const val MSG_ERROR = 3

        /**
         * 启动添加、编辑页面
         *
         * @param context 上下文
         * @param isEdit  是否是编辑页面
         */
        fun start(
            context: Context,
            isEdit: Boolean = false,
            sn: String? = null,
            cfgIndex: Int? = null,
            bean: SoundEffectEventBean? = null,
            list: ArrayList<SoundEffectEventBean>? = null,
            version: String = "",
            isSupAlarmSound: Boolean,
            isSupEjectSound: Boolean
        ) {
            // The sn, data and list extras are only added when non-null, and the list is nested in
            // a Bundle under "bundle". initData closes the screen when sn is missing, so callers
            // must pass it.
            val intent = Intent(context, SoundPersonalizedAddOrEditActivity::class.java)
            sn?.also {
                intent.putExtra("sn", sn)
            }
            bean?.also {
                intent.putExtra("data", it)
            }

            list?.also {
                val bundle = Bundle()
                bundle.putSerializable(KEY_ITEM_LIST, it)
                intent.putExtra("bundle", bundle)
            }

            // Casting to Serializable? lets a null cfgIndex be stored; initData's getIntExtra then
            // finds no Int and falls back to 4.
            intent.putExtra(KEY_CFG_INDEX, cfgIndex as Serializable?)
            intent.putExtra(KEY_EDIT, isEdit)
            intent.putExtra("version", version)
            intent.putExtra("isSupAlarmSound", isSupAlarmSound)
            intent.putExtra("isSupEjectSound", isSupEjectSound)
            context.startActivity(intent)
        }

    }

    /**
     * Read once when the activity is constructed, so trans and the confirm dialog keep this value
     * for the screen's lifetime.
     */
    private val isDarkMode: Boolean = ThemeManager.getInstance().isDark // 是否是暗黑模式

    private var confirmDialog: TwoButtonMsgDialog? = null

    private var isEdit: Boolean = false // 是否是编辑
    private var isSupAlarmSound = false
    private var isSupEjectSound = false

    private var versionStr: String = ""
    private var sn: String = ""

    private var soundEffectBean: SoundEffectEventBean? = null
    private var itemList: ArrayList<SoundEffectEventBean>? = null

    /**
     * Slot index of this configuration; it selects the BLE field name through getSoundName and is
     * sent to the cloud. A bean's soundCfgIndex overrides it in initData.
     */
    private var cfgIndex: Int = 4
    private var soundCfgId: String? = null
    private var soundId: String? = null
    private var soundType: String? = null
    /**
     * Null means no voice is chosen; checkCompleted keeps submit disabled while it is null, and
     * the BLE and cloud paths send -1 in its place.
     */
    private var soundIndex: Int? = null
    private var soundName: String? = null
    private var soundMode: Int? = null
    private var soundSet: Int? = null
    private var soundTime: String? = null
    private var soundWeek: List<String>? = null
    private var soundSource: String = ""

    private var remoteValue: Long = 0

    /**
     * For soundSet 2 these hold the start and end hours parsed from soundTime "from-to"; for
     * soundSet 3 intervalValue holds the second part of "0-interval". All default to 1 until
     * describeSoundSet or handleOptionChanged sets them.
     */
    private var timeFrom: Int = 1
    private var timeTo: Int = 1
    private var intervalValue: Int = 1

    /**
     * Chooses between the two BLE field naming schemes in getSoundName and between
     * BleFieldRegistry and BleField when a batch field is built.
     */
    private var isNewProtocol: Boolean = false

    /**
     * Created on first use by saveSoundToCloud when the cloud reports that an OTA is needed; its
     * right button saves through DialogClickListener.
     */
    private val optionDialog: OptionHintDialog by lazy {
        val dialog = OptionHintDialog(this)
        dialog.setOnButtonClickListener(DialogClickListener(this))
        dialog
    }

    private val oneButtonDialog: OneButtonMsgDialog by lazy {
        OneButtonMsgDialog(this)
    }

    /**
     * Generic failure dialog, shown by showErrorDialog for any status that getMessageResId maps to
     * -1.
     */
    private val otaFailDialog: OTAUpdateFailDialog by lazy {
        OTAUpdateFailDialog(this).apply {
            setTitle(getString(R.string.Text_2919_L))
            setMessage(getString(R.string.Text_2920_L))
        }
    }


    override fun onBackClick(v: View?) {
        finish()
    }

    /**
     * Recolors views for dark or light mode. It runs from initView after setupTitleBar, so the
     * title bar views it touches are already set up; light mode only resets backgrounds and the
     * back icon.
     */
    private fun trans() {
        applyDarkMode(isDarkMode)
        if (isDarkMode) {
            val windowBgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val mainColor = CommonUtils.getColor(this, R.color.i_white)
            binding.contentLayout.setBackgroundColor(windowBgColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(windowBgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.tvTitle.setTextColor(mainColor)
            binding.etName.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.blVoice.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.llOption.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvSubmit.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvDel.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.etName.setTextColor(mainColor)
            binding.blVoice.setLightMode(false)
            binding.blTime.setLightMode(false)
            binding.blState.setLightMode(false)
            binding.tvSubmit.setTextColor(mainColor)
            binding.viewLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark3))
        } else {
            val windowBgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.contentLayout.setBackgroundColor(windowBgColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(windowBgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.etName.setBackgroundResource(R.drawable.rect_fff_r10)
        }
    }

    /**
     * Reads the extras, leaves the screen early when sn is empty, applies edit-mode UI, copies
     * bean fields into state, then evaluates the submit button and asks BLE for the current
     * values.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        isEdit = intent.getBooleanExtra(KEY_EDIT, false)
        versionStr = intent.getStringExtra("version") ?: ""
        isSupAlarmSound = intent.getBooleanExtra("isSupAlarmSound", false)
        isSupEjectSound = intent.getBooleanExtra("isSupEjectSound", false)

        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            finish()
            return
        }
        // Protocol choice is fixed here from the BLE controller's enabled status and is not
        // re-read later.
        isNewProtocol = CarBleController.getInstance().isBleEnabledStatus()
        cfgIndex = intent.getIntExtra(KEY_CFG_INDEX, 4)
        // The "data" extra is cast without a type check, so start must be the only way to put it.
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            soundEffectBean = data as SoundEffectEventBean
        }

        val intentBundle = intent.getBundleExtra("bundle")
        val itemList = intentBundle?.getSerializable(KEY_ITEM_LIST)
        if (itemList != null) {
            // This list feeds SoundEffectUtils.maxSoundWeight and buildProtocolItems in
            // saveSoundToBle; it stays null when no list was passed.
            this.itemList = itemList as ArrayList<SoundEffectEventBean>
        }


        // Edit mode shows delete, renames submit and the title, and adds a 16 dp bottom margin
        // under submit.
        if (isEdit) {
            binding.tvDel.visibility = View.VISIBLE
            binding.tvSubmit.text = getString(R.string.BT_25)
            binding.tvTitle.text = getString(R.string.Text_2381_L)
            val layoutParams = binding.tvSubmit.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(this, 16f))
        }

        if (soundEffectBean != null) {
            // The bean's slot index wins over the one passed in the intent; the intent value is
            // kept only when the bean has none.
            cfgIndex = soundEffectBean?.soundCfgIndex ?: cfgIndex
            soundCfgId = soundEffectBean?.id.toString()
            soundId = soundEffectBean?.soundId
            soundType = soundEffectBean?.soundType
            soundName = soundEffectBean?.soundName
            soundMode = soundEffectBean?.soundMode
            soundSet = soundEffectBean?.soundSet
            soundTime = soundEffectBean?.soundTime
            soundWeek = soundEffectBean?.soundWeek
            soundSource = soundEffectBean!!.soundSource

            binding.etName.setText(soundEffectBean?.soundCfgName)
            // For a bean with status 2 the voice is not restored, so soundIndex stays null and
            // checkCompleted keeps submit disabled until a new voice is picked.
            if (soundEffectBean!!.status != 2) {
                soundIndex = soundEffectBean?.soundIndex
                binding.blVoice.setRightText(soundEffectBean?.soundName)
            }
            // describeSoundSet also writes timeFrom, timeTo or intervalValue from the bean's
            // soundTime, which saveSoundToBle later relies on.
            binding.blTime.setRightText(
                describeSoundSet(
                    soundEffectBean?.soundSet,
                    soundEffectBean?.soundTime,
                    soundEffectBean?.soundWeek
                )
            )
            // Maps modes 1, 2 and 4 to labels; handleOptionChanged maps mode 8 as well, so a bean
            // with mode 8 shows an empty label here.
            val status = when (soundEffectBean?.soundMode) {
                1 -> getString(R.string.Text_1543_L)
                2 -> getString(R.string.Text_2443_L)
                4 -> getString(R.string.Text_2918_L)
                else -> ""
            }
            binding.blState.setRightText(status)
        }

        // Sets the first enabled state of submit from the values just loaded.
        checkCompleted()

        if (CarBleController.getInstance().isConnectionActive) {
            // The reply arrives through soundDataEvent and is handled by onRemoteValue.
            viewModel.readSoundInfoByBle(isNewProtocol)
        }

    }

    /**
     * Builds the time-row label and, as a side effect, updates timeFrom, timeTo and intervalValue
     * from soundTime. Both parts of a split soundTime must parse as Int. For example, set 2 with
     * "8-20" sets timeFrom 8 and timeTo 20, and set 3 with "0-15" sets intervalValue 15. Set 1
     * with seven week entries uses a single label; otherwise the week names are joined. Any other
     * set gives an empty string.
     */
    private fun describeSoundSet(
        soundSet: Int?, soundTime: String?, soundWeek: List<String>?
    ): String {
        return when (soundSet) {
            2 -> {
                val times = soundTime?.split("-")
                // With fewer than two parts the previous timeFrom and timeTo values are kept,
                // defaulting to 1 and 1.
                if (times != null && times.size >= 2) {
                    timeFrom = times[0].toInt()
                    timeTo = times[1].toInt()
                }
                val set = getString(R.string.Text_2449_L)
                val setValue = String.format(getString(R.string.Text_1830_L), timeFrom, timeTo)
                "$set $setValue"
            }
            3 -> {
                val interval = soundTime?.split("-")
                if (interval != null && interval.size >= 2) {
                    intervalValue = interval[1].toInt()
                }
                val set = getString(R.string.Text_2450_L)
                val setValue = "$intervalValue${getString(R.string.PN_148)}"

                "$set $setValue"
            }
            1 -> {
                // Exactly seven entries select the single "every day" style label; six or fewer
                // are listed individually.
                if (soundWeek?.size == 7) {
                    getString(R.string.Text_2452_L)
                } else {
                    val set = getString(R.string.Text_2451_L)
                    val setValue = SoundEffectUtils.joinSoundNames(this, soundWeek)
                    "$set $setValue"
                }
            }
            else -> ""
        }
    }


    /**
     * setupWindow and setupStatusBar run before super.initView, and trans runs after
     * setupTitleBar.
     */
    override fun initView() {
        setupWindow()
        setupStatusBar()
        super.initView()
        setupTitleBar()
        trans()
        binding.etName.setPadding(DensityUtil.dpToPx(this, 16f), 0, DensityUtil.dpToPx(this, 16f), 0)
        binding.blVoice.rightTextView.maxLines = 1

        // Schedules keyboard focus on the name field after a 500 ms delay.
        toggleInputFocus(true)
        observeViewModel()

        initConfirmDialog()
    }

    /**
     * Connects the four view-model streams: a generic request result, the BLE read reply, the BLE
     * delete write result and the BLE save write result.
     */
    private fun observeViewModel() {
        viewModel.setResultEvent.observe(this, {
            executeRequest(it)
        })

        viewModel.soundDataEvent.observe(this, {
            onRemoteValue(it)
        })

        viewModel.switchEvent.observe(this, {
            onRefreshResult(it)
        })

        viewModel.soundEvent.observe(this, {
            onSaveResult(it)
        })
    }


    /**
     * The Triple carries success, a status code string and a message. On success it refreshes the
     * list and closes; on failure the code is parsed to Int for showErrorDialog, and a non-numeric
     * code is only logged. An event is reported either way when a bean exists.
     */
    private fun executeRequest(triple: Triple<Boolean, String, String>) {
        dismissLoading()
        if (triple.first) { // 请求成功
            postRefreshEvent()
            finish()
        } else {
            try {
                showErrorDialog(triple.second.toInt(), triple.third)
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
            }
        }
        soundEffectBean?.also {
            SoundEffectUtils.reportEvent(
                sn,
                it.soundMode,
                it.soundSource,
                it.id,
                triple.second,
                triple.third
            )
        }
    }


    /**
     * Builds the delete confirmation; only the left button is overridden, and it starts
     * confirmDelete.
     */
    private fun initConfirmDialog() {
        confirmDialog = TwoButtonMsgDialog(this)
        confirmDialog?.setTitle(getString(R.string.BT_20))
        confirmDialog?.setMessage(getString(R.string.Text_2515_L))
        confirmDialog?.setLeftText(getString(R.string.BT_19))
        confirmDialog?.setRightText(getString(R.string.BT_02))
        confirmDialog?.leftButton?.setTypeface(Typeface.DEFAULT_BOLD)
        confirmDialog?.setDarkMode(isDarkMode)
        val rightTextColor = if (isDarkMode) {
            CommonUtils.getColor(this, R.color.i_white_alpha80)
        } else {
            CommonUtils.getColor(this, R.color.light_text_color)
        }
        confirmDialog?.setRightTextColor(rightTextColor)
        confirmDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View) {
                super.onLeftClick(v)
                confirmDelete()
            }
        })
    }


    /**
     * Each row opens the option screen with type 1 (voice), 3 (state) or 2 (time), matching
     * option.type in handleOptionChanged, and hides the keyboard.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.blVoice.setOnClickListener {
            SoundPersonalizedAddOptionActivity.startSoundSetting(
                this,
                1,
                isEdit,
                sn = sn,
                soundCfgId = soundCfgId,
                soundIndex = soundIndex,
                cfgIndex = cfgIndex
            )

            toggleInputFocus(false)
        }

        binding.blState.setOnClickListener {
            SoundPersonalizedAddOptionActivity.startSoundSetting(
                this,
                3,
                isEdit,
                isSupAlarmSound = isSupAlarmSound,
                isSupEjectSound = isSupEjectSound,
                sn = sn,
                mode = soundMode
            )
            toggleInputFocus(false)
        }

        binding.blTime.setOnClickListener {
            SoundPersonalizedAddOptionActivity.startSoundSetting(
                this,
                2,
                isEdit,
                sn = sn,
                soundSet = soundSet,
                soundTime = soundTime,
                soundWeek = soundWeek?.toTypedArray()
            )
            toggleInputFocus(false)
        }

        binding.tvSubmit.setOnClickListener {
            submitSetting()
        }

        binding.tvDel.setOnClickListener {
            confirmDialog?.show()
        }

        // Only afterTextChanged matters: every name edit re-runs checkCompleted.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkCompleted()
            }

        })
    }

    /**
     * In "new" mode, or with no BLE connection, it deletes on the cloud directly. With a live BLE
     * connection it writes a zero value to this slot's field first; the switchEvent result then
     * reaches onRefreshResult, which calls deleteSound(false).
     */
    private fun confirmDelete() {
        if (isNewMode()) {
            deleteSound(true)
        } else if (CarBleController.getInstance().isConnectionActive) {
            val commandName = SoundEffectUtils.getSoundName(cfgIndex, isNewProtocol)
            val fieldValueHex = HexUtils.longToHex(0, 8)
            viewModel.writeSoundFieldByBle(commandName, fieldValueHex, true)
        } else {
            deleteSound(true)
        }
    }

    /**
     * Posts the refresh event before checking the network, so the list refreshes even when the
     * cloud call is skipped. With no network, isErrorMsg picks between the toast and silently
     * finishing; otherwise it calls setSoundEnabled for this slot.
     */
    private fun deleteSound(isErrorMsg: Boolean) {
        // 刷新列表
        postRefreshEvent()
        if (!NetworkUtils.isNetworkAvailable(this)) { // 无网络提示
            if (isErrorMsg) {
                handler?.sendEmptyMessage(MSG_ERROR)
            } else {
                finish()
            }
            return
        }

        showLoadingDialog()
        viewModel.setSoundEnabled(sn, cfgIndex, true)
    }

    /**
     * Any non-null BLE delete result starts the cloud delete without error messages.
     */
    private fun onRefreshResult(result: String?) {
        if (result != null) {
            deleteSound(false)
        }
    }

    /**
     * Decides whether submit is enabled. In edit mode nothing is enabled unless something changed,
     * and a bean with status 1 always counts as changed. Otherwise it requires a name, soundIndex,
     * soundMode and soundSet. An empty soundCfgId is accepted only when the bean's status is not
     * 2, and weekly mode also needs a non-empty week. For example, a name and voice chosen with
     * mode 1 and set 1 but no weekdays still leaves submit at alpha 0.5.
     */
    private fun checkCompleted() {
        val name = binding.etName.text.toString()
        var success = true
        if (isEdit) {
            val isChanged = if (soundEffectBean?.status == 1) true else isSoundSettingsChanged(name)
            if (!isChanged) {
                binding.tvSubmit.isEnabled = false
                binding.tvSubmit.alpha = 0.5f
                return
            }
        }

        if (TextUtils.isEmpty(name) || soundIndex == null || soundMode == null || soundSet == null) {
            success = false
        } else if (TextUtils.isEmpty(soundCfgId)) {
            success = soundEffectBean?.status != 2
        }
        if (soundSet == 1) {
            success = success && soundWeek?.isNotEmpty() == true
        }

        binding.tvSubmit.isEnabled = success
        binding.tvSubmit.alpha = if (success) 1.0F else 0.5F
    }

    /**
     * Uses the cloud path in "new" mode or whenever BLE is not connected; otherwise it writes over
     * BLE first.
     */
    private fun submitSetting() {
        if (isNewMode() || !CarBleController.getInstance().isConnectionActive) {
            saveSoundToCloud()
        } else {
            saveSoundToBle()
        }
    }

    /**
     * With no network it sends MSG_ERROR. Otherwise it asks the cloud whether an OTA is needed,
     * passing -1 for a missing soundIndex and "1" or "0" for edit. A true is_ota shows the warning
     * dialog; false saves with error dialogs on. A null data field does nothing, and callbacks
     * after the activity starts finishing are ignored.
     */
    private fun saveSoundToCloud() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CarManager.checkSoundOta(
                sn, soundIndex ?: -1, cfgIndex, soundType, soundCfgId, if (isEdit) "1" else "0",
                object : HttpCallback<String>() {
                    override fun onError(response: String, status: Int) {
                        if (isFinishing) return
                        showErrorDialog(status, response)
                    }

                    override fun onResult(result: ApiResult<String>) {
                        if (isFinishing) return
                        val res = result.data
                        if (res != null) {
                            val isOta = JsonParser.getBoolean(res, "is_ota")
                            if (isOta) {
                                // 显示固件更新警告弹窗
                                optionDialog.show()
                            } else
                                saveSetting(true, false)
                        }
                    }
                })
        } else {
            handler?.sendEmptyMessage(MSG_ERROR)
        }
    }


    /**
     * Computes the sequence value for the packed flags. When the highest weight reaches
     * maxItemCount (60), every item is rebuilt and the sequence becomes the rebuilt count plus 1;
     * otherwise it is the highest weight plus 1. For example, maxWeight 12 gives sequence 13. The
     * write result comes back through soundEvent to onSaveResult.
     */
    private fun saveSoundToBle() {
        val maxWeight = SoundEffectUtils.maxSoundWeight(itemList)
        val needsBatch = maxWeight >= maxItemCount
        var reportItems = mutableListOf<DataField>()
        val finalMaxWeight = if (needsBatch) {
            reportItems = SoundEffectUtils.buildProtocolItems(
                itemList,
                isEdit,
                cfgIndex,
                isNewProtocol
            ).toMutableList()
            reportItems.size
        } else {
            maxWeight
        }

        // Fields that do not apply to the current schedule type are sent as -1, and the week
        // indexes are null outside weekly mode.
        val finalTimeFrom = if (soundSet == 2) timeFrom else -1
        // 定时模式下为结束时间，间隔模式下为间隔值
        val finalTimeTo = when (soundSet) {
            2 -> timeTo
            3 -> intervalValue
            else -> -1
        }
        val finalSoundWeek = if (soundSet == 1) {
            SoundEffectUtils.parseValidIndexes(soundWeek)
        } else {
            null
        }
        val rawSoundMode = soundMode
        // A missing voice is packed as -1.
        val rawSoundIndex = soundIndex ?: -1
        val soundData = SoundEffectUtils.packSoundFlags(
            primaryIndex = finalTimeFrom,
            secondaryIndex = finalTimeTo,
            indexes = finalSoundWeek,
            level = rawSoundMode,
            sequence = finalMaxWeight + 1,
            primaryFlag = true,
            lowNibble = rawSoundIndex
        )

        // The batch write of every rebuilt item plus this slot happens whenever the list was
        // rebuilt. Otherwise only this slot's single field is written.
        if (needsBatch) {
            // The rebuilt list gets this slot's field appended last, built from the registry for
            // the new protocol and from BleField otherwise.
            val commandName = SoundEffectUtils.getSoundName(cfgIndex, isNewProtocol)
            val fieldValueHex = HexUtils.longToHex(soundData, 8)
            reportItems.add(
                if (isNewProtocol) {
                    BleFieldRegistry.requireByNameWithDefault(commandName, fieldValueHex)
                } else {
                    BleField.getFieldOrDefault(commandName, fieldValueHex)
                }
            )
            viewModel.writeSoundFieldByBle(
                dataFieldList = reportItems
            )
        } else {
            val commandName = SoundEffectUtils.getSoundName(cfgIndex, isNewProtocol)
            val fieldValueHex = HexUtils.longToHex(soundData, 8)
            viewModel.writeSoundFieldByBle(
                fieldName = commandName,
                fieldValue = fieldValueHex,
            )
        }
    }


    /**
     * Returns false when there is no bean. It returns true on a name change, a null or different
     * mode or set, or a different soundId. With all of those equal, it compares the week list for
     * set 1 and the time string for sets 2 and 3. soundIndex is only logged here, not compared.
     */
    private fun isSoundSettingsChanged(name: String?): Boolean {
        val bean = soundEffectBean ?: return false
        if (NiuLog.isPrinterSet()) {
            NiuLog.v(
                TAG,
                "isSoundSettingsChanged: \n${bean.soundIndex} - $soundIndex, " +
                        "${bean.soundCfgName} - $name, " +
                        "${bean.soundMode} - $soundMode, ${bean.soundSet} - $soundSet, " +
                        "${bean.soundId} - $soundId"
            )
        }
        if (bean.soundCfgName == name) {
            if (soundMode == null || bean.soundMode != soundMode) {
                return true
            }
            if (soundSet == null || bean.soundSet != soundSet) {
                return true
            }
            if (bean.soundId != soundId) {
                return true
            }

            if (NiuLog.isPrinterSet()) {
                NiuLog.v(
                    TAG,
                    "isSoundSettingsChanged: soundSet $soundSet \n" +
                            "${bean.soundWeek} - $soundWeek, ${bean.soundTime} - $soundTime"
                )
            }
            when (soundSet) {
                1 -> { // 星期几
                    return soundWeek != bean.soundWeek
                }
                2, 3 -> {
                    return soundTime != bean.soundTime
                }
            }
        } else {
            return true
        }
        return false
    }

    /**
     * isErrorDialog picks whether failures show a dialog, a log line and a report, and whether a
     * missing network shows a toast or just finishes. isBleSave skips the success report. On
     * success it refreshes the list and finishes.
     */
    private fun saveSetting(isErrorDialog: Boolean, isBleSave: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (isErrorDialog) {
                handler?.sendEmptyMessage(MSG_ERROR)
            } else {
                finish()
            }
            return
        }

        showLoadingDialog()
        val name = binding.etName.text.toString()

        val callback = object : HttpCallback<SoundPersonalitySettingBean>() {
            override fun onError(response: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                if (isErrorDialog) {
                    showErrorDialog(status, response)
                    NiuLog.error(TAG, "msg=$response status=$status")
                    SoundEffectUtils.reportEventDetail(
                        sn,
                        soundMode,
                        soundSource,
                        soundCfgId,
                        status.toString(),
                        response
                    )
                }
            }

            override fun onResult(result: ApiResult<SoundPersonalitySettingBean>) {
                if (isFinishing) return
                dismissLoading()
                postRefreshEvent()
                finish()
                if (!isBleSave) {
                    SoundEffectUtils.reportEventDetail(
                        sn,
                        soundMode,
                        soundSource,
                        soundCfgId,
                        "0",
                        ""
                    )
                }
            }
        }

        // Sends the whole current state, with the week list converted to an array, and the
        // callback above handles the reply.
        viewModel.saveSoundPersonalized(
            sn, soundCfgId, soundId, soundType, name, cfgIndex, soundIndex,
            soundName, soundMode, soundSet, soundTime, soundWeek?.toTypedArray(),
            soundSource, isEdit, isErrorDialog, callback
        )
    }


    /**
     * A non-null BLE save result syncs the same settings to the cloud with error dialogs off.
     */
    private fun onSaveResult(result: String?) {
        if (result != null) {
            saveSetting(false, true)
        }
    }

    /**
     * An empty response is ignored. Otherwise it reads the hex value stored under this slot's
     * field name and keeps it as a Long.
     */
    private fun onRemoteValue(response: String?) {
        if (!TextUtils.isEmpty(response)) {
            val jsonObject = JsonParser.parseJsonObject(response)
            if (jsonObject != null) {
                val valueHex = jsonObject.getString(
                    SoundEffectUtils.getSoundName(
                        cfgIndex,
                        isNewProtocol
                    )
                )
                remoteValue = HexUtils.hexToLong(valueHex)
            }
        }
    }

    /**
     * "New" mode holds only when the version extra is exactly "new"; the default empty string is
     * never new mode.
     */
    private fun isNewMode() = versionStr == "new"


    /**
     * Confirming the OTA warning saves with error dialogs on and isBleSave true, so a success is
     * not reported through reportEventDetail.
     */
    private class DialogClickListener(private val activity: SoundPersonalizedAddOrEditActivity) :
        TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(v: View) {
            activity.saveSetting(true, true)
        }
    }

    /**
     * Warning dialog that shows a centered message plus a smaller notice below it.
     */
    private class OptionHintDialog(context: Context) : TwoButtonDialog(context) {

        init {
            setTitle(R.string.Text_2677_L)
            setContent(buildContentView())
            setLeftText(R.string.BT_02)
            setRightText(R.string.BT_01)
        }

        private fun buildContentView(): View {
            val contentLayout = LinearLayout(context)
            contentLayout.orientation = LinearLayout.VERTICAL
            contentLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            textView.text = context.getString(R.string.Text_2925_L)
            textView.gravity = Gravity.CENTER
            contentLayout.addView(textView)

            val noticeText = TextView(context)
            val noticeLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            noticeLayoutParams.topMargin = DensityUtil.dpToPx(context, 16f)
            noticeText.layoutParams = noticeLayoutParams
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            noticeText.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            val noticeTitleContent = context.getString(R.string.Text_2926_L)
            // The notice's format string receives the literal "30%".
            val noticeTitleContentFormat = String.format(noticeTitleContent, "30%")
            noticeText.text = noticeTitleContentFormat
            contentLayout.addView(noticeText)
            return contentLayout
        }

    }

    /**
     * Only events with updateType 1 whose value is a SoundOption are handled, so a refresh event
     * without such a value passes through unused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionChangedEvent(event: SoundPersonalizedEvent) {
        if (event.updateType == 1 && event.value is SoundOption) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.i(TAG, event.toString())
            }
            handleOptionChanged(event.value as SoundOption)
        }
    }

    /**
     * Applies one option result by type: 1 sets the voice, where soundIndex -1 clears it; 2 sets
     * the schedule; 3 sets the state. The submit check then runs.
     */
    private fun handleOptionChanged(option: SoundOption) {
        when (option.type) {
            1 -> {
                if (option.soundIndex == -1) {
                    clearSoundSelection()
                } else {
                    soundCfgId = option.soundId
                    soundId = option.soundFileId
                    soundType = option.soundType
                    soundIndex = option.soundIndex
                    soundName = option.soundName
                    soundSource = option.remark ?: ""
                    binding.blVoice.setRightText(soundName)
                }
            }

            // Only the field for the chosen schedule type is rewritten, so an earlier soundTime or
            // soundWeek stays when the type changes. For example, hours 8 and 20 store "8-20", and
            // an interval of 15 stores "0-15".
            2 -> {
                soundSet = option.soundSet
                when (option.soundSet) {
                    2 -> {
                        timeFrom = option.yearOfMonth ?: 1 // 开始的时
                        timeTo = option.yearOfDay ?: 1 // 终止的时
                        soundTime = "$timeFrom-$timeTo"
                    }
                    3 -> {
                        intervalValue = option.monthOfDay ?: 1
                        soundTime = "0-$intervalValue"
                    }
                    1 -> {
                        soundWeek = option.soundWeek
                    }
                }
                binding.blTime.setRightText(describeSoundSet(soundSet, soundTime, soundWeek))
            }

            // Modes 1, 2, 4 and 8 have labels; any other value shows empty text.
            3 -> {
                soundMode = option.state
                binding.blState.setRightText(
                    when (soundMode) {
                        1 -> getString(R.string.Text_1543_L)
                        2 -> getString(R.string.Text_2443_L)
                        4 -> getString(R.string.Text_2918_L)
                        8 -> getString(R.string.Text_2760_L)
                        else -> ""
                    }
                )
            }

        }
        checkCompleted()
    }

    /**
     * Clears the chosen voice so checkCompleted disables submit. soundName becomes empty rather
     * than null, and soundId and soundType keep their old values.
     */
    private fun clearSoundSelection() {
        soundCfgId = null
        soundIndex = null
        soundName = ""
        binding.blVoice.setRightText("")
        checkCompleted()
    }

    /**
     * Threshold used by saveSoundToBle; a highest weight of 60 or more switches to the batch
     * write.
     */
    private var maxItemCount = 60

    override fun getViewModelClass(): Class<SoundPersonalizedViewModel> =
        SoundPersonalizedViewModel::class.java


    override fun createViewBinding(): SoundPersonalizedAddOrEditActivityBinding {
        return SoundPersonalizedAddOrEditActivityBinding.inflate(layoutInflater)
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    /**
     * 发布一个刷新列表的事件
     */
    private fun postRefreshEvent() {
        // Posts updateType 1, the same type onOptionChangedEvent listens for, so the value check
        // there is what keeps this event from being applied.
        EventBus.getDefault().post(SoundPersonalizedEvent(1))
    }


    override fun getTitleText(): String = ""

    /**
     * MSG_ERROR only logs a warning and shows a toast; the screen stays open.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == MSG_ERROR) {
            NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
            ToastUtils.show(R.string.Text_2878_L)
        }
    }

    /**
     * 弹出或隐藏键盘
     * @param focus true为弹出
     */
    private fun toggleInputFocus(focus: Boolean) {
        // Showing focus waits 500 ms; hiding clears focus and calls checkViewFlag with 0 right
        // away.
        if (focus) {
            binding.etName.postDelayed({ requestInputFocus()}, 500)
        } else {
            binding.etName.clearFocus()
            CommonUtils.checkViewFlag(binding.etName, 0)
        }
    }

    /**
     * 请求输入焦点
     */
    private fun requestInputFocus() {
        binding.etName.requestFocus()
        val editable = binding.etName.text
        // Puts the cursor after existing text; an empty field skips the selection.
        if (!TextUtils.isEmpty(editable)) {
            binding.etName.setSelection(editable!!.length)
        }
        CommonUtils.isFocusableView(binding.etName)
    }


    /**
     * 显示错误提示
     *
     * @param status   错误码
     * @param response 错误信息
     */
    private fun showErrorDialog(status: Int, response: String?) {
        // A status that getMessageResId maps to -1 shows the generic failure dialog. Otherwise the
        // mapped title is shown with the server's response as the message.
        val textId = SoundEffectUtils.getMessageResId(status)
        if (textId == -1) {
            otaFailDialog.show()
        } else {
            // 提示框显示当前错误
            oneButtonDialog.setTitle(textId)
            oneButtonDialog.setMessage(response)
            oneButtonDialog.show()
        }
    }

}
