/*
 * Displays report reasons as a list where only one reason can be selected at a time.
 * selectedPosition is the only selection state. Each bind paints the row's selected text and check
 * icon from it, and a click moves the selection, redraws every row and publishes the chosen reason
 * on the report_id event bus.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.ReportReasonBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ViewVisibilityUtils

class ReportAdapter(context: Context?, data: List<ReportReasonBean>) :
    BaseQuickAdapter<ReportReasonBean, BaseViewHolder>(
        R.layout.bbs_report_user_problem_item,
        data as MutableList<ReportReasonBean>
    ) {
    /**
     * A value of -1 means no reason is selected, so every row starts unselected.
     */
    private var selectedPosition = -1
    override fun convert(baseViewHolder: BaseViewHolder, bean: ReportReasonBean) {
        val textView = baseViewHolder.getView<TextView>(R.id.report_text)
        val imageView = baseViewHolder.getView<ImageView>(R.id.report_img)
        textView.text = bean.name
        // The state is recomputed on each bind, which clears a recycled holder's old highlight.
        if (selectedPosition == baseViewHolder.adapterPosition) {
            textView.isSelected = true
            ViewVisibilityUtils.show(imageView)
        } else {
            textView.isSelected = false
            ViewVisibilityUtils.hide(imageView)
        }
        baseViewHolder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing and posts no event.
            if (selectedPosition != baseViewHolder.adapterPosition) {
                selectedPosition = baseViewHolder.adapterPosition
                // A full redraw is needed because the previously selected row must clear its
                // highlight as well.
                notifyDataSetChanged()
                LiveEventBus.get("report_id").post(bean)
            }
        }
    }
}
