/*
 * Declares requestRouterLocation, which takes a Context and a callback typed for
 * RidingRouterLocationBean results.
 */
package com.vallaren.cloud.modules.riding

import android.content.Context
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.riding.bean.RidingRouterLocationBean

class RidingRouterLocator {
    fun requestRouterLocation(
        context: Context,
        callback: ValueCallback2<RidingRouterLocationBean>
    ) {
        // 暂未实现
    }
}
