/*
 * Shows and edits the vehicle link settings of one vehicle, identified by the "sn" extra. It keeps
 * two VehicleLinkBean instances: currentLinkBean holds what the screen shows, and savedLinkBean is
 * the baseline last accepted from the server or written back. A switch change either goes straight
 * to the view model as a single field, or shows a save bar for a later full upload. After a full
 * upload, Handler messages poll the HTTP link data until the returned bean matches, with a 15 s
 * timeout; every failure path copies the baseline back into the current bean. BLE pairing and
 * connection callbacks, two card switches driven through CarManager, and EventBus events from
 * other setting pages also refresh the same views.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import app.model.EventMessage as CarBleOperateEvent
import car.control.CarCallback
import car.control.CarManager
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.ValueProvider
import com.vallaren.cloud.databinding.CarLinkStartActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carlink.dialog.DialogMarker
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingViewModel
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartBottomView
import com.vallaren.cloud.modules.carmanager.view.CarSwitchListener
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import app.vehicle.setting.FeatureSetting as UnlockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.vallaren.cloud.product.ProductTypes
import event.EventPayload as SettingChangedEvent
import toast.ToastUtils as ToastEvents

/**
 * 车联设置页面。
 *
 */
class CarLinkStartActivity : BaseCarSettingsActivity<CarLinkStartActivityBinding, CarLinkSettingViewModel>(),
        DialogMarker, View.OnClickListener,
        CarSwitchListener {

    /**
     * Stays true until vehicleLinkCallback first applies data. While it is true, that callback
     * accepts any bean without the match check. A type 2 settings event sets it back to true, so
     * the next fetch is accepted unconditionally.
     */
    private var isFirstLoad:Boolean = true

    /**
     * Passed to unlockView.bindVehicle on every refresh; set once in initData from the product
     * type.
     */
    private var isSpecialProduct = false
    /**
     * Set in initData and never changed afterwards. It selects the command mapping in
     * mapEventToCommand, the mask path in sendSettingUpdate, and the BLE read in
     * vehicleLinkCallback.
     */
    private var isSupportedCarModel = false
    /**
     * Built once in initSaveDialog. handleBackClick shows it only while the save bar is visible.
     */
    private var saveConfirmDialog: TwoButtonDialog? = null
    /**
     * Created on the first unchecked tap in toggleOppoSwitch and reused afterwards. Its click
     * listener is replaced before every show.
     */
    private var oppoCloseDialog: TwoButtonMsgDialog? = null

    // 当前界面展示的车联数据
    private var currentLinkBean = VehicleLinkBean()

    // 最近一次保存的车联数据基线
    private var savedLinkBean = VehicleLinkBean()

    /**
     * Handed to the bottom view in initData. When that view ends its loading, the page hides its
     * own loading, resets the status views and marks BLE syncing.
     */
    private val bottomViewCallback = object : CarLinkStartBottomView.LoadingCallback {
        override fun dismissLoading() {
            this@CarLinkStartActivity.dismissLoading()
            resetStateViews()
            CarLinkSettingUtil.setBleSyncing(true)
        }

        override fun showLoadingDialog() {
            this@CarLinkStartActivity.showLoadingDialog()
        }
    }

    /**
     * Receives every HTTP link fetch. After a save, isMatch compares the fetched bean with both
     * local beans. On a mismatch outside the first load, it asks again 1 s later. Polling stops
     * when a match arrives, because this branch removes MSG_LINK_TIMEOUT, or when MSG_LINK_TIMEOUT
     * fires and drops the pending query.
     */
    private val vehicleLinkCallback = ValueCallback2<VehicleLinkBean> { bean ->
        val isSame = bean.isMatch(savedLinkBean, currentLinkBean)
        if (!isFirstLoad && !isSame) {
            handler?.sendEmptyMessageDelayed(MSG_QUERY_VEHICLE_LINK, 1000)
        } else {
            currentLinkBean = bean
            savedLinkBean = VehicleLinkBean.copy(currentLinkBean)
            updateViewVisibility()
            // 更新各模块视图
            refreshAllViews()
            // On the first load only, and only when sensing is enabled for this sn (false is the
            // unlock flag), the settings are also read over BLE. That result arrives in
            // settingSetCallback.
            if (isFirstLoad && CarLinkSettingUtil.isSensingEnabledFor(
                            mSn,
                            false
                    )) {
                val isSupportSensingSet = CarLinkSettingUtil.canSyncSetting(mSn, mCarManageBean,  true)
                viewModel.readVehicleLinkByBle(isSupportedCarModel, currentLinkBean, settingSetCallback, isSupportSensingSet)
            }
            // Cleared only after the BLE read decision, so that read runs at most once per first
            // load.
            isFirstLoad = false
            dismissLoading()
            handler?.removeMessages(MSG_LINK_TIMEOUT)
            handler?.removeMessages(MSG_SHOW_LOADING)
            // Uses the default isEmit = false, so applying fetched data never sends the
            // launch-mode statistic.
            applyUnlockMode()
        }
    }

    /**
     * 车联设置结果回调。
     */
    private val linkSetCallback = ValueCallback2<Boolean> { onHttpSetResult(it) }

    /**
     * Result of a full upload. Success schedules the loading dialog at 300 ms, the first re-fetch
     * at 3 s and a timeout at 15 s. For example, if the fetches at 3 s and 4 s do not match but
     * the one at 5 s does, the 15 s timeout is cancelled inside vehicleLinkCallback. Failure
     * cancels the pending loading and timeout and reverts the screen.
     */
    private fun onHttpSetResult(result: Boolean) {
        NiuLog.info(TAG, "vLinkSetByHttpCallBack ${if (result) "success" else "fail"}")
        if (result) {
            handler?.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 300) // 加载loading
            handler?.sendEmptyMessageDelayed(MSG_QUERY_VEHICLE_LINK, 3 * 1000)
            handler?.sendEmptyMessageDelayed(MSG_LINK_TIMEOUT, 15 * 1000)
        } else {
            dismissLoading()
            handler?.removeMessages(MSG_SHOW_LOADING)
            handler?.removeMessages(MSG_LINK_TIMEOUT)
            revertToSaved()
        }
    }

    /**
     * Used for every single-field save made by sendSettingUpdate, not only for the unlock switch.
     */
    private val unlockSetCallback = ValueCallback2<Boolean> { onUnlockSetResult(it) }

    /**
     * isChanged is computed before the baseline is overwritten. The launch-mode statistic is
     * therefore sent only when the unlock value really differs from the last saved one. The full
     * upload that follows reports to linkSetCallback, so its result goes through onHttpSetResult.
     */
    private fun onUnlockSetResult(result: Boolean) {
        if (result) {
            val isChanged =
                currentLinkBean.niuLinkUnLockValue != savedLinkBean.niuLinkUnLockValue
            applyUnlockMode(isChanged)
            submitLinkSettings(false)
            savedLinkBean = VehicleLinkBean.copy(currentLinkBean)
            refreshAllViews()
        } else {
            revertToSaved()
        }
    }

    /**
     * Receives the bean read over BLE during the first load. It adopts that bean, uploads it
     * without a loading dialog, and makes it the new baseline. The Long argument is ignored.
     */
    private val settingSetCallback = BiCallback<VehicleLinkBean, Long> { linkBean, _ ->
        currentLinkBean = linkBean
        submitLinkSettings(false)
        savedLinkBean = VehicleLinkBean.copy(currentLinkBean)
        applyUnlockMode()
        refreshAllViews()
    }


    /**
     * Stores the baseline rather than the current bean, so edits that were never saved are dropped
     * on exit.
     */
    private fun saveAndExit() {
        CarLinkSettingUtil.updateCarSettingInfo(mSn, savedLinkBean)
        finish()
    }

    /** 构建底部提示文案及其中可点击的高亮区域 */
    private fun buildHintSpan(): SpannableString {
        // The link text is appended after the hint with one space and then located again by
        // indexOf. For example, hint "ABC" and link "Help" give "ABC Help", start 4, and a span
        // over 4 to 8. When the link text is not found, the plain text is returned with no span.
        val linkText = getString(R.string.E_245_C_30)
        val fullText = "${getString(R.string.Text_3732_L)} ${linkText}"
        val start = fullText.indexOf(linkText)
        val spannable = SpannableString(fullText)

        if (start != -1) {
            val clickSpan = ClickableColorSpan(
                    {
                        AppNavigator.openCarHelp(this, mSn)
                    },
                    ColorUtils.instance.getColor(R.color.i_blue)
            )

            spannable.setSpan(
                    clickSpan,
                    start,
                    start + linkText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /** 刷新车控卡片开关状态。 */
    private fun refreshSwitches() {
        // The first card is shown only when the channel check passes and carTypeCode is non-empty.
        // Its state is read once through queryStatus and then kept current through a state
        // callback. Both callbacks go through runOnUiThread, so the switch is set on the main
        // thread whichever thread calls back.
        if (CarManager.isChannelValid("")) {
            if (!TextUtils.isEmpty(mCarManageBean?.carTypeCode)) {
                binding.vivoCardSwitch.visibility = View.VISIBLE
                CarManager.queryStatus(
                        mSn,
                        mCarManageBean?.carTypeCode ?: "",
                        object : CarCallback {
                            override fun onResult(result: Boolean) {
                                runOnUiThread {
                                    binding.vivoCardSwitch.sbBtn.isChecked = result
                                }
                            }
                        }
                )
                // Registered with this activity as the key. onDestroy removes it with
                // unregisterStateCallback(this).
                CarManager.registerStateCallback(this, object : CarCallback {
                    override fun onResult(result: Boolean) {
                        runOnUiThread {
                            binding.vivoCardSwitch.sbBtn.isChecked = result
                        }
                    }
                })
            } else {
                binding.vivoCardSwitch.visibility = View.GONE
            }
        } else {
            binding.vivoCardSwitch.visibility = View.GONE
        }

        // Unlike the first card, this card's checked state is read synchronously from isCarOnline.
        if (CarManager.isChannelValid("")) {
            if (!TextUtils.isEmpty(mCarManageBean?.oppoCarTypeCode)) {
                binding.oppoCardSwitch.visibility = View.VISIBLE
                binding.oppoCardSwitch.sbBtn.isChecked =
                        CarManager.isCarOnline(
                                mSn
                        )
            } else {
                binding.oppoCardSwitch.visibility = View.GONE
            }
        } else {
            binding.oppoCardSwitch.visibility = View.GONE
        }
    }

    /** 初始化退出前的保存确认弹窗。 */
    private fun initSaveDialog() {
        // The left button persists the baseline and leaves, dropping unsaved edits. The right
        // button starts a full upload with loading and hides the save bar, and the page stays
        // open.
        saveConfirmDialog = TwoButtonDialog(this)
        saveConfirmDialog?.setTitle(getString(R.string.Text_1915_L))
        saveConfirmDialog?.setLeftText(getString(R.string.Text_1204_L))
        saveConfirmDialog?.setRightText(getString(R.string.BT_25))
        saveConfirmDialog?.setDarkMode(darkModel)
        saveConfirmDialog?.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View) {
                super.onLeftClick(v)
                saveAndExit()
            }

            override fun onRightClick(v: View) {
                super.onRightClick(v)
                submitLinkSettings(true)
                changeLayout(false)
            }
        })
    }

    /**
     * 车辆未配对时兜底处理解锁开关。
     *
     * @return true 表示已消费当前事件，不能继续走设置链路。
     */
    private fun handleUnpairedUnlock(isCheck: Boolean, key: String): Boolean {
        // Consumes the event only when the niu_link_unlock switch is turned on while HID is not
        // paired. In that case it opens the pairing page, restores the baseline and hides the save
        // bar. Turning the switch off, or any other key, returns false.
        val isPaired =
                CarBleController.getInstance().isHidPaired
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "openLinkUnLockCheckPaired isCheck=$isCheck paired=$isPaired")
        }
        if (!isPaired && isCheck && key == "niu_link_unlock") {
            // 车未配对
            AppNavigator.openPairingPage(this, darkModel)
            // 解锁功能恢复之前的状态
            revertToSaved()
            // 更新配置布局
            changeLayout(false)
            return true
        }
        return false
    }

    /** 未带oppoBind参数时，通过启动入口重新打开并关闭当前页。 */
    private fun launchOppoBindIfNeeded() {
        // When the intent has no oppoBind=true, the page relaunches itself through the implicit
        // action packageName + ".NIU_LAUNCHER", with a "bundle" extra carrying oppoBind=true, and
        // finishes. If startActivity throws, for example ActivityNotFoundException when nothing
        // handles the action, the error is only logged and this page stays open.
        if (!intent.getBooleanExtra("oppoBind", false)) {
            val intent = Intent(packageName + ".NIU_LAUNCHER")
            val bundle = Bundle()
            bundle.putBoolean("oppoBind", true)
            intent.putExtra("bundle", bundle)
            try {
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    /** 刷新车联页底部提示文案。 */
    private fun updateHintText() {
        // Shown only when isSupCarSetting is exactly true; null counts as hidden.
        // LinkMovementMethod is what lets the ClickableColorSpan in the text receive taps.
        binding.settingHintText.visibility =
                if (mCarManageBean?.isSupCarSetting == true) View.VISIBLE else View.GONE
        binding.settingHintText.movementMethod = LinkMovementMethod.getInstance()
        binding.settingHintText.text = buildHintSpan()
    }

    /** 重置绑定状态、连接状态和解锁状态展示。 */
    private fun resetStateViews() {
        // 重置车辆绑定状态
        binding.topView.reset()
        // 重置配对、重置按钮可见性
        binding.bottomView.updateMediaPair()
        // Called after the pairing state changes, after connection states 8 or 6, and on every
        // full refresh.
        binding.bottomView.updateResetPairVisibility()
        // 重置解锁状态
        binding.unlockView.updateUnlockState()
    }

    /** 根据车辆权限和设置数据刷新车联页可见性。 */
    private fun updateViewVisibility() {
        // 非车主且非HID时只显示提示，不支持操作
        val isRestricted = mCarManageBean?.isMaster == false && mCarManageBean?.isHid == false

        // isRestricted needs both isMaster and isHid to be false. With a null car bean both
        // comparisons are false, so the page is treated as unrestricted.
        binding.topView.visibility = if (!isRestricted) View.VISIBLE else View.GONE
        binding.topHintText.visibility = if (isRestricted) View.VISIBLE else View.GONE
        binding.unlockView.supOpt = !isRestricted
        binding.powerOnView.supOpt = !isRestricted
        // The unlock block is visible only when supNiuLinkUnLock is exactly "1"; any other value
        // hides it.
        binding.unlockView.visibility =
                if (currentLinkBean.supNiuLinkUnLock == "1") View.VISIBLE else View.GONE
        // 开机设置可见性
        binding.powerOnView.updateVisibility(currentLinkBean)
        // 准备就绪设置可见性
        binding.preReadyView.updateVisibility(currentLinkBean)
        // 自动关机可见性
        binding.autoCloseView.updateSupport(currentLinkBean)

    }

    /** 使用当前配置绑定全部展示模块。 */
    private fun refreshAllViews() {
        // 重置顶部状态视图
        resetStateViews()
        // 刷新解锁界面
        binding.unlockView.bindVehicle(mSn, currentLinkBean, isSpecialProduct)
        // 更新解锁开关状态
        binding.unlockView.updateUnlockState()
        // 更新开机设置
        binding.powerOnView.setBean(currentLinkBean)
        // 更新开机设置开关状态
        binding.powerOnView.updateSwitches()
        // 更新准备就绪设置
        binding.preReadyView.setData(mSn, currentLinkBean)
        // 更新准备就绪设置开关状态
        binding.preReadyView.updateSwitches()
        // 更新自动关机数据
        binding.autoCloseView.setData(mSn, currentLinkBean)
        // 更新自动关机状态
        binding.autoCloseView.updateAutoOffText()
        // 更新车信息
        binding.bottomView.setVehicleLink(currentLinkBean)
    }

    /** 恢复车联设置到最后一次保存成功的数据。 */
    private fun revertToSaved() {
        // Copies the baseline instead of sharing it, so later edits to currentLinkBean cannot
        // change savedLinkBean.
        currentLinkBean = VehicleLinkBean.copy(savedLinkBean)
        refreshAllViews()
    }

    /** 按当前深浅色主题刷新车联页容器、标题栏和子控件颜色。 */
    private fun applyThemeColors() {
        // Light mode only recolours the container and title bar, then returns early. Dark mode
        // additionally passes true to each child view's theme setter and recolours the hint and
        // save card backgrounds.
        initWindow()
        applyStatusBarTheme(darkModel)

        if (!darkModel) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootContainer.setBackgroundColor(bgColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(textColor)
            return
        }

        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.i_white)
        binding.rootContainer.setBackgroundColor(bgColor)
        binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
        binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
        binding.titleBar.baseTitleTxtView.setTextColor(textColor)
        binding.topHintText.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.vivoCardSwitch.setDarkMode(true)
        binding.oppoCardSwitch.setDarkMode(true)
        binding.topView.applyTheme(true)
        binding.bottomView.setConnected(true)
        binding.unlockView.setDarkMode(true)
        binding.powerOnView.setPowerOn(true)
        binding.preReadyView.setLightMode(true)
        binding.autoCloseView.setDarkMode(true)
        binding.saveText.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.saveCard.setCardBackgroundColor(bgColor)
    }

    /** 处理开关变化：直接下发设置，或显示保存栏等待统一保存。 */
    private fun handleSwitchResult(isCheck: Boolean, ecu: String, v: String, key: String) {
        // openByHttp requires sensing to be enabled for this sn, with the unlock flag derived from
        // the key. It also requires either the older model or a key that isSwitchEventKey accepts.
        // The unpaired check runs before any send, so an unpaired unlock request never reaches the
        // server.
        val isUnLock = key == "niu_link_unlock"
        var openByHttp = false
        if (CarLinkSettingUtil.isSensingEnabledFor(mSn, isUnLock)
            && (!isSupportedCarModel || CarLinkSettingUtil.isSwitchEventKey(key))) {
            openByHttp = true
        }
        // 车未配对
        if (handleUnpairedUnlock(isCheck, key)) return

        // There are three outcomes: send the field now; block with CarLinkStateDialog "3" after
        // reverting when HID support applies; or show the save bar when the current bean differs
        // from the baseline. Only the first and last outcomes reach setBleSyncing(true).
        if (openByHttp) {
            sendSettingUpdate(
                    isCheck, ecu, v
            )
        } else if (CarLinkSettingUtil.isHidSupported(mCarManageBean, isUnLock)) {
            revertToSaved()
            val dialog = CarLinkStateDialog(this@CarLinkStartActivity, "3")
            dialog.show()
            return
        } else {
            // 显示保存栏
            changeLayout(true)
        }

        CarLinkSettingUtil.setBleSyncing(true)
    }

    /**
     * 下发单个车联设置项
     */
    private fun sendSettingUpdate(isCheck: Boolean, ecu: String, v: String) {

        // For the older model, ecu_foc_func_set is a combined value. The current value is fetched
        // first, and -1 signals that the fetch failed.
        if (!isSupportedCarModel && ecu == "ecu_foc_func_set") {
            // 需要先获取当前值，再修改对应掩码
            viewModel.getEcuFocFunc(object : ValueCallback2<Long> {
                override fun accept(value: Long) {
                    if (value == -1L) {
                        // 获取失败时恢复到修改前的状态
                        revertToSaved()
                        return
                    }
                    // changeLongMask combines the fetched value, the switch's parsed value and the
                    // checked state. The result is sent as a decimal string.
                    val result = NumberUtils.changeLongMask(
                            value,
                            ParseUtils.parseLong(v),
                            isCheck
                    )
                    // Both branches report to unlockSetCallback, which on success starts a full
                    // upload and moves the baseline.
                    viewModel.saveVehicleLinkField(
                            isSupportedCarModel,
                            ecu,
                            result.toString(),
                            unlockSetCallback
                    )
                }
            })
        } else {
            // 点击更新车联数据
            viewModel.saveVehicleLinkField(
                    isSupportedCarModel,
                    ecu,
                    v,
                    unlockSetCallback
            )
        }
    }

    /**
     * 提交车联设置
     */
    private fun submitLinkSettings(updateOnly: Boolean) {
        // When offline, only updateOnly calls post MSG_SET_FAILED, which shows a toast and
        // reverts. Non-updateOnly calls return silently and leave the baseline untouched.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (updateOnly) {
                handler?.sendEmptyMessage(MSG_SET_FAILED)
            }
            return
        }
        // The updateOnly path returns without touching the baseline. It moves only when
        // vehicleLinkCallback later accepts matching data, or is restored by revert on failure or
        // timeout. If canSubmitSettings refuses, a dialog shows and the edits are dropped.
        if (updateOnly) {
            if (CarLinkSettingUtil.canSubmitSettings(mCarManageBean)) {
                showLoadingDialog()
                viewModel.updateVehicleLink(
                        true, mSn, currentLinkBean,
                        savedLinkBean, linkSetCallback
                )
            } else {
                val dialog = CarLinkStateDialog(this, "3", getString(R.string.Text_1714_L))
                dialog.show()
                revertToSaved()
            }

            return
        } else {
            viewModel.updateVehicleLink(
                    false, mSn, currentLinkBean,
                    savedLinkBean, linkSetCallback
            )
        }
        // Reached only by the non-updateOnly upload, which adopts the current bean as baseline
        // right after sending, without waiting for the result.
        savedLinkBean = VehicleLinkBean.copy(currentLinkBean)
    }

    /** 将页面开关事件转换为ECU命令并交给统一调度。 */
    private fun processSwitchChange(isCheck: Boolean, ecu: String, v: String, key: String) {
        // Returns a pair of ECU field name and value. The original key is still passed on, because
        // the unpaired check and openByHttp decision depend on it.
        val result = CarLinkSettingUtil.mapEventToCommand(
                isSupportedCarModel, isCheck, ecu, v, key
        )
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                    TAG, "switchChange ${result.first},${result.second},$isCheck,$key"
            )
        }
        handleSwitchResult(
                isCheck, result.first, result.second, key
        )
    }

    /** 切换OPPO卡片开关状态。 */
    private fun toggleOppoSwitch() {
        // When the switch is checked: closeDoor runs now, openDoor runs after 500 ms through
        // MSG_OPEN_OPPO_SWITCH, and after 5 s the switch is unchecked if the car is not online.
        // When it is unchecked, a confirmation dialog is shown instead.
        if (binding.oppoCardSwitch.sbBtn.isChecked) {
            CarManager.closeDoor(mSn)
            handler?.sendEmptyMessageDelayed(MSG_OPEN_OPPO_SWITCH, 500)
            handler?.sendEmptyMessageDelayed(MSG_CHECK_OPPO_STATE, 5 * 1000)
            return
        }
        if (oppoCloseDialog == null) {
            oppoCloseDialog = TwoButtonMsgDialog(this)
            oppoCloseDialog?.setTitle(getString(R.string.Text_2843_L))
            oppoCloseDialog?.setMessage(getString(R.string.Text1_2843_L))
            oppoCloseDialog?.setLeftText(getString(R.string.BT_01))
            oppoCloseDialog?.setRightText(getString(R.string.BT_02))
            oppoCloseDialog?.highlightLeftButton()
        }
        oppoCloseDialog?.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View) {
                super.onLeftClick(v)
                CarManager.closeDoor(mSn)
            }

            // The right button resets the switch to the actual online state, undoing the user's
            // tap.
            override fun onRightClick(v: View) {
                super.onRightClick(v)
                binding.oppoCardSwitch.sbBtn.isChecked =
                        CarManager.isCarOnline(
                                mSn
                        )
            }
        })
        oppoCloseDialog?.show()
    }

    /** 切换蓝牙车控卡片开关状态。 */
    private fun toggleBleSwitch() {
        // The MAC comes from the current controller first, then from the value stored for this sn.
        // When both are empty, BLE info is only requested and the switch is left as it is.
        var mac =
                CarBleController.getInstance().currentMac

        if (TextUtils.isEmpty(mac)) {
            mac = AppDataShare.getRawStringByKeyAlt(mSn)
            if (TextUtils.isEmpty(mac)) {
                CarManageApi.fetchBleInfo(
                        mSn, null
                )
                return
            }
        }
        val carTypeCode = mCarManageBean?.carTypeCode ?: ""
        // Checked means release any previous session and connect, with the switch following the
        // connect result. Unchecked starts a scan instead.
        if (binding.vivoCardSwitch.sbBtn.isChecked) {
            CarManager.release()

            CarManager.connect(
                    mac, CarBleController.getDefaultCarTypeCode(), mSn, carTypeCode,
                    object : CarCallback {
                        override fun onResult(result: Boolean) {
                            runOnUiThread {
                                binding.vivoCardSwitch.sbBtn.isChecked = result
                            }
                        }
                    }
            )
        } else {
            CarManager.startScan(mSn, carTypeCode)
        }
    }

    /**
     * 应用解锁状态的处理
     * @param isEmit 是否上报启动模式统计
     */
    private fun applyUnlockMode(isEmit: Boolean = false) {
        // Only "2" maps to keyless mode 2; any other value, including null, maps to 1. The mode is
        // written to the car bean and the controller, and then broadcast as an UnlockEvent whose
        // flag is true only for mode 2.
        val keyless = if (currentLinkBean.niuLinkUnLockValue == "2") 2 else 1
        mCarManageBean?.let { c ->
            c.carLaunchMode = keyless.toShort()
            CarBleController.getInstance().saveLaunchMode(
                    mSn, c.carLaunchMode
            )
        }
        EventBus.getDefault().post(
                UnlockEvent(
                        "niu_link_unlock",
                        keyless == 2
                )
        )
        if (isEmit) {
            EventTracker.trackCarLaunchConfig("0", keyless.toShort(), 0, mSn)
        }
        binding.powerOnView.updateSwitches()
    }

    /** 根据当前配置和快照比较结果显示或隐藏保存栏。 */
    private fun changeLayout(compare: Boolean = false) {
        // With compare false the save bar is always hidden. With compare true it is shown only if
        // isChanged reports a difference. The 94 dp bottom padding keeps the last rows from
        // sitting under the save card; at density 3 this is 282 px.
        val isChange = if (compare) currentLinkBean.isChanged(savedLinkBean) else compare
        NiuLog.info(TAG, "isChange=$compare visible=$isChange")
        binding.saveCard.visibility = if (isChange) View.VISIBLE else View.GONE
        val height = if (isChange) {
            DensityUtil.dpToPx(this, 94F)
        } else {
            0
        }
        binding.scrollView.setPadding(0, 0, 0, height)
    }


    override fun createViewBinding(): CarLinkStartActivityBinding {
        return CarLinkStartActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingViewModel> {
        return CarLinkSettingViewModel::class.java
    }

    override fun bindListeners() {
        super.bindListeners()
        // Returns true when the tap is handled here. With an active connection, it opens the
        // unpair page if HID is paired and the pairing page otherwise. Without a connection, it
        // returns true only when checkBleRequirements fails.
        binding.topView.setOuterClickCallback(object : ValueProvider<Boolean> {
            override fun provide(): Boolean {
                val controller = CarBleController.getInstance()
                if (controller.isConnectionActive) {
                    if (controller.isHidPaired) {
                        AppNavigator.openUnpairPage(this@CarLinkStartActivity, darkModel)
                        return true
                    }
                    AppNavigator.openPairingPage(this@CarLinkStartActivity, darkModel)
                    return true
                }
                return !checkBleRequirements()
            }
        })

        binding.unlockView.setSwitchListener(this)
        binding.powerOnView.setListener(this)
        binding.preReadyView.setListener(this)
        binding.autoCloseView.setListener(this)

        binding.saveText.setOnClickListener(this)
        binding.vivoCardSwitch.sbBtn.setOnClickListener(this)
        binding.oppoCardSwitch.sbBtn.setOnClickListener(this)
        // Each registration here has a matching removal in unbindListeners; EventBus must be
        // unregistered there too, or this activity stays registered.
        CarBleController.getInstance().addPairedStateListener(this)
        CarBleController.getInstance().addConnectListener( this)
        EventBus.getDefault().register(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.unlockView.setSwitchListener(null)
        binding.powerOnView.setListener(null)
        binding.preReadyView.setListener(null)
        binding.autoCloseView.setListener(null)

        binding.saveText.setOnClickListener(null)
        binding.vivoCardSwitch.sbBtn.setOnClickListener(null)
        binding.oppoCardSwitch.sbBtn.setOnClickListener(null)
        CarBleController.getInstance().removePairedStateListener(this)
        CarBleController.getInstance().removeConnectListener( this)
        EventBus.getDefault().unregister(this)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_3700_L)
    }

    override fun onClick(view: View?) {
        // Every click is ignored on tablets, including save and both card switches.
        if (view == null || CommonUtils.isTablet()) {
            return
        }
        // The save branch has no return, so the switch checks below still run; they do not match
        // the save view.
        if(view.id == R.id.carLinkSaveTv) {
            // 保存车联数据
            submitLinkSettings(true)
            changeLayout(false)
        }

        if (view == binding.vivoCardSwitch.sbBtn) {
            // 请求蓝牙权限
            if (!DeviceUtils.hasBluetoothPermission(this)) {
                showPermissionRequest(
                        createBlePermissionRequestParams()
                )
            } else {
                toggleBleSwitch()
            }
        } else if (view == binding.oppoCardSwitch.sbBtn) {
            toggleOppoSwitch()
        }
    }

    /******************************* Switch Click *******************************/

    override fun onSwitchChange(isCheck: Boolean, fieldName: String, fieldValue: String, eventKey: String) {
        processSwitchChange(isCheck, fieldName, fieldValue, eventKey)
    }

    /******************************** ble callback *******************************/

    override fun onCarBlePairedStateCallback(byInitState: Boolean, hid: Boolean) {
        super.onCarBlePairedStateCallback(byInitState, hid)
        NiuLog.info(TAG, "byInitState=$byInitState,hid=$hid")
        resetStateViews()
    }

    override fun onConnectStateChanged(
            mac: String,
            state: Short,
            oldState: Short,
            extra: ConnectStateListener.ConnectStateInfo
    ) {
        super.onConnectStateChanged(mac, state, oldState, extra)
        NiuLog.info(TAG, "state=$state,oldState=$oldState")
        // Only states 8 and 6 reset the status views. Every state is forwarded to the top view's
        // BLE state view.
        if (state == 8.toShort()
            || state == 6.toShort()) {
            resetStateViews()
        }
        binding.topView.getBleStateView().onConnectStateChanged(state, oldState, extra)
    }

    override fun onConnectErrorStateCallback(
            mac: String,
            state: Short,
            exception: NiuBleException?,
            errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        super.onConnectErrorStateCallback(mac, state, exception, errorInfo)
        binding.topView.getBleStateView().onConnectError(state, exception, errorInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and may finish this page right away through a relaunch.
        launchOppoBindIfNeeded()
    }

    override fun onDestroy() {
        // Unregisters the card state callback added in refreshSwitches before the base class tears
        // down.
        CarManager.unregisterStateCallback(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card states are re-read each time the page returns to the
        // foreground.
        refreshSwitches()
        if (!TextUtils.isEmpty(mSn)) {
            binding.bottomView.refresh()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The car bean and both flags must be set before topView.bind and the first fetch.
        // vehicleLinkCallback and the BLE read depend on isSupportedCarModel and mCarManageBean.
        super.initData(savedInstanceState)

        // 获取车辆数据
        mCarManageBean = CarManageApi.getInstance().getCarBySn(mSn)

        // 是否是特殊车型
        isSpecialProduct = ProductTypes.isSpecialProduct(mCarManageBean?.productType)
        // 是否是支持新车型
        isSupportedCarModel = CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)
        binding.topView.bind(mCarManageBean, mSn)
        binding.bottomView.setCarBean(mCarManageBean, bottomViewCallback)

        // 请求车联数据
        viewModel.getVehicleLinkByHttp(mSn, true, vehicleLinkCallback)
        // 是否支持蓝牙数据校准设置
        viewModel.getBleSensingConfig(mSn, object : ValueCallback2<BleSensingConfig> {
            override fun accept(t: BleSensingConfig) {
                // Only the isSupSmartRangeNew flag of the config is used, to enable BLE
                // calibration on the top view.
                binding.topView.setSupportBleCalibrate(t.isSupSmartRangeNew)
            }
        })

        // 底部提示文案
        updateHintText()
    }

    override fun initView() {
        // An empty sn finishes the page before super.initView, so no views or dialogs are
        // set up for it.
        mSn = intent.getStringExtra("sn") ?: ""
        // mSn is read here before super.initView, so an empty sn finishes the page before any view
        // setup.
        if (mSn.isEmpty()) {
            NiuLog.error(TAG, "sn is empty")
            finish()
            return
        }
        super.initView()
        // 深色主题适配
        applyThemeColors()
        // 打开页面上报
        EventTracker.trackNiulinkLaunchShow(mSn)

        // 初始化保存弹窗
        initSaveDialog()

    }


    override fun handleBackClick(view: View?) {
        // With the save bar hidden there is nothing pending, so the baseline is stored and the
        // page closes. Otherwise the user chooses between discarding and saving in the dialog.
        if (binding.saveCard.visibility == View.GONE) {
            saveAndExit()
        } else {
            saveConfirmDialog?.show()
        }
    }

    override fun isAutoConnectEnabled(): Boolean {
        return true
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Every message scheduled by this page is handled here; the Handler itself comes from the
        // base class.
        when (msg.what) {
            MSG_OPEN_OPPO_SWITCH -> {
                CarManager.openDoor(mSn)
            }
            MSG_QUERY_VEHICLE_LINK -> {
                viewModel.getVehicleLinkByHttp(mSn, callBack = vehicleLinkCallback)
            }
            MSG_SHOW_LOADING -> {
                showLoadingDialog()
            }
            // Ends a save that never produced matching data: stops polling, hides loading, shows a
            // toast and restores the baseline.
            MSG_LINK_TIMEOUT -> {
                handler?.removeMessages(MSG_QUERY_VEHICLE_LINK)
                dismissLoading()
                ToastEvents.showToast(R.string.PN_110)
                revertToSaved()
            }
            // Posted only by an offline updateOnly save.
            MSG_SET_FAILED -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastEvents.showToast(R.string.PN_110)
                revertToSaved()
            }
            MSG_CHECK_OPPO_STATE -> {
                // Leaves the switch as it is when the car is online; it only clears it.
                if (!CarManager.isCarOnline(mSn)) {
                    binding.oppoCardSwitch.sbBtn.isChecked = false
                }
            }
        }
    }

    /******************************** 蓝牙操作 *******************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: CarBleOperateEvent) {
        NiuLog.debug(TAG, "onCarBleOperateEvent event.type=${event.type}")
        // Events are ignored once finishing. Type 8 resets the top view only while it reports
        // connecting.
        if(!isFinishing) {
            if (event.type == 8) {
                if (binding.topView.isConnecting) {
                    binding.topView.reset()
                }
            }
        }
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    /******************************** 设置页面同步 *******************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingChangedEvent(event: SettingChangedEvent) {
        NiuLog.info(TAG, "onSettingChangedEvent ${event.type}," + "${event.message}")
        if (!isFinishing) {
            // Types 0 and 1 write the same value into both beans, so isChanged shows no difference
            // for that field. Other pending edits are kept.
            if (event.type == 0) {
                // 自动关机时长变化，只更新自动关机的状态
                currentLinkBean.autoOffDuration = event.message
                // 去掉差异，后面不会上传
                savedLinkBean.autoOffDuration = event.message
                refreshAllViews()
            } else if (event.type == 1) {
                // 设置界面修改了骑行检测等级，更新车联准备就绪
                currentLinkBean.ridingDetectionLevel = event.message;
                // 去掉差异，后面不会上传
                savedLinkBean.ridingDetectionLevel = event.message;
                refreshAllViews()
            } else if (event.type == 2) {
                // Type 2 reloads the page state. isFirstLoad = true makes the next
                // vehicleLinkCallback skip the match check and repeat the first-load BLE read. A
                // bean payload is adopted directly; any other payload triggers a fresh HTTP fetch.
                isFirstLoad = true
                val bean = event.payload
                if (bean is VehicleLinkBean) {
                    currentLinkBean = bean
                    // 同步基线，去掉差异
                    savedLinkBean = VehicleLinkBean.copy(currentLinkBean)
                    refreshAllViews()
                } else {
                    viewModel.getVehicleLinkByHttp(mSn, callBack = vehicleLinkCallback)
                }
            }
        }
    }

    companion object {
        const val STATE_ON: String = "1"
        const val STATE_OFF: String = "0"
        const val AUTO_CLOSE_TYPE_0: String = "0"
        const val AUTO_CLOSE_TYPE_1: String = "1"
        const val AUTO_CLOSE_TYPE_2: String = "2"
        const val TAG: String = "CarLinkStartActivity"

        /**
         * The message ids 10 to 15 are handled in handleMessage: MSG_SHOW_LOADING,
         * MSG_QUERY_VEHICLE_LINK and MSG_LINK_TIMEOUT are scheduled in onHttpSetResult and
         * vehicleLinkCallback; MSG_SET_FAILED comes from submitLinkSettings, and the two card
         * messages from toggleOppoSwitch.
         */
        private const val MSG_SHOW_LOADING = 10

        private const val MSG_QUERY_VEHICLE_LINK = 11

        private const val MSG_LINK_TIMEOUT = 12

        private const val MSG_SET_FAILED = 13

        private const val MSG_OPEN_OPPO_SWITCH = 14

        private const val MSG_CHECK_OPPO_STATE = 15

        /**
         * With the default oppoBind = false, the started page relaunches itself through
         * launchOppoBindIfNeeded in onCreate.
         */
        fun start(context: Context, sn: String, oppoBind: Boolean = false) {
            val intent = AppNavigator.createIntent(context, CarLinkStartActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("oppoBind", oppoBind)
            context.startActivity(intent)
        }
    }

}
