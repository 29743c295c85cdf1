/*
 * Lets the user view and switch a vehicle's automatic OTA update setting for the serial passed as
 * "sn", and shows one of three panels: up to date, a list of pending versions, or an update in
 * progress. Launch extras or saved state fill sn and the switch state, and initView checks them.
 * loadInitialData fetches the current and hardware versions if unknown, then asks the server for
 * auto-update info, whose flags choose the panel. The updating panel starts two self-reposting
 * runnables on the progress bar: one advances an estimated progress, the other polls the current
 * version every minute. "Update now" runs a confirm dialog, then a condition check, then the start
 * request, and going back returns the switch state to the caller.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.OTABean
import com.vallaren.cloud.databinding.OtaAutoUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.ota.bean.OTAAutoUpdateBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateConditionBean
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import config.AppConfig
import http.HttpResult
import toast.ToastUtils

class OTAAutoUpdateSettingActivity : BaseActivityNew(), View.OnClickListener {
    companion object {

        /**
         * Launches for a result; onBackPressed returns the "isAutoOtaOpen" and "hasNew" extras
         * with RESULT_OK. The bundle keys match the ones restoreState reads.
         */
        fun startForResult(
            activity: Activity, sn: String?, isAutoUpdate: Boolean,
            requestCode: Int
        ) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("isOn", isAutoUpdate)
            activity.startActivityForResult(
                IntentUtils.createIntent(
                    activity,
                    OTAAutoUpdateSettingActivity::class.java,
                    bundle
                ), requestCode
            )
        }

        /**
         * Uses the same extras as startForResult, but the caller receives no result.
         */
        fun start(context: Context, sn: String?, isAutoUpdate: Boolean) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("isOn", isAutoUpdate)
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    OTAAutoUpdateSettingActivity::class.java,
                    bundle
                )
            )
        }
    }

    private val logTag = "OTAAutoUpdateSettingActivity"

    private val binding: OtaAutoUpdateSettingActivityBinding by lazy {
        OtaAutoUpdateSettingActivityBinding.inflate(layoutInflater)
    }
    /**
     * Empty means no vehicle was given; initView then shows a toast and finishes.
     */
    private var sn = ""
    /**
     * Holds the last state the server accepted. The switch listener compares against it, so
     * programmatic resets of the switch don't send a second request.
     */
    private var autoUpdateOn = false//自动更新开关状态
    private var otaBean: OTAAutoUpdateBean? = null
    /**
     * Read only by checkVersion, to decide whether to schedule the next minute's poll.
     */
    private var updating = false//是否有更新任务
    /**
     * Both versions start empty, so the first loadInitialData always fetches them through
     * getOtaInfo.
     */
    private var nowVersion = ""
    private var hardVersion = ""
    @Volatile
    private var progress = 0
    /**
     * Kept as fields so that reposts and the removeCallbacks calls in onDestroy refer to the same
     * instances.
     */
    private val progressRunnable = Runnable { advanceProgress() }
    private val versionCheckRunnable = Runnable { checkVersion() }
    /**
     * Created once and reused for every confirmation, with its title, message and listener set
     * again each time it is shown.
     */
    private var updateDialog: TwoButtonMsgDialog? = null

    /**
     * Read once when the activity is constructed; it also sets the dialog's mode and the colours
     * of the version rows.
     */
    private val darkMode: Boolean = AppConfig
        .getInstance()
        .isDarkMode()

    override fun createContentView(): View? {
        return binding.root
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", sn)
        bundle.putBoolean("isOn", autoUpdateOn)
    }

    override fun getTitleText(): String {
        return getString(R.string.N_67_C_20)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isAutoOtaOpen", binding.autoUpdateSwitch.isChecked)
        // "hasNew" carries whether the up-to-date panel (latestVersionLayout) is visible.
        intent.putExtra("hasNew", binding.latestVersionLayout.visibility==View.VISIBLE)
        setResult(RESULT_OK, intent);
        super.onBackPressed()
    }


    override fun onClick(v: View?) {
        if (v?.id == R.id.updateNowTv) {
            showUpdateConfirmDialog()
        }
    }

    override fun onDestroy() {
        // Both runnables were posted through updateProgressBar, so they are removed from that same
        // view to stop further ticks and polls.
        binding.updateProgressBar.removeCallbacks(progressRunnable)
        binding.updateProgressBar.removeCallbacks(versionCheckRunnable)
        super.onDestroy()
        binding.updateAnimView.stopAnim()
    }

    override fun initListeners() {
        super.initListeners()
        binding.updateNowTv.setOnClickListener(this)
        binding.autoUpdateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (autoUpdateOn==isChecked){
                return@setOnCheckedChangeListener
            }
            setAutoUpdateEnabled(isChecked)
        }
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.updateNowTv.setOnClickListener(null)
        binding.autoUpdateSwitch.setOnCheckedChangeListener(null)
    }

    override fun onBackClick(v: View?) {
        onBackPressed()
    }

    override fun initView() {
        super.initView()
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showRes(R.string.B44_Text_01)
            finish()
            return
        }
        binding.autoUpdateSwitch.setCheckedImmediately(autoUpdateOn)

        //Gone掉几个还没准备好的View
        binding.latestVersionLayout.setVisibility(View.GONE)
        binding.newVersionLayout.setVisibility(View.GONE)
        binding.updatingLayout.setVisibility(View.GONE)
        applyDarkTheme()
    }

    private fun applyDarkTheme() {
        // Recolours only the static views; the version rows get their dark colours in
        // populateVersionList.
        if (darkMode) {
            val darkBg = ColorUtils.getColor(this, R.color.app_bg_dark)
            val cardBg = ColorUtils.getColor(this, R.color.color_292929)
            val textColor = ColorUtils.getColor(this, R.color.i_white)

            binding.contentLayout.setBackgroundColor(darkBg)
            binding.autoUpdateLayout.setBackgroundColor(cardBg)
            binding.autoUpdateTitleTv.setTextColor(textColor)
            binding.autoUpdateDescTv.setTextColor(textColor)
            binding.newVersionLayout.setBackgroundColor(cardBg)
            binding.updateCountTv.setTextColor(textColor)
            binding.updateNowTv.setTextColor(textColor)
            binding.updateTipTv.setTextColor(textColor)
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // The current value is the default, so a missing key leaves the field unchanged.
        sn = bundle.getString("sn", sn)
        autoUpdateOn = bundle.getBoolean("isOn", autoUpdateOn)
    }

    override fun loadInitialData() {
        super.loadInitialData()
        if (isFinishing) {
            return
        }
        // Skips the version lookup when both versions are already known. Otherwise auto-update
        // info is requested only when the server says an update is needed.
        if (!TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(hardVersion)) {
            loadAutoUpdateInfo()
        } else {
            CarManager.getOtaInfo(object : HttpCallback<OTABean>() {
                //onFailure 错误信息的处理方式，onSuccess成功后的数据处理方式
                override fun onFailure(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: HttpResult<OTABean>) {
                    if (isFinishing) {
                        return
                    }
                    val bean: OTABean? = result.getData()
                    hardVersion = bean?.hardVersion ?: ""
                    nowVersion = bean?.nowVersion ?: ""
                    // A null bean counts as no update needed and shows the up-to-date panel with
                    // an empty version.
                    if (bean?.isNeedUpdate == true) {
                        loadAutoUpdateInfo()
                    } else {
                        showUpToDateState()
                    }
                }
            }, sn)
        }
    }

    /**
     * 更新进度为最后一个版本之后的进度一切都为100,其它除以总版本数+2*100
     * */
    private fun calculateMaxProgress(): Int {
        // Gives the progress ceiling for the current step: the share of otaVersions done once the
        // step after nowVersion finishes. With five versions and nowVersion at index 1: (1 + 2) /
        // 5 * 100 = 60. A nowVersion not in the list gives index -1, so 1 / 5 * 100 = 20. At the
        // last index the result is 120, which advanceProgress caps at 99.
        if (otaBean != null) {
            val otaVersions = otaBean?.otaVersions
            if (otaVersions.isNullOrEmpty()) {
                return 100
            }
            val index: Int = otaVersions.indexOf(nowVersion)
            return ((index + 2).toFloat() / otaVersions.size * 100).toInt()
        }
        return 100
    }

    /**
     * 计算进度比例，默认为0
     * */
    private fun calculateProgress(): Int {
        //先以最快的速度得出进度
        var progressSpeed = 0
        // Starts from the share reached at nowVersion, then lets elapsed time push it forward up
        // to calculateMaxProgress. Example with five versions, nowVersion at index 1 and
        // updateTime 30: the base is (1 + 1) / 5 * 100 = 40 and the ceiling is 60. After 15
        // minutes time gives 50, so 50 is returned. After 21 minutes time gives 70, so 60 is
        // returned. After 6 minutes time gives 20, so the base 40 stays.
        if (otaBean != null) {
            val otaVersions = otaBean?.otaVersions
            if (otaVersions.isNullOrEmpty()) {
                return 0
            }
            val index: Int = otaVersions.indexOf(nowVersion)
            progressSpeed = (index + 1f).div(otaVersions.size).times(100).toInt()

            //在根据更新时长或的更新进度
            val lastTimeProgress = calculateMaxProgress()

            //获取本地存的更新开始时间
            val startTimeLong: Long = OtaStore.getOtaStartTime(sn)
            //然后根据当前时间相减计算时间值
            val nowTime: Long = System.currentTimeMillis()
            var timeNum = 0f
            var timeProgress = 0
            // A stored start time of 0 means none was saved for this sn, so only the version-based
            // share is used.
            if (startTimeLong != 0L) {
                // Elapsed minutes, the same unit the tick delay in advanceProgress assumes for
                // updateTime.
                timeNum = (nowTime - startTimeLong) / 1000f / 60f
                //根据更新总时长计算比值
                otaBean?.run {
                    timeProgress = (timeNum / this.updateTime * 100).toInt()
                    if (progressSpeed <= timeProgress && timeProgress <= lastTimeProgress) {
                        //时间节点的进度大于等于值进度值，小于等于预计进度最大值，以时间节点进度为准
                        progressSpeed = timeProgress
                    } else if (timeProgress >= progressSpeed && timeProgress > lastTimeProgress) {
                        progressSpeed = lastTimeProgress
                    }
                }
            }

        }
        return progressSpeed
    }

    /**
     * 获取自动升级信息，根据是否在升级、是否有新版本显示对应状态
     * */
    private fun loadAutoUpdateInfo() {
        // The loading dialog is dismissed in both callbacks, including when null data is routed to
        // onFailure.
        showLoadingDialog()
        CarManager.getOtaAutoUpdateInfo(
            sn,
            hardVersion,
            nowVersion,
            object : HttpCallback<OTAAutoUpdateBean>() {
                override fun onFailure(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: HttpResult<OTAAutoUpdateBean>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    otaBean = result.getData()
                    otaBean?.run {
                        // An update in progress takes precedence over the isNew flag.
                        if (isUpdating) {
                            showUpdatingState()
                        } else if (!isNew) {
                            showUpToDateState()
                        } else {
                            showNewVersionState()
                        }
                    } ?: run {
                        // Null data goes through the same failure path, which dismisses the
                        // loading dialog and shows the message.
                        onFailure(getString(R.string.N_247_L), 0)
                    }
                }
            })
    }

    //显示升级列表,点击升级之前的状态
    private fun showNewVersionState() {
        // Clearing updating also stops the next checkVersion run from rescheduling itself.
        updating = false
        binding.latestVersionLayout.setVisibility(View.GONE)
        binding.newVersionLayout.setVisibility(View.VISIBLE)
        binding.updatingLayout.setVisibility(View.GONE)
        binding.updateAnimView.stopAnim()

        otaBean?.run {
            binding.newVersionTitleTv.setText(getString(R.string.Text_1539_L))
            if (binding.versionListLayout.childCount > 0) {
                binding.versionListLayout.removeAllViews()
            }
            // An empty or null list still shows the panel, but with a blank count and an error
            // toast.
            if (updateVersions != null && updateVersions.size > 0) {
                val content = String.format(
                    getString(R.string.Text_1864_L),
                    updateVersions.size.toString() + ""
                )
                binding.updateCountTv.setText(content)
                populateVersionList(updateVersions)
            } else {
                binding.updateCountTv.setText("")
                ToastUtils.showRes(R.string.N_247_L)
            }

        } ?: run {
            ToastUtils.showRes(R.string.N_247_L)
            binding.updateCountTv.setText("")
            binding.newVersionTitleTv.setText("")
            binding.versionListLayout.removeAllViews()
        }
    }

    //显示最新状态，无新版本
    private fun showUpToDateState() {
        updating = false
        binding.updateAnimView.stopAnim()
        binding.latestVersionLayout.setVisibility(View.VISIBLE)
        binding.newVersionLayout.setVisibility(View.GONE)
        binding.updatingLayout.setVisibility(View.GONE)
        binding.currentVersionTv.text = nowVersion
    }

    // 显示更新中状态，显示progress进度，然后根据时间展示进度
    private fun showUpdatingState() {
        // Must be set before checkVersion runs below, since that call schedules the next poll only
        // while updating is true.
        updating = true
        binding.latestVersionLayout.setVisibility(View.GONE)
        binding.newVersionLayout.setVisibility(View.GONE)
        binding.updatingLayout.setVisibility(View.VISIBLE)
        binding.updateTimeTv.text = String.format(
            getString(R.string.Text_1139_L),
            (otaBean?.run { this.updateTime }?.toString()) ?: "0"
        )
        //先计算
        progress = calculateProgress()
        binding.updateAnimView.startAnim()
        // Both are called directly rather than posted, so the bar updates and the first version
        // request goes out immediately; each then reposts itself.
        advanceProgress()
        checkVersion()
    }

    /**
     * progress更新的实际方法，进度不超过最大进度，且不超过99
     * */
    private fun advanceProgress() {
        // Reposts itself on every tick, stopping once the activity is finishing or destroyed.
        if (isFinishing) {
            return
        }
        // The bar shows the value from the previous tick or from showUpdatingState; the value for
        // the next tick is worked out below.
        binding.updateProgressBar.setProgress(progress)
        if (isFinishing) {
            return
        }
        // Climbs by one per tick until it reaches the ceiling for the current step, then holds
        // there. A larger value from calculateProgress is pulled down to the ceiling.
        if (progress >= calculateMaxProgress()) {
            progress = calculateMaxProgress()
            Logger.d(logTag, "达到最大进度：${progress}")
        } else {
            progress++
        }
        // The bar never shows 100, even when the ceiling is 100 or more; completion is shown by
        // checkVersion switching to the up-to-date panel.
        if (progress >= 100) {
            progress = 99
        }
        Logger.d(logTag, "更新进度：${progress}")
        // The delay is updateTime * 600 ms, so 100 ticks span updateTime minutes. With the default
        // of 20, that is one tick every 12 seconds.
        binding.updateProgressBar.postDelayed(progressRunnable, (otaBean?.updateTime ?: 20L) * 60 * 10L)
    }

    //检测更新版本
    private fun checkVersion() {
        if (isFinishing) {
            return
        }
        // The next poll is queued before the request is sent, so polling goes on however the
        // request ends, and stops once updating is false.
        if (updating) {
            binding.updateProgressBar.postDelayed(versionCheckRunnable, 60 * 1000L)
        }
        CarManager.getOtaInfo(object : HttpCallback<OTABean>() {
            // Failures are ignored; the next scheduled poll tries again.
            override fun onFailure(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
            }

            override fun onSuccess(result: HttpResult<OTABean>) {
                if (isFinishing) {
                    return
                }
                val bean: OTABean? = result.getData()
                bean?.run {
                    Logger.d(logTag, "版本${this.nowVersion}")
                    // A changed current version moves the base of the estimate, so progress is
                    // recomputed and shown at once rather than at the next tick.
                    if (this@OTAAutoUpdateSettingActivity.nowVersion != this.nowVersion) {
                        this@OTAAutoUpdateSettingActivity.nowVersion = this.nowVersion
                        progress = calculateProgress()
                        binding.updateProgressBar.setProgress(progress)
                    }
                    if (this@OTAAutoUpdateSettingActivity.hardVersion != this.hardVersion) {
                        this@OTAAutoUpdateSettingActivity.hardVersion = this.hardVersion
                    }
                    otaBean?.run {
                        if (otaVersions != null && otaVersions.isNotEmpty()) {
                            // Reaching the last entry of otaVersions counts as finished, so the
                            // up-to-date panel is shown and updating is cleared.
                            if (this@OTAAutoUpdateSettingActivity.nowVersion == otaVersions[otaVersions.size - 1]) {
                                showUpToDateState()
                                return
                            }
                        }
                    }
                }
            }
        }, sn)
    }

    //请求升级条件
    private fun checkUpdateConditions() {
        // When all conditions pass, the loading dialog stays up and startAutoUpdate dismisses it.
        showLoadingDialog()
        CarManager.getOtaUpdateCondition(sn, object : HttpCallback<OTAUpdateConditionBean>() {
            override fun onFailure(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onSuccess(result: HttpResult<OTAUpdateConditionBean>) {
                if (isFinishing) {
                    return
                }
                val conditionBean: OTAUpdateConditionBean? = result.getData()
                if (conditionBean == null) {
                    onFailure(getString(R.string.N_247_L), 0)
                    return
                }
                val messageBuilder = StringBuilder()
                // Each failing condition adds one message line; an empty builder means the update
                // may start.
                if (conditionBean.gsmSignal < 3) {//小于3格信号弱
                    messageBuilder.append(getString(R.string.E_56_C_30) + "\n")
                }
                if (!conditionBean.isBatteryConnect) {//电池未安装
                    messageBuilder.append(getString(R.string.E_204_C_30) + "\n")
                }
                if (!conditionBean.isOnline) {//车辆离线
                    messageBuilder.append(getString(R.string.E_58_C_30) + "\n")
                }
                if (TextUtils.isEmpty(messageBuilder.toString())) {
                    startAutoUpdate()
                    return
                }
                dismissLoading()
                // Drops the trailing newline after the last line, so two failing conditions give
                // two lines with one newline between them.
                val message = messageBuilder.substring(0, messageBuilder.length - 1).toString()
                val confirmDialog: OneButtonMsgDialog = OneButtonMsgDialog(this@OTAAutoUpdateSettingActivity)
                confirmDialog.setTitle(getString(R.string.N_183_C_20))
                confirmDialog.setMessage(message)
                confirmDialog.show()
            }
        })
    }

    private fun showUpdateConfirmDialog() {
        // There is nothing to confirm until auto-update info has loaded.
        if (otaBean == null) {
            return
        }
        if (updateDialog == null) {
            updateDialog = TwoButtonMsgDialog(this).also {
                it.setDarkMode(darkMode)
            }
        }
        updateDialog?.setTitle(R.string.Text_1134_L)
        val updateTimeVal = String.format(
            getString(R.string.Text_1135_L),
            otaBean?.updateTime?.toString() ?: 0
        )
        val updateVersionTip = String.format(
            getString(R.string.Text_1136_L),
            (otaBean?.updateVersions?.size ?: 0).toString(),
            otaBean?.updateTime?.toString() ?: 0
        )
        val description = SpannableString(updateVersionTip)
        // Bolds the duration inside the message by searching for the separately formatted duration
        // string. If the two formats don't produce the same text, the message stays plain.
        val keyIndex = updateVersionTip.indexOf(updateTimeVal)
        if (keyIndex != -1) {
            description.setSpan(StyleSpan(Typeface.BOLD), keyIndex, keyIndex + updateTimeVal.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        updateDialog?.setMessageGravity(3)
        updateDialog?.setMessage(description)
        updateDialog?.setConfirmTextColor(ColorUtils.getColor(this, R.color.color_ff2f23))
        // The listener is set again on each showing, and confirming starts the condition check.
        updateDialog?.setOnButtonClickListener(
            object : TwoButtonDialog.TwoButtonListener {
                override fun onConfirmClick(v: View?) {
                    //校验升级条件
                    checkUpdateConditions()
                }
            })
        updateDialog?.show()
    }

    //升级条件校验通过后调用，开始升级
    private fun startAutoUpdate() {
        // Reached only after a passed condition check, with the loading dialog still shown.
        otaBean?.run {
            CarManager.startOtaUpdate(sn, object : HttpCallback<String>() {
                override fun onFailure(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: HttpResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    if (isLoadingDialogShowing) {
                        dismissLoading()
                    }
                    // Resets the estimate. loadAutoUpdateInfo then shows whichever panel the
                    // server reports, and calculateProgress uses the start time stored below.
                    progress = 0
                    //重新加载数据
                    loadAutoUpdateInfo()
                    //记录开始更新时间本地
                    OtaStore.saveOtaStartTime(
                        sn,
                        System.currentTimeMillis()
                    )
                }
            })
            return
        }
        // Without auto-update info the request is not sent; the loading dialog from
        // checkUpdateConditions is closed and an error is shown.
        if (isLoadingDialogShowing) {
            dismissLoading()
        }
        ToastUtils.showRes(R.string.N_247_L)
    }


    //设置车辆是否设为自动更新
    private fun setAutoUpdateEnabled(enabled: Boolean) {
        Logger.d(logTag, "switchIsAutoOtaUpdate: $enabled")
        // The switch already shows the new state while the request is in flight.
        showLoadingDialog()
        CarManager.setOtaAutoUpdate(sn, enabled, object : HttpCallback<String>() {
            override fun onFailure(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Reverts both the field and the switch. Because they match again, the switch
                // listener sends no further request.
                autoUpdateOn = !enabled
                binding.autoUpdateSwitch.setCheckedImmediately(autoUpdateOn)
                ToastUtils.showText(msg)
            }

            override fun onSuccess(result: HttpResult<String>) {
                if (isFinishing) {
                    return
                }
                // The switch already shows this state, so only the field is updated.
                this@OTAAutoUpdateSettingActivity.autoUpdateOn = enabled
                dismissLoading()
            }
        })
    }

    private fun populateVersionList(versions: List<OTAAutoUpdateBean.OTAVersion>) {
        // Clears rows from an earlier call, so repeated loads don't append duplicates.
        if (binding.versionListLayout.childCount > 0) {
            binding.versionListLayout.removeAllViews()
        }
        for (version: OTAAutoUpdateBean.OTAVersion in versions) {
            // Inflated without a parent, then added to versionListLayout below, one row per
            // version in list order.
            val view = LayoutInflater.from(this).inflate(R.layout.ota_auto_update_item_view, null)
            val itemLine: View = view.findViewById(R.id.itemLine)
            val versionTv: TextView = view.findViewById(R.id.versionTv)
            val timeTv: TextView = view.findViewById(R.id.timeTv)
            val versionDescTv: TextView = view.findViewById(R.id.versionDescTv)
            if (darkMode) {
                itemLine.setBackgroundColor(ColorUtils.getColor(this, R.color.line_dark))
                versionDescTv.setTextColor(ColorUtils.getColor(this, R.color.dark_text_color))
            }
            // A null name is formatted as an empty string.
            val versionStr = String.format(getString(R.string.Text_1130_L), version.name ?: "")
            versionTv.text = versionStr
            versionDescTv.text = version.desc
            timeTv.text = DateUtils.formatTime(version.timestamp, "yyyy-MM-dd")
            binding.versionListLayout.addView(view)
        }
    }
}
