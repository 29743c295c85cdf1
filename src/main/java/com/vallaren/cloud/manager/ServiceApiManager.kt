/*
 * Thin wrappers over NiuHttpClient for three service endpoints. Each one builds the full URL from
 * a relative app API path and passes its arguments as a parameter map. The response is parsed into
 * one bean type with FastJsonObjectParser before it reaches the callback, which may be null.
 */
package com.vallaren.cloud.manager

import app.url.ApiEndpoints
import com.vallaren.cloud.bean.TreasurePointBean
import com.vallaren.cloud.modules.bind.bean.MaintenanceHaveBean
import com.vallaren.cloud.modules.servicestore.bean.PreferredStoreInfo
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser

/**
 * 服务相关API集中管理
 */
object ServiceApiManager {

    /** 获取宝箱位置 */
    fun fetchTreasurePoints(uid: String, sn: String, lat: Double, lng: Double, callback: ResponseCallback<in TreasurePointBean>?) {
        // The coordinates are boxed as Any in the same map as the string ids, so all four are sent
        // as request parameters.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/treasure/points"),
            hashMapOf<String, Any>("uid" to uid, "sn" to sn, "lat" to lat, "lng" to lng),
            FastJsonObjectParser(TreasurePointBean::class.java), callback)
    }

    /** 保养记录 */
    fun fetchMaintenance(sn: String, callback: ResponseCallback<in MaintenanceHaveBean>?) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/maintenance/have"),
            hashMapOf<String, Any>("sn" to sn), FastJsonObjectParser(MaintenanceHaveBean::class.java), callback)
    }

    /** 首选门店 */
    fun fetchPreferredStore(sn: String, callback: ResponseCallback<in PreferredStoreInfo>?) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/branch/preferred"),
            hashMapOf<String, Any>("sn" to sn), FastJsonObjectParser(PreferredStoreInfo::class.java), callback)
    }
}
