/*
 * Shows the medal list in a three-column grid and opens a medal's page when its cell is tapped.
 * initView builds the grid and its AchievementAdapter. initData asks AchievementViewModel to load
 * medals and copies its LiveData into the adapter and the two count labels. On phones, tapping a
 * non-header medal with status 1 clears that status, redraws the cell and reports the medal to
 * UserApi before routing to the medal screen. Tablets ignore taps.
 */
package com.vallaren.cloud.modules.achievement

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.AchievementActivityBinding
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.adapter.AchievementAdapter
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.model.AchievementViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.statistic.StatisSink
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.utils.ColorUtils

/***
 * 成就列表界面
 */
class AchievementActivity : BaseMVVMActivity<AchievementActivityBinding, AchievementViewModel>(), StatisSink {
    // 底层adapter
    private lateinit var adapter: AchievementAdapter

    override fun getPageBackgroundColor(): Int = ColorUtils.instance.getColor(R.color.color_1d2024)

    override fun getViewModelClass(): Class<AchievementViewModel> = AchievementViewModel::class.java

    override fun getTitleText(): String {
        return getString(R.string.E_11_C_16)
    }

    override fun initData(bundle: Bundle?) {
        // The load starts before the observers attach; LiveData hands each observer the latest
        // value once it is active, so results arriving early are not lost.
        viewModel.loadMedals()
        // The observer writes to the lateinit adapter, so initView must have created it before the
        // first list arrives, or the access throws UninitializedPropertyAccessException.
        viewModel.medals.observe(this) { it ->
            adapter.setList(it)
        }
        viewModel.badgeCount.observe(this) {
            binding().achievementNum.text = it.toString()
        }
        viewModel.badgeCountText.observe(this) {
            binding().achievementTotalNum.text = it
        }

        EventTracker.trackAchievementMain(true)
    }

    /** The page title sits at the start of the title bar instead of its middle. */
    private fun alignTitleLeft() {
        titleTextView?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    override fun initView() {
        alignTitleLeft()
        val layoutManager = GridLayoutManager(this, 3)
        binding().achievementRecycler.layoutManager = layoutManager
        adapter = AchievementAdapter()
        binding().achievementRecycler.adapter = adapter
        binding().achievementRecycler.setHasFixedSize(true)
        // The cast assumes every adapter row is a MedalBean, header rows included.
        adapter.setOnItemClickListener { _, _, position ->
            if (!AppInfo.isTablet()) {
                val item = adapter.data[position] as MedalBean
                if (!item.isHeader) {
                    // Status 1 is set to 0 locally and redrawn before the typeid is reported, so
                    // the cell changes without waiting for a reload. Any other status opens the
                    // medal directly.
                    if (item.status == 1) {
                        item.status = 0
                        adapter.notifyItemChanged(position)
                        // 更新角标数据信息
                        UserApi.reportBadgeStatus(item.typeid)
                    }
                    // 跳转界面
                    RouterHelper.getInstance().openMedal(applicationContext, item, true)
                }
            }
        }

    }

    override fun createViewBinding(): AchievementActivityBinding {
        return AchievementActivityBinding.inflate(layoutInflater)
    }

}
