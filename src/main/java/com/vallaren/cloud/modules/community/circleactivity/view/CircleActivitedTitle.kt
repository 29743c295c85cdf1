/*
 * Shows an activity's title, or its content when the title is empty, in at most two lines; tapping
 * it opens the activity details page. It also passes the same item and flag on to the nested
 * CircleActivitedBottomLayout.
 */
package com.vallaren.cloud.modules.community.circleactivity.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.BbsCircleActivitedTitleViewBinding
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.widget.util.clickWithTrigger

/**
 * 圈子活动标题
 */
class CircleActivitedTitle : ConstraintLayout {
    private lateinit var binding: BbsCircleActivitedTitleViewBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = BbsCircleActivitedTitleViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bind(content: String, title: String, item: CityWideBean, goneGroupInfo: Boolean = false) {
        binding.tvTitle.setMaxLines(2)
        // For example, an empty title with content "Ride" shows "Ride".
        binding.tvTitle.text = if (!TextUtils.isEmpty(title)) title else content
        binding.tvTitle.clickWithTrigger {
            // Taps are ignored for status 0, the same status that disables the managers' button;
            // activity_info must be non-null when the title is tapped.
            if (item.activity_info!!.status == 0) {
                return@clickWithTrigger
            }
            ActivititesDetailsActivity.start(
                context,
                item.activity_info?.post_id ?: 0,
                goneGroupInfo = goneGroupInfo
            )

        }

        // Passing goneGroupInfo through makes both the title and the bottom button open the
        // details page with the same setting.
        binding.bottomLayout.bindData(item, goneGroupInfo)
    }

}
