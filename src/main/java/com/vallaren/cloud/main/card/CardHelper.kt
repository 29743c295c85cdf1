/*
 * Decides which status cards a vehicle may show and turns the card list into typed, display-ready
 * beans. requestCardInfo fetches the list for a serial number. On success, each top-level card and
 * each child of the CarLink and smart-service groups passes through isCardSupported. Kept cards
 * have their raw data parsed into a card-specific data object, some values are pushed into the car
 * record and device cache, and the filtered list is saved as JSON per serial number. On a network
 * error that saved JSON is read back and parsed again, so the fallback depends on an earlier
 * successful call. buildPreviewCards runs a fixed sample list through the same filter, and
 * getCardIconRes and getCardTitle map card ids to resources.
 */
package com.vallaren.cloud.main.card

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.cache.DeviceLocalCache
import com.vallaren.cloud.main.card.bean.NiuStateCardBatteryData
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardCyclingData
import com.vallaren.cloud.main.card.bean.NiuStateCardDrivingLearningData
import com.vallaren.cloud.main.card.bean.NiuStateCardFamilyData
import com.vallaren.cloud.main.card.bean.NiuStateCardLinkStartData
import com.vallaren.cloud.main.card.bean.NiuStateCardOptionsData
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartExamineData
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartServiceData
import com.vallaren.cloud.main.card.bean.NiuStateCardTempCtlData
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.http.NiuHttpClient as AppHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.GsonKeyedListParser
import com.vallaren.log.AppLog
import com.vallaren.utils.ColorUtils
import app.url.ApiEndpoints
import config.AppEnvironment
import api.ApiResult
import app.common.DeviceType as CarTypeUtil

/**
 * 卡片信息帮助类
 */
object CardHelper {

    /**
     * 云端数据服务卡片
     */
    const val CLOUD_SERVICE_CARD_ID = "card_007"

    /**
     * 电车保障卡片
     */
    const val INSURANCE_CARD_ID = "card_008"

    /**
     * 电池延保卡片
     */
    const val BATTERY_REPAIR_CARD_ID = "card_009"

    /**
     * Care服务卡片
     */
    const val NIU_CARE_CARD_ID = "card_010"

    /**
     * 记录仪卡片
     */
    const val DVR_CARD_ID = "card_011"

    /**
     * Hub-ILG卡片
     */
    const val HUB_ILG_CARD_ID = "card_013"

    /**
     * HUB-RCU卡片
     */
    const val HUB_RCU_CARD_ID = "card_014"

    /**
     * 周边设备卡片
     */
    const val PERIPHERY_CARD_ID = "card_015"

    /**
     * 头盔卡片
     */
    const val HELMET_CARD_ID = "card_016"

    /**
     * 骑行学习卡片
     */
    const val DRIVING_LEARNING_CARD_ID = "card_019"

    /**
     * 首页快起卡片
     */
    const val LINK_START_CARD_ID = "card_020"

    /**
     * 温控卡片
     */
    const val TEMP_CTL_CARD_ID = "card_021"

    /**
     * 骑行数据卡片
     */
    const val CYCLING_CARD_ID = "card_001"

    /**
     * 电池状态卡片
     */
    const val BATTERY_CARD_ID = "card_002"

    /**
     * 轮胎压力卡片
     */
    const val TIRE_PRESSURE_CARD_ID = "card_003"

    /**
     * CarLink控制卡片
     */
    const val CAR_LINK_CARD_ID = "card_004"

    /**
     * CarLink控制卡片-音效设置
     */
    const val SOUND_EFFECTS_CARD_ID = "card_004_01"

    /**
     * CarLink控制卡片-DB
     */
    const val DB_CARD_ID = "card_004_02"

    /**
     * CarLink控制卡片-调节
     */
    const val ADJUSTMENT_CARD_ID = "card_004_03"

    /**
     * CarLink控制卡片-快捷方式
     */
    const val SHORTCUTS_CARD_ID = "card_004_04"

    /**
     * CarLink控制卡片-安全
     */
    const val SECURITY_CARD_ID = "card_004_05"

    /**
     * CarLink控制卡片-CarLinkbeta
     */
    const val CARLINK_BETA_CARD_ID = "card_004_06"

    /**
     * CarLink控制卡片-照明
     */
    const val LIGHTING_CARD_ID = "card_004_07"

    /**
     * 车辆分享卡片
     */
    const val FAMILY_CARD_ID = "card_005"

    /**
     * 智能服务卡片
     */
    const val SMART_SERVICE_GROUP_CARD_ID = "card_006"

    /**
     * 智能体检卡片
     */
    const val SMART_EXAMINE_CARD_ID = "card_012"

    /**
     * 智能服务卡片-智能体检
     */
    const val SMART_EXAMINE_ITEM_CARD_ID = "card_006_01"

    /**
     * 智能服务卡片-服务网点
     */
    const val SERVICE_STORE_CARD_ID = "card_006_02"

    /**
     * 智能服务卡片-报修申请
     */
    const val REPAIR_REPORT_CARD_ID = "card_006_03"

    /**
     * 智能服务卡片-车辆防盗报警
     */
    const val THEFT_REPORT_CARD_ID = "card_006_04"

    /**
     * 智能服务卡片-使用说明
     */
    const val USER_GUIDE_CARD_ID = "card_006_05"

    /**
     * 智能服务卡片-邮件服务
     */
    const val SERVICE_EMAIL_CARD_ID = "card_006_06"

    /**
     * 智能服务卡片-保修条款
     */
    const val WARRANTY_CARD_ID = "card_006_07"

    /**
     * 智能服务卡片-智能服务
     */
    const val SMART_SERVICE_ITEM_CARD_ID = "card_006_08"

    /**
     * 智能服务卡片-电车保障
     */
    const val CARD_006_09_ID = "card_006_09"

