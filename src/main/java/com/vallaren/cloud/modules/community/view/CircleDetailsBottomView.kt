/*
 * Fills a circle summary card from a BaseCircleBean. bind writes the name, city, description and
 * counts into the inflated layout, sizes the avatar from the isTop flag, and sets the official tag
 * and friend-count visibility from is_official. It also wires the avatar, description and info
 * area to open the circle detail screen. Both constructors call inflateBinding before anything
 * else, because bind reads the lateinit binding.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vallaren.cloud.databinding.BbsCircleDetailsBottomViewBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.setClickListener

class CircleDetailsBottomView : ConstraintLayout {

    /**ViewBinding*/
    lateinit var binding: BbsCircleDetailsBottomViewBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    /**
     * Inflates with this view as the parent, so the layout's views are attached straight into this
     * ConstraintLayout.
     */
    fun inflateBinding() {
        binding = BbsCircleDetailsBottomViewBinding.inflate(LayoutInflater.from(context), this)
    }


    /**
     * 绑定圈子数据
     * @param baseCircleBean 圈子实体
     * @param isTop true：显示简介并使用大头像；false：隐藏简介并使用小头像
     * @param source 来源，为1时点击会上报统计
     */
    fun bind(baseCircleBean: BaseCircleBean, isTop: Boolean = false, source: Int = 0) {
        binding.tvCircleName.text = baseCircleBean.name
        binding.tvCityName.text = baseCircleBean.city_name
        // When isTop is true, the avatar is 50dp square and the description is shown. Otherwise
        // the avatar is 40dp square and the description is hidden. The description text is still
        // assigned below in both cases.
        if (isTop) {
            binding.tvCircleDesc.isVisible = true
            binding.ivCircleAvatar.layoutParams.height = DensityUtils.dp(context, 50f)

            binding.ivCircleAvatar.layoutParams.width = DensityUtils.dp(context, 50f)
        } else {
            binding.ivCircleAvatar.layoutParams.height = DensityUtils.dp(context, 40f)

            binding.ivCircleAvatar.layoutParams.width = DensityUtils.dp(context, 40f)
            binding.tvCircleDesc.isVisible = false
        }
        binding.tvCircleDesc.text = baseCircleBean.desc
        binding.tvCircleFriends.text = baseCircleBean.users_num.toString()
        binding.tvCircleActivities.text = baseCircleBean.activitys_num.toString()
        binding.tvCircleArticles.text = baseCircleBean.articles_num.toString()

        ImageLoader.getInstance().display(binding.ivCircleAvatar, baseCircleBean.avatar)

        // The tag shows for any is_official value above 1, but only the value 3 hides the friends
        // title and count. So a value of 2 shows the tag and keeps the friends count visible.
        binding.ivOfficialTag.isVisible =
            if (baseCircleBean.is_official > 1) true else false
        // 是否是官方圈子
        val isOfficial = baseCircleBean.is_official == 3

        binding.tvCircleFriendsTitle.isVisible = !isOfficial
        binding.tvCircleFriends.isVisible = !isOfficial

        // All three click targets share this one lambda, which captures this bean and source.
        // Calling bind again replaces the listeners with ones for the new circle. Only source 1
        // also reports a statistic.
        val onClickCallback: (View) -> Unit = {
            CircleDetailActivity.launch(context, baseCircleBean.id)
            if (source == 1) {
                StatisticTracker.trackCircleEntry(2)
            }
        }
        binding.btnCircleStatus.bindCircle(baseCircleBean)
        binding.ivCircleAvatar.setClickListener(clickListener = onClickCallback)
        binding.tvCircleDesc.setClickListener(clickListener = onClickCallback)
        binding.layoutCircleInfo.setClickListener(clickListener = onClickCallback)
    }
}
