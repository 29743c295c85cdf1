/*
 * Manages over-the-air updates for one vehicle. The screen toggles automatic updates and shows one
 * of three layouts: up to date, new versions pending, or updating. It also lets the user start an
 * update once the server's preconditions pass. loadData gets the current and hardware versions,
 * then loadAutoUpdateInfo gets the update bean, which picks a layout through the show*State
 * methods. While updating, fetchOtaInfo polls the installed version each minute and
 * advanceProgress nudges an estimated bar; both reschedule themselves on the progress bar's
 * handler. calculateProgress blends the current version's position in otaVersions with minutes
 * elapsed since the start time that startUpdate stores in OtaPrefs.
 */
package com.vallaren.cloud.modules.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Gravity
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
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import config.ThemeManager
import api.ApiResult
import app.ota2.OtaPrefs
import toast.ToastUtils

/**
 * 自动ota设置界面
 */
class OTAAutoUpdateSettingActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Both launchers put the serial under "sn" and the switch state under "isOn", the same keys
     * that initBundleData reads back.
     */
    companion object {
        fun start(context: Context, sn: String?, isOn: Boolean) {

            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("isOn", isOn)
            context.startActivity(IntentUtils.createIntent(context, OTAAutoUpdateSettingActivity::class.java, bundle))
        }

        /**
         * Use this launcher when the caller needs the "isAutoOtaOpen" and "hasNew" extras that
         * onBackEvent sets as the result.
         */
        fun startForResult(activity: Activity, sn: String?, isOn: Boolean, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("isOn", isOn)
            activity.startActivityForResult(IntentUtils.createIntent(activity, OTAAutoUpdateSettingActivity::class.java, bundle), requestCode)
        }
    }

    //是否在更新中，默认非更新状态
    private var isUpdating = false

    //当前进度
    @Volatile
    private var progress = 0

    // 弹框
    private var confirmDialog: TwoButtonMsgDialog? = null

    private val pageLogTag = OTAAutoUpdateSettingActivity::class.java.simpleName
    /**
     * Inflated on first access; getContentView hands its root to the base class, and every view
     * access goes through it.
     */
    private val binding by lazy { OtaAutoUpdateSettingActivityBinding.inflate(layoutInflater) }
    /**
     * Stays empty until initBundleData fills it; initViews closes the screen if it is still empty.
     */
    private var serialNumber: String = ""

    //是否开启了自动更新
    private var autoOtaEnabled = false

    //OTA更新信息（可更新的版本号，更新时长）
    private var updateInfo: OTAAutoUpdateBean? = null
    /**
     * Empty strings mean the versions are not known yet, which makes loadData fetch them before
     * asking for update info.
     */
    private var nowVersion: String = ""
    private var hardVersion: String = ""

    /**
     * Read once when the activity is constructed, so the dialog, the rows and applyDarkTheme all
     * use the theme from that moment.
     */
    private val darkMode = ThemeManager.getInstance().isDark

    /**
     * Polling is re-armed before the request and only while isUpdating is true. Once
     * showUpToDateState clears the flag, the one call already pending runs without posting
     * another. Errors are dropped, so a failed poll just waits for the next tick.
     */
    private fun fetchOtaInfo() {

        if (this.isFinishing) return
        //需要更新时才定时刷新（60s刷新一次）
        if (isUpdating)
            binding.updatingProgressBar.postDelayed({
                fetchOtaInfo()
            }, 60 * 1000L)
        CarManager.getOtaVersion(object : HttpCallback<OTABean?>() {
            override fun onError(msg: String, code: Int) {

                if (this@OTAAutoUpdateSettingActivity.isFinishing) return
            }

            override fun onResult(result: ApiResult<OTABean?>) {
                if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                val bean = result.data
                if (bean != null) {
                    NiuLog.debug(pageLogTag, "版本" + bean.nowVersion)
                    // Progress is recomputed only when the installed version changes, because
                    // calculateProgress depends on that version's index in otaVersions.
                    if (nowVersion != bean.nowVersion) {
                        nowVersion = bean.nowVersion
                        progress = calculateProgress()
                        binding.updatingProgressBar.progress = progress
                    }
                    if (hardVersion != bean.hardVersion) hardVersion = bean.hardVersion

                    // Reaching the last entry of otaVersions counts as finished: the up-to-date
                    // layout is shown and polling stops.
                    updateInfo?.otaVersions?.let {
                        if (it.isNotEmpty() && nowVersion == it[it.size - 1]) {
                            showUpToDateState()
                        }
                    }
                }
            }
        }, serialNumber)
    }

    /**
     * On success the loading dialog stays up, because startUpdate dismisses it in its own
     * callback.
     */
    private fun checkUpdateConditions() {

        showLoadingDialog()
        CarManager.queryOtaLimit(serialNumber, object : HttpCallback<OTAUpdateConditionBean>() {
            override fun onError(msg: String, code: Int) {

                if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                //更新失败，给出提示
                dismissLoading()
                ToastUtils.showTextToast(msg)
            }

            override fun onResult(result: ApiResult<OTAUpdateConditionBean>) {

                if (this@OTAAutoUpdateSettingActivity.isFinishing) return

                val res = result.data
                if (res != null) {
                    val msg = StringBuilder()
                    // Each failed precondition adds one line ending in a newline. For example, a
                    // signal of 2 plus an offline vehicle gives two lines, while a connected
                    // battery adds nothing.
                    if (res.gsmSignal < 3) {
                        msg.append(getString(R.string.E_56_C_30) + "\n")
                    }
                    if (!res.isBatteryConnect) {
                        msg.append(getString(R.string.E_204_C_30) + "\n")
                    }
                    if (!res.isOnline) {
                        msg.append(getString(R.string.E_58_C_30) + "\n")
                    }

                    if (!TextUtils.isEmpty(msg.toString())) {
                        dismissLoading()
                        // 显示不符合要求的信息
                        val strMsg = msg.substring(0, msg.length - 1)
                        OneButtonMsgDialog(this@OTAAutoUpdateSettingActivity).apply {
                            setTitle(getString(R.string.N_183_C_20))
                            setMessage(strMsg)
                            show()
                        }
                        return
                    }
                    startUpdate()
                } else {
                    // Null data reuses onError with code 0, so the loading dialog closes and the
                    // generic message is toasted.
                    onError(getString(R.string.N_247_L), 0)
                }

            }
        })
    }

    /**
     * When both versions are already known, this goes straight to update info; otherwise it
     * fetches them first.
     */
    override fun loadData() {
        super.loadData()
        if (this.isFinishing) {
            return
        }

        //判断是否能检查更新
        if (!TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(hardVersion)) {
            loadAutoUpdateInfo()
            return
        } else {
            //获取车辆更新信息
            CarManager.getOtaVersion(object : HttpCallback<OTABean?>() {
                override fun onError(msg: String, errorCode: Int) {
                    if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                    dismissLoading()
                    ToastUtils.showTextToast(msg)
                }

                override fun onResult(result: ApiResult<OTABean?>) {
                    if (this@OTAAutoUpdateSettingActivity.isFinishing) {
                        return
                    }

                    val bean = result.data
                    // Missing fields become empty strings. A null bean or isNeedUpdate other than
                    // true shows the up-to-date layout without querying update info.
                    hardVersion = bean?.hardVersion ?: ""
                    nowVersion = bean?.nowVersion ?: ""
                    if (bean?.isNeedUpdate == true) {
                        loadAutoUpdateInfo()
                    } else {
                        showUpToDateState()
                    }
                }
            }, serialNumber)
        }
    }

    override fun initBundleData(bundle: Bundle) {
        super.initBundleData(bundle)
        // Each default keeps the current value when its key is absent from the bundle.
        serialNumber = bundle.getString("sn", serialNumber)
        autoOtaEnabled = bundle.getBoolean("isOn", autoOtaEnabled)
    }

    override fun saveBundleData(bundle: Bundle) {
        super.saveBundleData(bundle)
        // Saves the same keys initBundleData reads, so a recreated activity gets back its serial
        // and switch state.
        bundle.putString("sn", serialNumber)
        bundle.putBoolean("isOn", autoOtaEnabled)
    }

    override fun initViews() {
        super.initViews()
        // Every request needs the serial, so without one the screen shows a message and closes.
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showResToast(R.string.B44_Text_01)
            finish()
            return
        }
        binding.switchAutoUpdate.setCheckedImmediately(autoOtaEnabled)
        // All three state layouts start hidden until a callback from loadData chooses one.
        binding.noNewVersionLayout.visibility = View.GONE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE

        applyDarkTheme()
    }

    /**
     * 应用黑夜模式
     */
    private fun applyDarkTheme() {
        if (darkMode) {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            val cardColor = AppInfo.getColor(this, R.color.color_292929)
            val txtColor = AppInfo.getColor(this, R.color.i_white)
            binding.scrollView.setBackgroundColor(bgColor)

            binding.autoOtaStateLayout.setBackgroundColor(cardColor)
            binding.autoUpdateTitle.setTextColor(txtColor)

            binding.noNewVersionTitleTv.setTextColor(txtColor)

            binding.canUpdateLayout.setBackgroundColor(cardColor)
            binding.canUpdateCountTv.setTextColor(txtColor)
            binding.updateNowTv.setTextColor(txtColor)

            binding.updatingTitleTv.setTextColor(txtColor)

        }
    }

    override fun onBackEvent(): Boolean {
        val intent = Intent()
        // "hasNew" is taken from whether noNewVersionLayout is currently visible.
        intent.putExtra("isAutoOtaOpen", binding.switchAutoUpdate.isChecked)
        intent.putExtra("hasNew", binding.noNewVersionLayout.visibility == View.VISIBLE)
        setResult(RESULT_OK, intent)
        return super.onBackEvent()
    }

    override fun onTitleLeftClick(leftView: View?) {
        // Goes through the dispatcher so that onBackEvent runs and sets the result extras.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun setEventListener() {
        super.setEventListener()
        binding.updateNowTv.setOnClickListener(this)
        binding.switchAutoUpdate.setOnCheckedChangeListener { _, isChecked ->
            onAutoOtaSwitchChanged(isChecked)
        }
    }

    override fun getTitleBarText(): String {
        return getString(R.string.N_67_C_20)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        // Detaches the listeners attached in setEventListener.
        binding.updateNowTv.setOnClickListener(null)
        binding.switchAutoUpdate.setOnCheckedChangeListener(null)
    }

    /**
     * 自动更新开关切换
     *
     * @param isChecked 即将切换的
     */
    private fun onAutoOtaSwitchChanged(isChecked: Boolean) {
        // Skips a request when the switch already matches the confirmed state. For example, if the
        // revert in setAutoOtaUpdate's onError fires this listener again, it returns here.
        if (autoOtaEnabled == isChecked) return
        setAutoOtaUpdate(isChecked)
    }

    /**
     * 设置自动更新
     */
    private fun setAutoOtaUpdate(enabled: Boolean) {
        NiuLog.debug(pageLogTag, "switchIsAutoOtaUpdate: $enabled")
        showLoadingDialog()
        CarManager.setAutoOta(serialNumber, enabled, object : HttpCallback<String?>() {
            override fun onResult(result: ApiResult<String?>) {
                if (this@OTAAutoUpdateSettingActivity.isFinishing) {
                    return
                }
                // autoOtaEnabled changes only after a successful response. On error, both the flag
                // and the switch go to the opposite of the requested value.
                autoOtaEnabled = enabled
                dismissLoading()
            }

            override fun onError(msg: String, code: Int) {
                if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                dismissLoading()
                autoOtaEnabled = !enabled
                binding.switchAutoUpdate.setCheckedImmediately(autoOtaEnabled)
                ToastUtils.showTextToast(msg)
            }
        })
    }


    /**
     * 获取车辆更新信息
     */
    private fun loadAutoUpdateInfo() {
        // The loading dialog is dismissed in both callbacks. A null bean is routed through onError
        // with the generic message.
        showLoadingDialog()
        CarManager.checkOtaUpdate(
            serialNumber,
            hardVersion,
            nowVersion,
            object : HttpCallback<OTAAutoUpdateBean?>() {
                override fun onError(msg: String, errorCode: Int) {
                    if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                    dismissLoading()
                    ToastUtils.showTextToast(msg)
                }

                override fun onResult(result: ApiResult<OTAAutoUpdateBean?>) {
                    if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                    dismissLoading()
                    // The bean is stored before a state is chosen, because every state method, the
                    // dialog and the progress math read updateInfo.
                    updateInfo = result.data
                    if (updateInfo != null) {
                        // The checks run in order: updating first, then new versions, otherwise up
                        // to date.
                        updateInfo?.apply {
                            if (isUpdating) {
                                showUpdatingState()
                            } else if (isNew) {
                                showNewVersionState()
                            } else {
                                showUpToDateState()
                            }
                        }
                    } else {
                        onError(getString(R.string.N_247_L), 0)
                    }

                }
            })
    }

    /**
     * 显示已更新状态
     */
    private fun showUpToDateState() {
        // Clearing the flag stops fetchOtaInfo from re-arming its one-minute poll.
        isUpdating = false
        //停止动画
        binding.otaUpdateIv.stopRotation()
        binding.noNewVersionLayout.visibility = View.VISIBLE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE

        //显示当前版本
        binding.otaVersionTV.text = nowVersion
    }

    /**
     * 显示有新版本状态
     */
    private fun showNewVersionState() {
        isUpdating = false
        binding.noNewVersionLayout.visibility = View.GONE
        binding.canUpdateLayout.visibility = View.VISIBLE
        binding.updatingLayout.visibility = View.GONE
        //停止动画
        binding.otaUpdateIv.stopRotation()

        // Without a bean, the count, the description and the version rows are cleared so that
        // stale content is not shown.
        val info = updateInfo
        if (info == null) {
            ToastUtils.showResToast(R.string.N_247_L)
            binding.canUpdateCountTv.text = ""
            binding.canUpdateDescTv.text = ""
            binding.newVersionLayout.removeAllViews()
            return
        }

        binding.canUpdateDescTv.text = getString(R.string.Text_1539_L)
        if (binding.newVersionLayout.childCount > 0) binding.newVersionLayout.removeAllViews()
        if (info.updateVersions != null && info.updateVersions.size > 0) {
            // The count placeholder is filled with the number of pending versions. For example, a
            // list of 3 puts "3" into the formatted text.
            binding.canUpdateCountTv.text = String.format(
                getString(R.string.Text_1864_L),
                info.updateVersions.size.toString()
            )
            showUpdateVersions(info.updateVersions)
        } else {
            binding.canUpdateCountTv.text = ""
            ToastUtils.showResToast(R.string.N_247_L)
        }


    }

    /**
     * Rebuilds the list with one inflated row per version, in list order. Each row shows the
     * formatted name, the description and the date from formatDateOrDash with pattern yyyy-MM-dd.
     */
    private fun showUpdateVersions(list: List<OTAAutoUpdateBean.OTAVersion>) {

        if (binding.newVersionLayout.childCount > 0)
            binding.newVersionLayout.removeAllViews()
        list.forEach { item ->
            val view = LayoutInflater.from(this).inflate(R.layout.ota_auto_update_item_view, null)
            val line = view.findViewById<View>(R.id.itemLine)
            val title = view.findViewById<TextView>(R.id.versionTv)
            val time = view.findViewById<TextView>(R.id.timeTv)
            val desc = view.findViewById<TextView>(R.id.versionDescTv)

            // Only the divider and description colors change for the dark theme; the other row
            // views keep their layout colors.
            if (darkMode) {
                line.setBackgroundColor(AppInfo.getColor(this@OTAAutoUpdateSettingActivity, R.color.line_dark))
                desc.setTextColor(AppInfo.getColor(this@OTAAutoUpdateSettingActivity, R.color.dark_text_color))
            }

            title.text = String.format(getString(R.string.Text_1130_L), item.name ?: "")
            desc.text = item.desc
            time.text = DateUtils.formatDateOrDash(item.timestamp, "yyyy-MM-dd")
            binding.newVersionLayout.addView(view)
        }
    }

    /**
     * 显示升级中状态
     */
    private fun showUpdatingState() {
        // The flag is set before fetchOtaInfo so that call arms its one-minute polling. The
        // description shows updateTime, or "0" when it is missing.
        isUpdating = true
        binding.noNewVersionLayout.visibility = View.GONE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.VISIBLE
        binding.updatingDescTv.text = String.format(
            getString(R.string.Text_1139_L),
            updateInfo?.updateTime?.toString() ?: "0"
        )
        //已用时间

        progress = calculateProgress()

        //开始动画
        binding.otaUpdateIv.startRotation()
        //执行一个定时刷新
        advanceProgress()

        // 获取车辆更新信息
        fetchOtaInfo()
    }


    /**------------------------------进度更新相关 start -------------------------------------------------------------------------------------------------------------*/

    /**
     * 计算升级进度
     */
    private fun calculateProgress(): Int {
        // With 4 otaVersions and nowVersion at index 1, the version share is 50 and the ceiling is
        // 75. If 30 of 50 estimated minutes have passed, the time share is 60, which lies between
        // them and is returned. At 45 minutes the time share is 90, so the ceiling of 75 is
        // returned. At 10 minutes the time share is 20, so 50 is returned.
        val info = updateInfo
        if (info?.otaVersions != null && info.otaVersions.isNotEmpty()) {

            val progressByVersions =
                (((info.otaVersions.indexOf(nowVersion) + 1).toFloat() / info.otaVersions.size) * 100).toInt()
            val maxProgress = calculateMaxProgress()

            // A stored value of 0 means no start time was recorded, so only the version position
            // counts.
            val otaUpdateTime = OtaPrefs.getOtaUpdateTime(serialNumber)
            val time = System.currentTimeMillis()

            if (otaUpdateTime != 0L) {
                // This is the number of minutes elapsed since the stored start time; updateTime is
                // treated as minutes in the same scale.
                val leftTime = (time - otaUpdateTime).toFloat() / 1000 / 60
                updateInfo?.also {
                    //按照已使用时间换算成当前应达到的进度
                    val progressByTime = ((leftTime / it.updateTime) * 100).toInt()

                    //如果刚好介于当前版本升级完成与预估下一版本升级完成，直接更新进度为预估时间值
                    if (progressByVersions <= progressByTime && progressByTime <= maxProgress) {
                        return progressByTime
                    }

                    //如果预估值大于当前升级完成，并且着预估值已经到了最大值以外，则按最大值计算
                    if (progressByTime >= progressByVersions && progressByTime > maxProgress) {
                        return maxProgress
                    }
                }
            }

            return progressByVersions
        }
        return 0
    }

    /**
     * 计算最大可达到的进度
     */
    private fun calculateMaxProgress(): Int {
        // The ceiling is the point where the next version would finish. With 4 versions and index
        // 1 it is (3/4)*100 = 75. A version missing from the list gives index -1, so the ceiling
        // is 25. The last version gives 125, which advanceProgress caps at 99.
        val info = updateInfo
        return if (info?.otaVersions != null && info.otaVersions.isNotEmpty()) {
            //最大进度可到达从当前版本检查通过后的完成时长
            (((info.otaVersions.indexOf(nowVersion) + 2).toFloat() / info.otaVersions.size) * 100).toInt()
        } else {
            //如果没有选项，则进度为100，（或许这里也可以给到当前进度）
            100
        }

    }

    /**
     * 自启动进度更新，择情停止或者重启
     */
    private fun advanceProgress() {

        // Each tick draws the current progress, then raises it by one until it reaches the
        // ceiling. The method reposts itself until the activity is finishing.
        if (this.isFinishing) {
            return
        }
        binding.updatingProgressBar.progress = progress
        if (this.isFinishing) {
            return
        }
        val maxProgress = calculateMaxProgress()
        if (progress >= maxProgress) {
            progress = maxProgress
            NiuLog.debug(pageLogTag, "达到最大进度：$progress")
        } else progress++

        if (progress >= 100) progress = 99
        NiuLog.debug(pageLogTag, "更新进度：$progress")
        // The delay is 600 ms per minute of updateTime, which splits the estimated duration into
        // 100 steps. For example, 20 minutes gives 12000 ms, which is also the delay used when
        // updateTime is null.
        binding.updatingProgressBar.postDelayed({ advanceProgress() }, updateInfo?.updateTime?.let { 60L * it * 10 }
            ?: (60L * 20 * 10))
    }

    /**------------------------------进度更新相关 end-------------------------------------------------------------------------------------------------------------*/

    override fun onClick(v: View?) {
        if (v?.id == R.id.updateNowTv) {
            showUpdateDialog()
        }
    }

    private fun showUpdateDialog() {
        if (updateInfo == null) return
        // The dialog is created once and reused, and its title, message, color and listener are
        // applied again on each show. Nothing happens without update info.
        if (confirmDialog == null) confirmDialog = TwoButtonMsgDialog(this).apply { setDarkMode(darkMode) }
        confirmDialog?.setTitle(R.string.Text_1134_L)
        val message = String.format(
            getString(R.string.Text_1135_L),
            updateInfo?.updateTime?.toString() ?: "0"
        )
        // The full text is filled with the pending version count and updateTime. The part that
        // matches the shorter message is then made bold.
        val fullMessage = String.format(
            getString(R.string.Text_1136_L),
            updateInfo?.updateVersions?.size?.toString() ?: "0",
            updateInfo?.updateTime?.toString() ?: "0"
        )
        val spannableStr: Spannable = SpannableString(fullMessage)
        val index: Int = fullMessage.indexOf(message)
        // The bold span is applied only when the formatted full message contains message word for
        // word. Otherwise the text is shown without emphasis.
        if (index != -1) spannableStr.setSpan(StyleSpan(Typeface.BOLD), index, index + message.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        confirmDialog?.setMessageGravity(Gravity.LEFT)
        confirmDialog?.setMessage(spannableStr)

        confirmDialog?.setLeftTextColor(AppInfo.getColor(this,R.color.color_ff2f23))
        // Confirming with the left button starts the precondition check; startUpdate runs only if
        // every condition passes.
        confirmDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                checkUpdateConditions()
            }
        })
        confirmDialog?.show()
    }

    private fun startUpdate() {

        // This guard also dismisses the loading dialog left open by checkUpdateConditions before
        // it returns.
        if (updateInfo == null) {
            if (isLoadingDialogShowing) {
                dismissLoading()
            }
            ToastUtils.showResToast(R.string.N_247_L)
            return
        }

        // 开启更新
        CarManager.startMultiVersionOta(serialNumber, object : HttpCallback<String?>() {
            override fun onResult(result: ApiResult<String?>) {
                if (this@OTAAutoUpdateSettingActivity.isFinishing) {
                    return
                }
                if (isLoadingDialogShowing) {
                    dismissLoading()
                }
                // Progress is reset for the new run, and the info reload shows the updating
                // layout. The start time saved next is what calculateProgress measures elapsed
                // minutes from.
                progress = 0
                loadAutoUpdateInfo()
                OtaPrefs.setOtaUpdateTime(serialNumber,System.currentTimeMillis())

            }


            override fun onError(msg: String, code: Int) {
                if (this@OTAAutoUpdateSettingActivity.isFinishing) return
                // On error, the loading dialog is closed and the server's message is toasted; the
                // layout stays as it was.
                dismissLoading()
                ToastUtils.showTextToast(msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the icon rotation. Runnables already posted check isFinishing and return without
        // reposting.
        binding.otaUpdateIv.stopRotation()
    }

}
