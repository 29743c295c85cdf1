/*
 * Reads current_status as an integer code with a mutable, nullable message.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName

data class PostStatus(
    @SerializedName("current_status")
    val currentStatus: Int,
    var message: String?
)
