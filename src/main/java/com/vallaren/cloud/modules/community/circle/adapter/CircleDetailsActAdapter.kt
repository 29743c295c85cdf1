/*
 * Binds circle activity items to list rows, showing each title and a sized cover image, and opens
 * that activity's detail screen when a row is tapped.
 */
package com.vallaren.cloud.modules.community.circle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.CircleActivitiesBean
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.image.ImageLoader
import com.vallaren.widget.util.ViewClickUtils

class CircleDetailsActAdapter : BaseQuickAdapter<CircleActivitiesBean, BaseViewHolder>(R.layout.bbs_circle_details_activities_item) {

    override fun convert(holder: BaseViewHolder, item: CircleActivitiesBean) {
        holder.setText(R.id.activitiesContent, item.title)
        val activitiesImg = holder.getView<ImageView>(R.id.activitiesImg)
        // The requested image size comes from the layout params. These are the declared sizes, not
        // measured pixels, so they are negative constants if the layout uses match_parent or
        // wrap_content.
        ImageLoader.getInstance().display(activitiesImg, ImageUrlUtils.getImageUrl(item.cover_image,activitiesImg.layoutParams.width, activitiesImg.layoutParams.height))
        // Set on every bind so that a tap opens the item currently shown in this recycled row.
        ViewClickUtils.setClickListener(holder.itemView){
            ActivititesDetailsActivity.startWithOptions(context, item.id, false, false, true)
        }
    }

}
