package com.vallaren.cloud.modules.community.detail

/**
 * What the more-menu of an activity detail page can do: share, recommend in the circle, delete,
 * report, and join or leave the circle that holds the activity.
 */
interface ArticleActionListener {
    fun share()
    fun remove()
    fun report(reasonId: Int)
    fun recomment(isRecommend: Int)
    fun joined(isJoined: Boolean)
}
