/*
 * Holds the status page's cards in a vertical LinearLayout. After inflation it caches the
 * riding-data and attached-device groups and the two ads cards. The other groups start as
 * ViewStubs and are inflated only when setCardBeans first finds their card id in the incoming
 * list. setCardBeans stores the list, sn and product type, then either hands each group its
 * matching bean and shows it, or resets and hides it; findChildCardGroup, updateExpireState and
 * onSizeChanged later read that stored list. Broadcast calls such as bindCarInfo, setColorMode and
 * resetAllCards use safe calls, so any group that is still null is skipped.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CardAdsBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardOptionsData
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartServiceData
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardAdsCard
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardAttachDeviceCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardCarLinkCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardChildCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardDrivingLearningCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardFamilyCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardIncrementCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardLinkStartCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardRidingDataCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardServiceCardGroup
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardSmartExamineCardGroup
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog

/**
 * 状态页卡片容器，负责绑定车辆、设置卡片数据并按产品类型切换各卡片组展示。
 */
class NiuStateCardContainerLayout : LinearLayout {

    /**
     * The riding and attached-device groups are looked up in onFinishInflate. The remaining groups
     * stay null until setCardBeans inflates their stub, and every later access goes through a safe
     * call.
     */
    private var ridingDataCardGroup: NiuStateCardRidingDataCardGroup? = null      // 骑行数据卡片组。
    private var attachDeviceCardGroup: NiuStateCardAttachDeviceCardGroup? = null  // 挂载设备卡片组。
    private var linkStartCardGroup: NiuStateCardLinkStartCardGroup? = null        // 连接启动卡片组。
    private var carLinkCardGroup: NiuStateCardCarLinkCardGroup? = null            // 车机联动卡片组。
    private var familyCardGroup: NiuStateCardFamilyCardGroup? = null              // 亲友关系卡片组。
    private var drivingLearningCardGroup: NiuStateCardDrivingLearningCardGroup? = null // 骑行指导卡片组。
    private var smartExamineCardGroup: NiuStateCardSmartExamineCardGroup? = null  // 智能检测卡片组。
    private var serviceCardGroup: NiuStateCardServiceCardGroup? = null            // 服务卡片组。
    private var incrementCardGroup: NiuStateCardIncrementCardGroup? = null        // 增值服务卡片组。
    /**
     * The two cover groups share the increment group's type but come from their own stubs and are
     * fed by card_008 and card_009.
     */
    private var niuCoverCardGroup: NiuStateCardIncrementCardGroup? = null         // 车辆 Cover 卡片组。
    private var batteryCoverCardGroup: NiuStateCardIncrementCardGroup? = null     // 电池 Cover 卡片组。

    /**
     * Both ads cards are found in onFinishInflate. setAdsData sends center-flagged ads to
     * centerAdsCard and all other ads to adsCard.
     */
    private var adsCard: NiuStateCardAdsCard? = null        // 一般广告卡片。
    private var centerAdsCard: NiuStateCardAdsCard? = null  // 居中广告卡片。
    /**
     * setCardBeans replaces its whole content and clearCards empties it. findChildCardGroup,
     * updateExpireState and onSizeChanged search this copy rather than the caller's list.
     */
    private val cardBeanList = ArrayList<NiuStateCardBean2>() // 当前卡片数据列表。

    /**
     * 当前设备 SN。
     */
    var sn: String = ""
        /**
         * Written only by setCardBeans, so it stays empty until the first call.
         */
        private set

    /**
     * 当前车辆产品类型。
     */
    private var productType: String = ""

    /**
     * 以代码方式创建容器。
     */
    constructor(context: Context) : super(context)

    /**
     * 以布局文件方式创建容器。
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 获取当前记录的卡片数据列表。
     */
    val niuStateCardBeanList: List<NiuStateCardBean2>
        get() = cardBeanList

