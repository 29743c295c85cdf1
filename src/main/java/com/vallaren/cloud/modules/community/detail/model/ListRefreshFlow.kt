/*
 * A cold flow that collects the source list flow through a new ListRefreshCollector on each
 * collect call, turning every list into one listEvent update.
 */
package com.vallaren.cloud.modules.community.detail.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListRefreshFlow(
    private val source: Flow<List<Any>?>,
    private val model: ActivitiesDetailsViewModel
): Flow<Unit>{
    override suspend fun collect(collector: FlowCollector<Unit>) {
        val listCollector = ListRefreshCollector(collector, model)
        source.collect(listCollector)
    }
}
