/*
 * Renders one activity post card (group info, title, time info, cover and bottom bar) from either
 * an ArticleBean or a CityWideBean, delegating each part to a child view. Both bind methods record
 * the item's position and id, and onAttachedToWindow later reads them to report an exposure.
 * Binding must therefore happen before the view is attached, or the report uses the previous
 * values. The CityWideBean path passes a single enableUserInfoClick flag to the user info, time
 * info, cover, bottom bar and title click.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.BbsEventDetailActiveBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

class EventDetailActive : ConstraintLayout {

    /**
     * Set by initBinding from both constructors, so it is ready before any bind call.
     */
    private lateinit var eventDetailActiveBinding:BbsEventDetailActiveBinding

    private val showTrackPosition = listOf<Int>(1,2,3)//内容需要在此埋点的位置

    /**
     * Written by each bind call and read at attach time; it stays 0 until the first bind, and 0 is
     * not in showTrackPosition.
     */
    private var position:Int=0

    private var wideBeanId:Int =0

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
         eventDetailActiveBinding = BbsEventDetailActiveBinding.inflate(LayoutInflater.from(context),this,true)
    }

    /**
     * User info and title are set visible or gone on each branch, so values from a previously
     * bound item do not linger there.
     */
    fun bindArticle(wideBean:ArticleBean,position:Int=0){
        this.position = position
        this.wideBeanId = wideBean.id
        val userInfo = wideBean.group_info
        if (userInfo == null) {
            eventDetailActiveBinding.userInfo.visibility = View.GONE
        } else {
            eventDetailActiveBinding.userInfo.visibility = View.VISIBLE
            eventDetailActiveBinding.userInfo.bind(userInfo, source = position)
        }


        if (wideBean.title.isNullOrEmpty()) {
            eventDetailActiveBinding.titleView.visibility = View.GONE
        }else{
            eventDetailActiveBinding.titleView.visibility = View.VISIBLE
            eventDetailActiveBinding.titleView.text = wideBean.title
        }

        val activityInfo = wideBean.activity_info
        if (activityInfo == null) {
            ViewVisibilityUtils.gone(eventDetailActiveBinding.timeInfoView)
        } else {
            eventDetailActiveBinding.timeInfoView.bindData(activityInfo)
        }
        // Passes false for goneGroupInfo, so a cover tap opens details without that option set.
        eventDetailActiveBinding.coverView.bindCover(wideBean.coverImage, wideBean.activity_info,false)
        eventDetailActiveBinding.activeBottomView.bindData(wideBean, position = position)

        ViewClickUtils.onSingleClick(eventDetailActiveBinding.titleView){
            // Title taps here use start with the post id, not startWithOptions as in bindCityWide.
            ActivititesDetailsActivity.start(context,wideBean.id)
        }
    }

    fun bindCityWide(wideBean: CityWideBean, enableUserInfoClick:Boolean = false, position:Int=0){

        this.position = position
        this.wideBeanId = wideBean.id

        val userInfo = wideBean.group_info
        if (userInfo == null) {
            ViewVisibilityUtils.gone(eventDetailActiveBinding.userInfo)
        } else {
            // enableUserInfoClick is passed here as hiddenFocus; the same flag becomes
            // goneGroupInfo for the time info, the cover and the title click, and is also handed
            // to the bottom bar.
            eventDetailActiveBinding.userInfo.bind(userInfo, hiddenFocus = enableUserInfoClick)
        }

        eventDetailActiveBinding.titleView.text = wideBean.title

        val activityInfo = wideBean.activity_info
        if (activityInfo == null) {
            ViewVisibilityUtils.gone(eventDetailActiveBinding.timeInfoView)
        } else {
            eventDetailActiveBinding.timeInfoView.bindData(activityInfo, goneGroupInfo = enableUserInfoClick)
        }
        eventDetailActiveBinding.coverView.bindCover(wideBean.coverImage, wideBean.activity_info, enableUserInfoClick)
        eventDetailActiveBinding.activeBottomView.bindData(wideBean, enableUserInfoClick, position)

        ViewClickUtils.onSingleClick(eventDetailActiveBinding.titleView){
            ActivititesDetailsActivity.startWithOptions(context,wideBean.id, goneGroupInfo = enableUserInfoClick)
        }


    }

    /**
     * Reports exposure only for positions 1 to 3, e.g. position 2 sends (wideBeanId, 2); this runs
     * on every attach, so a view re-attached after scrolling reports again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (showTrackPosition.contains(position)){
            StatisticTracker.tracker.trackActivityExposure(wideBeanId,position)
        }
    }
}
