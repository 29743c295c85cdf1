/*
 * Shows the car-link settings screen for one car, picked by the "sn" intent extra. It offers a
 * smart launch-mode switch, two phone-key switches, a guide banner and rows that open sub-setting
 * screens. A launch-mode change goes to the view model either over BLE or through applyLaunchMode,
 * and the results come back through the LiveData streams wired in observeViewModel. After a
 * successful save, handler messages re-query the mode until handleSensingConfig sees the car
 * report the requested value, or MSG_TIMEOUT reverts the switch. launchModeOn holds the requested
 * state, while mCarManageBean.carLaunchMode holds the stored one (2 on, 1 off); restoreSwitchState
 * always resets the UI from the stored value.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import carkey.KeyStateListener
import carkey.PhoneKeyManager
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarLinkSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingViewModel
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingAppearanceActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingBetaActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil as CarLinkSettingHelper
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingLockActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSoundActivity
import app.vehicle.setting.FeatureSetting as CarLinkEvent
import com.vallaren.cloud.modules.skate.SkateCarLinkLampEffectActivity
import com.vallaren.cloud.statistic.StatisticManager
import com.vallaren.cloud.store.CarStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.RouteUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.PermissionUtils
import common.AppStatus as NetworkState
import com.vallaren.cloud.product.ProductTypeUtils
import toast.ToastUtils

/**
 * Implements View.OnClickListener so most rows share onClick; the two key switches use their own
 * lambdas instead.
 */
