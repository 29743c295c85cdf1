/*
 * Lets the car's master account pick a pet and a background, preview them, send them to the
 * vehicle over BLE, stop an upload in progress, or recycle the pet. Pet data comes from a per-sn
 * cache or from the view model and goes through refreshData, which picks the current pet and
 * background items, fills the horizontal background list and restores any cached upload state. A
 * confirm click branches on the upload widget's state and, before uploading, checks that a car is
 * bound, that pet support is reported, and that the link is ready, then compares the car's current
 * pet and background ids under a 10-second timeout. Upload progress, completion and errors arrive
 * as EventBus events on the main thread and are applied only when they match the selected pet and
 * size id. When the BLE link drops, an uploading state is rolled back and saved to the cache.
 */
package com.vallaren.cloud.modules.pet

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.sendfile.BgSelection
import com.vallaren.blesdk.ble.sendfile.BleSendFileInfo
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetDataBean.PetBgData
import com.vallaren.cloud.bean.pet.PetDataBean.PetItemData
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.dialog.LinkRidingConnectGuideDialog
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import config.ThemeManager
import com.vallaren.cloud.databinding.PetConfigActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog.OnButtonClickListener
import event.PetChangeEvent
import event.PetUpErrorEvent
import event.PetUploadStateEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.modules.carlink.dialog.DialogMarker
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.pet.adapter.PetBgConfigAdapter
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.pet.helper.PetNotifyHelper
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import toast.ToastUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.DeviceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for ivClose, tvConfirm and tvRecycle. Implements DialogMarker
 * alongside the base settings screen.
 */
class PetConfigActivity : BaseCarSettingsActivity<PetConfigActivityBinding, PetViewModel>(), DialogMarker, View.OnClickListener {
    /**
     * Last bean passed to refreshData. showReplacePetDialog uses it to look up the name of the pet
     * being uploaded, and it stays null until the first data arrives.
     */
    private var petData: PetDataBean? = null

    /**
     * Set only by loadPetStatus when it gets a non-null result. Its supDevice string drives the
     * support and wifi checks. While it is null, the device-support test in
     * checkPetConfigBeforeUpload fails and checkBleOrWifiReady skips the wifi branch.
     */
    private var petStatus: PetStatusBean? = null

    // 宠物更新状态：只有当前选中宠物正在更新时才接入推送；其他宠物即使更新成功，也不接入当前宠物的更新状态
    var uploadState: PetUploadStateEvent? = null
    /**
     * Created in setupBgAdapter. Every other use goes through null checks or safe calls.
     */
    var bgAdapter: PetBgConfigAdapter? = null

    /**
     * Both guide dialogs are built on first use by their getters and reused afterwards, with the
     * dark-mode flag fixed when they are built.
     */
    private var carLinkGuideDialog: CarLinkConnectGuideDialog? = null
    private var linkRidingGuideDialog: LinkRidingConnectGuideDialog? = null

    /**
     * Read once, on first access, from ThemeManager through the companion helper. Views styled
     * from it do not follow a theme change while the screen is open.
     */
    private val darkMode: Boolean by lazy { readDarkMode() }
    /**
     * Comes from CommonUtils.isTallScreen in initView and in onConfigurationChanged.
     * refreshMainSize uses it to choose a fixed card width or one based on the screen width.
     */
    private var isWideScreen = false
    /**
     * Set in checkPetConfigChange just before upload. calcTotalSize adds the background's size
     * only when this is true.
     */
    private var bgChanged: Boolean = false // 背景是否更换

    // 选中宠物是否正在升级
    private val isCurrentPetUploading: Boolean
        get() = uploadState != null && uploadState!!.matchesPetAndSize(curPetData.getPetId(), petSizeId)

    /**
     * Holds only the pet id from the intent until refreshData finds the full item in the bean. The
     * same applies to curBgData and the background id.
     */
    private var curPetData: PetItemData = PetItemData()
    private var curBgData: PetBgData = PetBgData()
    /**
     * Overwritten by bean.sizeId in refreshData. Upload events must match both this value and the
     * pet id to count as the current pet's upload.
     */
    private var petSizeId = 1
    /**
     * Cleared after its first use in refreshData, so the local-notification branch runs at most
     * once.
     */
    private var fromSource: String = ""

