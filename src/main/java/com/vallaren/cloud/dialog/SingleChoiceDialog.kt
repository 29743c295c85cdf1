/*
 * Shows a bottom dialog with one row per item inside a scroll view. The row at selectedIndex has
 * bold text and a visible tick. A tap stores that index, closes the dialog and then calls the
 * listener. A null item appears, and is reported, as an empty string. The Builder collects the
 * context, title, items and ticked index, and fails without a context.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

/**
 * A bottom dialog listing items (cars, say) with the chosen one ticked; a tap on an item reports it
 * (its text and position) and closes the dialog. Made with its Builder.
 */
open class SingleChoiceDialog protected constructor(
    context: Context,
    title: CharSequence?,
    private val items: List<String?>,
    private var selectedIndex: Int
) : BaseBottomDialog(context) {

    /**
     * A fun interface, so a Kotlin lambda can be passed as the listener.
     */
    fun interface OnItemSelectedListener {
        fun onItemSelected(itemText: String, position: Int)
    }

    /**
     * Null until a setter runs; a tap with no listener only closes the dialog.
     */
    private var listener: OnItemSelectedListener? = null
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        if (title != null) setTitle(title)
        val scroll = ScrollView(context)
        scroll.addView(rows)
        // Long lists scroll inside half the screen.
        val maxHeight = context.resources.displayMetrics.heightPixels / 2
        // The content is capped at half the screen only when all rows at 56dp would not fit. For
        // example, 20 items at 168 px each (density 3) make 3360 px, which is more than half of a
        // 2400 px screen, so the height is 1200 px.
        setContentWithParams(scroll, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            if (items.size * DensityUtil.dpToPx(context, 56f) > maxHeight) maxHeight
            else LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        // Runs after the scroll view holds rows, so each row is added straight into the shown
        // column.
        buildRows()
    }

    private fun buildRows() {
        // Clears earlier rows so a second build never lists the items twice.
        rows.removeAllViews()
        val rowHeight = DensityUtil.dpToPx(context, 56f)
        val padding = DensityUtil.dpToPx(context, 20f)
        // An index of -1, or any index outside the list, leaves every row plain and unticked.
        items.forEachIndexed { index, item ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                minimumHeight = rowHeight
                setPadding(padding, 0, padding, 0)
            }
            val text = TextView(context).apply {
                this.text = item ?: ""
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
                if (index == selectedIndex) typeface = Typeface.DEFAULT_BOLD
                maxLines = 2
            }
            // Zero width with weight 1 gives the text all the width the tick does not use.
            row.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val tick = ImageView(context).apply {
                setImageResource(R.drawable.ic_option_success)
                // INVISIBLE, not GONE, keeps the tick's 20dp in every row, so all texts get the
                // same width.
                visibility = if (index == selectedIndex) View.VISIBLE else View.INVISIBLE
            }
            val tickSize = DensityUtil.dpToPx(context, 20f)
            row.addView(tick, LinearLayout.LayoutParams(tickSize, tickSize))
            row.setOnClickListener {
                // Records the choice; the listener receives this same index.
                selectedIndex = index
                dismiss()
                listener?.onItemSelected(item ?: "", index)
            }
            rows.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /** Same as setOnItemSelectedListener. */
    fun setOnSelectListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /** Same as show. */
    fun showDialog() {
        show()
    }

    /**
     * Defaults are no title, no items and -1, which means nothing is ticked.
     */
    class Builder {
        private var context: Context? = null
        private var title: CharSequence? = null
        private var items: List<String?> = emptyList()
        private var selectedIndex = -1

        fun setContext(context: Context): Builder = apply { this.context = context }

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        /**
         * Copies the list, so later changes to the caller's list do not reach the dialog.
         */
        fun setItems(items: List<String?>): Builder = apply { this.items = ArrayList(items) }

        /** The ticked item (-1: none). */
        fun setSelectedIndex(index: Int): Builder = apply { selectedIndex = index }

        fun build(): SingleChoiceDialog {
            // build fails here if setContext was never called.
            val ctx = context ?: throw IllegalStateException("SingleChoiceDialog needs a context")
            return SingleChoiceDialog(ctx, title, items, selectedIndex)
        }

        /** Same as build. */
        fun create(): SingleChoiceDialog = build()
    }
}
