/*
 * Shows one of three panels, chosen by the "type" extra, and the "from" extra decides what happens
 * to the choice. initData turns the extras into the fields soundId, soundIndex, soundMode,
 * soundSet and the date fields, and showOption wires the matching panel. On the voice panel,
 * soundListEvent from the view model feeds showSounds, which splits the list into official,
 * starred and user rows; every row tap goes through selectSound, so soundId, soundIndex and
 * selectedSound always describe one pick. State and time picks, and voice picks for the add/edit
 * page, go out through postOption. Voice picks for an event or a key pass through confirmVoice and
 * its dialog before a save method runs.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import api.ApiResult
import app.vehicle.setting.SoundEffectUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SoundPersonalizedAddOptionActivityBinding
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean
import com.vallaren.cloud.modules.carmanager.model.SoundPersonalizedViewModel
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView
import com.vallaren.cloud.modules.carmanager.view.TimeMDWheel
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import event.SoundOption
import event.SoundPersonalizedEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import java.io.IOException

/**
 * 音效选项
 *
 * Picks the voice, the play time or the play state of a custom sound. What is picked for the
 * add/edit page goes back to it as SoundPersonalizedEvent(1, SoundOption). A voice picked for a
 * sound event of the sound page, or for a custom key, is saved from here.
 */
