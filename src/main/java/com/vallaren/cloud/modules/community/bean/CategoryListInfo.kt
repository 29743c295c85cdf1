/*
 * Pairs two category lists from Gson; the JSON key hot_list fills hotList.
 */
package com.vallaren.cloud.modules.community.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryListInfo(
    @SerializedName("hot_list")
    val hotList: List<CategoryInfo>,
    val items: List<CategoryInfo>,
) : Serializable
