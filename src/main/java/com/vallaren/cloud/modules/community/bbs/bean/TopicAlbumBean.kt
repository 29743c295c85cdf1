package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep
import com.vallaren.cloud.modules.community.bean.TopicBean

/**
 * @Description 话题专辑
 */
@Keep
data class TopicAlbumBean(
    val id: Int,
    val title: String,
    val index: Int,
    val topic: MutableList<TopicBean>)
