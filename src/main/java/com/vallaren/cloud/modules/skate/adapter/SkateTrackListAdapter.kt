/*
 * Binds track records to list rows in a load-more list: time range, distance, riding time, average
 * speed and an optional battery percentage. Distance and speed take their unit symbols, and
 * optionally a rounding step, from a settings flag that is read once when the adapter is built.
 * Each row is then given dark colors unless the adapter was created with keepDefaultColors.
 */
package com.vallaren.cloud.modules.skate.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.NumberUtils

class SkateTrackListAdapter(val keepDefaultColors: Boolean) :
    BaseQuickAdapter<CarTrackDetailsBean, BaseViewHolder>(R.layout.skate_track_list_item),
    LoadMoreModule {
    /**
     * Read only at construction, so a later settings change takes effect only in a new adapter.
     */
    private val useImperialUnits = AppSettingsStore.isBit8Set()

    /**
     * Called last in convert so the white milesTv text overrides the default. When
     * keepDefaultColors is true, rows keep the layout colors.
     */
    private fun applyDarkRowColors(holder: BaseViewHolder) {
        if (keepDefaultColors) {
            return
        }
        val context = holder.itemView.context
        holder.itemView.setBackgroundColor(CommonUtils.getColor(context, R.color.color_292929))
        holder.setTextColorRes(R.id.milesTv, R.color.i_white)
        holder.setBackgroundColor(R.id.lineView, CommonUtils.getColor(context, R.color.line_dark))
    }

    override fun convert(holder: BaseViewHolder, item: CarTrackDetailsBean) {
        holder.setText(
            R.id.startAndEndTimeTv,
            DateTimeUtils.formatTimeRange24h(item.startTime, item.endTime)
        )

        // The distance is divided by 1000 first; for example, 2500 becomes 2.5 and shows as
        // "2.50". In imperial mode, both this value and avespeed then pass through roundValue.
        var mileageValue = item.distance / 1000f
        var speedValue = item.avespeed
        if (useImperialUnits) {
            mileageValue = MetricUtils.roundValue(mileageValue)
            speedValue = MetricUtils.roundValue(speedValue)
        }
        // The flag is negated, so the metric-style symbol is requested whenever the imperial flag
        // is off.
        holder.setText(
            R.id.milesTv,
            NumberUtils.formatFloatTwoDecimals(mileageValue) + " " + MetricUtils.getUnitSymbol(
                "mileage",
                !useImperialUnits
            )
        )
        holder.setText(R.id.trackTimeTv, DateTimeUtils.formatSecondsDuration(item.ridingtime.toLong()))
        holder.setText(
            R.id.trackSpeedTv,
            NumberUtils.formatFloatOneDecimal(speedValue) + " " + MetricUtils.getUnitSymbol(
                "speed",
                !useImperialUnits
            )
        )
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's hidden state.
        if (item.batteryInvisible()) {
            holder.setVisible(R.id.trackBatteryTv, false)
        } else {
            holder.setVisible(R.id.trackBatteryTv, true)
            holder.setText(R.id.trackBatteryTv, item.battery.toString() + "%")
        }
        applyDarkRowColors(holder)
    }
}
