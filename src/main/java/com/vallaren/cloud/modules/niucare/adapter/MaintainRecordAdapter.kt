/*
 * Feeds a list view from a list that setItems replaces wholesale; the adapter keeps the caller's
 * list, not a copy, and notifies the view each time. getView reuses a recycled row when one is
 * given, fills its texts, shows or hides the three buttons by process and reportId, and sends
 * every tap to the listener, which may be null, and then taps do nothing.
 */
package com.vallaren.cloud.modules.niucare.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainRecordBean

/**
 * The user's care bookings. A row opens the order; its buttons follow the order's state as the
 * order page does: a booked order (process 0, 1, 4, 5) can be re-booked, a serviced one (2) rated
 * and its report read, a finished one (3) shows its report.
 */
class MaintainRecordAdapter(private val listener: OnRecordActionListener?) : BaseAdapter() {

    interface OnRecordActionListener {
        fun onItemClick(record: NiuCareMaintainRecordBean)

        fun onCheckReport(record: NiuCareMaintainRecordBean)

        fun onEvaluate(record: NiuCareMaintainRecordBean)

        fun onUpdateNiuCareOrder(record: NiuCareMaintainRecordBean)
    }

    /**
     * Null until setItems is called; getCount then reports 0.
     */
    private var items: List<NiuCareMaintainRecordBean>? = null

    fun setItems(list: List<NiuCareMaintainRecordBean>?) {
        items = list
        notifyDataSetChanged()
    }

    fun getItems(): List<NiuCareMaintainRecordBean>? = items

    override fun getCount(): Int = items?.size ?: 0

    /**
     * Throws if called while items is null or with a position at or past the list's size.
     */
    override fun getItem(position: Int): NiuCareMaintainRecordBean = items!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row still carries the previous record's texts, visibility and click
        // listeners; every one is set again below, so nothing carries over from the old record.
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.niucare_maintain_record_item, parent, false)
        val record = getItem(position)
        val context = parent.context
        view.findViewById<TextView>(R.id.recordServiceTypeTv).text = record.serviceType ?: ""
        // A process outside 0 to 5 gets an empty state label.
        view.findViewById<TextView>(R.id.recordStateTv).text = when (record.process) {
            0, 1 -> context.getString(R.string.C_72_C_20)
            2 -> context.getString(R.string.C_67_C_20)
            3 -> context.getString(R.string.C_68_C_20)
            4 -> context.getString(R.string.C_143_C_20)
            5 -> context.getString(R.string.C_154_C_20)
            else -> ""
        }
        view.findViewById<TextView>(R.id.recordTimeTv).text = record.appointmentTime ?: "-"
        view.findViewById<TextView>(R.id.recordStoreTv).text = record.serviceStation ?: ""
        // Example: process 4 shows only the re-book button, since hasReport needs 2 or 3 and
        // rating needs 2.
        val booked = record.process == 0 || record.process == 1 || record.process == 4 || record.process == 5
        // The report button needs a serviced or finished state and a non-empty reportId; process 3
        // with a null reportId shows no button at all.
        val hasReport = (record.process == 2 || record.process == 3) && !TextUtils.isEmpty(record.reportId)
        bindButton(view.findViewById(R.id.recordUpdateBtn), booked) { listener?.onUpdateNiuCareOrder(record) }
        // Rating needs process 2 and the record's own isCanComment flag; a finished order (3) is
        // not offered it here.
        bindButton(view.findViewById(R.id.recordEvaluateBtn), record.process == 2 && record.isCanComment) {
            listener?.onEvaluate(record)
        }
        bindButton(view.findViewById(R.id.recordReportBtn), hasReport) { listener?.onCheckReport(record) }
        // The buttons have their own click listeners, so a tap on a button reaches only that
        // button's callback, not onItemClick.
        view.setOnClickListener { listener?.onItemClick(record) }
        return view
    }

    private fun bindButton(button: View, shown: Boolean, onClick: () -> Unit) {
        button.visibility = if (shown) View.VISIBLE else View.GONE
        // The listener is set even on a hidden button; a GONE view gets no taps.
        button.setOnClickListener { onClick() }
    }
}
