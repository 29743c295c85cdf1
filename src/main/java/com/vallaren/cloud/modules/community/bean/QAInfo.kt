/*
 * Holds one question-and-answer post read from JSON, with @SerializedName mapping snake_case keys
 * to camelCase properties.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, which works only if CategoryInfo and AnswerInfo are Serializable too; type
 * defaults to 1 for Kotlin constructor calls.
 */
data class QAInfo(
    val id: Int,//id
    val content: String,//内容

    val category: List<CategoryInfo>?,//分类标签
    @SerializedName("hot_comment")
    val hotComment: List<AnswerInfo>?,//热门评论列表
    @SerializedName("publish_time")
    val publishTime: Long,//发布时间

    @SerializedName("ip_city")
    val ipCity: String, //所在城市
    @SerializedName("comments_num")
    val commentsNum: Int,//评论数量
    val type: Int = 1
) : Serializable
