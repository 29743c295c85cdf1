package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep

/**
 * Image Bean
 *
 */
@Keep
data class ImageBean(val url: String, val width: Int, val height: Int, var img_uid: Long = 0)
