/*
 * Binds user info to fixed-width cells sized so five fit in the screen width less 30dp. Each cell
 * shows the user's name and a sized avatar with a default image. A click records a statistic, then
 * opens that user's homepage.
 */
package com.vallaren.cloud.modules.community.recommend

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2

class RecommentUserAdapter : BaseQuickAdapter<UserInfoBean, BaseViewHolder>(R.layout.bbs_recomment_user_item) {
    override fun convert(helper: BaseViewHolder, item: UserInfoBean) {
        // Only the last item gets a 10dp right padding; the else branch resets padding because
        // recycled holders may carry it from an earlier last position.
        if (helper.layoutPosition == data.size - 1) {
            helper.itemView.setPadding(0, 0, DensityUtils.dp2px(context, 10f), 0)
        } else {
            helper.itemView.setPadding(0, 0, 0, 0)
        }
        val rootView = helper.getView<ConstraintLayout>(R.id.item_comd_layout)
        // For a 1080px screen at density 3, 30dp is 90px, so each cell is (1080 - 90) / 5 = 198px
        // wide.
        rootView.layoutParams.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30f)) / 5
        helper.setText(R.id.user_name, item.name)
        val imageView = helper.getView<ImageView>(R.id.image_photo)
        // The avatar URL is sized from the image's layout params, and the default avatar shows
        // until the image loads.
        ImageLoader2.loadImage(imageView,
                ImageUrlUtils.getSizedImageUrl(item.img, imageView.layoutParams.width, imageView.layoutParams.height),
                R.mipmap.ic_default_avatar)
        // The statistic is recorded before navigation, both using the same userid.
        helper.itemView.setOnClickListener {
            //用户主页点击量
            StatisticTracker.recommendUserClick(item.userid)
            //用户点击
            IntentUtils.toUserHomepage(context, item.userid)
        }
    }
}
