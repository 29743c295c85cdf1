/*
 * Shows battery percent, estimated range and a gear-coloured battery ring in one panel, driven by
 * successive DashboardData snapshots. updateData compares the previous and new snapshot and
 * refreshes only the parts whose inputs changed. Range is percent times a per-percent mileage;
 * currentBatteryPercent is kept so updateEstimatedMileage can recompute range when only the rate
 * changes. Each text setter caches its last string in the TextView's tag and skips identical
 * values. After XML inflation the panel starts with placeholder text and a ring drawn from the
 * provider's current data.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardBatteryDbViewBinding
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.view.ViewUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import kotlin.math.roundToInt

class BatteryDashboardPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DashboardBatteryDbViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.dashboard_battery_db_view, this)
    )
    private var currentBatteryPercent = 0

    /**
     * Builds "<value> %": the last two characters, space and percent sign, are shrunk to 34%,
     * tinted with the unit colour and set in the default typeface, while the number keeps the bold
     * italic font from init; for "80" the spans cover indexes 2 to 4.
     */
    private fun setBatteryValue(battery: String) {
        // The tag holds the last shown string, so repeating a value, "--" included, skips
        // rebuilding the spans.
        if (binding.batteryLevelTv.tag == battery) return
        binding.batteryLevelTv.tag = battery

        val totalStr = "$battery %"
        val finalText = SpannableString(totalStr)
        finalText.setSpan(RelativeSizeSpan(0.34f), totalStr.length - 2, totalStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        finalText.setSpan(ForegroundColorSpan(ViewUtils.getUnitTextColor()), totalStr.length - 2, totalStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalText.setSpan(
            CustomTypefaceSpan(Typeface.DEFAULT),
            totalStr.length - 2,
            totalStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.batteryLevelTv.text = finalText
    }

    /**
     * Same scheme with a " km" suffix: the last three characters get half size, the unit colour
     * and the demi italic font; for "110 km" the spans cover indexes 3 to 6.
     */
    private fun setEstimatedMileage(estimatedMileage: String) {
        if (binding.estimatedMileageTv.tag == estimatedMileage) return
        binding.estimatedMileageTv.tag = estimatedMileage

        val totalStr = "$estimatedMileage km"
        val finalText = SpannableString(totalStr)
        finalText.setSpan(RelativeSizeSpan(0.5f), totalStr.length - 3, totalStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        finalText.setSpan(ForegroundColorSpan(ViewUtils.getUnitTextColor()), totalStr.length - 3, totalStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalText.setSpan(CustomTypefaceSpan(FontLoader.getFont(context, R.font.avenir_next_lt_pro_demi_it)), totalStr.length - 3, totalStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.estimatedMileageTv.text = finalText
    }

    fun updateData(oldDbData: DashboardData, dbData: DashboardData) {
        // The ring depends on both gear and battery, so it redraws when either changes, while the
        // text below changes only with battery.
        if (oldDbData.gears() != dbData.gears() || oldDbData.battery() != dbData.battery()) {
            // 展示电池电量
            binding.batteryDashboard.updateState(dbData.gears(), dbData.battery())
        }
        if (oldDbData.battery() != dbData.battery()) {
            currentBatteryPercent = dbData.battery()
            setBatteryValue(dbData.battery().toString())
            // Rounded to whole kilometres, e.g. 80 percent at 1.37 km per percent is 109.6, shown
            // as "110 km".
            setEstimatedMileage((dbData.battery() * DashboardDataProvider.getMileagePerPercent()).roundToInt().toString())
        }
    }

    /**
     * Uses the stored percent, not fresh data; after resetData that is the real battery value even
     * while the text still reads "--".
     */
    fun updateEstimatedMileage(estimateMileage: Float) {
        setEstimatedMileage((currentBatteryPercent * estimateMileage).roundToInt().toString())
    }

    /**
     * Text gets placeholders but the ring and currentBatteryPercent get real values, so a later
     * range update can show a number.
     */
    fun resetData(dbData: DashboardData) {
        setBatteryValue("--")
        setEstimatedMileage("--")
        currentBatteryPercent = dbData.battery()
        binding.batteryDashboard.updateState(dbData.gears(), dbData.battery())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Called only when the panel is inflated from XML, not when it is constructed in code.
        resetData(DashboardDataProvider.currentData())
    }

    init {
        val typeface = FontLoader.getFont(context, R.font.avenir_next_lt_pro_bold_it)
        binding.batteryLevelTv.typeface = typeface
        binding.estimatedMileageTv.typeface = typeface
        tag = false
    }
}
