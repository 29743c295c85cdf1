/*
 * Wraps a possibly null list of recommended user profiles.
 */
package com.vallaren.cloud.modules.community.bbs.bean

import androidx.annotation.Keep
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean

@Keep
data class RecommendUserList(
    val items:List<UserInfoBean>?
)
