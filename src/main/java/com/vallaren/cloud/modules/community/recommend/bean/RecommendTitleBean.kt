/*
 * Gson-mapped header data for the recommend page: search hint text, banners, and a titled card of
 * shortcut items.
 */
package com.vallaren.cloud.modules.community.recommend.bean

import com.google.gson.annotations.SerializedName

data class RecommendTitleBean(
        @SerializedName("top_search")
        val topSearch: String, //搜索提示文案
        @SerializedName("banner_items")
        val bannerItems: List<BannerBean>?,
        @SerializedName("card_banner_title")
        val cardBannerTitle: String?,
        @SerializedName("card_banner_items")
        val cardBannerItems: List<ShortcutItemBean>?

)
