/*
 * Binds store branches into rows with name, address and a formatted distance, and checks at most
 * one row. setSelectedPosition stores the chosen position and redraws the old and new rows, so
 * convert draws their icons again.
 */
package com.vallaren.cloud.modules.bind.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.CommonUtils

class PreferredStoreListAdapter(val darkMode: Boolean) : BaseQuickAdapter<BranchesListBean, BaseViewHolder>(R.layout.service_store_bind_nearest_item) {
    /**
     * -1 means no row is selected. convert compares it against the position of each bound bean.
     */
    private var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, bean: BranchesListBean) {
        holder.setText(R.id.storeName, bean.name)
        holder.setText(R.id.storeNameAddress, bean.address)
        holder.setText(R.id.storeDistance, String.format(context.getString(R.string.Text_2849_L), formatDistance(bean.distance)))
        holder.setImageResource(
            R.id.storeCheckedBtn,
            if (selectedPosition == getItemPosition(bean)) R.drawable.ic_checked_circle3 else R.drawable.ic_checked_circle_gray
        )


        if (darkMode) {
            holder.setBackgroundResource(R.id.storeLayout, R.drawable.rect_2c2d2e_r10)
            holder.setTextColor(R.id.storeName, ColorUtils.getColor(R.color.i_white))
        }


    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        // Position -1 is never refreshed as an old row, so the first selection only redraws the
        // new one.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        notifyItemChanged(selectedPosition)
    }

    private fun formatDistance(distance: Float): String {
        // When the bit-8 setting is on, the distance is rounded by SpeedUnitUtils before it gets
        // one decimal. The unit symbol is then requested with the negated flag.
        val isBit8 = AppSettings.isBit8Set()
        val formatFloatOneDecimal = CommonUtils.formatFloatOneDecimal(distance)
        return (if (isBit8) CommonUtils.formatFloatOneDecimal(SpeedUnitUtils.roundValue(distance)) else formatFloatOneDecimal) + SpeedUnitUtils.getUnitSymbol(
            "mileage",
            !isBit8
        )
    }
}
