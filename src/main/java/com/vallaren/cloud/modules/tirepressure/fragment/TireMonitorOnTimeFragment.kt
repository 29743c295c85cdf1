/*
 * Shows live tire pressure and temperature for a vehicle's front and rear sensors, each with a
 * sensor view, value readouts, a history chart and a latest-update line. bindCar is the entry
 * point: it stores the bound sensors and car, resets paging markers and charts, shows either
 * content or a bind prompt per wheel, requests the first page of records and applies units.
 * Records come from ServiceApi.getTirePressureRecords with type "1" for front and "2" for rear;
 * each list is reversed before loading, and its first timestamp becomes the marker the next
 * pull-to-refresh sends. Live readings arrive via onTirePressureDataChanged, are matched to a
 * wheel by device id, update the readouts and append a chart point unless the chart's last point
 * has the same timestamp.
 */
package com.vallaren.cloud.modules.tirepressure.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.TireMonitorOnTimeFragmentBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.tirepressure.TirePressureMonitoringActivity
import com.vallaren.cloud.modules.tirepressure.TirePressureManager as TirePressureSettingsStore
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshCallback
import com.vallaren.log.NiuLog
import api.ApiResult
import toast.ToastUtils
import com.vallaren.utils.CommonUtils as NiuCommonUtils

/**
 * 轮胎实时监测页面
 */
