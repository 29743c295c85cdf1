package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep
import com.vallaren.cloud.modules.community.bean.CategoryInfo

/**
 * @Description 网络请求参数
 */
@Keep
data class SendMomentBean(
        val id: Int = 0,
        val group_id: Int = 0,
        val content: String,
        val type: Int = 2,
        val images: MutableList<ImageBean>?,
        val videos: MutableList<VideoBean>?,
        val topic_ids: MutableList<Int>,
        val cover_image: String = "",
        val title: String = "",
        val isForQA: Boolean = false,
        val category: MutableList<CategoryInfo>? = null)
