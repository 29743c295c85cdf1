/*
 * Gson-mapped banner entry whose defaults give 0 or an empty string for fields absent from the
 * JSON.
 */
package com.vallaren.cloud.modules.community.recommend.bean

import com.google.gson.annotations.SerializedName

data class BannerBean(
        var id: Int = 0,
        var title: String = "",
        var image_url: String = "",
        var link_url: String = "",
        var desc: String = "",
        @SerializedName("start_time")
        var startTime: String = "",
        @SerializedName("end_time")
        var endTime: String = "",
        @SerializedName("creat_time")
        var createTime: String = "",
        var sort: Int = 0
)
