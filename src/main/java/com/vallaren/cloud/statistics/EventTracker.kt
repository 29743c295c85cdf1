/*
 * Reports a medal share as an achievement share; a null id is sent as the text "null" and a null
 * name as "".
 */
package com.vallaren.cloud.statistics

/**
 * 勋章分享的埋点
 */
object EventTracker {

    fun trackMedalShare(id: Any?, name: String?) =
        com.vallaren.cloud.statistic.EventTracker.trackAchievementShare(id.toString(), name ?: "")
}
