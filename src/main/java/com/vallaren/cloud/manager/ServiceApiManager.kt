package com.vallaren.cloud.manager

import com.vallaren.cloud.bean.TreasurePointBean
import com.vallaren.cloud.modules.bind.bean.MaintenanceHaveBean
import com.vallaren.cloud.modules.servicestore.bean.PreferredStoreInfo
import com.vallaren.cloud.utils.http.ResponseCallback

/**
 * 服务相关API集中管理
 *
 * 当前为空架子
 */
object ServiceApiManager {

    /** 获取宝箱位置 */
    fun fetchTreasurePoints(uid: String, sn: String, lat: Double, lng: Double, callback: ResponseCallback<TreasurePointBean>?) {}

    /** 保养记录 */
    fun fetchMaintenance(sn: String, callback: ResponseCallback<MaintenanceHaveBean>?) {}

    /** 首选门店 */
    fun fetchPreferredStore(sn: String, callback: ResponseCallback<PreferredStoreInfo>?) {}
}