    /**
     * 智能服务卡片-电池延保
     */
    const val CARD_006_10_ID = "card_006_10"

    /**
     * 智能服务卡片-爱车救援
     */
    const val RESCUE_CARD_ID = "card_006_11"

    // ── 静态过滤逻辑 ──────────────────────────────────────────────────────────────────

    /**
     * 检查某张卡片对当前车型是否支持展示。
     *
     * @return true 表示保留（展示）；false 表示需要过滤掉（不展示）
     */
    private fun isCardSupported(cardId: String, productType: String): Boolean {
        // A pure lookup on card id, build flags and product type; nothing is cached, so the answer
        // changes only when AppEnvironment flags or the product type differ. Any id not listed,
        // including a new id the server may send, falls to else and is dropped. Example:
        // TEMP_CTL_CARD_ID on a build with IS_DOMESTIC false returns false before the product type
        // is checked, because && stops at its first operand. SHORTCUTS_CARD_ID and
        // NIU_CARE_CARD_ID return false for every type.
        return when (cardId) {
            // 始终展示
            CYCLING_CARD_ID,            // 骑行数据
            FAMILY_CARD_ID,             // 车辆分享
            SMART_SERVICE_GROUP_CARD_ID,// 智能服务
            SMART_EXAMINE_CARD_ID,      // 智能体检
            SOUND_EFFECTS_CARD_ID,      // 音效设置
            DB_CARD_ID,                 // DB
            ADJUSTMENT_CARD_ID,         // 调节
            SECURITY_CARD_ID,           // 安全
            CARLINK_BETA_CARD_ID,       // CarLink beta
            LIGHTING_CARD_ID,           // 照明
            SMART_EXAMINE_ITEM_CARD_ID, // 智能体检
            SERVICE_STORE_CARD_ID,      // 服务网点
            USER_GUIDE_CARD_ID,         // 使用说明
            SERVICE_EMAIL_CARD_ID -> true // 邮件服务

            // 全部设备均不展示
            SHORTCUTS_CARD_ID,          // 快捷方式
            NIU_CARE_CARD_ID -> false   // Care服务

            // 原生 + 青春版
            TIRE_PRESSURE_CARD_ID ->    // 轮胎压力
                CarTypeUtil.isNativeOrGovaFamily(productType)

            // 原生 + NCT/青春版
            BATTERY_CARD_ID ->          // 电池状态
                CarTypeUtil.isNative(productType) || CarTypeUtil.isNctGovaFamily(productType)

            // 原生 + 青春版 + 踏板全系
            CAR_LINK_CARD_ID,           // CarLink控制
            LINK_START_CARD_ID ->       // 首页快起
                CarTypeUtil.isNativeOrGovaFamily(productType) ||
                CarTypeUtil.isKickScooterAny(productType)

            // 原生 + 青春版
            DVR_CARD_ID,                // 记录仪
            HUB_RCU_CARD_ID ->          // HUB-RCU
                CarTypeUtil.isNativeOrGovaFamily(productType)

            // 国内版 + 原生 + 青春版
            HUB_ILG_CARD_ID,            // Hub-ILG
            HELMET_CARD_ID,             // 头盔
            TEMP_CTL_CARD_ID,           // 温控
            DRIVING_LEARNING_CARD_ID -> // 骑行学习
                AppEnvironment.IS_DOMESTIC && CarTypeUtil.isNativeOrGovaFamily(productType)

            // 国内版展示（全系）
            REPAIR_REPORT_CARD_ID,      // 报修申请
            THEFT_REPORT_CARD_ID,       // 车辆防盗报警
            WARRANTY_CARD_ID,           // 保修条款
            CARD_006_09_ID,             // 电车保障
            CARD_006_10_ID,             // 电池延保
            RESCUE_CARD_ID,             // 爱车救援
            INSURANCE_CARD_ID,          // 电车保障
            BATTERY_REPAIR_CARD_ID,     // 电池延保
            PERIPHERY_CARD_ID ->        // 周边设备
                AppEnvironment.IS_DOMESTIC

            // 日志开启 + 带电车
            SMART_SERVICE_ITEM_CARD_ID,
            CLOUD_SERVICE_CARD_ID ->
                AppEnvironment.IS_LOG_ENABLED && CarTypeUtil.isPowered(productType)

            else -> false
        }
    }