class CarLinkSettingActivity : BaseCarSettingsActivity<CarLinkSettingActivityBinding, CarLinkSettingViewModel>(),
    View.OnClickListener {

    companion object {
        const val TAG = "CarLinkSettingActivityTag"
        /**
         * Codes for messages handled in handleMessage; MSG_SHOW_LOADING, MSG_REFRESH_STATE and
         * MSG_TIMEOUT are posted together by handleSaveLockResult at 0.3 s, 3 s and 15 s.
         */
        private const val MSG_SHOW_LOADING = 10
        private const val MSG_REFRESH_STATE = 11
        private const val MSG_TIMEOUT = 12
        private const val MSG_REQUEST_FAILED = 13
        private const val MSG_OPPO_OPEN = 14
        private const val MSG_OPPO_CHECK = 15

        /**
         * Puts sn under the "sn" extra, which parseIntentAndInit reads back; an empty value makes
         * the screen finish at once.
         */
        fun start(context: Context, sn: String) {
            val i = RouteUtils.createIntent(context, CarLinkSettingActivity::class.java)
            i.putExtra("sn", sn)
            context.startActivity(i)
        }
    }

    /** 智能解锁开关状态 **/
    private var launchModeOn = false
    /**
     * True when the product type is a BLE launch-mode type; only passed on to setLaunchModeByBle.
     */
    private var productFlag = false
    /**
     * Lets the first sensing config be accepted even when it disagrees with launchModeOn;
     * handleSensingConfig clears it.
     */
    private var firstLoad = true

    override fun getViewModelClass() = CarLinkSettingViewModel::class.java

    override fun removeListeners() {
        super.removeListeners()
        binding.carLinkSmartModeLaunchMenuSwitchBtn.setOnClickListener(null)
        binding.carlinkPhoneKey.sbBtn.setOnClickListener(null)
        binding.carlinkOppoKey.sbBtn.setOnClickListener(null)
        binding.settingLockBl.setOnClickListener(null)
        binding.settingSoundCl.setOnClickListener(null)
        binding.settingReviseCl.setOnClickListener(null)
        binding.settingLampCl.setOnClickListener(null)
        binding.settingAppearanceCl.setOnClickListener(null)
        binding.settingSafetyCl.setOnClickListener(null)
        binding.settingBetaCl.setOnClickListener(null)
    }

    override fun getTitleText() = getString(R.string.Text_1667_L)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_SHOW_LOADING -> {
                showLoadingDialog()
            }

            MSG_REFRESH_STATE -> {
                // Re-queries the mode; handleSensingConfig posts this again 1 s later while the
                // car still reports the old mode.
                viewModel.queryLaunchMode(mSn, mCarManageBean)
            }

            // Reached 15 s after a successful save if no matching config removed it first: drops
            // queued polls, hides loading and puts the switch back to the stored carLaunchMode.
            MSG_TIMEOUT -> {
                handler?.removeMessages(MSG_REFRESH_STATE)
                dismissLoading()
                ToastUtils.showFail(R.string.PN_110)
                restoreSwitchState()
                Logger.info(TAG, "TIMEOUT")
            }

            MSG_REQUEST_FAILED -> {
                Logger.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.showFail(R.string.PN_110)
                restoreSwitchState()
            }
            // Posted 500 ms after resetOppoKey in onOppoKeyClick, so the open always follows the
            // reset.
            MSG_OPPO_OPEN -> {
                PhoneKeyManager.openOppoKey(mSn)
            }
            // Runs 5 s after the switch was turned on; if the key still is not open, the switch is
            // unchecked to match.
            MSG_OPPO_CHECK -> {
                if (!PhoneKeyManager.isOppoKeyOpened(mSn)) {
                    binding.carlinkOppoKey.sbBtn.isChecked = false
                }
            }
            else -> {}
        }
    }

    /**
     * Derives the switch from the cached car's carLaunchMode, where only 2 means on (1 or a null
     * car leaves it off), then queries the current mode only for the master. The connection check
     * posted first runs 500 ms later, after mCarManageBean is set.
     */
    override fun initData(savedState: Bundle?) {
        initBaseView()
        scheduleConnectionCheck()
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        productFlag = ProductTypeUtils.isBleLaunchModeType(mCarManageBean?.productType)
        launchModeOn = mCarManageBean?.carLaunchMode?.toInt() == 2
        updateLaunchSwitchUi(launchModeOn)
        updateFeatureVisibility(mCarManageBean)
        if (mCarManageBean?.isMaster == true) {
            checkSupportAndSync()
        }
        // The key section needs both master and BLE-key support; a null car hides it.
        binding.carKeyLayout.isVisible = mCarManageBean?.isMaster == true && mCarManageBean?.isSupportBleKey == true
        // 512: flag stored once the guide has been closed
        if (binding.carKeyLayout.isVisible && !CarStore.getInstance().isFlagSet(mSn, 512)) {
            // The guide shows only while the key section is visible and flag 512 is unset; in
            // light mode the close icon is dimmed to 30% alpha.
            binding.carlinkGuideFram.isVisible = true
            if (darkModel) {
                binding.carlinkGuideClose.setImageResource(R.drawable.ic_close)
            } else {
                binding.carlinkGuideClose.setImageResource(R.drawable.ic_close_light)
                binding.carlinkGuideClose.alpha = 0.3f
            }
        } else {
            binding.carlinkGuideFram.isGone = true
        }
        if (ProductTypeUtils.isSupportMachineAlign(mCarManageBean?.productType)) {
            // The reply arrives through machineAlignEvent, which decides whether the lamp row is
            // shown.
            viewModel.queryMachineAlign(mSn)
        }
    }

    override fun onClick(v: View?) {
        // Null views and fast repeat clicks are ignored; every sub-screen gets mSn.
        if (v == null || CommonUtils.isFastClick()) return
        when (v.id) {
            R.id.carLinkSmartModeLaunchMenuSwitchBtn -> onSmartModeSwitchClick()
            R.id.settingLampCl -> SkateCarLinkLampEffectActivity.start(this, mSn)
            R.id.settingSoundCl -> CarLinkSettingSoundActivity.startActivity(this, mSn)
            R.id.settingLockBl -> CarLinkSettingLockActivity.start(this, mSn)
            R.id.settingAppearanceCl -> CarLinkSettingAppearanceActivity.start(this, mSn)
            R.id.settingReviseCl -> RouteUtils.toMachineAlign(this, mSn)
            R.id.settingSafetyCl -> CarLinkSettingSafetyActivity.start(this, mSn)
            R.id.settingBetaCl -> CarLinkSettingBetaActivity.startActivity(this, mSn)

            R.id.carlinkGuideFram -> {
                RouteUtils.toCarLinkGuide(applicationContext)
            }

            R.id.carlinkGuideClose -> {
                // Setting flag 512 keeps initData from showing the guide again for this sn.
                CarStore.getInstance().setFlag(mSn, 512, true)
                binding.carlinkGuideFram.isGone = true
            }
        }
    }

    /**
     * Reads the switch's new checked state as the requested mode; every failure path calls
     * restoreSwitchState to undo the toggle.
     */
    private fun onSmartModeSwitchClick() {
        // Disables the switch for 300 ms as well as the isFastClick check.
        binding.carLinkSmartModeLaunchMenuSwitchBtn.let { view ->
            view.isClickable = false
            view.postDelayed({ view.isClickable = true }, 300L)
        }
        isUserOption = true
        // When BLE is required, both the helper's link check and isCarBleConnected(false) must
        // pass, or the state dialog opens and the toggle is undone.
        val needShowGuide = CarLinkSettingHelper.isBleRequired(mCarManageBean, true)
        if (needShowGuide) {
            if (!(CarLinkSettingHelper.isConnectedBleCar(mSn) && isCarBleConnected(false))) {
                CarLinkStateDialog(this, "3").show()
                restoreSwitchState()
                return
            }
        }
        launchModeOn = binding.carLinkSmartModeLaunchMenuSwitchBtn.isChecked
        Logger.info(TAG, "smartModeLaunchMenuSwitchBtn checked $launchModeOn")
        // Chooses the channel: over BLE through the view model, otherwise, when BLE is not
        // required, as mode 2 (on) or 1 (off) through applyLaunchMode with byHttp true.
        if (CarLinkSettingHelper.isSetByBle(mSn, mCarManageBean, true)) {
            viewModel.setLaunchModeByBle(launchModeOn, productFlag)
        } else {
            if (CarLinkSettingHelper.isBleRequired(mCarManageBean, true)) {
                isCarBleConnected(false)
                CarLinkStateDialog(this, "3").show()
                restoreSwitchState()
                // Re-reads the reverted switch so launchModeOn matches the UI again.
                launchModeOn = binding.carLinkSmartModeLaunchMenuSwitchBtn.isChecked
                return
            } else {
                applyLaunchMode(
                    true,
                    (if (launchModeOn) 2 else 1).toShort(),
                    mSn
                )
            }
        }
        // Runs on every path except the early returns above.
        CarLinkSettingHelper.setSettingChanged(true)
    }

    /**
     * Saves only while the network is connected. Offline, a user-driven call (byHttp true) posts
     * MSG_REQUEST_FAILED to revert the switch, while the follow-up saves from handleUnlockResult
     * and handleLaunchModeResult (byHttp false) are dropped without notice.
     */
    private fun applyLaunchMode(byHttp: Boolean, mode: Short, sn: String) {
        if (NetworkState.getInstance().isConnected()) {
            viewModel.saveLaunchMode(byHttp, mode, sn)
        } else if (byHttp) {
            handler.sendEmptyMessage(MSG_REQUEST_FAILED)
        }
    }

    override fun onNavigationClick(v: View?) {
        onBackPressed()
    }

    override fun createViewBinding() = CarLinkSettingActivityBinding.inflate(layoutInflater)

    /**
     * Observers are attached in observeViewModel each time this runs; the key switches get lambdas
     * with their own fast-click guard.
     */
    override fun bindListeners() {
        super.bindListeners()
        binding.carlinkGuideFram.setOnClickListener(this)
        binding.carlinkGuideClose.setOnClickListener(this)
        binding.carLinkSmartModeLaunchMenuSwitchBtn.setOnClickListener(this)
        binding.carlinkPhoneKey.sbBtn.setOnClickListener {
            if (CommonUtils.isFastClick()) return@setOnClickListener
            onBleKeyClick(it)
        }
        binding.carlinkOppoKey.sbBtn.setOnClickListener {
            if (CommonUtils.isFastClick()) return@setOnClickListener
            onOppoKeyClick(it)
        }
        binding.settingLockBl.setOnClickListener(this)
        binding.settingSoundCl.setOnClickListener(this)
        binding.settingReviseCl.setOnClickListener(this)
        binding.settingLampCl.setOnClickListener(this)
        binding.settingAppearanceCl.setOnClickListener(this)
        binding.settingSafetyCl.setOnClickListener(this)
        binding.settingBetaCl.setOnClickListener(this)
        observeViewModel()
    }

    /**
     * On: resets, opens at 500 ms and checks at 5 s. Off: cancels both pending messages before
     * resetting, so a queued open cannot fire after the user turned the key off.
     */
    private fun onOppoKeyClick(v: View) {
        if (binding.carlinkOppoKey.sbBtn.isChecked) {
            PhoneKeyManager.resetOppoKey(mSn)
            handler?.sendEmptyMessageDelayed(MSG_OPPO_OPEN, 500L)
            handler?.sendEmptyMessageDelayed(MSG_OPPO_CHECK, 5000L)
        } else {
            handler?.removeMessages(MSG_OPPO_OPEN)
            handler?.removeMessages(MSG_OPPO_CHECK)
            PhoneKeyManager.resetOppoKey(mSn)
        }
    }

    private fun onBleKeyClick(v: View) {
        toggleBleKey()
    }

    private fun toggleBleKey() {
        // Prefers the MAC of the current BLE connection, then the stored one; with neither, it
        // requests car info and returns without touching the key.
        var carMac = CarBleManager.getInstance().getCurrentMac()
        val isEmpty = TextUtils.isEmpty(carMac)
        if (isEmpty) {
            carMac = CarStore.getCarMac(mSn)
            if (TextUtils.isEmpty(carMac)) {
                CarManager.requestCarInfo(mSn, null)
                return
            }
        }
        // An empty type code is sent when the car is null.
        val carTypeCode = mCarManageBean?.carTypeCode ?: ""
        // Turning on resets before opening; the listener copies each reported state onto the
        // switch on the UI thread, so the switch follows what the key manager reports.
        if (binding.carlinkPhoneKey.sbBtn.isChecked) {
            PhoneKeyManager.resetBleKey()
            PhoneKeyManager.openBleKey(
                carMac,
                CarBleManager.getDefaultCarTypeCode(),
                mSn,
                carTypeCode,
                object : KeyStateListener {
                    override fun onStateChanged(isChecked: Boolean) {
                        runOnUiThread {
                            binding.carlinkPhoneKey.sbBtn.isChecked = isChecked
                        }
                    }
                })
        } else {
            PhoneKeyManager.closeBleKey(mSn, carTypeCode)
        }
    }

    override fun onDestroy() {
        // Removes the listener registered in refreshKeySwitches before the base teardown.
        PhoneKeyManager.unregisterStateListener(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads both key states each time the screen returns to the front.
        refreshKeySwitches()
    }

    /**
     * Delays the BLE check by 500 ms; checkBleConnection skips it if the activity is finishing by
     * then.
     */
    private fun scheduleConnectionCheck() {
        handler?.postDelayed({
            checkBleConnection()
        }, 500L)
    }

    private fun checkBleConnection() {
        if (isFinishing) {
            Logger.warn(TAG, "page is finishing")
            return
        }
        isCarBleConnected(false, true)
    }

    /**
     * Colors come from darkModel. The light branch only restyles the background and title bar,
     * while the dark branch also restyles the guide, key and setting rows; settingLockBl is
     * switched through setLightMode(false) rather than setDarkMode.
     */
    private fun trans() {
        setImmersionStatusBar()
        toggleDarkMode(darkModel)
        if (!darkModel) {
            val bgId = CommonUtils.getColor(this, R.color.app_bg_light)
            val textId = CommonUtils.getColor(this, R.color.l_black)
            binding.contentLayout.setBackgroundColor(bgId)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgId)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(textId)
        } else {
            val bgId = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textId = CommonUtils.getColor(this, R.color.i_white)
            binding.contentLayout.setBackgroundColor(bgId)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgId)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(textId)
            binding.carlinkGuideFram.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carlinkPhoneKey.setDarkMode(true)
            binding.carlinkOppoKey.setDarkMode(true)
            binding.carKeyLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.smartKeyTitle.setTextColor(textId)
            binding.settingLockBl.setLightMode(false)
            binding.settingSoundCl.setDarkMode(true)
            binding.settingReviseCl.setDarkMode(true)
            binding.settingLampCl.setDarkMode(true)
            binding.settingAppearanceCl.setDarkMode(true)
            binding.settingSafetyCl.setDarkMode(true)
            binding.settingBetaCl.setDarkMode(true)
        }
    }

    private fun checkSupportAndSync() {
        // A null car counts as supported; an unsupported car gets a toast and the screen closes.
        val supported = mCarManageBean?.isSupportCarLinkSetting ?: true
        if (supported) {
            if (CarLinkSettingHelper.isSetByBle(mSn, mCarManageBean, true)) {
                viewModel.queryLaunchModeByBle()
            } else {
                viewModel.queryLaunchMode(mSn, mCarManageBean)
            }
        } else {
            ToastUtils.showShort(R.string.Text_1452_L)
            finish()
        }
    }

    /**
     * Non-null data is taken as success: launchModeOn is committed to carLaunchMode as 2 or 1 and
     * saved through CarBleManager. The change is also reported to statistics, saved again through
     * applyLaunchMode with byHttp false, and broadcast as a CarLinkEvent. Null data reverts the
     * switch.
     */
    private fun handleUnlockResult(data: String?) {
        if (data != null) {
            val mode: Short = if (launchModeOn) 2 else 1
            updateLaunchSwitchUi(launchModeOn)
            mCarManageBean?.let { car ->
                car.carLaunchMode = if (launchModeOn) 2 else 1
                CarBleManager.getInstance().saveLaunchMode(mSn, car.carLaunchMode)
            }

            StatisticManager.carLinkModeChanged("0", mode, 0, mSn)
            applyLaunchMode(false, mode, mSn)
            isUserOption = false
            org.greenrobot.eventbus.EventBus.getDefault().post(CarLinkEvent("niu_link_unlock", launchModeOn))
        } else {
            restoreSwitchState()
        }
    }

    /**
     * The pair is (ok, mode on). Example: launchModeOn false and result (true, true) sets
     * launchModeOn true and carLaunchMode 2, saves it, checks the switch and pushes mode 2 through
     * applyLaunchMode. A null result or ok false changes nothing.
     */
    private fun handleLaunchModeResult(result: Pair<Boolean, Boolean>?) {
        result?.let { (ok, mode) ->
            if (ok) {
                if (launchModeOn != mode) {
                    launchModeOn = mode
                    mCarManageBean?.carLaunchMode = if (launchModeOn) 2 else 1
                    mCarManageBean?.let { CarBleManager.getInstance().saveLaunchMode(it.sn, it.carLaunchMode) }
                    updateLaunchSwitchUi(launchModeOn)
                    applyLaunchMode(false, (if (launchModeOn) 2 else 1).toShort(), mSn)
                }
                // Also repairs a stored mode that disagrees when launchModeOn already matched. For
                // example, launchModeOn true with carLaunchMode 1 becomes 2 and is saved, without
                // another network save.
                mCarManageBean?.let { car ->
                    if (car.carLaunchMode.toInt() != (if (launchModeOn) 2 else 1)) {
                        car.carLaunchMode = if (launchModeOn) 2 else 1
                        CarBleManager.getInstance().saveLaunchMode(car.sn, car.carLaunchMode)
                    }
                }
            }
        }
    }

    /**
     * Success starts the confirmation cycle: loading after 0.3 s, first poll at 3 s, give-up at 15
     * s. Failure hides loading, cancels the loading and timeout messages and reverts the switch.
     */
    private fun handleSaveLockResult(data: String?) {
        if (data != null) {
            Logger.info(TAG, "handleSaveLockByHttp")
            updateLaunchSwitchUi(launchModeOn)
            handler?.let { h ->
                h.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 300L)
                h.sendEmptyMessageDelayed(MSG_REFRESH_STATE, 3000L)
                h.sendEmptyMessageDelayed(MSG_TIMEOUT, 15_000L)
            }
            Logger.info(TAG, "handleSaveLockByHttp timeout start")
        } else {
            dismissLoading()
            handler.removeMessages(MSG_SHOW_LOADING)
            handler.removeMessages(MSG_TIMEOUT)
            restoreSwitchState()
        }
    }

    /**
     * curModeId 2 means smart mode. After the first load, a mismatch with launchModeOn re-polls in
     * 1 s and leaves the UI alone. Example: the user switched on but the car still reports 1, so
     * polling repeats until it reports 2 or MSG_TIMEOUT fires.
     */
    private fun handleSensingConfig(config: BleSensingConfig?) {
        if (config == null) return
        val isSmart = config.curModeId.toInt() == 2

        if (!firstLoad && isSmart != launchModeOn) {
            // the car has not applied the new mode yet, poll again
            handler?.sendEmptyMessageDelayed(MSG_REFRESH_STATE, 1000)
            return
        } else {
            firstLoad = false

            dismissLoading()
            // A matching (or first) config becomes the stored mode, and the pending timeout and
            // loading messages are cancelled.
            mCarManageBean?.carLaunchMode = config.curModeId.toShort()
            handler?.removeMessages(MSG_TIMEOUT)
            handler?.removeMessages(MSG_SHOW_LOADING)
            org.greenrobot.eventbus.EventBus.getDefault().post(
                CarLinkEvent("niu_link_unlock", launchModeOn)
            )
            updateLaunchSwitchUi(isSmart)
        }
    }

    private fun observeViewModel() {
        // Each stream is observed with this activity as lifecycle owner, so updates stop once it
        // is destroyed.
        viewModel.launchModeSetEvent().observe(this, Observer { data -> handleUnlockResult(data) })
        viewModel.launchModeStateEvent().observe(this, Observer { result -> handleLaunchModeResult(result) })
        viewModel.saveLockEvent().observe(this, Observer { data -> handleSaveLockResult(data) })
        viewModel.sensingConfigEvent().observe(this, Observer { config -> handleSensingConfig(config) })
        viewModel.machineAlignEvent().observe(this, Observer { bean ->
            bean?.let {
                // The lamp row shows when either field is "1"; a null bean leaves its visibility
                // unchanged.
                binding.settingLampCl.isVisible =
                    it.supAmbienceLamp == "1" || it.supDiurnalLight == "1"
            }
        })
    }

    /**
     * Each row shows only when its flag is true, so a null car hides all five; the lamp row is
     * left to machineAlignEvent.
     */
    private fun updateFeatureVisibility(bean: CarManageBean?) {
        binding.settingSoundCl.isVisible = bean?.isSupportSetSoundTheme == true
        binding.settingReviseCl.isVisible = bean?.isSupportSetMachineAlign == true
        binding.settingAppearanceCl.isVisible = bean?.isSupportDbSkinSetting == true
        binding.settingSafetyCl.isVisible = bean?.isSupportSettingSafety == true
        binding.settingBetaCl.isVisible = bean?.isSupportBetaItem == true
    }

    /**
     * Changes only the UI, not launchModeOn; the lock row is visible only while the switch is on.
     */
    private fun updateLaunchSwitchUi(isSwitch: Boolean) {
        Logger.info(TAG, "switchCarLinkStateUI $isSwitch")
        binding.carLinkSmartModeLaunchMenuSwitchBtn.isChecked = isSwitch
        binding.settingLockBl.isVisible = isSwitch
    }

    /**
     * Resets the UI from the stored mode: 2 checks the switch, any other value unchecks it, and a
     * null car leaves it as is.
     */
    private fun restoreSwitchState() {
        mCarManageBean?.let {
            updateLaunchSwitchUi(it.carLaunchMode.toInt() == 2)
        }
    }

    /**
     * Each key row needs isSupport plus its own non-empty type code, so a null car hides both. The
     * phone key state is queried once and then tracked through a registered listener, and BLE
     * permission is requested when missing. The other key switch is read directly from
     * isOppoKeyOpened.
     */
    private fun refreshKeySwitches() {
        if (PhoneKeyManager.isSupport("") && !TextUtils.isEmpty(mCarManageBean?.carTypeCode)) {
            binding.carlinkPhoneKey.isVisible = true
            val carTypeCode = mCarManageBean?.carTypeCode ?: ""
            PhoneKeyManager.queryBleKeyState(mSn, carTypeCode, object : KeyStateListener {
                override fun onStateChanged(isChecked: Boolean) {
                    runOnUiThread {
                        binding.carlinkPhoneKey.sbBtn.isChecked = isChecked
                    }
                }
            })
            PhoneKeyManager.registerStateListener(this, object : KeyStateListener {
                override fun onStateChanged(isChecked: Boolean) {
                    runOnUiThread {
                        binding.carlinkPhoneKey.sbBtn.isChecked = isChecked
                    }
                }
            })
            if (!PermissionUtils.hasBlePermission(this)) {
                showPermissionRequest(createBlePermissionRequestParams())
            }
        } else {
            binding.carlinkPhoneKey.isGone = true
        }

        if (PhoneKeyManager.isSupport("") && !TextUtils.isEmpty(mCarManageBean?.oppoCarTypeCode)) {
            binding.carlinkOppoKey.isVisible = true
            binding.carlinkOppoKey.sbBtn.isChecked = PhoneKeyManager.isOppoKeyOpened(mSn)
        } else {
            binding.carlinkOppoKey.isGone = true
        }
    }

    override fun parseIntentAndInit() {
        // A missing or empty sn finishes the screen before the base init runs; trans runs only
        // after it.
        mSn = intent.getStringExtra("sn") ?: ""
        if (mSn.isEmpty()) {
            Logger.error(TAG, "sn is empty")
            finish()
            return
        }
        super.parseIntentAndInit()
        trans()
    }
}
