/*
 * Shows car beans as selectable cards in a RecyclerView and passes the tapped bean to a listener.
 * setItems rebuilds the list and can put a placeholder bean first as a header row.
 * onBindViewHolder picks each row's texts from its position and the header flag. The dark flag is
 * stored in each row view's tag, so dark colors are applied only when a recycled row was styled
 * under a different flag.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.view.ViewUtils
class CyclingChoseTrackStep1Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backs getItemCount and click lookups. When showHeader is set, index 0 is the placeholder
     * header and real beans start at index 1.
     */
    val items = ArrayList<CarManageBean>()
    private var showHeader = false
    private var dark = false
    private var clickListener: OnChoseTrackClickListener? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ChoseTrackViewHolder) {
            return
        }
        val bean = items[position]
        // Only the first real bean shows the description line and bean.name; later beans hide the
        // description and show deviceVisibleName. With showHeader set, the header takes position 0
        // and the first real bean moves to position 1. For example, beans A, B become header, A
        // (name), B (deviceVisibleName).
        when (position) {
            0 -> {
                if (showHeader) {
                    holder.descText.visibility = View.VISIBLE
                    holder.descText.setText(R.string.E_320_L)
                    holder.carNameText.setText(R.string.E_321_C_24)
                    holder.carTypeText.visibility = View.GONE
                } else {
                    holder.descText.visibility = View.VISIBLE
                    holder.descText.setText(R.string.E_322_C_24)
                    holder.carNameText.text = bean.name
                    holder.carTypeText.visibility = View.VISIBLE
                    holder.carTypeText.text = bean.type
                }
            }
            1 -> {
                if (showHeader) {
                    holder.descText.visibility = View.VISIBLE
                    holder.descText.setText(R.string.E_322_C_24)
                    holder.carNameText.text = bean.name
                    holder.carTypeText.visibility = View.VISIBLE
                    holder.carTypeText.text = bean.type
                } else {
                    holder.descText.visibility = View.GONE
                    holder.carNameText.text = bean.deviceVisibleName
                    holder.carTypeText.visibility = View.VISIBLE
                    holder.carTypeText.text = bean.type
                }
            }
            else -> {
                holder.descText.visibility = View.GONE
                holder.carNameText.text = bean.deviceVisibleName
                holder.carTypeText.visibility = View.VISIBLE
                holder.carTypeText.text = bean.type
            }
        }
        // The tag holds the dark flag last applied to this row view. A new view has a null tag, so
        // it is styled on its first bind and after that only when setDark has changed the flag.
        val tag = holder.itemView.tag
        if (tag == null || tag != dark) {
            holder.itemView.tag = dark
            applyDarkStyle(holder)
        }
    }

    /**
     * Sets white name text, gray type and description text, and a dark rounded card background.
     * When dark is false it changes nothing.
     */
    private fun applyDarkStyle(holder: ChoseTrackViewHolder) {
        if (dark) {
            val primaryColor = ViewUtils.getColor(holder.itemView.context, R.color.i_white)
            val secondaryColor = ViewUtils.getColor(holder.itemView.context, R.color.d_gray_100)
            holder.carNameText.setTextColor(primaryColor)
            holder.carTypeText.setTextColor(secondaryColor)
            holder.cardLayout.setBackgroundResource(R.drawable.rect_292929_r4)
            holder.descText.setTextColor(secondaryColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.rideblog_chose_track_step1_item, parent, false)
        val viewHolder = ChoseTrackViewHolder(itemView)
        // The listener is set once per created holder, so it reads the holder's adapter position
        // at tap time, not the position from bind. A row that is being removed reports
        // NO_POSITION, and the tap is ignored.
        viewHolder.cardLayout.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION || position >= items.size) {
                return@setOnClickListener
            }
            if (clickListener != null) {
                clickListener!!.onItemClick(items[position])
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces all rows and refreshes the whole list. The header placeholder, when enabled, goes
     * before the given beans.
     */
    fun setItems(carAndTyBeanList: List<CarManageBean>) {
        items.clear()
        if (showHeader) {
            val headBean = CarManageBean()
            headBean.sn = "NNNNNNNNNNNNNNNN"
            items.add(headBean)
        }
        items.addAll(carAndTyBeanList)
        notifyDataSetChanged()
    }

    /**
     * Only updates the flag; rows take the new style on their next bind. Call it before setItems,
     * or notify the adapter afterwards.
     */
    fun setDark(isDark: Boolean) {
        dark = isDark
    }

    fun setClickListener(clickListener: OnChoseTrackClickListener?) {
        this.clickListener = clickListener
    }

    interface OnChoseTrackClickListener {
        fun onItemClick(carBean: CarManageBean)
    }

    private class ChoseTrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descText: TextView
        val carNameText: TextView
        val carTypeText: TextView
        val cardLayout: View

        init {
            descText = itemView.findViewById(R.id.descTv)
            carNameText = itemView.findViewById(R.id.carNameTv)
            carTypeText = itemView.findViewById(R.id.carTypeTv)
            cardLayout = itemView.findViewById(R.id.cardLayout)
        }
    }
}
