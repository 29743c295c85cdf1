/*
 * Runs a firmware update for two devices of one vehicle, kept in cat1Device and aiDevice. It lists
 * pending and installed versions and sends one start command for the whole update. It then polls
 * update logs through the activity handler until no device is waiting or updating. Each poll
 * result rewrites the items' state and isHasnew flags, which in turn drive the progress view, the
 * version lists, the failure dialogs and the result returned to the caller. isProgressChecking
 * links the parts: showUpgradingLayout sets it, and every scheduled poll, the back-press handling
 * and the stop paths read or clear it.
 */
package com.vallaren.cloud.modules.ota

import config.ThemeManager
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.databinding.OtaSpeVcbOtaActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean.Item
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import app.ota2.DeviceTimeouts
import api.ApiResult
import toast.ToastUtils
import java.util.LinkedList

/**
 * 设备固件空中升级页面
 * 1、展示可升级的固件信息
 * 2、发起升级请求
 * 3、轮询ota升级状态
 * 4、更新升级结果
 */
class SpeVcbOtaActivity : BaseBlePermissionActivity(), View.OnClickListener {

    private val otaLogTag = "SpeVcbOtaActivityTag"
    private val isDarkTheme: Boolean
        get() = ThemeManager.getInstance().isDark
    /**
     * Built lazily so that getContentView and initViews share one inflated layout.
     */
    private val binding: OtaSpeVcbOtaActivityBinding by lazy { createBinding(this) }
    /**
     * True while polling is active. Each scheduled poll checks it twice, once when posting and
     * once when running, so clearing it stops any pending poll.
     */
    private var isProgressChecking = false

    private var sn = ""
    private var updateId = "" //升级id
    /**
     * Default items whose devicetype is set in initViews. They are replaced whole if the intent
     * carries items, and findItemByType then matches on whatever devicetype those items hold.
     */
    private var cat1Device: DeviceOtaBean.Item = DeviceOtaBean.Item()
    private var aiDevice: DeviceOtaBean.Item = DeviceOtaBean.Item()
    /**
     * The item chosen by the latest poll. updateProgress reads it for the time budget, and
     * isAiBoxCurrent reads it for the poll delay and progress step.
     */
    private var currentOtaItem: Item? = null //当前正在升级的设备
    private val failedStatuses = ArrayList<OTAUpdateStatusBean>() //ota 失败信息列表
    /**
     * Counts HTTP errors across the whole upgrade session, because only onClick resets it, not a
     * successful poll. From 3, the first two errors retry and the third ends polling.
     */
    private var retryCount = 3 //查询进度接口失败重试次数
    /**
     * Set only after the start command succeeds. It limits the no-new-version toast to sessions
     * where an upgrade was actually sent.
     */
    private var aiBoxUpgradeStarted = false //ota 升级是否已开始

    private var exitDialog: TwoButtonMsgDialog? = null
    private var failDialog: OTAUpdateFailDialog? = null

    override fun getContentView(): View = binding.root

    override fun getTitleText(): String {
        return ""
    }

