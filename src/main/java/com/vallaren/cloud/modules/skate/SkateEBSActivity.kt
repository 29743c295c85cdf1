/*
 * Screen that reads and writes the energy-recovery level, which is stored in bits 9 and 8 of the
 * device register foc_k_function_status1. onInit reads the register over BLE, keeps the whole
 * value in funStatus, and decodes the two bits into off or level 1 to 3 for the switch and the
 * three-node toggle. Moving either control enables the save button, but only after a read has
 * succeeded. Saving rebuilds the register from funStatus with only those two bits changed and
 * writes it. It then records the level in CarManager and returns it to the caller in the "level"
 * result extra.
 */
package com.vallaren.cloud.modules.skate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateEnergyRecoverActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.model.SkateEBSModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import com.view.NodesToggleChangeListener
import config.AppEnvironment
import config.ThemeManager
import toast.ToastUtils

class SkateEBSActivity : SkateWithBleStateBaseActivity<SkateEnergyRecoverActivityBinding, SkateEBSModel>() {

    /**
     * Serial number taken from the "sn" argument. It is the key under which the saved level is
     * recorded in CarManager, and it stays empty until readArguments runs.
     */
    private var serialNumber: String = ""

    /**
     * Full register value from the last successful read. The write sends back every bit of it
     * except bits 8 and 9, so if it were left at 0 the write would clear the register's other
     * bits.
     */
    private var funStatus: Long = 0

    /**
     * True once funStatus has been read and parsed from the device. Save stays disabled until then.
     */
    private var funStatusRead: Boolean = false

    /**
     * Read once when the activity is created. updateTextStyles uses this value, not the current
     * theme.
     */
    private val lightTheme: Boolean = ThemeManager.getInstance().isLight

    override fun readArguments(savedInstanceState: Bundle) {
        super.readArguments(savedInstanceState)
        // Keeps the current value when the bundle has no "sn" key. The key matches the one that
        // launch and saveArguments write.
        serialNumber = savedInstanceState.getString("sn", serialNumber)
    }

    override fun saveArguments(outState: Bundle) {
        super.saveArguments(outState)
        outState.putString("sn", serialNumber)
    }