    /**
     * The SN the cards are for ("" before any).
     */
    fun getCurrentSn(): String = sn

    /**
     * The car's attached devices changed: their card is refreshed.
     */
    fun refreshExtDevices() {
        refreshAttachDeviceCard()
    }

    /**
     * Scans in order and returns the first bean whose id equals cardId, so with duplicate ids the
     * earliest one wins. It returns null for an empty list or a missing id.
     */
    private fun findCardBean(list: List<NiuStateCardBean2>, cardId: String) : NiuStateCardBean2? {
        list.forEach {
            if (cardId == it.getCardId()) {
                return it
            }
        }
        return null
    }

    /**
     * 清空容器中已加载的卡片数据并重置骑行卡片状态。
     */
    fun clearCards() {
        // Only the riding group is reset here. Other groups keep what they show until
        // resetAllCards or the next setCardBeans.
        cardBeanList.clear()
        ridingDataCardGroup?.reset()
    }

    /**
     * 重置所有已展示的卡片组及其广告内容。
     */
    fun resetAllCards() {
        clearCards()
        ridingDataCardGroup?.reset()
        attachDeviceCardGroup?.reset()
        linkStartCardGroup?.reset()
        carLinkCardGroup?.reset()
        familyCardGroup?.reset()
        drivingLearningCardGroup?.reset()
        smartExamineCardGroup?.reset()
        serviceCardGroup?.reset()
        incrementCardGroup?.reset()
        niuCoverCardGroup?.reset()
        batteryCoverCardGroup?.reset()

        // The ads cards are cleared through clearAds; setAdsData(null) is the separate path that
        // hands them no data.
        adsCard?.clearAds()
        centerAdsCard?.clearAds()
    }

    /**
     * 挂载设备卡片可见时触发其刷新。
     */
    fun refreshAttachDeviceCard() {
        // A group that was never found compares as null rather than VISIBLE, so no refresh runs.
        if (attachDeviceCardGroup?.visibility == View.VISIBLE) {
            attachDeviceCardGroup?.refreshHubs()
        }
    }

    /**
     * 按卡片 id 返回对应的子卡片组对象。
     */
    fun findChildCardGroup(cardId: String) : NiuStateCardChildCardGroup? {
        // Only card_003 is mapped, and any other id returns null. The attached-device group is
        // returned only while card_003 is in the stored list. Before setCardBeans, or after
        // clearCards, this returns null even though the view exists.
        when(cardId) {
            "card_003" -> {
                // 挂载设备卡片组
                val niuStateCardBean = findCardBean(cardBeanList, "card_003")
                if (niuStateCardBean != null) return attachDeviceCardGroup
            }
        }
        return null
    }

    /**
     * 触发骑行、设备、学习等卡片组的刷新调用。
     */
    fun refreshCardGroups() {
        ridingDataCardGroup?.reloadRidingData()
        attachDeviceCardGroup?.refreshEnergyViews()
        drivingLearningCardGroup?.refreshLearningCard()
    }

    /**
     * 判断一般广告卡片是否可见。
     */
    fun isAdsCardVisible(): Boolean {
        return adsCard?.visibility == View.VISIBLE
    }

    /**
     * 绑定当前车辆信息到各个卡片组。
     */
    fun bindCarInfo(bean: CarManageBean?) {
        // This step only turns the riding group on for powered types and never hides it. A VISIBLE
        // state set earlier therefore remains for other types.
        if (app.common.DeviceType.isPowered(bean?.productType)) {
            CommonUtils.setVisibilityIfChanged(ridingDataCardGroup, View.VISIBLE)
        }

        // Every existing group receives the same bean, which may be null. Groups whose stubs were
        // never inflated are skipped.
        ridingDataCardGroup?.updateDeviceSn(bean)
        attachDeviceCardGroup?.updateDeviceSn(bean)
        linkStartCardGroup?.updateDeviceSn(bean)
        carLinkCardGroup?.updateDeviceSn(bean)
        familyCardGroup?.updateDeviceSn(bean)
        drivingLearningCardGroup?.updateDeviceSn(bean)
        smartExamineCardGroup?.updateDeviceSn(bean)
        serviceCardGroup?.updateDeviceSn(bean)
        incrementCardGroup?.updateDeviceSn(bean)
        niuCoverCardGroup?.updateDeviceSn(bean)
        batteryCoverCardGroup?.updateDeviceSn(bean)
    }