    companion object {
        /**
         * 跳转到OTA升级页面
         * @param context Activity
         * @param sn 车辆sn
         * @param updateId ota 升级id
         * @param speVcbCat1Device 推送的目标设备 ota 信息
         * @param speVcbAiDevice 推送的目标设备 ota 信息
         */
        fun start(
            context: Activity,
            sn: String,
            updateId: String,
            speVcbCat1Device: Item,
            speVcbAiDevice: Item,
            requestCode: Int,
        ) {
            val intent = Intent(context, SpeVcbOtaActivity::class.java)
            // These extra keys must match the ones initViews reads back with getStringExtra and
            // getSerializableExtra.
            intent.putExtra("sn", sn)
            intent.putExtra("updateId", updateId)
            intent.putExtra("AI_BOX_CAT1", speVcbCat1Device)
            intent.putExtra("AI_BOX", speVcbAiDevice)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Runs after a handler delay, so the flags are checked again here: the user may have
         * exited, or polling may have stopped, while the post was pending.
         */
        private fun runProgressCheck(activity: SpeVcbOtaActivity, otaDeviceType: String, remainingRetries: Int) {
            if (activity.isProgressChecking && !activity.isFinishing) {
                activity.checkOtaProgress(otaDeviceType, remainingRetries)
            }
        }
    }

    override fun setEventListener() {
        super.setEventListener()
        binding.toUpgradeBtn.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        // Drops every pending progress poll posted by scheduleProgressCheck, so none runs after
        // the listeners are removed.
        handler.removeCallbacksAndMessages(null)
        binding.toUpgradeBtn.setOnClickListener(null)
    }

    override fun initViews() {
        super.initViews()
        applyImmersiveStatusBar()
        getTitleBarView()?.visibility = View.INVISIBLE
        binding.root.setPadding(0, statusBarHeight, 0, 0)
        setStatusBarLightMode(!isDarkTheme)
        if (!isDarkTheme) {
            binding.rootContentView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            binding.toBeUpgradeItemContent.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.currentItemContent.setBackgroundResource(R.drawable.rect_303133_r10)
            val color = CommonUtils.getColor(applicationContext, R.color.dark_text_color)
            binding.idleStateTitleTv.setTextColor(color)
            binding.currentVersionTitle.setTextColor(color)
            binding.updatingTitleTv.setTextColor(color)

            binding.toUpgradeBtn.setTextColor(color)
            binding.toUpgradeBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        }

        applyTitleBarStyle()

        cat1Device.devicetype = "AI_BOX_CAT1"
        aiDevice.devicetype = "AI_BOX"

        // Missing extras fall back to empty strings. Items of any other type are ignored and the
        // defaults set just above are kept.
        sn = intent.getStringExtra("sn") ?: ""
        updateId = intent.getStringExtra("updateId") ?: ""
        val intentCat1Device = intent.getSerializableExtra("AI_BOX_CAT1")
        val intentAiDevice = intent.getSerializableExtra("AI_BOX")
        if (intentCat1Device is Item) {
            this.cat1Device = intentCat1Device
        }
        if (intentAiDevice is Item) {
            this.aiDevice = intentAiDevice
        }
        NiuLog.d(otaLogTag, "initViews")
        showUpgradeInfo()
    }

    override fun onTitleBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onBackPressedHandled(): Boolean {
        // While polling, back is consumed (true is returned) and the exit confirmation is shown
        // instead of leaving the page.
        if (isProgressChecking) { //退出ota检测弹窗
            if (exitDialog == null) {
                createExitDialog()
            }
            if (!exitDialog!!.isShowing) {
                exitDialog!!.show()
            }
            return true
        } else {
            //关闭弹窗回到目标页面时，如果有设备ota 升级成功，则返回有结果。
            setResultDeviceSuccess()
            return super.onBackPressedHandled()
        }
    }

    /**
     * 展示 升级介绍或具体的升级 item
     */
    private fun showUpgradeInfo() {
        binding.idleStateLayout.visibility = View.VISIBLE
        binding.updatingLayout.visibility = View.GONE

        // Sums the per-device interval for each device that still needs an update. For example,
        // with both flagged, count is 2 and time is both intervals added, then rounded up by
        // toMinutesCeil for the description.
        var time = 0
        var count = 0
        if (cat1Device.isHasnew) {
            count++
            time += DeviceTimeouts.getAiBoxInterval(cat1Device.devicetype)
        }
        if (aiDevice.isHasnew) {
            count++
            time += DeviceTimeouts.getAiBoxInterval(aiDevice.devicetype)
        }
        // With nothing to upgrade, the button and the time description are hidden and only the
        // title is shown.
        if (count == 0) {
            binding.toUpgradeBtn.visibility = View.GONE
            binding.toBeUpgradeDescTv.visibility = View.GONE

            binding.idleStateTitleTv.text = String.format(getString(R.string.Text_3881_L), getString(R.string.Text_3812_L))
        } else {
            binding.toUpgradeBtn.visibility = View.VISIBLE
            binding.toBeUpgradeDescTv.visibility = View.VISIBLE

            binding.idleStateTitleTv.text =
                String.format(getString(R.string.Text_3880_L), count.toString(), getString(R.string.Text_3812_L))
            binding.toBeUpgradeDescTv.text = String.format(getString(R.string.Text_3876_L), DeviceTimeouts.toMinutesCeil(time).toString())
        }
        // The header text is set first, then the pending and current version lists are rebuilt
        // from the same two items.
        updateUpgradeList()
    }

    /**
     * 无新版本时的展示
     */
    private fun showNoNewVersionLayout() {
        NiuLog.i(otaLogTag, "showNoNewVersionLayout")
        // Stops polling and dismisses any open exit dialog, because with no device flagged there
        // is nothing left to wait for.
        isProgressChecking = false
        exitDialog?.dismiss()
        showUpgradeInfo()
        if (aiBoxUpgradeStarted) {
            ToastUtils.showToast(R.string.E2_22_Header_01_24)
        }
    }

    /**
     * 升级失败提示
     */
    private fun showFailDialog() {
        // Does nothing when no failure was recorded. refreshState calls this on every stop, so a
        // clean finish shows no dialog.
        if (failedStatuses.isEmpty()) return

        // The message has one failure reason per line, followed by two fixed strings.
        val builder = StringBuilder()
        for (updateStatusBean in failedStatuses) {
            builder.append(updateStatusBean.fail_reason_msg).append("\n")
        }
        builder.append(getString(R.string.Text_2901_L)).append(getString(R.string.Text_2902_L))
        // An already visible dialog gets its text replaced instead of a second dialog being
        // opened.
        if (failDialog != null && failDialog!!.isShowing) {
            failDialog?.showText(builder.toString())
        } else {
            failDialog = OTAUpdateFailDialog(this)
            if (!isDarkTheme) {
                failDialog?.setDarkMode(true)
            }
            failDialog?.showText(builder.toString())
            if (!isFinishing) {
                failDialog?.show()
            }
        }
    }

    /**
     * 显示升级中状态
     */
    private fun showUpgradingLayout() {
        // Setting the flag here is what lets scheduleProgressCheck post polls. The method runs
        // both before and after the start command, so polling can begin either way.
        isProgressChecking = true
        binding.idleStateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.VISIBLE
        binding.toUpgradeBtn.visibility = View.GONE
        var time = 0
        if (cat1Device.isHasnew) {
            time += DeviceTimeouts.getAiBoxInterval(cat1Device.devicetype)
        }
        if (aiDevice.isHasnew) {
            time += DeviceTimeouts.getAiBoxInterval(aiDevice.devicetype)
        }
        binding.updatingProgressBar.progress = 0
        binding.updatingProgressBar.isIndeterminate = true
        binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        // The tag holds the last minute value shown, and the text is only rewritten when the value
        // changes.
        if (binding.updatingDescTv.tag != time) {
            binding.updatingDescTv.tag = time
            binding.updatingDescTv.text = String.format(resources.getString(R.string.Text_3879_L), DeviceTimeouts.toMinutesCeil(time).toString())
        }
    }

    /**
     * 更新 ota 升级进度及剩余时间
     */
    private fun updateProgress(otaStatus: Int, progress: Int) {
        // Without a chosen item there is no time budget to show, so the call is ignored.
        val item = currentOtaItem ?: return

        if (NiuLog.isPrinterSet()) {
            NiuLog.i(otaLogTag, "updateProgress ${item.devicetype}  $otaStatus  $progress")
        }
        val progressBar = binding.updatingProgressBar
        binding.updatingProgressBar.isIndeterminate = false
        // Starts from the full interval of the current device. The steps below scale it by the
        // remaining progress.
        var time = DeviceTimeouts.getAiBoxInterval(item.devicetype)

        // The progress bar is treated as a 0..1000 scale. Status 1 resets it to indeterminate and
        // returns early. Status 2 climbs toward 200. Status 3 jumps to 200. Status 5 climbs toward
        // 980. Status 6 fills it to 1000 and sets the remaining time to zero.
        when (otaStatus) {
            0 -> {}
            1 -> {
                binding.updatingProgressBar.progress = 0
                binding.updatingProgressBar.isIndeterminate = true

                binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
                if (binding.updatingDescTv.tag != time) {
                    binding.updatingDescTv.tag = time
                    binding.updatingDescTv.text = String.format(resources.getString(R.string.Text_3879_L), DeviceTimeouts.toMinutesCeil(time).toString())
                }
                return
            }

            2 -> {
                // Trace with progress 0: it becomes 25. From 25, AI_BOX moves to 50 and the other
                // device to 75, and so on, capped at 200. The second argument to this method is
                // never read.
                var i = 25
                val curProgress = progressBar.progress
                if (curProgress >= 25) {
                    i = if (isAiBoxCurrent()) curProgress + 25 else curProgress + 50
                }
                progressBar.progress = if (i > 200) 200 else i
            }

            3 -> {
                progressBar.progress = 200
            }

            5 -> {
                // Below 200, the bar jumps straight to 200. After that, each poll adds 20 for
                // AI_BOX or 100 for the other device, capped at 980 so only status 6 fills the
                // bar.
                var i = 200
                val curProgress = progressBar.progress
                if (curProgress >= 200) {
                    i = if (isAiBoxCurrent()) curProgress + 20 else curProgress + 100
                }
                progressBar.progress = if (i > 980) 980 else i
            }

            6 -> {
                progressBar.progress = 1000
                time = 0
            }
        }
        // Status 6 leaves the existing title in place. Every other status shows the current
        // device's name.
        if (otaStatus != 6) {
            binding.updatingTitleTv.text = String.format(resources.getString(R.string.Text_3877_L), item.deviceTypeName)
        }
        val curProgress = progressBar.progress
        // Scales the remaining time by the unfinished part of the bar. For example, an interval of
        // 600 with progress 250 gives 600 × 750 / 1000 = 450, which is then rounded up to minutes.
        if (time > 0 && curProgress > 0 && curProgress < 1000) {
            time = (time * (1000 - curProgress) / 1000f).toInt()
        }
        time = DeviceTimeouts.toMinutesCeil(time)

        if (binding.updatingDescTv.tag != time) {
            binding.updatingDescTv.tag = time
            binding.updatingDescTv.text = String.format(resources.getString(R.string.Text_3879_L), time.toString())
        }
    }

    private fun createBinding(activity: Activity) = OtaSpeVcbOtaActivityBinding.inflate(activity.layoutInflater)

    /**
     * 检测升级进度
     *
     * @param otaDeviceType 升级id
     * @param remainingRetries 重试次数
     */
    private fun checkOtaProgress(otaDeviceType: String, remainingRetries: Int) {
        // Polls are chained: each result schedules the next through scheduleProgressCheck, and
        // each stop path clears isProgressChecking.
        if (isFinishing || !isProgressChecking) return

        if (NiuLog.isPrinterSet()) {
            NiuLog.d(otaLogTag, "checkOnlineOtaUpdateProgress  retry=$remainingRetries")
        }

        // The first argument passed as otaDeviceType is the update id, which onClick hands to
        // scheduleProgressCheck.
        CarManager.getOtaUpdateLogs(sn, otaDeviceType, "5", object : HttpCallback<List<OTAUpdateStatusBean?>?>() {
            override fun onResult(result: ApiResult<List<OTAUpdateStatusBean?>?>) {
                if (isFinishing) {
                    return
                }
                val updateStatusBeans = result.data
                if (updateStatusBeans == null || updateStatusBeans.isEmpty()) {
                    //未查询到升级状态时重试
                    if (remainingRetries > 0) {
                        scheduleProgressCheck(otaDeviceType, 2000, remainingRetries - 1)
                    } else { // 重试用完仍为空，结束本次检测
                        // When the retry budget is used up, polling stops and the lists and state
                        // are rebuilt from whatever the items currently hold.
                        currentOtaItem = null
                        isProgressChecking = false
                        updateUpgradeList()
                        refreshState()
                    }
                    return
                }
                var currentOta: Item? = null
                var readyOta: Item? = null
                var currentOtaUpdateStatus = 0
                var hasSuccess = false
                var hasUpdate = false
                val failItems = ArrayList<OTAUpdateStatusBean>() //故障描述信息

                for (bean in updateStatusBeans) {

                    val otaStatus = bean!!.updateStatus
                    val otaItem = findItemByType(bean.deviceType)
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.e(otaLogTag, "----->devicetype=${otaItem?.devicetype} state=${otaItem?.state} transType=${otaItem?.transType}")
                    }
                    // Logs for device types matching neither item are skipped.
                    if (otaItem == null) {
                        continue
                    }

                    // Statuses 1..7 are stored on the item. Status 6 also marks it upgraded, which
                    // clears isHasnew and copies version into curVersion. A change into 6 sets
                    // hasUpdate, so the version lists are redrawn.
                    if (otaStatus in 1..7) {
                        val currentState = otaItem.state  //更新上一次status
                        otaItem.state = otaStatus
                        if (otaStatus == 6) {
                            markUpgradeResult(otaItem, true)
                            if (currentState != otaStatus) {
                                hasUpdate = true
                            }
                        }
                    }

                    when (otaStatus) {
                        0, 1 -> {
                            // Only the first item seen per category is kept. A device in statuses
                            // 2, 3 or 5 is preferred over one in 0 or 1 when choosing the item to
                            // display.
                            if (readyOta == null) {
                                readyOta = otaItem
                            }
                        }

                        2, 3, 5 -> {
                            if (currentOta == null) {
                                currentOta = otaItem
                                currentOtaUpdateStatus = otaStatus
                            }
                        }

                        4, 7 -> {
                            // Failures (4 or 7) with an empty reason are not collected. They still
                            // count toward completion, because they are neither waiting nor
                            // updating.
                            if (bean.fail_reason_msg.isNotEmpty()) {
                                failItems.add(bean)
                            }
                        }

                        6 -> {
                            hasSuccess = true
                            hasUpdate = true
                        }

                        else -> {}
                    }

                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(
                        otaLogTag, "checkOnlineOtaUpdateProgress. after loop currentOta=" + currentOta?.devicetype
                                + " readyOta=" + readyOta?.devicetype
                                + " currentOtaUpdateStatus=" + currentOtaUpdateStatus
                    )
                }

                //是否升级结束
                val complete: Boolean
                //有设备正在升级状态 更新进度。
                if (currentOta != null) {
                    this@SpeVcbOtaActivity.currentOtaItem = currentOta
                    complete = false
                    updateProgress(currentOtaUpdateStatus, 0)
                } else if (readyOta != null) {
                    this@SpeVcbOtaActivity.currentOtaItem = readyOta
                    updateProgress(1, 0)
                    complete = false
                } else {
                    // Complete means no device reported statuses 0, 1, 2, 3 or 5 in this poll.
                    complete = true
                }
                if (NiuLog.isPrinterSet()) {
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(" complete=").append(complete)
                    stringBuilder.append(" failItemSize=").append(failItems.size)
                    stringBuilder.append(" hasSuccess=").append(hasSuccess)
                    NiuLog.d(otaLogTag, "checkOnlineOtaUpdateProgress. after items checked. $stringBuilder")
                }

                // Completed failures replace the stored list. handleStartCmdFailure gets the first
                // one, and when its startCmdStatus is 0 or 3018 it goes through refreshState,
                // which shows every collected reason.
                if (complete && failItems.isNotEmpty()) {
                    failedStatuses.clear()
                    failedStatuses.addAll(failItems)
                    failItems.clear()
                    handleStartCmdFailure(failedStatuses[0])
                    return
                }
                if (complete && hasSuccess) {
                    // Completing with a success fills the bar and zeroes the remaining time before
                    // the lists are refreshed.
                    updateProgress(6, 0)
                    hasUpdate = true
                }

                //items included version upgrade success. so need update content list.
                if (hasUpdate) {
                    updateUpgradeList()
                }

                // Once neither item is flagged, for example after both reached status 6, polling
                // ends here whether or not complete is true.
                if (!hasNewVersion()) {
                    showNoNewVersionLayout()
                    return
                }

                if (!complete) {
                    // Later polls run with retries 0, every 4000 ms while AI_BOX is current and
                    // every 2000 ms otherwise.
                    scheduleProgressCheck(otaDeviceType, if (isAiBoxCurrent()) 4000 else 2000, 0)
                } else {
                    // The flag may already have been cleared, for example by the exit dialog's
                    // confirm button while the request was in flight. In that case the state is
                    // left as it is.
                    if (!isProgressChecking) {
                        return
                    }
                    isProgressChecking = false
                    currentOtaItem = null
                    // Skipped when hasUpdate already triggered a rebuild in this poll.
                    if (!hasUpdate) {
                        updateUpgradeList()
                    }
                    refreshState()
                }
            }

            override fun onError(
                errorMsg: String,
                code: Int,
            ) {
                if (isFinishing) {
                    return
                }

                retryCount--

                if (code != 3018 && retryCount > 0) {
                    scheduleProgressCheck(otaDeviceType, if (isAiBoxCurrent()) 4000 else 2000, 0)
                } else {
                    //http接口返回非正常错误码
                    val updateStatusBean = OTAUpdateStatusBean()
                    updateStatusBean.startCmdStatus = code
                    updateStatusBean.fail_reason_msg = errorMsg
                    // The error is stored with its code before handling, so refreshState can
                    // include the message in the fail dialog.
                    failedStatuses.add(updateStatusBean)
                    handleStartCmdFailure(updateStatusBean)
                }
            }

        })
    }

