/*
 * Hosts up to eight kinds of accessory status card in one FrameLayout, stacking them vertically by
 * giving each card a top margin equal to the combined height of the cards placed above it.
 * setNiuStateCardBean drives the layout. For each known card id it creates, updates, repositions
 * or drops the matching child view, then shows the whole group only if at least one card was
 * placed. The overrides pass device, reset, refresh and theme events down to every child that is a
 * NiuStateCardChildCardView2, and onRefresh also dims the group's background when none of a few
 * specific cards is visible. The refresh helpers forward data updates to the individual views held
 * in the nullable fields.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.utils.CommonUtils

/**
 * describe：配件状态卡片组
 */
class NiuStateCardAttachDeviceCardGroup : NiuStateCardChildCardGroup {

    /**
     * Each constructor must assign cardHeight because it is a val with no initializer; every card
     * row uses this fixed pixel height from the dimension resource.
     */
    constructor(context: Context) : super(context) {
        cardHeight = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cardHeight = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        cardHeight = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
    }


    /**
     * Fixed row height shared by every card, and also the unit of the top-margin offsets computed
     * in setNiuStateCardBean, so the nth placed card sits at (n-1) * cardHeight.
     */
    private val cardHeight: Int

    private val logTag = "NiuStateCardAttachDeviceCardGroup"

    /**
     * 电池信息
     */
    private var batteryView: NiuStateCardBatteryView? = null

    /**
     * 胎压信息
     */
    private var tirePressureView: NiuStateCardTirePressureView? = null

    /**
     * 车控信息
     */
    private var tempCtlView: NiuStateCardTempCtlView? = null

    /**
     * 外设信息
     */
    private var peripheryView: NiuStateCardPeripheryView? = null

    /**
     * 头盔信息
     */
    private var helmetView: NiuStateCardHelmetView? = null

    /**
     * 智能记录仪
     */
    private var dvrView: NiuStateCardDvrView? = null

    /**
     * hub ilg信息
     */
    private var hubIlgView: NiuStateCardHubIlgView? = null

    /**
     * hub rcu信息
     */
    private var hubRcuView: NiuStateCardHubRcuView? = null

    /**
     * Returns whatever super reports. Only when super reports a change is the background restored
     * to full opacity and each card child told the new product type, using an empty string when
     * the bean or its productType is null.
     */
    override fun updateDeviceSn(carManageBean: CarManageBean?): Boolean {
        val updateFlag = super.updateDeviceSn(carManageBean)
        if (updateFlag) {
            background?.alpha = 255
            val productType = carManageBean?.productType ?: ""
            val cards = childCount
            for (i in 0 until cards) {
                (getChildAt(i) as? NiuStateCardChildCardView2)?.onProductChanged(productType)
            }
        }
        return updateFlag
    }

    /**
     * Resets the base group first, then every child card of type NiuStateCardChildCardView2;
     * children of other types are skipped by the safe cast.
     */
    override fun reset() {
        super.reset()
        val cards = childCount
        for (i in 0 until cards) {
            (getChildAt(i) as? NiuStateCardChildCardView2)?.resetCard()
        }
    }

    /**
     * Recomputes each card's enabled state and decides the background opacity. It is full (255)
     * when any visible card has id card_011, card_013 or card_014, or when CacheManager reports
     * smart service available; otherwise it is 102, that is 40% of 255.
     */
    override fun onRefresh() {
        super.onRefresh()
        //style change
        val cards = childCount
        var visible = false
        // The loop continues past the first matching card because updateEnabledState must run on
        // every child; only the id check is skipped once visible is true.
        for (i in 0 until cards) {
            val childCardView = getChildAt(i) as? NiuStateCardChildCardView2
            childCardView?.let {
                it.updateEnabledState()

                if (!visible && it.visibility == View.VISIBLE) {
                    val cardId = it.cardId
                    visible =
                        when (cardId) {
                            "card_011", "card_013", "card_014" -> {
                                true
                            }

                            else -> {
                                false
                            }
                        }
                }
            }
        }

        // Example: with only a battery card and a helmet card visible and smart service
        // unavailable, visible stays false and the alpha becomes 102.
        if (!visible && !CacheManager.isSmartServiceAvailable) {
            background?.alpha = 102
        } else {
            background?.alpha = 255
        }
    }

    /**
     * The dark theme picks the _l background drawable and the light theme the _d one; text colour
     * is then pushed to each card child with the same flag.
     */
    override fun onThemeChanged(isDark: Boolean) {
        super.onThemeChanged(isDark)
        if (isDark) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }

