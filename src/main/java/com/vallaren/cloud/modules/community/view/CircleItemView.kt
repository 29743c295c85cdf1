/*
 * Renders one circle entry in a list: bindData copies a BaseCircleBean's name, description,
 * counters, city and avatar into the inflated layout, then wires clicks by a type string.
 * my_circle_type and the default mode open the detail screen on click, while choose_circle hides
 * the status button and posts the bean on the choose_circle LiveEventBus channel. Both
 * constructors inflate the binding, so bindData can run on any instance.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleViewItemBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.image.ImageLoader
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

/**
 * 圈子-圈子列表项
 */
class CircleItemView : ConstraintLayout {

    /**
     * Set only by inflateBinding; every other member reads it, so it must be inflated before
     * bindData runs.
     */
    private lateinit var binding: BbsCircleViewItemBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    fun inflateBinding() {
        binding = BbsCircleViewItemBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bindData(baseCircleBean: BaseCircleBean, type : String, showCityName :Boolean = true) {
        binding.tvCircleName.text = baseCircleBean.name
        binding.tvCircleDesc.text = baseCircleBean.desc
        binding.tvUsersNum.text = baseCircleBean.users_num.toString()
        binding.tvActivitysNum.text = baseCircleBean.activitys_num.toString()
        binding.tvArticlesNum.text = baseCircleBean.articles_num.toString()
        // When showCityName is false the city text is left as it was, not cleared.
        if(showCityName){
            binding.tvCityName.text = baseCircleBean.city_name
        }
        // is_official 3 hides the member count and its label; every other value shows them, so
        // both states are set on each bind.
        if (baseCircleBean.is_official == 3)
        {
            ViewVisibilityUtils.hide(binding.tvUsersLabel)
            ViewVisibilityUtils.hide(binding.tvUsersNum)
        } else {
            binding.tvUsersLabel.visibility = View.VISIBLE
            binding.tvUsersNum.visibility = View.VISIBLE
        }
        // The avatar URL is sized to the image view's layout height, and the placeholder shows
        // until the image loads.
        ImageLoader.getInstance().displayImage(
            context, ImageUrlUtils.getSizedUrl(baseCircleBean.avatar, binding.ivCircleAvatar.layoutParams.height),
            binding.ivCircleAvatar, R.drawable.ic_img_place_holder
        )

        // Opens the circle's detail screen unless its status is 1, in which case a click does
        // nothing.
        val onItemClick = {v:View ->
            if (baseCircleBean.status != 1) {
                CircleDetailActivity.launch(context, baseCircleBean.id)

            }
        }
        // Only this mode passes the status and id to the status button; the default mode passes
        // the whole bean.
        if (type == "my_circle_type") {
            binding.btnCircleStatus.bindStatusButton(baseCircleBean.status, baseCircleBean.id)
            ViewClickUtils.setSingleClickListener(binding.ivCircleAvatar, listener = onItemClick)
            ViewClickUtils.setSingleClickListener(binding.llCircleInfo, listener =  onItemClick)
        } else if(type== "choose_circle"){
            // 选择圈子：点击后发送所选圈子
            binding.btnCircleStatus.visibility = View.GONE
            ViewClickUtils.setSingleClickListener(binding.llCircleInfo,listener =  {
                LiveEventBus.get<BaseCircleBean>("choose_circle").post(baseCircleBean)
            })
            ViewClickUtils.setSingleClickListener(binding.ivCircleAvatar, listener = {
                LiveEventBus.get<BaseCircleBean>("choose_circle").post(baseCircleBean)
            })
        } else {
            binding.btnCircleStatus.bindCircle(baseCircleBean)
            ViewClickUtils.setSingleClickListener(binding.ivCircleAvatar, listener = onItemClick)
            ViewClickUtils.setSingleClickListener(binding.llCircleInfo, listener = onItemClick)

        }
       // Values above 1, for example 2 or 3, show the official tag; 0 and 1 hide it.
       if(baseCircleBean.is_official>1)  binding.ivOfficialTag.visibility =View.VISIBLE else binding.ivOfficialTag.visibility =View.GONE

    }
}