    override fun createViewBinding(): SkateEnergyRecoverActivityBinding {
        return SkateEnergyRecoverActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1280_C)
    }

    override fun setupViews() {
        super.setupViews()
        setTitleText(getString(R.string.BT_25))
        // Save stays disabled until the register is read and the user moves the switch or the level toggle.
        setTitleBarRightEnabled(false)
        //默认关闭挡位控制
        binding.toggleBtn.setLineColor(-3155998)
        binding.toggleBtn.setNeedDrawCircle(false)

        // The level rows start hidden and appear only through setLevelViewsVisible, after a read
        // or the switch turns recovery on.
        binding.energyRecoverySetTitle.visibility = View.GONE
        binding.energyRecoverySetLayout.visibility = View.GONE

        // 深色主题下的背景与文字颜色
        if (!lightTheme) {
            binding.rootContentView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            val layoutBgColor = CommonUtils.getColor(this, R.color.color_292929)
            binding.energyRecoveryStateLayout.setBackgroundColor(layoutBgColor)
            binding.energyRecoverySetLayout.setBackgroundColor(layoutBgColor)
            val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
            binding.energyRecoveryStateTv.setTextColor(textColor)
            binding.energyRecoverySetTitle.setTextColor(textColor)
        }
    }

    override fun onTitleBarRightClick(tvRight: TextView?) {
        super.onTitleBarRightClick(tvRight)
        sendEbsLevel()

    }



    /**
     * Showing the level rows always resets the toggle to node 1 and its styling. Turning the
     * switch on therefore starts at level 1, and code that knows the real level must set it
     * afterwards, as the read callback does.
     */
    private fun setLevelViewsVisible(visible: Boolean) {
        if (visible) {
            binding.energyRecoverySetTitle.visibility = View.VISIBLE
            binding.energyRecoverySetLayout.visibility = View.VISIBLE
            // The description line is changed only in overseas builds; in other builds its
            // visibility stays as laid out.
            if (AppEnvironment.IS_OVERSEAS) {
                binding.energyRecoverySetDescTv.visibility = View.VISIBLE
            }

            //默认选中第1档
            binding.toggleBtn.setNodePosition(1)
            updateTextStyles(1)

        } else {
            binding.energyRecoverySetTitle.visibility = View.GONE
            binding.energyRecoverySetLayout.visibility = View.GONE
            if (AppEnvironment.IS_OVERSEAS) {
                binding.energyRecoverySetDescTv.visibility = View.GONE
            }
        }

    }

    /**
     * Marks the selected level's label as bold: 1 is weak, 2 is mid, and any other value,
     * including 3, is strong. The selected label is white in the dark theme and black in the light
     * theme, and the other two labels are gray.
     */
    private fun updateTextStyles(level: Int) {
        when (level) {
            1 -> {
                binding.weakTv.paint.isFakeBoldText = true
                binding.midTv.paint.isFakeBoldText = false
                binding.strongTv.paint.isFakeBoldText = false
                if (!lightTheme) {
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                } else {
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.l_black))
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                }
            }

            2 -> {
                binding.weakTv.paint.isFakeBoldText = false
                binding.midTv.paint.isFakeBoldText = true
                binding.strongTv.paint.isFakeBoldText = false
                if (!lightTheme) {
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                } else {
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.l_black))
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                }
            }

            else -> {
                binding.weakTv.paint.isFakeBoldText = false
                binding.midTv.paint.isFakeBoldText = false
                binding.strongTv.paint.isFakeBoldText = true
                if (!lightTheme) {
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                } else {
                    binding.strongTv.setTextColor(CommonUtils.getColor(this, R.color.l_black))
                    binding.midTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                    binding.weakTv.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
                }
            }
        }
    }

    override fun onInit() {
        super.onInit()
        showLoadingDialog()

        val skateBleHelper = SkateBleHelper
        val protocolConfig = ProtocolConfig
        skateBleHelper.sendSingleCommand("read.ebs", protocolConfig.getEntry("foc_k_function_status1"),
                object : CommandRequest.ResultCallback {
                override fun onSuccess(data: String) {
                    // The reply can arrive after the user has left. Returning early keeps the
                    // callback from touching the views and dialogs of a finishing activity.
                    if (isFinishing()) return
                    dismissLoading()
                    val jsonObject = JsonUtils2.parseJsonObject(data)
                    // If the reply cannot be parsed, the loading dialog is closed but
                    // funStatusRead stays false, so the save button stays disabled.
                    if (jsonObject != null) {
                        funStatus = JsonUtils2.getLongValue(jsonObject, "foc_k_function_status1")
                        funStatusRead = true
                        NiuLog.debug("SkateEBSActivityTag", "读取原值：$funStatus")

                        // hasLongFlag is given Int masks: 1 shl 9 is 512 and 1 shl 8 is 256.
                        val hasBit9 = NumberUtils.hasLongFlag(funStatus, 1 shl 9) //读取第9位
                        val hasBit8 = NumberUtils.hasLongFlag(funStatus, 1 shl 8) //读取第8位

                        //判断开启
                        val status = (if (hasBit9) 2 else 0) + (if (hasBit8) 1 else 0)

                        // Bit 9 counts as 2 and bit 8 as 1. A funStatus of 0x305 has both bits set
                        // and gives 3, 0x100 gives 1, and 0x0 gives 0, which means off.
                        val enable = status > 0

                        binding.switchEnergyRecovery.setCheckedImmediately(enable)
                        // This must run before setNodePosition below, because showing the rows
                        // resets the toggle to node 1.
                        setLevelViewsVisible(enable)

                        if (enable) {
                            binding.toggleBtn.setNodePosition(status)
                            updateTextStyles(status)
                        }
                    }
                }

                override fun onError(error: NiuBleException) {
                    if (isFinishing()) return
                    dismissLoading()
                    ToastUtils.showError(
                        BleDeviceCommands.toErrorMessage(
                            applicationContext, error
                        )
                    )
                    // After a failed read funStatus keeps its previous value, and save stays
                    // disabled unless an earlier read succeeded.
                    binding.switchEnergyRecovery.setCheckedImmediately(false)
                    setLevelViewsVisible(false)
                }
                })
    }

    override fun getViewModelClass(): Class<SkateEBSModel> =
        SkateEBSModel::class.java

    override fun bindListeners() {
        super.bindListeners()

        registerBleListener()

        binding.toggleBtn.setNodesToggleChangeListener(object : NodesToggleChangeListener {
            override fun onNodeChanged(node: Int) {
                //更新状态
                updateTextStyles(node)
                // Save is enabled whenever a read has succeeded, even if the new node equals the
                // stored level.
                setTitleBarRightEnabled(funStatusRead)
            }
        })
        binding.switchEnergyRecovery.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            setTitleBarRightEnabled(funStatusRead)
            // Turning the switch on shows the rows and resets the toggle to level 1. Turning it
            // off hides them but keeps the node, which sendEbsLevel then ignores.
            setLevelViewsVisible(isChecked)
        }
    }

    //foc_k_function_status1 bit9 bit8 能量回收状态
    //00 关闭  01 第1档  10 第2档  11 第3档
    private fun sendEbsLevel() {
        // Builds the value to write from funStatus by changing only bits 9 and 8. For example,
        // funStatus 0x305 with level 2 keeps bit 9, clears bit 8 and writes 0x205 (517); all other
        // bits go back as read.
        showLoadingDialog()

        var force = funStatus
        NiuLog.debug("SkateEBSActivityTag", "funStatusValue = $force")

        // With the switch off, the node is ignored and both bits are cleared. With it on, the
        // toggle node picks the bit pattern, and a node other than 1, 2 or 3 leaves both bits as
        // read.
        if (binding.switchEnergyRecovery.isChecked) {
            val level = binding.toggleBtn.currentNode
            NiuLog.debug("SkateEBSActivityTag", "setBleEbs level=$level")
            when (level) {
                1 -> {
                    // 01
                    if (NumberUtils.hasLongFlag(force, 1 shl 9)) {
                        // 清除第9位
                        force = force xor (1L shl 9)
                    }
                    // 设置第8位
                    force = force or (1L shl 8)
                }

                2 -> {
                    // 10
                    // 设置第9位
                    force = force or (1L shl 9)
                    // Each xor runs only after hasLongFlag confirms the bit is set, so it always
                    // clears the bit and never sets it.
                    if (NumberUtils.hasLongFlag(force, 1 shl 8)) {
                        // 清除第8位
                        force = force xor (1L shl 8)
                    }
                }

                3 -> {
                    // 11
                    // 设置第9位
                    force = force or (1L shl 9)
                    // 设置第8位
                    force = force or (1L shl 8)
                }
            }
        } else {
            // 00，关闭

            if (NumberUtils.hasLongFlag(force, 1 shl 9)) {
                // 清除第9
                force = force xor (1L shl 9)
            }
            if (NumberUtils.hasLongFlag(force, 1 shl 8)) {
                // 清除第8
                force = force xor (1L shl 8)
            }
            NiuLog.debug("SkateEBSActivityTag", "关闭 level=$force")
        }


        val skateBleHelper = SkateBleHelper
        val protocolConfig = ProtocolConfig
        // The whole register goes to getEntryOrDefault as a decimal string, for example "517".
        skateBleHelper.sendSingleCommandNow(
            "write.ebs",
            protocolConfig.getEntryOrDefault(
                "foc_k_function_status1",
                force.toString()
            ),
            object  : CommandRequest.ResultCallback {
                override fun onSuccess(data: String) {
                    if (isFinishing()) return
                    dismissLoading()

                    ToastUtils.showToast(R.string.PN_109)

                    // The reported level is 0 when the switch is off; otherwise it is the toggle
                    // node at the moment the write succeeded.
                    var finalLevel = 0
                    if (binding.switchEnergyRecovery.isChecked) {
                        finalLevel = binding.toggleBtn.currentNode
                    }

                    //更新本地状态
                    CarManager.setFocEbsLevel(serialNumber, finalLevel)

                    // A caller that started this screen through launch receives the level in the
                    // "level" extra with RESULT_OK. The activity finishes only after a successful
                    // write.
                    val intent = Intent()
                    intent.putExtra("level", finalLevel)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onError(error: NiuBleException) {
                    if (isFinishing()) return
                    // On failure the screen stays open with the edited values, and the save button
                    // keeps its state, so the user can save again.
                    dismissLoading()
                    ToastUtils.showError(BleDeviceCommands.toErrorMessage(applicationContext, error))
                }
            })
    }

    companion object {
        /**
         * Starts the screen for a result under requestCode and passes sn under the same "sn" key
         * that readArguments reads.
         */
        fun launch(act: Activity, sn: String, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            act.startActivityForResult(
                AppNavigator.buildIntent(act, SkateEBSActivity::class.java, bundle),
                requestCode
            )
        }
    }
}
