/*
 * Adapter for a list of scooters that can be chosen for binding, with at most one chosen at a
 * time. selectItem records the chosen index and asks the list to redraw the old and new rows.
 * convert then tints the check icon of the row at that index blue, and getSelectedItem hands the
 * chosen bean back to the screen. Rows whose item cannot be bound show a reason and a dimming
 * overlay instead of the check icon.
 */
package com.vallaren.cloud.modules.hub.bind

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBindableScooterBean
import com.vallaren.cloud.utils.ClickUtils
import com.vallaren.cloud.utils.TintFilterFactory
import com.vallaren.lib.image.ImageLoaderFacade as ImageLoader
import com.vallaren.utils.ColorUtils as ColorResolver
import theme.ThemeHolder

/**
 * 绑车列表
 *
 */
class ExtDeviceBindCarAdapter : BaseQuickAdapter<ExtDeviceBindableScooterBean, BaseViewHolder>(
    R.layout.ext_device_choose_car_item
) {

    /**
     * -1 means nothing is chosen yet; otherwise it is an index into data.
     */
    private var selectedPosition: Int = -1

    /**
     * 选择item，成功返回true
     */
    fun selectItem(position: Int): Boolean {
        // Positions past the end and items that cannot be bound are refused: the previous choice
        // stays in place and false is returned.
        if (position < data.size) {
            val item = data[position]
            if (item.isCanBind) {
                val preSelectedPos = selectedPosition
                selectedPosition = position
                // Redrawing the old row resets its check tint to black; on the first choice there
                // is no old row to redraw.
                if (preSelectedPos != -1) {
                    notifyItemChanged(preSelectedPos)
                }
                notifyItemChanged(selectedPosition)
                return true
            }
        }
        return false
    }

    override fun convert(holder: BaseViewHolder, item: ExtDeviceBindableScooterBean) {
        val nameView = holder.getView<TextView>(R.id.extDeviceBindName)
        val skuNameView = holder.getView<TextView>(R.id.extDeviceBindSku)
        val checkView = holder.getView<AppCompatImageView>(R.id.extDeviceBindChecked)
        val reasonView = holder.getView<TextView>(R.id.extDeviceBindReason)
        val invalidBgView = holder.getView<View>(R.id.extDeviceBindInvalidBg)
        // Dark mode swaps the row and overlay backgrounds, makes the name and reason text white
        // and dims the overlay to 70%.
        val isDark = ThemeHolder.instance.isDarkMode()
        if (isDark) {
            holder.getView<View>(R.id.parentLayout)
                .setBackground(ClickUtils.getDrawable(context, R.drawable.rect_303133_r10))
            val whiteColor = ClickUtils.getColor(context, R.color.i_white)
            nameView.setTextColor(whiteColor)
            reasonView.setTextColor(whiteColor)
            invalidBgView.setBackground(ClickUtils.getDrawable(context, R.drawable.rect_303133_r10))
            invalidBgView.alpha = 0.7f
        }
        val nickName = item.nickName
        // An empty nick name falls back to the serial number.
        nameView.text = if (nickName.isEmpty()) item.sn else nickName
        skuNameView.text = item.skuName
        ImageLoader.load(context, item.carImg, holder.getView(R.id.extDeviceBindIv))
        if (item.isCanBind) {
            ClickUtils.setViewVisibility(checkView, View.VISIBLE)
            ClickUtils.setViewVisibility(reasonView, View.GONE)
            ClickUtils.setViewVisibility(invalidBgView, View.GONE)
            val colorRes =
                if (selectedPosition != getItemPosition(item)) R.color.l_black else R.color.i_blue
            val color = ColorResolver.getColor(colorRes)
            checkView.colorFilter = TintFilterFactory.createFilter(color)
        } else {
            ClickUtils.setViewVisibility(checkView, View.GONE)
            ClickUtils.setViewVisibility(reasonView, View.VISIBLE)
            ClickUtils.setViewVisibility(invalidBgView, View.VISIBLE)
            reasonView.text = item.reason
        }
    }

    fun getSelectedItem(): ExtDeviceBindableScooterBean? {
        // Returns null until a bindable row has been chosen.
        return if (selectedPosition != -1) getItem(selectedPosition) else null
    }
}
