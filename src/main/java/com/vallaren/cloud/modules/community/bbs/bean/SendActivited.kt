package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

/**
 * @Description 网络请求参数
 */
@Keep
data class SendActivited(
     val id : Int = 0,
     val group_id : Int = 0,
     val content : String,
     val type : Int = 3,
     val images : MutableList<ImageBean>?,
     val videos : MutableList<VideoBean>?,
     val topic_ids : MutableList<Int>,
     val cover_image :String = "",
     val title : String ="",
     val start_time : Long,
     val end_time : Long,
     val address : String,
     val users_limit : Int)
