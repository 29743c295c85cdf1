/*
 * Shows daily tire-pressure statistics and live readings for a front and a rear tire sensor of one
 * car. updateBindData stores the binding and car, resets each side's selection and paging cursor,
 * binds the tire views and the two horizontal statistics lists, then requests the first statistics
 * page for every bound side and applies units. requestStatistics pages through server results with
 * the last item id as a cursor; pages fill the lists, and the selected item fills the
 * average/max/min panel through updateStatisticsView. Live readings and disconnects arrive through
 * the listener callbacks and are routed by device id. frontLoaded, rearLoaded and firstLoad
 * together decide when the loading dialog opened during the first load is dismissed.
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
import com.vallaren.cloud.databinding.TireMonitorDayFragmentBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.tirepressure.TirePressureManager
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import toast.ToastUtils

/**
 * 胎压监测
 */
class TireMonitorDayFragment : BaseFragmentNew(), TirePressureDataListener,
    TirePressureManager.TirePressureListener {
    /**
     * Inflated lazily on first access and kept for the fragment's lifetime, so onCreateView
     * returns this same root each time it runs.
     */
    private val binding: TireMonitorDayFragmentBinding by lazy {
        TireMonitorDayFragmentBinding.inflate(layoutInflater)
    }

    companion object {
        fun newInstance() =
            TireMonitorDayFragment()
    }

    /**
     * Latest binding; its front and rear deviceid route live data, and updateStatisticsView reads
     * its device units with !!, so it must be set before a statistics item is shown.
     */
    private var bindedBean: BindedTirePressureBean? = null

    /**
     * Its sn identifies the car in statistics requests and unit updates.
     */
    private var carBean: CarManageBean? = null

    /**
     * Wiring is crossed: when the front device is missing, frontBindTip is found inside
     * rearBindView, and when the rear is missing, rearBindTip is found inside frontBindView.
     */
    private var frontBindTip: TextView? = null
    private var rearBindTip: TextView? = null

    /**
     * Each stub view is inflated at most once and then only shown or hidden.
     */
    private var frontBindView: View? = null
    private var rearBindView: View? = null

    /**
     * True once that side's first request has finished (result or error) or the side has no
     * device; isAllLoaded needs both.
     */
    private var frontLoaded = false
    private var rearLoaded = false

    /**
     * Item shown in each side's panel; null shows dashes, and while it is null the next non-empty
     * page selects an item automatically.
     */
    private var frontStatistics: TirePressureStatisticsBean? = null
    private var rearStatistics: TirePressureStatisticsBean? = null

    private val tag = "TireMonitorDayFragment"

    /**
     * True until both sides finish their first load; in this file it is only ever set to false, so
     * later requests show no loading dialog.
     */
    private var firstLoad = true

    /**
     * Paging cursor for the front list; empty means the first page, so the result replaces the
     * list instead of being appended.
     */
    private var frontItemId = ""

    private var rearItemId = ""

    /**
     * Only stores the new beans and redraws nothing; updateBindData does the full refresh.
     */
    override fun onBindingChanged(
        carManageBean: CarManageBean,
        bindedTirePressureBean: BindedTirePressureBean?
    ) {
        if (!isAdded) return

        bindedBean = bindedTirePressureBean
        carBean = carManageBean
    }

    /**
     * Clears the list callbacks so the refresh views hold no listeners that call back into this
     * fragment.
     */
    override fun onViewReleased() {
        super.onViewReleased()
        binding.leftRefresh.setRefreshCallback(null)
        binding.rightRefresh.setRefreshCallback(null)
        binding.leftRefresh.setItemClickListener(null)
        binding.rightRefresh.setItemClickListener(null)
    }

    /**
     * The layout comes from the binding returned by onCreateView, so no layout resource id is
     * given here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    /**
     * Releases the tire views' click listeners together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.frontTire.unbindClickListeners()
        binding.rearTire.unbindClickListeners()
    }

    /**
     * 更新绑定数据和车辆信息
     *
     * @param bindedTirePressureBean 绑定数据
     * @param carBean                车辆信息
     */
    fun updateBindData(
        bindedTirePressureBean: BindedTirePressureBean,
        carBean: CarManageBean
    ) {
        // getString and the views need an attached fragment, so calls arriving when it is detached
        // are ignored.
        if (!isAdded) return

        this.bindedBean = bindedTirePressureBean
        this.carBean = carBean

        // 重置数据
        frontStatistics = null
        // With selections cleared the next first page picks an item again, and with cursors empty
        // requestStatistics fetches the first page and the lists are replaced rather than
        // extended.
        rearStatistics = null
        frontItemId = ""
        rearItemId = ""

        // 前后轮视图更新绑定数据
        binding.frontTire.bindData(bindedTirePressureBean.front, carBean, "front")
        binding.rearTire.bindData(bindedTirePressureBean.rear, carBean, "rear")
        // A null device hides that side's panel and list and shows the bind tip in its place.
        updateFrontBindState(bindedTirePressureBean.front)
        updateRearBindState(bindedTirePressureBean.rear)

        // 更新滚动数据
        binding.rightRefresh.setData(bindedTirePressureBean.rear, carBean, "rear")
        binding.leftRefresh.setData(bindedTirePressureBean.front, carBean, "front")

        // 根据哪侧有数据，设置初始加载完成标志
        updateLoadedFlags(bindedTirePressureBean)
        // 更新时间
        updateTimeText(0, "front")
        // A timestamp of 0 makes the label show a dash until a live reading arrives.
        updateTimeText(0, "rear")
        
        // 根据设备单位更新单位显示
        val pressureUnit: String?
        val temperatureUnit: String?
        if (bindedTirePressureBean.front != null) {
            // Units come from the front device when bound, else from the rear; with neither bound
            // the "bar" and "c" defaults below are used.
            pressureUnit = bindedTirePressureBean.front?.pressure_unit
            temperatureUnit = bindedTirePressureBean.front?.temperature_unit
        } else if (bindedTirePressureBean.rear != null) {
            pressureUnit = bindedTirePressureBean.rear?.pressure_unit
            temperatureUnit = bindedTirePressureBean.rear?.temperature_unit
        } else {
            pressureUnit = "bar"
            temperatureUnit = "c"
        }
        // Applies the chosen units to titles and lists and redraws both panels.
        onUnitChanged(carBean.sn, pressureUnit, temperatureUnit)
    }

    /**
     * 刷新前轮或后轮视图
     *
     * @param position front/rear
     */
    fun refreshItems(position: String) {
        // Any position other than "front" stops the rear view's animation.
        if (!isAdded) return
        if (position == "front") {
            binding.frontTire.stopRefreshAnimation()
        } else {
            binding.rearTire.stopRefreshAnimation()
        }
    }

    /**
     * Builds the label prefix plus either "-" for 0 or the duration from timestamp to the current
     * time as formatted by DateTimeUtils; any position other than "front" writes the rear label.
     */
    fun updateTimeText(timestamp: Long, position: String) {
        val sb = StringBuilder(getString(R.string.A_126_C_16))
        if (timestamp == 0L) {
            sb.append("-")
        } else {
            val string = DateTimeUtils.formatDurationMinutes(
                timestamp, System.currentTimeMillis(), app
            )
            sb.append(string)
        }
        if (position == "front") {
            binding.frontDataTime.text = sb.toString()
        } else {
            binding.rearDataTime.text = sb.toString()
        }
    }

    /**
     * Load-more on each list asks for the next page from that side's current cursor ("1" front,
     * "2" rear); pull-to-refresh does nothing, and tapping an item makes it the side's selection
     * and redraws its panel.
     */
    override fun initListeners() {
        super.initListeners()
        binding.leftRefresh.setRefreshCallback(object : RefreshCallback {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                requestStatistics("1", frontItemId)
            }
        })
        binding.rightRefresh.setRefreshCallback(object : RefreshCallback {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                requestStatistics("2", rearItemId)
            }
        })
        binding.leftRefresh.setItemClickListener { _, bean ->
            frontStatistics = bean
            updateStatisticsView("front")
        }
        binding.rightRefresh.setItemClickListener { _, bean ->
            rearStatistics = bean
            updateStatisticsView("rear")
        }
    }

    /**
     * 请求统计数据并更新完成标志
     */
    private fun updateLoadedFlags(bindedTirePressureBean: BindedTirePressureBean) {
        // A side without a device counts as loaded at once; a bound side requests its first page
        // and, during the first load, clears its flag. Example: only front bound gives rearLoaded
        // true and frontLoaded false, so the dialog closes when the front answer arrives.
        val front = bindedTirePressureBean.front
        val rear = bindedTirePressureBean.rear
        if (front == null) {
            frontLoaded = true
        } else {
            requestStatistics("1", frontItemId)
            if (firstLoad) {
                frontLoaded = false
            }
        }
        if (rear == null) {
            rearLoaded = true
        } else {
            requestStatistics("2", rearItemId)
            if (firstLoad) {
                rearLoaded = false
            }
        }
    }

    /**
     * @param position 1:前轮 2:后轮
     */
    private fun requestStatistics(position: String, itemId: String) {
        // Both sides may call this during the first load; the dialog is dismissed only when
        // isAllLoaded holds.
        if (firstLoad) {
            showLoadingDialog()
        }
        // Position "1" is the front and "2" the rear; itemId is the cursor, empty for the first
        // page.
        ServiceApi.getTirePressureStatistics(
            carBean?.sn, position, "1", itemId,
            "10", object : ResponseCallback<ArrayList<TirePressureStatisticsBean>>() {
                override fun onError(msg: String, errorCode: Int) {
                    // activity is checked first because requireActivity throws when the fragment
                    // has no activity.
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    if (position == "1") {
                        frontLoaded = true
                    }
                    if (position == "2") {
                        rearLoaded = true
                    }
                    // Marking this side loaded may complete the first load, which ends the loading
                    // dialog.
                    if (firstLoad && isAllLoaded) {
                        firstLoad = false
                        dismissLoading()
                    }
                    // Only a load-more (non-empty cursor) has a running refresh to stop; the
                    // cursor is kept, so a retry asks for the same page.
                    if (itemId != "") {
                        if (position == "1") {
                            binding.leftRefresh.finishRefresh()
                        } else {
                            binding.rightRefresh.finishRefresh()
                        }
                    }
                    ToastUtils.showToast(msg)
                }

                override fun onResult(result: ApiResult<ArrayList<TirePressureStatisticsBean>>) {
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    val data = result.getData()
                    // A non-null, non-empty page updates the list and cursor; otherwise the side
                    // is treated as having no more data.
                    if (data != null && data.size > 0) {
                        if (position == "1") {
                            frontLoaded = true
                            // Auto-selection runs on the page in server order and picks the first
                            // item whose maxTemperature isInvalidPressure does not reject; if none
                            // passes, nothing is selected and the panel keeps its dashes.
                            if (frontStatistics == null) {
                                val target =
                                    data.firstOrNull {
                                        !TirePressureUtils.isInvalidPressure(it.maxTemperature)
                                    }
                                if (target != null) {
                                    target.isSelected = true
                                    frontStatistics = target
                                    updateStatisticsView("front")
                                }
                            }
                            // Reversed in place. Example: server order A..J becomes J..A, J is
                            // shown first, and J's itemId becomes the cursor for the next
                            // load-more. A null itemId resets the cursor to empty, so the next
                            // load-more fetches and replaces the first page.
                            data.reverse()
                            if (itemId == "") {
                                binding.leftRefresh.setStatistics(data, "day")
                            } else {
                                binding.leftRefresh.addStatistics(data)
                            }
                            binding.leftRefresh.finishRefresh()
                            frontItemId = data[0].itemId ?: ""
                        }
                        // Same handling as the front branch, applied to the rear list, selection
                        // and cursor.
                        if (position == "2") {
                            rearLoaded = true
                            if (rearStatistics == null) {
                                val target =
                                    data.firstOrNull {
                                        !TirePressureUtils.isInvalidPressure(it.maxTemperature)
                                    }
                                if (target != null) {
                                    target.isSelected = true
                                    rearStatistics = target
                                    updateStatisticsView("rear")
                                }
                            }
                            data.reverse()
                            if (itemId == "") {
                                binding.rightRefresh.setStatistics(data, "day")
                            } else {
                                binding.rightRefresh.addStatistics(data)
                            }
                            binding.rightRefresh.finishRefresh()
                            rearItemId = data[0].itemId ?: ""
                        }
                    } else {
                        // No data disables further refresh on that side; any position other than
                        // "1" is handled as the rear.
                        if (position == "1") {
                            frontLoaded = true
                            binding.leftRefresh.finishRefresh()
                            binding.leftRefresh.setRefreshEnabled(false)
                        } else {
                            rearLoaded = true
                            binding.rightRefresh.finishRefresh()
                            binding.rightRefresh.setRefreshEnabled(false)
                        }
                        // The no-more-data toast appears only for load-more, not for an empty
                        // first page.
                        if (itemId != "") {
                            ToastUtils.showToastRes(R.string.B26_Title_05_40)
                        }
                    }
                    if (firstLoad && isAllLoaded) {
                        firstLoad = false
                        dismissLoading()
                    }
                }
            })
    }

    /**
     * Synchronized getter; true only when both sides have finished.
     */
    @get:Synchronized
    private val isAllLoaded: Boolean
        /**
         * 判断是否全部加载完成
         */
        get() = frontLoaded && rearLoaded

    /**
     * Any position other than "front" goes to the rear tire view.
     */
    private fun updateChartData(tirePressureData: TirePressureData, position: String) {
        if (position == "front") {
            binding.frontTire.onTirePressureDataChanged(tirePressureData)
        } else {
            binding.rearTire.onTirePressureDataChanged(tirePressureData)
        }
    }

    /**
     * With no front device, the front layout, left list and right label are hidden and the rear
     * stub is inflated once to show the bind tip, whose background and click are cleared; with a
     * device, they are shown and that stub view is hidden.
     */
    private fun updateFrontBindState(bindedTirePressureBean: TirePressureBean?) {
        if (bindedTirePressureBean == null) {
            binding.frontLayout.visibility = View.GONE
            binding.leftRefresh.visibility = View.GONE
            binding.rightLabel.visibility = View.GONE
            if (rearBindView == null) {
                rearBindView = binding.rearLayoutStub.inflate()
            }
            frontBindTip = rearBindView?.findViewById(R.id.tvBindDevice)
            rearBindView?.visibility = View.VISIBLE
            frontBindTip?.text = getString(R.string.A_148_C)
            frontBindTip?.setBackgroundResource(0)
            frontBindTip?.setOnClickListener(null)
        } else {
            binding.frontLayout.visibility = View.VISIBLE
            binding.leftRefresh.visibility = View.VISIBLE
            binding.rightLabel.visibility = View.VISIBLE
            rearBindView?.visibility = View.GONE
        }
    }

    /**
     * Mirror of updateFrontBindState: a missing rear device hides the rear layout, right list and
     * left label and uses the front stub for its tip.
     */
    private fun updateRearBindState(bindedTirePressureBean: TirePressureBean?) {
        if (bindedTirePressureBean == null) {
            binding.rearLayout.visibility = View.GONE
            binding.rightRefresh.visibility = View.GONE
            binding.leftLabel.visibility = View.GONE
            if (frontBindView == null) {
                frontBindView = binding.frontLayoutStub.inflate()
            }
            rearBindTip = frontBindView?.findViewById(R.id.tvBindDevice)
            frontBindView?.visibility = View.VISIBLE
            rearBindTip?.text = getString(R.string.A_148_C)
            rearBindTip?.setBackgroundResource(0)
            rearBindTip?.setOnClickListener(null)
        } else {
            binding.rearLayout.visibility = View.VISIBLE
            binding.rightRefresh.visibility = View.VISIBLE
            binding.leftLabel.visibility = View.VISIBLE
            frontBindView?.visibility = View.GONE
        }
    }

    /**
     * Converts the selected item's average, max and min into the display units stored in
     * bindedBean (not the units passed to onUnitChanged), formats them to one decimal and shows
     * the date as yyyy-MM-dd; with no selection every field shows "-". Any position other than
     * "front" updates the rear panel.
     */
    private fun updateStatisticsView(position: String) {
        if (position == "front") {
            val statistics = frontStatistics
            if (statistics != null) {
                val deviceBean = bindedBean!!
                binding.leftPressure.setValue(CommonUtils.formatFloatOneDecimal(
                        TirePressureUtils.toDisplayPressure(
                            statistics.avgTirePressure, deviceBean.devicePressureUnit
                        )
                    ))
                binding.leftTemperature.setValue(CommonUtils.formatFloatOneDecimal(
                        TirePressureUtils.toDisplayTemperature(
                            statistics.avgTemperature, deviceBean.deviceTemperatureUnit
                        )
                    ))
                binding.leftPressure.setMaxMin(
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayPressure(statistics.maxTirePressure, deviceBean.devicePressureUnit)),
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayPressure(statistics.minTirePressure, deviceBean.devicePressureUnit))
                )
                 binding.leftTemperature.setMaxMin(
                     CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayTemperature(statistics.maxTemperature, deviceBean.deviceTemperatureUnit)),
                     CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayTemperature(statistics.minTemperature, deviceBean.deviceTemperatureUnit))
                 )
                 binding.frontComputeTime.text =
                     DateTimeUtils.formatDateOrDash(statistics.timestamp, "yyyy-MM-dd")

            } else {
                binding.leftPressure.setValue("-")
                binding.leftTemperature.setValue("-")
                binding.leftPressure.setMaxMin("-", "-")
                binding.leftTemperature.setMaxMin("-", "-")
                binding.frontComputeTime.text = "-"
            }
        } else {
            val statistics = rearStatistics
            if (statistics != null) {
                val deviceBean = bindedBean!!
                binding.rightPressure.setValue(CommonUtils.formatFloatOneDecimal(
                        TirePressureUtils.toDisplayPressure(
                            statistics.avgTirePressure, deviceBean.devicePressureUnit
                        )
                    ))
                binding.rightTemperature.setValue(CommonUtils.formatFloatOneDecimal(
                        TirePressureUtils.toDisplayTemperature(
                            statistics.avgTemperature, deviceBean.deviceTemperatureUnit
                        )
                    ))
                binding.rightPressure.setMaxMin(
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayPressure(statistics.maxTirePressure, deviceBean.devicePressureUnit)),
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayPressure(statistics.minTirePressure, deviceBean.devicePressureUnit))
                )
                binding.rightTemperature.setMaxMin(
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayTemperature(statistics.maxTemperature, deviceBean.deviceTemperatureUnit)),
                    CommonUtils.formatFloatOneDecimal(TirePressureUtils.toDisplayTemperature(statistics.minTemperature, deviceBean.deviceTemperatureUnit))
                )
                binding.rearComputeTime.text =
                    DateTimeUtils.formatDateOrDash(statistics.timestamp, "yyyy-MM-dd")
            } else {
                binding.rightPressure.setValue("-")
                binding.rightTemperature.setValue("-")
                binding.rightPressure.setMaxMin("-", "-")
                binding.rightTemperature.setMaxMin("-" , "-")
                binding.rearComputeTime.text = "-"
            }
        }
    }

    /**
     * 胎压数据变更回调
     */
    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        // Readings are routed by device id: the front is checked first, so the front wins if both
        // ids match, and an id matching neither is ignored.
        if (!isAdded) return
        val deviceId = tirePressureData.deviceId
        // Debug logging runs only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "onTirePressureDataChanged deviceId=$deviceId")
            NiuLog.debug(
                tag,
                "onTirePressureDataChanged front.deviceId=${bindedBean?.front?.deviceid}"
            )
            NiuLog.debug(tag, "onTirePressureDataChanged rear.deviceId=${bindedBean?.rear?.deviceid}")
        }

        if (deviceId == bindedBean?.front?.deviceid) {
            updateChartData(tirePressureData, "front")
            updateTimeText(tirePressureData.timestamp, "front")
        } else if (deviceId == bindedBean?.rear?.deviceid) {
            updateChartData(tirePressureData, "rear")
            updateTimeText(tirePressureData.timestamp, "rear")
        }
    }

    /**
     * 胎压监测断开时触发回调
     *
     * @param deviceId 设备deviceId
     */
    override fun onTireSensorDisconnect(deviceId: String) {
        // Only a match with the front id goes to the front view; any other id, including one
        // matching neither side, goes to the rear view.
        if (!isAdded) return
        if (deviceId == bindedBean?.front?.deviceid) {
            binding.frontTire.onTireSensorDisconnect(deviceId)
        } else {
            binding.rearTire.onTireSensorDisconnect(deviceId)
        }
    }

    /**
     * 胎压单位和温度单位变更回调
     *
     * @param pressureUnit    压力单位
     * @param temperatureUnit 温度单位
     */
    override fun onUnitChanged(carSn: String, pressureUnit: String?, temperatureUnit: String?) {
        // Resets units in both lists, builds each title as the label, "·" and the normalized unit
        // symbol, then redraws both panels with updateStatisticsView.
        if (!isAdded) return
        binding.leftRefresh.resetUnit(carSn, pressureUnit, temperatureUnit)
        binding.rightRefresh.resetUnit(carSn, pressureUnit, temperatureUnit)
        
        val pressureTitle = StringBuilder(getString(R.string.A_127_C_16))
            .append("·")
            .append(TirePressureUtils.normalizePressureUnit(pressureUnit))
            .toString()
        binding.leftPressure.setTitle(pressureTitle)
        binding.rightPressure.setTitle(pressureTitle)
        
        val temperatureTitle = StringBuilder(getString(R.string.A_128_C_16))
            .append("·")
            .append(TirePressureUtils.getTemperatureUnitSymbol(temperatureUnit))
            .toString()
        binding.leftTemperature.setTitle(temperatureTitle)
        binding.rightTemperature.setTitle(temperatureTitle)
        
        // 更新统计数据显示
        updateStatisticsView("front")
        updateStatisticsView("rear")
    }

}
