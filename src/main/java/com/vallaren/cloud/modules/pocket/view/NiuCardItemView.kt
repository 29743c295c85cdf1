/*
 * A frame view that inflates one card layout into itself and restyles it for two kinds of data. A
 * maintenance entry shows the title and name texts over the maintenance background. A card bean
 * hides both texts and picks one of two backgrounds from its level. Each bind method sets the
 * visibility of both texts, so the same view can be rebound from one kind to the other.
 */
package com.vallaren.cloud.modules.pocket.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.pocket.bean.MaintenanceBean
import com.vallaren.cloud.modules.pocket.bean.NiuCardBean

class NiuCardItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){
    private var cardLayout: ConstraintLayout? = null
    private var cardTitleTv: TextView? = null
    private var cardNameTv: TextView? = null
    init {
        // Passing this as the root attaches the layout under the frame, so the lookups below find
        // its children.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_item_niu_card, this)
        cardLayout = contentView.findViewById(R.id.cl_niu_card)
        cardTitleTv = contentView.findViewById(R.id.cardTitle)
        cardNameTv = contentView.findViewById(R.id.cardName)
    }

    fun bindMaintenance(maintenanceCar: MaintenanceBean?) {
        cardTitleTv?.visibility = View.VISIBLE
        cardNameTv?.visibility = View.VISIBLE
        // A null bean leaves the name text set to null while both texts stay visible.
        cardNameTv?.text = maintenanceCar?.name
        cardLayout?.setBackgroundResource(R.mipmap.bg_maintenance_card)
    }

    fun bindNiuCard(niuCard: NiuCardBean?) {
        cardTitleTv?.visibility = View.GONE
        cardNameTv?.visibility = View.GONE
        // level 2 uses the VIP card background
        if (niuCard != null && niuCard.level == 2) {
            cardLayout?.setBackgroundResource(R.mipmap.coupon_vip_card)
        }else {
            // A null bean or any level other than 2, such as 1 or 3, gets the common background.
            cardLayout?.setBackgroundResource(R.mipmap.coupon_common_card)
        }

    }
}