    /**
     * 同步骑行卡片中的定位展示状态。
     */
    fun updateRidingDataState(locationVisible: Boolean) {
        ridingDataCardGroup?.setLocationVisible(locationVisible)
    }

    /**
     * 车辆信息变化时刷新可见的骑行数据卡片与挂载设备卡片。
     */
    fun updateCardsForCar(carManageBean: CarManageBean) {
        // Both updates apply only to groups that are currently visible, so a hidden group is not
        // updated by this call.
        if (ridingDataCardGroup?.visibility == View.VISIBLE) {
            ridingDataCardGroup?.updateStaticPermission(carManageBean)
        }

        if (attachDeviceCardGroup?.visibility == View.VISIBLE) {
            attachDeviceCardGroup?.refreshBattery()
        }
    }

    /**
     * 接收状态页传递的卡片数据并分发到对应的卡片组。
     */
    fun setCardBeans(niuStateCardBeanList: List<NiuStateCardBean2>, sn: String, productType: String) {
        // These are stored before dispatch so later calls see the new sn and list. The list is
        // copied element by element, so later changes to the caller's list do not reach
        // cardBeanList.
        this.sn = sn
        this.productType = productType
        cardBeanList.clear()
        cardBeanList.addAll(niuStateCardBeanList)

        // 骑行数据卡片组
        val niuStateCardBean = findCardBean(niuStateCardBeanList, "card_001")
        // The riding group is shown when card_001 is present or the type is powered. This method
        // never hides it.
        if (niuStateCardBean != null || app.common.DeviceType.isPowered(productType)) {
            CommonUtils.setVisibilityIfChanged(ridingDataCardGroup, View.VISIBLE)
        }

        if (niuStateCardBean != null) {
            ridingDataCardGroup?.setNiuStateCardBean(niuStateCardBean)
        } else {
            // 没有此卡片时构建一个不支持的占位数据
            val fakeBean = NiuStateCardBean2("card_001")
            fakeBean.setSupport(false)
            ridingDataCardGroup?.setNiuStateCardBean(fakeBean)
        }

        // 挂载设备卡片组
        attachDeviceCardGroup?.setNiuStateCardBean(niuStateCardBeanList)

        // 连接启动卡片组
        val linkStartBean = if (app.common.DeviceType.isNativeOrGovaFamily(productType) || app.common.DeviceType.isKickScooterAny(productType)) {
            // card_020 is looked up only when isNativeOrGovaFamily or isKickScooterAny accepts
            // productType. For any other type the bean stays null and the group is hidden, even if
            // the list contains card_020.
            findCardBean(niuStateCardBeanList, "card_020")
        } else {
            null
        }
        if (linkStartBean != null) {
            if (linkStartCardGroup == null) {
                // ViewStub.inflate replaces the stub in the hierarchy and can run only once. The
                // result is therefore cached in the field, and the null check keeps later calls
                // from looking up the stub again.
                linkStartCardGroup = (findViewById<ViewStub>(R.id.niuStateCardLinkStartCardGroupStub).inflate() as NiuStateCardLinkStartCardGroup)
            }
            linkStartCardGroup?.setNiuStateCardBean(linkStartBean)
            CommonUtils.setVisibilityIfChanged(linkStartCardGroup, View.VISIBLE)
        } else {
            // Resetting before hiding drops data left from a previous car. If the stub was never
            // inflated, both calls are skipped.
            linkStartCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(linkStartCardGroup, View.GONE)
        }

        // 车机联动卡片组
        val carLinkBean = if (app.common.DeviceType.isNativeOrGovaFamily(productType) || app.common.DeviceType.isKickScooter(productType)) {
            // Unlike card_020 above, this check uses isKickScooter rather than isKickScooterAny.
            findCardBean(niuStateCardBeanList, "card_004")
        } else {
            null
        }
        var supCarSetting = false
        // The flag is read only when the card data is NiuStateCardOptionsData; other data or a
        // missing bean leaves supCarSetting false. For example, card_004 present with isShowFlag
        // false hides the group exactly as if the card were absent.
        if (carLinkBean?.getNiuStateCardData() is NiuStateCardOptionsData) {
            supCarSetting = (carLinkBean?.getNiuStateCardData() as NiuStateCardOptionsData).isShowFlag
            NiuLog.info(TAG, "supCarSetting=$supCarSetting")
        }
        if (carLinkBean != null && supCarSetting) {
            // 找到了并且为true时, 才显示车机连接卡片
            if (carLinkCardGroup == null) {
                carLinkCardGroup = (findViewById<ViewStub>(R.id.niuStateCardCarLinkCardGroupStub).inflate() as NiuStateCardCarLinkCardGroup)
            }
            carLinkCardGroup?.setNiuStateCardBean(carLinkBean)
            CommonUtils.setVisibilityIfChanged(carLinkCardGroup, View.VISIBLE)
        } else {
            carLinkCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(carLinkCardGroup, View.GONE)
        }

        // 亲友关系卡片组
        val familyBean = if(app.common.DeviceType.isNativeOrGovaFamily(productType) || app.common.DeviceType.isKickScooter(productType)) {
            findCardBean(niuStateCardBeanList, "card_005")
        } else {
            null
        }
        if (familyBean != null) {
            if (familyCardGroup == null) {
                familyCardGroup = (findViewById<ViewStub>(R.id.niuStateCardFamilyCardGroupStub).inflate()) as NiuStateCardFamilyCardGroup
            }
            familyCardGroup?.setNiuStateCardBean(familyBean)
            CommonUtils.setVisibilityIfChanged(familyCardGroup, View.VISIBLE)
        } else {
            familyCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(familyCardGroup, View.GONE)
        }

        // 骑行指导卡片组
        val learningBean = if(app.common.DeviceType.isNativeOrGovaFamily(productType) || app.common.DeviceType.isKickScooter(productType)) {
            findCardBean(niuStateCardBeanList, "card_019")
        } else {
            null
        }
        if (learningBean != null) {
            if (drivingLearningCardGroup == null) {
                drivingLearningCardGroup = (findViewById<ViewStub>(R.id.niuStateCardDrivingLearningCardGroupStub).inflate()) as NiuStateCardDrivingLearningCardGroup
            }
            drivingLearningCardGroup?.setNiuStateCardBean(learningBean)
            CommonUtils.setVisibilityIfChanged(drivingLearningCardGroup, View.VISIBLE)
        } else {
            drivingLearningCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(drivingLearningCardGroup, View.GONE)
        }

        // 智能检测卡片组
        val examineBean = findCardBean(niuStateCardBeanList, "card_012")
        if (examineBean != null) {
            if (smartExamineCardGroup == null) {
                smartExamineCardGroup = (findViewById<ViewStub>(R.id.niuStateCardSmartExamineGroupStub).inflate()) as NiuStateCardSmartExamineCardGroup
            }
            smartExamineCardGroup?.setNiuStateCardBean(examineBean)
            CommonUtils.setVisibilityIfChanged(smartExamineCardGroup, View.VISIBLE)
        } else {
            smartExamineCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(smartExamineCardGroup, View.GONE)
        }

        // 服务卡片组
        val serviceBean = findCardBean(niuStateCardBeanList, "card_006")
        if (serviceBean != null) {
            if (serviceCardGroup == null) {
                serviceCardGroup = (findViewById<ViewStub>(R.id.niuStateCardServiceCardGroupStub).inflate()) as NiuStateCardServiceCardGroup
            }
            serviceCardGroup?.setNiuStateCardBean(serviceBean)
        } else {
            serviceCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(serviceCardGroup, View.GONE)
        }

        // 增值服务卡片组
        val incrementBean = findCardBean(niuStateCardBeanList, "card_007")
        if (incrementBean != null) {
            if (incrementCardGroup == null) {
                incrementCardGroup = (findViewById<ViewStub>(R.id.niuStateCardIncrementCardGroupStub).inflate()) as NiuStateCardIncrementCardGroup
            }
            incrementCardGroup?.setNiuStateCardBean(incrementBean)
            CommonUtils.setVisibilityIfChanged(incrementCardGroup, View.VISIBLE)
        } else {
            incrementCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(incrementCardGroup, View.GONE)
        }

        // 车辆 Cover 卡片组
        val niuCoverBean = findCardBean(niuStateCardBeanList, "card_008")
        if (niuCoverBean != null) {
            if (niuCoverCardGroup == null) {
                niuCoverCardGroup = (findViewById<ViewStub>(R.id.niuStateCardNiuCoverCardGroupStub).inflate()) as NiuStateCardIncrementCardGroup
            }
            niuCoverCardGroup?.setNiuStateCardBean(niuCoverBean)
            CommonUtils.setVisibilityIfChanged(niuCoverCardGroup, View.VISIBLE)
        } else {
            niuCoverCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(niuCoverCardGroup, View.GONE)
        }

        // 电池 Cover 卡片组
        val batteryCoverBean = findCardBean(niuStateCardBeanList, "card_009")
        if (batteryCoverBean != null) {
            if (batteryCoverCardGroup == null) {
                batteryCoverCardGroup = (findViewById<ViewStub>(R.id.niuStateCardBatteryCoverCardGroupStub).inflate()) as NiuStateCardIncrementCardGroup
            }
            batteryCoverCardGroup?.setNiuStateCardBean(batteryCoverBean)
            CommonUtils.setVisibilityIfChanged(batteryCoverCardGroup, View.VISIBLE)
        } else {
            batteryCoverCardGroup?.reset()
            CommonUtils.setVisibilityIfChanged(batteryCoverCardGroup, View.GONE)
        }
    }

