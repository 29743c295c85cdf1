/*
 * A cold flow: each collect wraps the downstream collector in a new ActivityDetailCollector and
 * collects the source through it, so the repository request runs once per collection.
 */
package com.vallaren.cloud.modules.community.detail.model

import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesDetailsBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityDetailFlow(
    private val source: Flow<ActivitiesDetailsBean?>,
    private val model: ActivitiesDetailsViewModel
): Flow<Unit>{
    override suspend fun collect(collector: FlowCollector<Unit>) {
        val listCollector = ActivityDetailCollector(collector, model)
        source.collect(listCollector)
    }
}
