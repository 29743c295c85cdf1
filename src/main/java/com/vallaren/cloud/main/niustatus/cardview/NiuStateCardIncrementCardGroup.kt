/*
 * Hosts one increment card view inside a child card group and passes card beans, device changes,
 * resets, refreshes and theme changes on to it. Each override first calls the parent and then the
 * child. The child is created the first time setNiuStateCardBean runs, so any call before that
 * reaches only the parent. The group draws without elevation.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.utils.ColorUtils

class NiuStateCardIncrementCardGroup : NiuStateCardChildCardGroup {

    private var cardView: NiuStateCardIncrementCardView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun hasElevation(): Boolean {
        return false
    }

    /**
     * The product type goes to the card only when the parent accepts the serial number. A null
     * bean sends an empty product type.
     */
    override fun updateDeviceSn(bean: CarManageBean?): Boolean {
        val result: Boolean = super.updateDeviceSn(bean)
        if (result) {
            cardView?.onProductChanged(bean?.productType ?: "")
        }
        return result
    }

    override fun reset(){
        super.reset()
        cardView?.resetCard()
    }

    override fun onRefresh() {
        super.onRefresh()
        cardView?.updateEnabledState()
    }

    /**
     * The background colour follows isDark, and the child view also gets the flag so it can
     * recolour its text.
     */
    override fun onThemeChanged(isDark:Boolean) {
        super.onThemeChanged(isDark)
        if(isDark){
            setBackgroundColor(Color.WHITE)
        }else{
            setBackgroundColor(ColorUtils.getColor(R.color.niu_dark_btn_color))
        }
        cardView?.updateTextColor(isDark)
    }

    /**
     * The first bean creates the view and adds it to the group. Later beans update that view in
     * place, so this method never adds a second view.
     */
    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)
        if (cardView == null) {
            cardView = NiuStateCardIncrementCardView(context, cardBean2)
            addView(cardView!!)
        } else {
            cardView?.updateCardBean(cardBean2)
        }
    }

}
