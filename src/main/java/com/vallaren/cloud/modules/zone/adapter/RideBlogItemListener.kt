package com.vallaren.cloud.modules.zone.adapter

import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean

/**
 * What the ride blog list reports to its page: a blog opened, liked, or the "write one" row.
 */
interface RideBlogItemListener {
    fun onItemClick(rideBlogBean: RideBlogBean)

    fun onPraise(rideBlogBean: RideBlogBean, position: Int)

    fun onPublishClick()
}
