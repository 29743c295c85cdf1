/*
 * Shows the selectable custom key codes for the vehicle whose serial number it receives, marks the
 * current choice and saves a tapped choice through the view model. On exit it returns the saved
 * code only when it differs from the starting one. Key code 1 is drawn as a sound row carrying the
 * personalised button sound, and when that sound's status is 3 the screen polls its OTA progress
 * every three seconds for up to three minutes, then marks the row done or failed. Setup starts in
 * readIntentExtras: if code 1 is present the sound config is fetched first, then setupList builds
 * the adapter. Later sound changes arrive as EventBus events that reload the config and restart
 * polling.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CarLinkSettingCustomKeyListActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManagerApi
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingCustomKeyViewModel
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedAddOptionActivity
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import api.ApiResult
import event.SoundPersonalizedEvent
import app.shape.ShapeDrawableFactory
import toast.ToastUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarLinkSettingCustomKeyListActivity : BaseMVVMActivity<CarLinkSettingCustomKeyListActivityBinding, CarLinkSettingCustomKeyViewModel>() {

    public companion object {
        private val TAG = CarLinkSettingCustomKeyListActivity::class.java.simpleName

        /**
         * Packs the serial number, the current selection, the supported key codes and the button
         * sound into the extras that readIntentExtras reads back; the result comes back under
         * requestCode and carries an "index" extra only when the selection changed.
         */
        fun start(activity: Activity, sn: String, data: CustomKeyBean, requestCode: Int) {
            val intent = AppNavigator.createIntent(activity, CarLinkSettingCustomKeyListActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("index", data.winkCustomSelect)
            intent.putExtra("_list", data.supWinkCustomList)
            intent.putExtra("data", data.personButtonSound)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * One adapter row: a key code plus the layout type chosen by buildItems; sound and progress
     * are changed in place by the reload, polling and completion handlers before notifyItemChanged
     * redraws the row.
     */
    private data class CustomKeyItem(
        private val code: Int,
        override val itemType: Int
    ) : MultiItemEntity {

        companion object {
            const val TYPE_KEY = 0
            const val TYPE_SOUND = 1
        }

        val keyCode: Int
            get() = code

        /**
         * Set only on the TYPE_SOUND row; convert reads its soundStatus to choose between the
         * name, progress and failure views.
         */
        var sound: CustomKeyBean.PersonButtonSound? = null

        /**
         * Latest OTA progress written by updateSoundProgress and passed to the SoundProgressBar
         * while soundStatus is 3.
         */
        var progress: Int = 0
    }

    /**
     * 暗黑模式
     */
    private var darkTheme = false
    /**
     * Key codes from the intent; row positions match this array's indices one to one, which
     * setupList and syncSelection rely on.
     */
    private var codeList: IntArray? = null
    private var adapter: CustomKeyAdapter? = null

    /**
     * Button sound from the intent, replaced by either config fetch when the response has one;
     * convert reads its soundName and the sound option click passes it on.
     */
    private var personButtonSound: CustomKeyBean.PersonButtonSound? = null

    /**
     * 音效刷新定时器
     */
    public var mLoopJob: Job? = null

    /**
     * Empty when the intent has no "sn" extra; passed unchanged to every config and progress
     * request.
     */
    private var serialNumber: String = ""

    /**
     * 已保存的自定义按键选择值
     */
    private var selectedIndex: Int = -1

    /**
     * Key code the screen opened with, read from the "index" extra (0 if absent), staying -1 when
     * the code list is missing or empty; selectedIndex above holds the last successfully saved
     * code and stays -1 until a save succeeds.
     */
    private var initialIndex: Int = -1

    /**
     * 声音OTA升级失败弹窗
     */
    private val otaFailDialog by lazy {
        // Built on first use, which happens only when a poll ends without success.
        OTAUpdateFailDialog(this).apply {
            setTitle(getString(R.string.Text_2919_L))
            setMessage(getString(R.string.Text_2920_L))
        }
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * For example, opening on 2 and saving 4 returns index 4, while saving 2 again or saving
     * nothing finishes with no result set.
     */
    private fun finishWithResult() {
        if (selectedIndex != -1 && initialIndex != selectedIndex) {
            val intent = Intent()
            intent.putExtra("index", selectedIndex)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun getViewModelClass(): Class<CarLinkSettingCustomKeyViewModel> = CarLinkSettingCustomKeyViewModel::class.java

    override fun getTitleText(): String = getString(R.string.Text_3831_L)

    /**
     * Also stops an OTA poll still running; cancel does nothing when no poll was started.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoopJob?.cancel()
    }

    /**
     * 事件类型为3时重新获取声音信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSoundItemChangedEvent(event: SoundPersonalizedEvent) {
        // Other update types are ignored; type 3 refetches the config and restarts polling for the
        // returned sound.
        if (event.updateType == 3) {
            reloadSoundInfo()
        }
    }

    override fun initViews() {
        // Forces the dark styling that convert and loadData read from this flag.
        darkTheme = true
        binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        serialNumber = intent.getStringExtra("sn") ?: ""
        codeList = intent.getIntArrayExtra("_list")
        val keyCodeList = codeList
        // With no code list the screen stays empty: no adapter is created and initialIndex stays
        // -1, so leaving returns no result.
        if (keyCodeList == null || keyCodeList.isEmpty()) return
        initialIndex = intent.getIntExtra("index", 0)
        // The sound is optional in the intent; a null here is replaced if the config fetch returns
        // a sound.
        personButtonSound = intent.getSerializableExtra("data") as CustomKeyBean.PersonButtonSound?

        val index = initialIndex

        // Code 1 needs current sound data, so the list is built only after the config request
        // answers, whether it succeeds or fails.
        if (keyCodeList.contains(1)) {
            loadCustomKeyThenSetup(index, keyCodeList)
        } else {
            setupList(index, keyCodeList)
        }
    }

    override fun loadData() {
        super.loadData()
        refreshStatusBar()
        setDarkStyle(darkTheme)
    }

    private fun setupList(index: Int, keyCodeList: IntArray) {
        // Turning off change animations below keeps the repeated notifyItemChanged calls from
        // progress updates from cross-fading the rows.
        binding.customKeyRv.layoutManager = LinearLayoutManager(this)
        (binding.customKeyRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.customKeyRv.addItemDecoration(
            SpaceItemDecoration(DensityUtils.dpToPx(this, 16f), 0)
        )
        val customKeyAdapter = CustomKeyAdapter()
        binding.customKeyRv.adapter = customKeyAdapter
        // buildItems reads personButtonSound, so it must already hold any fetched sound at this
        // point.
        customKeyAdapter.setList(buildItems(keyCodeList))

        // index is a key code, not a position; for codes [0, 1, 2] and index 2 the marked row is
        // position 2, and a code not in the list leaves nothing marked.
        val selectedPosition = keyCodeList.indexOf(index)
        if (selectedPosition != -1) {
            customKeyAdapter.selectPosition(selectedPosition)
        }

        // The row is marked before the save answers; onSaveResult moves the mark back if the save
        // fails.
        customKeyAdapter.setOnItemClickListener { _, _, position ->
            if (position in keyCodeList.indices) {
                customKeyAdapter.selectPosition(position)
                val selectedKey = keyCodeList[position]
                saveCustomKey(selectedKey)
            }
        }
        adapter = customKeyAdapter
    }

    /**
     * 重新获取语音包信息
     */
    private fun reloadSoundInfo() {
        showLoadingDialog()
        // Unlike the first load, a failure here only shows the error and keeps the current rows.
        CarManagerApi.getCustomKeyConfig(serialNumber, object : ResponseCallback<CustomKeyBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<CustomKeyBean>) {
                if (isFinishing) return
                dismissLoading()
                val customKeyBean = result.data ?: return
                val sound = customKeyBean.personButtonSound ?: return
                personButtonSound = sound

                // Updates the existing sound row in place instead of rebuilding the list, and
                // starts polling whatever the new sound's status is; the row is redrawn on the
                // first progress update or at completion.
                val items = adapter?.data ?: return
                val voiceItem = items.firstOrNull { it.keyCode == 1 }
                    ?: return
                voiceItem.sound = sound
                startSoundOtaPolling(serialNumber, sound.soundId, sound.soundIndex)
            }
        })
    }

    /**
     * 获取自定义按键信息
     */
    private fun loadCustomKeyThenSetup(index: Int, keyCodeList: IntArray) {
        showLoadingDialog()
        CarManagerApi.getCustomKeyConfig(serialNumber, object : ResponseCallback<CustomKeyBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                // An error still builds the list, using whatever sound came in the intent.
                refreshSoundAfterSetup(index, keyCodeList)
            }

            override fun onResult(result: ApiResult<CustomKeyBean>) {
                if (isFinishing) return
                dismissLoading()
                val customKeyBean = result.data
                // A response without a sound keeps the intent's sound instead of clearing it.
                if (customKeyBean?.personButtonSound != null) {
                    personButtonSound = customKeyBean.personButtonSound
                }
                refreshSoundAfterSetup(index, keyCodeList)
            }
        })
    }

    private fun refreshSoundAfterSetup(index: Int, keyCodeList: IntArray) {
        setupList(index, keyCodeList)
        // Only status 3 starts polling at open; other statuses are drawn as they stand by convert.
        if (keyCodeList.contains(1)) {
            val sound = personButtonSound ?: return
            if (sound.soundStatus == 3) {
                startSoundOtaPolling(serialNumber, sound.soundId, sound.soundIndex)
            }
        }
    }

    private fun buildItems(keyCodeList: IntArray): List<CustomKeyItem> {
        // One row per code in the same order, so adapter positions equal codeList indices; only
        // code 1 gets the sound layout and the current sound.
        return keyCodeList.map { keyCode ->
            if (keyCode == 1) {
                CustomKeyItem(keyCode, CustomKeyItem.TYPE_SOUND).apply {
                    sound = personButtonSound
                }
            } else {
                CustomKeyItem(keyCode, CustomKeyItem.TYPE_KEY)
            }
        }
    }

    private fun saveCustomKey(selectedKey: Int) {
        // The callback's success flag decides whether selectedIndex moves or the visible mark is
        // restored.
        getViewModel().updateWinkKey(serialNumber, selectedKey) { isSucc ->
            onSaveResult(selectedKey, isSucc)
        }
    }

    /**
     * index here is the saved key code, not a row position.
     */
    private fun onSaveResult(index: Int, isSuccess: Boolean) {
        if (isSuccess) {
            selectedIndex = index
        } else {
            syncSelection()
        }
    }

    private fun syncSelection() {
        val customKeyAdapter = adapter ?: return
        val keyCodeList = codeList ?: return
        // Falls back to the opening code when no save has succeeded yet; for example, opening on
        // 2, tapping 4 and failing marks the row holding 2 again.
        val effectiveIndex = when (selectedIndex) {
            -1 -> initialIndex
            else -> selectedIndex
        }
        if (effectiveIndex != -1) {
            // A code not in the list leaves the failed tap's mark in place.
            if (effectiveIndex in keyCodeList) {
                customKeyAdapter.selectPosition(keyCodeList.indexOf(effectiveIndex))
            }
        } else {
            return
        }
    }

    /**
     * 轮询声音OTA进度，最长3分钟
     */
    private fun startSoundOtaPolling(serialNumber: String, soundId: String, soundIndex: Int) {
        // Cancelling first keeps at most one poll writing progress to the sound row.
        mLoopJob?.cancel()
        mLoopJob = lifecycleScope.launch {
            // 180000 ms is three minutes; a timeout yields null, which ends as failure just like
            // false.
            val result = withTimeoutOrNull(180000L) {
                awaitSoundOta(serialNumber, soundId, soundIndex)
            }
            // Skips completion handling once the job is no longer active.
            if (!isActive) return@launch
            onSoundOtaDone(result == true)
        }
    }

    /**
     * 是否升级成功
     */
    private suspend fun awaitSoundOta(serialNumber: String, soundId: String, soundIndex: Int): Boolean {
        // Loops until the server reports done or timed out; a null reply, from an error or missing
        // data, is retried after the pause, so the three-minute limit allows roughly sixty
        // queries.
        while (true) {
            val bean = queryCustomSoundProgress(serialNumber, soundId, soundIndex)
            if (bean != null) {
                updateSoundProgress(bean.progress)
                if (bean.isOtaDone) return true
                if (bean.isTimeOut) return false
            }
            delay(3000L)
        }
    }

    /**
     * Turns the callback request into a suspend call that resumes with the response data, which
     * may be null.
     */
    private suspend fun queryCustomSoundProgress(
        serialNumber: String,
        soundId: String,
        soundIndex: Int
    ): PersonalitySoundRateBean? = suspendCancellableCoroutine { cont ->
        CarManagerApi.getButtonSoundOtaRate(serialNumber, soundId, soundIndex, object : ResponseCallback<PersonalitySoundRateBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                // Error 3043 becomes a timed-out bean so awaitSoundOta stops with false; other
                // errors yield null and are retried.
                if (code == 3043) {
                    cont.resume(PersonalitySoundRateBean().apply { isTimeOut = true })
                    return
                }
                cont.resume(null)
            }

            override fun onResult(result: ApiResult<PersonalitySoundRateBean>) {
                if (isFinishing) return
                cont.resume(result.data)
            }
        })
    }

    private fun updateSoundProgress(progress: Int) {
        NiuLog.verbose(TAG, "refreshSoundProgress: progress=$progress")
        val customKeyAdapter = adapter ?: return
        val items = customKeyAdapter.data
        if (items.isEmpty()) return
        // The sound row is found by key code 1 rather than by position; without one the progress
        // is only logged.
        val voiceItem = items.firstOrNull { it.keyCode == 1 }
            ?: return
        voiceItem.progress = progress
        customKeyAdapter.notifyItemChanged(items.indexOf(voiceItem))
    }

    private fun onSoundOtaDone(isDone: Boolean) {
        NiuLog.verbose(TAG, "refreshSoundOtaDone isDone=$isDone")
        val customKeyAdapter = adapter ?: return
        val items = customKeyAdapter.data
        if (items.isEmpty()) return
        val voiceItem = items.firstOrNull { it.keyCode == 1 }
            ?: return
        // Status 0 makes convert show the sound name and 1 shows the failure icon; with no sound
        // on the row nothing changes, but a failure still opens the dialog.
        voiceItem.sound?.soundStatus = if (isDone) 0 else 1
        customKeyAdapter.notifyItemChanged(items.indexOf(voiceItem))
        if (!isDone) otaFailDialog.show()
    }

    private inner class CustomKeyAdapter : BaseMultiItemQuickAdapter<CustomKeyItem, BaseViewHolder>() {
        /**
         * Position of the marked row, -1 until selectPosition is first called.
         */
        private var selectedPosition = -1

        init {
            // The two row types map to two layouts; the sound layout holds the extra name,
            // progress and failure views that convert toggles.
            this.addItemType(CustomKeyItem.TYPE_KEY, R.layout.car_link_setting_custom_key_item_layout)
            this.addItemType(CustomKeyItem.TYPE_SOUND, R.layout.car_link_setting_custom_key_item_sound_layout)
        }

        override fun convert(holder: BaseViewHolder, item: CustomKeyItem) {
            if (darkTheme) {
                holder.setBackgroundResource(R.id.rootView, R.drawable.rect_303133_r10)
                holder.setTextColor(R.id.customKeyTitle, ColorUtils.getColor(R.color.i_white))
            }

            val code = item.keyCode
            holder.setText(R.id.customKeyTitle, getViewModel().getWinkKeyLabel(code))
            holder.setText(R.id.customKeyDescTv, getViewModel().getWinkLabel(code))

            // Comparing with layoutPosition makes the mark follow whichever row currently sits at
            // selectedPosition.
            if (selectedPosition == holder.layoutPosition) {
                holder.setVisible(R.id.customKeySelectIv, true)
                holder.setVisible(R.id.customKeyUnselectIv, false)
            } else {
                holder.setVisible(R.id.customKeySelectIv, false)
                holder.setVisible(R.id.customKeyUnselectIv, true)
                // Unmarked rows get a 45 dp solid circle behind the unselected icon, coloured by
                // theme.
                val circleSize = DensityUtils.dpToPxFloat(context, 45f)
                val color = if (darkTheme) {
                    ColorUtils.getColor(R.color.color_131313)
                } else {
                    ColorUtils.getColor(R.color.color_E6EAEF)
                }
                holder.getView<ImageView>(R.id.customKeyUnselectIv).background =
                    ShapeDrawableFactory.createSolidDrawable(circleSize, color)
            }

            if (holder.itemViewType == CustomKeyItem.TYPE_SOUND) {
                if (darkTheme) {
                    holder.setTextColor(R.id.customKeySoundLabel, ColorUtils.getColor(R.color.i_white))
                    val nameView = holder.getView<TextView>(R.id.customKeySoundName)
                    val drawable = CommonUtils.getDrawable(context, R.drawable.ic_arrow_right_dark)
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        nameView.setCompoundDrawablesRelative(null, null, drawable, null)
                    }
                }
                val soundStatus = item.sound?.soundStatus
                // Status 0 shows the name, 3 the progress bar, 1 or 2 the failure icon; any other
                // value, or no sound, leaves these views as the layout or a reused holder left
                // them.
                if (item.sound != null && soundStatus == 0) {
                    // The name comes from the activity's personButtonSound, not the row's sound;
                    // buildItems and reloadSoundInfo give both the same object.
                    val soundName = personButtonSound?.soundName ?: ""
                    holder.setText(R.id.customKeySoundName, soundName)
                    holder.setVisible(R.id.customKeySoundName, true)
                    holder.setGone(R.id.customKeySoundSyncLoadingTV, true)
                    holder.setGone(R.id.customKeySoundSyncLoadingProgressbar, true)
                    holder.setGone(R.id.customKeySoundSyncFailIv, true)
                } else if (soundStatus == 3) {
                    holder.setGone(R.id.customKeySoundName, true)
                    holder.setVisible(R.id.customKeySoundSyncLoadingTV, true)
                    holder.setVisible(R.id.customKeySoundSyncLoadingProgressbar, true)
                    holder.setGone(R.id.customKeySoundSyncFailIv, true)
                    holder.getView<SoundProgressBar>(R.id.customKeySoundSyncLoadingProgressbar).setProgressbar(item.progress)
                } else if (soundStatus == 1 || soundStatus == 2) {
                    holder.setGone(R.id.customKeySoundName, true)
                    holder.setGone(R.id.customKeySoundSyncLoadingTV, true)
                    holder.setGone(R.id.customKeySoundSyncLoadingProgressbar, true)
                    holder.setVisible(R.id.customKeySoundSyncFailIv, true)
                }
                val optionLayout = holder.getView<LinearLayout>(R.id.customKeySoundOptionLayout)
                // The listener is set again on every bind, so it always acts on the activity's
                // current sound.
                optionLayout.setOnClickListener { v -> onSoundOptionClick(this@CarLinkSettingCustomKeyListActivity, v) }
            }
        }

        private fun onSoundOptionClick(activity: CarLinkSettingCustomKeyListActivity, v: View) {
            val personButtonSound = activity.personButtonSound ?: return
            // No navigation while the status is 3, the state being polled.
            if (personButtonSound.soundStatus == 3) {
                return
            }
            SoundPersonalizedAddOptionActivity.start(
                activity,
                activity.serialNumber,
                personButtonSound,
                personButtonSound.isSoundSyncStateSuccess
            )
        }

        fun selectPosition(position: Int) {
            // Positions past the end are ignored; the old row is redrawn to drop its mark, then
            // the new one to show it.
            if (position >= data.size) return
            val previousPosition = selectedPosition
            selectedPosition = position
            if (previousPosition != -1) {
                notifyItemChanged(previousPosition)
            }
            notifyItemChanged(selectedPosition)
        }
    }

    override fun createViewBinding(): CarLinkSettingCustomKeyListActivityBinding {
        return CarLinkSettingCustomKeyListActivityBinding.inflate(layoutInflater)
    }

    /**
     * Back from the title bar goes through finishWithResult so that a changed selection is
     * returned.
     */
    override fun onBackClick(v: View?) {
        finishWithResult()
    }
}
