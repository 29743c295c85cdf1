package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Article Bean
 *
 */
@Keep
data class ArticleListBean(
    val items: List<ArticleBean>?,
    val total: Int, //总共多少条
    val version: Int, //当前版本
    @SerializedName("page_index") val pageIndex: Int, //当前第几页
    @SerializedName("total_page") val totalPage: Int //总共多少页
)
