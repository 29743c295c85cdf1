/*
 * Lets the user pick power-on, power-off and alert sounds from one themed series for the vehicle
 * given by sn, save one of them, and follow the server-side update that applies it. initViews
 * reads the intent extras and requests the series through CarManager.getUserPersonalityStar. Its
 * result fills the three current-id fields and soundOta, and showSoundOptions then splits the
 * options by mode into three lists, each bound by bindSoundOptions. Saving runs onSaveClicked,
 * which calls viewModel.sendSoundSetting and may show confirmDialog, then addOrEditByHttp, which
 * calls saveSoundPersonalized. After a successful save, the saved mode's button gets tag true,
 * soundOta is built from pendingBean, and querySoundOtaState polls every 3 seconds for at most 3
 * minutes. The button tags decide which button receives progress, and onSoundOtaDone reads them to
 * update the current ids and reset the buttons.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SoundPersonalizedStarThemeActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundStarThemeBean
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundStarThemeBean.PersonalityDefault
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundStarThemeBean.SoundOta
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean
import com.vallaren.cloud.modules.carmanager.model.SoundPersonalizedViewModel
import com.vallaren.cloud.modules.carmanager.sound.view.SoundStarThemeProgressButton
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import event.SoundPersonalizedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import app.shape.ShapeDrawableFactory
import app.vehicle.setting.SoundEffectUtils
import toast.ToastUtils
import java.io.IOException
import kotlin.coroutines.resume

/**
 * 个性化铃声明星系列
 */