    /**
     * 构造本地预览数据，按车型过滤后延迟 500ms 通过回调交付。
     */
    private fun buildPreviewCards(
        productType: String,
        sn: String,
        callback: ResponseCallback<List<NiuStateCardBean2>>
    ) {
        // The result is filled in only after the list is filtered; code 0 is set at the end, as
        // the network fallback path also does.
        val apiResult = ApiResult<List<NiuStateCardBean2>>()
        // Every sample card is built whatever the product type, and filtering happens once at the
        // end. To hide a card for some type, change isCardSupported, not this list.
        val cards = ArrayList<NiuStateCardBean2>(15).apply {
            // 骑行数据 card_001
            run {
                // The card is added before its data is attached; the list holds the same object,
                // so the data set below is what the callback sees.
                val card = NiuStateCardBean2(CYCLING_CARD_ID)
                add(card)
                val cyclingCardData: NiuStateCardCyclingData = NiuStateCardCyclingData().also {
                    it.mileage = 15000.0f
                    it.mileage_total = 123000.0f
                    it.time = 1234
                }
                card.niuStateCardData = cyclingCardData
            }
            // 电池状态 card_002
            run {
                val card = NiuStateCardBean2(BATTERY_CARD_ID)
                add(card)
                val cardData: NiuStateCardBatteryData = NiuStateCardBatteryData().also {
                    it.energy = 156
                    it.energy_use = 13
                    it.energy_mile = 198
                    it.energy_use_mile = 19
                }
                card.niuStateCardData = cardData
            }
            // 轮胎压力 card_003
            run {
                val card = NiuStateCardBean2(TIRE_PRESSURE_CARD_ID)
                add(card)
                // This card carries url and desc instead of a niuStateCardData object.
                card.url = "https://shop.example/pages/goods_details/index?id=166"
                card.desc = "保障续航里程和骑行安全"
            }
            // 温控 card_021
            run {
                // Here the data is attached before add; the order makes no difference because the
                // list holds a reference.
                val card = NiuStateCardBean2(TEMP_CTL_CARD_ID)
                val cardData: NiuStateCardTempCtlData = NiuStateCardTempCtlData().also {
                    it.status = 2
                    it.time = 3
                    it.env_temp = 25
                }
                card.niuStateCardData = cardData
                add(card)
            }
            // 周边设备 card_015
            add(NiuStateCardBean2(PERIPHERY_CARD_ID))
            // 头盔 card_016
            add(NiuStateCardBean2(HELMET_CARD_ID))
            // 记录仪 card_011
            add(NiuStateCardBean2(DVR_CARD_ID))
            // Hub-ILG 设备 card_013
            add(NiuStateCardBean2(HUB_ILG_CARD_ID))
            // HUB-RCU 设备 card_014
            run {
                val card = NiuStateCardBean2(HUB_RCU_CARD_ID)
                add(card)
                // Options are key and status string pairs; the network path builds the same type
                // with NiuStateCardOptionsData.create(data, cardId).
                val cardData = NiuStateCardOptionsData()
                card.niuStateCardData = cardData

                cardData.optionStatusList = mutableListOf<NiuStateCardOptionsData.OptionStatus>().apply {
                    add(NiuStateCardOptionsData.OptionStatus("bsd", "1"))
                    add(NiuStateCardOptionsData.OptionStatus("rcw", "1"))
                }
            }
            // Added without a data object; the network path fills one in through
            // NiuStateCardLinkStartData.create.
            add(NiuStateCardBean2(LINK_START_CARD_ID))
            // CarLink控制卡片 card_004
            run {
                val card = NiuStateCardBean2(CAR_LINK_CARD_ID)
                add(card)
                // The filter at the end checks only top-level ids, so this child list is delivered
                // as built. Each of these six ids returns true from isCardSupported.
                card.childCard = mutableListOf<NiuStateCardBean2>().apply {
                    add(NiuStateCardBean2(SOUND_EFFECTS_CARD_ID))
                    add(NiuStateCardBean2(DB_CARD_ID))
                    add(NiuStateCardBean2(ADJUSTMENT_CARD_ID))
                    add(NiuStateCardBean2(SECURITY_CARD_ID))
                    add(NiuStateCardBean2(CARLINK_BETA_CARD_ID))
                    add(NiuStateCardBean2(LIGHTING_CARD_ID))
                }
                // CarLink reuses the options type from HUB-RCU, here with five option pairs, next
                // to the child list set just above.
                val cardData = NiuStateCardOptionsData()
                card.niuStateCardData = cardData

                cardData.optionStatusList = mutableListOf<NiuStateCardOptionsData.OptionStatus>().also {
                    it.add(NiuStateCardOptionsData.OptionStatus("niu_link_unlock", "1"))
                    it.add(NiuStateCardOptionsData.OptionStatus("bt_voice_box", "1"))
                    it.add(NiuStateCardOptionsData.OptionStatus("foc_ebs", "1"))
                    it.add(NiuStateCardOptionsData.OptionStatus("ele_tap_lock", "1"))
                    it.add(NiuStateCardOptionsData.OptionStatus("auto_headlights", "1"))
                }
            }

            // 车辆分享 card_005
            run {
                val card = NiuStateCardBean2(FAMILY_CARD_ID)
                add(card)
                val cardData: NiuStateCardFamilyData = NiuStateCardFamilyData().also {
                    it.members = 4
                    it.nfc = 3
                    it.passwd = 2
                }
                card.niuStateCardData = cardData
            }
            // 骑行学习 card_019
            run {
                val card = NiuStateCardBean2(DRIVING_LEARNING_CARD_ID)
                add(card)
                val cardData: NiuStateCardDrivingLearningData = NiuStateCardDrivingLearningData().also {
                    it.learn_driving_limit_value = 15
                }
                card.niuStateCardData = cardData
            }


            // 智能体检 card_012
            run {
                val card = NiuStateCardBean2(SMART_EXAMINE_CARD_ID)
                add(card)
                val cardData: NiuStateCardSmartExamineData = NiuStateCardSmartExamineData().also {
                    it.score = 99
                }
                card.niuStateCardData = cardData
            }

            // 智能服务
            run {
                val card = NiuStateCardBean2(SMART_SERVICE_GROUP_CARD_ID)
                add(card)
                // Children of the smart-service group are not filtered later either. The ids below
                // that isCardSupported ties to IS_DOMESTIC reach the callback whatever that flag
                // is. Only isSupport varies with the product type.
                card.childCard = mutableListOf<NiuStateCardBean2>().apply {
                    // 智能体检（构造但不加入列表）
                    run {
                        val itemCard = NiuStateCardBean2(SMART_EXAMINE_ITEM_CARD_ID)
                        val cardData: NiuStateCardSmartExamineData = NiuStateCardSmartExamineData().also {
                            it.score = 99
                        }
                        itemCard.niuStateCardData = cardData
                    }
                    // 服务网点
                    add(NiuStateCardBean2(SERVICE_STORE_CARD_ID))
                    // 报修申请
                    run {
                        val item = NiuStateCardBean2(REPAIR_REPORT_CARD_ID)
                        // isSupport is computed here from the product type rather than by the
                        // filter: true when isNativeOrGovaFamily or isKickScooterAny is true for
                        // it.
                        item.isSupport = (CarTypeUtil.isNativeOrGovaFamily(productType) || CarTypeUtil.isKickScooterAny(productType))
                        add(item)
                    }
                    // 车辆防盗报警
                    run {
                        val item = NiuStateCardBean2(THEFT_REPORT_CARD_ID)
                        // Marked supported only when isPowered is true for this product type.
                        item.isSupport = (CarTypeUtil.isPowered(productType))
                        add(item)
                    }
                    // 智能服务
                    run {
                        val itemCard = NiuStateCardBean2(SMART_SERVICE_ITEM_CARD_ID)
                        val cardData: NiuStateCardSmartServiceData = NiuStateCardSmartServiceData().also {
                            // parseMillis turns the fixed date string into the numeric expire_time
                            // using the yyyyMMdd pattern; the cloud, insurance and battery cards
                            // below use the same conversion.
                            it.expire_time = DateTimeUtils.parseMillis("20231210", "yyyyMMdd")
                            it.is_expire = false
                            it.remainingTime = 28
                        }
                        itemCard.niuStateCardData = cardData
                        add(itemCard)
                    }
                    // 电车保障
                    add(NiuStateCardBean2(CARD_006_09_ID))
                    // 电池延保
                    add(NiuStateCardBean2(CARD_006_10_ID))
                    // 使用说明
                    add(NiuStateCardBean2(USER_GUIDE_CARD_ID))
                    // 邮件服务
                    add(NiuStateCardBean2(SERVICE_EMAIL_CARD_ID))
                    // 保修条款
                    add(NiuStateCardBean2(WARRANTY_CARD_ID))
                    // 救援
                    add(NiuStateCardBean2(RESCUE_CARD_ID))
                }
            }
            // 云端数据服务 card_007
            run {
                val card = NiuStateCardBean2(CLOUD_SERVICE_CARD_ID)
                card.desc = "云端数据服务"
                add(card)
                val cardData: NiuStateCardSmartServiceData = NiuStateCardSmartServiceData().also {
                    it.expire_time = DateTimeUtils.parseMillis("20231210", "yyyyMMdd")
                    it.is_expire = false
                    it.remainingTime = 100
                    it.poster_url =
                        "https://img.cdn.example/service/www/attach/aead8da4b8216d609b68f1f70ee35398.jpg"
                }
                card.niuStateCardData = cardData

                // Building the preview also writes into the car record. The deadline, formatted by
                // formatDateYmd, and remaining time 100 go onto the car with this serial number,
                // if CarManageApi knows one. This write happens even when the filter later drops
                // the cloud card, for example when IS_LOG_ENABLED is false.
                val carBean = CarManageApi.getInstance().getCarBySn(sn)
                carBean?.setSmartServiceDeadlineAndReamingTime(CommonUtils.formatDateYmd(cardData.expire_time), cardData.remainingTime)
            }
            // 电车保障 card_008
            run {
                // The insurance and battery-repair samples set no remainingTime, so that field
                // keeps the data class's initial value.
                val card = NiuStateCardBean2(INSURANCE_CARD_ID)
                card.desc = "量身定制人车保障赔付"
                add(card)
                val cardData: NiuStateCardSmartServiceData = NiuStateCardSmartServiceData().also {
                    it.expire_time = DateTimeUtils.parseMillis("20231210", "yyyyMMdd")
                    it.is_expire = false
                    it.poster_url =
                        "https://img.cdn.example/service/www/attach/8ef874629675401f1178bc97dd5d5a45.jpg"
                }
                card.niuStateCardData = cardData
            }
            // 电池延保 card_009
            run {
                val card = NiuStateCardBean2(BATTERY_REPAIR_CARD_ID)
                card.desc = "延长电池保修期限"
                add(card)
                val cardData: NiuStateCardSmartServiceData = NiuStateCardSmartServiceData().also {
                    it.expire_time = DateTimeUtils.parseMillis("20241210", "yyyyMMdd")
                    it.is_expire = false
                    it.poster_url = "https://s.cdn.example/static-shop/home/b2/pc/18.jpg"
                }
                card.niuStateCardData = cardData
            }
        }
        // 进行静态过滤，去掉当前设备不支持的卡片
        val evaluate = ArrayList<NiuStateCardBean2>(cards.size)
        // Only top-level ids are checked here; child lists stay as built. Example: with
        // IS_DOMESTIC false, the periphery, insurance and battery-repair cards are removed here.
        // So are the Hub-ILG, helmet, temperature and driving-learning cards, since each needs
        // IS_DOMESTIC as well.
        cards.forEach { card -> if (isCardSupported(card.cardId, productType)) evaluate.add(card) }
        // An empty filtered list is still delivered with code 0. The callback then runs on the
        // main looper 500 ms later, whatever thread called, so the result never arrives
        // synchronously.
        apiResult.data = evaluate
        apiResult.code = 0
        // 延迟 500ms 后在主线程回调
        Handler(Looper.getMainLooper()).postDelayed({ deliverCallback(callback, apiResult) }, 500)
    }

