/*
 * Shows a circle's activities as a titled list: at construction the layout is inflated and a
 * CircleDetailsActAdapter is attached to its list. After that, setLayoutTitle fills the
 * Text_2158_L title and setList passes rows to the adapter.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleActivitesDetailsActivityBinding
import com.vallaren.cloud.modules.community.bbs.bean.CircleActivitiesBean
import com.vallaren.cloud.modules.community.circle.adapter.CircleDetailsActAdapter

/**
 * 圈子详情活动列表样式
 */
class CircleDetailsActView : ConstraintLayout {

    /**
     * Assigned in initView, which both constructors call, so it is set before either public method
     * runs.
     */
    private lateinit var binding: BbsCircleActivitesDetailsActivityBinding

    private var adapter: CircleDetailsActAdapter? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        binding = BbsCircleActivitesDetailsActivityBinding.inflate(LayoutInflater.from(context), this)
        adapter = CircleDetailsActAdapter()
        binding.circleActivitiesRcv.adapter = adapter
    }

    fun setLayoutTitle(activitiesNum: String) {
        // The string is inserted as given, so callers pass the count already formatted.
        binding.circleActivitiesCount.text = String.format(context.getString(R.string.Text_2158_L), activitiesNum)
    }

    fun setList(activity_list: MutableList<CircleActivitiesBean>) {
        adapter?.setList(activity_list)

    }

}
