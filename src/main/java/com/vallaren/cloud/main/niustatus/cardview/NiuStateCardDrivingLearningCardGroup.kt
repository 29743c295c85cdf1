/*
 * Card container that holds one driving-learning child card, created on the first
 * setNiuStateCardBean and updated in place after that. It passes serial changes, resets, theme
 * changes and unit changes to that child, and picks the light or dark background itself. Before
 * the first bean arrives, the child is null and all of these calls do nothing.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.utils.CommonUtils

class NiuStateCardDrivingLearningCardGroup : NiuStateCardChildCardGroup {
    /**
     * Created lazily in setNiuStateCardBean, so it is null until then.
     */
    private var drivingLearningView: NiuStateCardDrivingLearningView? = null

    constructor(context: Context) : super(context)

    override fun updateDeviceSn(bean: CarManageBean?): Boolean {
        val isNeedRefresh = super.updateDeviceSn(bean)
        if (isNeedRefresh) {
            // Only a real serial change notifies the child, with an empty product type when the
            // bean is null.
            drivingLearningView?.onProductChanged(bean?.productType ?: "")
        }
        return isNeedRefresh
    }

    /**
     * Clears the serial so the next updateDeviceSn counts as a change, and resets the child's
     * bean.
     */
    override fun reset() {
        super.reset()
        drivingLearningView?.resetCard()
    }

    override fun onThemeChanged(isLightMode: Boolean) {
        super.onThemeChanged(isLightMode)
        // The background is swapped here, after the base shadow update, and then the child's text
        // color follows the mode.
        if (isLightMode) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }
        drivingLearningView?.updateTextColor(isLightMode)
    }

    /**
     * 单位变化
     */
    fun refreshLearningCard() {
        drivingLearningView?.updateSpeedUnit()
    }

    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)
        var learningView = this.drivingLearningView
        // The first call creates and adds the child. Later calls reuse it, so no duplicate child
        // view is ever added.
        if (learningView == null) {
            learningView = NiuStateCardDrivingLearningView(this.context, cardBean2)
            this.drivingLearningView = learningView
            //固定高度
            val cardHeight: Int = CommonUtils.getDimenPixels(
                this.context,
                R.dimen.niu_state_card_child_card_height
            )
            // Full width with the fixed child-card height from resources.
            learningView.layoutParams = LayoutParams(-1, cardHeight)
            addView(learningView)
        } else {
            // Goes through the child's id check, so a bean with another card id is ignored.
            learningView.updateCardBean(cardBean2)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
