/*
 * Hosts one smart examine view inside the shared child card group and forwards the group's reset,
 * refresh, theme and product calls to it. The view is created and added on the first
 * setNiuStateCardBean call, and later calls hand the bean to that same view. Before that first
 * call, every forwarding is skipped because examineView is null. Each override runs the superclass
 * step before touching the view.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.utils.CommonUtils

/**
 * 智能体检卡片组
 */
class NiuStateCardSmartExamineCardGroup : NiuStateCardChildCardGroup {

    private var examineView: NiuStateCardSmartExamineView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun updateDeviceSn(bean: CarManageBean?): Boolean {
        // The view hears about a new product only when the superclass reports a change. A null
        // bean passes an empty product type.
        val ret = super.updateDeviceSn(bean)
        if (ret) {
            examineView?.apply {
                onProductChanged(bean?.productType ?: "")
            }
        }
        return ret
    }

    override fun reset() {
        super.reset()
        examineView?.resetCard()
    }

    override fun onRefresh() {
        super.onRefresh()
        examineView?.updateEnabledState()
    }

    override fun onThemeChanged(light: Boolean) {
        super.onThemeChanged(light)
        if (light) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }
        examineView?.updateTextColor(light)
    }

    override fun setNiuStateCardBean(niuStateCardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(niuStateCardBean2)
        if (examineView == null) {
            examineView = NiuStateCardSmartExamineView(context, niuStateCardBean2)
            // Height comes from a dimension resource, while width fills the parent.
            val cardHeight: Int = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight)
            examineView?.layoutParams = lp
            addView(examineView)
        } else {
            examineView?.updateCardBean(niuStateCardBean2)
        }
    }

}
