/*
 * Handles the response to a device info request for serial sn. It compares the returned bean with
 * the cachedBean given at construction and writes it to the cache through the view model only when
 * they differ. Errors and null data leave the cache as it is.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import api.ApiResult

internal class DvrInfoCacheCallback(
    private val cachedBean: DvrInfoBean?,
    private val model: DrivingRecorderViewModel,
    private val sn: String
) : ResponseCallback<DvrInfoBean?>() {

    public override fun onResult(result: ApiResult<DvrInfoBean?>) {
        // 请求成功回调
        val bean = result.getData()
        // The check uses equals; with a null cachedBean any non-null result counts as different
        // and is cached.
        if (bean != null) {
            // 与缓存不同时更新缓存的设备信息
            if (cachedBean != bean) {
                NiuLog.debug(DrivingRecorderViewModel.getTag(), "update dvr cache")
                DrivingRecorderViewModel.updateDvrInfoCache(
                    model,
                    sn,
                    bean
                )
            }
        }
    }

    // 请求失败回调
    public override fun onError(msg: String, status: Int) {
    }
}
