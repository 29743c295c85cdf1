/*
 * Binds split rows: each item's number, distance, elapsed time and average speed, with the unit
 * part of each value drawn smaller. Speed comes from the item's mileage and its duration in
 * milliseconds, and it can be capped. The unit system is read from AppSettingsStore on every bind.
 * Only setDarkText rebinds existing rows, so setShowIndex and setClampSpeed only affect rows bound
 * after they are called.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.SegmentBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils

class SegmentAdapter(private val showSpeed: Boolean) : BaseQuickAdapter<SegmentBean, BaseViewHolder>(R.layout.segment_item_layout) {

    private var darkText = true
    private var clampSpeed = false
    private var showIndex = false

    fun setShowIndex(showIndex:Boolean){
        this.showIndex=showIndex
    }
    fun setDarkText(darkText:Boolean){
        this.darkText=darkText
        notifyDataSetChanged()
    }

    fun setClampSpeed(clampSpeed:Boolean){
        this.clampSpeed=clampSpeed
    }

    override fun convert(holder: BaseViewHolder, item: SegmentBean) {
        val llSegment=holder.getView<LinearLayout>(R.id.llSegment)
        val tvSegmentNum=holder.getView<TextView>(R.id.tvSegmentNum)
        val tvSegmentMileage=holder.getView<TextView>(R.id.tvSegmentMileage)
        val tvSegmentDuration=holder.getView<TextView>(R.id.tvSegmentDuration)
        val tvSegmentSpeed=holder.getView<TextView>(R.id.tvSegmentSpeed)

        tvSegmentSpeed.visibility = if (showSpeed){View.VISIBLE}else{View.GONE}
        llSegment.setPadding(0, 0, 0, if (showSpeed)DensityUtil.dpToPx(context,16f)else 0)

        var index=item.index
        // With showIndex on, the shown number is item.index plus one. Otherwise item.index is
        // shown unchanged.
        if (showIndex){
            index+=1
        }

        val duration=item.duration

        val singleMileage=item.mileage

        // Duration is in milliseconds, so dividing it by 3,600,000 gives hours. For example, 10
        // over 1,800,000 ms is 10 / 0.5 = 20 per hour. This is float division, so a zero duration
        // raises no exception but yields a non-finite value.
        var singleSpeed= singleMileage / (duration * 1f / (1000 * 60 * 60))
        // clampSpeed caps the speed at 25, and further down it also hides the duration text.
        if (clampSpeed){
            singleSpeed=singleSpeed.coerceAtMost(25f)
        }

        // When isBit8Set is true, both values pass through MetricUtils.roundValue before half-up
        // rounding to one decimal. The negated flag selects the unit symbols.
        val isSiPattern = AppSettingsStore.isBit8Set()
        var mileage=NumberUtils.roundHalfUpFloat(singleMileage,1)
        var speed = NumberUtils.roundHalfUpFloat(singleSpeed,1).toString()

        if (isSiPattern){//公制
            mileage= NumberUtils.roundHalfUpFloat(MetricUtils.roundValue(singleMileage),1)
            speed= NumberUtils.roundHalfUpFloat(MetricUtils.roundValue(singleSpeed),1).toString()
        }
        val mileageSymbol=MetricUtils.getUnitSymbol("mileage",!isSiPattern)
        val speedSymbol=MetricUtils.getUnitSymbol("speed",!isSiPattern)

        tvSegmentNum.text="$index"

        tvSegmentMileage.text=buildSpannable(mileage.toString(),mileageSymbol!!)
        tvSegmentDuration.text=buildSpannable(formatDuration(duration,1).toString(),formatDuration(duration,2).toString())
        tvSegmentSpeed.text= buildSpannable(speed, speedSymbol!!)

        if (darkText){//黑色文字
            tvSegmentMileage.setTextColor(CommonUtils.getColor(context,R.color.l_black))
            tvSegmentDuration.setTextColor(CommonUtils.getColor(context,R.color.l_black))
            tvSegmentSpeed.setTextColor(CommonUtils.getColor(context,R.color.l_black))
        }else{//白色文字
            tvSegmentMileage.setTextColor(CommonUtils.getColor(context,R.color.i_white))
            tvSegmentDuration.setTextColor(CommonUtils.getColor(context,R.color.i_white))
            tvSegmentSpeed.setTextColor(CommonUtils.getColor(context,R.color.i_white))
        }

        tvSegmentDuration.visibility= if (clampSpeed){View.GONE}else{View.VISIBLE}
    }

    private fun buildSpannable(number:String,unit:String):SpannableString{
        val spannableTv=SpannableString(number+unit)
        val sizeSpan = RelativeSizeSpan(0.6f)
        // The span runs from the end of the number to the end of the string, so only the unit
        // shrinks to 0.6 of the text size.
        spannableTv.setSpan(sizeSpan, number.length, spannableTv.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableTv
    }
    /**
     * Splits milliseconds into whole minutes, seconds and hundredths. For example, 125430 ms gives
     * 2, 5 and 43, so segment 1 returns 2'05'' and segment 2 returns 43. Minutes are left out when
     * zero, seconds below 10 get a leading 0, and hundredths always have two digits. Segment 0
     * joins both parts, and any other segment returns an empty string.
     */
    private fun formatDuration(time:Long,segment:Int):String{
        var a=time/(1000*60)
        var b=(time-a*1000*60)/(1000);
        var c=(time-a*1000*60-b*1000)/10
        var hours=""
        var minutes=""
        var milliSeconds=""

        if (a>0){
            minutes="$a\'"
        }
        if (b<10){
            minutes+="0"
        }
        minutes+="$b\'\'"

        if (c<=0){
            milliSeconds="00"
        }else if (c<10){
            milliSeconds="0$c"
        }else{
            milliSeconds="$c"
        }

        if (segment==0){
            return hours+minutes+milliSeconds
        }
        if (segment==1){
            return minutes
        }
        if (segment==2){
            return  milliSeconds

        }

        return ""
    }
}
