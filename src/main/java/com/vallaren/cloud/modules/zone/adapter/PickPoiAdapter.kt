/*
 * Binds RideBlogPoiBean items into place rows, each showing a name, an optional address line, a
 * selected mark and a divider. Selection is read from each item's isSelected and is never changed
 * by the adapter. The dark flag matters at two points: onItemViewHolderCreated paints row and
 * divider colours only when a holder is created, and convert reads it again on every bind for the
 * colour of unselected names. setDarkMode must therefore be called before any rows are created.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.rideblog.bean.RideBlogPoiBean
import com.vallaren.view.ViewUtils
class PickPoiAdapter : BaseQuickAdapter<RideBlogPoiBean, BaseViewHolder>(R.layout.zone_pick_poi_item, null) {
    private var mIsDark = false

    override fun convert(holder: BaseViewHolder, item: RideBlogPoiBean) {
        val addressTv = holder.getView<TextView>(R.id.addressTv)
        val addressDescTv = holder.getView<TextView>(R.id.addressDescTv)
        val selectedIv = holder.getView<ImageView>(R.id.selectedIv)
        val line = holder.getView<View>(R.id.line)
        addressTv.text = item.name
        // A null or empty address hides the description with GONE, so the row collapses to the
        // name alone.
        if (TextUtils.isEmpty(item.address)) {
            ViewUtils.setVisibility(addressDescTv, View.GONE)
        } else {
            ViewUtils.setVisibility(addressDescTv, View.VISIBLE)
            addressDescTv.text = item.address
        }
        // A selected row gets blue text and a visible mark. Unselected rows use INVISIBLE, so the
        // mark keeps its space and the name does not shift.
        if (item.isSelected) {
            addressTv.setTextColor(ViewUtils.getColor(context, R.color.i_blue))
            ViewUtils.setVisibility(selectedIv, View.VISIBLE)
        } else {
            val textColor = if (mIsDark) {
                Color.WHITE
            } else {
                ViewUtils.getColor(context, R.color.light_text_color)
            }
            addressTv.setTextColor(textColor)
            ViewUtils.setVisibility(selectedIv, View.INVISIBLE)
        }
        // Only the last row hides its divider; for example, with 5 items the row at position 4
        // shows none.
        if (holder.adapterPosition == data.size - 1) {
            ViewUtils.setVisibility(line, View.INVISIBLE)
        } else {
            ViewUtils.setVisibility(line, View.VISIBLE)
        }
    }


    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        if (mIsDark) {
            // This name colour is replaced on every bind, since convert always sets the name
            // colour.
            viewHolder.getView<TextView>(R.id.addressTv).setTextColor(ViewUtils.getColor(viewHolder.itemView.context, R.color.i_white))
            viewHolder.getView<View>(R.id.line).setBackgroundColor(ViewUtils.getColor(viewHolder.itemView.context, R.color.black_20))
            viewHolder.itemView.setBackgroundColor(ViewUtils.getColor(viewHolder.itemView.context, R.color.color_292929))
        }
    }

    fun setPois(data: List<RideBlogPoiBean>?) {
        setList(data)
    }

    /**
     * Returns null for an index outside 0..size-1 instead of throwing.
     */
    fun getPoiAt(position: Int): RideBlogPoiBean? {
        if (position < 0 || position >= data.size) {
            return null
        }
        return data[position]
    }

    fun setDarkMode(isDark: Boolean) {
        mIsDark = isDark
    }
}
