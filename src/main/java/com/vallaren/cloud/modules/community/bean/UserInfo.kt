/*
 * Describes a community user, mapping each snake_case JSON key except id to a camelCase property.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName

/**
 * followType is the only var, so it can be changed in place without copying the object.
 */
data class UserInfo(
    val id: Int,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("user_nick_name")
    val nickName: String,
    @SerializedName("user_profile_photo")
    val profilePhoto: String,
    @SerializedName("user_signature")
    val signature: String,
    @SerializedName("follow_type")
    var followType: Int,
)
