/*
 * Shows a battery panel with the pack id, connection state, charge percentage, estimated mileage,
 * today's consumption and center control power, above a horizontally scrolling chart of battery
 * points. onFinishInflate binds the views and sets up the adapter and pull-to-refresh, so it must
 * run before setSn or setBatteryData. setSn loads chart page 1. Each later left pull loads the
 * page held in currentPosition, and the result is put in front of batteryLists, which the adapter
 * shows with the oldest series first. setBatteryData only fills the text and visibility of the
 * views, and it inflates the disconnect stub the first time the battery is reported as
 * disconnected.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.refresh.GifRefreshHeader
import app.ui2.FontLoader
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.BatteryChargingSettingsActivity
import com.vallaren.cloud.modules.battery.BatteryLinesAdapter
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.SubTextView
import com.vallaren.cloud.view.pulltorefresh.horizontal.HorizontalRefreshLayout
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import com.vallaren.view.autotextview.SingleLineAutoFitTextView
import config.AppEnvironment
import java.util.Locale
import api.ApiResult

class NctBatteryInfoLayout : ConstraintLayout, View.OnClickListener {
    private lateinit var batteryDisconnectStub: ViewStub
    private lateinit var batteryPowerLayout: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: HorizontalRefreshLayout
    private lateinit var batteryNumTv: TextView
    private lateinit var batteryMileLayout: RelativeLayout

    private lateinit var goEstimatedMileageArrow: ImageView
    private lateinit var estimatedMileageDesc: SingleLineAutoFitTextView
    private lateinit var estimatedMileage: SubTextView

    private lateinit var batteryChargingTv: SubTextView
    private lateinit var centerControlPowerTv: SubTextView
    private lateinit var todayPowerConsumeLayoutTv: SubTextView

    private lateinit var todayPowerConsumeLayout: RelativeLayout

    private lateinit var centerControlPowerLayout: RelativeLayout
    private lateinit var chargingSettingsLayout: FrameLayout
    /**
     * Stays null until the first disconnected battery inflates batteryDisconnectStub, and is
     * reused after that.
     */
    private var disconnectView: View? = null
    private var batteryInfo: BatteryInfoBean? = null
    private var batteryLinesAdapter: BatteryLinesAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Starts empty until setSn stores it. Both the chart query and the charging settings screen
     * read it.
     */
    private var sn: String? = ""
    /**
     * Read once in onFinishInflate as the inverse of AppSettings.isBit8Set(). When false, the
     * chart values are rounded through SpeedUnitUtils before they are shown.
     */
    private var metricUnit = true
    private var mileageUnit = "km"
    /**
     * Each entry is the series of one loaded page. Index 0 holds the oldest series and the last
     * index holds the newest. The whole list is handed to the adapter on each update.
     */
    private val batteryLists: ArrayList<List<BatteryChartBean.Item>> = ArrayList()
    /**
     * The page that the next left pull asks for. It starts at 1, becomes 3 after page 1 loads, and
     * then becomes pos + 1 after each non-empty later page.
     */
    private var currentPosition = 1
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Gives the adapter the full list together with pos, then scrolls so item pos starts offset px
     * from the start edge. This keeps the view in place after older series are prepended.
     */
    private fun updateBatteryLines(lists: List<List<BatteryChartBean.Item>>?, pos: Int, offset: Int) {
        batteryLinesAdapter?.setData(lists, pos)
        layoutManager?.scrollToPositionWithOffset(pos, offset)
    }

    /**
     * The device mapping string depends on a settings flag. An empty or missing items1 marks the
     * end of the data, and items2 is then ignored even on page 1. finishRefreshing runs on success
     * and on error, so the pull header is closed in both cases.
     */
    private fun loadBatteryChart(pos: Int, days: Int) {
        val deviceMapping = if (AppSettings.isBit8Clear()) "A" else "160"
        CarManager.queryBatteryChart(sn, deviceMapping, pos, "3", days, object : HttpCallback<BatteryChartBean>() {
            override fun onResult(result: ApiResult<BatteryChartBean>) {
                val data = result.getData()
                val items = data?.getItems1()
                if (data == null || items == null || items.isEmpty()) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    // forEach returns Unit, so the ?.run block runs whenever items1 is non-null.
                    // Both series are then converted, and each M is rounded by
                    // SpeedUnitUtils.roundValue and truncated to Int.
                    if (!metricUnit) {
                        data.getItems1()?.forEach {
                            it.setM(SpeedUnitUtils.roundValue(it.getM().toFloat()).toInt())
                        }?.run {
                            data.getItems2()?.forEach {(
                                    it.setM(SpeedUnitUtils.roundValue(it.getM().toFloat()).toInt()))
                            }
                        }

                    }
                    handleChartData(data, pos)
                }
                refreshLayout.finishRefreshing()
            }

            override fun onError(msg: String, code: Int) {
                refreshLayout.finishRefreshing()

            }

        })
    }

    /**
     * getBatteryColor returns white when no other color applies. In that case the text gets both
     * white and color_cfd7e2; otherwise it gets the single color that was returned.
     */
    private fun setChargingPercent(view: SubTextView, percent: Int) {
        val drawableRes = CommonUtils.getBatteryColor(percent, R.color.white)
        if (drawableRes == R.color.white) {
            view.setTextAndColors(percent.toString(), resources.getColor(drawableRes), resources.getColor(R.color.color_cfd7e2))
        } else {
            view.setTextAndColor(percent.toString(), context.resources.getColor(drawableRes))
        }
    }

    private fun showBatteryHelpDialog() {
        val dialog = OneButtonMsgDialog(context)
        dialog.setTitle(dialog.context.getString(R.string.PN_02))
        dialog.setMessage(dialog.context.getString(R.string.Text_1156_L))
        dialog.setConfirmButtonTextValue(dialog.context.getString(R.string.BT_01))
        dialog.show()
    }

    private fun handleChartData(bean: BatteryChartBean, pos: Int) {
        // Integer division, so a 1080 px wide screen gives an itemWidth of 98. That value is also
        // used as the right margin of the chart.
        val itemWidth = DensityUtils.getScreenWidth(context) / 11
        val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = itemWidth
        recyclerView.layoutParams = params
        // For page 1, items2 is added before items1, so the list keeps the older series first and
        // the newest last.
        if (pos == 1) {
            val item2 = bean.getItems2()
            if (item2 != null && item2.isNotEmpty()) {
                batteryLists.add(item2)
            }
            val item1 = bean.getItems1()
            if (item1 != null && item1.isNotEmpty()) {
                batteryLists.add(item1)
            }
            val num = batteryLists.size
            // The next left pull asks for page 3.
            currentPosition = pos + 2
            updateRefreshState(batteryLists)
            // Page 1 always has a non-empty items1, so right after the first load num is 1 or 2.
            // With two series the view scrolls to index 1, the newest; with one it scrolls to
            // index 0.
            when (num) {
                2 -> {
                    updateBatteryLines(batteryLists, 1, 0)
                }

                1 -> {
                    updateBatteryLines(batteryLists, 0, 0)
                }
            }
            return
        }
        // A later page is put in front of the pages already shown
        val item1 = bean.getItems1()
        if (item1 != null && item1.isNotEmpty()) {
            // Only pages with a non-empty items1 reach this point, because loadBatteryChart
            // handles empty pages first.
            currentPosition = pos + 1
            batteryLists.add(0, item1)
            updateRefreshState(batteryLists)
            // The offset follows the last value of the prepended series, e.g. with itemWidth 98
            // and lastValue 100 it is 100 * 98 / 20 = 490 px. At 200 or more the offset is a fixed 120
            // px.
            val lastValue = item1[item1.size - 1].getM()
            if (lastValue < 200) {
                val offset: Int = lastValue * itemWidth / 20
                updateBatteryLines(batteryLists, 1, offset)
            } else {
                updateBatteryLines(batteryLists, 1, 120)
            }
        }
    }

    /**
     * Reads the first item of the oldest series. An M of 1 or less turns off further left pulls.
     * Only non-empty lists are ever added, so [0][0] exists whenever size is above zero. An empty
     * list keeps loading enabled.
     */
    fun updateRefreshState(batteryPoints: List<List<BatteryChartBean.Item>>) {
        val size = batteryPoints.size
        if (size > 0) {
            if (batteryPoints[0][0].getM() <= 1) {
                refreshLayout.setNoMoreData(true)
            } else {
                refreshLayout.setNoMoreData(false)
            }
        } else {
            refreshLayout.setNoMoreData(false)
        }
    }

    override fun onClick(v: View?) {
        // On tablets every click in this layout is ignored.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v?.id) {
            R.id.estimatedMileageDesc, R.id.goEstimatedMileageArrow -> {
                showBatteryHelpDialog()
            }

            R.id.centerControlPowerLayout -> {
                IntentUtils.startWebActivity(context, ApiEndpoints.batteryPowerDescUrl(), resources.getString(R.string.Text_1105_L))
            }

            R.id.chargingSettingsLayout -> {
                BatteryChargingSettingsActivity.start(context, sn)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The unit choice is fixed here. Changing the setting later has no effect on this view
        // until it is inflated again.
        metricUnit = !AppSettings.isBit8Set()
        centerControlPowerTv = findViewById<SubTextView>(R.id.centerControlPowerTv)
        todayPowerConsumeLayoutTv = findViewById<SubTextView>(R.id.todayPowerConsumeLayoutTv)
        centerControlPowerLayout = findViewById<RelativeLayout>(R.id.centerControlPowerLayout)
        chargingSettingsLayout = findViewById<FrameLayout>(R.id.chargingSettingsLayout)
        todayPowerConsumeLayout = findViewById<RelativeLayout>(R.id.todayPowerConsumeLayout)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        refreshLayout = findViewById<HorizontalRefreshLayout>(R.id.refreshLayout)
        batteryNumTv = findViewById<TextView>(R.id.batteryNumTv)
        batteryDisconnectStub = findViewById<ViewStub>(R.id.batteryDisconnectStub)
        goEstimatedMileageArrow = findViewById<ImageView>(R.id.goEstimatedMileageArrow)
        estimatedMileageDesc = findViewById<SingleLineAutoFitTextView>(R.id.estimatedMileageDesc)
        estimatedMileage = findViewById<SubTextView>(R.id.estimatedMileage)
        batteryMileLayout = findViewById<RelativeLayout>(R.id.batteryMileLayout)

        batteryChargingTv = findViewById<SubTextView>(R.id.batteryChargingTv)
        batteryPowerLayout = findViewById<FrameLayout>(R.id.batteryPowerLayout)

        // The same typeface is passed for both parts of each SubTextView.
        val tf = FontLoader.getDinBoldItalicFont(context)
        batteryChargingTv.setTypefaces(tf, tf)
        estimatedMileage.setTypefaces(tf, tf)
        todayPowerConsumeLayoutTv.setTypefaces(tf, tf)
        centerControlPowerTv.setTypefaces(tf, tf)

        // The upper-case symbol is used only for the placeholder text. The field is then set back
        // to the symbol as returned.
        mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", metricUnit).uppercase(Locale.ROOT)
        estimatedMileage.setTexts(" -", mileageUnit)
        mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", metricUnit)
        batteryLinesAdapter = BatteryLinesAdapter(1, context)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = batteryLinesAdapter
        // Only left pulls do anything, through ChartRefreshCallback.
        refreshLayout.setRefreshCallback(ChartRefreshCallback())
        refreshLayout.setRefreshHeader(GifRefreshHeader(context),  0)
        estimatedMileageDesc.setOnClickListener(this)
        goEstimatedMileageArrow.setOnClickListener(this)
        centerControlPowerLayout.setOnClickListener(this)
        chargingSettingsLayout.setOnClickListener(this)
        // Overseas builds hide the charging settings entry, which also makes its click handler
        // unreachable.
        if (AppEnvironment.IS_OVERSEAS) {
            chargingSettingsLayout.visibility = View.GONE
        }
    }

    /**
     * If data or its getBatteryA() is null, all views keep their previous contents.
     */
    fun setBatteryData(data: BatteryInfoBean?) {
        batteryInfo = data
        data?.run {
            val battery = getBatteryA()
            if (battery != null) {
                // An empty bmsId falls back to a generic title. Otherwise the label, a space and
                // the id are shown.
                batteryNumTv.setText(if (TextUtils.isEmpty(battery.bmsId)) resources.getString(R.string.B15_Title_02_32) else resources.getString(R.string.PN_132) + " " + battery.bmsId)
                if (battery.isConnected) {
                    disconnectView?.visibility = View.GONE
                    batteryPowerLayout.visibility = View.VISIBLE
                    batteryMileLayout.visibility = View.VISIBLE
                } else {
                    // A ViewStub can inflate only once, so the inflated view is kept and reused on
                    // later disconnects.
                    if (disconnectView == null) {
                        disconnectView = batteryDisconnectStub.inflate()
                    }
                    disconnectView?.visibility = View.VISIBLE
                    batteryPowerLayout.visibility = View.GONE
                    batteryMileLayout.visibility = View.GONE
                }
                setChargingPercent(batteryChargingTv, battery.batteryCharging.toInt())

                val mileStr = getEstimatedMileage()
                // An empty value shows " -". When AppSettings.isBit8Set() is true, the string is
                // parsed, passed through roundValue and shown as a whole number; otherwise it is
                // shown unchanged.
                val mile = if (TextUtils.isEmpty(mileStr)) " -" else if (AppSettings.isBit8Set()) NumberUtils.roundToIntString(SpeedUnitUtils.roundValue(ParseUtils.parseFloat(mileStr)).toDouble()) else mileStr
                // The qualifier makes sure the view field is meant, not a member of the bean that
                // is the run receiver.
                this@NctBatteryInfoLayout.estimatedMileage.setText(mile)
                if (TextUtils.isEmpty(battery.energyConsumedTody)) {
                    todayPowerConsumeLayoutTv.setText(" -")
                } else {
                    todayPowerConsumeLayoutTv.setText(battery.energyConsumedTody)
                }
                centerControlPowerTv.setText(getCentreCtrlBattery().toString())
            }
        }
    }

    /**
     * Loads chart page 1 with a days argument of 2, while left pulls pass 1. The refresh layout
     * must already be bound, because the callback uses it.
     */
    fun setSn(sn: String) {
        this.sn = sn
        loadBatteryChart(1, 2)
    }

    /**
     * The right pull callback is empty, so only left pulls load older pages.
     */
    private inner class ChartRefreshCallback : com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback {
        override fun onLeftRefreshing() {
            loadBatteryChart(currentPosition, 1)
        }

        override fun onRightRefreshing() {
        }

    }
}
