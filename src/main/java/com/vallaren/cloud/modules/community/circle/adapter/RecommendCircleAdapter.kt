/*
 * Binds circle items to rows by handing each item to a CircleItemView along with the adapter's
 * type string and mine flag.
 */
package com.vallaren.cloud.modules.community.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.view.CircleItemView

class RecommendCircleAdapter(type: String, private val mine: Boolean = true) : BaseQuickAdapter<BaseCircleBean, BaseViewHolder>(R.layout.bbs_recomment_circle_item) {

    /**
     * May be reassigned, but it must not be null when a row binds, because convert reads it with
     * type!!.
     */
    var type: String? = type

    val isMine: Boolean
        get() = mine

    override fun convert(holder: BaseViewHolder, item: BaseCircleBean) {
        val circleItemView = holder.getView<CircleItemView>(R.id.CircleItemView)
        circleItemView.bindData(item, type!!,mine)
    }

}