class SoundPersonalizedStarThemeActivity : BaseMVVMActivity<SoundPersonalizedStarThemeActivityBinding, SoundPersonalizedViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Compared only against the "type" extra in initViews. Only START_IDENTITY_SYQ is tested
         * there, so this value, an empty type and any other value all take the same else branch.
         */
        const val START_IDENTITY_WL = "1"
        const val START_IDENTITY_SYQ = "2"

        /**
         * 跳转入口
         */
        fun start(context: Context, sn: String, identity: String, titleUrl: String) {
            // The three arguments travel as the "sn", "type" and "url" extras that initViews reads
            // back. identity is passed unchanged to getUserPersonalityStar.
            val intent = IntentUtils.createIntent(
                context,
                SoundPersonalizedStarThemeActivity::class.java
            )
            intent.putExtra("sn", sn)
            intent.putExtra("type", identity)
            intent.putExtra("url", titleUrl)
            context.startActivity(intent)
        }
    }

    // 开机声音选择的数据
    private var selectedPowerOnBean: SoundEffectEventBean? = null

    // 关机声音选择的数据
    private var selectedPowerOffBean: SoundEffectEventBean? = null

    // 警报声音选择的数据
    private var selectedAlertBean: SoundEffectEventBean? = null

    // 待确认的声效数据
    private var pendingBean: SoundEffectEventBean? = null

    // 铃声列表数据
    private var soundList: List<SoundEffectEventBean>? = null

    // OTA进度条Job
    var mLoopJob: Job? = null

    // 正在OTA的款服务
    private var soundOta: SoundOta?=null

    // 默认铃声配置项列表
    private var personalityDefaults: List<PersonalityDefault>? = null

    private val tag = SoundPersonalizedStarThemeActivity::class.java.simpleName
    /**
     * Sentinel id with two uses: the synthetic "none" entry at the head of each list, and the
     * current-id fields when the server returns no selectSound. canSave and updateSaveButtonState
     * never enable saving for it.
     */
    private val noValue = "-99"

    private var sn: String = ""         // SN
    /**
     * These ids mirror what the server reports as current and are replaced in onSoundOtaDone after
     * a successful update. canSave rejects an id equal to any of the three, not only the one of
     * its own mode.
     */
    private var onSoundId: String = ""  // 开机铃声当前选择ID
    private var offSoundId: String = "" // 关机铃声当前选择ID
    private var alarmSoundId: String = "" // 警报铃声当前选择ID

    // 播放工具类
    private val mediaPlayer: MediaPlayerUtil = MediaPlayerUtil()

    // OTA失败弹窗
    private val otaFailDialog by lazy {
        // Shown in two cases: when showOtaResult gets a code with no message resource, and when
        // polling ends without the update completing.
        OTAUpdateFailDialog(this).apply {
            setTitle(getString(R.string.Text_2919_L))
            setMessage(getString(R.string.Text_2920_L))
        }
    }

    // OTA确认弹窗
    private val confirmDialog by lazy {
        // The listener keeps a reference to the activity so its right button can read pendingBean,
        // which onSaveClicked sets before calling show().
        OtaConfirmDialog2(this)
            .apply {
                setOnButtonClickListener(OtaConfirmListener(this@SoundPersonalizedStarThemeActivity))
            }
    }

    // 提示信息弹窗
    private val msgDialog: OneButtonMsgDialog by lazy {
        // One instance is reused for every mapped error code; each showOtaResult call overwrites
        // its title and message before showing it.
        OneButtonMsgDialog(this)
    }

    override fun getViewModelClass(): Class<SoundPersonalizedViewModel> {
        return SoundPersonalizedViewModel::class.java
    }

    override fun createViewBinding(): SoundPersonalizedStarThemeActivityBinding {
        return SoundPersonalizedStarThemeActivityBinding.inflate(layoutInflater)
    }

    /**
     * A missing or empty sn ends the screen before any request is made, since the list query,
     * sendSoundSetting and saveSoundPersonalized all send it.
     */
    override fun initViews() {
        val sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showShort(R.string.N_247_L)
            finish()
            return
        }
        initTitleBarStyle()
        // The title bar is made transparent so the gradient set on binding.root below shows behind
        // it.
        binding.titleBar.baseTitleBarV2.binding.baseTitleBarLayout.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarDividerVisible(false)
        setTitleBarTitleColor(ColorUtils.getColor(R.color.light_text_color))
        setTitleBarLeftIcon(R.drawable.ic_arrow_left_black)

        this.sn = sn
        val identity = intent.getStringExtra("type") ?: ""
        // START_IDENTITY_SYQ selects the true direction of createGradientBackground; every other
        // type, empty included, gets the false direction and the other name in the title format.
        if (identity == START_IDENTITY_SYQ) {
            binding.root.background = createGradientBackground(true)
            val text = String.format(getString(R.string.Text_4238_L), "宋雨琦")
            setTitleBarTitle(text)
        } else {
            binding.root.background = createGradientBackground(false)
            val text = String.format(getString(R.string.Text_4238_L), "吴磊")
            setTitleBarTitle(text)
        }
        // 设置背景、圆角
        binding.powerOnSoundLayout.background = ShapeDrawableFactory.createSolidDrawable(
            DensityUtil.dpToPxFloat(this, 10f),
            ColorUtils.getColor(R.color.i_white_alpha40),
        )
        binding.powerOffSoundLayout.background = ShapeDrawableFactory.createSolidDrawable(
            DensityUtil.dpToPxFloat(this, 10f),
            ColorUtils.getColor(R.color.i_white_alpha40),
        )
        binding.alertSoundLayout.background = ShapeDrawableFactory.createSolidDrawable(
            DensityUtil.dpToPxFloat(this, 10f),
            ColorUtils.getColor(R.color.i_white_alpha40),
        )
        // 设置背景图
        val url = intent.getStringExtra("url")
        // The header image is optional; without a url nothing is loaded into starThemeIv.
        if (!url.isNullOrEmpty()) {
            ImageLoaderFacade.loadImageSimple(this, url, binding.starThemeIv)
        }
        // 加载铃声列表
        loadPersonalitySounds(identity)
        // 初始化播放器
        initMediaPlayer()
    }

    /**
     * Only the three save buttons use this listener; the option rows get their own click handlers
     * in bindSoundOptions.
     */
    override fun setEventListener() {
        binding.powerOnSoundSaveBtn.setOnClickListener(this)
        binding.powerOffSoundSaveBtn.setOnClickListener(this)
        binding.alertSoundSaveBtn.setOnClickListener(this)
    }

    override fun removeEventListener() {
        binding.powerOnSoundSaveBtn.setOnClickListener(null)
        binding.powerOffSoundSaveBtn.setOnClickListener(null)
        binding.alertSoundSaveBtn.setOnClickListener(null)
    }

    /**
     * Tablets ignore every save click. Each button passes the bean last chosen in its own list.
     * That bean stays null until the list is bound, and onSaveClicked returns early on null.
     */
    override fun onClick(v: View?) {
        if (v == null || CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.powerOnSoundSaveBtn -> {
                onSaveClicked(selectedPowerOnBean)
            }

            R.id.powerOffSoundSaveBtn -> {
                onSaveClicked(selectedPowerOffBean)
            }
            R.id.alertSoundSaveBtn -> {
                onSaveClicked(selectedAlertBean)
            }
        }
    }

    /**
     * Cancelling the polling job stops any further progress requests and skips onSoundOtaDone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoopJob?.cancel()
    }

    /**
     * Preview playback is released whenever the screen stops being visible.
     */
    override fun onStop() {
        releaseMediaPlayer()
        super.onStop()
    }

    /**
     * 创建渐变背景
     *
     * @param pinkToBlue true：从粉色渐变到蓝色，false：从蓝色渐变到粉色
     */
    fun createGradientBackground(pinkToBlue: Boolean): GradientDrawable {
        // On Q and later, the five colors get explicit positions 0, 0.3, 0.55, 0.75 and 1 through
        // setColors(colors, offsets), which needs API 29. Earlier versions use the constructor,
        // which spaces the colors evenly along the top-left to bottom-right diagonal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Color.parseColor("#FFDBD5")
            Color.parseColor("#FFDBD5")
            Color.parseColor("#FCDEE2")
            Color.parseColor("#DBEEFF")
            Color.parseColor("#DBF8FF")
            // In both branches the first color is listed twice, at 0 and 0.3, so it fills the
            // first 30 percent of the diagonal as a solid band before the blend starts.
            val colors = if (pinkToBlue) {
                intArrayOf(
                    Color.parseColor("#FFDBD5"), Color.parseColor("#FFDBD5"), Color.parseColor("#FCDEE2"),
                    Color.parseColor("#DBEEFF"), Color.parseColor("#DBF8FF")
                )
            } else {
                intArrayOf(
                    Color.parseColor("#DBF8FF"), Color.parseColor("#DBF8FF"), Color.parseColor("#DBEEFF"),
                    Color.parseColor("#FCDEE2"), Color.parseColor("#FFDBD5")
                )
            }
            val drawable = GradientDrawable()
            drawable.orientation = GradientDrawable.Orientation.TL_BR
            drawable.setColors(colors, floatArrayOf(0f, 0.3f, 0.55f, 0.75f, 1f))
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            return drawable
        }
        // Before Q, the false case is an exact reversal of this array, and its middle stop differs
        // from the Q path.
        val colors = intArrayOf(
            Color.parseColor("#FFDBD5"), Color.parseColor("#FCDEE2"), Color.parseColor("#ECE6F0"),
            Color.parseColor("#DBEEFF"), Color.parseColor("#DBF8FF")
        )
        val gradientColors = if (!pinkToBlue) colors.reversedArray() else colors
        val drawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors)
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }
    // ==================== OTA弹窗 ====================

    /**
     * OTA确认弹窗
     */
    private class OtaConfirmDialog2(context: Context) : TwoButtonDialog(context) {

        /**
         * The content view is built in code rather than from a layout: a centered 14sp notice, and
         * below it a 12sp line.
         */
        init {
            setTitle(R.string.Text_2677_L)
            setContent(createContentView())
            setLeftText(R.string.BT_02)
            setRightText(R.string.BT_01)
        }

        private fun createContentView(): View {
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            val tipTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
                text = context.getString(R.string.Text_2925_L)
                gravity = Gravity.CENTER
            }
            container.addView(tipTextView)

            val detailedTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A 16dp top margin separates the second line from the notice.
                    topMargin = DensityUtil.dpToPx(context, 16f)
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
                val batteryText = context.getString(R.string.Text_2926_L)
                // The percentage is fixed text inserted into the format string, not a value read
                // from the vehicle.
                text = String.format(batteryText, "30%")
            }
            container.addView(detailedTextView)

            return container
        }
    }

    /**
     * OTA确认弹窗按钮点击监听器
     */
    private class OtaConfirmListener(private val activity: SoundPersonalizedStarThemeActivity) :
        TwoButtonDialog.OnButtonClickListener {

        override fun onRightClick(v: View) {
            // Only the right-button action is defined here. When there is no pendingBean the click
            // sends nothing; otherwise the same bean that passed sendSoundSetting is saved.
            val selectedBean = activity.pendingBean ?: return
            // 用户选择"是"，继续添加或修改
            activity.addOrEditByHttp(selectedBean)
        }
    }

    /**
     * 添加或修改声效设置
     */
    private fun addOrEditByHttp(bean: SoundEffectEventBean, showLoading: Boolean = true) {
        // The final step of a save. It is reached either from the confirm dialog's right button,
        // or directly from onSaveClicked with showLoading false. The flag never controls the
        // loading dialog, which is always shown; it only decides whether success is reported with
        // code "0". Failures are always reported.
        if (NiuLog.isPrinterSet()) NiuLog.debug(tag, "addOrEditByHttp: selectedBean $bean")
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.Text_2878_L)
            return
        }
        showLoadingDialog()
        val httpCallback: HttpCallback<SoundPersonalitySettingBean> =
            object : HttpCallback<SoundPersonalitySettingBean>() {
                override fun onError(msg: String, index: Int) {
                    // Each isFinishing guard keeps a closing activity from touching dialogs. A
                    // failure is both shown to the user and reported, with the error code
                    // converted to text.
                    if (isFinishing) return
                    dismissLoading()
                    showOtaResult(index, msg)
                    NiuLog.error(tag, "msg=$msg status=$index")
                    // 上报事件
                    SoundEffectUtils.reportEventDetail(
                        sn,
                        bean.soundMode,
                        bean.soundSource,
                        bean.soundId,
                        index.toString(),
                        msg
                    )
                }

                override fun onResult(result: ApiResult<SoundPersonalitySettingBean>) {
                    if (isFinishing) return
                    dismissLoading()
                    // 发送事件 刷新个人中铃声状态
                    EventBus.getDefault().post(SoundPersonalizedEvent(1))
                    // 刷新保存按钮状态为OTA中
                    refreshSaveBtnOtaSettingState(bean)
                    // The server's otaSound overwrites the index fields on pendingBean, which
                    // onSaveClicked set to this same bean. This copy must run before
                    // buildSoundOtaFromSelected, and that must run before querySoundOtaState,
                    // which returns at once when soundOta is null.
                    result.data?.otaSound?.let {
                        pendingBean?.apply {
                            soundCfgIndex = it.soundCfgIndex
                            soundId = it.soundId
                            soundIndex = it.soundIndex
                            // Here soundValue is stored as a Long, while SoundOta keeps it as
                            // text; querySoundProgress later parses it back with toInt.
                            soundValue = it.soundValue.toLong()
                        }
                    }
                    // 刷新铃声进度条 成功后才显示设置的铃声进度条
                    buildSoundOtaFromSelected()
                    // 查询软件更新进度
                    querySoundOtaState()
                    if (!showLoading){
                        SoundEffectUtils.reportEventDetail(sn,
                            bean.soundMode,
                            bean.soundSource, bean.soundId, "0", "")
                    }
                }
            }
        // isPreset is true only when the bean's mode already has a current id that is neither
        // empty nor noValue. For example, offSoundId "-99" gives false for a power-off save, and
        // offSoundId "b" gives true.
        val soundMode = bean.starOptionTypeToSoundMode()
        val isPreset = when (soundMode) {
            SoundEffectEventBean.SOUND_MODE_POWER_ON -> onSoundId.isNotEmpty() && onSoundId != noValue
            SoundEffectEventBean.SOUND_MODE_POWER_OFF -> offSoundId.isNotEmpty() && offSoundId != noValue
            SoundEffectEventBean.SOUND_MODE_POWER_ALERT -> alarmSoundId.isNotEmpty() && alarmSoundId != noValue
            else -> false
        }
        // soundWeek becomes an array when present and stays null otherwise. The argument after
        // isPreset is a literal true, followed by the callback above.
        viewModel.saveSoundPersonalized(sn, bean.id, bean.soundId, bean.soundType, bean.soundCfgName,
            bean.soundCfgIndex, bean.soundIndex, bean.soundName, bean.soundMode, bean.soundSet,
            bean.soundTime, bean.soundWeek?.toTypedArray(), bean.soundSource, isPreset, true, httpCallback)
    }
    // ==================== 辅助方法 ====================
    /**
     * 高亮指定的选项
     */
    private fun highlightOption(position: Int, layout: LinearLayout) {
        // The child index equals the list index, because bindSoundOptions clears the layout and
        // then adds one view per item in order. Only the row at position is checked, so at most
        // one row is checked.
        for ((childPosition, childView) in layout.children.withIndex()) {
            val soundOptionItemView =
                childView.findViewById<SoundOptionItemView>(R.id.soVoiceItem)
            soundOptionItemView.setCheck(position == childPosition)
        }
    }

    /**
     * 保存按钮点击
     */
    private fun onSaveClicked(bean: SoundEffectEventBean?) {
        // First of the two server steps. sendSoundSetting receives false as its last argument, and
        // its callback returns three things: success, an optional (code, message) pair, and
        // whether the user must confirm before saving.
        if (bean == null) return
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.Text_2878_L)
            return
        }
        showLoadingDialog()
        viewModel.sendSoundSetting(
            sn, bean.soundIndex, bean.soundCfgIndex,
            bean.soundType, bean.id, false
        ) { success: Boolean, pair: Pair<Int, String>?, confirm: Boolean ->
            if (isFinishing) return@sendSoundSetting
            dismissLoading()
            // A failure without a pair is shown with code -1 and an empty message, so the dialog
            // used is whichever one SoundEffectUtils.getMessageResId(-1) selects.
            if (!success) {
                pair?.let {
                    showOtaResult(pair.first, pair.second)
                } ?: run {
                    showOtaResult(-1, "")
                }
                return@sendSoundSetting
            }
            // pendingBean is set only after success and before either branch, because both the
            // confirm listener and addOrEditByHttp's result handler read it.
            this@SoundPersonalizedStarThemeActivity.pendingBean = bean
            if (confirm) {
                // 需要确认，显示确认弹窗
                confirmDialog.show()
            } else {
                // 不需要确认，直接添加
                addOrEditByHttp(bean,false)
            }
        }
    }

    /**
     * 更新保存按钮状态
     *
     * @param selectId 选中的铃声ID
     * @param btn      保存按钮
     */
    private fun updateSaveButtonState(
        selectId: String,
        btn: SoundStarThemeProgressButton,
    ) {
        if (NiuLog.isPrinterSet()) NiuLog.debug(
            tag,
            "enableSaveBtn: selectId $selectId, ${selectedPowerOnBean?.id}, ${selectedPowerOffBean?.id}, ${selectedAlertBean?.id}"
        )
        // The button is enabled only for a real id that differs from all three current ids; in
        // every other case it is disabled at alpha 0.4. Enabled ids and noValue show Text_4239_L,
        // a current id shows Text_4241_L, and an empty id leaves the state and text unchanged.
        // Example: with onSoundId "a", choosing row "a" disables the button and shows Text_4241_L.
        if (!TextUtils.isEmpty(selectId) && noValue != selectId && offSoundId != selectId && onSoundId != selectId && alarmSoundId != selectId) {
            btn.alpha = 1f
            btn.isEnabled = true
            btn.setState(3)
            btn.setButtonText(getString(R.string.Text_4239_L))
        } else {
            if (!TextUtils.isEmpty(selectId)) {
                if (selectId == noValue) {
                    btn.setState(3)
                    btn.setButtonText(getString(R.string.Text_4239_L))
                } else {
                    btn.setState(3)
                    btn.setButtonText(getString(R.string.Text_4241_L))
                }
            }
            btn.alpha = .4f
            btn.isEnabled = false
        }
    }

    /**
     * 设置铃声列表是否可点击
     *
     * @param enable true：可点击，false：不可点击
     */
    private fun setSoundListEnabled(enable: Boolean) {
        // Enabling sets each save button from canSave of that list's selection rather than plain
        // true, so a selection that is null, noValue or already current stays disabled. Disabling
        // dims all three sections to 0.4.
        NiuLog.verbose(tag, "enableSoundListLayout: enable $enable")
        if (enable) {
            binding.alertSoundLayout.isEnabled = true
            binding.powerOnSoundLayout.alpha = 1F
            binding.powerOffSoundLayout.alpha = 1F
            binding.alertSoundLayout.alpha = 1F
            binding.powerOnSoundSaveBtn.isEnabled = canSave(selectedPowerOnBean)
            binding.powerOnSoundList.isEnabled = true
            binding.powerOffSoundSaveBtn.isEnabled = canSave(selectedPowerOffBean)
            binding.powerOffSoundList.isEnabled = true
            binding.alertSoundSaveBtn.isEnabled = canSave(selectedAlertBean)
            binding.alertSoundList.isEnabled = true
        } else {
            binding.powerOnSoundLayout.alpha = 0.4F
            binding.powerOffSoundLayout.alpha = 0.4F
            binding.alertSoundLayout.alpha = 0.4F
            binding.powerOnSoundSaveBtn.isEnabled = false
            binding.powerOnSoundList.isEnabled = false
            binding.powerOffSoundSaveBtn.isEnabled = false
            binding.powerOffSoundList.isEnabled = false
            binding.alertSoundSaveBtn.isEnabled = false
            binding.alertSoundList.isEnabled = false
        }
    }

    /**
     * Applies the same test as the enabled branch of updateSaveButtonState, but to a bean. A null
     * bean or a null soundId gives false.
     */
    private fun canSave(bean: SoundEffectEventBean?): Boolean {
        val id = bean?.soundId ?: return false
        return !TextUtils.isEmpty(id) && noValue != id && offSoundId != id && onSoundId != id && alarmSoundId != id
    }

    /**
     * Builds a new bean on each call, with id noValue and the localized "none" name.
     * createNoneOption sets no mode, so bindSoundOptions reads the list's mode from another item.
     */
    private fun createNoneOption(): SoundEffectEventBean {
        val soundEffectEventBean = SoundEffectEventBean()
        soundEffectEventBean.soundId = noValue
        soundEffectEventBean.soundName = getString(R.string.Text_4237_L)
        return soundEffectEventBean
    }

    /**
     * 显示OTA执行结果（成功或失败）
     */
    private fun showOtaResult(index: Int, msg: String?) {
        // A code that SoundEffectUtils maps to -1 opens the generic OTA failure dialog; any mapped
        // code shows that title together with the server's message.
        val resId = SoundEffectUtils.getMessageResId(index)
        if (resId == -1) {
            otaFailDialog.show()
        } else {
            msgDialog.setTitle(resId)
            msgDialog.setMessage(msg)
            msgDialog.show()
        }
    }

    private fun releaseMediaPlayer() {
        mediaPlayer.release()
    }

    /**
     * 查询个人中心系列铃声主题列表
     */
    private fun loadPersonalitySounds(identity: String) {
        val httpCallback : HttpCallback<PersonalitySoundStarThemeBean> =
            object : HttpCallback<PersonalitySoundStarThemeBean>() {
                override fun onError(msg: String, index: Int) {
                    NiuLog.error(tag, "msg=$msg status=$index")
                    ToastUtils.showShort(getString(R.string.E1_2_Text_03))
                }
                override fun onResult(result: ApiResult<PersonalitySoundStarThemeBean>) {
                    val personalitySoundStarThemeBean = result.data ?: run {
                        ToastUtils.showShort(getString(R.string.E1_2_Text_03))
                        return
                    }
                    // When selectSound is missing, all three current ids become noValue.
                    // bindSoundOptions then preselects a running update if there is one, or else
                    // the none entry.
                    personalitySoundStarThemeBean.selectSound?.let{
                        onSoundId = personalitySoundStarThemeBean.selectSound.on    // 开机铃声ID
                        offSoundId = personalitySoundStarThemeBean.selectSound.off  // 关机铃声ID
                        alarmSoundId = personalitySoundStarThemeBean.selectSound.alarm // 警报铃声ID
                    }?:run{
                        onSoundId = noValue    // 开机铃声ID
                        offSoundId = noValue  // 关机铃声ID
                        alarmSoundId = noValue // 警报铃声ID
                    }
                    // 铃声正在更新状态
                    val currentSoundOta = personalitySoundStarThemeBean.soundOta
                    // A non-empty soundOta.soundId means an update is already in progress. All
                    // lists start disabled, and once a non-empty list is shown, showSoundOptions
                    // resumes polling for it.
                    val otaEmpty = TextUtils.isEmpty(currentSoundOta?.soundId)
                    setSoundListEnabled(otaEmpty)
                    // soundOta must be stored before showSoundOptions runs, because
                    // bindSoundOptions reads it to find the row being updated.
                    this@SoundPersonalizedStarThemeActivity.soundOta = currentSoundOta

                    // 默认铃声配置项
                    personalityDefaults = personalitySoundStarThemeBean.personalityDefaultList

                    // 铃声列表
                    personalitySoundStarThemeBean.list?.let {
                        // An empty or missing list leaves soundList null and binds no sections.
                        if(it.isNotEmpty()){
                            showSoundOptions(it)
                            soundList = it
                        }
                    }
                }
            }
        // identity is the raw "type" extra from the intent.
        CarManager.getUserPersonalityStar(sn, identity, httpCallback)
    }
    /**
     * 设置铃声列表数据
     */
    private fun bindSoundOptions(
        layout: LinearLayout,
        list: List<SoundEffectEventBean>,
        saveBtn: SoundStarThemeProgressButton,
        callback: (Int) -> Unit,
    ) {
        // Choosing the preselected row: the list's mode is taken from the last item, because the
        // first is the none entry, whose mode is never set. That mode's current id is used if it
        // appears in the list, and noValue otherwise. When the result is noValue and an update is
        // running, the updating id replaces it. Example: offSoundId "x" absent from the list and
        // soundOta.soundId "y" gives "y".
        val currentSoundId = soundOta?.soundId ?: ""
        var checkSoundId = ""
        var defaultId = ""
        if (list.isNotEmpty()) {
            when (list.last().starOptionTypeToSoundMode()) {
                SoundEffectEventBean.SOUND_MODE_POWER_ON -> defaultId = onSoundId
                SoundEffectEventBean.SOUND_MODE_POWER_OFF -> defaultId = offSoundId
                SoundEffectEventBean.SOUND_MODE_POWER_ALERT -> defaultId = alarmSoundId
            }
        }
        if (list.none { it.soundId == defaultId }) {
            defaultId = noValue
        }
        if(defaultId == noValue && currentSoundId.isNotEmpty()) {
            defaultId = currentSoundId
        }
        var isUpdateSound = false  // 铃声正在更新状态
        // Clearing the layout first keeps each child index equal to its list index, which
        // highlightOption relies on.
        layout.removeAllViews()
        for ((itemIndex, item) in list.withIndex()) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.sound_personalized_option_item_voice, layout, false)
            val soundOptionItemView : SoundOptionItemView = view.findViewById(R.id.soVoiceItem)
            soundOptionItemView.setOptionName(item.soundName)
            soundOptionItemView.setBottomLineColor(ColorUtils.getColor(R.color.color_C6C6C8))
            soundOptionItemView.setBottomLineVisibility(itemIndex != list.size - 1)
            val itemSoundId = item.soundId
            // The preselected row also runs callback, so the matching selected bean and its
            // default fields are filled without any click.
            if (defaultId == itemSoundId) {
                soundOptionItemView.setCheck(true)
                callback(itemIndex)
                saveBtn.setState(4)
                checkSoundId = itemSoundId
            }
            // isUpdateSound records whether the running update's id belongs to this list.
            if (!isUpdateSound && itemSoundId == currentSoundId) {
                isUpdateSound = true
            }
            // Row clicks are ignored while polling runs. Otherwise the row is checked, its preview
            // plays if it has a url, callback updates the selected bean, and the button state is
            // recomputed for that id.
            soundOptionItemView.setOnClickListener {
                if (isOtaPolling()) {
                    return@setOnClickListener
                }
                highlightOption(itemIndex, layout)
                val url: String? = item.soundUrl
                if (!url.isNullOrEmpty()) {
                    playPreview(url)
                }
                callback(itemIndex)
                updateSaveButtonState(itemSoundId, saveBtn)
            }
            layout.addView(view)
        }
        // Sets the button for the preselected id. When no row matched, checkSoundId is empty, so
        // the button is only disabled and its text is left alone.
        updateSaveButtonState(checkSoundId, saveBtn)
        // For a running update, setState(1) and tag true mark this button as the one that receives
        // progress and the one onSoundOtaDone finishes.
        if (isUpdateSound) {
            saveBtn.setState(1)
            saveBtn.tag = true
        }
    }
    /**
     * 播放预览
     */
    private fun playPreview(url: String) {
        // Only IOException is caught here; the listeners set in initMediaPlayer stop playback on
        // error or completion.
        try {
            mediaPlayer.play(url)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 查询软件更新进度
     */
    private fun querySoundOtaState() {
        // Any earlier job is cancelled first, so at most one poll runs at a time.
        // withTimeoutOrNull gives null after 180000 ms (3 minutes), and onSoundOtaDone treats that
        // null the same as a false result. The isActive check skips completion if this job was
        // cancelled meanwhile.
        NiuLog.verbose(tag, "querySoundOtaState")
        val soundOta = soundOta ?: return
        mLoopJob?.cancel()
        mLoopJob = lifecycleScope.launch {
            // 最长轮询3分钟
            val result = withTimeoutOrNull(180000L) {
                pollOtaProgress(soundOta)
            }
            if (isActive) {
                onSoundOtaDone(result == true)
            }
        }
    }

    /**
     * Blocks row clicks. True only while the job launched by querySoundOtaState has neither
     * completed nor been cancelled.
     */
    private fun isOtaPolling(): Boolean = mLoopJob?.isActive == true

    /**
     * 初始化播放器
     */
    private fun initMediaPlayer() {
        // Playback begins only in onPrepared, and the player is stopped on error or on completion.
        mediaPlayer.initPlayer()
        mediaPlayer.setListener(object : MediaPlayerUtil.PlayerListener {
            override fun onError(): Boolean {
                mediaPlayer.stop()
                return true
            }

            override fun onBufferingUpdate(percent: Int) {
            }

            override fun onCompletion() {
                mediaPlayer.stop()
            }

            override fun onPrepared() {
                mediaPlayer.start()
            }
        })
    }

    /**
     * 轮询OTA进度
     *
     * @param soundOta OTA信息
     * @return true=完成, false=超时
     */
    private suspend fun pollOtaProgress(soundOta: SoundOta): Boolean {
        // Returns true when the server reports the update done and false when it reports a
        // timeout. A null result from a failed request just waits and retries, so repeated
        // failures end only at the outer 3-minute limit. With 3000 ms between requests, roughly 60
        // requests fit in that limit.
        while (true) {
            val result = querySoundProgress(soundOta)
            if (result != null) {
                // Progress is shown before the done check, so the final value reaches the button.
                updateOtaProgress(result.progress)
                if (result.isOtaDone) return true
                if (result.isTimeOut) return false
            }
            delay(3000L)
        }
    }

    /**
     * 查询OTA进度
     *
     * @param soundOta OTA信息
     * @return 进度信息, 或 null (表示失败)
     */
    private suspend fun querySoundProgress(soundOta: SoundOta): PersonalitySoundRateBean? {
        // Wraps the callback-based CarManager.getSoundOtaRate as a suspending call. It resumes
        // with one of three values: the response data, a synthetic timed-out bean, or null. A
        // soundIndex, soundCfgIndex or soundValue string that is not a valid Int is sent as 0.
        return suspendCancellableCoroutine { continuation ->
            val soundIndex = try {
                soundOta.soundIndex.toInt()
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
                0
            }
            val soundCfgIndex = try {
                soundOta.soundCfgIndex.toInt()
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
                0
            }
            val soundValue = try {
                soundOta.soundValue.toInt()
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
                0
            }
            val httpCallback: HttpCallback<PersonalitySoundRateBean> =
                object : HttpCallback<PersonalitySoundRateBean>() {
                    override fun onError(msg: String, index: Int) {
                        if (isFinishing) {
                            return
                        }
                        // Error code 3043 becomes a bean with isTimeOut set, so pollOtaProgress
                        // returns false. Any other error resumes with null, and polling continues.
                        if (index == 3043) {
                            // OTA超时
                            val soundRateBean = PersonalitySoundRateBean()
                            soundRateBean.isTimeOut = true
                            continuation.resume(soundRateBean)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onResult(result: ApiResult<PersonalitySoundRateBean>) {
                        if (isFinishing) {
                            return
                        }
                        // result.data may be null, which pollOtaProgress handles the same way as a
                        // failed request.
                        continuation.resume(result.data)
                    }
                }
            CarManager.getSoundOtaRate(
                soundOta.sn,
                soundIndex,
                soundOta.soundId,
                soundCfgIndex,
                soundValue,
                httpCallback
            )
        }
    }

    /**
     * 明星铃声更新进度
     */
    private fun updateOtaProgress(progress: Int) {
        if (NiuLog.isPrinterSet()) NiuLog.verbose(tag,
            "refreshSaveBtnOtaProgress, powerOnSoundSaveBtn tag, ${binding.powerOnSoundSaveBtn.tag}, powerOffSoundSaveBtn tag, ${binding.powerOffSoundSaveBtn.tag}, alertSoundSaveBtn tag, ${binding.alertSoundSaveBtn.tag}, progress $progress")
        // Progress goes to the first button whose tag is true, checked in the order power-on,
        // power-off, alert. Tags are set by refreshSaveBtnOtaSettingState or by bindSoundOptions.
        if (binding.powerOnSoundSaveBtn.tag == true) {
            binding.powerOnSoundSaveBtn.setProgress(progress)
        } else if (binding.powerOffSoundSaveBtn.tag == true) {
            binding.powerOffSoundSaveBtn.setProgress(progress)
        } else if (binding.alertSoundSaveBtn.tag == true) {
            binding.alertSoundSaveBtn.setProgress(progress)
        }
    }

    /**
     * 刷新按钮OTA设置状态
     *
     * @param selectSound 铃声
     */
    private fun refreshSaveBtnOtaSettingState(selectSound: SoundEffectEventBean) {
        // Disables and dims every list first. It then tags only the saved mode's button with true
        // and setState(1), and restores that section's alpha to 1 while the others stay at 0.4.
        setSoundListEnabled(false)
        val soundMode = selectSound.starOptionTypeToSoundMode()  // 状态
        if (NiuLog.isPrinterSet()) NiuLog.debug(tag,
            "refreshSaveBtnOtaSettingState: soundMode $soundMode")
        if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_ON){
            binding.powerOnSoundSaveBtn.tag = true
            binding.powerOnSoundSaveBtn.setState(1)
            binding.powerOnSoundLayout.alpha = 1F
            binding.powerOnSoundSaveBtn.isEnabled = false
        } else if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_OFF){
            binding.powerOffSoundSaveBtn.tag = true
            binding.powerOffSoundSaveBtn.setState(1)
            binding.powerOffSoundLayout.alpha = 1F
            binding.powerOffSoundSaveBtn.isEnabled = false
            binding.powerOffSoundList.isEnabled = false
        } else if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_ALERT){
            binding.alertSoundSaveBtn.tag = true
            binding.alertSoundSaveBtn.setState(1)
            binding.alertSoundLayout.alpha = 1F
            binding.alertSoundSaveBtn.isEnabled = false
            binding.alertSoundList.isEnabled = false
        }
    }

    /**
     * 刷新按钮OTA设置状态
     *
     * @param isOtaDone 是否更新完成
     */
    private fun refreshSaveBtnOtaState(isOtaDone: Boolean, progressBtn: SoundStarThemeProgressButton) {
        NiuLog.verbose(tag, "refreshSaveBtnOtaState: isDone $isOtaDone")
        // Acts only on a button tagged as updating, and clears the tag so a repeat call does
        // nothing. On success the button stays disabled, because onSoundOtaDone has already made
        // its id current; on failure it gets setState(2). In both cases the lists are re-enabled.
        if (progressBtn.tag != true) return
        progressBtn.tag = false
        if (isOtaDone) {
            progressBtn.setState(4)
            progressBtn.alpha = 0.4f
            progressBtn.isEnabled = false
        } else {
            progressBtn.setState(2)
        }
        setSoundListEnabled(true)
    }

    /**
     * 铃声更新完成
     *
     * @param isDone 是否更新完成
     */
    private fun onSoundOtaDone(isDone: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(tag, "refreshSoundOtaDone isDone=$isDone")
            NiuLog.debug(
                tag,
                "selectedId ${pendingBean?.id}, ${binding.powerOnSoundSaveBtn.tag}, ${binding.powerOffSoundSaveBtn.tag}, ${binding.alertSoundSaveBtn.tag}"
            )
        }
        // soundOta is cleared first, so a later querySoundOtaState call made without a new save
        // returns at once.
        soundOta = null

        if (!isDone) {
            // 更新失败，显示错误弹窗
            otaFailDialog.show()
        }

        // On success the pending id becomes the current id of every tagged mode; on failure the
        // current ids stay as they were. When polling resumed from the initial load, pendingBean
        // is null and no id changes. Example: power-off tagged, pending id "b", isDone true gives
        // offSoundId "b".
        val selectedId = pendingBean?.soundId
        if (binding.powerOnSoundSaveBtn.tag == true) {
            if (isDone && !selectedId.isNullOrEmpty()) {
                onSoundId = selectedId
            }
            refreshSaveBtnOtaState(isDone, binding.powerOnSoundSaveBtn)
        }
        if (binding.powerOffSoundSaveBtn.tag == true) {
            if (isDone && !selectedId.isNullOrEmpty()) {
                offSoundId = selectedId
            }
            refreshSaveBtnOtaState(isDone, binding.powerOffSoundSaveBtn)
        }
        if (binding.alertSoundSaveBtn.tag == true) {
            if (isDone && !selectedId.isNullOrEmpty()) {
                alarmSoundId = selectedId
            }
            refreshSaveBtnOtaState(isDone, binding.alertSoundSaveBtn)
        }
    }

    /**
     * 显示铃声选项列表
     *
     * @param options 铃声选项列表
     */
    private fun showSoundOptions(options: List<SoundEffectEventBean>) {
        // Options are grouped by mode, and items of any other mode are dropped. Each non-empty
        // group gets a none entry at index 0, so index 0 always means none.
        val powerOnList = mutableListOf<SoundEffectEventBean>()
        val powerOffList = mutableListOf<SoundEffectEventBean>()
        val powerAlertList = mutableListOf<SoundEffectEventBean>()
        for (option in options) {
            val soundMode = option.starOptionTypeToSoundMode()
            if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_ON) {
                powerOnList.add(option)
            } else if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_OFF) {
                powerOffList.add(option)
            } else if (soundMode == SoundEffectEventBean.SOUND_MODE_POWER_ALERT) {
                powerAlertList.add(option)
            }
        }
        // 设置开机声音
        if (powerOnList.isNotEmpty()) {
            binding.powerOnSoundLayout.visibility = View.VISIBLE
            powerOnList.add(0, createNoneOption())
            bindSoundOptions(
                binding.powerOnSoundList,
                powerOnList,
                binding.powerOnSoundSaveBtn
            ) { index: Int ->
                if (index in 0 until powerOnList.size) {
                    // The selected bean is the list item itself, so the server defaults for
                    // operationType "1" are written into that shared item, setting its config
                    // index, name, type, week, mode and set. A config index that is not a number
                    // becomes 0. When no default matches, the item keeps its own fields.
                    selectedPowerOnBean = powerOnList[index]
                    val pd = personalityDefaults?.find { it.operationType == "1" }
                    pd?.let {
                        selectedPowerOnBean!!.apply {
                            soundCfgIndex = try {
                                it.soundCfgIndex.toInt()
                            } catch (e: NumberFormatException) {
                                NiuLog.printStackTrace(e)
                                0
                            }
                            soundCfgName = it.soundCfgName
                            soundType = it.soundType
                            soundWeek = it.soundWeek
                            soundMode = SoundEffectEventBean.SOUND_MODE_POWER_ON
                            soundSet = it.soundSet
                        }
                    }
                }
            }
        }

        // 设置关机声音
        if (powerOffList.isNotEmpty()) {
            binding.powerOffSoundLayout.visibility = View.VISIBLE
            powerOffList.add(0, createNoneOption())
            bindSoundOptions(
                binding.powerOffSoundList,
                powerOffList,
                binding.powerOffSoundSaveBtn
            ) { index: Int ->
                if (index in 0 until powerOffList.size) {
                    // Works like the power-on callback, using operationType "2" and the power-off
                    // mode.
                    selectedPowerOffBean = powerOffList[index]
                    val pd = personalityDefaults?.find { it.operationType == "2" }
                    pd?.let {
                        selectedPowerOffBean!!.apply {
                            soundCfgIndex = try {
                                it.soundCfgIndex.toInt()
                            } catch (e: NumberFormatException) {
                                NiuLog.printStackTrace(e)
                                0
                            }
                            soundCfgName = it.soundCfgName
                            soundType = it.soundType
                            soundWeek = it.soundWeek
                            soundMode = SoundEffectEventBean.SOUND_MODE_POWER_OFF
                            soundSet = it.soundSet
                        }
                    }
                }
            }
        }

        // 设置升窗预警提示音
        if (powerAlertList.isNotEmpty()) {
            binding.alertSoundLayout.visibility = View.VISIBLE
            powerAlertList.add(0, createNoneOption())
            bindSoundOptions(
                binding.alertSoundList,
                powerAlertList,
                binding.alertSoundSaveBtn
            ) { index: Int ->
                if (index in 0 until powerAlertList.size) {
                    // Works like the power-on callback, using operationType "3" and the alert
                    // mode.
                    selectedAlertBean = powerAlertList[index]
                    val pd = personalityDefaults?.find { it.operationType == "3" }
                    pd?.let {
                        selectedAlertBean!!.apply {
                            soundCfgIndex = try {
                                it.soundCfgIndex.toInt()
                            } catch (e: NumberFormatException) {
                                NiuLog.printStackTrace(e)
                                0
                            }
                            soundCfgName = it.soundCfgName
                            soundType = it.soundType
                            soundWeek = it.soundWeek
                            soundMode = SoundEffectEventBean.SOUND_MODE_POWER_ALERT
                            soundSet = it.soundSet
                        }
                    }
                }
            }
        }

        // Resumes polling for an update reported by the initial load. It runs after every list is
        // bound, so the updating button already carries its tag.
        val soundOta = soundOta
        if (soundOta?.soundId?.isNotEmpty() == true) {
            querySoundOtaState()
        }
    }

    /**
     * Rebuilds soundOta from pendingBean, storing the numeric fields as strings that
     * querySoundProgress parses back with toInt. With no pendingBean, soundOta keeps its previous
     * value.
     */
    private fun buildSoundOtaFromSelected() {
        val bean = pendingBean ?: return
        val safeSn: String = sn

        val sound = SoundOta()
        this.soundOta = sound
        sound.sn = safeSn
        sound.soundCfgIndex = bean.soundCfgIndex.toString()
        sound.soundId = bean.soundId
        sound.soundIndex = bean.soundIndex.toString()
        val soundValue = bean.soundValue
        // A null soundValue leaves that SoundOta field as it was when SoundOta was constructed.
        if (soundValue != null) {
            sound.soundValue = soundValue.toString()
        }
    }
}
