/*
 * Turns an init command result into a lambda call. Success passes (true, "") with an empty string,
 * not null. Failure passes (false, desc).
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

internal class InitResultCallback(private val callback: (Boolean, String?) -> Unit) :
    ValueCallback2<DrivingRecorderCommandResultBean> {
    override fun accept(initResult: DrivingRecorderCommandResultBean) {
        if (initResult.isCmdSuccess()) {
            callback(true, "")
        } else {
            callback(false, initResult.desc)
        }
    }


}
