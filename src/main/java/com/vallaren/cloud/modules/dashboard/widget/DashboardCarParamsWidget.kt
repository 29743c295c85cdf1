/*
 * Shows trip parameters from DashboardData and holds off display while the window is not visible.
 * setDbData always keeps the latest snapshot in pendingData and renders only when visible.
 * onWindowVisibilityChanged passes that snapshot back in, so the view shows the latest data once
 * its window becomes visible.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardCarParamsWidgetBinding
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.utils.DateUtils
import java.text.DecimalFormat

/**
 * 首页 参数显示
 */
class DashboardCarParamsWidget: ConstraintLayout {

    private val binding = DashboardCarParamsWidgetBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.dashboard_car_params_widget, this, true)
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr)

    private var visible = false
    private var pendingData:DashboardData? = null

    /**
     * useTime is treated as seconds. 125 shows as 2 minutes, and the start time is now minus
     * 125000 ms, formatted HH:mm. Battery is divided by 100 and mileage by 1000, each with one
     * decimal: 1234 shows as 12.3 and 1.2.
     */
    private fun showParams(useTime:Int, userBattery:Int, mileage:Int, speed:String){
        binding.useTimeTv.text =  (useTime/60).toString()
        binding.useBatteryTv.text =  DecimalFormat("0.0").format(userBattery.toFloat()/ 100)
        binding.mileageTv.text = DecimalFormat("0.0").format(mileage.toFloat()/ 1000)
        binding.speedTv.text  = speed.toString()
        val startTime  = System.currentTimeMillis() - useTime * 1000
        binding.startTimeTv.text = DateUtils.format(startTime,
            "HH:mm")
    }

    fun setDbData(dbData : DashboardData?){
        if(!visible || dbData == null){
            pendingData = dbData
        }else{
            pendingData = dbData
            showParams(dbData.useTime(),dbData.usedBattery(), dbData.mileage(), dbData.avgSpeed().toString())
        }
    }

    /**
     * Puts "--" in every field and leaves pendingData as it is, so a later visibility change can
     * replace the placeholders with the stored data.
     */
    fun showPlaceholders(dbData : DashboardData){
        binding.startTimeTv.text = "--"
        binding.useTimeTv.text =  "--"
        binding.useBatteryTv.text =  "--"
        binding.mileageTv.text = "--"
        binding.speedTv.text  = "--"
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE counts. INVISIBLE and GONE both hold off rendering until the window is
        // visible again.
        visible  = visibility == VISIBLE
        val d = pendingData
        if(null != d){
            setDbData(d)
        }
    }
}
