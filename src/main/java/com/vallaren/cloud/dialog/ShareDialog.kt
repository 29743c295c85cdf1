package com.vallaren.cloud.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

/**
 * Keeping a page (a report, an ID card) as a picture: its one option saves the page's image to
 * the album through the listener.
 */
class ShareDialog(context: Context, private val listener: SaveToAlbumListener) : BaseBottomDialog(context) {

    interface SaveToAlbumListener {
        fun saveToAlbum()
    }

    init {
        setTitle(R.string.E_19_C_10)
        val row = TextView(context).apply {
            setText(R.string.E_19_C_10)
            gravity = Gravity.CENTER
            minHeight = DensityUtil.dpToPx(context, 56f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
            setOnClickListener {
                dismiss()
                listener.saveToAlbum()
            }
        }
        setContentWithParams(row, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }
}
