/*
 * Pairs a user id string with an integer follow-type code.
 */
package com.vallaren.cloud.modules.community.bean

data class FollowUser(
    val id: String,
    val followType: Int, // 关注类型
)
