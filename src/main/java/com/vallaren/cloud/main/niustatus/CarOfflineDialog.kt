/*
 * One-button dialog that shows a car-offline notice with a timestamp. The content layout is
 * inflated once in init, and updateTime fills its time view later.
 */
package com.vallaren.cloud.main.niustatus

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.utils.DateUtils
import java.text.MessageFormat

class CarOfflineDialog(context: Context) : OneButtonDialog(context) {
    private val timeView: TextView

    init {
        setTitle(R.string.E_58_C_30);
        val v = View.inflate(context, R.layout.dialog_car_offline, null)
        timeView = v.findViewById(R.id.text_car_offline_time)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content spans the full width and its
        // height fits the content.
        val lp = LinearLayout.LayoutParams(-1, -2)
        replaceContentWithParams(v, lp)
    }

    /**
     * The epoch time is formatted as yyyy-MM-dd HH:mm and inserted as the first MessageFormat
     * argument of the localized template.
     */
    fun updateTime(time: Long) {
        timeView.text =
            MessageFormat.format(
                context.getResources().getString(R.string.J2_15_Title_01_16),
                DateUtils.formatTime(time, "yyyy-MM-dd HH:mm")
            )
    }
}
