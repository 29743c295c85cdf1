/*
 * Shows the media key codes passed in the launching intent as a selectable list and saves each
 * tapped code through the view model. A failed save moves the highlight back to the last confirmed
 * code. The row for key code 2 also shows the personalised button sound and its sync status. While
 * that sound is syncing (status 3), one coroutine job queries its progress every 3 seconds and
 * writes it into the row, for up to 180 seconds; a timeout or error 3043 marks the sound failed
 * and shows a dialog. A `SoundPersonalizedEvent` fetches the key config again and restarts that
 * watch, and going back returns the newly chosen code to the caller.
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
import com.vallaren.cloud.databinding.CarLinkSettingMultiMediaKeyListActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingCustomKeyViewModel
import com.vallaren.cloud.modules.carmanager.sound.SoundPersonalizedAddOptionActivity
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import event.SoundPersonalizedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.ApiResult

/**
 * The RecyclerView, `keyAdapter` and `keyCodes` are only set up when the intent carries a
 * non-empty code list, so every adapter-based helper below returns early when that list is missing
 * or empty.
 */
class CarLinkSettingMultiMediaListActivity :
    BaseMVVMActivity<CarLinkSettingMultiMediaKeyListActivityBinding, CarLinkSettingCustomKeyViewModel>() {
    /**
     * Despite its name this holds a key code value, not a list position. It stays -1 until
     * `updateMediaKey` reports a successful save.
     */
    private var selectedIndex = -1
    /**
     * Key code value from the "index" extra, which `start` fills from `mediaCustomSelect`. It is
     * compared with `selectedIndex` when finishing.
     */
    private var initialIndex = -1
    /**
     * Codes from the "_list" extra. Their order is the row order, so `indexOf` on this array turns
     * a code into an adapter position.
     */
    private var keyCodes: IntArray? = null
    /**
     * Replaced whenever `fetchCustomKey` gets a fresh sound, and read when binding the sound name
     * and when opening the sound options screen.
     */
    private var personSound: CustomKeyBean.PersonButtonSound? = null
    private var keyAdapter: CustomKeyAdapter? = null
    private var sn = ""

    /**
     * Holds the only sound-sync watch started by `startSoundOtaWatch`. It is cancelled before a
     * new watch starts and again in `onDestroy`.
     */
    var mLoopJob: Job? = null
    private var darkTheme: Boolean = false
    /**
     * Created on first use and then reused, so a failed sync and a timeout show the same dialog
     * instance.
     */
    private val otaFailDialog: OTAUpdateFailDialog by lazy {
        OTAUpdateFailDialog(this).apply {
            setTitle(getString(R.string.Text_2919_L))
            setMessage(getString(R.string.Text_2920_L))
        }
    }

    override fun createViewBinding(): CarLinkSettingMultiMediaKeyListActivityBinding {
        return CarLinkSettingMultiMediaKeyListActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingCustomKeyViewModel> {
        return CarLinkSettingCustomKeyViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3817_L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any progress poll still running, so no later callback touches the adapter after
        // destruction.
        mLoopJob?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSoundItemChangedEvent(event: SoundPersonalizedEvent) {
        // Only update type 3 triggers a refetch, which also restarts the sound watch.
        if (event.updateType == 3) {
            fetchCustomKey()
        }
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun setupViews() {
        // The dark flag is always set here, and the adapter reads it in `convert` to choose
        // colours and drawables.
        darkTheme = true
        viewBinding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        sn = intent.getStringExtra("sn") ?: ""
        keyCodes = intent.getIntArrayExtra("_list")
        // With no list, or an empty one, the method stops here: no recycler is set up and no sound
        // watch starts.
        val keys = keyCodes ?: return
        if (keys.isEmpty()) return
        // Defaults to 0 when the extra is missing. Code 0 then simply matches no row unless the
        // list contains 0.
        initialIndex = intent.getIntExtra("index", 0)
        personSound = intent.getSerializableExtra("data")
                as CustomKeyBean.PersonButtonSound?
        setupRecyclerView(initialIndex, keys)
        // 已进入配音列表时，若处于同步中状态，重启轮询
        if (keys.contains(2)) {
            val sound = personSound ?: return
            when (sound.soundStatus) {
                // Statuses 1 and 2 are the failed states that `convert` renders with the fail
                // icon. Only status 3 resumes polling.
                1, 2 -> otaFailDialog.show()
                3 -> startSoundOtaWatch(sn, sound.soundId, sound.soundIndex)
            }
        }
    }

    override fun onInitData() {
        super.onInitData()
        applyDarkMode(darkTheme)
    }

    /**
     * `currentValue` is a key code, not a position. It is mapped to a row with `keys.indexOf`, so
     * a code that is not in the list leaves every row unselected.
     */
    private fun setupRecyclerView(currentValue: Int, keys: IntArray) {
        viewBinding.multiMediaKeyRv.layoutManager = LinearLayoutManager(this)
        (viewBinding.multiMediaKeyRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        viewBinding.multiMediaKeyRv.addItemDecoration(
            SpaceItemDecoration(DensityUtils.dpToPx(this, 16f), 0)
        )
        val adapter = CustomKeyAdapter()
        viewBinding.multiMediaKeyRv.adapter = adapter
        adapter.setList(buildKeyItems(keys))
        // For example, keys [1, 2, 4] with current code 4 gives position 2.
        val selectedPosition = keys.indexOf(currentValue)
        if (selectedPosition != -1) {
            adapter.selectPosition(selectedPosition)
        }
        // The row is highlighted before the save finishes. If the save fails, `restoreSelection`
        // moves the highlight back.
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= keys.size) return@setOnItemClickListener
            adapter.selectPosition(position)
            saveKeySelection(keys[position])
        }
        keyAdapter = adapter
    }

    /**
     * Builds one item per code in the same order as `keys`, so adapter positions and array indices
     * stay in step.
     */
    private fun buildKeyItems(keys: IntArray): List<CustomKeyItem> {
        return keys.map { code ->
            // 按键码 2 使用带配音的条目布局
            if (code == 2) {
                CustomKeyItem(code, CustomKeyItem.TYPE_SOUND).apply { sound = personSound }
            } else {
                CustomKeyItem(code, CustomKeyItem.TYPE_KEY)
            }
        }
    }

    /**
     * Called only from the event handler. Success swaps the new sound into the code-2 row and
     * restarts the watch for its `soundId` and `soundIndex`.
     */
    private fun fetchCustomKey() {
        CarManager.getCustomKeyConfig(
            sn,
            object : ResponseCallback<CustomKeyBean>() {
                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                }

                override fun onResult(result: ApiResult<CustomKeyBean>) {
                    dismissLoading()
                    // Both a missing body and a missing sound end here silently, leaving the
                    // current row state as it is.
                    val data = result.data ?: return
                    val sound = data.personButtonSound ?: return
                    personSound = sound
                    val adapter = keyAdapter ?: return
                    val items = adapter.data
                    if (items.isEmpty()) return
                    val soundIndex = items.indexOfFirst {
                        it.getKeyCode() == 2
                    }
                    if (soundIndex == -1) return
                    // The row is not notified here. The next `refreshSoundProgress` from the
                    // restarted poll calls `notifyItemChanged` for this row.
                    items[soundIndex].sound = sound
                    startSoundOtaWatch(sn, sound.soundId, sound.soundIndex)
                }
            }
        )
    }

    override fun onBackButtonClick(view: View?) {
        finishWithResult()
    }

    /**
     * A result is set only when a save succeeded and the saved code differs from the starting one.
     * For example, initial 4 and a saved 2 returns "index"=2, while returning to 4 sets no result.
     */
    private fun finishWithResult() {
        if (selectedIndex != -1 && initialIndex != selectedIndex) {
            val data = Intent().apply { putExtra("index", selectedIndex) }
            setResult(RESULT_OK, data)
        }
        finish()
    }

    /**
     * The callback decides what counts as committed: only success updates `selectedIndex`, so
     * `finishWithResult` never reports a code that failed to save.
     */
    private fun saveKeySelection(targetKeyValue: Int) {
        viewModel.updateMediaKey(sn, targetKeyValue) { success ->
            if (success) {
                selectedIndex = targetKeyValue
            } else {
                // `selectedIndex` keeps its previous value here, so the highlight goes back to the
                // last confirmed code.
                restoreSelection()
            }
        }
    }

    /**
     * Writes the final sync outcome into the code-2 row's sound: 0 when the sync finished (shown
     * as the sound name) and 1 otherwise (shown as the fail icon).
     */
    private fun refreshSoundOtaDone(isDone: Boolean) {
        NiuLog.verbose(TAG, "refreshSoundOtaDone isDone=$isDone")
        val adapter = keyAdapter ?: return
        val items = adapter.data
        if (items.isEmpty()) return
        val soundIndex = items.indexOfFirst {
            it.getKeyCode() == 2
        }
        if (soundIndex == -1) return
        items[soundIndex].sound?.let {
            it.soundStatus = if (isDone) 0 else 1
        }
        adapter.notifyItemChanged(soundIndex)
        if (!isDone) {
            // The dialog is shown even when the list has a code-2 row but that row's sound is
            // null.
            otaFailDialog.show()
        }
    }

    /**
     * Cancels any earlier job first so that two polls never update the same row at the same time.
     */
    private fun startSoundOtaWatch(sn: String, soundId: String, soundSelect: Int) {
        mLoopJob?.cancel()
        mLoopJob = lifecycleScope.launch {
            // `withTimeoutOrNull` yields null after 180 seconds. With a 3-second delay between
            // queries, that allows about 60 rounds, fewer because each query also takes time.
            val done = withTimeoutOrNull(180_000) {
                pollSoundOtaStatus(sn, soundId, soundSelect)
            }
            // Skips the UI update when the job has been cancelled by a newer watch or by
            // `onDestroy`.
            if (!isActive) {
                return@launch
            }
            // Null (timeout) and false (error 3043) both count as not done, so both mark the sound
            // failed and show the dialog.
            refreshSoundOtaDone(done == true)
        }
    }

    /** 每 3 秒轮询升级进度，升级完成时返回 true；API 返回 3043 时返回 false */
    private suspend fun pollSoundOtaStatus(sn: String, soundId: String, soundSelect: Int): Boolean {
        // A null bean, meaning any error other than 3043, is not final. The loop waits and queries
        // again until the outer timeout stops it.
        while (true) {
            val bean = queryPersonalitySoundRate(sn, soundId, soundSelect)
            if (bean != null) {
                refreshSoundProgress(bean.progress)
                if (bean.isOtaDone()) return true
                if (bean.isTimeOut) return false
            }
            delay(3_000)
        }
    }

    /**
     * Wraps the callback-based progress query as a suspend call. A result resumes with its data,
     * error 3043 resumes with a bean marked as timed out, and any other error resumes with null.
     */
    private suspend fun queryPersonalitySoundRate(
        sn: String,
        soundId: String,
        soundSelect: Int,
    ): PersonalitySoundRateBean? = suspendCancellableCoroutine { continuation ->
        CarManager.getButtonSoundOtaRate(
            sn,
            soundId,
            soundSelect,
            object : ResponseCallback<PersonalitySoundRateBean>() {

                override fun onError(msg: String, code: Int) {
                    // Once the activity is finishing, neither callback resumes the continuation,
                    // so the waiting poll stays suspended until its job is cancelled.
                    if (isFinishing) {
                        return
                    }
                    // 3043 按超时处理
                    if (code == 3043) {
                        continuation.resume(
                            PersonalitySoundRateBean().apply { isTimeOut = true }
                        )
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onResult(result: ApiResult<PersonalitySoundRateBean>) {
                    if (isFinishing) {
                        return
                    }
                    // The data may itself be null, and the poll treats that like a non-3043 error.
                    continuation.resume(result.data)
                }
            }
        )
    }

    /**
     * Only stores the value on the item. `convert` reads `soundProgress` while the sound status is
     * 3 and passes it to the progress bar.
     */
    private fun refreshSoundProgress(progress: Int) {
        NiuLog.verbose(TAG, "refreshSoundProgress: progress=$progress")
        val adapter = keyAdapter ?: return
        val items = adapter.data
        if (items.isEmpty()) return
        val soundIndex = items.indexOfFirst {
            it.getKeyCode() == 2
        }
        if (soundIndex == -1) return
        items[soundIndex].apply {
            this.soundProgress = progress
        }
        adapter.notifyItemChanged(soundIndex)
    }

    /**
     * Prefers the last code saved successfully and falls back to the starting code. For example,
     * keys [1, 2, 4] with initial 4 and a failed tap on 2 gives restore value 4, position 2.
     */
    private fun restoreSelection() {
        val adapter = keyAdapter ?: return
        val keys = keyCodes ?: return
        // When both values are -1 nothing is restored, and the failed row keeps its highlight.
        val restoreValue = if (selectedIndex == -1) initialIndex else selectedIndex
        if (restoreValue == -1) return
        val restorePosition = keys.indexOf(restoreValue)
        if (restorePosition != -1) {
            adapter.selectPosition(restorePosition)
        }
    }

    /**
     * Single-selection adapter: the highlighted row is whichever row's `layoutPosition` equals
     * `selectedPosition` at bind time, so changing the selection must rebind both the old and the
     * new row.
     */
    private inner class CustomKeyAdapter :
        BaseMultiItemQuickAdapter<CustomKeyItem, BaseViewHolder>() {
        // 默认未选中
        private var selectedPosition: Int = -1

        /**
         * The view type comes from each item's `itemType`, so only code-2 items get the sound
         * layout.
         */
        init {
            addItemType(CustomKeyItem.TYPE_KEY, R.layout.car_link_setting_custom_key_item_layout)
            addItemType(CustomKeyItem.TYPE_SOUND, R.layout.car_link_setting_custom_key_item_sound_layout)
        }

        /**
         * Binds every row and returns early for plain key rows. Sound rows additionally show one
         * of three states from `soundStatus`: 0 shows the name, 3 shows progress, and 1 or 2 shows
         * the fail icon.
         */
        override fun convert(holder: BaseViewHolder, item: CustomKeyItem) {
            if (darkTheme) {
                holder.setBackgroundResource(R.id.rootView, R.drawable.rect_303133_r10)
                holder.setTextColor(R.id.customKeyTitle, ColorUtils.getColor(R.color.i_white))
            }

            val mediaKey = item.getKeyCode()
            holder.setText(R.id.customKeyTitle, viewModel.getMediaKeyLabel(mediaKey))
            holder.setText(R.id.customKeyDescTv, viewModel.getWinkSummary(mediaKey))
            // Both the selected and unselected branches set both icons, because recycled holders
            // keep whatever visibility they were given the last time they were bound.
            if (selectedPosition == holder.layoutPosition) {
                holder.setVisible(R.id.customKeySelectIv, true)
                holder.setVisible(R.id.customKeyUnselectIv, false)
            } else {
                holder.setVisible(R.id.customKeySelectIv, false)
                holder.setVisible(R.id.customKeyUnselectIv, true)

                val customKeyUnselectIv = holder.getView<ImageView>(R.id.customKeyUnselectIv)
                customKeyUnselectIv.background = ShapeDrawableFactory
                    .createSolidDrawable(
                        DensityUtils.dpToPxFloat(context, 45f),
                        ColorUtils.getColor(
                            if (darkTheme) R.color.color_131313 else R.color.color_E6EAEF
                        )
                    )
            }

            // The `itemViewType` check stops plain rows here, because views with the sound IDs are
            // inflated only in the sound layout.
            if (holder.itemViewType != CustomKeyItem.TYPE_SOUND) return

            if (darkTheme) {
                holder.setTextColor(R.id.customKeySoundLabel, ColorUtils.getColor(R.color.i_white))
                val customKeySoundName = holder.getView<TextView>(R.id.customKeySoundName)
                val arrowDrawable =
                    CommonUtils.getDrawable(context, R.drawable.ic_arrow_right_dark)
                if (arrowDrawable != null) {
                    arrowDrawable.setBounds(
                        0,
                        0,
                        arrowDrawable.minimumWidth,
                        arrowDrawable.minimumHeight
                    )
                    customKeySoundName.setCompoundDrawablesRelative(null, null, arrowDrawable, null)
                }
            }
            // 添加音状态
            val sound = item.sound
            if (sound != null && sound.soundStatus == 0) {
                // The name comes from the activity's `personSound`, not from `item.sound`. After a
                // refetch the two refer to the same object.
                val soundTxt = personSound?.soundName ?: ""
                holder.setText(R.id.customKeySoundName, soundTxt)
                holder.setVisible(R.id.customKeySoundName, true)

                holder.setGone(R.id.customKeySoundSyncLoadingTV, true)
                holder.setGone(R.id.customKeySoundSyncLoadingProgressbar, true)
                holder.setGone(R.id.customKeySoundSyncFailIv, true)

            } else if (sound != null && sound.soundStatus == 3) {
                //添加音同步中
                holder.setGone(R.id.customKeySoundName, true)
                holder.setVisible(R.id.customKeySoundSyncLoadingTV, true)
                holder.setVisible(R.id.customKeySoundSyncLoadingProgressbar, true)
                holder.setGone(R.id.customKeySoundSyncFailIv, true)

                holder.getView<SoundProgressBar>(R.id.customKeySoundSyncLoadingProgressbar)
                    .setProgressbar(item.soundProgress)

            } else if (sound != null && (sound.soundStatus == 1 || sound.soundStatus == 2)) {
                //添加音失败
                holder.setGone(R.id.customKeySoundName, true)
                holder.setGone(R.id.customKeySoundSyncLoadingTV, true)
                holder.setGone(R.id.customKeySoundSyncLoadingProgressbar, true)
                holder.setVisible(R.id.customKeySoundSyncFailIv, true)
            }

            // The listener is set again on every bind, replacing the previous one, because holders
            // are reused.
            holder.getView<LinearLayout>(R.id.customKeySoundOptionLayout).setOnClickListener { onSoundOptionClick(it) }
        }

        private fun onSoundOptionClick(view: View) {
            val sound = personSound ?: return
            // The options screen is blocked while the sound is syncing. Failed or finished sounds
            // can still be opened.
            if (sound.soundStatus == 3) return
            SoundPersonalizedAddOptionActivity.start(
                this@CarLinkSettingMultiMediaListActivity, sn, sound, sound.isSoundSyncStateSuccess
            )
        }

        /**
         * Rejects positions past the end of the list. The old row is refreshed only if one was
         * selected, so the first selection rebinds a single row.
         */
        fun selectPosition(newPosition: Int) {
            if (newPosition >= data.size) {
                return
            }
            val oldPosition = selectedPosition
            selectedPosition = newPosition
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * As a data class, equality and the generated methods use only `code` and `itemType`. The
     * mutable `sound` and `soundProgress` are left out.
     */
    private data class CustomKeyItem(
        private val code: Int,
        override val itemType: Int,
    ) : MultiItemEntity {

        /**
         * Set only on the code-2 item, either from the extras in `buildKeyItems` or by
         * `fetchCustomKey`.
         */
        var sound: CustomKeyBean.PersonButtonSound? = null
        var soundProgress: Int = 0

        fun getKeyCode(): Int = code

        companion object CustomKeyItemHelper {
            const val TYPE_KEY = 0
            const val TYPE_SOUND = 1
        }
    }

    companion object {
        private val TAG = CarLinkSettingMultiMediaListActivity::class.java.simpleName

        /**
         * @param activity    调用方 Activity（用于发起跳转）
         * @param sn          车辆 SN
         * @param data        当前按键配置数据
         * @param requestCode 用于 startActivityForResult 的标识码
         */
        fun start(activity: Activity, sn: String, data: CustomKeyBean, requestCode: Int) {
            // Keys written here must match those read in `readIntentExtras`. The caller receives
            // the chosen code back under "index" in its activity result.
            val intent = IntentUtils.createIntent(
                activity,
                CarLinkSettingMultiMediaListActivity::class.java
            )
            intent.putExtra("sn", sn)
            intent.putExtra("index", data.mediaCustomSelect)
            intent.putExtra("_list", data.supMediaCustomList)
            intent.putExtra("data", data.personButtonSound)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
