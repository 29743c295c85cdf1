/*
 * Shows point-of-interest search results, each with a name, an address and a plain distance
 * string. The name is highlighted wherever it matches the current keyword. setKeyword stores a
 * trimmed keyword and clears regexFailed. highlightKeyword then treats the keyword as a regular
 * expression; after the first time compiling or matching throws, it searches for the keyword as
 * literal text until the keyword is set again. nightMode sets the distance color and the highlight
 * color.
 */
package com.vallaren.cloud.modules.riding.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import java.text.DecimalFormat
import java.util.regex.Pattern

class RidingMapSearchPoiAdapter : BaseQuickAdapter<NiuPoi, BaseViewHolder>(R.layout.riding_map_search_poi_item, null) {
    private var nightMode= !ThemeManager.getInstance().isAutoDarkActive
    private val useMetric = AppSettings.isBit8Clear()
    private var keyword: String = ""
    /**
     * Once set, every later row skips the regex and uses a literal search; only setKeyword clears
     * it.
     */
    private var regexFailed = false

    @SuppressLint("NotifyDataSetChanged")
    fun setNightMode(mode:Boolean){
        if(mode!= nightMode){
            nightMode=mode
            notifyDataSetChanged()
        }
    }

    /**
     * Uses the same thresholds as route distances: metric switches to the "mileage" symbol at 1000
     * m, and the imperial feet value switches at 528. No spans are added, and the result keeps its
     * trailing space.
     */
    private fun formatDistance(value:Int): String {
        var distanceStr: String
        val endStr:String
        if(useMetric){//公里
            val unitStr=SpeedUnitUtils.getUnitSymbol(if(value>=1000){
                "mileage"
            }else{
                "distance"
            },true)
            endStr=if(value>=1000){
                //保留1位小数
                distanceStr=(DecimalFormat("#0.0").format(value/1000f)).toString()
                "$distanceStr$unitStr "
            }else{
                distanceStr=value.toString()
                "$value$unitStr "
            }
        }else{
            val mi=NumberUtils.metersToFeet(value.toFloat()).toInt()
            val unitStr=SpeedUnitUtils.getUnitSymbol(if(mi>=528){
                "mileage"
            }else{
                "distance"
            },false)
            if(mi>=528){
                //保留1位小数
                distanceStr=(DecimalFormat("#0.0").format(mi/5280f)).toString()
                endStr="$distanceStr$unitStr "
            }else{
                distanceStr=mi.toString()
                endStr="$mi$unitStr "
            }
        }
        return endStr
    }

    private fun highlightKeyword(destText:String):SpannableString? {
        // 未输入关键字，不高亮
        if (keyword.isEmpty()) return null
        val highlighted = SpannableString(destText)

        // Highlighted text is white at night and l_black by day, applied on top of the name's
        // normal color.
        val highlightColor = AppInfo.getColor(context, if(nightMode) R.color.white else R.color.l_black)

        if (!regexFailed) {
            // Apart from backslashes, regex metacharacters keep their meaning, so the keyword a.c
            // also highlights "abc", and matching is case-sensitive.
            val pureRegex = if (keyword.contains("\\")) keyword.replace("\\", "\\\\") else keyword

            // 反斜杠单独处理，如：abc\ 会触发整体 catch，导致高亮失效
            try {
                Pattern.compile(pureRegex).matcher(highlighted).apply {
                    // Every match gets both a color span and a bold span, so "ab" in "abab" is
                    // marked twice.
                    while (find()) {
                        val start = start()
                        val end = end()
                        highlighted.setSpan(
                            ForegroundColorSpan(highlightColor),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        highlighted.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } catch (e: Exception) {
                // An invalid pattern, such as an unbalanced "(", lands here, and the fallback
                // below then runs for this same row.
                regexFailed = true
                NiuLog.printStackTrace(e)
            }
        }
        if (regexFailed) {
            // The literal fallback marks only the first exact occurrence of the keyword.
            val start = destText.indexOf(keyword)
            if (start > -1) {
                val end = start + keyword.length
                highlighted.setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                highlighted.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return highlighted
    }

    fun clearData() {
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun convert(holder: BaseViewHolder, item: NiuPoi) {

        val nameTv=holder.getView<TextView>(R.id.ridingMapSearchPoiNameTv)
        val addressTv=holder.getView<TextView>(R.id.ridingMapSearchPoiAddressTv)
        val distanceTv = holder.getView<TextView>(R.id.ridingMapSearchPoiDistanceTv)
        if(nightMode){
            distanceTv.setTextColor(AppInfo.getColor(context,R.color.i_white))
        }else{
            distanceTv.setTextColor(AppInfo.getColor(context,R.color.light_text_color))
        }
        // A null result (no keyword) means the plain name is shown.
        val name=highlightKeyword(item.name)
        nameTv.text=name?:item.name
        addressTv.text =item.address
        distanceTv.text=formatDistance(item.distance)

        addChildClickViewIds(R.id.parentLayout)
        bindViewClickListener(holder, 0)
    }

    fun getKeyword(): String {
        return keyword
    }

    fun setKeyword(key: String) {
        // Trimming means a keyword made only of spaces turns off highlighting. Rows are not
        // refreshed here; they show the new keyword when they are next bound.
        this.keyword = key.trim()
        regexFailed = false
    }

}
