/*
 * Shows a single-column picker of code validity periods: a permanent entry, then 30 days down to 1
 * day. It reports the chosen label with its day count. The companion converts between day strings
 * and those labels. The dialog and its lists are built on the first show and kept for later calls.
 */
package com.vallaren.cloud.modules.family

import android.app.Activity
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.ItemPickerDialog2
import config.ThemeManager
import picker.PickerOptions

/**
 * 验证码有效期选择器
 *
 */
class ValidDayPicker {

    interface OnValueSelectedListener {
        fun onSelected(value: String, days: Int)
    }

    /**
     * Created lazily in show and reused afterwards. The labels, listener and initial selection
     * from the first call stay in effect for all later shows.
     */
    private var dialog: ItemPickerDialog2<String>? = null

    fun show(activity: Activity, curTime: String, listener: OnValueSelectedListener) {
        if (dialog == null) {
            dialog = ItemPickerDialog2(activity)
            val labels = ArrayList<String>()
            val days = ArrayList<Int>()
            labels.add(activity.getString(R.string.Text_2365_L))
            days.add(-1)
            // Index 0 is permanent (-1), and index i from 1 to 30 maps to 31 − i days. For
            // example, index 1 is 30 days and index 30 is 1 day.
            for (i in 30 downTo 1) {
                labels.add("$i ${activity.getString(R.string.BT_26)}")
                days.add(i)
            }
            dialog?.setItems(labels)
            val options = PickerOptions()
            options.visibleItemCount = 5
            options.onSelected = { positions -> onPicked(labels, listener, days, positions) }
            options.selectedPositions = intArrayOf(labels.indexOf(curTime))
            dialog?.pickerOptions = options
        }
        // The theme is reapplied on every show, so a theme change between shows is picked up. A
        // dialog that is already open is not shown again.
        if (!dialog!!.isShowing) {
            dialog?.applyTheme(ThemeManager.getInstance().isDark)
            dialog?.show()
        }
    }

    private fun onPicked(
        labels: ArrayList<String>,
        listener: OnValueSelectedListener,
        days: ArrayList<Int>,
        positions: IntArray?
    ) {
        positions?.let {
            val idx = it[0]
            val label = labels[idx]
            // Only the first selected position is used.
            val day = if (idx == 0) -1 else days[idx]
            listener.onSelected(label, day)
        }
    }

    companion object DurationFormatter {

        /**
         * 格式有效期文案显示
         * @param days -1：永久
         * @return 1X天
         */
        fun formatDuration(activity: Activity, days: String? = null): String {
            // Null, empty and "-1" all give the permanent label; any other string is shown as the
            // number followed by the day unit.
            return if (TextUtils.isEmpty(days) || days == "-1") {
                activity.getString(R.string.Text_2365_L)
            } else {
                "$days ${activity.getString(R.string.BT_26)}"
            }
        }

        /**
         * Reverse of formatDuration. The permanent label gives "-1" and empty input gives "".
         * Other text has the day unit removed and is trimmed, so "7" followed by the unit gives
         * "7".
         */
        fun parseDuration(activity: Activity, duration: String? = null): String {
            if (TextUtils.isEmpty(duration)) {
                return ""
            }
            val day = -1
            if (duration == activity.getString(R.string.Text_2365_L)) {
                return day.toString()
            }
            return duration!!.replace(activity.getString(R.string.BT_26), "").trim()
        }
    }
}