    /**
     * Returns true only when BLE is active and, unless checkRiding is set, either car wifi is
     * connected or supDevice has no "1" token. When BLE is down it may start a connection and show
     * the guide, but it still returns false, so the user has to tap again once the link is up. The
     * recycle path passes true and needs BLE only.
     */
    private fun checkBleOrWifiReady(checkRiding: Boolean): Boolean {
        val bleActive = BleManager2.getInstance().isConnectionActive
        val wifiConnected = CarWifiManager.instance.isConnected
        val petStatusValue = petStatus
        val supDevice = petStatusValue?.supDevice

        if (NiuLog.isPrinterSet()) {
            val msg = "checkBleOrWifiState supDevice=$supDevice,bleReady=$bleActive,tcpReady=$wifiConnected"
            NiuLog.info(TAG, msg)
        }
        if (!bleActive) {
            if (checkBleRequirements()) {
                BleManager2.getInstance().connect()
                getCarLinkGuideDialog().tryShow()
            }
            return false
        }
        // Splits on commas, so only an exact "1" token counts. For example, "2,1" matches, while
        // "21" and "11" do not. With wifi off, this path tries to join the car's wifi and still
        // returns false.
        if (!checkRiding && !wifiConnected && supDevice != null && supDevice.split(",").contains("1")) { // 1: 骑行中
            val wifiReady = WifiConnectHelper.checkWifiEnvironment(this)
            // The preparing dialog appears only when the wifi environment check passes and
            // connectCarWifi returns true. Otherwise the method returns false without any prompt.
            if (wifiReady && mCarManageBean != null && CarWifiHelper.connectCarWifi(this, mCarManageBean!!)) {
                getLinkRidingGuideDialog().showPreparing()
            }
            return false
        }
        return true
    }

    /**
     * Reads the car's current pet and background selection through the view model and turns it
     * into a yes/no decision for callback. If either reply is null, it answers false, shows a
     * toast and reports an error code. If both ids equal the current selection, it answers false
     * with a different toast. Otherwise it answers true, or leaves the decision to the replace
     * dialog.
     */
    private fun checkPetConfigChange(callback: (Boolean) -> Unit) {
        NiuLog.info(TAG, "checkPetConfigChange")
        val checkCallback: BiCallback<BleSendFileInfo?, BgSelection?> = object : BiCallback<BleSendFileInfo?, BgSelection?> {
            override fun accept(petInfo: BleSendFileInfo?, bgInfo: BgSelection?) {
                val curPetId = curPetData.getPetId()
                val curBgId = curBgData.getBgId()

                if (NiuLog.isPrinterSet()) {
                    val msg = "petId=" + petInfo + ",bgId=" + bgInfo + ",curPetId=" + curPetId + ",curBgId=" + curBgId + ",petUploadState=" + uploadState + ", cacheIsCurUpPet=" + isCurrentPetUploading
                    NiuLog.info(TAG, "checkPetConfigChange $msg")
                }
                if (petInfo == null || bgInfo == null) {
                    callback(false)
                    showToast2(getString(R.string.Text_4128_L))
                    PetHelper.reportUploadError("N0110")
                } else {
                    // For example, if the car reports pet 7 with background 3 and the screen has
                    // pet 7 and background 3 selected, there is nothing to send. Pet 7 with
                    // background 4 would go on to upload.
                    if (curPetId == petInfo.curPetId && curBgId == bgInfo.curBgId) {
                        callback(false)
                        showToast2(getString(R.string.Text_4106_L))
                    } else {
                        // Uses a containment test rather than equality, so a background the car
                        // already holds is not counted in calcTotalSize even when it is not the
                        // active one.
                        bgChanged = !bgInfo.containsBg(curBgId)

                        // With no recorded upload, the pause counter starts again from 0 for the
                        // new upload.
                        if (uploadState == null) PetNotifyHelper.setPauseUpCount(0)

                        // A recorded upload with a non-zero petId that belongs to another pet or
                        // size needs the user's consent before it is replaced. A petId of 0, or an
                        // upload of this same pet, goes straight ahead.
                        if (uploadState != null && uploadState!!.petId != 0 && !isCurrentPetUploading) {
                            showReplacePetDialog(callback)
                        } else {
                            callback(true)
                            return
                        }
                    }
                }
            }
        }
        // The answer arrives asynchronously. The MSG_TIMEOUT posted by the caller covers the case
        // where no answer comes back.
        viewModel.readPetIdAndBgIdByBle(checkCallback)
    }

