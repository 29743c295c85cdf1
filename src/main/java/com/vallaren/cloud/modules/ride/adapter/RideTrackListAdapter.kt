/*
 * Binds each ride-track record into a CarTrackItemLayout row and forwards that row's delete and
 * content clicks to a single TrackItemListener. Every row is bound with selection and swiping off
 * and the car name shown. The dark flag is fixed at construction. Each row's date-grouping flag
 * comes from comparing its start time with the next record's.
 */
package com.vallaren.cloud.modules.ride.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.view.CarTrackItemLayout
import com.vallaren.log.NiuLog
import com.vallaren.utils.DateUtils

/**
 * 骑行轨迹列表适配器
 */
class RideTrackListAdapter : BaseQuickAdapter<CarTrackDetailsBean, BaseViewHolder>, LoadMoreModule {
    private var listener: TrackItemListener? = null
    private val tag: String = RideTrackListAdapter::class.java.simpleName

    private var isDark = false

    constructor(isDark: Boolean) : super(R.layout.cycling_car_track_item_view, null){
        this.isDark = isDark
    }

    override fun convert(helper: BaseViewHolder, item: CarTrackDetailsBean) {
        val v = helper.itemView
        if(v !is CarTrackItemLayout){
            return
        }
        val trackLayout = v
        val tag = trackLayout.getTag()
        // The theme is re-applied only when the view's tag is missing or does not equal the
        // adapter's flag.
        if(tag == null || tag != isDark){
            trackLayout.setIsDark(isDark)
        }

        // 下一条轨迹与当前轨迹是否同一天
        val nextItem = if (helper.adapterPosition < data.size - 1) data[helper.adapterPosition + 1] else null
        // True only when a next record exists and both start on the same day, so the last row
        // always gets false; e.g. rows 0 and 1 starting on the same day give row 0 true.
        val show = nextItem?.let { DateUtils.isSameDay(item.startTime, nextItem.startTime) }?:false
        trackLayout.setSelectedMode(false)
        trackLayout.setCanSwipe(false)
        trackLayout.setShowCarName( true)
        trackLayout.bind(item, show, true)
        trackLayout.setDeleteClickListener(object: Action {
            override fun run() {
                NiuLog.debug(this@RideTrackListAdapter.tag, "onDeleteClick: ")
                // The position is read when the click happens, not when the row was bound.
                listener?.onDeleteClick(item, helper.adapterPosition)
            }

        })

        val contentView: View = v.findViewById<View>(R.id.contentView)
        contentView.setOnClickListener {
            val position = helper.adapterPosition
            // The position can fall outside the data, for instance -1 while a row is being
            // removed, so such clicks are ignored.
            if (position !in data.indices) return@setOnClickListener
            listener?.onTrackItemClick(data[position])
        }
    }

    fun setListener(listener: TrackItemListener?){
        this.listener = listener
    }

    fun isDark(): Boolean  = isDark

    interface TrackItemListener {
        fun onDeleteClick(item: CarTrackDetailsBean, position: Int)
        fun onTrackItemClick(item: CarTrackDetailsBean)
    }
}
