package com.vallaren.cloud.modules.community.bean

import androidx.annotation.Keep

/**
 * A recommended topic placed among the feed's articles at topic_index.
 */
@Keep
data class TopicListBean(
    var id: Int = 0,
    var title: String = "",
    var coverImage: String = "",
    var topic_index: Int = 0
)
