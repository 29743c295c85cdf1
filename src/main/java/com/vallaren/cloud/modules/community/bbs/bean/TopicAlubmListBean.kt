/*
 * Holds one topic album: its id, title, cover image and the list of topic entries it contains.
 */
package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

import com.vallaren.cloud.modules.community.bean.TopicBean

@Keep
data class TopicAlubmListBean(
    val id: Int,        // id
    val title: String,  // 标题
    val cover_image: String,    // 封面图
    val items: List<TopicBean>,
)
