package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 专栏
 */
@Keep
data class AlbumBean(@SerializedName(value = "album_id") val albumId: Int,
                     @SerializedName(value = "album_title") val albumTitle: String,
                     @SerializedName(value = "album_index") val albumIndex: Int,
                     val total: Int, val articles: MutableList<AlbumItemBean>,
                     @SerializedName(value = "album_cover_img") val albumCoverImg: String,
                     override var itemType: Int = 1) : MultiItemEntity
