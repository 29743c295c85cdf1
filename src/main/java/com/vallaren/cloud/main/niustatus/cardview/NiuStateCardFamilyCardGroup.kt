/*
 * Hosts one NiuStateCardFamilyView inside a themed card container and forwards device changes,
 * theme changes, resets and property events to it. The child is created on the first
 * setNiuStateCardBean call and reused afterwards. Until then familyView is null and every
 * forwarding call does nothing. While attached, the group listens on the default EventBus for
 * SnMessage property changes.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NiuStateCardFamilyCardGroup : NiuStateCardChildCardGroup {
    private var familyView: NiuStateCardFamilyView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun updateDeviceSn(bean: CarManageBean?): Boolean {
        val changed = super.updateDeviceSn(bean)
        if (changed) {
            // Forwards only when the base class reports an sn change; a null bean or product type
            // becomes an empty string.
            familyView?.onProductChanged(bean?.productType ?: "")
        }
        return changed
    }

    override fun reset() {
        super.reset()
        familyView?.resetCard()
    }

    override fun onThemeChanged(isLightTheme: Boolean) {
        super.onThemeChanged(isLightTheme)
        // The background drawable is chosen per theme, then the child's text colour is updated to
        // match.
        if (isLightTheme) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }
        familyView?.updateTextColor(isLightTheme)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangedEvent(devicePropChangedEvent: SnMessage) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("NiuStateCardFamilyCardGroup", "devicePropChangedEvent, updateType = ${devicePropChangedEvent.code}")
        }
        val updateType = devicePropChangedEvent.code
        // Forwarded only while attached, only for the current vehicle's sn, and only for codes 11,
        // 12, 13 or 15. For these codes the payload must be an Int, because the cast fails
        // otherwise.
        if (isAttachedToWindow && devicePropChangedEvent.sn == VehicleStore.getInstance().sn &&
            (updateType == 11 || updateType == 12 || updateType == 13 || updateType == 15)
        ) {
            familyView?.setFamilyValue(updateType, devicePropChangedEvent.payload as Int)
        }
    }

    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)
        var child = familyView
        // The first call builds the child at full width with the child-card height from resources;
        // later calls only pass the new bean to updateCardBean.
        if (child == null) {
            child = NiuStateCardFamilyView(context, cardBean2)
            familyView = child
            val size = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            child.layoutParams = layoutParams
            addView(child)
        } else {
            child.updateCardBean(cardBean2)
        }
    }
}
