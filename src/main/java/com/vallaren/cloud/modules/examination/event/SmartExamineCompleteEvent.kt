package com.vallaren.cloud.modules.examination.event

import com.vallaren.cloud.modules.examination.bean.SmartExamineBean

/**
 * Posted when a smart examination finished, with its result, so that the vehicle card shows the
 * new score.
 */
class SmartExamineCompleteEvent(private val examineBean: SmartExamineBean?) {
    fun getExamineBean(): SmartExamineBean? = examineBean
}
