package com.vallaren.cloud.modules.zone.event

/**
 * Posted when something of an article (post, moment or ride blog) changed, so that the lists and
 * pages that show it update their copy: propType says what (1 and 2 likes, 3 status, 4 and 5
 * comment count, 6 to 8 the article itself), data carries the new value.
 */
class ArticlePropEvent(
    val propType: Int,
    val articleId: String?,
    val articleType: String?,
    val userId: String?,
    val data: Any? = null
)