class TireMonitorOnTimeFragment : BaseFragmentNew(), TirePressureDataListener,
    TirePressureSettingsStore.TirePressureListener {
    /**
     * Inflated once per fragment instance, on first access, from the fragment's layoutInflater;
     * onCreateView returns its root, so every later access to binding, including from listeners
     * and callbacks, reaches these same views.
     */
    private val binding: TireMonitorOnTimeFragmentBinding by lazy {
        TireMonitorOnTimeFragmentBinding.inflate(layoutInflater)
    }

    companion object {
        fun newInstance(): TireMonitorOnTimeFragment {
            return TireMonitorOnTimeFragment()
        }
    }

    /**
     * Assigned only in bindCar and null before that; live readings are matched against its front
     * and rear deviceid, and showLatestReading does nothing while it is null.
     */
    private var bindedTirePressure: BindedTirePressureBean? = null
    /**
     * Its sn is sent with every record request; the bind-state methods dereference it with !!, so
     * bindCar assigns it before calling them.
     */
    private var carBean: CarManageBean? = null
    private var frontBindText: TextView? = null
    private var rearBindText: TextView? = null
    /**
     * Kept after the first inflation because a ViewStub can be inflated only once; later calls
     * reuse this view and only toggle its visibility.
     */
    private var frontBindStub: View? = null
    private var rearBindStub: View? = null
    /**
     * Empty means the next request fetches the first page; after a non-empty result it holds the
     * first timestamp of the reversed list, which the chart's pull-to-refresh sends to page on.
     */
    private var frontLatestMarker: String = ""
    private var rearLatestMarker: String = ""
    /**
     * The content view comes from the binding returned in onCreateView rather than from a layout
     * id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        // INVISIBLE rather than GONE, so the description area keeps its space in the layout of the
        // four value views.
        binding.rearPressureView.setDescVisivable(View.INVISIBLE)
        binding.frontPressureView.setDescVisivable(View.INVISIBLE)
        binding.rearTempView.setDescVisivable(View.INVISIBLE)
        binding.frontTempView.setDescVisivable(View.INVISIBLE)
    }

    /**
     * Pulling either chart requests the next page for that wheel using its current marker; these
     * callbacks are removed again in onViewReleased.
     */
    override fun initListeners() {
        super.initListeners()
        binding.frontChart.setRefreshCallback(object : RefreshCallback {
            override fun onPullStart() {

            }

            override fun onRefresh() {
                requestRecords("1", frontLatestMarker)
            }
        })
        binding.rearChart.setRefreshCallback(object : RefreshCallback {
            override fun onPullStart() {

            }

            override fun onRefresh() {
                requestRecords("2", rearLatestMarker)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.frontSensorView.unbindClickListeners()
        binding.rearSensorView.unbindClickListeners()
    }

    /**
     * 设置已绑定的轮胎传感器与车辆信息
     */
    fun bindCar(bindedTirePressureBean: BindedTirePressureBean, carBean: CarManageBean) {
        // Skipped when the fragment is detached, because getString and the bound views below need
        // an attached fragment.
        if (!isAdded) return
        this.bindedTirePressure = bindedTirePressureBean
        this.carBean = carBean
        // Clearing both markers makes the requests below fetch the first page, which also triggers
        // the latest-time report to the activity in requestRecords.
        frontLatestMarker = ""
        rearLatestMarker = ""
        binding.frontSensorView.bindData(
            bindedTirePressureBean.front,
            carBean,
            "front"
        )
        binding.rearSensorView.bindData(
            bindedTirePressureBean.rear,
            carBean,
            "rear"
        )
        // Runs after carBean is assigned above, since the bind-state methods use carBean!! when a
        // wheel is bound.
        updateFrontBindState(bindedTirePressureBean.front)
        updateRearBindState(bindedTirePressureBean.rear)
        //设置版本号
        binding.frontChart.setVersion(bindedTirePressureBean.front?.devicetypevalue ?: "")
        binding.rearChart.setVersion(bindedTirePressureBean.rear?.devicetypevalue ?: "")

        //前后胎数据清除
        binding.frontChart.clearData()
        // Both charts are emptied before new requests so points from a previously bound car never
        // mix with this one's.
        binding.rearChart.clearData()

        // 数据状态与刷新状态最初为前后都为无数据的默认状态
        updateLatestTime(0, "front")
        // A zero timestamp makes updateLatestTime show the label followed by "-".
        updateLatestTime(0, "rear")

        // Only bound wheels are requested; an unbound wheel keeps its chart hidden and shows the
        // bind prompt instead.
        if (bindedTirePressureBean.front != null) {
            requestRecords("1", frontLatestMarker)
        }
        if (bindedTirePressureBean.rear != null) {
            requestRecords("2", rearLatestMarker)
        }
        // Front units win when front is bound, otherwise rear's are used, and "bar" only when
        // neither is bound; for example front null and rear with pressure_unit "psi" gives "psi".
        // Temperature follows the same order with "c" as the fallback.
        val pressureUnit: String? = if (bindedTirePressureBean.front != null) {
            bindedTirePressureBean.front?.pressure_unit
        } else if (bindedTirePressureBean.rear == null) {
            "bar"
        } else {
            bindedTirePressureBean.rear?.pressure_unit
        }
        val temperatureUnit: String? = if (bindedTirePressureBean.front != null) {
            bindedTirePressureBean.front?.temperature_unit
        } else if (bindedTirePressureBean.rear != null) {
            bindedTirePressureBean.rear?.temperature_unit
        } else {
            "c"
        }
        // Applies the chosen units to both charts and titles, then refreshes both readouts from
        // whatever the charts hold.
        onUnitChanged(carBean.sn, pressureUnit, temperatureUnit)
    }

    /**
     * Stops the sensor view's refresh animation; any position other than "front" is treated as
     * rear.
     */
    fun refreshTireView(position: String) {
        if (!isAdded) return
        if (position == "front") {
            binding.frontSensorView.stopRefreshAnimation()
        } else {
            binding.rearSensorView.stopRefreshAnimation()
        }
    }

    /**
     * Builds the label string followed by either "-" for a zero timestamp or the duration from
     * timeMillis to now as formatted by DateUtils.formatDurationMinutes; any position other than
     * "front" writes the rear text.
     */
    fun updateLatestTime(timeMillis: Long, position: String) {
        val sb = StringBuilder(getString(R.string.A_126_C_16))
        if (timeMillis == 0L) {
            sb.append("-")
        } else {
            sb.append(DateUtils.formatDurationMinutes(timeMillis, System.currentTimeMillis(), app))
        }
        if (position == "front") {
            binding.frontLatestText.text = sb.toString()
        } else {
            binding.rearLatestText.text = sb.toString()
        }
    }

    private fun updateTireView(tirePressureData: TirePressureData, position: String) {
        if (position == "front") {
            binding.frontSensorView.onTirePressureDataChanged(tirePressureData)
        } else {
            binding.rearSensorView.onTirePressureDataChanged(tirePressureData)
        }
    }

    /**
     * A reading that is not ready sets only the pressure to "-" and leaves the temperature
     * untouched; a ready reading formats pressure in the device pressure unit, and temperature is
     * refreshed only when isPowerLow is false, so a low-power reading keeps the previous
     * temperature on screen.
     */
    private fun updateTireDisplay(position: String, tirePressureData: TirePressureData) {
        if (position == "front") {
            // 前轮
            if (!tirePressureData.isReady) {
                //数据未就绪，压力值显示 -
                binding.frontPressureView.setValue("-")
            } else {
                //正常显示
                binding.frontPressureView.setValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        bindedTirePressure?.devicePressureUnit
                    )
                )
                if (!tirePressureData.isPowerLow) {
                    binding.frontTempView.setValue(
                        NiuCommonUtils.formatFloatOneDecimal(
                            TirePressureUtils.toDisplayTemperature(
                                tirePressureData.temperature,
                                bindedTirePressure?.deviceTemperatureUnit
                            )
                        )
                    )
                }
            }
        } else {
            // 后轮
            if (!tirePressureData.isReady) {
                binding.rearPressureView.setValue("-")
            } else {
                //正常显示
                binding.rearPressureView.setValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        bindedTirePressure?.devicePressureUnit
                    )
                )
                if (!tirePressureData.isPowerLow) {
                    binding.rearTempView.setValue(
                        NiuCommonUtils.formatFloatOneDecimal(
                            TirePressureUtils.toDisplayTemperature(
                                tirePressureData.temperature,
                                bindedTirePressure?.deviceTemperatureUnit
                            )
                        )
                    )
                }
            }

        }
    }

    /**
     * 更新前轮绑定状态
     */
    private fun updateFrontBindState(bean: TirePressureBean?) {
        // Null means this wheel has no sensor: content, chart and footer are hidden and the stub
        // shows the A_148_C text with its background and click listener cleared, so the prompt is
        // not clickable. Otherwise content is shown, the stub hidden and the chart given this
        // wheel's own units.
        if (bean == null) {
            binding.frontContentLayout.visibility = View.GONE
            binding.frontChart.visibility = View.GONE
            binding.frontFooterLayout.visibility = View.GONE
            if (frontBindStub == null) {
                frontBindStub = binding.frontBindViewStub.inflate()
            }
            frontBindText = frontBindStub?.findViewById(R.id.tvBindDevice)
            frontBindStub?.visibility = View.VISIBLE
            frontBindText?.text = getString(R.string.A_148_C)
            frontBindText?.setBackgroundResource(0)
            frontBindText?.setOnClickListener(null)
        } else {
            binding.frontContentLayout.visibility = View.VISIBLE
            binding.frontChart.visibility = View.VISIBLE
            binding.frontFooterLayout.visibility = View.VISIBLE
            frontBindStub?.visibility = View.GONE
            binding.frontChart.setUnit(
                carBean!!.sn,
                bean.pressure_unit,
                bean.temperature_unit
            )
        }
    }

    /**
     * 更新后轮绑定状态
     */
    private fun updateRearBindState(bean: TirePressureBean?) {
        // Mirrors updateFrontBindState for the rear wheel, using its own stub and views.
        if (bean == null) {
            binding.rearContentLayout.visibility = View.GONE
            binding.rearChart.visibility = View.GONE
            binding.rearFooterLayout.visibility = View.GONE
            if (rearBindStub == null) {
                rearBindStub = binding.rearBindViewStub.inflate()
            }
            rearBindText = rearBindStub?.findViewById(R.id.tvBindDevice)
            rearBindStub?.visibility = View.VISIBLE
            rearBindText?.text = getString(R.string.A_148_C)
            rearBindText?.setBackgroundResource(0)
            rearBindText?.setOnClickListener(null)
        } else {
            binding.rearContentLayout.visibility = View.VISIBLE
            binding.rearChart.visibility = View.VISIBLE
            binding.rearFooterLayout.visibility = View.VISIBLE
            rearBindStub?.visibility = View.GONE
            binding.rearChart.setUnit(
                carBean!!.sn,
                bean.pressure_unit,
                bean.temperature_unit
            )
        }
    }

    /**
     * type "1" targets the front chart and any other value the rear; an empty marker requests the
     * first page, and a non-empty marker requests the page after that timestamp.
     */
    private fun requestRecords(type: String, marker: String) {
        ServiceApi.getTirePressureRecords(
            carBean?.sn,
            type,
            marker,
            "180",
            object : HttpCallback<ArrayList<TirePressureData>>() {
                // On failure the chart's refresh indicator is stopped and pull-to-refresh is
                // disabled for that wheel before the server message is shown.
                override fun onError(msg: String, code: Int) {
                    // Responses that arrive after the host activity is gone or finishing are
                    // dropped so no views are touched.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    if (type == "1") {
                        binding.frontChart.finishRefresh()
                        binding.frontChart.setRefreshEnabled(false)
                    } else {
                        binding.rearChart.finishRefresh()
                        binding.rearChart.setRefreshEnabled(false)
                    }
                    ToastUtils.showToast(msg)
                }

                override fun onResult(result: ApiResult<ArrayList<TirePressureData>>) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val pressureDatas: ArrayList<TirePressureData>? = result.data
                    if (pressureDatas != null && pressureDatas.size > 0) {
                        if (type == "1") {
                            // Reversed in place; after this the last element is treated as the
                            // latest reading and the first element supplies the next marker.
                            pressureDatas.reverse()
                            // The second argument is true only for the first page, when the marker
                            // is empty.
                            binding.frontChart.loadData(
                                pressureDatas,
                                TextUtils.isEmpty(marker)
                            )
                            binding.frontChart.finishRefresh()
                            //第一次查询更新时间，用最后一个时间戳
                            if (TextUtils.isEmpty(marker) && activity is TirePressureMonitoringActivity) {
                                val tirePressureData: TirePressureData =
                                    pressureDatas[pressureDatas.size - 1]
                                tirePressureData.deviceId = bindedTirePressure?.frontDeviceId
                                (activity as TirePressureMonitoringActivity).refreshLatestFreshDate(
                                    tirePressureData.timestamp,
                                    "front"
                                )
                                showLatestReading("front")
                            }
                            // For example, reversed timestamps [1000, 2000, 3000] report 3000 as
                            // latest and store "1000" as the marker for the next pull.
                            frontLatestMarker = pressureDatas[0].timestamp.toString()
                        } else {
                            pressureDatas.reverse()
                            binding.rearChart.loadData(
                                pressureDatas,
                                TextUtils.isEmpty(marker)
                            )
                            binding.rearChart.finishRefresh()
                            //第一次查询更新时间，用最后一个时间戳
                            if (TextUtils.isEmpty(marker) && activity is TirePressureMonitoringActivity) {
                                val tirePressureData: TirePressureData =
                                    pressureDatas[pressureDatas.size - 1]
                                tirePressureData.deviceId = bindedTirePressure?.rearDeviceId
                                (activity as TirePressureMonitoringActivity).refreshLatestFreshDate(
                                    tirePressureData.timestamp,
                                    "rear"
                                )
                                showLatestReading("rear")
                            }
                            rearLatestMarker = pressureDatas[0].timestamp.toString()
                        }
                    } else {
                        // A null or empty page stops the indicator and disables pull-to-refresh
                        // for that wheel, since there is nothing further to page.
                        if (type == "1") {
                            binding.frontChart.finishRefresh()
                            binding.frontChart.setRefreshEnabled(false)
                        } else {
                            binding.rearChart.finishRefresh()
                            binding.rearChart.setRefreshEnabled(false)
                        }
                        // The no-more-data toast is shown only when paging, not when the first
                        // load returns nothing.
                        if (marker != "") {
                            ToastUtils.showToast(R.string.B26_Title_05_40)
                        }
                    }
                }
            })
    }

    /**
     * Readings whose device id matches neither bound sensor are ignored.
     */
    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        NiuLog.debug("TAG", "胎压数据变化了${tirePressureData.isValid}")
        if (!isAdded) return
        val deviceId = tirePressureData.deviceId
        if (deviceId == bindedTirePressure?.front?.deviceid) {
            updateTireView(tirePressureData, "front")
            //显示数据更新时间
            updateLatestTime(tirePressureData.timestamp, "front")
            updateTireDisplay("front", tirePressureData)

            // The readouts above always update, but a chart point is added only when its timestamp
            // differs from the chart's last point; for example a repeated reading at 5000 when the
            // chart already ends at 5000 adds nothing.
            val existingData = binding.frontChart.data
            if (existingData != null && existingData.isNotEmpty() &&
                existingData[existingData.size - 1].timestamp == tirePressureData.timestamp
            ) return
            binding.frontChart.addPoint(tirePressureData)
        } else if (deviceId == bindedTirePressure?.rear?.deviceid) {
            updateTireView(tirePressureData, "rear")
            //显示数据更新时间
            updateLatestTime(tirePressureData.timestamp, "rear")
            updateTireDisplay("rear", tirePressureData)

            val existingData = binding.rearChart.data
            if (existingData != null && existingData.isNotEmpty() &&
                existingData[existingData.size - 1].timestamp == tirePressureData.timestamp
            ) return
            binding.rearChart.addPoint(tirePressureData)
        }
    }

    /**
     * A front device id goes to the front sensor view; any other id is passed to the rear sensor
     * view.
     */
    override fun onTireSensorDisconnect(deviceId: String) {
        if (!isAdded) return
        if (deviceId == bindedTirePressure?.front?.deviceid) {
            binding.frontSensorView.onTireSensorDisconnect(deviceId)
        } else {
            binding.rearSensorView.onTireSensorDisconnect(deviceId)
        }
    }

    /**
     * Apart from the isAdded check this callback makes no change to the screen.
     */
    override fun onUnBindSuccess(carSn: String, deviceId: String, role: String?) {
        if (!isAdded) return
    }

    /**
     * Both charts receive the same units, so front and rear are always shown in one unit pair.
     */
    override fun onUnitChanged(carSn: String, pressureUnit: String?, temperatureUnit: String?) {
        if (!isAdded) return
        binding.frontChart.setUnit(carSn, pressureUnit, temperatureUnit)
        binding.rearChart.setUnit(carSn, pressureUnit, temperatureUnit)

        //胎压 · psi
        val pressureValue = getString(R.string.A_113_C_12) + "·" + pressureUnit
        binding.frontPressureView.setTitle(pressureValue)
        binding.rearPressureView.setTitle(pressureValue)

        //轮胎温度
        val tempValue =
            getString(R.string.A4_11_Title_05_14) + "·" + TirePressureUtils.getTemperatureUnitSymbol(
                temperatureUnit
            )
        binding.frontTempView.setTitle(tempValue)
        binding.rearTempView.setTitle(tempValue)

        // Both readouts are rebuilt from each chart's last point after the titles change.
        showLatestReading("front")
        showLatestReading("rear")
    }

    /**
     * Does nothing until bindCar has run; an empty or null chart sets both values to "-", and the
     * return exits the whole method because let is inline. Otherwise the chart's last point drives
     * the pressure and, when power is not low, the temperature passed through emptyToDash.
     */
    private fun showLatestReading(position: String) {
        bindedTirePressure?.let {
            if (position == "front") {
                val dataList = binding.frontChart.data
                if (dataList == null || dataList.size <= 0) {
                    binding.frontTempView.setValue("-")
                    binding.frontPressureView.setValue("-")
                    return
                }
                val tirePressureData = dataList[dataList.size - 1]
                //正常显示
                binding.frontPressureView.setValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        bindedTirePressure?.devicePressureUnit
                    )
                )
                if (!tirePressureData.isPowerLow) {
                    binding.frontTempView.setValue(
                        CommonUtils.emptyToDash(
                            NiuCommonUtils.formatFloatOneDecimal(
                                TirePressureUtils.toDisplayTemperature(
                                    tirePressureData.temperature,
                                    bindedTirePressure?.deviceTemperatureUnit
                                )
                            )
                        )
                    )
                }
            } else {
                val dataList = binding.rearChart.data
                if (dataList == null || dataList.size <= 0) {
                    binding.rearTempView.setValue("-")
                    binding.rearPressureView.setValue("-")
                    return
                }
                val tirePressureData = dataList[dataList.size - 1]
                binding.rearPressureView.setValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        bindedTirePressure?.devicePressureUnit
                    )
                )
                if (!tirePressureData.isPowerLow) {
                    binding.rearTempView.setValue(
                        CommonUtils.emptyToDash(
                            NiuCommonUtils.formatFloatOneDecimal(
                                TirePressureUtils.toDisplayTemperature(
                                    tirePressureData.temperature,
                                    bindedTirePressure?.deviceTemperatureUnit
                                )
                            )
                        )
                    )
                }
            }
        }

    }

    /**
     * Clears both refresh callbacks, whose anonymous objects call requestRecords and so capture
     * this fragment, once the view is released.
     */
    override fun onViewReleased() {
        super.onViewReleased()
        binding.frontChart.setRefreshCallback(null)
        binding.rearChart.setRefreshCallback(null)
    }
}
