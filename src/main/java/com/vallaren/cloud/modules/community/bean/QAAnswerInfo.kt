/*
 * Describes one reply to a question, copying the question's content and asker nickname alongside
 * it; four snake_case JSON keys map to camel-case names.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QAAnswerInfo(
    val id: Int,// 评论id
    val content: String,//	用户内容
    @SerializedName("reply_time")
    val replyTime: Long,//	回复时间
    @SerializedName("ip_city")
    val ipCity: String,//	IP地址 已作为城市看
    val question_id: Int,//	问题id
    @SerializedName("question_content")
    val questionContent: String,//	问题内容
    @SerializedName("question_user")
    val questionUser: String,//	问题用户昵称
) : Serializable
