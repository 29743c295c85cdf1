package com.vallaren.cloud.modules.community.bbs.bean

/**
 * @Description 网络请求参数
 */
data class SendQABean(
    val id: Int = 0,
    val content: String,
    val category: MutableList<Int>,
    val images: MutableList<ImageBean>?,
    val videos: MutableList<VideoBean>?)
