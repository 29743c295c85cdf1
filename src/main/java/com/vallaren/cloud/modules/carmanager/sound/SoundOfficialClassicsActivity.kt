/*
 * Shows the official sound effects passed in by intent, lets the user pick and preview one, and
 * hands the pick back to the caller. start puts the serial number, preselected id and list into
 * the intent. initData reads them back, sets up the player and builds one row per sound. Tapping
 * an enabled row checks it, records it and plays it, while tapping a disabled row shows a
 * one-button notice. Playback stops in onStop.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.SoundOfficialClassicsActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.log.NiuLog
import java.io.IOException

/**
 * 官方经典音效
 */
class SoundOfficialClassicsActivity : BaseActivityNew() {

    /**
     * Null until initData runs; after that it holds the list extra filtered to
     * SoundEffectEventBean items, or an empty list.
     */
    private var sounds: List<SoundEffectEventBean>? = null
    /**
     * Set when a row matches the preselected id while rows are built, and again on each tap;
     * finishWithResult returns this value.
     */
    private var selectedSound: SoundEffectEventBean? = null

    private val isDarkTheme: Boolean = ThemeManager.getInstance().isDark

    /**
     * 车身sn
     */
    private var serialNumber = ""
    /**
     * Id of the sound shown checked; it starts from the intent and then follows the user's taps.
     */
    private var selectedId = ""

    /**
     * The JVM name keeps the property getter from clashing with the getDialog function below.
     */
    @get:JvmName("dialogProperty")
    private val dialog by lazy { createDialog() }

    /**
     * 播放器
     */
    private val player = MediaPlayerUtil()

    private lateinit var binding: SoundOfficialClassicsActivityBinding

    override fun createContentView(): View? {
        binding = SoundOfficialClassicsActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Finishing goes through finishWithResult so that a chosen sound is handed back.
     */
    override fun onDefaultBackPressed() {
        NiuLog.debug(TAG, "defaultBackPressed")
        this.finishWithResult()
    }

    /**
     * 取消选择
     */
    private fun clearSelection() {
        // Unchecks every row; each child is an inflated item layout that holds a
        // SoundOptionItemView.
        binding.llOfficialVoice.let {
            (0 until it.childCount).forEach { index ->
                val itemView = it.getChildAt(index)
                itemView.findViewById<SoundOptionItemView>(R.id.soVoiceItem).setCheck(false)
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_200)
    }

    override fun onStop() {
        stopPlayback()
        super.onStop()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        serialNumber = intent.getStringExtra("sn") ?: ""
        selectedId = intent.getStringExtra("id")?:""
        // An extra that is not a list gives an empty list, and items of other types are dropped.
        val soundList = intent.getSerializableExtra("_list")
        sounds = (soundList as? List<*>)?.mapNotNull { it as? SoundEffectEventBean }
            ?: emptyList()
        initPlayer()
        refreshSoundList()
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        trans()
    }

    override fun onBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 获取dialog
     */
    private fun getDialog() = dialog


    /**
     * 构建Dialog
     */
    private fun createDialog(): OneButtonMsgDialog = OneButtonMsgDialog(this).apply {
        setTitle(this@SoundOfficialClassicsActivity.getString(R.string.Text_3128_L))
        setMessage(this@SoundOfficialClassicsActivity.getString(R.string.Text_3129_L))
        setMessageTextColor(CommonUtils.getColor(this@SoundOfficialClassicsActivity, R.color.main_grey_txt_color))
    }

    /**
     * 刷新音效
     */
    private fun refreshSoundList() {
        // A missing or empty list hides the scroll view and shows the empty text instead.
        if (!sounds.isNullOrEmpty()) {
            binding.soundOfficialScrollView.visibility = View.VISIBLE
            binding.emptyTv.visibility = View.GONE
            // Old rows are cleared so that a rebuild does not add them twice.
            binding.llOfficialVoice.removeAllViews()
            sounds?.forEachIndexed { index, bean ->
                val view: View = LayoutInflater.from(this)
                    .inflate(R.layout.sound_personalized_option_item_voice, null)
                val itemView: SoundOptionItemView = view.findViewById(R.id.soVoiceItem)
                itemView.setOptionName(bean.soundName)
                // Every row except the last draws a bottom line; with three sounds, indexes 0 and
                // 1 get one and index 2 does not.
                itemView.setBottomLineVisibility(index!=sounds?.size?.minus(1))
                itemView.setHighlighted(isDarkTheme)
                // If no bean matches and the user never taps, selectedSound stays null.
                if (bean.id == selectedId) {
                    itemView.setCheck(true)
                    selectedSound = bean
                }
                //是否高亮
                val soundHighLight = bean.isSoundHighLight()
                // A sound that is not highlighted is greyed out, and tapping it opens the dialog
                // instead of selecting it.
                if (!soundHighLight) {
                    itemView.setDisabled()
                }
                itemView.setOnClickListener {
                    if (soundHighLight) {
                        selectSound(bean, itemView)
                    } else {
                        getDialog().show()
                    }
                }
                binding.llOfficialVoice.addView(view)
            }
        } else {
            binding.soundOfficialScrollView.visibility = View.GONE
            binding.emptyTv.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        player.initialize()
        // Playback starts once the player is prepared, and the player resets on completion or on
        // error; onError returns true.
        player.setPlayerListener(object : MediaPlayerUtil.PlayerListener {
            override fun onError() = true.also { player.reset() }
            override fun onProgress(progress: Int) {}
            override fun onCompletion() = player.reset()
            override fun onPrepared()  = player.start()
        })
    }

    /**
     * 播放音频
     */
    private fun playSound(url: String) {
        // An IOException from play is only printed, so the selection still stands with no sound.
        try {
            player.play(url)
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    private fun finishWithResult() {
        // With no choice, no result is set, so the caller gets the default cancelled code.
        if (selectedSound != null) {
            val intent = Intent().apply {
                putExtra("data", selectedSound)
            }
            setResult(RESULT_OK, intent)
        }
        finish()
    }


    private fun trans() {
        setDarkMode(isDarkTheme)
        if (isDarkTheme) {
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            binding.llOfficialVoice.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }

    /**
     * Clearing all rows before checking this one leaves only one row checked.
     */
    private fun selectSound(bean: SoundEffectEventBean, view: SoundOptionItemView) {
        clearSelection()
        view.setCheck(true)
        selectedSound = bean
        selectedId = bean.id
        var soundUrl = bean.soundUrl
        playSound(soundUrl)
    }

    private fun stopPlayback() {
        player.stop()
    }



    companion object {
        private val TAG: String = SoundOfficialClassicsActivity::class.java.simpleName

        /**
         * The list is copied into an ArrayList so it can travel in the intent as a Serializable;
         * the pick comes back under the "data" extra.
         */
        fun start(activity: Activity, sn: String, soundList: List<SoundEffectEventBean>, selectedSoundId: String = "", requestCode:Int) {
            val intent = Intent(activity, SoundOfficialClassicsActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("id", selectedSoundId)
            intent.putExtra("_list", ArrayList(soundList))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
