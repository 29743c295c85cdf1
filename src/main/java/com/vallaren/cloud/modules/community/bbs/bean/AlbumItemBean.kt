/*
 * Holds one album article entry; Gson fills coverImg from the cover_image field.
 */
package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AlbumItemBean(val title: String, @SerializedName(value = "cover_image") val coverImg: String, val id: Int)