        val cards = childCount
        for (i in 0 until cards) {
            (getChildAt(i) as? NiuStateCardChildCardView2)?.updateTextColor(isDark)
        }
    }

    /**
     * 刷新hub
     */
    fun refreshHubs() {
        // Hub views are refreshed only when currently visible; a null field means that card was
        // absent from the last list, so nothing is refreshed for it.
        hubIlgView?.let {
            if (it.visibility == View.VISIBLE) {
                it.refresh()
            }
        }
        hubRcuView?.let {
            if (it.visibility == View.VISIBLE) {
                it.refreshState()
            }
        }
    }

    /**
     * 刷新电池与车控温度信息
     */
    fun refreshEnergyViews() {
        // Both calls are skipped without effect when the corresponding card has not been created.
        batteryView?.reloadUnit()
        tempCtlView?.refreshTempValue()
    }

    /**
     * 刷新电池状态
     */
    fun refreshBattery() {
        batteryView?.refreshBattery()
    }

    /**
     * 更新胎压信息
     */
    fun updateTirePressure(sn: String, data: BindedTirePressureBean?) {
        // sn and data are passed through unchanged; this does nothing until a card_003 card has
        // been placed.
        tirePressureView?.refreshTirePressure(sn, data)
    }

    /**
     * Walks a fixed order of card ids: battery, tire pressure, vehicle control, recorder, hub rcu,
     * hub ilg, helmet, then periphery. topMargin grows by cardHeight for each placed card, so
     * screen positions follow this order and not the order of the list. Only the first entry for
     * each id is used, so duplicates are ignored, and ids outside this order are never shown.
     */
    fun setNiuStateCardBean(attachCardList: List<NiuStateCardBean2>) {
        // visibility turns true once any card is placed; an empty list leaves it false, which
        // hides and resets the whole group at the end.
        var visibility = false
        var topMargin = 0
        //电池
        val batteryCard = attachCardList.find {
            it.cardId == "card_002"
        }
        // The battery card is the only one kept as a child when absent: it is set GONE rather than
        // removed. Its layout params never receive a top margin, so it always sits at offset 0,
        // which is correct because it is always first in the order.
        if (batteryCard != null) {
            if (batteryView == null) {
                batteryView = NiuStateCardBatteryView(context, batteryCard)
                batteryView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight)
                addView(batteryView)
            } else {
                batteryView?.updateCardBean(batteryCard)
            }
            topMargin += cardHeight
            visibility = true
            CommonUtils.setVisibilityIfChanged(batteryView, VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(batteryView, GONE)
        }

        //胎压
        val tirePressureCard = attachCardList.find {
            it.cardId == "card_003"
        }
        if (tirePressureCard != null) {
            if (tirePressureView == null) {
                tirePressureView = NiuStateCardTirePressureView(context, tirePressureCard)
                tirePressureView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(tirePressureView)
            } else {
                // In the update path the view already carries FrameLayout params from creation.
                // They are reassigned only when the margin has moved, because assigning
                // layoutParams requests a new layout while editing the object in place alone does
                // not.
                val existParams = tirePressureView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    tirePressureView?.layoutParams = existParams
                }
                tirePressureView?.updateCardBean(tirePressureCard)
            }
            // Worked divider rule with cardHeight h: with the battery present, this card starts at
            // h, topMargin becomes 2h > h and the divider shows. Without the battery it starts at
            // 0, topMargin becomes h and the divider is hidden, so only the top card lacks a
            // divider.
            topMargin += cardHeight
            tirePressureView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(tirePressureView, VISIBLE)
            visibility = true
        } else if (tirePressureView != null) {
            CommonUtils.setVisibilityIfChanged(tirePressureView, GONE)
            tirePressureView?.resetCard()
            removeView(tirePressureView)
            tirePressureView = null
        }

        //车控
        val tempCtl = attachCardList.find {
            it.cardId == "card_021"
        }
        // Same create-or-reposition pattern as tire pressure. Its offset depends on how many of
        // battery and tire pressure were placed; with both present it is 2 * cardHeight.
        if (tempCtl != null) {
            if (tempCtlView == null) {
                tempCtlView = NiuStateCardTempCtlView(context, tempCtl)
                tempCtlView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(tempCtlView)
            } else {
                val existParams = tempCtlView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    tempCtlView?.layoutParams = existParams
                }
                tempCtlView?.updateCardBean(tempCtl)
            }
            topMargin += cardHeight
            tempCtlView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(tempCtlView, VISIBLE)
            visibility = true
        } else if (tempCtlView != null) {
            CommonUtils.setVisibilityIfChanged(tempCtlView, GONE)
            tempCtlView?.resetCard()
            removeView(tempCtlView)
            tempCtlView = null
        }

        //智能记录仪
        val dvrCard = attachCardList.find {
            it.cardId == "card_011"
        }
        // card_011 is one of the ids onRefresh checks to keep the background at full opacity.
        if (dvrCard != null) {
            if (dvrView == null) {
                dvrView = NiuStateCardDvrView(context, dvrCard)
                dvrView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(dvrView)
            } else {
                val existParams = dvrView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    dvrView?.layoutParams = existParams
                }
                dvrView?.updateCardBean(dvrCard)
            }
            topMargin += cardHeight
            dvrView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(dvrView, VISIBLE)
            visibility = true
        } else if (dvrView != null) {
            CommonUtils.setVisibilityIfChanged(dvrView, GONE)
            dvrView?.resetCard()
            removeView(dvrView)
            dvrView = null
        }

        //hub rcu
        val hubRcuCard = attachCardList.find {
            it.cardId == "card_014"
        }
        // Hub rcu (card_014) is placed before hub ilg (card_013), so when both are present rcu
        // appears above.
        if (hubRcuCard != null) {
            if (hubRcuView == null) {
                hubRcuView = NiuStateCardHubRcuView(context, hubRcuCard)
                hubRcuView?.layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                        this.topMargin = topMargin
                    }
                addView(hubRcuView)
            } else {
                val existParams = hubRcuView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    hubRcuView?.layoutParams = existParams
                }
                hubRcuView?.updateCardBean(hubRcuCard)
            }
            topMargin += cardHeight
            hubRcuView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(hubRcuView, VISIBLE)
            visibility = true
        } else if (hubRcuView != null) {
            CommonUtils.setVisibilityIfChanged(hubRcuView, GONE)
            hubRcuView?.resetCard()
            removeView(hubRcuView)
            hubRcuView = null
        }

        //hub
        val hubIlgCard = attachCardList.find {
            it.cardId == "card_013"
        }
        if (hubIlgCard != null) {
            if (hubIlgView == null) {
                hubIlgView = NiuStateCardHubIlgView(context, hubIlgCard)
                hubIlgView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(hubIlgView)
            } else {
                val existParams = hubIlgView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    hubIlgView?.layoutParams = existParams
                }
                hubIlgView?.updateCardBean(hubIlgCard)
            }
            topMargin += cardHeight
            hubIlgView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(hubIlgView, VISIBLE)
            visibility = true
        } else if (hubIlgView != null) {
            CommonUtils.setVisibilityIfChanged(hubIlgView, GONE)
            hubIlgView?.resetCard()
            removeView(hubIlgView)
            hubIlgView = null
        }

        //头盔信息
        val nsRiderHelmetStatus = attachCardList.find {
            it.cardId == "card_016"
        }
        // The helmet card follows every hub card, so its offset counts all earlier cards placed in
        // this call.
        if (nsRiderHelmetStatus != null) {
            if (helmetView == null) {
                helmetView = NiuStateCardHelmetView(context, nsRiderHelmetStatus)
                helmetView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(helmetView)
            } else {
                val existParams = helmetView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    helmetView?.layoutParams = existParams
                }
                helmetView?.updateCardBean(nsRiderHelmetStatus)
            }
            topMargin += cardHeight
            helmetView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(helmetView, VISIBLE)
            visibility = true
        } else if (helmetView != null) {
            CommonUtils.setVisibilityIfChanged(helmetView, GONE)
            helmetView?.resetCard()
            removeView(helmetView)
            helmetView = null
        }

        // 外设
        val peripheralCard = attachCardList.find {
            it.cardId == "card_015"
        }
        // Periphery is last in the order; with all eight cards present it sits at 7 * cardHeight.
        if (peripheralCard != null) {
            if (peripheryView == null) {
                peripheryView = NiuStateCardPeripheryView(context, peripheralCard)
                peripheryView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight).apply {
                    this.topMargin = topMargin
                }
                addView(peripheryView)
            } else {
                val existParams = peripheryView?.layoutParams as FrameLayout.LayoutParams
                if (existParams.topMargin != topMargin) {
                    existParams.topMargin = topMargin
                    peripheryView?.layoutParams = existParams
                }
                peripheryView?.updateCardBean(peripheralCard)
            }
            topMargin += cardHeight
            peripheryView?.setDividerViewVisible(topMargin > cardHeight)
            CommonUtils.setVisibilityIfChanged(peripheryView, VISIBLE)
            visibility = true
        } else if (peripheryView != null) {
            CommonUtils.setVisibilityIfChanged(peripheryView, GONE)
            peripheryView?.resetCard()
            removeView(peripheryView)
            peripheryView = null
        }
        // The whole group's visibility follows whether any card was placed. When none was, reset()
        // also resets the card children still attached, which at that point can only be a hidden
        // battery view.
        if (visibility) {
            setVisibility(VISIBLE)
        } else {
            setVisibility(GONE)
            reset()
        }
    }
}
