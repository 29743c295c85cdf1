/*
 * Holds one answer parsed by Gson; two snake_case JSON keys map onto camel-case properties.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AnswerInfo(
    val id: Long,
    @SerializedName("user_nick_name")
    val nickName: String,
    val content: String,
    @SerializedName("publish_time")
    val publishTime: String
) : Serializable
