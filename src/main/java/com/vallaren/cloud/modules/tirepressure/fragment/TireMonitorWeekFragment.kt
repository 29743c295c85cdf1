/*
 * Shows front and rear tire sensor panels for one car: live readings, a paged chart of statistics
 * records, and a summary of the one record selected in each chart. setData resets per-car state,
 * binds the live views and charts, switches each side between its chart and an unbound
 * placeholder, requests the first statistics page for each bound side, and then reapplies units.
 * Each response fills the chart, picks a default selected record, and stores a paging cursor that
 * later load-more requests send back. frontLoaded, rearLoaded and firstLoad together decide when
 * the initial loading dialog closes, and live data and disconnect events reach a side by matching
 * device ids.
 */
package com.vallaren.cloud.modules.tirepressure.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.TireMonitorWeekFragmentBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.tirepressure.TirePressureManager
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback
import toast.ToastUtils

/**
 * Receives live readings, binding changes, sensor disconnects and unit changes as callbacks, and
 * each of these returns early when the fragment is not added, so no view is touched while
 * detached.
 */
class TireMonitorWeekFragment : BaseFragmentNew(), TirePressureDataListener,
    TirePressureManager.TirePressureListener {

    /** 胎压绑定信息 */
    private var bindedTirePressure: BindedTirePressureBean? = null
    /**
     * Supplies the sn sent with every statistics request; it is null until setData or
     * onBindingChanged assigns it, and a null sn is passed to the request as is.
     */
    private var carBean: CarManageBean? = null
    /**
     * Views from the unbound placeholder; once frontBindView or rearBindView is non-null, the
     * matching stub is never inflated again, because an Android ViewStub can be inflated only
     * once.
     */
    private var frontBindText: TextView? = null
    private var rearBindText: TextView? = null
    private var rearBindView: View? = null
    private var frontBindView: View? = null
    /**
     * Set true when that side's request finishes, whether it succeeds, fails or returns nothing,
     * or when the side has no sensor; isAllLoaded needs both flags true before the initial loading
     * dialog closes.
     */
    private var frontLoaded = false
    private var rearLoaded = false
    /**
     * The record shown in each summary panel; null means nothing is selected yet, so the next
     * response picks a default, and setData clears both so a new car gets a fresh default.
     */
    private var frontStatistics: TirePressureStatisticsBean? = null
    private var rearStatistics: TirePressureStatisticsBean? = null
    /**
     * True until both sides have loaded for the first time; while it is true each request shows
     * the loading dialog, and nothing in this class sets it back to true.
     */
    private var firstLoad = true

    /** 分页标识（ID） */
    private var frontItemId: String = ""
    /**
     * An empty cursor asks for the first page; after a non-empty response it holds the itemId of
     * the item that came last in that response, and setData resets both cursors to empty.
     */
    private var rearItemId: String = ""

    /**
     * Inflated from layoutInflater on first access and kept for the fragment's lifetime, so
     * onCreateView returns the same root every time.
     */
    private val binding: TireMonitorWeekFragmentBinding by lazy {
        TireMonitorWeekFragmentBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Takes no arguments; the car and binding arrive later through setData.
         */
        fun newInstance(): TireMonitorWeekFragment {
            return TireMonitorWeekFragment()
        }
    }

    override fun getLayoutId(): Int {
        // Returns 0, and the view comes from onCreateView instead.
        return 0
    }

    /**
     * Removes the refresh and item-click callbacks that initListeners installs, so the charts stop
     * calling back into this fragment.
     */
    override fun onViewReleased() {
        super.onViewReleased()
        binding.frontChartView.setRefreshCallback(null)
        binding.rearChartView.setRefreshCallback(null)
        binding.frontChartView.setItemClickListener(null)
        binding.rearChartView.setItemClickListener(null)
    }

    override fun onBindingChanged(
        carManageBean: CarManageBean,
        pressure: BindedTirePressureBean?
    ) {
        // Only stores the new binding and car; views and statistics are reloaded only by setData.
        if (!isAdded) return
        bindedTirePressure = pressure
        carBean = carManageBean
    }

    fun setData(bindedTirePressurePar: BindedTirePressureBean, carBean: CarManageBean) {
        if (!isAdded) return
        this.bindedTirePressure = bindedTirePressurePar
        this.carBean = carBean
        // Clearing the selections makes the next response choose a default record, and clearing
        // the cursors makes the requests below fetch the first page instead of continuing the
        // previous car's paging.
        frontStatistics = null
        rearStatistics = null
        frontItemId = ""
        rearItemId = ""
        // 设置初始实时数据
        binding.frontRealTimeView.bindData(bindedTirePressurePar.front, carBean, "front")
        binding.rearRealTimeView.bindData(bindedTirePressurePar.rear, carBean, "rear")
        // 绑定状态
        updateFrontBindState(bindedTirePressurePar.front)
        updateRearBindState(bindedTirePressurePar.rear)

        // 设置初始统计数据
        binding.rearChartView.setData(bindedTirePressurePar.rear, carBean, "rear")
        binding.frontChartView.setData(bindedTirePressurePar.front, carBean, "front")

        // Runs after the charts are given their sensors, so the responses fill charts that already
        // hold the current car.
        requestInitialStatistics(bindedTirePressurePar)

        // 重置实时数据"上次更新时间"
        updateTimeText(0, "front")
        // A timestamp of 0 makes updateTimeText show a dash until a live reading arrives.
        updateTimeText(0, "rear")
        // The pressure unit comes from the front sensor when it is bound, otherwise from the rear,
        // otherwise "bar"; for example, no front and a rear with pressure_unit "psi" gives "psi",
        // while a bound front whose unit is null gives null, not the default.
        val pressureUnit = if (bindedTirePressurePar.front != null) {
            bindedTirePressurePar.front?.pressure_unit
        } else {
            if (bindedTirePressurePar.rear == null) {
                "bar"
            } else {
                bindedTirePressurePar.rear?.pressure_unit
            }
        }
        // Follows the same order as the pressure unit, falling back to "c" only when neither
        // sensor is bound.
        val temperatureUim = if (bindedTirePressurePar.front != null) {
            bindedTirePressurePar.front?.temperature_unit
        } else {
            if (bindedTirePressurePar.rear != null) {
                bindedTirePressurePar.rear?.temperature_unit
            } else {
                "c"
            }
        }
        // 切换单位
        onUnitChanged(carBean.sn, pressureUnit, temperatureUim)
    }

    /**
     * For each bound side it requests the page at that side's cursor, and an unbound side is
     * marked loaded at once so that isAllLoaded does not wait for it; the loaded flag is reset to
     * false only while firstLoad is true.
     */
    private fun requestInitialStatistics(bindedTirePressurePar: BindedTirePressureBean) {
        val front = bindedTirePressurePar.front
        val rear = bindedTirePressurePar.rear
        // 前胎统计
        if (front != null) {
            requestStatistics("1", frontItemId)
            if (firstLoad) {
                frontLoaded = false
            }
        } else {
            frontLoaded = true
        }
        // 后胎统计
        if (rear != null) {
            requestStatistics("2", rearItemId)
            if (firstLoad) {
                rearLoaded = false
            }
        } else {
            rearLoaded = true
        }
    }

    /**
     * 分页请求统计数据
     *
     * @param position 请求位置 1 前胎 / 2 后胎
     * @param itemId   分页标识 id
     */
    private fun requestStatistics(position: String, itemId: String) {
        // The dialog appears only during the first load; later pages rely on the chart's own
        // refresh indicator, which the callbacks stop with finishRefresh.
        if (firstLoad) {
            showLoadingDialog()
        }
        // Sends the car sn, the side and the cursor; an empty cursor asks for the first page.
        ServiceApi.getTirePressureStatistics(carBean?.sn, position,
            "2", itemId,
            "10",
            object : HttpCallback<ArrayList<TirePressureStatisticsBean>>() {
                override fun onError(msg: String, code: Int) {
                    // Both callbacks return without touching any flag or view when the activity is
                    // gone or finishing.
                    val activity = activity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    // A failure still marks the side loaded, so the initial dialog can close even
                    // when a request fails.
                    if ("1" == position) {
                        frontLoaded = true
                    }
                    if ("2" == position) {
                        rearLoaded = true
                    }
                    if (firstLoad && isAllLoaded()) {
                        firstLoad = false
                        dismissLoading()
                    }
                    // Only a paging request, one with a non-empty cursor, stops the chart's
                    // refresh indicator here; a failed first-page request only shows the toast.
                    if (itemId != "") {
                        if ("1" == position) {
                            binding.frontChartView.finishRefresh()
                        } else {
                            binding.rearChartView.finishRefresh()
                        }
                    }
                    ToastUtils.showErrorToast(msg)
                }

                override fun onResult(result: ApiResult<ArrayList<TirePressureStatisticsBean>>) {
                    val activity = activity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    val dataList = result.getData()
                    if (dataList != null && dataList.size > 0) {
                        if ("1" == position) {
                            frontLoaded = true
                            // The default selection is the first item, in server order, whose
                            // maxTirePressure does not fail isInvalidPressure; it is flagged
                            // selected and shown, and if every item fails the check, the selection
                            // stays null and nothing is shown.
                            if (frontStatistics == null) {
                                for (item in dataList) {
                                    if (TirePressureUtils.isInvalidPressure(item.maxTirePressure)) {
                                        continue
                                    }
                                    item.isSelected = true
                                    frontStatistics = item
                                    showStatistics("front")
                                    break
                                }
                            }
                            // Reverses the list in place after the selection scan, so the scan
                            // uses server order while the chart gets the reverse; for example, [A,
                            // B, C] is scanned from A, the chart receives [C, B, A], and the
                            // cursor becomes C's itemId.
                            dataList.reverse()
                            // The first page replaces the chart's contents through setStatistics,
                            // and later pages are appended through addStatistics.
                            if (itemId == "") {
                                binding.frontChartView.setStatistics(dataList, "week")
                            } else {
                                binding.frontChartView.addStatistics(dataList)
                            }
                            binding.frontChartView.finishRefresh()
                            val firstItem = dataList[0]
                            // A null itemId resets the cursor to empty, so the next load-more
                            // sends the first-page cursor.
                            frontItemId = firstItem.itemId ?: ""
                        }
                        // The rear branch mirrors the front branch, using the rear chart,
                        // selection and cursor.
                        if ("2" == position) {
                            rearLoaded = true
                            if (rearStatistics == null) {
                                for (item in dataList) {
                                    if (TirePressureUtils.isInvalidPressure(item.maxTirePressure)) {
                                        continue
                                    }
                                    item.isSelected = true
                                    rearStatistics = item
                                    showStatistics("rear")
                                    break
                                }
                            }
                            dataList.reverse()
                            if (itemId == "") {
                                binding.rearChartView.setStatistics(dataList, "week")
                            } else {
                                binding.rearChartView.addStatistics(dataList)
                            }
                            binding.rearChartView.finishRefresh()
                            val firstItem = dataList[0]
                            rearItemId = firstItem.itemId ?: ""
                        }
                    } else {
                        // On a null or empty page the side counts as loaded and its chart stops
                        // offering load-more; any position other than "1" is handled as rear here.
                        if ("1" == position) {
                            frontLoaded = true
                            binding.frontChartView.finishRefresh()
                            binding.frontChartView.setRefreshEnabled(false)
                        } else {
                            rearLoaded = true
                            binding.rearChartView.finishRefresh()
                            binding.rearChartView.setRefreshEnabled(false)
                        }
                        // The no-more-data toast appears only for a paging request, not for an
                        // empty first page.
                        if (itemId != "") {
                            // 没有更多数据了
                            ToastUtils.showToast(R.string.B26_Title_05_40)
                        }
                    }
                    // Performs the same check as the error path, so the dialog closes on whichever
                    // response completes the pair.
                    if (firstLoad && isAllLoaded()) {
                        firstLoad = false
                        dismissLoading()
                    }
                }
            })
    }

    /**
     * Locks on the fragment instance while it reads both flags.
     */
    @Synchronized
    private fun isAllLoaded(): Boolean {
        return frontLoaded && rearLoaded
    }

    /**
     * Any position other than "front" stops the rear view's refresh animation.
     */
    fun finishRefresh(position: String) {
        if (!isAdded) {
            return
        }
        if ("front" == position) {
            binding.frontRealTimeView.stopRefreshAnimation()
        } else {
            binding.rearRealTimeView.stopRefreshAnimation()
        }
    }

    /**
     * Any position other than "front" goes to the rear real-time view.
     */
    private fun dispatchTirePressureData(data: TirePressureData, position: String) {
        if ("front" == position) {
            binding.frontRealTimeView.onTirePressureDataChanged(data)
        } else {
            binding.rearRealTimeView.onTirePressureDataChanged(data)
        }
    }

    /**
     * The text is the string resource followed by either a dash, when the timestamp is 0, or the
     * duration from the timestamp to the current time as formatted by
     * DateUtils.formatDurationMinutes.
     */
    fun updateTimeText(timestamp: Long, position: String) {
        val text = StringBuilder(getString(R.string.A_126_C_16))
        if (timestamp == 0L) {
            text.append("-")
        } else {
            text.append(
                DateUtils.formatDurationMinutes(
                    timestamp,
                    System.currentTimeMillis(), app
                )
            )
        }
        if ("front" == position) {
            binding.frontUpdateTimeText.text = text.toString()
        } else {
            binding.rearUpdateTimeText.text = text.toString()
        }
    }

    /**
     * With no front sensor, it hides the chart title, chart and summary and shows the placeholder
     * with fixed text, no background and no click handler; with a sensor, it shows the chart parts
     * and hides the placeholder if it was ever inflated.
     */
    private fun updateFrontBindState(
        frontItem: TirePressureBean?,
    ) {
        if (frontItem == null) {
            binding.frontChartTitle.visibility = View.GONE
            binding.frontChartView.visibility = View.GONE
            binding.frontStatisticsLayout.visibility = View.GONE
            if (frontBindView == null) {
                val stub: View = binding.frontUnboundStub.inflate()
                frontBindView = stub
            }
            // The text view is looked up again on every call, from whichever placeholder view is
            // kept.
            frontBindText = frontBindView?.findViewById(R.id.tvBindDevice)
            frontBindView?.visibility = View.VISIBLE
            frontBindText?.text = getString(R.string.A_148_C)
            frontBindText?.setBackgroundResource(0)
            frontBindText?.setOnClickListener(null)
        } else {
            binding.frontChartTitle.visibility = View.VISIBLE
            binding.frontChartView.visibility = View.VISIBLE
            binding.frontStatisticsLayout.visibility = View.VISIBLE
            frontBindView?.visibility = View.GONE
        }
    }

    /**
     * Mirrors updateFrontBindState for the rear views and the rear placeholder stub.
     */
    private fun updateRearBindState(
        rearItem: TirePressureBean?,
    ) {
        if (rearItem == null) {
            binding.rearChartTitle.visibility = View.GONE
            binding.rearChartView.visibility = View.GONE
            binding.rearStatisticsLayout.visibility = View.GONE
            if (rearBindView == null) {
                val stub: View = binding.rearUnboundStub.inflate()
                rearBindView = stub
            }
            rearBindText = rearBindView?.findViewById(R.id.tvBindDevice)
            rearBindView?.visibility = View.VISIBLE
            rearBindText?.text = getString(R.string.A_148_C)
            rearBindText?.setBackgroundResource(0)
            rearBindText?.setOnClickListener(null)
        } else {
            binding.rearChartTitle.visibility = View.VISIBLE
            binding.rearChartView.visibility = View.VISIBLE
            binding.rearStatisticsLayout.visibility = View.VISIBLE
            rearBindView?.visibility = View.GONE
        }
    }

    /**
     * Converts the selected record's average, minimum and maximum pressure and temperature with
     * the device units in bindedTirePressure, formats each to one decimal, and fills the panel;
     * with no selection it writes dashes, and with a selection it requires bindedTirePressure to
     * be non-null.
     */
    private fun showStatistics(position: String) {
        if ("front" == position) {
            val statisticsItem = frontStatistics
            if (statisticsItem != null) {
                bindedTirePressure!!.let {
                    // 胎压平均值
                    val averageTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.avgTirePressure, it.devicePressureUnit
                    )
                    binding.frontPressureView.setValue(com.vallaren.utils.CommonUtils.formatFloatOneDecimal(averageTirePressure))

                    // 胎温平均值
                    val averageTemperature = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.avgTemperature,
                        it.deviceTemperatureUnit
                    )
                    binding.frontTemperatureView.setValue(com.vallaren.utils.CommonUtils.formatFloatOneDecimal(averageTemperature))

                    // 胎压最大最小值
                    val minTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.minTirePressure,
                        it.devicePressureUnit
                    )
                    val maxTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.maxTirePressure,
                        it.devicePressureUnit
                    )

                    // setMaxMin takes the maximum first and the minimum second.
                    binding.frontPressureView.setMaxMin(
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(maxTirePressure),
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(minTirePressure)
                    )

                    // 胎温最大最小值
                    val minTemperature = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.minTemperature,
                        it.deviceTemperatureUnit
                    )
                    val maxTemperature = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.maxTemperature,
                        it.deviceTemperatureUnit
                    )

                    binding.frontTemperatureView.setMaxMin(
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(maxTemperature),
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(minTemperature)
                    )
                    // 时间
                    val text = DateUtils.formatDateOrDash(statisticsItem.timestamp, "yyyy-MM-dd") +
                            " ~ " + DateUtils.formatDateOrDash(statisticsItem.endTime, "yyyy-MM-dd")
                    // Each end of the range is formatted as yyyy-MM-dd or a dash by
                    // formatDateOrDash, and the two ends are joined with " ~ " before emptyToDash
                    // is applied to the whole string.
                    binding.frontDateRangeText.text = CommonUtils.emptyToDash(text)
                }

            } else {
                // Placeholder values for a front panel with no selected record.
                binding.frontPressureView.setValue("-")
                binding.frontTemperatureView.setValue("-")
                binding.frontPressureView.setMaxMin("-", "-")
                binding.frontTemperatureView.setMaxMin("-", "-")
                binding.frontDateRangeText.text = "-"
            }
        } else {
            // Mirrors the front branch with the rear record and rear views.
            val statisticsItem = rearStatistics
            if (statisticsItem != null) {
                bindedTirePressure!!.let {
                    // 胎压平均值
                    val averageTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.avgTirePressure, it.devicePressureUnit
                    )
                    binding.rearPressureView.setValue(com.vallaren.utils.CommonUtils.formatFloatOneDecimal(( averageTirePressure)))
                    // 胎温平均值
                    val averageTemperature = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.avgTemperature, it.deviceTemperatureUnit
                    )
                    binding.rearTemperatureView.setValue(com.vallaren.utils.CommonUtils.formatFloatOneDecimal(( averageTemperature)))

                    // 胎压最大最小值
                    val minTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.minTirePressure,
                        it.devicePressureUnit
                    )
                    val maxTirePressure = TirePressureUtils.toDisplayPressure(
                        statisticsItem.maxTirePressure,
                        it.devicePressureUnit
                    )
                    binding.rearPressureView.setMaxMin(
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(maxTirePressure),
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(minTirePressure)
                    )

                    // 胎温最大最小值
                    val minTemperature = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.minTemperature,
                        it.deviceTemperatureUnit
                    )
                    val maxTemp = TirePressureUtils.toDisplayTemperature(
                        statisticsItem.maxTemperature,
                        it.deviceTemperatureUnit
                    )

                    binding.rearTemperatureView.setMaxMin(
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(maxTemp),
                        com.vallaren.utils.CommonUtils.formatFloatOneDecimal(minTemperature)
                    )
                    // 时间
                    val text = DateUtils.formatDateOrDash(statisticsItem.timestamp, "yyyy-MM-dd") +
                            " ~ " + DateUtils.formatDateOrDash(statisticsItem.endTime, "yyyy-MM-dd")
                    binding.rearDateRangeText.text = CommonUtils.emptyToDash(text)
                }
            } else {
                binding.rearPressureView.setValue("-")
                binding.rearTemperatureView.setValue("-")
                binding.rearPressureView.setMaxMin("-", "-")
                binding.rearTemperatureView.setMaxMin("-", "-")
                binding.rearDateRangeText.text = ""
            }
        }
    }

    // ===================== 回调 =====================

    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        // The front id is compared first, so a reading goes to at most one side, and an id that
        // matches neither sensor is ignored.
        if (!isAdded) return
        val id = tirePressureData.deviceId
        if (id == bindedTirePressure?.front?.deviceid) {
            dispatchTirePressureData(tirePressureData, "front")
            updateTimeText(
                tirePressureData.timestamp,
                "front"
            )
        } else if (id == bindedTirePressure?.rear?.deviceid) {
            dispatchTirePressureData(tirePressureData, "rear")
            updateTimeText(
                tirePressureData.timestamp,
                "rear"
            )
        }
    }

    /**
     * onRefresh does nothing, so only load-more fetches data, using each side's current cursor;
     * tapping a chart item makes that item the side's selection and repaints its summary.
     */
    override fun initListeners() {
        super.initListeners()
        binding.frontChartView.setRefreshCallback(object : RefreshCallback {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                // Sends frontItemId as it stands when the user pulls, which is the cursor left by
                // the last non-empty front response.
                requestStatistics("1", frontItemId)
            }
        })
        binding.rearChartView.setRefreshCallback(object : RefreshCallback {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                // Sends rearItemId, which is the cursor left by the last non-empty rear response.
                requestStatistics("2", rearItemId)
            }
        })
        binding.frontChartView.setItemClickListener { _, item -> // 更新前轮统计数据
            frontStatistics = item
            showStatistics("front")
        }
        binding.rearChartView.setItemClickListener { _, item -> // 更新后轮统计数据
            rearStatistics = item
            showStatistics("rear")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily inflated binding rather than inflating a new view.
        return (binding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the click listeners that the real-time views hold, once the view hierarchy is
        // gone.
        binding.frontRealTimeView.unbindClickListeners()
        binding.rearRealTimeView.unbindClickListeners()
    }

    override fun onTireSensorDisconnect(deviceId: String) {
        if (!isAdded) return
        // An id that matches the front sensor goes to the front view, and every other id,
        // including one that matches neither sensor, goes to the rear view.
        val id: String? = bindedTirePressure?.front?.deviceid
        if (deviceId == id) {
            binding.frontRealTimeView.onTireSensorDisconnect(deviceId)
        } else {
            binding.rearRealTimeView.onTireSensorDisconnect(deviceId)
        }
    }

    // ===================== 单位变更 =====================

    override fun onUnitChanged(
        carSn: String,
        pressureUnitPar: String?,
        temperatureUnitPar: String?
    ) {
        // Resets both charts to the new units and rebuilds the four titles from a string resource,
        // "·" and the normalized unit symbol, then repaints both summaries; the summary values
        // themselves still use the device units stored in bindedTirePressure, not these
        // parameters.
        if (!isAdded) return
        // Both charts get the same car sn and units, so the front and rear charts always show the
        // same units.
        binding.frontChartView.resetUnit(carSn, pressureUnitPar, temperatureUnitPar)
        binding.rearChartView.resetUnit(carSn, pressureUnitPar, temperatureUnitPar)

        // 前胎压标题
        binding.frontPressureView.setTitle(
            StringBuilder(
                getString(R.string.A_127_C_16)
            ).append("·").append(
                TirePressureUtils.normalizePressureUnit(pressureUnitPar)
            ).toString()
        )
        // 后胎压标题
        binding.rearPressureView.setTitle(
            StringBuilder(
                getString(R.string.A_127_C_16)
            ).append("·").append(
                TirePressureUtils.normalizePressureUnit(pressureUnitPar)
            ).toString()
        )

        // 前胎温标题
        binding.frontTemperatureView.setTitle(
            StringBuilder(getString(R.string.A_128_C_16))
                .append("·")
                .append(TirePressureUtils.getTemperatureUnitSymbol(temperatureUnitPar))
                .toString()
        )
        // 后胎温标题
        binding.rearTemperatureView.setTitle(
            StringBuilder(getString(R.string.A_128_C_16))
                .append("·")
                .append(TirePressureUtils.getTemperatureUnitSymbol(temperatureUnitPar))
                .toString()
        )

        // 更新前胎数据
        showStatistics("front")
        // 更新后胎数据
        showStatistics("rear")
    }

}