    /**
     * Runs its gates in a fixed order: bound car, then pet support, then link readiness, then the
     * asynchronous id comparison. Each early gate calls callback(false) synchronously, so the
     * caller's else branch runs straight away.
     */
    private fun checkPetConfigBeforeUpload(callback: (Boolean) -> Unit) {
        if (mCarManageBean == null) {
            PetHelper.showConfirmDialog(this, isDarkMode(), 3, object : OnButtonClickListener {
                override fun onRightClick(view: View?) {
                    super.onRightClick(view)
                    AppNavigator.goToCarBind(this@PetConfigActivity)
                }
            })
            callback(false)
            return
        }

        val supPet = if (mCarManageBean != null) mCarManageBean!!.isSupPet else false
        // This is a plain substring test on the raw string. "1,2" passes, and a null petStatus or
        // supDevice fails.
        val deviceSupportsPet = petStatus?.supDevice?.contains("2") == true

        if (!supPet || !deviceSupportsPet) {
            showToast2(getString(R.string.Text_4107_L))
            callback(false)
            return
        }


        if (!this.checkBleOrWifiReady(false)) {
            callback(false)
            return
        }

        // Confirm is disabled and loading is shown before the asynchronous read. finishConfigCheck
        // or the MSG_TIMEOUT handler restores both.
        binding.tvConfirm.isClickable = false
        showLoadingDialog()
        // 10 * 1000L is 10000 ms.
        getHandler().sendEmptyMessageDelayed(MSG_TIMEOUT, 10 * 1000L)
        checkPetConfigChange { canUpload -> finishConfigCheck(this@PetConfigActivity, callback, canUpload) }
    }

    /**
     * Removes the pending timeout first, so it cannot fire a toast after a real answer. Then it
     * restores the UI and passes the decision on.
     */
    private fun finishConfigCheck(activity: PetConfigActivity, callback: (Boolean) -> Unit, canUpload: Boolean) {
        activity.getHandler().removeMessages(MSG_TIMEOUT)
        activity.dismissLoading()
        activity.binding.tvConfirm.isClickable = true
        callback(canUpload)
    }

    private fun closeActivity() {
        this@PetConfigActivity.finish()
    }

    private fun getCarLinkGuideDialog(): CarLinkConnectGuideDialog {
        if (carLinkGuideDialog == null) {
            carLinkGuideDialog = CarLinkConnectGuideDialog(this, isDarkMode())
        }
        return carLinkGuideDialog!!
    }

    private fun isDarkMode(): Boolean {
        return darkMode
    }

    private fun getLinkRidingGuideDialog(): LinkRidingConnectGuideDialog {
        if (linkRidingGuideDialog == null) {
            linkRidingGuideDialog = LinkRidingConnectGuideDialog(this, isDarkMode())
        }
        return linkRidingGuideDialog!!
    }

    /**
     * Used when no cached bean exists. The status is fetched only after non-null data arrives, so
     * a failed data load leaves petStatus null as well.
     */
    private fun loadPetData() {
        viewModel.getPetData(mSn, true, true, object : ValueCallback2<PetDataBean?> {
            override fun accept(bean: PetDataBean?) {
                if (bean != null) {
                    refreshData(bean)
                    loadPetStatus()
                }
            }
        })
    }

    private fun loadPetStatus() {
        viewModel.getPetStatus(mSn, true, true, object : ValueCallback2<PetStatusBean?> {
            override fun accept(bean: PetStatusBean?) {
                // A null result keeps any earlier petStatus.
                if (bean != null) {
                    petStatus = bean
                }
            }
        })
    }

    /**
     * Works out the content size for the confirm dialog's maxSwitchNum. For example, a pet size of
     * 500 plus a background size of 200 gives 700 when bgChanged is true, or 500 when it is false,
     * before PetHelper.getPetUpMaxTime converts it. It depends on bgChanged, which
     * checkPetConfigChange sets before this is called.
     */
    private fun calcTotalSize(): Int {
        val curSize = if (bgChanged) (curPetData.getSingleTotalSize() + curBgData.getBgSize()) else curPetData.getSingleTotalSize()
        return PetHelper.getPetUpMaxTime("2", curSize)
    }

    /**
     * Builds a horizontal list and sends item taps to onBgItemClick.
     */
    private fun setupBgAdapter() {
        bgAdapter = PetBgConfigAdapter(isDarkMode())
        binding.rvPetBg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPetBg.adapter = bgAdapter
        if (bgAdapter != null) {
            bgAdapter!!.setOnItemClickListener { adapter, view, position ->
                onBgItemClick(this@PetConfigActivity, adapter, view, position)
            }
        }
    }

