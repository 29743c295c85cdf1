/*
 * Shows one row per navigation route option: each row carries a large, bold-italic duration and
 * distance, a traffic-light line, and a check mark on the chosen route. convert builds every row
 * from its NaviPathBean through the private formatters, using two pieces of adapter-wide state:
 * selectedPosition, which decides where the check mark goes, and nightMode, which picks the text
 * color. setSelectedPosition and setNightMode change that state and then ask the list to rebind
 * the affected rows.
 */
package com.vallaren.cloud.modules.riding.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.FontLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.map.bean.NaviPathBean
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import config.ThemeManager
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.concurrent.TimeUnit

class RidingMapRoutePathAdapter : BaseQuickAdapter<NaviPathBean, BaseViewHolder>(R.layout.riding_map_route_path_item, null) {
    /**
     * The starting value is the negation of ThemeManager's isAutoDarkActive flag; after that, only
     * setNightMode changes it.
     */
    private var nightMode= !ThemeManager.getInstance().isAutoDarkActive
    /**
     * Read once when the adapter is built, so a later change to the setting does not reach an
     * adapter that already exists.
     */
    private val useMetric = AppSettings.isBit8Clear()
    /**
     * -1 means no route has been chosen yet.
     */
    private var selectedPosition=-1


    /**
     * 距离
     */
    private fun formatDistance(value:Int): SpannableString? {
        // Builds the text as number + unit + trailing space, then makes only the number 28sp and
        // bold-italic; the number sits at the start of endStr, so indexOf finds it at 0.
        var distanceStr: String
        val endStr:String
        if(useMetric){//公里
            // Metric example: 2345 becomes 2345/1000f, shown as "2.3" with the kilometre string,
            // while 850 stays "850" with the metre string.
            val unitStr=context.getString(if(value>=1000) {
                R.string.Text_1502_C //千米
            }else{
                R.string.N_349_L     //米
            })


            endStr=if(value>=1000){
                //保留1位小数
                distanceStr=(DecimalFormat("#0.0").format(value/1000f)).toString()
                "$distanceStr$unitStr "
            }else{
                distanceStr=value.toString()
                "$value$unitStr "
            }

        }else{
            // From here on, mi holds feet; 528 feet is a tenth of a mile, the point where the
            // display switches to miles.
            val mi=NumberUtils.metersToFeet(value.toFloat()).toInt()
            val unitStr=context.getString(if(mi>=528) {
                R.string.Text_1503_C //英里
            }else{
                R.string.Text_2544_L//英尺
            })
            if(mi>=528){
                //保留1位小数
                distanceStr=(DecimalFormat("#0.0").format(mi/5280f)).toString()
                endStr="$distanceStr$unitStr "
            }else{
                distanceStr=mi.toString()
                endStr="$mi$unitStr "
            }
        }
        NiuLog.info("RidingMapRoutePathAdapterTag","$endStr, $distanceStr")
        val spannableString = SpannableString(endStr)
        val distanceSize= DensityUtils.spToPx(context, 28f)
        //距离
        spannableString.setSpan(AbsoluteSizeSpan(distanceSize),endStr.indexOf(distanceStr),endStr.indexOf(distanceStr)+distanceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(CustomTypefaceSpan(FontLoader.getDinBoldItalicFont(context)),endStr.indexOf(distanceStr),endStr.indexOf(distanceStr)+distanceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
    /**
     * 时间
     */
    private fun formatTime(second:Int):SpannableString? {
        val duration = StringBuilder()
         // Seconds are cut down to whole minutes, so 3725 s becomes 62 min, which is then split
         // into hour 1 and minute 2.
         val totalMinutes = TimeUnit.SECONDS.toMinutes(second.toLong())

         val hour = totalMinutes / 60
         // The hour part is left out when it is zero, so short routes show minutes only.
         if (hour > 0) {
             duration.append(MessageFormat.format(context.getString(R.string.N_120_C_20), hour))
         }
         val minute = totalMinutes % 60
         // The minute part is appended whenever it is non-negative, so a route with zero minutes
         // still shows a minute value.
         if (minute >= 0) {
             duration.append(MessageFormat.format(context.getString(R.string.N_115_C_20), minute))
         }
        val spannableString= SpannableString(duration.toString())
        val durationSize= DensityUtils.spToPx(context, 28f)
        //分钟
        if(duration.indexOf(minute.toString())!=-1){
            spannableString.setSpan(AbsoluteSizeSpan(durationSize),duration.indexOf(minute.toString()),duration.indexOf(minute.toString())+minute.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(CustomTypefaceSpan(FontLoader.getDinBoldItalicFont(context)),duration.indexOf(minute.toString()),duration.indexOf(minute.toString())+minute.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //时间
         if(duration.indexOf(hour.toString())!=-1){
             spannableString.setSpan(AbsoluteSizeSpan(durationSize), duration.indexOf(hour.toString()),duration.indexOf(hour.toString())+hour.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
             spannableString.setSpan(CustomTypefaceSpan(FontLoader.getDinBoldItalicFont(context)), duration.indexOf(hour.toString()),duration.indexOf(hour.toString())+hour.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
         }
        return spannableString
    }
    /**
     * 红绿灯
     */
    private fun buildTrafficText( trafficLightCount: Int,position:Int): String? {
        // Rows 0, 1 and 2 get their own leading label, and any later row gets none; the count
        // sentence is added only when there is at least one light.
        val builder = StringBuilder()
        builder.append(
            when(position){
                0->  context.getString(R.string.Text_1795_L)
                1->  context.getString(R.string.Text_1815_L)
                2->  context.getString(R.string.Text_1816_L)
                else-> ""
            }
        )
        if (trafficLightCount > 0) {
            val res =context.resources.getString(R.string.Text_1817_L)
            val trafficStr = String.format(res, trafficLightCount.toString())
            builder.append(trafficStr)
        }
        return builder.toString()
    }

    fun clearData() {
        // The size is taken before clearing because the removal range needs the old count.
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun convert(holder: BaseViewHolder, item: NaviPathBean) {
        val time = holder.getView<TextView>(R.id.ridingMapRoutePathTime)
        val distance = holder.getView<TextView>(R.id.ridingMapRoutePathDistance)
        val trafficLightTv = holder.getView<TextView>(R.id.ridingMapRouteTrafficLight)
        val checked = holder.getView<ImageView>(R.id.ridingMapRouteChecked)
        // White text in night mode, the light-theme text color otherwise; the same color goes to
        // both the time and the distance.
        val color=if(nightMode){
            AppInfo.getColor(context,R.color.i_white)
        }else{
            AppInfo.getColor(context,R.color.light_text_color)
        }
        time.setTextColor(color)
        distance.setTextColor(color)

        time.text=formatTime(item.time)
        distance.text=formatDistance(item.distance)
        // The row index comes from the item itself rather than from the holder, and it is used
        // both for the traffic label and for the selection check.
        trafficLightTv.text=buildTrafficText(item.trafficLightCount,getItemPosition(item))
        AppInfo.setVisibilityIfChanged(checked, if (selectedPosition == getItemPosition(item)) View.VISIBLE else View.GONE)

        // Registers the whole row as a child-click target, so a tap on a route arrives as an
        // item-child click with the id parentLayout.
        addChildClickViewIds(R.id.parentLayout)
        bindViewClickListener(holder, 0)
    }


    fun getSelectedItem():NaviPathBean?{
        // Gives null when nothing is selected or the stored index lies outside the current data,
        // for example after clearData.
        return if(data.isNotEmpty()&&selectedPosition in data.indices){
            data[selectedPosition]
        }else{
            null
        }
    }

    fun getSelectedPosition():Int{
        // No selection is reported as 0, so callers treat the first route as the default choice.
        return if(selectedPosition==-1){
            0
        }else{
            selectedPosition
        }
    }

    fun setSelectedPosition(position: Int) {
        // The old row is rebound as well so that its check mark hides; it is skipped when nothing
        // was selected before.
        val currentPosition=selectedPosition
        this.selectedPosition = position
        if (currentPosition != -1) notifyItemChanged(currentPosition)
        notifyItemChanged(this.selectedPosition)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setNightMode(mode:Boolean){
        // All rows are rebound only when the mode really changes, because every row's text color
        // depends on it.
        if(mode!= nightMode){
            nightMode=mode
            notifyDataSetChanged()
        }
    }

}
