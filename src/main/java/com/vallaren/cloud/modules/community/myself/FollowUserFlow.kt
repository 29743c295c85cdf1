/*
 * Adapts a flow of FollowUser? into a Flow<Unit>: collecting it collects the source through
 * FollowUserCollector, which updates the activity's follow state and emits Unit for each source
 * value.
 */
package com.vallaren.cloud.modules.community.myself

import com.vallaren.cloud.modules.community.bean.FollowUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowUserFlow(
    private val source: Flow<FollowUser?>,
    private val activity: NiutronZoneMainActivity
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            FollowUserCollector(
                collector,
                activity
            )
        )
    }
}
