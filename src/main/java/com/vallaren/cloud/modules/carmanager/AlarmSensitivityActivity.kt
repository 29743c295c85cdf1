/*
 * Shows a screen where the user picks an alarm vibration sensitivity level from 1 to 5 for the car
 * whose serial arrives in the "sn" extra. loadData starts a car-status request and an OTA-support
 * request in parallel. Each callback sets its own done flag, and the loading dialog is dismissed
 * only once both flags are set. The toggle's node positions run opposite to levels, so every read
 * or write goes through levelToNodePosition. Saving sends the chosen level and closes the screen
 * after a short delay; if OTA is unsupported, the controls are greyed out and an update prompt is
 * shown instead.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarStatusDataBean
import com.vallaren.cloud.databinding.AlarmSensitivityBinding
import com.vallaren.cloud.manager.CarManager
import config.ThemeManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.OnNodesToggleChangeListener

class AlarmSensitivityActivity : BaseActivityNew() {
    companion object Launcher {
        /**
         * Puts the serial under "sn", the same key that readArguments and saveArguments use, so
         * the screen can recover it after being recreated.
         */
        fun start(context: Context, sn: String) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            context.startActivity(Navigator.buildIntent(context, AlarmSensitivityActivity::class.java, bundle))
        }
    }

    private lateinit var binding: com.vallaren.cloud.databinding.AlarmSensitivityBinding
    private var carSn = ""
    /**
     * Holds the level last loaded from the server, which the toggle listener compares against to
     * decide whether Save is enabled; it stays 3 if the server value is missing or outside 1..5.
     */
    private var sensitivityLevel = 3 // 1-5，默认3
    /**
     * Set by the OTA callback on either success or error; together with statusRequestDone it
     * decides when loading can be dismissed.
     */
    private var otaRequestDone = false
    private var statusRequestDone = false

    /**
     * Read once when the activity is constructed, so a theme change made while this screen is open
     * is not picked up.
     */
    private val darkMode = ThemeManager.Companion.getInstance().isDarkMode()

    /**
     * Lazy, so the colour lookup that needs this activity as context runs only on first use.
     */
    private val selectedTextColor by lazy {
        if (darkMode) ViewUtils.getColor(
            this,
            R.color.dark_text_color
        ) else ViewUtils.getColor(this, R.color.l_black)
    }
    private val unselectedTextColor by lazy { ViewUtils.getColor(this, R.color.d_gray_100) }

    /**
     * Inflated from the ViewStub at most once; the null check in showOtaUpdate prevents a second
     * inflate.
     */
    private var otaView: ViewGroup? = null
    private var startUpdateTv: TextView? = null

    override fun releaseResources() {
        super.releaseResources()
        // 移除 ToggleButton 的监听器
        binding.toggleBtn.setNodesToggleChangeListener(null)
    }

    override fun createContentView(): View? {
        prepareContentView()
        binding = AlarmSensitivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putString("sn", carSn)
    }

    override fun getTitleText(): String {
        return getString(R.string.J4_2_Title_02_20)
    }

    override fun initView() {
        super.initView()
        // Without a serial neither request can target a car, so the screen closes immediately.
        if (TextUtils.isEmpty(carSn)) {
            finish()
        } else {
            // The toggle stays hidden until the status callback has positioned it, and Save stays
            // disabled until the selection differs from the loaded level.
            binding.toggleBtn.setButtonVisible(View.INVISIBLE)
            setTitleBarRightEnabled(false)
            applyDarkTheme()
        }
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        super.onRightTitleClick(rightTitle)
        // The right title button acts as Save.
        saveSettings()
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        carSn = bundle.getString("sn", "")
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog() // 显示loading
        loadCarStatus() // 请求车辆状态数据
        loadOtaSupport() // 请求是否支持ota数据
    }

    override fun bindListeners() {
        super.bindListeners()
        // 设置 ToggleButton 的监听器，实时处理选中变化
        binding.toggleBtn.setNodesToggleChangeListener(object : OnNodesToggleChangeListener {
            override fun onToggleChanged(currentNode: Int) {
                // 节点位置与灵敏度级别为倒序关系，转换为灵敏度级别
                val level = levelToNodePosition(currentNode)

                // 根据级别设置保存按钮状态
                if (level == sensitivityLevel) {
                    setTitleBarRightEnabled(false)
                } else {
                    setTitleBarRightEnabled(true)
                }

                applyNodeStyles(level)
            }
        })
    }

    /**
     * 灵敏度级别与节点位置互相转换（二者为倒序关系）
     * @param level 灵敏度级别或节点位置(1-5)
     * @return 对应的节点位置或灵敏度级别(1-5)
     */
    private fun levelToNodePosition(level: Int): Int {
        // 6 - x is its own inverse (1↔5, 2↔4, 3↔3), so the same function converts in both
        // directions.
        return 6 - level
    }

    /**
     * 加载车辆状态数据
     */
    private fun loadCarStatus() {
        CarManager.getCarStatus(carSn, object : ResponseCallback<CarStatusDataBean>() {
            override fun onSuccess(result: ApiResult<CarStatusDataBean>) {
                // Callbacks that arrive after the screen has begun closing are ignored and do not
                // touch the views.
                if (isFinishing) return
                statusRequestDone = true
                // 尝试dismiss loading，但确保两个请求都完成后才真正dismiss
                if (isDataReady()) {
                    dismissLoading()
                }
                // When data is null the toggle is never made visible, although loading is still
                // dismissed.
                result.data?.let {
                    val shakingValue = it.shakingValue
                    // 震动灵敏度等级在1-5范围内才采用
                    if (shakingValue in 1..5) {
                        sensitivityLevel = shakingValue
                    }
                    // 设置按钮位置
                    val nodePosition = levelToNodePosition(sensitivityLevel)
                    binding.toggleBtn.setNodePosition(nodePosition)

                    applyNodeStyles(sensitivityLevel)

                    // The button appears 500 ms after setNodePosition, not in the same step.
                    binding.toggleBtn.postDelayed({
                        binding.toggleBtn.setButtonVisible(View.VISIBLE)
                    }, 500)
                }
            }

            override fun onError(errMsg: String, code: Int) {
                if (isFinishing) return
                // An error still counts as completion, so a failed request cannot leave the
                // loading dialog showing forever.
                statusRequestDone = true
                // 尝试dismiss loading，但确保两个请求都完成后才真正dismiss
                if (isDataReady()) {
                    dismissLoading()
                }
                ToastUtils.showToast(errMsg)
            }
        })
    }

    /**
     * 加载ota是否支持
     */
    private fun loadOtaSupport() {
        CarManager.getOtaSupport(carSn, object : ResponseCallback<Boolean>() {
            override fun onSuccess(result: ApiResult<Boolean>) {
                if (isFinishing) return
                otaRequestDone = true
                // 尝试dismiss loading，但确保两个请求都完成后才真正dismiss
                if (isDataReady()) {
                    dismissLoading()
                }
                result.data?.let {
                    showOtaUpdate(it)
                }
            }

            override fun onError(errMsg: String, code: Int) {
                if (isFinishing) return
                otaRequestDone = true
                // 尝试dismiss loading，但确保两个请求都完成后才真正dismiss
                if (isDataReady()) {
                    dismissLoading()
                }
                ToastUtils.showToast(errMsg)
            }
        })
    }

    /**
     * Returns true only after both callbacks have run, so whichever request finishes second is the
     * one that dismisses loading.
     */
    @Synchronized
    private fun isDataReady() = otaRequestDone && statusRequestDone

    /**
     * 切换节点文本样式并配色
     * @param currentNode 灵敏度级别(1-5)，只有1、3、5有对应的文本高亮
     */
    private fun applyNodeStyles(currentNode: Int) {
        // Only levels 1, 3 and 5 have a label; levels 2 and 4 fall into else, which leaves all
        // three labels unhighlighted.
        when (currentNode) {
            1 -> { // 低灵敏度
                binding.lowTv.setTextColor(selectedTextColor)
                binding.lowTv.typeface = android.graphics.Typeface.DEFAULT_BOLD

                binding.midTv.setTextColor(unselectedTextColor)
                binding.heightTv.setTextColor(unselectedTextColor)
                binding.midTv.typeface = android.graphics.Typeface.DEFAULT

                binding.heightTv.typeface = android.graphics.Typeface.DEFAULT

            }

            3 -> { // 中等灵敏度
                binding.midTv.setTextColor(selectedTextColor)
                binding.midTv.typeface = android.graphics.Typeface.DEFAULT_BOLD

                binding.lowTv.setTextColor(unselectedTextColor)
                binding.heightTv.setTextColor(unselectedTextColor)
                binding.lowTv.typeface = android.graphics.Typeface.DEFAULT

                binding.heightTv.typeface = android.graphics.Typeface.DEFAULT


            }

            5 -> { // 高灵敏度
                binding.heightTv.setTextColor(selectedTextColor)
                binding.heightTv.typeface = android.graphics.Typeface.DEFAULT_BOLD


                binding.lowTv.setTextColor(unselectedTextColor)
                binding.midTv.setTextColor(unselectedTextColor)
                binding.midTv.typeface = android.graphics.Typeface.DEFAULT

                binding.lowTv.typeface = android.graphics.Typeface.DEFAULT


            }

            else -> {
                binding.lowTv.setTextColor(unselectedTextColor)
                binding.midTv.setTextColor(unselectedTextColor)
                binding.heightTv.setTextColor(unselectedTextColor)
                binding.lowTv.typeface = android.graphics.Typeface.DEFAULT
                binding.midTv.typeface = android.graphics.Typeface.DEFAULT
                binding.heightTv.typeface = android.graphics.Typeface.DEFAULT

            }
        }
    }

    /**
     * 保存设置
     */
    private fun saveSettings() {
        // 显示加载动画
        showLoadingDialog(getString(R.string.PN_108), false)

        // currentNode is a node position, not a level; for example node 1 is saved as level 5.
        val currentNodeLevel = binding.toggleBtn.currentNode
        val selectedLevel = levelToNodePosition(currentNodeLevel)

        CarManager.setAlarmLevel(false, selectedLevel, carSn, object : ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showSuccess(getString(R.string.PN_109))
                // 保存成功，延时返回上一页
                binding.toggleBtn.postDelayed({
                    if (!isFinishing) {
                        finish()
                    }
                }, 1000)
            }

            override fun onError(errMsg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                // On failure the screen stays open, so the user can retry with the same selection.
                ToastUtils.showError(errMsg)
                // 保存失败，不返回上一页
            }
        })
    }


    /**
     * OTA升级处理
     */
    private fun showOtaUpdate(otaSupport: Boolean) {
        // False means OTA is not supported; this branch shows the update prompt and disables
        // changes, and it never sets the Save text.
        if (!otaSupport) {
            if (otaView == null) {
                otaView = binding.otaViewStub.inflate() as ViewGroup
                // Lookups run only on the first inflate; later calls reuse the cached views.
                startUpdateTv = otaView!!.findViewById<TextView>(R.id.startUpdateTv)
                if (darkMode) {
                    otaView!!.findViewById<TextView>(R.id.otaUpdateTitleTv)
                        .setTextColor(selectedTextColor)

                }
            }

            otaView?.visibility = View.VISIBLE
            // The listener is set on every call, replacing any earlier one rather than adding
            // another.
            startUpdateTv?.setOnClickListener { openCarDetail(this) }


            // 禁用ToggleButton并置灰灵敏度区域
            binding.toggleBtn.setMoveEnable(false)
            binding.setAlarmSensitivityLayout.alpha = 0.3f
            binding.alarmSensitivityTips.alpha = 0.3f
            binding.alarmSetTitleTv.alpha = 0.3f
            // The left title icon is hidden while the update prompt is shown.
            setTitleBarLeftIconVisibility(View.GONE)

        } else {
            // The Save label is only set when OTA is supported, so the right title gets its text
            // only in that case.
            setTitleBarRightText(getString(R.string.BT_25))
            otaView?.visibility = View.GONE
            // 恢复灵敏度区域显示
            binding.setAlarmSensitivityLayout.alpha = 1f
            binding.alarmSensitivityTips.alpha = 1f
        }
    }

    /**
     * 根据车架号查找车辆并跳转
     * @param view 当前页面
     */
    private fun openCarDetail(view: AlarmSensitivityActivity) {
        // If no car matches the serial, tapping the prompt does nothing.
        val bean: CarManageBean? = CarManager.getInstance().getCarBySn(view.carSn)
        if (bean != null) {
            Navigator.startOtaUpdate(view.applicationContext, bean)
        }

    }

    private fun applyDarkTheme() {
        // Only dark mode overrides these colours; in light mode the layout's own colours are kept.
        if (!darkMode) return
        binding.contentLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
        binding.setAlarmSensitivityLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.color_292929))
        binding.alarmSetTitleTv.setTextColor(ViewUtils.getColor(this, R.color.dark_text_color))
    }
}
