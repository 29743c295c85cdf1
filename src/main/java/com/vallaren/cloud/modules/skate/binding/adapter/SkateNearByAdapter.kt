/*
 * Binds one nearby-scooter row per bean. Each row shows the name and the scooter image, with a
 * gray placeholder while it loads, and the connect state as a background plus a spinner. A signal
 * indicator is derived from the scanned device's RSSI. When enableTheme has been called, rows
 * bound after that call also get dark background, text and icon tint colors.
 */
package com.vallaren.cloud.modules.skate.binding.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.skate.binding.bean.SkateNearByBean
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.widget.CircularProgressBar
import com.vallaren.cloud.modules.skate.binding.widget.SignalView
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.lib.image.ImageLoaderFacade

class SkateNearByAdapter() : BaseQuickAdapter<SkateNearByBean, BaseViewHolder>(R.layout.item_skate_nearby) {
    private var themeEnabled = false


    /**
     * Maps RSSI in dBm to a level from 5 (strongest) to 1, with contiguous bands: -55 gives 5, -65
     * gives 4, -75 gives 3, -88 gives 2, and anything below -90, such as -95, gives 1.
     */
    fun rssiToSignalLevel(rssi: Int): Int {
        return if (rssi >= -60) {
            5 // 极强
        } else if (rssi in -70..-61) {
            4 // 很好
        } else if (rssi in -85..-71) {
            3 // 较好
        } else if (rssi in -90..-86) {
            2 // 较差
        } else {
            1 // 差
        }
    }

    override fun convert(holder: BaseViewHolder, item: SkateNearByBean) {
        val connectView = holder.getView<ImageFilterView>(R.id.skate_nearby_connect)
        holder.setText(R.id.skate_nearby_name, item.skuName)

        val imageView = holder.getView<ImageView>(R.id.skate_nearby_image)
        ImageLoaderFacade.loadImageWithPlaceholderOnly(imageView.context, item.scooterImg, imageView, R.drawable.d_gray100_img)

        val progressBar = holder.getView<CircularProgressBar>(R.id.skate_nearby_connecting)
        // Both branches set the background, visibility and spinner state because holders are
        // reused, so a row that was connecting must not keep a running spinner after it is rebound
        // for an idle bean.
        if (item.isConnect) {
            connectView.setBackgroundColor(CommonUtils.getColor(context, R.color.color_426bf2))
            progressBar.visibility = View.VISIBLE
            progressBar.startProgress()
        } else {
            connectView.background = CommonUtils.getDrawable(context, R.drawable.ic_nearby_ble_connect)
            progressBar.visibility = View.GONE
            progressBar.stopProgress()
        }

        val signalView = holder.getView<SignalView>(R.id.skate_nearby_ble_signal)
        // A bean with no attached scanned device is treated as -100 dBm, so it shows level 1.
        signalView.setSignal(rssiToSignalLevel(item.device?.rssi ?: -100))

        // Only applies dark colors; rows bound while the flag is false keep the layout's default
        // colors.
        if (themeEnabled) {
            holder.itemView.setBackgroundColor(SkateColors.getColor292929(context))
            holder.setTextColor(R.id.skate_nearby_name, SkateColors.getDarkTextColor(context))

            val bleImageView = holder.getView<ImageView>(R.id.skate_nearby_ble)
            bleImageView.colorFilter = TextStyleUtils.createTintFilter(Color.WHITE)
        }
    }

    /**
     * Affects rows bound after this call; rows already on screen change only when they are
     * rebound.
     */
    fun enableTheme() {
        themeEnabled = true
    }
}