class SoundPersonalizedAddOptionActivity :
    BaseMVVMActivity<SoundPersonalizedAddOptionActivityBinding, SoundPersonalizedViewModel>() {

    companion object {
        private const val TAG = "SoundPersonalizedAddOptionActivity"

        /**
         * Values of the "type" extra; they are also sent as the SoundOption type, so the receiver
         * can tell which option changed.
         */
        private const val TYPE_VOICE = 1
        private const val TYPE_TIME = 2
        private const val TYPE_STATE = 3

        /** Opened from the add/edit page: the choice goes back to it. */
        private const val FROM_SETTING = 0
        /** Opened for a sound event of the sound page: the voice is saved here. */
        private const val FROM_SOUND_EFFECT = 1
        /** Opened for a custom key: the voice is sent to the key here. */
        private const val FROM_CUSTOM_KEY = 2

        /**
         * onActivityResult branches on these codes; REQUEST_CAPTURE follows either media pick.
         */
        private const val REQUEST_CLASSICS = 1
        private const val REQUEST_CAPTURE = 2
        private const val REQUEST_PICK_AUDIO = 3
        private const val REQUEST_PICK_VIDEO = 4

        /** The custom-key sound list is asked for with type 2, the sound events' with type 1. */
        private const val LIST_TYPE_EVENT = "1"
        private const val LIST_TYPE_BUTTON = "2"

        /**
         * 自定义按键的声音
         */
        fun start(
            activity: Activity,
            sn: String,
            sound: CustomKeyBean.PersonButtonSound,
            isSyncSuccess: Boolean
        ) {
            // The key's sound travels as the "data" extra and is read back with
            // getSerializableExtra in initData.
            val intent = Intent(activity, SoundPersonalizedAddOptionActivity::class.java)
            intent.putExtra("from", FROM_CUSTOM_KEY)
            intent.putExtra("type", TYPE_VOICE)
            intent.putExtra("sn", sn)
            intent.putExtra("data", sound)
            intent.putExtra("isSyncSuccess", isSyncSuccess)
            activity.startActivity(intent)
        }

        /**
         * 音效事件的声音
         */
        fun startWithSoundEffect(activity: Activity, sn: String, soundEffect: SoundEffectEventBean) {
            // No cfgIndex or mode extras are sent: initData takes the slot, state and voice from
            // the event bean itself.
            val intent = Intent(activity, SoundPersonalizedAddOptionActivity::class.java)
            intent.putExtra("from", FROM_SOUND_EFFECT)
            intent.putExtra("type", TYPE_VOICE)
            intent.putExtra("sn", sn)
            intent.putExtra("data", soundEffect)
            activity.startActivity(intent)
        }

        /**
         * 添加/编辑页面的选项
         *
         * @param type 1 声音, 2 播放时间, 3 播放状态
         */
        fun startSoundSetting(
            activity: Activity,
            type: Int,
            isEdit: Boolean,
            isSupAlarmSound: Boolean = false,
            isSupEjectSound: Boolean = false,
            sn: String,
            soundCfgId: String? = null,
            soundIndex: Int? = null,
            cfgIndex: Int = 4,
            mode: Int? = null,
            soundSet: Int? = null,
            soundTime: String? = null,
            soundWeek: Array<String>? = null
        ) {
            // Nullable arguments are turned into fixed values because extras are read back with
            // defaults. A null soundIndex becomes -1 (mute), and a null mode or soundSet becomes
            // 0; initData then turns soundSet 0 into 1.
            val intent = Intent(activity, SoundPersonalizedAddOptionActivity::class.java)
            intent.putExtra("from", FROM_SETTING)
            intent.putExtra("type", type)
            intent.putExtra("isEdit", isEdit)
            intent.putExtra("isSupAlarmSound", isSupAlarmSound)
            intent.putExtra("isSupEjectSound", isSupEjectSound)
            intent.putExtra("sn", sn)
            intent.putExtra("soundCfgId", soundCfgId)
            intent.putExtra("soundIndex", soundIndex ?: -1)
            intent.putExtra("cfgIndex", cfgIndex)
            intent.putExtra("mode", mode ?: 0)
            intent.putExtra("soundSet", soundSet ?: 0)
            intent.putExtra("soundTime", soundTime)
            intent.putExtra("soundWeek", soundWeek)
            activity.startActivity(intent)
        }
    }

    /**
     * Decides whether a pick is posted back at once or saved from this page.
     */
    private var from = FROM_SETTING
    private var optionType = TYPE_VOICE
    private var sn = ""
    private var isEdit = false
    /**
     * Sent to fetchSoundList; for a sound event it is replaced by the event's own soundCfgIndex.
     */
    private var cfgIndex = 4

    private var soundEffect: SoundEffectEventBean? = null
    private var buttonSound: CustomKeyBean.PersonButtonSound? = null

    /** The voice picked: its list id, its name and its slot on the vehicle (-1: none, mute). */
    internal var soundId = ""
    internal var soundName = ""
    internal var soundIndex = -1
    /**
     * Set only from a loaded list row or the classics page. saveSound and saveCustomKeySound
     * return early when it is null.
     */
    private var selectedSound: SoundEffectEventBean? = null
    /**
     * The full list from the last fetch, filtered again into official, star and user rows each
     * time it is drawn.
     */
    private val sounds = mutableListOf<SoundEffectEventBean>()

    /** Play time: 1 on week days, 2 once a year (month and day), 3 once a month (day). */
    private var soundSet = 1
    /**
     * Week days as the strings "1" to "7". The list stays in tap order while editing and is sorted
     * by number when it is posted.
     */
    private val soundWeek = mutableListOf<String>()
    /**
     * One-based values, filled from the wheels' zero-based indexes by the listeners in
     * showTimeOption.
     */
    private var month = 1
    private var day = 1
    private var monthDay = 1

    /** Play state: one of the SoundEffectEventBean.SOUND_MODE_* values. */
    private var soundMode = 0
    private var isSupAlarmSound = false
    private var isSupEjectSound = false

    /**
     * Initialized only for the voice panel, but stop and release are called for every panel.
     */
    private val player = MediaPlayerUtil()

    /**
     * Created on first use, which happens only when a sound event or key confirms a non-mute
     * voice.
     */
    private val confirmDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.Text_3128_L))
            setMessage(getString(R.string.Text_3129_L))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setOnButtonClickListener(ConfirmListener(this@SoundPersonalizedAddOptionActivity))
        }
    }

    override fun getViewModelClass(): Class<SoundPersonalizedViewModel> = SoundPersonalizedViewModel::class.java

    override fun createViewBinding(): SoundPersonalizedAddOptionActivityBinding =
        SoundPersonalizedAddOptionActivityBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        from = intent.getIntExtra("from", FROM_SETTING)
        optionType = intent.getIntExtra("type", TYPE_VOICE)
        sn = intent.getStringExtra("sn") ?: ""
        // Every request is keyed by sn, so the page closes at once without it.
        if (TextUtils.isEmpty(sn)) {
            finish()
            return
        }
        isEdit = intent.getBooleanExtra("isEdit", false)
        cfgIndex = intent.getIntExtra("cfgIndex", 4)
        isSupAlarmSound = intent.getBooleanExtra("isSupAlarmSound", false)
        isSupEjectSound = intent.getBooleanExtra("isSupEjectSound", false)
        // Each opener hands over the current voice in its own way: the event and key beans carry
        // it, and the add/edit page sends it field by field.
        when (from) {
            FROM_SOUND_EFFECT -> {
                soundEffect = intent.getSerializableExtra("data") as? SoundEffectEventBean
                soundEffect?.let {
                    cfgIndex = it.soundCfgIndex
                    soundMode = it.soundMode
                    soundId = it.id
                    // An event with no id starts on mute, whatever soundIndex it carries.
                    soundIndex = if (TextUtils.isEmpty(it.id)) -1 else it.soundIndex
                    soundName = it.soundName ?: ""
                }
            }
            FROM_CUSTOM_KEY -> {
                buttonSound = intent.getSerializableExtra("data") as? CustomKeyBean.PersonButtonSound
                buttonSound?.let {
                    soundId = it.id
                    soundIndex = it.soundIndex
                    soundName = it.soundName ?: ""
                }
            }
            else -> {
                soundId = intent.getStringExtra("soundCfgId") ?: ""
                soundIndex = intent.getIntExtra("soundIndex", -1)
                soundMode = intent.getIntExtra("mode", 0)
                // Any soundSet outside 1..3, including the 0 that a null becomes, falls back to
                // week days. For example, 0 becomes 1, while 2 stays 2.
                soundSet = intent.getIntExtra("soundSet", 0).takeIf { it in 1..3 } ?: 1
                intent.getStringArrayExtra("soundWeek")?.let { soundWeek.addAll(it) }
                // Must come after soundSet is read, because soundSet decides which fields the
                // parsed values go into.
                readSoundTime(intent.getStringExtra("soundTime"))
            }
        }
        // Drawn before the list arrives, so the mute row first shows the soundIndex that was
        // passed in; showSounds redraws it later.
        showOption()
        // Only the voice panel fetches the sound list and plays previews.
        if (optionType == TYPE_VOICE) {
            initPlayer()
            viewModel.soundListEvent.observe(this) { list -> showSounds(list) }
            loadSounds()
        }
    }

    override fun getTitleText(): String = when (optionType) {
        TYPE_TIME -> getString(R.string.Text_2449_L)
        TYPE_STATE -> getString(R.string.Text_1880_L)
        else -> getString(R.string.Text_2381_L)
    }

    override fun onBackClick(v: View?) {
        finish()
    }

    override fun onStop() {
        player.stop()
        super.onStop()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    /** soundTime is "month-day" for a yearly sound and "0-day" for a monthly one. */
    private fun readSoundTime(soundTime: String?) {
        // A null, short or non-numeric value changes nothing, so month, day and monthDay stay at
        // 1. For example, "5-20" with soundSet 2 gives month 5 and day 20, "0-15" with soundSet 3
        // gives monthDay 15, and week-day mode ignores the string.
        val parts = soundTime?.split("-") ?: return
        if (parts.size < 2) return
        val first = parts[0].toIntOrNull() ?: return
        val second = parts[1].toIntOrNull() ?: return
        if (soundSet == 2) {
            month = first
            day = second
        } else if (soundSet == 3) {
            monthDay = second
        }
    }

    private fun showOption() {
        // Exactly one panel is visible; the branch below wires only that one.
        binding.optionVoice.root.visibility = if (optionType == TYPE_VOICE) View.VISIBLE else View.GONE
        binding.optionTime.root.visibility = if (optionType == TYPE_TIME) View.VISIBLE else View.GONE
        binding.optionState.root.visibility = if (optionType == TYPE_STATE) View.VISIBLE else View.GONE
        when (optionType) {
            TYPE_TIME -> showTimeOption()
            TYPE_STATE -> showStateOption()
            else -> showVoiceOption()
        }
    }

    // ---------------------------------------------------------------- play state

    private fun showStateOption() {
        val state = binding.optionState
        val items = listOf(
            Triple(state.soStateItem1, SoundEffectEventBean.SOUND_MODE_POWER_ON, R.string.Text_1543_L),
            Triple(state.soStateItem2, SoundEffectEventBean.SOUND_MODE_POWER_OFF, R.string.Text_2443_L),
            Triple(state.soStateItem3, SoundEffectEventBean.SOUND_MODE_POWER_ALERT, R.string.Text_2918_L),
            Triple(state.soStateItem4, SoundEffectEventBean.SOUND_MODE_POWER_EJECTION, R.string.Text_2760_L)
        )
        // Each row is checked only when its mode equals soundMode.
        for ((item, mode, name) in items) {
            item.setOptionName(getString(name))
            item.setCheck(mode == soundMode)
            // The alarm and ejection sounds are offered only where the vehicle supports them.
            val supported = when (mode) {
                SoundEffectEventBean.SOUND_MODE_POWER_ALERT -> isSupAlarmSound
                SoundEffectEventBean.SOUND_MODE_POWER_EJECTION -> isSupEjectSound
                else -> true
            }
            item.visibility = if (supported) View.VISIBLE else View.GONE
            // A tap posts the state and closes the page at once, with no confirm step on this
            // panel.
            item.setOnClickListener {
                soundMode = mode
                items.forEach { other -> other.first.setCheck(other.second == mode) }
                postOption(SoundOption("", "", "", type = TYPE_STATE, state = mode))
                finish()
            }
        }
    }

    // ---------------------------------------------------------------- play time

    private fun showTimeOption() {
        val time = binding.optionTime
        time.soTimeItem1.setOptionName(getString(R.string.Text_2451_L))
        time.soTimeItem2.setOptionName(getString(R.string.Text_2449_L))
        time.soTimeItem3.setOptionName(getString(R.string.Text_2450_L))
        time.soTimeItem4.setOptionName(getString(R.string.Text_2452_L))
        time.soTimeItem1.setOnClickListener { selectSoundSet(1) }
        time.soTimeItem2.setOnClickListener { selectSoundSet(2) }
        time.soTimeItem3.setOnClickListener { selectSoundSet(3) }
        // The every-day row means week-day mode with all seven days: it rebuilds soundWeek as "1"
        // to "7" and checks every week row already drawn.
        time.soTimeItem4.setOnClickListener {
            soundWeek.clear()
            (1..7).forEach { soundWeek.add(it.toString()) }
            for (i in 0 until time.llTime.childCount) {
                time.llTime.getChildAt(i).findViewById<SoundOptionItemView>(R.id.soWeekItem)?.setCheck(true)
            }
            selectSoundSet(1)
        }
        // The listeners shift indexes by one: index 0 gives month 1 or day 1.
        time.tmwMonth.setDisplayMode(
            TimeMDWheel.MODE_MONTH_DAY,
            { index -> month = index + 1 },
            { index -> day = index + 1 }
        )
        // Runs after setDisplayMode, so the wheels open at the values read from soundTime.
        time.tmwMonth.setDate(month, day)
        time.tmwDay.setDisplayMode(TimeMDWheel.MODE_DAY, null) { index -> monthDay = index + 1 }
        time.tmwDay.setDate(day = monthDay)
        // The rows are rebuilt from scratch, so wiring the panel twice does not duplicate them.
        time.llTime.removeAllViews()
        for (weekDay in 1..7) {
            val view = LayoutInflater.from(this).inflate(R.layout.sound_personalized_option_item_week, time.llTime, false)
            val item: SoundOptionItemView = view.findViewById(R.id.soWeekItem)
            item.setOptionName(SoundEffectUtils.getSoundLabel(this, weekDay))
            item.setBottomLineVisibility(weekDay != 7)
            item.setCheck(soundWeek.contains(weekDay.toString()))
            item.setOnClickListener {
                val key = weekDay.toString()
                // remove returns false when the day is absent, so one tap toggles it: a present
                // "3" is removed, and an absent one is added.
                if (!soundWeek.remove(key)) soundWeek.add(key)
                item.setCheck(soundWeek.contains(key))
                refreshTimeItems()
            }
            time.llTime.addView(view)
        }
        // The title-bar button confirms this panel; onRightActionClick handles it.
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarRightText(getString(R.string.BT_25))
        refreshTimeItems()
    }

    private fun selectSoundSet(set: Int) {
        soundSet = set
        refreshTimeItems()
    }

    private fun refreshTimeItems() {
        val time = binding.optionTime
        // Week-day mode with all seven days counts as every day. For example, a soundWeek of size
        // 7 with soundSet 1 checks item 4 and unchecks item 1.
        val everyDay = soundSet == 1 && soundWeek.size == 7
        time.soTimeItem1.setCheck(soundSet == 1 && !everyDay)
        time.soTimeItem4.setCheck(everyDay)
        time.soTimeItem2.setCheck(soundSet == 2)
        time.soTimeItem3.setCheck(soundSet == 3)
        // Only the picker for the current mode is shown: the week rows, the month-and-day wheel,
        // or the day wheel.
        time.llTime.visibility = if (soundSet == 1) View.VISIBLE else View.GONE
        time.tmwMonth.visibility = if (soundSet == 2) View.VISIBLE else View.GONE
        time.llTimeItem3.visibility = if (soundSet == 3) View.VISIBLE else View.GONE
        time.tmwDay.visibility = if (soundSet == 3) View.VISIBLE else View.GONE
        // Repeating on week days needs at least one day.
        setTitleBarRightEnabled(soundSet != 1 || soundWeek.isNotEmpty())
    }

    override fun onRightActionClick(rightTitle: android.widget.TextView?) {
        super.onRightActionClick(rightTitle)
        // Only the time panel has a right action.
        if (optionType != TYPE_TIME) return
        // The same rule that disables the button is applied again on the tap itself.
        if (soundSet == 1 && soundWeek.isEmpty()) return
        // Sorted as numbers, so ["7","1","3"] is posted as ["1","3","7"].
        val week = soundWeek.sortedBy { it.toInt() }
        // Only the fields of the chosen mode are filled; the others are sent as null.
        postOption(
            SoundOption(
                "", "", "", type = TYPE_TIME, soundSet = soundSet,
                soundWeek = if (soundSet == 1) week else null,
                yearOfMonth = if (soundSet == 2) month else null,
                yearOfDay = if (soundSet == 2) day else null,
                monthOfDay = if (soundSet == 3) monthDay else null
            )
        )
        finish()
    }

    // ---------------------------------------------------------------- voice

    private fun showVoiceOption() {
        val voice = binding.optionVoice
        voice.soundSilentItem.setOptionName(getString(R.string.Text_3824_L))
        // Mute clears every row and sets soundIndex to -1, which disables confirm for sound events
        // and keys.
        voice.soundSilentItem.setOnClickListener {
            clearSelection()
            voice.soundSilentItem.setCheck(true)
            player.stop()
            updateSaveButtonState()
        }
        voice.classicsSoundLayout.setOnClickListener {
            // The classics page gets only the official sounds, plus the current soundId so it can
            // mark it.
            val official = sounds.filter { isOfficial(it) }
            SoundOfficialClassicsActivity.start(this, sn, official, soundId, REQUEST_CLASSICS)
        }
        voice.soundFileUpdateTv.text = getString(R.string.Text_3822_L)
        voice.soundVideoUpdateTv.text = getString(R.string.Text_1096_C)
        // Both pickers return through onActivityResult, which sends the chosen content on to the
        // capture page.
        voice.soundFileUpdateTv.setOnClickListener { pickMedia("audio/*", REQUEST_PICK_AUDIO) }
        voice.soundVideoUpdateTv.setOnClickListener { pickMedia("video/*", REQUEST_PICK_VIDEO) }
        // Only custom-key sounds and event sounds of the sound page are uploaded from here.
        voice.soundUserUpdateLayout.visibility = if (from == FROM_SETTING) View.GONE else View.VISIBLE
        // Shows the event's name first, then the key's sound name, and blank when there is
        // neither.
        voice.soundQuickSettingValueTv.text = soundEffect?.soundCfgName ?: buttonSound?.soundName ?: ""
        voice.soundConfirmBtn.text = getString(R.string.BT_25)
        voice.soundConfirmBtn.setOnClickListener { confirmVoice() }
        voice.soundSilentItem.setCheck(soundIndex == -1)
        updateSaveButtonState()
    }

    private fun loadSounds() {
        // Custom keys ask for list type "2" and every other opener for "1"; the request is also
        // narrowed by the current state and slot.
        val listType = if (from == FROM_CUSTOM_KEY) LIST_TYPE_BUTTON else LIST_TYPE_EVENT
        viewModel.fetchSoundList(sn, listType, soundMode, cfgIndex)
    }

    /**
     * Official means neither starred nor uploaded by the user.
     */
    private fun isOfficial(bean: SoundEffectEventBean) = !bean.isStar && !bean.isCustomSound

    private fun showSounds(list: MutableList<SoundEffectEventBean>?) {
        sounds.clear()
        list?.let { sounds.addAll(it) }
        // The current soundId is looked up in the new list. When it is not there, soundName and
        // soundIndex keep what the opener passed.
        selectedSound = sounds.firstOrNull { it.id == soundId }
        selectedSound?.let {
            soundName = it.soundName ?: ""
            soundIndex = it.soundIndex
        }
        val voice = binding.optionVoice
        voice.soundSilentItem.setCheck(soundIndex == -1)
        val official = sounds.filter { isOfficial(it) }
        voice.classicsSoundLayout.visibility = if (official.isEmpty()) View.GONE else View.VISIBLE
        // Shows the name of the picked official sound, or the placeholder when the pick is not
        // official.
        voice.classicsSoundTv.text = official.firstOrNull { it.id == soundId }?.soundName
            ?: getString(R.string.PN_200)
        voice.llStarThemeVoice.removeAllViews()
        val stars = sounds.filter { it.isStar }
        stars.forEachIndexed { index, bean ->
            val view = LayoutInflater.from(this).inflate(R.layout.sound_personalized_option_item_voice, voice.llStarThemeVoice, false)
            val item: SoundOptionItemView = view.findViewById(R.id.soVoiceItem)
            item.setOptionName(bean.soundName)
            // No divider is drawn under the last row.
            item.setBottomLineVisibility(index != stars.size - 1)
            item.setCheck(bean.id == soundId)
            item.setOnClickListener { selectSound(bean, item) }
            voice.llStarThemeVoice.addView(view)
        }
        showCustomSounds(sounds.filter { it.isCustomSound }.toMutableList())
        updateSaveButtonState()
    }

    /**
     * 展示用户自己上传的声音, each row with a swipe menu that deletes it.
     */
    fun showCustomSounds(list: MutableList<SoundEffectEventBean>) {
        val voice = binding.optionVoice
        voice.llUserVoice.removeAllViews()
        list.forEachIndexed { index, bean ->
            val view = LayoutInflater.from(this).inflate(R.layout.sound_personalized_option_item_user_voice, voice.llUserVoice, false)
            val item: SoundOptionItemView = view.findViewById(R.id.soUserVoiceItem)
            item.setOptionName(bean.soundName)
            item.setBottomLineVisibility(index != list.size - 1)
            item.setCheck(bean.id == soundId)
            item.setOnClickListener { selectSound(bean, item) }
            // Deleting shows a loading dialog and calls the server; DeleteCallback is given this
            // page, the bean, the shown list and the row view.
            view.findViewById<View>(R.id.userVoiceDelLayout).setOnClickListener {
                showLoadingDialog()
                CarManager.deleteSound(sn, bean.id, DeleteCallback(this, bean, list, view))
            }
            voice.llUserVoice.addView(view)
        }
        // An empty list hides the whole user section.
        voice.llUserVoice.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Resets the pick to mute and unchecks every row, including the mute row; callers then check
     * the row they want.
     */
    private fun clearSelection() {
        soundId = ""
        soundName = ""
        soundIndex = -1
        selectedSound = null
        val voice = binding.optionVoice
        voice.soundSilentItem.setCheck(false)
        uncheckRows(voice.llStarThemeVoice, R.id.soVoiceItem)
        uncheckRows(voice.llUserVoice, R.id.soUserVoiceItem)
        voice.classicsSoundTv.text = getString(R.string.PN_200)
    }

    private fun uncheckRows(layout: LinearLayout, itemId: Int) {
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).findViewById<SoundOptionItemView>(itemId)?.setCheck(false)
        }
    }

    /**
     * item is null when the pick comes from the classics page, whose rows are not on this screen;
     * for an official sound the classics label is updated instead.
     */
    private fun selectSound(bean: SoundEffectEventBean, item: SoundOptionItemView?) {
        clearSelection()
        item?.setCheck(true)
        selectedSound = bean
        soundId = bean.id
        soundName = bean.soundName ?: ""
        soundIndex = bean.soundIndex
        if (isOfficial(bean)) binding.optionVoice.classicsSoundTv.text = bean.soundName
        // Plays a preview, and on the add/edit path also posts the pick at once.
        playSound(bean.soundUrl)
        updateSaveButtonState()
        postSoundSelectionEvent()
    }

    /**
     * Keeps the confirm button in step with the current pick.
     */
    fun updateSaveButtonState() {
        // The add/edit page may clear its voice (mute); a sound event or a key needs a voice.
        val enabled = from == FROM_SETTING || soundIndex != -1
        binding.optionVoice.soundConfirmBtn.isEnabled = enabled
        binding.optionVoice.soundConfirmBtn.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Tells the add/edit page which voice is picked now; other openers save it on confirm.
     */
    fun postSoundSelectionEvent() {
        if (from != FROM_SETTING) return
        val bean = selectedSound
        // With no selectedSound, the three ids are sent empty, while soundIndex and soundName are
        // whatever the fields hold.
        postOption(
            SoundOption(
                bean?.id ?: "", bean?.soundId ?: "", bean?.soundType ?: "",
                type = TYPE_VOICE, soundIndex = soundIndex, soundName = soundName,
                remark = bean?.soundSource
            )
        )
    }

    /**
     * Every option is sent as TYPE_ONE with the option attached; the save paths post TYPE_ONE or
     * TYPE_THREE without one.
     */
    private fun postOption(option: SoundOption) {
        NiuLog.i(TAG, option.toString())
        EventBus.getDefault().post(SoundPersonalizedEvent(SoundPersonalizedEvent.TYPE_ONE, option))
    }

    private fun confirmVoice() {
        // The add/edit page gets the pick once more and the page closes; nothing is saved here.
        if (from == FROM_SETTING) {
            postSoundSelectionEvent()
            finish()
            return
        }
        // The same rule as the disabled button, applied again on the tap.
        if (soundIndex == -1) {
            ToastUtils.show(R.string.Text_2878_L)
            return
        }
        confirmDialog.show()
    }

    /**
     * Lets code that holds this activity tell the custom-key opener apart from the sound-event
     * one.
     */
    fun isCustomKeyOption(): Boolean = from == FROM_CUSTOM_KEY

    /**
     * 保存音效事件的声音: the event keeps its name, state and time, and takes the voice picked here.
     */
    fun saveSound() {
        // Only the sound-event opener has soundEffect; a missing pick also stops here, before any
        // request.
        val effect = soundEffect ?: return
        val bean = selectedSound ?: return
        showLoadingDialog(getString(R.string.PN_108), false)
        // An empty event id is sent as null with the flag false. For example, id "" gives (null,
        // false), and id "42" gives ("42", true).
        viewModel.saveSoundPersonalized(
            sn, effect.id.takeIf { it.isNotEmpty() }, bean.soundId, bean.soundType,
            effect.soundCfgName ?: "", effect.soundCfgIndex, bean.soundIndex, bean.soundName,
            effect.soundMode, effect.soundSet, effect.soundTime, effect.soundWeek?.toTypedArray(),
            bean.soundSource, effect.id.isNotEmpty(), true,
            object : HttpCallback<SoundPersonalitySettingBean>() {
                override fun onError(msg: String, status: Int) {
                    // Answers can arrive after the page has closed; they then do nothing.
                    if (isFinishing) return
                    dismissLoading()
                    showCustomKeyError(status, msg)
                }

                override fun onResult(result: ApiResult<SoundPersonalitySettingBean>) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(R.string.PN_109)
                    EventBus.getDefault().post(SoundPersonalizedEvent(SoundPersonalizedEvent.TYPE_ONE))
                    finish()
                }
            })
    }

    /**
     * 保存自定义按键的声音: the server sends it to the vehicle; the key list follows its progress.
     */
    fun saveCustomKeySound() {
        val bean = selectedSound ?: return
        showLoadingDialog(getString(R.string.PN_108), false)
        // Sends the list id (bean.id), not bean.soundId.
        CarManager.checkButtonSoundOta(sn, bean.id, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                showCustomKeyError(status, msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                // TYPE_THREE without an option goes to the key list, not the add/edit page.
                EventBus.getDefault().post(SoundPersonalizedEvent(SoundPersonalizedEvent.TYPE_THREE))
                finish()
            }
        })
    }

    fun showCustomKeyError(status: Int, msg: String) {
        NiuLog.warn(TAG, "status=$status msg=$msg")
        // A status that maps to a string resource shows that text; otherwise (an id of 0 or less)
        // the server's message is shown.
        val textId = SoundEffectUtils.getMessageResId(status)
        ToastUtils.show(if (textId > 0) getString(textId) else msg)
    }

    fun stopAudio() {
        player.stop()
    }

    private fun initPlayer() {
        player.initialize()
        player.setPlayerListener(object : MediaPlayerUtil.PlayerListener {
            // Returns true and resets, so one failed preview leaves the player ready for the next.
            override fun onError() = true.also { player.reset() }
            override fun onProgress(progress: Int) {}
            override fun onCompletion() = player.reset()
            // Playback starts only once preparation has completed.
            override fun onPrepared() = player.start()
        })
    }

    private fun playSound(url: String?) {
        // Empty or null URLs are skipped. An IOException from play is only logged, and the pick
        // stays.
        if (TextUtils.isEmpty(url)) return
        try {
            player.play(url)
        } catch (e: IOException) {
            NiuLog.printStackTrace(e)
        }
    }

    private fun pickMedia(mimeType: String, requestCode: Int) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a content URI that can be opened as a
        // stream.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeType
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CLASSICS -> {
                val bean = data.getSerializableExtra("data") as? SoundEffectEventBean ?: return
                selectSound(bean, null)
            }
            REQUEST_PICK_AUDIO -> data.data?.let {
                // The picked content URI is passed to the capture page as a string; audio and
                // video use different starters.
                SoundPersonalizedCaptureActivity.start(this, sn, it.toString(), REQUEST_CAPTURE)
            }
            REQUEST_PICK_VIDEO -> data.data?.let {
                SoundPersonalizedCaptureActivity.startWithVideo(this, sn, "", it.toString(), REQUEST_CAPTURE)
            }
            REQUEST_CAPTURE -> {
                // The named sound comes back under "id": the list is read again and it is picked.
                soundId = data.getStringExtra("id") ?: soundId
                loadSounds()
            }
        }
    }
}