    /** 将预览数据交付给回调 */
    private fun deliverCallback(callback: ResponseCallback<List<NiuStateCardBean2>>, apiResult: ApiResult<List<NiuStateCardBean2>>) {
        // Passes the already filtered result straight through; previews have no error path, so
        // onError is never called for them.
        callback.onResult(apiResult)
    }


    /**
     * 获取卡片对应的图标
     */
    fun getCardIconRes(cardId: String): Int {
        // Matches the exact id. Ids not listed, such as SMART_SERVICE_GROUP_CARD_ID, give 0, which
        // Android never assigns as a resource id, so treat 0 as no icon. Several ids share an
        // icon: the cloud card and the smart-service item, INSURANCE_CARD_ID and CARD_006_09_ID,
        // BATTERY_REPAIR_CARD_ID and CARD_006_10_ID, and both smart-examine ids.
        return when (cardId) {
            // CarLink控制卡片
            SOUND_EFFECTS_CARD_ID -> R.mipmap.niu_state_card_icon_sound_effects
            DB_CARD_ID -> R.mipmap.niu_state_card_icon_db
            ADJUSTMENT_CARD_ID -> R.mipmap.niu_state_card_icon_adjustment
            SHORTCUTS_CARD_ID -> R.mipmap.niu_state_card_icon_shutcuts
            SECURITY_CARD_ID -> R.mipmap.niu_state_card_icon_security
            CARLINK_BETA_CARD_ID -> R.mipmap.niu_state_card_icon_carlink_beta
            LIGHTING_CARD_ID -> R.mipmap.niu_state_card_icon_lighting
            // 智能服务卡片
            SMART_EXAMINE_ITEM_CARD_ID -> R.mipmap.niu_state_card_icon_smart_examine
            SERVICE_STORE_CARD_ID -> R.mipmap.niu_state_card_icon_service_store
            REPAIR_REPORT_CARD_ID -> R.mipmap.niu_state_card_icon_repair_report
            THEFT_REPORT_CARD_ID -> R.mipmap.niu_state_card_icon_theft_report
            // IS_OVERSEAS picks between two icons for the guide and email items; every other id
            // ignores the region.
            USER_GUIDE_CARD_ID -> if (AppEnvironment.IS_OVERSEAS) R.mipmap.niu_state_card_icon_user_guide else R.mipmap.niu_state_card_icon_user_assistant
            SERVICE_EMAIL_CARD_ID -> if (AppEnvironment.IS_OVERSEAS) R.mipmap.niu_state_card_icon_service_email else R.mipmap.niu_state_card_icon_online_service
            WARRANTY_CARD_ID -> R.mipmap.niu_state_card_icon_warranty_card
            SMART_SERVICE_ITEM_CARD_ID -> R.mipmap.niu_state_card_icon_smart_service
            CARD_006_09_ID -> R.mipmap.niu_state_card_icon_niu_cover
            CARD_006_10_ID -> R.mipmap.niu_state_card_icon_battery_cover
            RESCUE_CARD_ID -> R.mipmap.niu_state_card_icon_rescue

            // 其他卡片
            CYCLING_CARD_ID -> R.mipmap.niu_state_card_icon_cycling_data
            BATTERY_CARD_ID -> R.mipmap.niu_state_card_icon_battery
            TIRE_PRESSURE_CARD_ID -> R.mipmap.niu_state_card_icon_tirepressure
            CAR_LINK_CARD_ID -> R.mipmap.niu_state_card_icon_carlink
            FAMILY_CARD_ID -> R.mipmap.niu_state_card_icon_family
            CLOUD_SERVICE_CARD_ID -> R.mipmap.niu_state_card_icon_smart_service
            INSURANCE_CARD_ID -> R.mipmap.niu_state_card_icon_niu_cover
            BATTERY_REPAIR_CARD_ID -> R.mipmap.niu_state_card_icon_battery_cover
            NIU_CARE_CARD_ID -> R.mipmap.niu_state_card_icon_niu_care
            DVR_CARD_ID -> R.mipmap.niu_state_card_icon_dvr
            SMART_EXAMINE_CARD_ID -> R.mipmap.niu_state_card_icon_smart_examine
            HUB_ILG_CARD_ID -> R.mipmap.niu_state_card_icon_hub_ilg
            HUB_RCU_CARD_ID -> R.mipmap.niu_state_card_icon_hub_rcu
            PERIPHERY_CARD_ID -> R.mipmap.niu_state_card_icon_periphery
            HELMET_CARD_ID -> R.mipmap.niu_state_card_icon_helmet
            DRIVING_LEARNING_CARD_ID -> R.mipmap.niu_state_card_icon_driving_learing
            LINK_START_CARD_ID -> R.mipmap.niu_state_card_icon_link_start
            TEMP_CTL_CARD_ID -> R.mipmap.niu_state_card_icon_temp_ctl
            else -> 0
        }
    }

