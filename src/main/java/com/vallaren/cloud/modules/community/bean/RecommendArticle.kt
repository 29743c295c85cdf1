/*
 * Carries one recommended article's id, title, cover image and publish time, with cover_image and
 * publish_time mapped to camelCase through @SerializedName.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName

data class RecommendArticle(val id: Int,
                            val title: String,
                            @SerializedName("cover_image")
                            val coverImage: String,
                            @SerializedName("publish_time")
                            val publishTime: Long
                            )
