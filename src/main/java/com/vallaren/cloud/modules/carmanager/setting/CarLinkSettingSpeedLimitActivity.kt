/*
 * Lets the user set the sport (high) and standard (mid) speed ratios with two seek bars, while the
 * eco row only shows the low ratio. initData registers four LiveData observers, then loads from
 * the server, and also from the machine when isReadOnly. A server bean takes priority over the
 * cached machine bean, and highSpeedRatio/midSpeedRatio hold the last synced values that dirty
 * checks compare against. In read-only mode slider changes are sent at once through
 * updateSpeedLimitByBle; otherwise they wait in the pending fields until the save button or the
 * exit dialog saves them. A failed save rolls the views back to the synced ratios.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSettingSpeedLimitActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.carmanager.bean.SpeedLimitBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingSpeedLimitViewModel
import com.vallaren.cloud.modules.carmanager.view.SpeedLimitSeekBar
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import toast.ToastUtils as ToastHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils

class CarLinkSettingSpeedLimitActivity :
    BaseCarSettingsActivity<CarLinkSettingSpeedLimitActivityBinding, CarLinkSettingSpeedLimitViewModel>() {

    /**
     * start passes the serial under the "sn" extra, which initData reads back. The handlers below
     * take the activity as self.
     */
    companion object Launcher {
        private val TAG = CarLinkSettingSpeedLimitActivity::class.java.simpleName
        fun start(context: Context, sn: String) {
            val intent = Intent(context, CarLinkSettingSpeedLimitActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }

        /**
         * Marks the server data as received, so later cached beans stop replacing the views, and
         * overwrites both baselines unconditionally.
         */
        private fun onBeanUpdated(self: CarLinkSettingSpeedLimitActivity, it: SpeedLimitBean) {
            self.serverBeanReceived = true
            self.highSpeedRatio = it.highSpeedRatio
            self.midSpeedRatio = it.midSpeedRatio
            self.speedLimitBean = it
            self.updateRatioViews(it)
        }

        private fun onBeanCached(self: CarLinkSettingSpeedLimitActivity, it: SpeedLimitBean?) {
            if (it == null) return
            //没有获取到服务端的数据才使用本地数据
            if (self.highSpeedRatio == 0) {
                self.highSpeedRatio = it.highSpeedRatio
            }
            if (self.midSpeedRatio == 0) {
                self.midSpeedRatio = it.midSpeedRatio
            }
            // After the server bean has arrived, cached data may still fill zero baselines above
            // but never replaces the bean or the views.
            if (self.serverBeanReceived) return
            self.speedLimitBean = it
            self.updateRatioViews(it)
        }

        /**
         * The triple is read as (success, high ratio text, mid ratio text). An empty or
         * non-numeric text leaves its baseline unchanged but is still forwarded to the server
         * save.
         */
        private fun onRatioValidated(self: CarLinkSettingSpeedLimitActivity, it: Triple<Boolean, String, String>) {
            // 写入结果：成功则同步高/中速档比例并保存，失败则回滚视图
            if (it.first) {
                if (!TextUtils.isEmpty(it.second)) {
                    try {
                        self.highSpeedRatio = it.second.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                if (!TextUtils.isEmpty(it.third)) {
                    try {
                        self.midSpeedRatio = it.third.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                // The low ratio is taken unchanged from the current bean. No fifth argument is
                // passed, unlike saveSpeedLimit, which passes true.
                self.viewModel.saveSpeedLimitToServer(
                    self.mSn, it.second, it.third, self.speedLimitBean.lowSpeedRatio.toString()
                )
            } else {
                self.resetRatioViews()
            }
        }

        private fun onRequestResult(self: CarLinkSettingSpeedLimitActivity, it: Pair<Boolean, String?>) {
            // 保存结果：成功同步新 Bean 并按需退出页面，失败弹提示并回滚
            if (self.isFinishing) return
            // Both outcomes hide the save card, because updateSaveButton(true) ignores the dirty
            // state.
            self.dismissLoading()
            self.updateSaveButton(true)
            if (it.first) {
                if (!TextUtils.isEmpty(it.second)) {
                    // The returned JSON becomes the new bean and baselines. The pending fields are
                    // kept, but they now compare against the new baselines: pending high 80 with a
                    // returned high of 80 makes hasRatioChanged false, so no exit dialog appears.
                    val bean = JsonUtils2.parseObjectOf(it.second, SpeedLimitBean::class.java)
                    if (bean != null) {
                        self.speedLimitBean = bean
                        self.highSpeedRatio = bean.highSpeedRatio
                        self.midSpeedRatio = bean.midSpeedRatio
                    }
                }
                // finishOnSave is set only by the dialog's save button. It is cleared before
                // finish so a later save does not close the page.
                if (self.finishOnSave) {
                    self.finishOnSave = false
                    self.finish()
                }
            } else {
                // A failure also cancels an exit requested from the dialog.
                ToastHelper.showToast(R.string.PN_110)
                // On failure, pending ratios are cleared so they match the rolled-back views.
                self.finishOnSave = false
                self.pendingHighRatio = null
                self.pendingMidRatio = null
                self.resetRatioViews()
            }
        }

        /**
         * Built lazily through unsavedDialog, so one instance is reused. The left button discards
         * the changes and leaves. The right button saves, and the page closes only when
         * onRequestResult reports success.
         */
        private fun buildUnsavedDialog(self: CarLinkSettingSpeedLimitActivity) = TwoButtonDialog(self).apply {
            setTitle(self.getString(R.string.Text_1915_L))
            setLeftText(self.getString(R.string.Text_1204_L))
            setRightText(self.getString(R.string.BT_25))
            setDarkMode(self.darkModel)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View?) {
                    super.onLeftClick(v)
                    self.finish()
                }

                override fun onRightClick(v: View?) {
                    super.onRightClick(v)
                    self.finishOnSave = true
                    self.saveSpeedLimit()
                }
            })
        }

        private fun onSaveClicked(self: CarLinkSettingSpeedLimitActivity, v: View) {
            // Same save path as the dialog's right button, but finishOnSave stays false, so the
            // page remains open.
            self.saveSpeedLimit()
        }

    }

    /**
     * 为 true 时滑块变更立即下发，退出页面时不弹确认框
     */
    private val isReadOnly: Boolean
        get() = CarLinkSettingUtil.isSensingEnabledFor(mSn) && !CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)

    /** 服务端/上一次同步的高速档比例，用于脏检测及初始化默认值 */
    private var highSpeedRatio = 0

    /** 服务端/上一次同步的中速档比例，用于脏检测及初始化默认值 */
    private var midSpeedRatio = 0

    /** 判断高速档比例是否被用户修改过 */
    private fun isHighRatioChanged(ratio: Int) = highSpeedRatio != ratio

    /** 判断中速档比例是否被用户修改过 */
    private fun isMidRatioChanged(ratio: Int) = midSpeedRatio != ratio

    /** 离开页面前的未保存确认弹窗 */
    private val unsavedDialog by lazy { buildUnsavedDialog(this) }

    /** 当前的限速比例数据，用于进度与比例的转换 */
    private var speedLimitBean = SpeedLimitBean()

    /** 待保存的高速档比例 */
    private var pendingHighRatio: Int? = null

    /** 待保存的中速档比例 */
    private var pendingMidRatio: Int? = null

    /** 是否在保存成功后关闭当前页面 */
    private var finishOnSave = false

    /** 是否已收到服务端的限速数据 */
    private var serverBeanReceived = false

    /**
     * 待保存的比例是否与已同步的比例不同
     */
    private fun hasRatioChanged() = pendingHighRatio?.let { isHighRatioChanged(it) } == true || pendingMidRatio?.let { isMidRatioChanged(it) } == true

    /**
     * Labels show the bean's raw ratios, while the bars receive them converted by tranSpeedRatio.
     * The eco bar is not moved here.
     */
    private fun updateRatioViews(bean: SpeedLimitBean) {
        // 标签显示均附带速度单位
        binding.ecoRow.ratioValue.text = bean.lowSpeedRatio.toString() + " " + speedUnit
        binding.standardRow.ratioValue.text = bean.midSpeedRatio.toString() + " " + speedUnit
        binding.sportRow.ratioValue.text = bean.highSpeedRatio.toString() + " " + speedUnit
        // 运动模式
        var sportRatio = bean.tranSpeedRatio(bean.highSpeedRatio)
        binding.sportRow.speedSeekBar.setProgress(sportRatio)
        // 标准模式：有效比例与运动模式比例相同时不传运动模式比例
        val standardRatio = bean.tranSpeedRatio(bean.midSpeedRatio)
        // The sport ratio is passed only when it differs from the standard bar's current valid
        // ratio; otherwise null is passed along with the standard ratio.
        binding.standardRow.speedSeekBar.updateProgress(sportRatio.takeIf { binding.standardRow.speedSeekBar.getValidRatio() != sportRatio }, standardRatio)
    }

    private fun resetRatioViews() {
        // 回滚到上一次同步的高/中速档比例
        val bean = speedLimitBean
        // Writes the baselines into the shared speedLimitBean in place, so the bean itself is
        // rolled back, not just the views.
        bean.highSpeedRatio = highSpeedRatio
        bean.midSpeedRatio = midSpeedRatio
        updateRatioViews(bean)
    }

    private val speedUnit = MetricUtils.getMetricUnitSymbol("speed")

    /**
     * Returns true when the dialog consumed the back press. Read-only mode never asks because
     * nothing is pending there. With no network the user may leave without being asked.
     */
    private fun tryShowExitDialog(): Boolean {
        if (isReadOnly) return false
        if (NetworkUtils.isNetworkConnected(this) && hasRatioChanged()) {
            unsavedDialog.show()
            return true
        }
        return false
    }

    /**
     * 暗色模式下为控件设置统一的背景
     */
    private fun setBackgroundRes(vararg views: View) {
        // Applies the same dark rounded background to every view given.
        views.forEach { it.setBackgroundResource(R.drawable.rect_303133_r10) }
    }

    private fun setTextColors(vararg texts: TextView) {
        texts.forEach { it.setTextColor(CommonUtils.getColor(this, R.color.i_white)) }
    }

    override fun onNavigationClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun saveSpeedLimit() {
        // An untouched ratio is sent as an empty string, which onRatioValidated skips when
        // updating baselines.
        viewModel.saveSpeedLimitToServer(
            mSn,
            pendingHighRatio?.toString() ?: "",
            pendingMidRatio?.toString() ?: "",
            "${speedLimitBean.lowSpeedRatio}",
            true
        )
    }

    private fun updateSaveButton(finished: Boolean) {
        // Passing false shows the card only while a pending ratio differs from its baseline.
        binding.saveCard.visibility = if (!finished && hasRatioChanged()) View.VISIBLE else View.GONE
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.sportRow.speedSeekBar.setSpeedLimitSeekBarChangeListener(object : SpeedLimitSeekBar.OnSpeedLimitChangeListener {
            override fun onTrackingStopped(ratio: Int) {
                // Stop positions are converted to ratios with tranProgressBarRatio. The standard
                // bar's current position is converted the same way.
                val sportTranRatio = speedLimitBean.tranProgressBarRatio(ratio)
                val standardRatio = binding.standardRow.speedSeekBar.getRealityProgress()
                val standardTranRatio = speedLimitBean.tranProgressBarRatio(standardRatio)
                if (NiuLog.isLogEnabled()) {
                    NiuLog.info(
                        TAG,
                        "speedLimitSportMode onRatioChangeEnd ratio $ratio, validRatio $sportTranRatio ${speedLimitBean.tranProgressBarRatio(ratio)} $speedUnit"
                    )
                }
                // The sport position, scaled to a fraction (progress 75 gives 0.75), limits the
                // standard bar. This must run before isAtLimit is read.
                binding.standardRow.speedSeekBar.setValidRatio(ratio / 100f, true)
                val isAtLimit = binding.standardRow.speedSeekBar.isAtLimit()
                if (isReadOnly) {
                    // 直接下发变更
                    if (isAtLimit) {
                        // Mid is sent together with high only when the standard bar sits at its
                        // limit after the sport change.
                        viewModel.updateSpeedLimitByBle("$sportTranRatio", "$standardTranRatio")
                    } else {
                        viewModel.updateSpeedLimitByBle("${sportTranRatio}")
                    }
                } else {
                    // 可编辑模式：仅记录变更，等用户点击“保存”时再统一提交
                    pendingHighRatio = sportTranRatio
                    // The mid ratio is recorded only when the sport change pushed the standard bar
                    // to its limit; otherwise any earlier pending mid is kept.
                    if (isAtLimit) {
                        // 标准模式滑块处于极值时，同时记录标准模式的比例
                        pendingMidRatio = standardTranRatio
                    }
                    updateSaveButton(false)
                }
            }

            // Fires during dragging: it updates the label and keeps the standard bar's limit in
            // step. Nothing is sent or recorded until tracking stops.
            override fun onProgressChanged2(ratio: Int) {
                if (NiuLog.isLogEnabled()) {
                    NiuLog.verbose(TAG, "speedLimitSportMode onRatioChange ratio $ratio")
                }
                // 滑动过程中实时更新数值标签
                binding.sportRow.ratioValue.text = speedLimitBean.tranProgressBarRatio(ratio).toString() + " " + speedUnit
                // 同步标准模式滑块
                binding.standardRow.speedSeekBar.setValidRatio(ratio / 100f, true)
            }
        })
        binding.standardRow.speedSeekBar.setSpeedLimitSeekBarChangeListener(object : SpeedLimitSeekBar.OnSpeedLimitChangeListener {
            override fun onProgressChanged2(ratio: Int) {
                if (NiuLog.isLogEnabled()) {
                    NiuLog.verbose(TAG, "speedLimitStandardMode onRatioChange ratio $ratio")
                }
                // 滑动过程中实时更新数值标签
                binding.standardRow.ratioValue.text = speedLimitBean.tranProgressBarRatio(ratio).toString() + " " + MetricUtils.getMetricUnitSymbol("speed")
            }

            override fun onTrackingStopped(ratio: Int) {
                val standardRatio = speedLimitBean.tranProgressBarRatio(ratio)
                if (NiuLog.isLogEnabled()) {
                    NiuLog.info(
                        TAG,
                        "speedLimitStandardMode onRatioChange ratio $ratio, validRatio $standardRatio"
                    )
                }
                if (isReadOnly) {
                    // 直接下发变更
                    viewModel.updateSpeedLimitByBle(midSpeedRatio = "$standardRatio")
                } else {
                    // 可编辑模式：仅记录变更，等用户点击“保存”时再统一提交
                    pendingMidRatio = standardRatio
                    updateSaveButton(false)
                }
            }

        })
        binding.saveBtn.setOnClickListener { onSaveClicked(this, it) }
    }

    override fun createViewBinding(): CarLinkSettingSpeedLimitActivityBinding {
        return CarLinkSettingSpeedLimitActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingSpeedLimitViewModel> {
        return CarLinkSettingSpeedLimitViewModel::class.java
    }

    /**
     * A shown dialog consumes the back press; otherwise the base activity decides.
     */
    override fun onInterceptBack() = if (tryShowExitDialog()) true else super.onInterceptBack()

    override fun getTitleText(): String = resources.getString(R.string.Text_2437_L)

    override fun initData(savedInstanceState: Bundle?) {
        // mSn must be set first, because isReadOnly and both load calls read it.
        mSn = intent.getStringExtra("sn") ?: ""
        // The observers are registered before the loads start so their results reach the handlers.
        viewModel.speedLimitData.observe(this) { onBeanUpdated(this, it) }
        viewModel.machineSpeedLimitData.observe(this) { onBeanCached(this, it) }
        viewModel.writeResultData.observe(this) { onRatioValidated(this, it) }
        viewModel.saveResultData.observe(this) { onRequestResult(this, it) }
        viewModel.loadSpeedLimitFromServer(mSn)
        // Machine data is requested only in read-only mode, so the cached-bean path runs only
        // there, unless the view model emits it elsewhere.
        if (isReadOnly) {
            viewModel.loadSpeedLimitFromBle()
        }
    }

    override fun initView() {
        initToolbar()
        setStatusBarMode(darkModel)
        if (darkModel) {
            binding.speedLimitContent.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            setBackgroundRes(binding.sportRow.speedLimitRow, binding.standardRow.speedLimitRow, binding.ecoRow.speedLimitRow)
            setTextColors(binding.sportRow.modeLabel, binding.standardRow.modeLabel, binding.ecoRow.modeLabel)
            binding.saveBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.saveCard.setCardBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        }
        // The S, D and E prefixes are fixed text placed before the localized mode names.
        binding.sportRow.modeLabel.text = "S ${getString(R.string.E_215_C_10)}"
        binding.standardRow.modeLabel.text = "D ${getString(R.string.Text_2438_L)}"
        binding.ecoRow.modeLabel.text = "E ${getString(R.string.Text_2439_L)}"
        // Placeholder positions: the sport and standard bars start at full, eco at zero, until a
        // bean arrives and updateRatioViews repositions them.
        binding.sportRow.speedSeekBar.updateProgress(1f)
        binding.standardRow.speedSeekBar.updateProgress(1f)
        binding.ecoRow.speedSeekBar.updateProgress(0f)
    }
}
