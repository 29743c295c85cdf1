/*
 * Shows a vehicle's details as the first step of adding an NFC card, and gates the Add button on
 * the vehicle's power. In add mode, a tap only checks that NFC is on and opens
 * FamilyNfcAddScanActivity. Otherwise, a tap while power is off starts a power query and a
 * 120-second countdown, and switches to the power layout. Power results arrive through
 * viewModel.carPowerEvent: the first result after a reset binds the car info, and later ones go to
 * handlePowerResult, which re-queries every 3 seconds while isPolling is true. resetPowerState,
 * run on pause, cancels the shared countdown and stops polling, and setAddMode switches the mode
 * and reruns initStepView.
 */
package com.vallaren.cloud.modules.family.nfc

import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FamilyNfcAddStep1Binding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.family.FamilyCommonResultActivity
import com.vallaren.cloud.modules.family.model.FamilyNfcViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.CountDownHelper
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils

/**
 * NFC 添加流程 - 第一步：
 * 显示车辆信息，非添加模式下判断电源是否开启，
 * 若未开启则轮询电源状态，如2分钟后仍未开启则跳转结果页并关闭页面
 * 车辆电源开启成功后，再点击添加，进入NFC贴卡页面
 */
class FamilyNfcAddStep1Fragment : BaseMVVMFragment<FamilyNfcAddStep1Binding, FamilyNfcViewModel>() {
    /**
     * Last value from carPowerEvent. In non-add mode it decides whether a tap opens the scan page
     * or starts a power check, and it is cleared whenever the fragment is hidden.
     */
    private var powerOn = false//默认电源是关闭
    private var extraData: String? = null
    private var car: CarManageBean? = null
    private val logTag = "FamilyNfcAddStep2Fragment"

    // 区分是否为添加模式
    private var isAddMode = true
    private var serialNumber = ""
    private var carId = ""

    /**
     * While true, the next carPowerEvent fills in the car info instead of updating the power UI.
     */
    private var isFirstLoad = true
    /**
     * Gates the 3-second re-query in handlePowerResult, so clearing it stops the loop.
     */
    private var isPolling = true

    /**
     * False both when the device has no NFC adapter (getDefaultAdapter returns null) and when NFC
     * is switched off.
     */
    private val isNfcEnabled: Boolean
        get() {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(mActivity)
            return nfcAdapter != null && nfcAdapter.isEnabled
        }