    /**
     * 获取卡片标题文案
     */
    fun getCardTitle(context: Context, cardId: String): String {
        // Strings are read from context.resources on each call, so the text follows that context's
        // configuration; unknown ids give an empty string. Titles are shared like icons: PN_202,
        // PN_19, PN_147 and PN_117 each serve a top-level card and its smart-service child. The
        // group card has a title here even though it has no icon.
        return when (cardId) {
            // CarLink控制卡片
            SOUND_EFFECTS_CARD_ID -> context.resources.getString(R.string.Text_1880_L)
            DB_CARD_ID -> context.resources.getString(R.string.Text_3810_L)
            ADJUSTMENT_CARD_ID -> context.resources.getString(R.string.Text_1885_L)
            SHORTCUTS_CARD_ID -> context.resources.getString(R.string.Text_2039_L)
            SECURITY_CARD_ID -> context.resources.getString(R.string.Text_1883_L)
            CARLINK_BETA_CARD_ID -> context.resources.getString(R.string.Text_2311_L)
            LIGHTING_CARD_ID -> context.resources.getString(R.string.Text_3391_L)
            // 智能服务卡片
            SMART_EXAMINE_ITEM_CARD_ID -> context.resources.getString(R.string.PN_117)
            // Three smart-service items switch string resource on IS_OVERSEAS; every other title
            // is the same on both builds.
            SERVICE_STORE_CARD_ID -> context.resources.getString(if (AppEnvironment.IS_OVERSEAS) R.string.PN_98 else R.string.Text_1312_C)
            REPAIR_REPORT_CARD_ID -> context.resources.getString(R.string.PN_96)
            THEFT_REPORT_CARD_ID -> context.resources.getString(R.string.PN_99)
            USER_GUIDE_CARD_ID -> context.resources.getString(if (AppEnvironment.IS_OVERSEAS) R.string.C2_5_Title_08_12 else R.string.Text_2300_L)
            SERVICE_EMAIL_CARD_ID -> context.resources.getString(if (AppEnvironment.IS_OVERSEAS) R.string.PN_89 else R.string.PN_142)
            WARRANTY_CARD_ID -> context.resources.getString(R.string.Text_1716_L)
            SMART_SERVICE_ITEM_CARD_ID -> context.resources.getString(R.string.PN_202)
            CARD_006_09_ID -> context.resources.getString(R.string.PN_19)
            CARD_006_10_ID -> context.resources.getString(R.string.PN_147)
            RESCUE_CARD_ID -> context.resources.getString(R.string.Text_3369_L)

            // 其他卡片
            CYCLING_CARD_ID -> context.resources.getString(R.string.N_17_C_20)
            BATTERY_CARD_ID -> context.resources.getString(R.string.Text_1749_L)
            TIRE_PRESSURE_CARD_ID -> context.resources.getString(R.string.Text_2967_L)
            CAR_LINK_CARD_ID -> context.resources.getString(R.string.E_245_C_30)
            FAMILY_CARD_ID -> context.resources.getString(R.string.Text_2289_L)
            SMART_SERVICE_GROUP_CARD_ID -> context.resources.getString(R.string.PN_112)
            CLOUD_SERVICE_CARD_ID -> context.resources.getString(R.string.PN_202)
            INSURANCE_CARD_ID -> context.resources.getString(R.string.PN_19)
            BATTERY_REPAIR_CARD_ID -> context.resources.getString(R.string.PN_147)
            NIU_CARE_CARD_ID -> context.resources.getString(R.string.PN_139)
            DVR_CARD_ID -> context.resources.getString(R.string.Text_1607_L)
            SMART_EXAMINE_CARD_ID -> context.resources.getString(R.string.PN_117)
            HUB_ILG_CARD_ID -> context.resources.getString(R.string.Text_2670_L)
            HUB_RCU_CARD_ID -> context.resources.getString(R.string.Text_2773_L)
            PERIPHERY_CARD_ID -> context.resources.getString(R.string.Text_2961_L)
            HELMET_CARD_ID -> context.resources.getString(R.string.Text_3120_L)
            DRIVING_LEARNING_CARD_ID -> context.resources.getString(R.string.Text_3307_L)
            LINK_START_CARD_ID -> context.resources.getString(R.string.Text_3700_L)
            TEMP_CTL_CARD_ID -> context.resources.getString(R.string.Text_3900_L)
            else -> ""
        }
    }

