/*
 * Runs a full-screen tutorial of paged image and video steps for the sn passed in the launch
 * intent. initData asks the view model to load courses and observes its list; each new list
 * resizes the page indicator, attaches it to the ViewPager2 and replaces the adapter data. A
 * page-change callback remembers the current page, so the video on the page being left gets its
 * background shown again. Skip and back both end in onSkipClick, which exits directly or after
 * confirmation from the controller.
 */
package com.vallaren.cloud.modules.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CommonNoviceCourseActivityBinding
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean
import com.vallaren.cloud.modules.course.model.CommonNoviceCourseModel
import com.vallaren.cloud.navigation.Navigator
import com.vallaren.cloud.view.SimpleVideoView
import com.vallaren.widget.util.ImageLoader2 as ImageLoadUtils
/**
 * 控车小白教程（通用）
 */
class CommonNoviceCourseActivity : BaseMVVMActivity<CommonNoviceCourseActivityBinding, CommonNoviceCourseModel>() {
    /**
     * Starts at 0, matching ViewPager2's first page, so the first selection of page 0 is ignored.
     */
    private var currentPage = 0//当前页面位置
    /**
     * The adapter and the controller are each built on first use.
     */
    private val adapterLazy = lazy { CourseAdapter() }
    private val adapter: CourseAdapter by adapterLazy

    private var canExit = false

    private val controllerLazy = lazy { CommonNoviceCourseController(this) }
    private val controller: CommonNoviceCourseController by controllerLazy

    override fun initData(savedInstanceState: Bundle?) {
        val sn = intent.getStringExtra("sn") ?: ""
        mViewModel.loadNoviceCourses(sn)
        mViewModel.courseItems.observe(this) {
            onListChanged(it)
        }
        binding.commonNoviceCourseViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (currentPage == position) return
                // Looks up the video view of the page being left. The safe cast yields null when
                // no such view is found or it is not a SimpleVideoView, and then nothing happens.
                val holderPosition = this@CommonNoviceCourseActivity.adapter.getViewByPosition(currentPage, R.id.common_novice_course_video) as? SimpleVideoView
                holderPosition?.getVideoBg()?.visibility = View.VISIBLE
                currentPage = position
            }
        })
    }

    override fun initView() {
        binding.commonNoviceCourseSkip.setOnClickListener { onSkipClick(it) }
        binding.commonNoviceCourseViewPager.adapter = adapter
    }

    override fun createViewBinding(): CommonNoviceCourseActivityBinding {
        // Dark mode is set before the binding is inflated.
        setDarkMode(true)
        return CommonNoviceCourseActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CommonNoviceCourseModel> = CommonNoviceCourseModel::class.java

    private fun onListChanged(list: List<NoviceCourseBean.Item>) {
        binding.commonNoviceCourseIndicator.setItemCount(list.size)
        binding.commonNoviceCourseIndicator.setIndicatorColor(false)
        binding.commonNoviceCourseIndicator.attachViewPager(binding.commonNoviceCourseViewPager)
        // setList replaces the whole list, so each emission redraws all pages.
        adapter.setList(list)
    }

    private fun onSkipClick(v: View) {
        // canExit skips the confirmation; it starts false.
        if (canExit) {
            Navigator.exitNoviceCourse(this)
            return
        }
        // Exit runs only from the controller's callback.
        controller.confirmExit {
            Navigator.exitNoviceCourse(this)
        }
    }

    override fun onBackPressed() {
        // Routes back through the skip button so both share one exit path. super is not called, so
        // back does not finish the activity by itself.
        binding.commonNoviceCourseSkip.performClick()
    }

    private inner class CourseAdapter : BaseQuickAdapter<NoviceCourseBean.Item, BaseViewHolder>(R.layout.common_novice_course_item) {
        override fun convert(holder: BaseViewHolder, item: NoviceCourseBean.Item) {
            holder.setText(R.id.common_novice_course_desc, item.tutorialDesc)
            // Holders are reused, so any failure overlay left from a previous item is hidden
            // first.
            holder.setGone(R.id.common_novice_course_fail_group, true)
            if (item.isImage) {//图片
                ImageLoadUtils.displayImage(context, item.tutorialImg, holder.getView<ImageView>(R.id.common_novice_course_image))
            } else {
                //video
                val video = holder.getView<SimpleVideoView>(R.id.common_novice_course_video)
                video.setAutoPlayWithWindow(true)
                video.setLooping(true)
                video.setVideoPath(item.tutorialVideo)
                // On a playback error, the failure overlay is shown and its retry button is
                // rebound to this holder and item. Returning false reports the error as not
                // handled.
                video.getVideoView().setOnErrorListener { mp, what, extra ->
                    //失败
                    holder.setGone(R.id.common_novice_course_fail_group, false)
                    holder.getView<View>(R.id.common_novice_course_fail_repeat).setOnClickListener {
                        onRetryClick(holder, video, item, it)
                    }
                    return@setOnErrorListener false
                }
            }
        }

        /**
         * Hides the overlay and sets the same path again to reload the video.
         */
        private fun onRetryClick(holder: BaseViewHolder, video: SimpleVideoView, item: NoviceCourseBean.Item, v: View) {
            holder.setGone(R.id.common_novice_course_fail_group, true)
            video.setVideoPath(item.tutorialVideo)
        }

    }

    companion object {
        /**
         * The sn extra is read back in initData, where a missing value becomes an empty string.
         */
        fun start(context: Context, sn: String) {
            val starter = Intent(context, CommonNoviceCourseActivity::class.java)
            starter.putExtra("sn", sn)
            context.startActivity(starter)
        }
    }
}
