/*
 * Inflates a track summary layout and fills it from a CarTrackDetailsBean: ride duration,
 * distance, average speed, date with weekday, time range, a riding marker and an optional battery
 * row. Addresses are looked up asynchronously through GeoPlaces.geocode, and the label lands in
 * the given TextView whenever the callback runs, with a fallback string for a missing or empty
 * result. bindTrackDetails reads showBattery, so setShowBattery must be called before binding.
 * resetAddressViews puts back the placeholder texts and the default point count before new
 * lookups.
 */
package com.vallaren.cloud.modules.cycling.view

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.CommonUtils as NiuCommonUtils

/**
 * The context is asserted non-null, so passing null throws even though the parameter type allows
 * it.
 */
class CarTrackDetailTrackInfoLayout(context: Context?, attributeSet: AttributeSet?) : ConstraintLayout(context!!, attributeSet) {

    private val dateTv: TextView
    private val distanceTv: TextView
    private val speedTv: TextView
    private val endAddress: TextView
    private val startAddress: TextView
    private val startAndEndView: TrackStartEndLocationView
    private val batteryTv: TextView
    private val timeTv: TextView
    private val drivingTv: TextView
    /**
     * Nullable, and the hide path reaches it only through a safe call.
     */
    private var batteryConsumeLayout: LinearLayout?
    private val timeConsumeTv: TextView

    // 是否显示电池信息
    private var showBattery = false

    constructor(context: Context?):this(context,null)

    init {
        inflate(context, R.layout.car_track_detail_track_info_layout, this)
        dateTv = findViewById(R.id.dateTv)
        distanceTv = findViewById(R.id.distanceTv)
        speedTv = findViewById(R.id.speedTv)
        timeTv = findViewById(R.id.timeTv)
        drivingTv = findViewById(R.id.drivingTv)
        startAddress = findViewById(R.id.startAddress)
        endAddress = findViewById(R.id.endAddress)
        startAndEndView = findViewById(R.id.startAndEndView)
        batteryTv = findViewById(R.id.batteryConsumeTv)
        timeConsumeTv = findViewById(R.id.timeConsumeTv)
        batteryConsumeLayout = findViewById(R.id.batteryConsumeLayout)
    }

    /**
     * Takes effect at the next bindTrackDetails call; already bound views are not refreshed.
     */
    fun setShowBattery(showBattery: Boolean) {
        this.showBattery = showBattery
    }


    /**
     * Each call starts its own lookup and writes the target view unconditionally when it returns.
     * If several lookups overlap, the view shows whichever result arrives last, and the
     * placeholder stays until one arrives.
     */
    private fun setAddressFromLocation(cons:TextView,mLat: Double, mLng: Double) {
        GeoPlaces.geocode(mLat,mLng, object : GeoCodeCallback {
            override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
                val it = geoCodeInfo
            // A null result and an empty visible label both fall back to the same string resource.
            val text = if (it == null) {
                context.getText(R.string.B33_Title_02_44)
            } else {
                val address = it.getVisibleLabel()
                if (TextUtils.isEmpty(address)) {
                    context.getText(R.string.B33_Title_02_44)
                } else {
                    address
                }
            }
            cons.text = text
        }
        })
    }

    /**
     * 设置终点位置
     */
    fun setStartLocation(lat: Double,lng: Double){
        setAddressFromLocation(endAddress,lat,lng)
    }

    /**
     * 设置起点位置
     */
    fun setEndLocation(lat: Double,lng: Double){
        setAddressFromLocation(startAddress,lat,lng)
    }

    /**
     * 重置起点，终点位置。恢复默认值
     */
    fun resetAddressViews(){
        // Both addresses show the same placeholder, and the point count returns to 3, which
        // matches the view's initial value.
        startAddress.text = context.getString(R.string.PN_146)
        endAddress.text = context.getString(R.string.PN_146)
        startAndEndView.setPointCount(3)
    }

    fun bindTrackDetails(carTrackDetail: CarTrackDetailsBean?){
        // A null bean leaves every view holding its previous values.
        if (carTrackDetail == null) return
        timeConsumeTv.text = DateTimeUtils.formatSecondsDuration(carTrackDetail.ridingtime.toLong())
        // The raw distance is divided by 1000 before display, so 12345 becomes 12.345 and is then
        // formatted to one decimal.
        var distance = carTrackDetail.distance/1000f
        var speed = carTrackDetail.avespeed
        // When the bit8 setting is on, distance and speed pass through MetricUtils.roundValue and
        // the unit lookup gets false. Otherwise the raw values are used with true.
        val isBit8 = AppSettingsStore.isBit8Set() // 是否是bit8设置样式。
        if (isBit8){
            distance = MetricUtils.roundValue(distance)
            speed = MetricUtils.roundValue(speed)
        }
        distanceTv.text = "${NiuCommonUtils.formatFloatOneDecimal(distance)} ${MetricUtils.getUnitSymbol("mileage",!isBit8)}"
        speedTv.text = "${NiuCommonUtils.formatFloatOneDecimal(speed)} ${MetricUtils.getUnitSymbol("speed",!isBit8)}"
        dateTv.text = DateTimeUtils.formatDateOrDash(carTrackDetail.startTime,"yyyy-MM-dd") + " " + DateTimeUtils.getWeekdayName(context,carTrackDetail.startTime)
        // The battery row is hidden when the flag is off or the bean marks the battery as
        // invisible. The text is cleared first so a stale percentage cannot reappear later.
        if (!showBattery || carTrackDetail.batteryInvisible()) { // 不显示电池项
            batteryTv.text = ""
            batteryConsumeLayout?.run {
                CommonUtils.setVisibilityIfChanged(this,View.GONE)
            }
        } else {
            if (!showBattery) { // 不显示电池项
                CommonUtils.setVisibilityIfChanged(batteryConsumeLayout,View.GONE)
            } else {
                // The battery text and its container are both made visible, because an earlier
                // bind may have hidden them.
                CommonUtils.setVisibilityIfChanged(batteryTv,View.VISIBLE)
                batteryTv.text = "${carTrackDetail.battery}%"
                CommonUtils.setVisibilityIfChanged(batteryConsumeLayout,View.VISIBLE)
            }
        }
        timeTv.text = DateTimeUtils.formatTimeRangeAuto(carTrackDetail.startTime,carTrackDetail.endTime).toString()
        // The riding marker is visible only while the track is still in progress.
        if (carTrackDetail.isRiding) {
            drivingTv.visibility = View.VISIBLE
        } else {
            drivingTv.visibility = View.GONE
        }
    }

}
