/*
 * Fills an activity's location, city list and start and end dates into the inflated time-info
 * layout, and makes the detail area tappable depending on the activity's status. bindData is the
 * only entry point and can be called again for a new activity, since each call overwrites every
 * field it touches. Timestamps are read as seconds and converted to milliseconds before being
 * turned into calendars.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCricleTimeInfoCenterLayoutBinding
import com.vallaren.cloud.modules.community.bbs.circle.bean.ActivityInfos
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.utils.CalendarUtils
import com.vallaren.widget.util.singleClick
import java.util.Calendar

class TimeInfoCenter : ConstraintLayout {
    private lateinit var timeInfoCenterLayoutBinding: BbsCricleTimeInfoCenterLayoutBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        timeInfoCenterLayoutBinding = BbsCricleTimeInfoCenterLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bindData(activiInfo: ActivityInfos, goneGroupInfo: Boolean = false) {
        // is_online == 2 marks an online activity
        if (activiInfo.is_online != 2) {
            timeInfoCenterLayoutBinding.tvAddress.setText(activiInfo.address)
        } else {
            timeInfoCenterLayoutBinding.tvAddress.setText(context.getString(R.string.Text_2230_L))
        }

        // An empty or missing city list shows a fallback string. Otherwise the names are joined
        // with single spaces and the trailing space is removed, so ["A", "B"] becomes "A B".
        if (activiInfo.city_list == null || activiInfo.city_list!!.isEmpty()) {
            timeInfoCenterLayoutBinding.tvCity.setText(context.getString(R.string.Text_2225_L))
        } else {
            val builder = StringBuilder()
            for (list in activiInfo.city_list!!) {
                builder.append(list.name)
                builder.append(" ")
            }
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            timeInfoCenterLayoutBinding.tvCity.setText(builder.toString())
        }

        // Multiplying by 1000L turns seconds into milliseconds as a Long. Calendar.MONTH is
        // zero-based, so January reaches getMonthName as 0.
        val startTime = CalendarUtils.toCalendar(activiInfo.startTime * 1000L)
        val endTime = CalendarUtils.toCalendar(activiInfo.end_time * 1000L)

        timeInfoCenterLayoutBinding.tvStartMonth.text = DateUtils.getMonthName(context, startTime.get(Calendar.MONTH))
        timeInfoCenterLayoutBinding.tvStartDay.text = startTime.get(Calendar.DAY_OF_MONTH).toString()
        timeInfoCenterLayoutBinding.tvEndMonth.text = DateUtils.getMonthName(context, endTime.get(Calendar.MONTH))
        timeInfoCenterLayoutBinding.tvEndDay.text = endTime.get(Calendar.DAY_OF_MONTH).toString()


        // A non-zero status opens the activity's details. Status 0 clears the listener so a
        // handler left by an earlier bind of this view is removed.
        if (activiInfo.status != 0) {
            timeInfoCenterLayoutBinding.llDetail.singleClick {
                ActivititesDetailsActivity.startWithOptions(context,
                    activiInfo.post_id, goneGroupInfo = goneGroupInfo)
            }
        } else {
            timeInfoCenterLayoutBinding.llDetail.setOnClickListener(null)
        }


    }
}