    /**
     * 获取卡片文字颜色
     *
     * @param useLightText true - 使用 light_text_color，false - 使用 i_white
     */
    @ColorInt
    fun getCardTextColor(useLightText: Boolean): Int =
        ColorUtils.getColor(if (useLightText) R.color.light_text_color else R.color.i_white)

    /**
     * 拉取卡片信息列表
     *
     * @param productType 车辆类型（由外部调用方传入）
     * @param callback 回调
     */
    fun requestCardInfo(sn: String, productType: String, callback: ResponseCallback<List<NiuStateCardBean2>>) {
        // ApiEndpoints.appApiUrl joins the path onto the app API base; the only query parameter is
        // the serial number.
        val url = ApiEndpoints.appApiUrl("v5/car_condition/info")
        val params = mutableMapOf<String, Any>().apply { put("sn", sn) }
        // The anonymous callback adapts the response before the caller sees it. Each of its two
        // paths ends in exactly one call to the caller's callback: onError, or onResult.
        AppHttpClient.getInstance().getWithParamsResult(url, params, GsonKeyedListParser(NiuStateCardBean2::class.java), object : ResponseCallback<List<NiuStateCardBean2>>() {

            override fun onError(msg: String, code: Int) {
                // The fallback reads the JSON that onResult saved for this serial number. That
                // JSON was written before the data fields were cleared, so each bean here still
                // has its raw data for the create calls. If nothing was ever saved, or parsing
                // yields no beans, the original error and code are passed on.
                val cardJson = DeviceLocalCache.getCardInfoList(sn)
                // The result is nullable; isNullOrEmpty below treats null and an empty array the
                // same way.
                val cardBeanList = JsonUtils.fromJsonArray(cardJson, NiuStateCardBean2::class.java)
                // The guard keeps the cached JSON from being built into log strings unless a
                // printer is set.
                if (AppLog.isPrinterSet()) {
                    AppLog.warn("CardManager", "$sn onError:$cardJson")
                    AppLog.warn("CardManager", "onError:${cardBeanList?.size}")
                }
                // 无缓存数据时透传当前错误；有缓存时尽量恢复展示内容
                if (cardBeanList.isNullOrEmpty()) {
                    callback.onError(msg, code)
                    return
                }
                // Only data and code 0 are set, so the caller sees cached cards as an ordinary
                // success.
                val apiResult = ApiResult<List<NiuStateCardBean2>>()
                // Unlike onResult, this loop filters nothing: the list was already filtered for
                // the product type in use when it was saved, and CarLink children are kept as
                // stored. It also skips saveSmartExamineScore and the family bindNum update; the
                // only car-record write is the smart-service update.
                for (bean in cardBeanList) {
                    when (bean.cardId) {
                        CYCLING_CARD_ID -> bean.setNiuStateCardData(NiuStateCardCyclingData.create(bean.data))
                        BATTERY_CARD_ID -> bean.setNiuStateCardData(NiuStateCardBatteryData.create(bean.data))
                        HUB_RCU_CARD_ID -> bean.setNiuStateCardData(NiuStateCardOptionsData.create(bean.data, bean.cardId))
                        CAR_LINK_CARD_ID -> bean.setNiuStateCardData(NiuStateCardOptionsData.create(bean.data, bean.cardId))
                        FAMILY_CARD_ID -> bean.setNiuStateCardData(NiuStateCardFamilyData.create(bean.data))
                        DRIVING_LEARNING_CARD_ID -> bean.setNiuStateCardData(NiuStateCardDrivingLearningData.create(bean.data))
                        LINK_START_CARD_ID -> bean.setNiuStateCardData(NiuStateCardLinkStartData.create(bean.data))
                        TEMP_CTL_CARD_ID -> bean.setNiuStateCardData(NiuStateCardTempCtlData.create(bean.data))
                        SMART_SERVICE_GROUP_CARD_ID -> {
                            // Children are parsed only when present; a group without children is
                            // returned as cached.
                            val childCards = bean.childCard
                            if (!childCards.isNullOrEmpty()) {
                                // 遍历智能服务下的所有子卡片进行数据解析
                                for (childCard in childCards) {
                                    when (childCard.cardId) {
                                        SMART_EXAMINE_ITEM_CARD_ID -> {
                                            val smartExamineData = NiuStateCardSmartExamineData.create(childCard.data)
                                            childCard.setNiuStateCardData(smartExamineData)
                                        }
                                        SMART_SERVICE_ITEM_CARD_ID -> {
                                            val smartServiceData = NiuStateCardSmartServiceData.create(childCard.data)
                                            childCard.setNiuStateCardData(smartServiceData)
                                            if (smartServiceData != null) {
                                                // Passing true here, and false in onResult, means
                                                // cached data leaves isNeedRefreshSmartService false
                                                // while fresh server data sets it true.
                                                updateSmartService(sn, smartServiceData, true)
                                            }
                                        }
                                        CARD_006_09_ID, CARD_006_10_ID -> {
                                            childCard.setNiuStateCardData(NiuStateCardSmartServiceData.create(childCard.data))
                                        }
                                        RESCUE_CARD_ID -> {
                                            childCard.setNiuStateCardData(NiuStateCardSmartServiceData.create(childCard.data))
                                        }
                                    }
                                }
                            }
                        }
                        SMART_EXAMINE_CARD_ID -> {
                            val smartExamineData = NiuStateCardSmartExamineData.create(bean.data)
                            bean.setNiuStateCardData(smartExamineData)
                        }
                        CLOUD_SERVICE_CARD_ID -> {
                            val smartServiceData = NiuStateCardSmartServiceData.create(bean.data)
                            bean.setNiuStateCardData(smartServiceData)
                            if (smartServiceData != null) {
                                updateSmartService(sn, smartServiceData, true)
                            }
                        }
                        INSURANCE_CARD_ID -> bean.setNiuStateCardData(NiuStateCardSmartServiceData.create(bean.data))
                        BATTERY_REPAIR_CARD_ID -> bean.setNiuStateCardData(NiuStateCardSmartServiceData.create(bean.data))
                    }
                }
                apiResult.data = cardBeanList
                apiResult.code = 0
                callback.onResult(apiResult)
            }

            // Runs when the request succeeds; filtering, parsing, side effects and caching all
            // happen here, in that order.
            override fun onResult(result: ApiResult<List<NiuStateCardBean2>>) {
                val cardBeanList = result.data
                // A null or empty list is forwarded untouched, and the saved cache is left as it
                // was.
                if (cardBeanList.isNullOrEmpty()) {
                    callback.onResult(result)
                    return
                }
                // Sized to the server list, the upper bound when every card is supported.
                val evaluate = ArrayList<NiuStateCardBean2>(cardBeanList.size)
                for (bean in cardBeanList) {
                    // Each top-level card is checked once. Unsupported cards skip parsing and side
                    // effects entirely, so a hidden card changes no car or device record.
                    val isSupported = isCardSupported(bean.cardId, productType)
                    if (isSupported) {
                        // Ids that pass the filter but have no branch here keep no typed data
                        // object: TIRE_PRESSURE_CARD_ID, DVR_CARD_ID, HUB_ILG_CARD_ID,
                        // HELMET_CARD_ID and PERIPHERY_CARD_ID.
                        when (bean.cardId) {
                            CYCLING_CARD_ID -> bean.setNiuStateCardData(NiuStateCardCyclingData.create(bean.data))
                            BATTERY_CARD_ID -> bean.setNiuStateCardData(NiuStateCardBatteryData.create(bean.data))
                            HUB_RCU_CARD_ID -> bean.setNiuStateCardData(NiuStateCardOptionsData.create(bean.data, bean.cardId))
                            CAR_LINK_CARD_ID -> {
                                bean.setNiuStateCardData(NiuStateCardOptionsData.create(bean.data, bean.cardId))
                                // A CarLink child needs both the server's isSupport flag and
                                // isCardSupported. Example: a SHORTCUTS_CARD_ID child with
                                // isSupport true is still dropped, because isCardSupported returns
                                // false for it. A null or empty childCard is left unchanged.
                                val cardBeans = bean.childCard
                                if (!cardBeans.isNullOrEmpty()) {
                                    val childs = ArrayList<NiuStateCardBean2>(cardBeans.size)
                                    for (card in cardBeans) {
                                        if (card.isSupport && isCardSupported(card.cardId, productType)) childs.add(card)
                                    }
                                    // Replaced even when every child is filtered out, which leaves
                                    // an empty list rather than null.
                                    bean.childCard = childs
                                }
                            }
                            FAMILY_CARD_ID -> {
                                val cardData: NiuStateCardFamilyData? = NiuStateCardFamilyData.create(bean.data)
                                bean.setNiuStateCardData(cardData)
                                if (cardData != null) {
                                    // The member count is written to bindNum of the car found by
                                    // serial number. If the data does not parse or the car is
                                    // unknown, nothing is written.
                                    val carBean = CarManageApi.getInstance().getCarBySn(sn)
                                    carBean?.bindNum = cardData.members
                                }
                            }
                            DRIVING_LEARNING_CARD_ID -> bean.setNiuStateCardData(NiuStateCardDrivingLearningData.create(bean.data))
                            LINK_START_CARD_ID -> bean.setNiuStateCardData(NiuStateCardLinkStartData.create(bean.data))
                            TEMP_CTL_CARD_ID -> bean.setNiuStateCardData(NiuStateCardTempCtlData.create(bean.data))
                            SMART_SERVICE_GROUP_CARD_ID -> {
                                val childCards = bean.childCard
                                if (!childCards.isNullOrEmpty()) {
                                    // Smart-service children are filtered by isCardSupported
                                    // alone; isSupport is not consulted here. Kept children
                                    // without a branch below keep no typed data object: service
                                    // store, repair, theft, guide, email and warranty.
                                    val newChildCards = ArrayList<NiuStateCardBean2>(childCards.size)
                                    for (childCard in childCards) {
                                        if (!isCardSupported(childCard.cardId, productType)) continue
                                        newChildCards.add(childCard)
                                        when (childCard.cardId) {
                                            SMART_EXAMINE_ITEM_CARD_ID -> {
                                                val smartExamineData = NiuStateCardSmartExamineData.create(childCard.data)
                                                childCard.setNiuStateCardData(smartExamineData)
                                                if (smartExamineData != null) {
                                                    // Only this branch and the top-level smart-examine
                                                    // card store the score in the device cache.
                                                    saveSmartExamineScore(sn, smartExamineData)
                                                }
                                            }
                                            SMART_SERVICE_ITEM_CARD_ID -> {
                                                val smartServiceData = NiuStateCardSmartServiceData.create(childCard.data)
                                                childCard.setNiuStateCardData(smartServiceData)
                                                if (smartServiceData != null) {
                                                    // false here makes updateSmartService set
                                                    // isNeedRefreshSmartService to true on the car.
                                                    updateSmartService(sn, smartServiceData, false)
                                                }
                                            }
                                            CARD_006_09_ID, CARD_006_10_ID -> {
                                                childCard.setNiuStateCardData(NiuStateCardSmartServiceData.create(childCard.data))
                                            }
                                            RESCUE_CARD_ID -> {
                                                childCard.setNiuStateCardData(NiuStateCardSmartServiceData.create(childCard.data))
                                            }
                                        }
                                    }
                                    // The filtered copy replaces the bean's original child list.
                                    bean.childCard = newChildCards
                                }
                            }
                            SMART_EXAMINE_CARD_ID -> {
                                val smartExamineData = NiuStateCardSmartExamineData.create(bean.data)
                                bean.setNiuStateCardData(smartExamineData)
                                if (smartExamineData != null) {
                                    saveSmartExamineScore(sn, smartExamineData)
                                }
                            }
                            CLOUD_SERVICE_CARD_ID -> {
                                val smartServiceData = NiuStateCardSmartServiceData.create(bean.data)
                                bean.setNiuStateCardData(smartServiceData)
                                // The top-level cloud card and the smart-service child both write
                                // the car's smart-service fields. If both are present, the one
                                // reached later in the server's order wins.
                                if (smartServiceData != null) {
                                    updateSmartService(sn, smartServiceData, false)
                                }
                            }
                            INSURANCE_CARD_ID -> bean.setNiuStateCardData(NiuStateCardSmartServiceData.create(bean.data))
                            BATTERY_REPAIR_CARD_ID -> bean.setNiuStateCardData(NiuStateCardSmartServiceData.create(bean.data))
                        }
                    }
                    // Order follows the server list; filtered cards are dropped, never reordered.
                    if (isSupported) evaluate.add(bean)
                }

                // The server's ApiResult object is reused, so its code and message pass through
                // with only data replaced.
                result.data = evaluate
                // The caller gets the beans before their data fields are cleared below, on the
                // same thread. Anything that needs bean.data must read it inside its onResult,
                // because these same objects are cleared right after it returns.
                callback.onResult(result)

                // An empty filtered list skips saving, so the earlier cache for this serial number
                // stays as the fallback.
                if (evaluate.isNotEmpty()) {
                    //只缓存需要显示的数据
                    val beanListJson = JsonUtils.toJsonString(evaluate)
                    DeviceLocalCache.saveCardInfoList(sn, beanListJson ?: "")
                    // 缓存用于请求失败时兜底，保存JSON后释放内存中的 data 字段
                    for (item in evaluate) item.data = null
                }
            }
        })

    }


