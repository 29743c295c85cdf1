package com.vallaren.cloud.event

/**
 * 骑行状态变化
 *
 * @param ridingState 1 while riding
 */
class RidingEvent(val ridingState: Int)
