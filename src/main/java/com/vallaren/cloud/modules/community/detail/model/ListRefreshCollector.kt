/*
 * Writes each refreshed list, even null, into listEvent, posts true to loadingLiveData, then emits
 * Unit downstream.
 */
package com.vallaren.cloud.modules.community.detail.model

import kotlinx.coroutines.flow.FlowCollector

class ListRefreshCollector(
    private val collector: FlowCollector<Unit>,
    private val model: ActivitiesDetailsViewModel
): FlowCollector<List<Any>?> {
    override suspend fun emit(value: List<Any>?) {
        model.listEvent.value = value
        model.loadingLiveData.postValue(true)
        collector.emit(Unit)
    }
}
