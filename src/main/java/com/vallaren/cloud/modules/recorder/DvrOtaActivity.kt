/*
 * Shows the recorder's installed firmware version and lets the user install a newer one, but only
 * when its file is already in the record directory. loadData starts the check, and its answer
 * comes back through otaItemEvent, which sets currentItem; currentItem decides which panels the
 * screen shows. Pressing update runs a fixed chain: prepareDvrOta marks the item ready and posts
 * message 2, handleMessage calls updateFirmware, the device check calls startInstall, and
 * otaUpdateEvent reports the outcome. The state field of currentItem is shared by these steps and
 * by the back, network and dialog handlers.
 */
package com.vallaren.cloud.modules.recorder

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ota2.OtaPrefs
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.DvrOtaSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.ota.OTAUpdateHistoryActivity
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import config.ThemeManager
import event.DvrStatusEvent
import event.NetworkConnectStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils
import java.io.File

class DvrOtaActivity : BaseMVVMActivity<DvrOtaSettingActivityBinding, DrivingRecorderViewModel>(), View.OnClickListener {
    /**
     * Read from the "sn" extra in readArguments and empty when that key is absent; an empty value
     * makes initView finish the activity.
     */
    private var serialNumber = ""
    private val isDarkMode = ThemeManager.getInstance().isDark
    private var currentVersion = ""
    /**
     * Row for the installed version. Its name and version are set once in initData, and every
     * refreshDeviceVersions call redraws it.
     */
    private val currentVersionItem = DeviceOtaBean.Item()
    /**
     * The offered upgrade, or null when none is shown. Its state moves to 1 while the file is
     * checked, 3 when the file is found, 5 while installing, 7 after a failure or lost connection
     * and 6 after the success dialog closes.
     */
    private var currentItem: DeviceOtaBean.Item? = null
    /**
     * Set by prepareDvrOta, handed to the view model for the install and deleted after a
     * successful install.
     */
    private var downloadedFile: File? = null
    /**
     * The id that arrives paired with the item in otaItemEvent; it is written to the OTA log on
     * success.
     */
    private var updateId:String=""
    /**
     * Shared by the settings prompt and the exit prompt. Each caller resets title, message, right
     * text and listener before showing, so the last caller's listener is the one that runs.
     */
    private val twoButtonDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            swapButtonTexts()
            selectButton(false)
        }
    }

    /**
     * Shared by the failure message and the lost-connection message. Each sets its own title,
     * message and confirm callback before showing, and both callbacks reset the upgrade state.
     */
    private val oneButtonDialog: OneButtonMsgDialog by lazy {
        OneButtonMsgDialog(this).apply {
            setConfirmButtonTextValue(getString(R.string.Text_1133_L))
        }
    }


    override fun getTitleText(): String {
        return getString(R.string.N_67_C_20)
    }

    override fun readArguments(savedInstanceState: Bundle) {
        super.readArguments(savedInstanceState)
        serialNumber = savedInstanceState.getString("sn", serialNumber)
    }

    override fun loadData() {
        // The answer arrives later through otaItemEvent, which initData observes.
        viewModel.checkOta()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Paired with the unregister call in unbindListeners, so the status and network
        // subscribers only fire while listeners are bound.
        EventBus.getDefault().register(this)
        mViewBinding.updateNowTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
        mViewBinding.updateNowTv.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    override fun createViewBinding(): DvrOtaSettingActivityBinding {
        return DvrOtaSettingActivityBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // the install talks to the recorder: restored with its start-up key, as the other recorder pages do
        viewModel.restoreRecorderDriver(serialNumber)
        super.initData(savedInstanceState)
        // An empty local version leaves the current-version row hidden until the first
        // refreshDeviceVersions.
        currentVersion = viewModel.getLocalDvrVersion()

        currentVersionItem.setDeviceTypeName(getString(R.string.Text_1607_L))
        currentVersionItem.setCurVersion(currentVersion)
        if (currentVersion.isNotEmpty()) {
            mViewBinding.currentVersionTitleTv.visibility = View.VISIBLE
            fillVersionLayout(mViewBinding.currentVersionLayout, currentVersionItem, true)
        }
        // Receives a pair of update id and offered item from the OTA check.
        viewModel.otaItemEvent.observe(this, FunctionObserver(function = { result ->
            onVersionsLoaded(this, result as Pair<String, DeviceOtaBean.Item>)
        }))
        // Receives a pair of success flag and failure reason from the firmware install.
        viewModel.otaUpdateEvent.observe(this,FunctionObserver(function = { result ->
            onUpgradeResult(this, result as Pair<Boolean, String>)
        }))
    }


    override fun initView() {
        super.initView()
        val car = CarManager.getInstance().getCarBySn(serialNumber)
        // With no serial number, or no car for it, the page closes before the title bar is set up.
        if (TextUtils.isEmpty(serialNumber) || car == null) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
            return
        }
        initTitleBar()
        setTitleText(getString(R.string.PN_124))
        showBackButton()
        hideRightButton()
        setStatusBarDark(isDarkMode)
        // Both action panels start hidden, and refreshDeviceVersions picks which one appears once
        // the check answers.
        mViewBinding.updateAvailableLayout.visibility = View.GONE
        mViewBinding.upgradingLayout.visibility = View.GONE
        mViewBinding.currentVersionTitleTv.visibility = View.INVISIBLE
        applyDarkTheme()
        setBackgroundAlpha(0.8f)
    }

    /**
     * Opens the update history for this serial number; the success dialog also reaches it.
     */
    override fun onRightClick(rightTextView: TextView?) {
        OTAUpdateHistoryActivity.start(this, serialNumber, "HUB_ADR")
    }

    private fun applyDarkTheme() {
        // Light mode keeps the layout's own colors.
        if (!isDarkMode) {
            return
        }
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)

        mViewBinding.rootLayout.setBackgroundColor(bgColor)
        mViewBinding.noUpgradeTv.setTextColor(textColor)

        mViewBinding.upgradeProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_dark)
        mViewBinding.upgradeProgressBar.indeterminateDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_indeterminate)
        mViewBinding.updateCountTv.setTextColor(textColor)

        mViewBinding.updateNowTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        mViewBinding.updateNowTv.setBackgroundResource(R.drawable.rect_45484d_r10)

        mViewBinding.upgradeProgressTv.setTextColor(textColor)
        mViewBinding.currentVersionTitleTv.setTextColor(textColor)

        mViewBinding.willUpgradeVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        mViewBinding.currentVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    private fun fillVersionLayout(layout: LinearLayout, item: DeviceOtaBean.Item, isCurrent: Boolean) {
        CommonUtils.setVisibilityIfChanged(layout, View.VISIBLE)
        // Clearing first lets repeated refreshes replace the row instead of stacking copies.
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        // The row is inflated without a parent, so the layout params set before addView are what
        // size it.
        val root = LayoutInflater.from(this).inflate(R.layout.fota_update_version_item_view, null)
        val versionNameTv = root.findViewById<View>(R.id.versionNameTv) as TextView
        val versionValueTv = root.findViewById<View>(R.id.versionValueTv) as TextView
        val versionDescTv = root.findViewById<View>(R.id.versionDescTv) as TextView
        val itemLine = root.findViewById<View>(R.id.itemLine)
        if (isDarkMode) {
            itemLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
            versionNameTv.setTextColor(CommonUtils.getColor(this, R.color.dark_text_color))
        }
        itemLine.visibility = View.INVISIBLE
        versionNameTv.text = item.getDeviceTypeName()

        // the current version row shows the installed version, the upgrade row the new one
        versionValueTv.text = if (isCurrent) item.getCurVersion() else item.getVersion()
        // The description appears only on the upgrade row, and only when it is not empty.
        if (!isCurrent) {
            val desc = item.getDescLabel()
            if (desc.isNotEmpty()) {
                versionDescTv.visibility = View.VISIBLE
                versionDescTv.text = item.getDescLabel()
            } else {
                versionDescTv.visibility = View.GONE
            }
        } else {
            versionDescTv.visibility = View.GONE
        }
        root.layoutParams = 	LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.addView(root)
    }

    private fun onVersionsLoaded(activity: DvrOtaActivity, result: Pair<String, DeviceOtaBean.Item>) {
        // Results can arrive after finish, and they are dropped so a closing screen is not
        // touched.
        if (activity.isFinishing) {
            return
        }
        // an upgrade is only offered once its firmware file is already downloaded
        if (result.second.isHasnew()) {
            // If a new version exists but its file is missing or the wrong size (such a file is
            // deleted), currentItem keeps its previous value instead of being cleared.
            if (activity.findDownloadedFile(result.second) != null) {
                activity.updateId=result.first
                activity.currentItem = result.second
            }
        } else {
            activity.currentItem = null
        }
        activity.refreshDeviceVersions()
    }

    private fun onUpgradeResult(activity: DvrOtaActivity, result: Pair<Boolean, String>) {
        if (activity.isFinishing) {
            return
        }
        // On success with a known item, the new version becomes the stored recorder version, a log
        // entry records update id and version, and the installed file is removed. The success
        // dialog shows in either case.
        if (result.first) {
            if (activity.serialNumber.isNotEmpty()) {
              val  currentItem=  activity.currentItem
                if (currentItem!=null) {
                    val version = currentItem.getVersion()
                    AppDataShare.getInstance().setDvrVersion(activity.serialNumber, version)
                    val hashMap = HashMap<String, String>()
                    hashMap.put("updateId", activity.updateId)
                    hashMap.put("ver", version)
                    OtaPrefs.setDvrOtaLog(activity.serialNumber, hashMap)
                    activity.downloadedFile?.delete()
                }
            }
            activity.showUpdateSuccess()
        } else {
            activity.showUpdateFailed(result.second)
        }
    }

    private fun refreshDeviceVersions() {
        NiuLog.debug(TAG, "refreshDeviceVersions")
        // Null shows the no-upgrade state. Otherwise the upgrade panel appears with a count of one
        // and the row for the new version.
        if (currentItem == null) {
            showNoUpgradeState()
        } else {
            mViewBinding.otaStateIv.setImageResource(R.drawable.ic_ota_upgrading)
            mViewBinding.noUpgradeTv.visibility = View.GONE
            mViewBinding.updateAvailableLayout.visibility = View.VISIBLE
            mViewBinding.upgradingLayout.visibility = View.GONE
            mViewBinding.updateCountTv.text = String.format(resources.getString(R.string.Text_1864_L), "1")
            mViewBinding.updateNoticeTv.text = String.format(resources.getString(R.string.Text_2242_L), "1")
            mViewBinding.willUpgradeTitleTv.visibility = View.VISIBLE
            mViewBinding.currentVersionTitleTv.visibility = View.VISIBLE
            fillVersionLayout(mViewBinding.willUpgradeVersionLayout, currentItem!!, false)
        }
        // The installed-version row is redrawn in both cases.
        fillVersionLayout(mViewBinding.currentVersionLayout, currentVersionItem, true)
    }

    private fun showNoUpgradeState() {
        mViewBinding.otaStateIv.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        mViewBinding.noUpgradeTv.visibility = View.VISIBLE
        mViewBinding.updateAvailableLayout.visibility = View.GONE
        mViewBinding.upgradingLayout.visibility = View.GONE
        mViewBinding.willUpgradeTitleTv.visibility = View.GONE
        mViewBinding.willUpgradeVersionLayout.visibility = View.GONE
    }

    private fun showDownloadingState() {
        mViewBinding.noUpgradeTv.visibility = View.GONE
        mViewBinding.updateAvailableLayout.visibility = View.GONE
        mViewBinding.upgradingLayout.visibility = View.VISIBLE
        // Empty progress text and an indeterminate bar show the install without a percentage.
        mViewBinding.upgradeProgressTv.text = String.format(getString(R.string.Text_2018_L), "")
        mViewBinding.upgradeTipTv.text = String.format(getString(R.string.Text_2651_L), "1")
        mViewBinding.upgradeProgressBar.isIndeterminate = true
    }

    private fun showUpdateFailed(reason: String) {
        oneButtonDialog.setTitle(getString(R.string.N_183_C_20))
        val string = getString(R.string.Text_2665_L)
        oneButtonDialog.setMessage(String.format(string, reason))

        // Confirming sets the item to state 7 and redraws, which brings the update button back.
        oneButtonDialog.setConfirmCallback { view -> onUpdateFailedConfirm(this, view) }
        oneButtonDialog.show()
    }

    private fun onUpdateFailedConfirm(activity: DvrOtaActivity, view: View?) {
        activity.resetUpdateState()
    }

    private fun showUpgradeDialog() {
        oneButtonDialog.setTitle(getString(R.string.B_151_C_12))
        oneButtonDialog.setMessage(getString(R.string.Text_2653_L))

        oneButtonDialog.setConfirmCallback { view -> onUpgradeDialogConfirm(this, view) }
        oneButtonDialog.show()
    }

    private fun onUpgradeDialogConfirm(activity: DvrOtaActivity, view: View?) {
        activity.resetUpdateState()
    }

    /**
     * Reached from both the device check and a network change. Only an item prepared by
     * prepareDvrOta (state 3, with a file) starts the install, so a network event alone does
     * nothing.
     */
    private fun startInstall() {
        // state 5: firmware is being installed on the recorder
        if (currentItem != null && currentItem!!.state === 5) {
            NiuLog.warn(TAG, "dvr is updating")
            return
        }
        if (downloadedFile != null && currentItem?.state == STATE_INSTALLING) {
            // State 5 is set before the view model call, so a second trigger returns at the check
            // above.
            if (currentItem != null) currentItem!!.state = 5
            showDownloadingState()
            viewModel.updateFirmware(downloadedFile!!)
        }
    }

    private fun resetUpdateState() {
        // In state 7, startInstall stays idle until the update button prepares the item again.
        if (currentItem != null) currentItem!!.state = 7
        refreshDeviceVersions()
    }

    private fun showUpdateSuccess() {
        val successDialog = OTAUpdateSuccessDialog(this)
        val messageString = getString(R.string.Text_2652_L)
        val formatted = String.format(messageString, getString(R.string.Text_1607_L), "20")
        successDialog.setMessage(formatted)
        successDialog.setCanceledOnTouchOutside(false)
        successDialog.setCallback(object : ValueCallback2<Int> {
            override fun accept(item: Int) {
                // Choice 0 opens the update history.
                if (item == 0) {
                    onRightClick(null)
                }
            }
        })
        successDialog.setOnDismissListener { dialog -> onSuccessDismiss(this, dialog) }
        successDialog.show()
    }

    private fun onSuccessDismiss(activity: DvrOtaActivity, dialog: DialogInterface) {
        // After success, the installed-version row shows the new version taken from currentItem,
        // the upgrade panel hides and state 6 marks the item done. currentItem itself is not
        // cleared.
        if (null != activity.currentItem) {
            val layout = activity.mViewBinding.currentVersionLayout
            val item = activity.currentItem!!
            activity.fillVersionLayout(layout, item, false)
            activity.showNoUpgradeState()
            if (null != activity.currentItem) {
                activity.currentItem!!.state = 6
            }
        }
    }


    private fun onStoragePermissionResult(activity: DvrOtaActivity, result: Boolean) {
        // A true result from the device check starts the install; false asks the user to open the
        // app settings.
        if (result) {
            activity.startInstall()
        } else {
            activity.showStoragePermissionDialog()
        }
    }

    private fun showStoragePermissionDialog() {
        twoButtonDialog.setTitle(getString(R.string.B_151_C_12))
        twoButtonDialog.setMessage(getString(R.string.Text_2662_L))
        twoButtonDialog.setRightButtonText(getString(R.string.Text_2663_L))
        twoButtonDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View) {
                IntentUtils.openAppSettings(this@DvrOtaActivity)
            }
        })
        twoButtonDialog.show()
    }

    private fun updateFirmware() {
        NiuLog.debug(TAG, "updateFirmware, " + currentItem?.state)
        // The install continues only through this device check callback.
        DvrWifiManager.checkValidDevice(this) { result -> onStoragePermissionResult(this, result) }
    }

    private fun onNetworkStateChanged(activity: DvrOtaActivity, result: Boolean) {
        // A valid device resumes a prepared install. If the device is lost during the install
        // (state 5), the message appears, and its confirm resets the state.
        if (result) {
            activity.startInstall()
        } else {
            if (null != activity.currentItem && activity.currentItem!!.state === 5) {
                activity.showUpgradeDialog()
            }
        }
    }

    private fun prepareDvrOta() {
        NiuLog.debug(TAG, "prepareDvrOta")
        if (currentItem != null) {
            // The state is 1 while the file is looked up again. If the file is gone or the wrong
            // size, the item stays in state 1, nothing is posted and startInstall would ignore it.
            currentItem!!.state = STATE_CHECKING
            val file = findDownloadedFile(currentItem)
            if (file != null) {
                downloadedFile = file
                currentItem!!.localFilePath=file.absolutePath
                currentItem!!.state = STATE_INSTALLING
                // Posted through the handler rather than called directly; handleMessage turns
                // message 2 into updateFirmware.
                handler.obtainMessage(2).sendToTarget()
            }
        }
    }

    /**
     * Returns the firmware file from the record directory only when its length equals the item's
     * size, and deletes a file of any other length. For example, an item of size 1024 with a
     * 512-byte local file gives null and removes the file. The item must not be null.
     */
    private fun findDownloadedFile(otaItem: DeviceOtaBean.Item?): File? {
        val url = otaItem!!.getUrl()
        // The name keeps its leading slash, for example "/fw.bin", which File resolves inside the
        // record directory; the URL must contain a slash.
        val fileName = url.substring(url.lastIndexOf("/"))
        val dirFile = FileManager.getRecordDirectory()
        val localFile = File(dirFile, fileName)
        if (localFile.exists()) {
            if (localFile.length() == otaItem.getSize().toLong()) {
                return localFile
            } else {
                localFile.delete()
            }
            return null
        }
        return null
    }


    override fun onBackClick(leftTextView: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Only the update button is handled.
        val id = v?.id
        if (id != null) {
            when (id) {
                R.id.updateNowTv -> {
                    prepareDvrOta()
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 2) {
            updateFirmware()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDvrStatusChangedEvent(event: DvrStatusEvent) {
        // Status 5 re-runs the OTA check.
        if (event.status == 5) {
            viewModel.checkOta()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(event: NetworkConnectStateEvent) {
        NiuLog.debug(TAG, "onNetworkConnectStateEvent " + NetworkUtils.getNetworkType(this))
        // Each connectivity change re-checks the recorder before resuming the install or warning
        // the user.
        DvrWifiManager.checkValidDevice(this) { result -> onNetworkStateChanged(this, result) }
    }



    override fun handleBackPressed(): Boolean {
        // Leaving during an install needs confirmation, and the right button then finishes the
        // page.
        if (currentItem != null && currentItem!!.state === 5) {
            showExitConfirm()
            return true
        }
        return super.handleBackPressed()
    }

    private fun showExitConfirm() {
        twoButtonDialog.setTitle(getString(R.string.Text_2906_L))
        twoButtonDialog.setMessage(getString(R.string.Text_2234_L))
        twoButtonDialog.setRightButtonText(getString(R.string.BT_01))
        twoButtonDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View) {
                finish()
            }
        })
        twoButtonDialog.show()
    }

    companion object {
        private const val STATE_CHECKING = 1
        private const val STATE_READY = 1
        private const val STATE_DOWNLOADING = 2
        private const val STATE_INSTALLING = 3
        private var TAG = DvrOtaActivity::class.java.simpleName
        /**
         * Starts the page for a result. The serial number goes under "sn", which readArguments
         * reads.
         */
        fun start(activity: Activity, serialNumber: String?, requestCode: Int) {
            val args = Bundle()
            args.putString("sn", serialNumber)
            activity.startActivityForResult(IntentUtils.createIntent(activity, DvrOtaActivity::class.java, args), requestCode)
        }
    }
}
