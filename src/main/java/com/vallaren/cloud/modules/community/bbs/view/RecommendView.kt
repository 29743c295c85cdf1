/*
 * Shows a list of recommended circles with a more button that opens the full recommended-circle
 * screen. The adapter is created once in initView and exposed publicly. setData swaps in a new
 * list and binds the button again, and each tap is tracked.
 */
package com.vallaren.cloud.modules.community.bbs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.BbsRecommendViewCircleBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.circle.adapters.RecomCirAdapter
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.singleClick

class RecommendView : ConstraintLayout
{
    private lateinit var binding : BbsRecommendViewCircleBinding
    // Public and set during construction, so callers can use it as soon as the view exists.
    lateinit var recommendCirAdapter: RecomCirAdapter

    constructor(context: Context) : super(context)
    {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    {
        initView()
    }

    private fun initView()
    {
        binding = BbsRecommendViewCircleBinding.inflate(LayoutInflater.from(context), this)

        recommendCirAdapter = RecomCirAdapter(0)
        binding.recyclerView.adapter = recommendCirAdapter
    }

    fun setData(recommend: List<BaseCircleBean>)
    {
        recommendCirAdapter.setList(recommend)
        // No circle data is passed; the target screen is opened by its class alone.
        binding.tvMore.singleClick {
            val intent = IntentUtils.newIntent(context, RecommendCircleActivity::class.java)
            context.startActivity(intent)
            //统计
            StatisticTracker.tracker.trackRecommendCircleMoreClick()
        }
    }
}
