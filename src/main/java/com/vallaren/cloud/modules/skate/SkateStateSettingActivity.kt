/*
 * Lets the user switch one vehicle feature on or off over BLE. The feature is picked by sourceType
 * (cruise, no-zero-start or fast lock), and serialNumber names the vehicle. Both come from the
 * bundle built in start() and are read back in restoreState. onInit reads the function status word
 * and sets initialState and the switch from one bit of it. The switch listener enables the confirm
 * button only while the switch differs from initialState. Confirm runs submitState, which writes a
 * command code, saves some results to CarManager and finishes with RESULT_OK.
 */
package com.vallaren.cloud.modules.skate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateStateSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.model.SkateCruiseSettingModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import toast.ToastUtils
import java.util.Collections

/**
 * 滑板车状态设置页面（自动巡航/无0启动/快速开锁）
 */
class SkateStateSettingActivity :
    SkateWithBleStateBaseActivity<SkateStateSettingActivityBinding, SkateCruiseSettingModel>() {
    /** 源类型：0-自动巡航, 1-无0启动, 2-快速开锁 */
    private var sourceType = fromCruise
    /**
     * Switch value read from the device in onInit; the title-bar confirm button is enabled only
     * while the switch differs from it.
     */
    private var initialState = false
    /**
     * Holds ThemeManager's isLight() result; applyDarkTheme returns early when it is true and
     * applies the dark palette otherwise.
     */
    private val isDarkTheme: Boolean = ThemeManager.getInstance().isLight()

    /** 车辆序列号 */
    private var serialNumber: String = ""

    /**
     * Cruise and fast lock each have their own title and description, and any other sourceType,
     * including fromNoZeroStart, gets the no-zero-start texts. Confirm starts disabled until the
     * switch moves.
     */
    override fun initViews() {
        super.initViews()
        setTitleText(getString(R.string.BT_25))
        setTitleBarRightEnabled(false)
        // 根据来源类型设置标题和提示文本
        if (sourceType == fromCruise) {
            binding.titleText.text = getString(R.string.Text_1281_C)
            binding.descriptionText.text = getString(R.string.Text_1303_L)
        } else if (sourceType == fromFastLock) {
            binding.titleText.text = getString(R.string.Text_1519_C)
            binding.descriptionText.text = getString(R.string.Text_1520_L)
        } else {
            binding.titleText.text = getString(R.string.Text_1282_C)
            binding.descriptionText.text = getString(R.string.Text_1304_L)
        }
        applyDarkTheme()
    }

    /**
     * When isDarkTheme is false, paints the root, the content panel and the title text with dark
     * colors.
     */
    private fun applyDarkTheme() {
        if (isDarkTheme) {
            return
        }
        binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val panelColor = CommonUtils.getColor(this, R.color.color_292929)
        binding.contentPanel.setBackgroundColor(panelColor)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.titleText.setTextColor(textColor)
    }

    /**
     * 提交状态设置到蓝牙设备
     */
    private fun submitState() {
        // Each source type maps the switch to a pair of command codes, the first for checked and
        // the second for unchecked; for example, fast lock with the switch on sends 18. The switch
        // is read at send time.
        showLoadingDialog()
        // 获取协议命令码
        val command: Int = when (sourceType) {
            fromCruise -> if (binding.stateSwitch.isChecked) 7 else 8
            fromFastLock -> if (binding.stateSwitch.isChecked) 18 else 19
            else -> if (binding.stateSwitch.isChecked) 5 else 6
        }
        // 发送命令
        SkateBleHelper.writeCmdCurrentMac(command, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                // Returns if the activity is finishing, so a late BLE reply never touches a
                // closing screen. Cruise and no-zero-start choices are then saved in CarManager
                // under serialNumber. The caller gets a "state" extra holding one of two localized
                // texts, for on or off.
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showMessageRes(R.string.PN_109)
                // 保存本地状态
                if (sourceType == fromCruise) {
                    CarManager.setAutoCruise(serialNumber, binding.stateSwitch.isChecked)
                } else if (sourceType == fromNoZeroStart) {
                    CarManager.setNonZeroStart(serialNumber, binding.stateSwitch.isChecked)
                }
                // 返回成功结果
                val intent = Intent()
                intent.putExtra(
                    "state",
                    getString(if (binding.stateSwitch.isChecked) R.string.Text_1297_C else R.string.Text_1298_C)
                )
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onError(error: NiuBleException) {
                if (isFinishing) return
                // The page stays open with the user's switch position, so confirm can be tapped
                // again after the error toast.
                dismissLoading()
                ToastUtils.showMessage(BleDeviceCommands.buildErrorMessage(getApplicationContext(), error))
            }
        })
    }

    /**
     * 加载当前状态，从蓝牙读取后更新开关状态
     */
    override fun onInit() {
        super.onInit()
        showLoadingDialog()
        showLoadingDialog()
        // 读取功能状态
        val mFootCommands =
            Collections.singletonList(ProtocolConfig.getEntry("foc_k_function_status1"))
        // Reads only the foc_k_function_status1 entry; the same key picks the value out of the
        // JSON reply below.
        SkateBleHelper
            .sendCommandsWithDelay("read.foc_k_function_status1", mFootCommands,
                object : CommandRequest.ResultCallback {
                    override fun onSuccess(responseData: String) {
                        if (isFinishing) return
                        dismissLoading()
                        // An unparsable reply returns with initialState and the switch unchanged.
                        // Otherwise one bit decides the state: 0x10000 for fast lock, 0x4 for
                        // cruise, 0x2 for any other type. For example, a value of 0x6 reads as on
                        // for cruise and no-zero-start but off for fast lock.
                        val crResultJson: JSONObject? = JsonUtils2.parseJsonObject(responseData)
                        if (crResultJson == null) {
                            return
                        }
                        val crResultValue: Long =
                            JsonUtils2.getLongValue(crResultJson, "foc_k_function_status1")
                        // 根据来源类型解析对应的配置位
                        if (sourceType == fromFastLock) {
                            initialState = NumberUtils.hasLongFlag(crResultValue, 0x10000)
                        } else if (sourceType == fromCruise) {
                            initialState = NumberUtils.hasLongFlag(crResultValue, 0x4)
                        } else {
                            initialState = NumberUtils.hasLongFlag(crResultValue, 0x2)
                        }
                        // 设置开关状态
                        binding.stateSwitch.setCheckedImmediately(initialState)
                    }

                    override fun onError(error: NiuBleException) {
                        if (isFinishing) return
                        // A failed read leaves initialState false, so confirm turns on as soon as
                        // the switch is checked.
                        dismissLoading()
                        ToastUtils.showMessage(
                            BleDeviceCommands.buildErrorMessage(
                                getApplicationContext(),
                                error
                            )
                        )
                    }
                })
    }

    override fun onTitleBarRightClick(view: TextView?) {
        submitState()
    }

    override fun createViewBinding(): SkateStateSettingActivityBinding {
        return SkateStateSettingActivityBinding.inflate(getLayoutInflater())
    }

    override fun bindListeners() {
        super.bindListeners()
        registerBleListener()
        // Compares each new switch value with initialState, so moving the switch away and back
        // disables confirm again.
        binding.stateSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (initialState == isChecked) {
                setTitleBarRightEnabled(false)
            } else {
                setTitleBarRightEnabled(true)
            }
        }
    }

    override fun getViewModelClass(): Class<SkateCruiseSettingModel> {
        return SkateCruiseSettingModel::class.java
    }

    override fun getTitleText(): String {
        // Same selection as initViews: fast lock and cruise have their own titles, and every other
        // sourceType gets the no-zero-start title.
        if (sourceType == fromFastLock) {
            return getString(R.string.Text_1519_C)
        }

        if (sourceType == fromCruise) {
            return getString(R.string.Text_1281_C)
        }

        return getString(R.string.Text_1282_C)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Reads the keys start() writes; a missing key keeps the current value, so sourceType
        // falls back to fromCruise and serialNumber to empty.
        serialNumber = bundle.getString("sn", serialNumber)
        sourceType = bundle.getInt("from", sourceType)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", serialNumber)
        bundle.putInt("from", sourceType)
    }

    /**
     * 滑板车状态设置 Activity 的入口
     * 用于启动 SkateStateSettingActivity 并传递必要的参数
     */
    companion object {
        // 来源类型常量：自动巡航
        const val fromCruise: Int = 0

        // 来源类型常量：无0启动
        const val fromNoZeroStart: Int = 1

        // 来源类型常量：快速开锁
        const val fromFastLock: Int = 2

        /**
         * 启动滑板车状态设置页面
         *
         * @param act 调用此方法的 Activity
         * @param sn 车辆序列号
         * @param from 来源类型（自动巡航/无0启动/快速开锁）
         * @param requestCode 请求码，用于接收返回结果
         */
        fun start(act: Activity, sn: String, from: Int, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putInt("from", from)
            // The bundle keys must match restoreState and saveState; the result returns to act
            // under requestCode.
            act.startActivityForResult(
                IntentUtils.createIntent(act, SkateStateSettingActivity::class.java, bundle),
                requestCode
            )
        }
    }
}