    /**
     * Ignores items whose isCanClick is false. refreshCanClick clears that flag while an upload
     * runs, so the background cannot change mid-upload. The cast assumes the adapter holds
     * PetBgData.
     */
    private fun onBgItemClick(activity: PetConfigActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bg = adapter.data[position] as PetBgData
        if (!bg.isCanClick) return
        activity.curBgData = bg
        activity.binding.rvPetBg.scrollToPosition(position)
        activity.refreshBgView()
    }

    /**
     * Only a true result resets the local pet state and closes the screen. A false result leaves
     * it open without a message.
     */
    private fun recyclePet() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "recyclePet")
        }
        viewModel.recyclePetByBle(object : ValueCallback2<Boolean> {
            override fun accept(result: Boolean) {
                val t = result as Boolean
                NiuLog.info(TAG, "recyclePet t=$t")
                if (t) {
                    PetHelper.resetPetState(this@PetConfigActivity)
                    closeActivity()
                }
            }
        })
    }

    /**
     * With the recycle button hidden, confirm gets 60dp margins on each side and sits alone. With
     * it shown, both buttons get 6dp margins so they share the row. Margins change only when the
     * parent uses LinearLayout params.
     */
    private fun updateButtonLayout(visible: Boolean) {
        // 设置回收按钮的显隐性
        binding.tvRecycle.visibility = if (visible) View.VISIBLE else View.GONE

        val layoutParams = binding.tvConfirm.layoutParams
        if (!visible) {
            if (layoutParams is LinearLayout.LayoutParams) {
                val params = layoutParams
                params.marginStart = DensityUtils.dpToPx(this@PetConfigActivity, 60f)
                params.marginEnd = DensityUtils.dpToPx(this@PetConfigActivity, 60f)
                binding.tvConfirm.layoutParams = params
            }
        } else {
            if (layoutParams is LinearLayout.LayoutParams) {
                val params = layoutParams
                params.marginStart = DensityUtils.dpToPx(this@PetConfigActivity, 6f)
                params.marginEnd = DensityUtils.dpToPx(this@PetConfigActivity, 6f)
                binding.tvConfirm.layoutParams = params
            }
            val recyLayoutParams = binding.tvRecycle.layoutParams
            if (recyLayoutParams is LinearLayout.LayoutParams) {
                val params = recyLayoutParams
                params.marginStart = DensityUtils.dpToPx(this@PetConfigActivity, 6f)
                params.marginEnd = DensityUtils.dpToPx(this@PetConfigActivity, 6f)
                binding.tvRecycle.layoutParams = params
            }
        }
    }

    /**
     * An empty appBgBig leaves the previous image in place. Selection is then marked by bgId
     * across the whole list, so at most the items with that id are flagged.
     */
    private fun refreshCurrentPetBg() {
        if (NiuLog.isPrinterSet()) {
            val msg = "refreshCurrentPetBg curPetData=$curPetData"
            NiuLog.info(TAG, msg)
        }

        val appBgBig = curBgData.appBgBig
        if (!TextUtils.isEmpty(appBgBig)) {
            ImageLoader.getInstance().loadInto(this, appBgBig ?: "", binding.ivPetBg)
        }

        if (bgAdapter != null) {
            for (item in bgAdapter!!.data) {
                val bg = item
                bg.isSelected = bg.bgId == curBgData.bgId
            }
        }
        bgAdapter?.refreshList()
    }

    /**
     * Order matters here. The ids are resolved first, then the list, preview and background are
     * redrawn, and then the cached upload state can override the background. A background recorded
     * for the current pet's upload wins over the intent's, and the list is locked to it.
     */
    private fun refreshData(bean: PetDataBean) {
        petData = bean
        petSizeId = bean.sizeId

        // If the id is not in the bean, the id-only item from the intent stays in use.
        val curPetData = PetHelper.getPetItemById(this.curPetData.getPetId(), bean)
        if (curPetData != null) {
            this.curPetData = curPetData
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "refreshData curPetData=$curPetData")
            }
        }

        val curPetBgData = PetHelper.getPetBg(this.curBgData.getBgId(), bean)
        if (curPetBgData != null) {
            this.curBgData = curPetBgData
        }

        // -------------------  刷新数据 ----------------------
        val bgDataList = bean.bgList
        bgAdapter?.setList(bgDataList)

        // Finds where the resolved background sits in the new list. The value is null only when
        // bgList is null.
        val ops = bgDataList?.indexOf(this.curBgData)
        if (ops != null) {
            binding.rvPetBg.scrollToPosition(ops)
        }

        // 更新预览
        refreshPreviewImage()
        // 更新背景
        refreshBgView()

        // -------------------  更新状态 ----------------------
        uploadState = PetHelper.getValidPetUpData(this, mSn)
        if (isCurrentPetUploading) {
            updateUploadState(uploadState!!)

            // 以更新中宠物的背景为准
            val petBgId = uploadState?.petBgId
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "curBgId=" + curBgData.bgId + ",petBgId=" + petBgId)
            }
            if (petBgId != null) {
                // If the uploading background is missing from the list, a bare item carrying only
                // that id is used. No list entry gets marked, and the image stays unchanged.
                curBgData = PetHelper.getPetBg(petBgId, bean) ?: PetBgData().also { it.setBgId(petBgId) }
                bgAdapter?.refreshCanClick(false, curBgData.bgId)
                refreshBgView()
            }
        }

        // 从本地通知进入且没有更新状态
        if (uploadState == null && PetHelper.isLocalNotification(fromSource)) {
            // Cleared so that a later refreshData does not show the done state again.
            fromSource = ""
            updateUploadState(PetUploadStateEvent(state = 3)) // 设置显示已更新的按钮
            bgAdapter?.refreshCanClick(false, curBgData.bgId)
            updateButtonLayout(true) // 设置回收按钮的显隐性

            return
        }

        // Reached only when the notification branch above did not return. Recycle is visible when
        // the current pet item is flagged selected.
        updateButtonLayout(this.curPetData.isSelected)
    }

    /**
     * On a phone, the card is the screen width minus 48dp. For example, a 1080 px wide screen at
     * density 3 gives 1080 − 144 = 936 px. On a wide screen it is a fixed 348dp.
     */
    private fun refreshMainSize() {
        val layoutParams = binding.main.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val screenWidth = DensityUtils.getScreenWidth(this@PetConfigActivity)
            if (NiuLog.isPrinterSet()) {
                val msg = "refreshMainSize isWideScreen=" + isWideScreen + ",screenWidth=" + screenWidth
                NiuLog.info(TAG, msg)
            }

            val params = layoutParams
            params.width =
                    if (isWideScreen) DensityUtils.dpToPx(this@PetConfigActivity, 348f)
                    else screenWidth - DensityUtils.dpToPx(this@PetConfigActivity, 48f)

            binding.main.layoutParams = params
        }
    }

    private fun refreshBgView() {
        refreshCurrentPetBg()
    }

    private fun refreshPreviewImage() {
        val appPreviewBig = curPetData.appPreviewBig
        if (!TextUtils.isEmpty(appPreviewBig)) {
            ImageLoader.getInstance().loadInto(this, appPreviewBig ?: "", binding.ivPet)
        }
    }

    /**
     * Pushes the state into the progress widget and the confirm label. It locks the list only for
     * the current pet's upload. A done state shows the recycle button, and this method never hides
     * it.
     */
    fun updateUploadState(state: PetUploadStateEvent) {
        binding.epcuLayout.updateState(state)
        binding.tvConfirm.text = PetHelper.getActionName(this, state.state)
        if (isCurrentPetUploading) {
            bgAdapter?.refreshCanClick(false, curBgData.bgId)
        }
        //更新完成后，需要使能回收按钮
        if (state.isStateDone()) {
            updateButtonLayout(true)
        }
    }

    /**
     * Clears the pause counter, the cached upload and the field. It does not touch the UI, so
     * callers either close the screen or update the UI afterwards.
     */
    private fun clearUploadState() {
        PetNotifyHelper.setPauseUpCount(0)
        PetHelper.savePetUpDataCache(mSn, clear = true)
        uploadState = null
    }

    /**
     * Acts only on an uploading state. It switches that state with setStateTwo, redraws it and
     * writes it back to the cache so a reopened screen shows the same thing.
     */
    private fun resetUpState() {
        if (uploadState != null && uploadState!!.isStateUploading()) {
            NiuLog.info(TAG, "resetUpState")
            uploadState?.setStateTwo()
            updateUploadState(uploadState!!)
            PetHelper.savePetUpDataCache(mSn, uploadState)
        }
    }

    /**
     * Only dark mode changes colours here. Light mode keeps the layout's own styling.
     */
    private fun applyColorMode() {
        setDarkMode(isDarkMode())
        binding.epcuLayout.setColorMode(isDarkMode())

        if (isDarkMode()) {
            val bgColor = CommonUtils.getColor(this, R.color.i_white)
            binding.ivClose.setColorFilter(TextStyleUtils.instance.createTintFilter(CommonUtils.getColor(this, R.color.color_303133)))
            binding.main.setBackgroundResource(R.drawable.rect_222_r20)
            binding.tvConfirm.setTextColor(bgColor)
            binding.tvConfirm.setBackgroundResource(R.drawable.rect_303133_r30)
            binding.tvRecycle.setTextColor(bgColor)
            binding.tvRecycle.setBackgroundResource(R.drawable.rect_303133_r30)
        }
    }

    /**
     * The left button declines the replacement. The right button wipes the recorded upload before
     * agreeing, so the new upload starts without old state. A missing name shows as an empty
     * string.
     */
    private fun showReplacePetDialog(callback: (Boolean) -> Unit) {
        val listener: OnButtonClickListener = object : OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                callback(false)
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                clearUploadState()
                callback(true)
            }
        }

        val uploadingPetName = if (petData != null) PetHelper.getPetItemById(uploadState?.petId ?: 0, petData!!)?.petName ?: "" else ""
        val currentPetName = curPetData.petName
        PetHelper.showConfirmDialog(this@PetConfigActivity, isDarkMode(), 4, listener, uploadingPetName, currentPetName)
    }

    /**
     * Every message from this screen comes with a 10 ms vibration.
     */
    private fun showToast2(message: String) {
        ToastUtils.showToast(message)
        DeviceUtils.vibrate(this, 10L)
    }

    /**
     * Non-master accounts are stopped first. After that the widget's upState selects the action: 1
     * asks to stop the running upload, 3 clears the recorded state and closes, and any other value
     * runs the pre-upload checks. After the checks pass, state 2 uploads at once and every other
     * state asks for confirmation first.
     */
    private fun onConfirmClick() {
        val upStateValue = binding.epcuLayout.upState
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "confirmClick upState=$upStateValue")
        }

        // 主账号才能配置宠物
        if (mCarManageBean == null || !mCarManageBean!!.isMaster) {
            showToast2(getString(R.string.Text_4129_L))
            return
        }

        when (upStateValue) {
            1 -> {
                PetHelper.showConfirmDialog(this@PetConfigActivity, isDarkMode(), 2, object : OnButtonClickListener {
                    override fun onRightClick(view: View?) {
                        super.onRightClick(view)
                        // The local upload is stopped before the view model call. The callback
                        // then clears everything whatever t is.
                        PetDataHandler.getInstance().stopUploadPet(true)
                        viewModel.stopUpPet(object : ValueCallback2<Boolean> {
                            override fun accept(result: Boolean) {
                                val t = result as Boolean
                                if (NiuLog.isPrinterSet()) {
                                    NiuLog.info(TAG, "stopUpPet t=$t")
                                }
                                uploadState = null
                                PetHelper.savePetUpDataCache(mSn, clear = true) // 停止更新
                                val state = PetUploadStateEvent(state = 0)
                                updateUploadState(state)
                                // Posted so that other screens also see the stop. This activity is
                                // subscribed to the same event type.
                                EventBus.getDefault().post(state)
                                bgAdapter?.refreshCanClick(true)
                                PetNotifyHelper.cancelPetLocalNotification(this@PetConfigActivity)
                            }
                        })
                    }
                })
                return
            }
            3 -> {
                PetNotifyHelper.cancelPetLocalNotification(this@PetConfigActivity)
                clearUploadState()
                closeActivity()
                return
            }
            else -> {
                checkPetConfigBeforeUpload { canUpload ->
                    if (canUpload) {
                        if (upStateValue == 2) {
                            uploadPet()
                        } else {
                            val onDialogDismiss = object : OnButtonClickListener {
                                override fun onRightClick(view: View?) {
                                    super.onRightClick(view)
                                    uploadPet()
                                }
                            }
                            // Reads the theme fresh here, unlike the darkMode value fixed on first
                            // access.
                            val itDark = ThemeManager.getInstance().isDark()
                            PetHelper.showConfirmDialog(this@PetConfigActivity, itDark, 1, onDialogDismiss, maxSwitchNum = calcTotalSize())
                        }
                    } else {
                        // Any failed gate unlocks the background list again.
                        bgAdapter?.refreshCanClick(true)
                    }
                }
            }
        }
    }

    /**
     * Locks the list to the chosen background, stamps the current size id onto the pet item, stops
     * any running upload, and then starts a new one. Progress comes back as PetUploadStateEvent.
     */
    private fun uploadPet() {
        if (NiuLog.isPrinterSet()) {
            val msg = "petId=${curPetData.getPetId()},bgId=${curBgData.getBgId()},petUploadState=${uploadState}"
            NiuLog.info(TAG, "uploadPet $msg")
        }

        bgAdapter?.refreshCanClick(false, curBgData.bgId)

        curPetData.sizeId = petSizeId
        PetDataHandler.getInstance().stopUploadPet(true)
        viewModel.updatePetAndBg(this, curPetData, curBgData)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        this.binding.ivClose.setOnClickListener(this)
        this.binding.tvConfirm.setOnClickListener(this)
        this.binding.tvRecycle.setOnClickListener(this)
    }

    override fun createViewBinding(): PetConfigActivityBinding {
        return PetConfigActivityBinding.inflate(layoutInflater)
    }

    /**
     * Mirrors bindClickListeners view for view.
     */
    override fun unbindClickListeners() {
        super.unbindClickListeners()
        this.binding.ivClose.setOnClickListener(null)
        this.binding.tvConfirm.setOnClickListener(null)
        this.binding.tvRecycle.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<PetViewModel> {
        return PetViewModel::class.java
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    /**
     * The timeout dismisses loading, makes confirm clickable again and shows a toast. The BLE read can still answer
     * afterwards and go through finishConfigCheck.
     */
    override fun handleMessage(msg: Message) {
        if (NiuLog.isPrinterSet()) {
            val msg = "handleMessage msg=" + msg.what
            NiuLog.info(TAG, msg)
        }

        // MSG_TIMEOUT is the only message with an action.
        when (msg.what) {
            MSG_TIMEOUT -> {
                dismissLoading()
                binding.tvConfirm.isClickable = true
                showToast2(getString(R.string.Text_4128_L))
            }
        }
    }

    /**
     * Repeated fast clicks are ignored (CommonUtils.isTablet is the fast-click guard).
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        } else {
            when (v?.getId()) {
                R.id.ivClose -> {
                    closeActivity()
                    return
                }
                R.id.tvConfirm -> {
                    onConfirmClick()
                    return
                }
                R.id.tvRecycle -> {
                    // Recycle requires the master account and an active BLE link. Passing true
                    // skips the riding-wifi requirement.
                    if (mCarManageBean != null && mCarManageBean!!.isMaster) {
                        if (checkBleOrWifiReady(true)) {
                            PetHelper.showConfirmDialog(this, isDarkMode(), 5,
                                    object : OnButtonClickListener {
                                        override fun onRightClick(view: View?) {
                                            super.onRightClick(view)
                                            recyclePet()
                                        }
                                    })
                        }
                    } else {
                        showToast2(getString(R.string.Text_4129_L))
                    }
                }
                else -> return
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 显示区域发生变化的时候
        val wideScreen = CommonUtils.isTallScreen()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onConfigurationChanged isWideScreen=" + isWideScreen + ",wideScreen=" + wideScreen)
        }
        // Redraws only when the tall-screen flag actually flips.
        if (this.isWideScreen != wideScreen) {
            this.isWideScreen = wideScreen
            if (bgAdapter != null) {
                bgAdapter!!.refreshList()
            }
            this.refreshMainSize()
        }
    }

    /**
     * A connection error updates the guide dialog and rolls back any upload marked as in progress.
     */
    override fun onConnectErrorStateCallback(mac: String, errorState: Short, e: NiuBleException?, extra: ConnectStateListener.ConnectErrorInfo?) {
        getCarLinkGuideDialog().onConnectError(errorState, e, extra)
        if (NiuLog.isPrinterSet()) {
            val msg = "onConnectErrorStateCallback errorState=" + errorState + ",e=" + e + ",extra=" + extra
            NiuLog.info(TAG, msg)
        }
        this.resetUpState()
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, extra: ConnectStateListener.ConnectStateInfo) {
        getCarLinkGuideDialog().onConnectStateChanged(state)
        if (NiuLog.isPrinterSet()) {
            val msg = "onConnectStateChanged state=" + state + ",oldState=" + oldState + ",extra=" + extra
            NiuLog.info(TAG, msg)
        }
        // Any state change that leaves the link inactive rolls the upload back.
        if (!BleManager2.getInstance().isConnectionActive) {
            this.resetUpState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetChangeEvent(event: PetChangeEvent) {
        if (isFinishing) {
            return
        }

        if (NiuLog.isPrinterSet()) {
            val petId: Int = curPetData.petId
            val petBgId: Int = curBgData.bgId
            val msg = "onPetChangeEvent event=" + event + ",petId=" + petId + ",petBgId=" + petBgId
            NiuLog.info(TAG, msg)
        }

        // Type 5 marks the upload as done. For example, values 7 and 3 while pet 7 with background
        // 4 is shown are ignored. If either value is not an Int, the match check is skipped and
        // the done state is applied anyway.
        if (event.type == 5) {
            if (event.value is Int && event.value2 is Int) {
                val isSelectPet = event.value == curPetData.petId
                val isSelectBg = event.value2 == curBgData.bgId
                if (!isSelectPet || !isSelectBg) {
                    return
                }
            }
            uploadState = PetUploadStateEvent(state = 3) // 设置显示已更新的按钮
            updateUploadState(uploadState!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetUpErrorEvent(event: PetUpErrorEvent) {
        if (isFinishing) {
            return
        }

        if (NiuLog.isPrinterSet()) {
            val msg = "onPetUpErrorEvent event=" + event
            NiuLog.info(TAG, msg)
        }

        // Error type 1 opens a one-button dialog, type 2 shows a toast, and any other type is
        // ignored.
        if (event.errorType == 1) {
            PetHelper.showOneButtonDialog(this, isDarkMode(), 1)
        } else if (event.errorType == 2) {
            showToast2(getString(R.string.Text_4128_L))
        }
    }

    /**
     * 更新中的宠物等于已选中的宠物时，接入本宠物更新状态
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetUploadEvent(event: PetUploadStateEvent) {
        if (isFinishing) {
            return
        }

        val isCurUpPet = event.matchesPetAndSize(curPetData.getPetId(), petSizeId)
        if (NiuLog.isPrinterSet()) {
            val msg = "onPetUploadEvent isCurUpPet=" + isCurUpPet + ",event=" + event
            NiuLog.info(TAG, msg)
        }

        // Events for other pets or sizes are dropped, so uploadState keeps its previous value.
        if (event.petId == 0 || isCurUpPet) {
            uploadState = event
            updateUploadState(uploadState!!)
        }
    }

    /**
     * A missing sn becomes "". If no car is found for that sn, mCarManageBean stays null, which
     * blocks confirm and recycle for the master-only check.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        mSn = intent.getStringExtra("sn") ?: ""
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        curPetData.setPetId(intent.getIntExtra(EXTRA_PET_DATA_KEY, 0))
        curBgData.setBgId(intent.getIntExtra(EXTRA_PET_BG_DATA_KEY, 0))
        fromSource = intent.getStringExtra(EXTRA_FROM_KEY) ?: ""

        val petDataCache = PetHelper.getPetDataCache(mSn)
        if (NiuLog.isPrinterSet()) {
            val msg = "initValue petId=" + curPetData.getPetId() + ",petBgId=" + curBgData.getBgId() + ",petDataCache=" + petDataCache + ",from=" + fromSource
            NiuLog.info(TAG, msg)
        }

        // The cache path renders at once from the stored bean and fetches only the status. Without
        // a cache, both are fetched in sequence.
        if (petDataCache == null) {
            this.loadPetData()
        } else {
            this.refreshData(petDataCache)
            this.loadPetStatus()
        }
    }

    override fun initView() {
        this.setupTitleBar()
        super.initView()
        this.setupStatusBar()
        this.applyColorMode()
        // Must be set before refreshMainSize so the first layout uses the right width.
        this.isWideScreen = CommonUtils.isTallScreen()
        setupBgAdapter()
        this.refreshMainSize()
    }

    companion object {
        private const val TAG = "PetConfigActivity"

        private const val EXTRA_PET_DATA_KEY = "EXT_PET_DATA"
        private const val EXTRA_PET_BG_DATA_KEY = "EXT_PET_BG_DATA"
        private const val EXTRA_FROM_KEY = "from"

        // 加载超时消息
        private const val MSG_TIMEOUT = 1

        private fun readDarkMode(): Boolean {
            return ThemeManager.getInstance().isDark()
        }

        /**
         * Writes the extras that initData reads back. from defaults to "", which skips the
         * local-notification branch.
         */
        fun startPetConfig(context: Context, sn: String?, petId: Int, bgId: Int, from: String = "") {
            val intent = AppNavigator.createIntent(context, PetConfigActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra(EXTRA_PET_DATA_KEY, petId)
            intent.putExtra(EXTRA_PET_BG_DATA_KEY, bgId)
            intent.putExtra(EXTRA_FROM_KEY, from)
            context.startActivity(intent)
        }
    }
}