    override fun getViewModelClass(): Class<FamilyNfcViewModel> {
        return FamilyNfcViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FamilyNfcAddStep1Binding {
        return FamilyNfcAddStep1Binding.inflate(inflater, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Absent arguments become empty strings, so serialNumber and carId are never null.
        serialNumber = arguments?.getString("sn") ?: ""
        carId = arguments?.getString("id") ?: ""
        extraData = arguments?.getString("data") ?: ""

        // Can be null if no car matches the serial number, so every later read goes through a safe
        // call.
        car = CarManager.getInstance().getCarBySn(serialNumber)

        // 主题适配
        applyThemeColors()
        // 设置默认UI和状态
        initStepView()
    }

    // 深色皮肤适配方法封装
    private fun applyThemeColors() {
        val isDark = ThemeManager.getInstance().isDark
        if (isDark) {
            val textColor = CommonUtils.getColor(mActivity, R.color.i_white)
            val bgRes = R.drawable.rect_303133_r10
            binding.carInfoLayout.setBackgroundResource(bgRes)
            binding.extraTipLayout.setBackgroundResource(bgRes)
            binding.stepTipText.setBackgroundResource(bgRes)

            binding.addButton.setBackgroundResource(bgRes)
            binding.addButton.setTextColor(textColor)

            binding.carSku.setTextColor(textColor)
            binding.powerStateText.setTextColor(textColor)
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        NiuLog.info(logTag, "onFragmentPause--------")
        // Pausing stops the countdown and polling, so no timeout or query runs in the background.
        resetPowerState()
    }

    override fun onFragmentVisibleChanged(isVisible: Boolean, isFirstVisible: Boolean) {
        super.onFragmentVisibleChanged(isVisible, isFirstVisible)
        // Hiding drops the known power state, so the next tap in non-add mode checks power again.
        if (!isVisible) {
            powerOn = false
        }
        // Runs on every visibility change, shown or hidden, restoring the step layout and enabling
        // the button.
        updateStepView(true)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.addButton.setOnClickListener {
            startNfcAction()
        }

        viewModel.carPowerEvent.observe(this) { power: Boolean ->
            powerOn = power
            // The first event after a reset only binds car info and leaves the power UI alone;
            // every later event goes to handlePowerResult.
            if (isFirstLoad) {
                bindCarInfo()
            } else {
                handlePowerResult(power)
            }
            isFirstLoad = false
        }
    }

    private fun refreshPowerState() {
        // With BLE ready, power is queried directly, passing whether the car is a V2 kick scooter;
        // otherwise it falls back to queryCardBinding with the serial number.
        if (BleManager2.getInstance().isBleReady()) {
            val isV2 = DeviceType.isBleKickScooterV2(car?.getProductType())
            viewModel.queryCarPowerOn(isV2)
        } else {
            viewModel.queryCardBinding(serialNumber)
        }
    }

    /**
     * 电源状态返回处理
     */
    private fun handlePowerResult(powerOn: Boolean) {
        if (powerOn) {
            // Cancelling the countdown here keeps the 120-second timeout from opening the failure
            // page after power is on.
            CountDownHelper.getInstance().cancelTimer()
            binding.carStateButton.changeState(2.toShort())
            binding.powerStateText.text = getString(R.string.B_7_C_12)
            setButtonEnabled(true)
        } else {
            binding.powerStateText.text = getString(R.string.E_61_L)
            updateStepView(false)
            // The icon change is posted 100 ms later rather than applied at once.
            binding.carStateButton.postDelayed({
                binding.carStateButton.changeState(12.toShort())
            }, 100)

            // isPolling is checked both when scheduling and when the delayed call runs, so a reset
            // in between cancels the pending query. For example, off results at 0 s, 3 s and 6 s
            // each schedule another query, until power is on, a reset happens or 120 s pass.
            if (isPolling) {
                binding.carStateButton.postDelayed({
                    if (isPolling) refreshPowerState()
                }, 3000)
            }
        }
    }

    /**
     * 页面显示更新
     */
    private fun updateStepView(isRefreshMode: Boolean) {
        // True shows the step layout and enables the button; false shows the power layout and
        // disables it.
        if (isRefreshMode) {
            binding.stepLayout.visibility = View.VISIBLE
            binding.powerLayout.visibility = View.GONE

            // 文案显示
            binding.extraTipLayout.visibility = if (isAddMode) View.GONE else View.VISIBLE
            binding.stepTipText.text = if (isAddMode) activity?.getString(R.string.Text_2337_L) else activity?.getString(R.string.Text_2529_L)
        } else {
            binding.stepLayout.visibility = View.GONE
            binding.powerLayout.visibility = View.VISIBLE
        }
        setButtonEnabled(isRefreshMode)
    }

    private fun startNfcAction() {
        val isBleConnected = BleManager2.getInstance().isConnectionActive()
        // Gova and Native Lite scooters need an active BLE connection before either mode can
        // continue.
        if (DeviceType.isKickScooterGovaOrNativeLite(car?.getProductType()) && !isBleConnected) {
            ToastUtils.showToast(R.string.Text_1301_L)
            return
        }

        if (isAddMode) {
            if (!isNfcEnabled) {
                ToastUtils.showText(getString(R.string.Text_2518_L))
                return
            }
            FamilyNfcAddScanActivity.start(
                mActivity,
                serialNumber,
                carId,
                extraData,
                true
            )
        } else {
            if (powerOn) {
                FamilyNfcAddScanActivity.start(
                    mActivity,
                    serialNumber,
                    carId,
                    extraData,
                    false
                )
            } else {
                // isFirstLoad is cleared so the reply to this query goes to handlePowerResult, not
                // bindCarInfo.
                isPolling = true
                isFirstLoad = false
                refreshPowerState()
                // 开启2分钟倒计时
                CountDownHelper.getInstance()
                    .startTimer(120, object : CountDownHelper.TimerListener {
                        override fun onTimeUpdate(time: Long, isEnd: Boolean) {
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.info(logTag, "-----电源开启中，剩余时间$time s isEnd=$isEnd")
                            }
                            if (isEnd) {
                                FamilyCommonResultActivity.start(
                                    mActivity,
                                    mActivity.getString(R.string.Text_2344_L),
                                    mActivity.getString(R.string.Text_2511_L),
                                    0,
                                    mActivity.getString(R.string.BT_17),
                                    1
                                )
                                mActivity?.finish()
                            }
                        }
                    })

                // powerOn is false on this branch, so this always switches to the power layout and
                // disables the button.
                updateStepView(powerOn)
            }
        }
    }

    /**
     * True only in non-add mode while the power layout is visible.
     */
    fun isShowingPowerPage() = !isAddMode && binding.powerLayout.visibility == View.VISIBLE

    /**
     * 重置数据状态
     */
    fun resetPowerState() {
        CountDownHelper.getInstance().cancelTimer()
        isPolling = false
        // isFirstLoad is set true by default, but if the power page was showing it is set false
        // again below. The next power event then counts as a power result.
        isFirstLoad = true
        binding.carStateButton.changeState(1.toShort())
        if (isShowingPowerPage()) {
            updateStepView(true)
            powerOn = false
            isFirstLoad = false
        }
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        binding.addButton.isEnabled = isEnabled
        // A disabled button is drawn at half opacity.
        binding.addButton.alpha = if (isEnabled) 1.0f else 0.5f
    }

    /**
     * 非添加模式下重新查询电源状态
     */
    private fun resumeCheck() {
        // In non-add mode this starts a query with isFirstLoad set, so the answer fills in the car
        // info; in add mode no query is made here.
        if (!isAddMode) {
            isFirstLoad = true
            refreshPowerState()
        }
    }

    /**
     * 绑定车辆数据
     */
    private fun bindCarInfo() {
        val isDarkSkin = ThemeManager.getInstance().isDark
        val carImageUrl: String? = car?.getCarImage(isDarkSkin)
        if (carImageUrl != null) {
            ImageLoader.getInstance().loadFragmentSimple(
                this,
                ImageMediaUtils.limitImageSize(carImageUrl, binding.carImage.layoutParams.width),
                binding.carImage
            )
        }
        binding.carName.text = car?.getName()
        var skuName = car?.getSkuName()
        // Falls back to the serial number when the SKU name is null or empty.
        if (TextUtils.isEmpty(skuName)) {
            skuName = car?.getSn()
        }
        binding.carSku.text = skuName
        binding.carStateButton.setColorMode(true)
        binding.carStateButton.iconType = 2.toShort()
    }

    /**
     * 初始化View状态
     */
    private fun initStepView() {
        binding.stepLayout.visibility = View.VISIBLE
        binding.powerLayout.visibility = View.GONE

        binding.extraTipLayout.visibility = if (isAddMode) View.GONE else View.VISIBLE
        binding.stepTipText.text = if (isAddMode) activity?.getString(R.string.Text_2337_L) else activity?.getString(R.string.Text_2529_L)
        setButtonEnabled(true)

        // Runs on first setup and again on every setAddMode call, so each mode change in non-add
        // mode starts a new power query.
        resumeCheck()
    }

    override fun onDestroy() {
        // The countdown is cancelled before teardown so its end cannot start an activity or finish
        // the host afterwards.
        CountDownHelper.getInstance().cancelTimer()
        super.onDestroy()
    }

    companion object {
        /**
         * A null carId or extraData is stored as null and read back as an empty string in
         * initViews.
         */
        fun newInstance(
            serialNumber: String,
            carId: String? = null,
            extraData: String? = null,
        ): FamilyNfcAddStep1Fragment {
            val args = Bundle()
            args.putString("sn", serialNumber)
            args.putString("id", carId)
            args.putString("data", extraData)
            val fragment = FamilyNfcAddStep1Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun setAddMode(isAddMode: Boolean) {
        this@FamilyNfcAddStep1Fragment.isAddMode = isAddMode
        // Re-enables polling, which resetPowerState may have turned off, before rebuilding the
        // step view.
        isPolling = true
        initStepView()
    }

}
