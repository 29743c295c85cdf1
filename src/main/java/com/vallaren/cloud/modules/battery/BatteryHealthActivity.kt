/*
 * Shows the health report of one battery of the vehicle identified by sn: its grade, BMS id, first
 * fault and a list of health records, or a status page when data is missing. The serial, battery
 * count and selected compartment come from the launch bundle, written by start and saved again in
 * saveState. For a push launch they come instead from the intent extras and the stored car record.
 * loadData fetches a BatteryHealthBean once into healthBean. showBatteryInfo then picks
 * compartment A or B from mode and batteryNums, and tab taps re-render from that cached bean
 * without a new request.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.utils.http.HttpCallback
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.shape.ShapeDrawableFactory
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BatteryHealthActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryHealthBean
import com.vallaren.cloud.modules.battery.bean.BatteryHealthBean.Battery
import com.vallaren.cloud.modules.battery.bean.BatteryHealthBean.HealthRecords
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.utils.DensityUtils
import config.Dimen
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils as ToastHelper

/**
 * 电池健康度
 *
 * <p>
 *     <code>BatteryHealthActivity</code>
 * </p>
 */

class BatteryHealthActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Lazy, so the layout is inflated on first use by getContentView or any other member.
     */
    private val binding: BatteryHealthActivityBinding by lazy { createBinding(this) }

    /**
     * With 2 or more, the A/B tabs are shown and mode chooses the compartment; below 2,
     * compartment A is always shown.
     */
    private var batteryNums = 1

    private var sn: String = ""

    /**
     * 0 selects compartment A, 1 selects B. Any other value leaves the tabs unpainted in
     * switchBattery, yet still shows compartment B when batteryNums >= 2.
     */
    private var mode = 0

    /**
     * Read once at construction, so this value stays fixed for the life of the screen.
     */
    private val isDarkMode: Boolean = ThemeManager.getInstance().isDark

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        batteryNums = bundle.getInt("battery_nums", 1)
        sn = bundle.getString("sn", "")
        // Passing the current mode as the default keeps 0 when the key is absent.
        mode = bundle.getInt("_mode", mode)
    }

    override fun loadData() {
        super.loadData()
        // 获取电池健康度
        requestHealthData()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.batteryA.setOnClickListener(this)
        binding.batteryB.setOnClickListener(this)
        binding.learnMoreTv.setOnClickListener(this)
        binding.errorContent.textBatteryHealthError3.setOnClickListener(this)
        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The bars turn opaque once the page scrolls
                // past the header height, and go transparent again when it scrolls back.
                val isPastHeader = scrollY > binding.headerView.getHeight()
                // Comparing with the last state makes most scroll events return early, so colours
                // change only when the header boundary is crossed. With a 400px header, scrolling
                // from 350 to 410 darkens the bars once; they go transparent again only when
                // scrollY falls to 400 or less.
                if (isHeaderPinned == isPastHeader) return
                isHeaderPinned = isPastHeader
                if (isHeaderPinned) {
                    binding.statusBar.setBgColorRes(R.color.status_bar_dark)
                    binding.actionBarLayout.getRoot().setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.actionbar_bg_dark))
                } else {
                    binding.statusBar.setBgColorRes(R.color.transparent)
                    binding.actionBarLayout.getRoot().setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.transparent))
                }
            }
        })
    }

    /**
     * Clears the click listeners set in bindListeners; the scroll listener is left in place.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        binding.batteryA.setOnClickListener(null)
        binding.batteryB.setOnClickListener(null)
        binding.learnMoreTv.setOnClickListener(null)
        binding.errorContent.textBatteryHealthError3.setOnClickListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_126)
    }

    /**
     * Writes the same keys readArguments reads, so a recreated screen restores the serial, count
     * and selected compartment. healthBean itself is not saved.
     */
    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putInt("battery_nums", batteryNums)
        bundle.putString("sn", sn)
        bundle.putInt("_mode", mode)
    }

    /**
     * 查询电池健康度请求
     */
    private fun requestHealthData() {
        // The loading dialog is dismissed in both callbacks. Each callback first checks
        // isFinishing so a closing screen is left alone.
        showLoadingDialog("", false)
        CarManager.queryBatteryHealth(sn, object : HttpCallback<BatteryHealthBean?>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                // The server code is passed straight in as the status type. A code equal to 1 or 2
                // would select a BMS page; any other code shows the generic page.
                showStatusView(code)
                ToastHelper.show(msg)
            }

            override fun onResult(result: ApiResult<BatteryHealthBean?>) {
                if (isFinishing) return
                dismissLoading()
                val data = result.data
                if (data != null) {
                    // Cached so tab switches can re-render without another request.
                    healthBean = data
                    // 显示UI
                    showBatteryInfo()
                } else {
                    showStatusView(Constants.UNKNOWN_STATUS)
                }
            }
        })
    }

    /**
     * 根据mode显示电池信息
     */
    private fun showBatteryInfo() {
        // Shadowing the field lets the null check smart-cast to a non-null local.
        val healthBean: BatteryHealthBean? = healthBean
        if (healthBean == null) {
            showStatusView(Constants.UNKNOWN_DATA)
            return
        }
        val data = healthBean.batteries
        if (data == null) {
            showStatusView(Constants.UNKNOWN_DATA)
            return
        }
        // Single-battery vehicles always show compartment A, whatever mode holds.
        if (batteryNums >= 2) {
            if (mode == 0) {
                showBatteryDetail(data.compartmentA)
            } else {
                showBatteryDetail(data.compartmentB)
            }
        } else {
            showBatteryDetail(data.compartmentA)
        }
    }

    /**
     * Null until the first successful response. A tab tap before then reaches showBatteryInfo and
     * shows the no-data page.
     */
    private var healthBean: BatteryHealthBean? = null

    /**
     * 显示电池详细信息
     *
     * @param battery 电池信息
     */
    private fun showBatteryDetail(battery: Battery?) {
        /// 检查battery数据
        if (battery == null) {
            // battery为null，显示无数据
            showStatusView(Constants.UNKNOWN_DATA)
            return
        }
        // 检查连接情况和评分
        val isConnected = battery.isConnected
        val gradeBattery = battery.gradeBattery
        // Checks run in order: missing battery, then disconnected with no grade, then empty BMS
        // id, and each stops with its own status page. A disconnected battery with grade 80 passes
        // and is shown with a warning icon beside its BMS id.
        if (!isConnected && gradeBattery <= 0) {
            // 连接状态为断开，且评分不大于0，不显示电池评分
            showStatusView(Constants.BMS_UNKNOWN)
            return
        }
        // 检查BMS编号
        val bmsId = battery.bmsId
        if (TextUtils.isEmpty(bmsId)) {
            // bms编号为空，显示友好提示,不显示电池评分
            showStatusView(Constants.BMS_ERROR)
            return
        }
        // 显示UI
        binding.scrollView.visibility = View.VISIBLE
        // Reverses the hiding done by showStatusView and the INVISIBLE state set in initViews.
        binding.headerView.visibility = View.VISIBLE
        binding.errorContent.getRoot().visibility = View.GONE

        // 电池评分
        showGradeText(battery)

        // BMS Id
        binding.bmsIdText.text = bmsId
        // The connected branch clears the icon explicitly, because the same views are reused when
        // switching tabs.
        if (isConnected) {
            binding.bmsIdText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.bmsIdText.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(application, R.mipmap.battery_health_icon), null, null, null)
            binding.bmsIdText.compoundDrawablePadding = DensityUtils.dpToPx(applicationContext,11f)
        }

        // 检查至少1个故障项
        val faults = battery.faults
        if (faults != null && faults.isNotEmpty()) {
            binding.faultLayout.visibility = View.VISIBLE
            // Only the first fault is shown, even when the list holds more.
            val faultItem = faults[0]
            binding.faultTitleText.text = getString(R.string.B4_11_Title_01_40)
            binding.faultNameText.text = faultItem.name
            binding.faultResultText.text = faultItem.result
            // A non-empty colour string from the server is used as given; otherwise the default
            // grey is applied.
            if (!TextUtils.isEmpty(faultItem.color)) binding.faultResultText.setTextColor(Color.parseColor(faultItem.color))
            else binding.faultResultText.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
        } else {
            binding.faultLayout.visibility = View.GONE
        }

        // 检查健康记录
        val healthRecords = battery.healthRecords
        // With no records, showNoRecords hides the grade, chart and details blocks and the method
        // returns. The fault block set above stays as it is.
        if (healthRecords == null || healthRecords.isEmpty()) {
            showNoRecords()
            return
        }

        // 列表展示健康记录
        binding.gradeLayout.visibility = View.VISIBLE
        binding.chartLayout.visibility = View.VISIBLE
        binding.detailsLayout.visibility = View.VISIBLE
        renderHealthRecords(healthRecords)
    }

    /**
     * 展示健康记录
     *
     * @param records 健康记录
     */
    private fun renderHealthRecords(records: List<HealthRecords>) {
        // Clearing first stops rows from a previous tab or call from piling up.
        binding.recordsContainer.removeAllViews()
        val count = records.size
        for (i in 0 until count) {
            val itemView: View = View.inflate(this, R.layout.item_listview_battery_info, null)
            val scoreTextView = itemView.findViewById<TextView>(R.id.txt_battery_info_score)
            val titleTextView = itemView.findViewById<TextView>(R.id.txt_battery_info_title)
            val timeTextView = itemView.findViewById<TextView>(R.id.txt_battery_info_msg)
            val lineView = itemView.findViewById<View>(R.id.view_battery_info_line)
            val data = records[i]
            titleTextView.text = (data.name?:"")
            // 设置结果文本和颜色
            scoreTextView.text = (data.result ?: "")
            // Only the dark theme overrides the title and divider colours; otherwise the row
            // layout's own colours apply.
            if (isDarkMode) { // 设置暗夜模式下的状态
                titleTextView.setTextColor(CommonUtils.getColor(applicationContext, R.color.dark_text_color))
                lineView.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.line_dark))
            }
            if (!TextUtils.isEmpty(data.color)) scoreTextView.setTextColor(Color.parseColor(data.color))
            else scoreTextView.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
            timeTextView.text = (DateUtils.formatDateOrDash(data.time, "yyyy-MM-dd HH:mm"))
            binding.recordsContainer.addView(itemView)
        }
    }

    /**
     * 显示评分文本
     *
     * @param battery 电池数据
     */
    private fun showGradeText(battery: Battery) {
        val gradeBattery: String = java.lang.String.valueOf(battery.gradeBattery)
        // Any text containing "100" is shown plainly as "100", without the size span.
        if (gradeBattery.contains("100")) {
            binding.gradeText.text = "100"
            return
        }
        val len = gradeBattery.length
        val gradeText = SpannableString(gradeBattery)
        // The last two characters get a 25sp span (dip flag true). For grade 87, "87" has length
        // 2, so the span runs from 0 to 2 and covers the whole text. For a one-character text,
        // maxOf keeps the start at 0 instead of -1.
        gradeText.setSpan(AbsoluteSizeSpan(25, true), maxOf(len - 2, 0), len, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        binding.gradeText.text = gradeText
    }

    /**
     * 显示无数据
     */
    private fun showNoRecords() {
        // Puts a centred placeholder text 110dp down in the emptied records container in place of
        // the hidden blocks.
        binding.gradeLayout.visibility = View.GONE
        binding.chartLayout.visibility = View.GONE
        binding.detailsLayout.visibility = View.GONE
        binding.recordsContainer.removeAllViews()
        val textView = TextView(this)
        textView.setTextColor(CommonUtils.getColor(this, R.color.d_gray_100))
        textView.setTextSize(16F)
        textView.setText(getString(R.string.B4_13_Title_01_36))
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = DensityUtils.dpToPx(this,110f)
        binding.recordsContainer.addView(textView, params)
    }

    /**
     * Hides the content and shows the error block, forcing the bars dark since the transparent
     * header is gone. Only BMS_ERROR gives textBatteryHealthError3 a label, which opens
     * BatteryNumberAndBmsTipsDialog when clicked. BMS_UNKNOWN and every other type clear that
     * label.
     */
    private fun showStatusView(statusType: Int) {
        binding.statusBar.setBgColorRes(R.color.status_bar_dark)
        binding.actionBarLayout.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.actionbar_bg_dark))
        binding.scrollView.visibility = View.GONE
        binding.headerView.visibility = View.GONE
        binding.errorContent.getRoot().visibility = View.VISIBLE
        when (statusType) {
            Constants.BMS_ERROR -> {
                binding.errorContent.errorImage.setBackgroundResource(R.mipmap.battery_health_bms)
                binding.errorContent.errorTitle.text = getString(R.string.B4_14_Title_01_40)
                binding.errorContent.errorSubtitle.text = getString(R.string.B4_14_Title_02)
                binding.errorContent.textBatteryHealthError3.text = getString(R.string.B_2_C_48)
            }
            Constants.BMS_UNKNOWN -> {
                binding.errorContent.errorImage.setBackgroundResource(R.mipmap.battery_health_access)
                binding.errorContent.errorTitle.text = getString(R.string.B4_15_Title_01_40)
                binding.errorContent.errorSubtitle.text = getString(R.string.B4_15_Title_02_48)
                binding.errorContent.textBatteryHealthError3.text = ""
            }
            else -> {
                binding.errorContent.errorImage.setBackgroundResource(R.mipmap.battery_health_none)
                binding.errorContent.errorTitle.text = getString(R.string.B4_15_Title_01_40)
                binding.errorContent.errorSubtitle.text = ""
                binding.errorContent.textBatteryHealthError3.text = ""
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // For a push launch the serial comes from the intent extras and the battery count from the
        // stored car. The screen finishes if the serial is empty or no car matches it.
        if (intent.getStringExtra("from") == "push") {
            val sn = intent.getStringExtra("sn")
            if (TextUtils.isEmpty(sn)) {
                finish()
                return
            } else {
                this.sn = (sn ?: "")
            }
            val carManageBean = CarManager.getInstance().getCarBySn(this.sn)
            if (carManageBean == null) {
                finish()
                return
            } else {
                batteryNums = carManageBean.battery_nums
            }
        }
        if (batteryNums >= 2) {
            binding.batteryTabsLayout.visibility = View.VISIBLE
        } else {
            binding.batteryTabsLayout.visibility = View.GONE
        }
        binding.actionBarLayout.getRoot().setBackgroundColor(CommonUtils.getColor(this, R.color.transparent))
        // Kept invisible until showBatteryDetail or showStatusView sets its final visibility.
        binding.scrollView.visibility = View.INVISIBLE
        // Posted so the header height is read after layout, once getHeight returns the measured
        // size.
        binding.headerView.post { adjustHeaderHeight(this) }
        // 初始化故障提示背景
        binding.faultLayout.background = ShapeDrawableFactory.createSolidDrawable(Dimen.density * 4f, Color.parseColor("#fffee2e5"))
        // mode equals itself here, so switchBattery only paints the tabs. Content comes from the
        // request started in loadData.
        switchBattery(mode)
        applyHeaderBackground()
    }

    override fun onClick(view: View?) {
        // Clicks with a null view are ignored.
        val id = view?.id ?: return
        when (id) {
            R.id.batteryA -> switchBattery(0)
            R.id.batteryB -> switchBattery(1)
            R.id.learnMoreTv -> IntentUtils.openWebPage(this, ApiEndpoints.contractPageUrl("aboutBatteryHealthy"), getString(R.string.B_3_C_32))
            R.id.text_battery_health_error_3 -> BatteryNumberAndBmsTipsDialog(this).show()
        }
    }

    /**
     * 切换电池
     *
     * @param batteryMode 电池模式
     */
    private fun switchBattery(batteryMode: Int) {
        // Re-selecting the current tab only repaints the tabs, with no view refresh.
        val changed = mode != batteryMode
        // changed is computed before mode is overwritten. The refresh then uses the new mode,
        // since showBatteryInfo reads the field.
        mode = batteryMode
        if (changed) refreshView()
        if (batteryMode == 0) {
            binding.batteryA.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding.batteryAIndicator.visibility = View.VISIBLE
            binding.batteryB.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha40))
            binding.batteryBIndicator.visibility = View.INVISIBLE
        } else if (batteryMode == 1) {
            binding.batteryB.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding.batteryBIndicator.visibility = View.VISIBLE
            binding.batteryA.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha40))
            binding.batteryAIndicator.visibility = View.INVISIBLE
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshView() {
        showBatteryInfo()
    }

    /**
     * Tracks whether the bars are currently in their opaque state, so the scroll listener changes
     * them only on a transition.
     */
    private var isHeaderPinned = false

    /**
     * 应用头部视图的形状和背景
     */
    private fun applyHeaderBackground() {
        // Only the top two corners are rounded, with radius 4dp expressed in pixels via the
        // density.
        val cornerRadius = Dimen.density * 4f
        if (isDarkMode) {
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            val contentDrawable = ShapeDrawableFactory
                .createCornerDrawable(cornerRadius, cornerRadius, 0f, 0f, CommonUtils.getColor(applicationContext, R.color.color_292929))
            binding.contentLayout.background = contentDrawable
        } else {
            val contentDrawable = ShapeDrawableFactory
                .createCornerDrawable(cornerRadius, cornerRadius, 0f, 0f, CommonUtils.getColor(applicationContext, R.color.i_white))
            binding.contentLayout.background = contentDrawable
        }
    }

    /**
     * Status types for showStatusView. Server error codes are passed through the same parameter,
     * so their values can coincide with these.
     */
    private object Constants {

        const val BMS_ERROR = 1

        const val BMS_UNKNOWN = 2

        const val UNKNOWN_DATA = 3

        const val UNKNOWN_STATUS = -1
    }

    companion object {
        /**
         * 进入电池健康度
         *
         * @param context 上下文
         * @param nums    电池数
         * @param sn      车的SN
         * @param mode    显示哪块电池，0表示A，1表示B
         */
        fun start(context: Context, nums: Int, sn: String, mode: Int) {
            // These keys must match the ones readArguments and saveState use.
            val args = Bundle()
            args.putInt("battery_nums", nums)
            args.putString("sn", sn)
            args.putInt("_mode", mode)
            val intent = IntentUtils.buildIntent(context, BatteryHealthActivity::class.java, args)
            // IntentUtils.addLaunchFlags chooses the launch flags for the given context before the
            // activity starts.
            IntentUtils.addLaunchFlags(context, intent)
            context.startActivity(intent)
        }

        private fun createBinding(activity: BatteryHealthActivity): BatteryHealthActivityBinding {
            return BatteryHealthActivityBinding.inflate(activity.layoutInflater)
        }

        /**
         * 计算布局实际高度
         */
        private fun adjustHeaderHeight(activity: BatteryHealthActivity) {
            // Example: header 300px, 19dp = 38px at density 2, status bar 50px. headerContent
            // becomes 312, the spacer 350, and the content's minimum height becomes screen height
            // minus 312.
            val headerContentHeight: Int = activity.binding.headerView.getHeight() - DensityUtils.dpToPx(activity, 19f)+activity.getStatusBarHeight()
            activity.binding.spacerView.getLayoutParams().height =
                activity.binding.headerView.getHeight() + activity.getStatusBarHeight()
            activity.binding.headerContent.getLayoutParams().height = headerContentHeight
            activity.binding.contentLayout.minimumHeight = DensityUtils.getScreenHeight(activity) - headerContentHeight
        }
    }
}
