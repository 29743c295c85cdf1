/*
 * Passes each activity detail from an upstream flow to the view model's detailLiveData, skipping
 * nulls, then emits Unit downstream, once for every value.
 */
package com.vallaren.cloud.modules.community.detail.model

import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesDetailsBean
import kotlinx.coroutines.flow.FlowCollector

class ActivityDetailCollector(
    private val collector: FlowCollector<Unit>,
    private val model: ActivitiesDetailsViewModel
): FlowCollector<ActivitiesDetailsBean?> {
    override suspend fun emit(value: ActivitiesDetailsBean?) {
        value?.let {
            model.detailLiveData.postValue(it)
        }
        collector.emit(Unit)
    }
}
