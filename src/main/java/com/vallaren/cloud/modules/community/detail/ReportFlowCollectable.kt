/*
 * Flow that, on collection, collects the string source through a ReportRefreshCollector, which
 * turns each report event into one Unit for the downstream collector.
 */
package com.vallaren.cloud.modules.community.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReportFlowCollectable(
    private val source: Flow<String>,
    private val activity: ActivititesDetailsActivity
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            ReportRefreshCollector(
                collector,
                activity
            )
        )
    }
}