    /**
     * 根据过期状态更新卡片数据并触发对应卡片刷新。
     */
    fun updateExpireState(isExperied: Boolean, deadlineDate: String, remainingTime: Int, isForceRefresh: Boolean) {
        // The debug string is built only when a printer is set, which avoids the formatting cost
        // otherwise.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "isExperied=$isExperied deadlineDate=$deadlineDate #remainingTime=$remainingTime")
        }

        // Groups refresh only on expiry or a forced refresh. Otherwise only the increment card's
        // data is updated below.
        if (isExperied || isForceRefresh) {
            ridingDataCardGroup?.onRefresh()
            attachDeviceCardGroup?.onRefresh()
            smartExamineCardGroup?.onRefresh()
            serviceCardGroup?.onRefresh()
        }

        // This uses the stored list, so nothing happens until setCardBeans has supplied card_007.
        val incrementCardBean = findCardBean(cardBeanList, "card_007")
        if (incrementCardBean != null) {
            // Existing data of the right type is edited in place. Any other data on the bean is
            // replaced by a fresh NiuStateCardSmartServiceData carrying only the three fields set
            // below.
            val cardData = if (incrementCardBean.getNiuStateCardData() is NiuStateCardSmartServiceData) {
                (incrementCardBean.getNiuStateCardData() as NiuStateCardSmartServiceData)
            } else {
                NiuStateCardSmartServiceData()
            }
            cardData.expire_time = CommonUtils.parseDeadLine(deadlineDate)
            cardData.is_expire = isExperied
            cardData.remainingTime = remainingTime

            incrementCardBean.setNiuStateCardData(cardData)
            // The bean is pushed to the group on every call, so the new expiry fields reach it
            // even when onRefresh is not triggered.
            incrementCardGroup?.setNiuStateCardBean(incrementCardBean)

            if (isExperied || isForceRefresh) {
                incrementCardGroup?.onRefresh()
            }
        }
    }

    /**
     * 完成布局展开后初始化各卡片视图引用。
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only these two groups and the ads cards are looked up directly here. The remaining
        // groups come from stubs inflated in setCardBeans.
        ridingDataCardGroup = findViewById(R.id.niuStateCardRidingDataGroup)
        attachDeviceCardGroup = findViewById(R.id.niuStateCardAttachDeviceGroup)

        adsCard = findViewById(R.id.niuStateCardAdsCard)
        centerAdsCard = findViewById(R.id.niuStateCardCenterAdsCard)

        // 先给骑行数据卡片设置一个不支持的占位数据
        val ridingCardBean = NiuStateCardBean2("card_001")
        ridingCardBean.setSupport(false)
        ridingDataCardGroup?.setNiuStateCardBean(ridingCardBean)
    }

    /**
     * 宽度变化后重新设置服务卡片数据并刷新广告卡片。
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Runs only on a real width change between two laid-out sizes. A change from 0 to 1080 is
        // skipped, while 1080 to 720 re-feeds a visible service card and refreshes both ads cards.
        if (w != oldw && w > 0 && oldw > 0) {
            val isServiceShow = serviceCardGroup?.visibility == VISIBLE
            val serviceBean = findCardBean(cardBeanList, "card_006")
            if (isServiceShow && serviceBean != null) {
                serviceCardGroup?.setNiuStateCardBean(serviceBean)
            }

            adsCard?.refreshAds()
            centerAdsCard?.refreshAds()
        }
    }

    /**
     * 将广告数据按展示位置拆分后分别交给广告卡片。
     */
    fun setAdsData(adsList: List<CardAdsBean>?) {
        // A null list and an empty list are treated alike: both ads cards receive null.
        if (adsList != null && adsList.isNotEmpty()) {
            val centerList = ArrayList<CardAdsBean>()
            // Each ad goes to exactly one card according to isShowCenter, in the order of adsList.
            // A list holding only center ads gives adsCard an empty list, not null.
            for (ads in adsList) {
                if (ads.isShowCenter) centerList.add(ads)
            }
            val defList = ArrayList<CardAdsBean>()
            for (ads in adsList) {
                if (!ads.isShowCenter) defList.add(ads)
            }
            centerAdsCard?.setAdsData(centerList)
            adsCard?.setAdsData(defList)
        } else {
            adsCard?.setAdsData(null)
            centerAdsCard?.setAdsData(null)
        }
    }

    /**
     * 将日间或夜间主题颜色分发到全部子卡片。
     */
    fun setColorMode(isNightMode: Boolean) {
        // Groups whose stubs are not yet inflated are null at this point and are not reached by
        // this call.
        ridingDataCardGroup?.onThemeChanged(isNightMode)
        attachDeviceCardGroup?.onThemeChanged(isNightMode)
        linkStartCardGroup?.onThemeChanged(isNightMode)
        carLinkCardGroup?.onThemeChanged(isNightMode)
        familyCardGroup?.onThemeChanged(isNightMode)
        drivingLearningCardGroup?.onThemeChanged(isNightMode)
        smartExamineCardGroup?.onThemeChanged(isNightMode)
        serviceCardGroup?.onThemeChanged(isNightMode)
        incrementCardGroup?.onThemeChanged(isNightMode)
        niuCoverCardGroup?.onThemeChanged(isNightMode)
        batteryCoverCardGroup?.onThemeChanged(isNightMode)
    }

    companion object {
        private const val TAG = "NiuStateCardContainerLayout"
    }

}