    private fun refreshState() {
        // Items still needing an update and not at status 6 are reset to state 1, so the idle page
        // offers the upgrade again.
        if (hasNewVersion()) {
            showFailDialog()
            if (cat1Device.isHasnew && cat1Device.state != 6) {
                cat1Device.state = 1
            }
            if (aiDevice.isHasnew && aiDevice.state != 6) {
                aiDevice.state = 1
            }
            showUpgradeInfo()
        } else {
            showNoNewVersionLayout()
        }
    }

    private fun createExitDialog() {
        val dialog = TwoButtonMsgDialog(this)
        if (!isDarkTheme) {
            dialog.setDarkMode(true)
        }
        dialog.setTitle(R.string.Text_3499_L)
        // Only the right button does anything. It stops polling, reports the devices that
        // succeeded and closes the page, which leaves any pending poll to be dropped by the flag
        // checks.
        dialog.swapButtonTexts()
        dialog.selectButton(false)
        dialog.setMessageText(R.string.Text_3887_L)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
            }

            override fun onRightClick(view: View?) {
                isProgressChecking = false
                setResultDeviceSuccess()
                finish()
            }
        })
        exitDialog = dialog
    }

    /**
     * 通过类型查找到 器件
     */
    private fun findItemByType(devicetype: String): Item? {
        // The cat1 item is checked first. Two items with the same devicetype would always resolve
        // to cat1Device.
        if (cat1Device.devicetype == devicetype) {
            return cat1Device
        }
        if (aiDevice.devicetype == devicetype) {
            return aiDevice
        }
        return null
    }

    /**
     * 更新升级列表展示
     */
    private fun updateUpgradeList() {
        val upcomingList: MutableList<Item> = java.util.ArrayList(2)
        val currentList: MutableList<Item> = java.util.ArrayList(2)
        //有可升级版本的 item
        val cat1Item = cat1Device
        // Items failing validateState are left out of both lists. Valid items always appear in the
        // current list, and in the pending list only while isHasnew is true.
        if (cat1Item.validateState()) {
            if (cat1Item.isHasnew) {
                upcomingList.add(cat1Item)
            }
            //展示所有的
            currentList.add(cat1Item)
        }
        val aiItem = aiDevice
        if (aiItem.validateState()) {
            if (aiItem.isHasnew) {
                upcomingList.add(aiItem)
            }
            currentList.add(aiItem)
        }

        if (upcomingList.isNotEmpty()) {
            binding.toBeUpgradeItemLayout.visibility = View.VISIBLE
            val toBeUpgradeContent = binding.toBeUpgradeItemContent
            fillVersionList(toBeUpgradeContent, upcomingList, false)
        } else {
            binding.toBeUpgradeItemLayout.visibility = View.GONE
        }

        if (currentList.isNotEmpty()) {
            binding.currentItemLayout.visibility = View.VISIBLE
            val layoutParams = binding.currentItemLayout.layoutParams as ViewGroup.MarginLayoutParams
            // The current list sits 16 dp below the pending list, or 40 dp from the top when there
            // is nothing pending.
            if (upcomingList.isNotEmpty()) {
                layoutParams.topMargin = DensityUtils.dpToPx(this, 16f)
            } else {
                layoutParams.topMargin = DensityUtils.dpToPx(this, 40f)
            }
            val currentUpdateContent = binding.currentItemContent
            fillVersionList(currentUpdateContent, currentList, true)
        } else {
            binding.currentItemLayout.visibility = View.GONE
        }
    }

    /**
     * 填充版本列表，复用已有的子 View
     */
    private fun fillVersionList(parent: LinearLayout, itemList: List<Item>, isCurrent: Boolean) {
        CommonUtils.setVisibilityIfChanged(parent, View.VISIBLE)
        // Existing rows are detached and refilled in order. Extra inflations happen only when the
        // list grew.
        val cachedViews = LinkedList<View?>()

        if (parent.childCount > 0) {
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                if (child != null) {
                    cachedViews.add(child)
                }
            }
            parent.removeAllViews()
        }

        var index = 0
        for (item in itemList) {
            var view = cachedViews.poll()
            if (view != null) {
                // A cached row that still has a parent cannot be added again, so it is replaced by
                // a newly inflated one.
                if (view.parent != null) {
                    view = null
                }
            }
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.fota_update_version_item_view, null)
            }
            val topLine = view.findViewById<View>(R.id.itemLine)
            val versionNameTv = view.findViewById<TextView>(R.id.versionNameTv)
            val versionValueTv = view.findViewById<TextView>(R.id.versionValueTv)
            val versionDescTv = view.findViewById<TextView>(R.id.versionDescTv)
            if (!isDarkTheme) {
                topLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
                versionNameTv.setTextColor(CommonUtils.getColor(this, R.color.dark_text_color))
            }
            // The divider is hidden on the first row so that only lines between rows are drawn.
            topLine.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
            versionNameTv.text = item.deviceTypeName
            // Current rows show the installed curVersion. Pending rows show the target version
            // plus descLabel when it is not empty.
            if (isCurrent) {
                versionValueTv.text = item.curVersion
            } else {
                versionValueTv.text = item.version
            }
            if (!isCurrent && item.descLabel.isNotEmpty()) {
                versionDescTv.visibility = View.VISIBLE
                versionDescTv.text = item.descLabel
            } else {
                versionDescTv.visibility = View.GONE
            }
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view?.layoutParams = lp
            parent.addView(view)
            index++
        }
    }

    /**
     * 改变ota结果
     *
     * @param otaItem ota item
     * @param success true 成功 ，false 失败
     */
    private fun markUpgradeResult(otaItem: Item, success: Boolean) {
        // Success clears isHasnew, sets state 6 and makes the target version the installed one.
        // Failure keeps the item flagged and sets state 7.
        otaItem.isHasnew = !success
        if (success) {
            otaItem.state = 6
            otaItem.curVersion = otaItem.version
        } else {
            otaItem.state = 7
        }
    }

    /**
     * 返回本次升级成功的设备列表，如 "AI_BOX_CAT1,AI_BOX"
     */
    private fun setResultDeviceSuccess() {
        val updateSuccessDevices = StringBuilder()
        val cat1Item = cat1Device
        if (cat1Item.state == 6) {
            updateSuccessDevices.append(cat1Item.devicetype)
        }
        val aiItem = aiDevice
        if (aiItem.state == 6) {
            if (updateSuccessDevices.isNotEmpty()) {
                updateSuccessDevices.append(",")
            }
            updateSuccessDevices.append(aiItem.devicetype)
        }

        // Sets a result only when at least one item is at state 6, giving for example "AI_BOX" or
        // "AI_BOX_CAT1,AI_BOX". Otherwise the result is left unchanged.
        if (updateSuccessDevices.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("otaSuccessDevice", updateSuccessDevices.toString())
            setResult(RESULT_OK, intent)
        }
    }


    /**
     * 确定车辆存在可升级的
     */
    private fun hasNewVersion(): Boolean {
        return cat1Device.isHasnew || aiDevice.isHasnew
    }

    /**
     * 当前正在升级的设备是否为 AI_BOX
     */
    private fun isAiBoxCurrent(): Boolean {
        // Compares against the literal AI_BOX type, so a null currentOtaItem counts as not AI_BOX
        // and gets the shorter delays.
        return currentOtaItem?.devicetype == "AI_BOX"
    }

    private fun scheduleProgressCheck(otaDeviceType: String, delay: Long, remainingRetries: Int) {
        if (isFinishing) return
        if (!isProgressChecking) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.d(otaLogTag, "reCheckProgress $delay")
        }

        // Posts through the companion's runProgressCheck, which checks the flags again when the
        // delay ends.
        handler?.postDelayed({ runProgressCheck(this, otaDeviceType, remainingRetries) }, delay)
    }

    /**
     * 开始升级
     */
    override fun onClick(v: View?) {
        // Taps are ignored when CommonUtils.isTablet() returns true.
        if (v == null || CommonUtils.isTablet()) {
            return
        }
        if (v.id == R.id.toUpgradeBtn) {
            // Clears everything left from a previous attempt before the layout switches and the
            // start command is sent.
            currentOtaItem = null
            failedStatuses.clear()
            retryCount = 3
            aiBoxUpgradeStarted = false
            showUpgradingLayout()
            CarManager.sendAiBoxCommand(sn, updateId, object : HttpCallback<String>() {
                override fun onResult(awHttpResponse: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.d(otaLogTag, "aiBoxOtaStart 下发ota升级成功,  延迟3s开始轮询升级进度")
                    }
                    showUpgradingLayout()
                    aiBoxUpgradeStarted = true
                    // The first poll waits 3000 ms and allows two retries on empty results.
                    scheduleProgressCheck(updateId, 3000, 2)
                }

                override fun onError(errorMsg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    //http接口返回非正常错误码
                    val updateStatusBean = OTAUpdateStatusBean()
                    updateStatusBean.startCmdStatus = code
                    updateStatusBean.fail_reason_msg = errorMsg
                    // Earlier failures are cleared, so if the code routes to refreshState, no
                    // stale reasons are shown.
                    failedStatuses.clear()
                    handleStartCmdFailure(updateStatusBean)
                }

            })
        }
    }

    private fun handleStartCmdFailure(updateStatusBean: OTAUpdateStatusBean?) {
        // Every failure path first stops polling and returns to the idle page, then decides which
        // dialog to show.
        isProgressChecking = false
        exitDialog?.dismiss()
        showUpgradeInfo()
        if (updateStatusBean != null) {
            //更新失败，弹框说明
            if (updateStatusBean.startCmdStatus == 0 || updateStatusBean.startCmdStatus == 3018) {
                //继续读取之前失败信息
                refreshState()
            } else {
                // 展示客户端预设定的弹框
                val dialog = OneButtonMsgDialog(this)
                when (updateStatusBean.startCmdStatus) {
                    1702 -> dialog.setTitle(R.string.Text_2905_L)

                    1705, 1713 -> dialog.setTitle(R.string.Text_2904_L)

                    1712 -> dialog.setTitle(R.string.PN_66)

                    1714 -> dialog.setTitle(R.string.Text_2908_L)

                    else -> dialog.setTitle(R.string.N_183_C_20)
                }
                dialog.setMessage(updateStatusBean.fail_reason_msg)
                dialog.setAutoUpdateTheme(false)
                if (!isDarkTheme) {
                    dialog.setDarkMode(true)
                }
                dialog.show()
            }
        } else {
            refreshState()
        }
    }
}