    /**
     * 保存智能体检分数
     * @param sn String
     * @param smartExamineData NiuStateCardSmartExamineData
     */
    private fun saveSmartExamineScore(sn: String, smartExamineData: NiuStateCardSmartExamineData) {
        // Writes only on a change. With a stored score of 90 and a new score of 99, the field is
        // set and flush runs; with 99 already stored, nothing is written. No device info for this
        // serial number means nothing is saved.
        val deviceInfo = CacheManager.getDeviceInfo(sn)
        if (deviceInfo != null && deviceInfo.smartExamineScore != smartExamineData.score) {
            deviceInfo.smartExamineScore = smartExamineData.score
            deviceInfo.flush()
        }
    }


    /**
     * 更新智能服务状态
     */
    private fun updateSmartService(sn: String, smartServiceData: NiuStateCardSmartServiceData, flag: Boolean = false) {
        // Stores the deadline, formatted by formatDateYmd from expire_time, and remainingTime on
        // the car for this serial number. It then sets isNeedRefreshSmartService to the inverse of
        // flag: true from the server path (flag false), false from the cache path (flag true). An
        // unknown serial number makes this a no-op.
        val carBean = CarManageApi.getInstance().getCarBySn(sn)
        if (carBean != null) {
            carBean.setSmartServiceDeadlineAndReamingTime(CommonUtils.formatDateYmd(smartServiceData.expire_time), smartServiceData.remainingTime)
            carBean.isNeedRefreshSmartService = !flag
        }
    }

}
