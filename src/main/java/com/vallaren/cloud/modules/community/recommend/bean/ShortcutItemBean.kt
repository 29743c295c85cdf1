/*
 * Holds one shortcut's title, image URL and link URL, with Gson reading the two URLs from
 * snake_case keys.
 */
package com.vallaren.cloud.modules.community.recommend.bean

import com.google.gson.annotations.SerializedName

data class ShortcutItemBean(
    val title: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("link_url")
    val linkUrl: String
)
