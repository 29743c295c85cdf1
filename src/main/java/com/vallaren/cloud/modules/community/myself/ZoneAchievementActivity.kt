/*
 * Shows a user's achievement header and medal grid for the user id passed in the launch extras
 * under "id". readArguments derives userId and isSelf, initViews builds the three-column grid
 * adapter with isSelf, and initData starts loadAchievements. The load callback filters the medals
 * and either fills the adapter or shows an empty state. saveState writes the id back under the
 * same key, so a recreated activity reloads the same user. Medal taps go through badgeListener,
 * which setEventListener attaches to the adapter and clearEventListener removes.
 */
package com.vallaren.cloud.modules.community.myself

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ZoneAchievementActivityBinding
import com.vallaren.cloud.manager.UserApi as AchievementApi
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.modules.community.myself.adapter.ZoneAchievementAdapter
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.AppRouter
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import http.HttpResult
import config.AppConfig

/**
 * 用户成就
 */
class ZoneAchievementActivity : BaseActivityNew(), StatisticsPage {

    companion object {
        /**
         *
         * @param context 发起者
         * @param uid 指定用户id
         */
        fun open(context: Context, uid: String) {
            // Packs uid under the "id" key that readArguments and saveState also use; an empty uid
            // makes isSelf false on the opened page.
            val bundler = Bundle()
            bundler.putString("id", uid)
            context.startActivity(
                IntentUtils.createIntent(
                    context, ZoneAchievementActivity::class.java,
                    bundler
                )
            )
        }
    }

    private lateinit var adapter: ZoneAchievementAdapter
    private lateinit var viewBinding: ZoneAchievementActivityBinding

    // 页面所属用户id
    private var userId = ""

    /**
     * True only when the page's id is non-empty and equals the logged-in user's id; it picks the
     * title, the adapter mode and the flag passed to the medal detail route.
     */
    private var isSelf = false

    private var badgeListener = object : ZoneAchievementAdapter.OnMedalClickListener {
        // Ignores taps that ColorUtils.isFastClick() flags and taps after the activity starts
        // finishing, then opens the medal detail with the application context.
        override fun onMedalClick(badge: MedalBean) {
            if (ColorUtils.isFastClick()) {
                return
            }
            if (isFinishing) {
                return
            }
            AppRouter.getInstance().openMedalDetail(
                applicationContext, badge, isSelf
            )
        }
    }

    /**
     * Reads the lateinit adapter, so it can only run after initViews has assigned it, which is why
     * initViews calls it right after creating the adapter.
     */
    private fun updateBackground() {
        val isDarMode = AppConfig.getInstance().isDarkMode()
        if (isDarMode) {
            adapter.setDarkMode(true)
            viewBinding.contentLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.app_bg_dark))
        } else {
            adapter.setDarkMode(false)
            viewBinding.contentLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.app_bg_light))
        }
    }

    /**
     * Both callbacks return early once the activity is finishing, so the dialog and views are not
     * touched after teardown; a success with null data only dismisses the dialog.
     */
    private fun loadAchievements() {
        showLoadingDialog()
        AchievementApi.getUserAchievement(userId, object :
            HttpCallback<UserAchievement>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: HttpResult<UserAchievement>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                result.data?.let {
                    showAchievements(it)
                }

            }
        })
    }

    private fun showAchievements(userAchievement: UserAchievement) {
        if (isFinishing) {
            return
        }
        // 过滤掉状态为 -1 的勋章
        val badgeList = userAchievement.badgelist?.filter {
            it.status != -1
        }
        // A null badgelist and a list where every status is -1 both count as empty; for example
        // statuses [1, -1, 0] keep two medals and hide the state view, while [-1] shows the empty
        // state.
        val showEmpty = if (badgeList?.isNotEmpty() == true) {
            // show
            false
        } else {
            // empty
            true
        }
        if (showEmpty) {
            showEmptyState()
        } else {
            hideStateView()
        }
        // header data
        userAchievement.achievement?.let {
            adapter.setAchievement(it)
        }
        // list data
        badgeList?.let {
            adapter.setMedals(it)
        }
        adapter.notifyDataSetChanged()
    }

    private fun showEmptyState() {
        if (isFinishing) {
            return
        }

        // When the adapter reports no mileage, the state view gets a 24dp top margin.
        if (!adapter.hasMileage()) {
            (viewBinding.stateLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                DensityUtils.dp2px(this, 24f)
        }

        showEmptyView(
            R.mipmap.ic_search_empty,
            getString(R.string.E_306_L)
        )
        // Restyles the message TextView inside the state layout after showEmptyView has set its
        // text.
        val tvInfo = viewBinding.stateLayout.findViewById<TextView>(R.id.stateEmptyMsg)
        tvInfo.textSize = 15f
        tvInfo.setTextColor(ColorUtils.getColor(tvInfo.context, R.color.d_gray_100))
    }

    override fun setEventListener() {
        super.setEventListener()
        adapter.setListener(badgeListener)
    }

    override fun clearEventListener() {
        super.clearEventListener()
        adapter.setListener(null)
    }

    override fun createContentView(): View? {
        viewBinding = ZoneAchievementActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getStateContainer(): View? {
        return viewBinding.stateLayout
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("id", userId)
    }

    override fun getTitleText(): String {
        return getString(if (isSelf) R.string.E_11_C_16 else R.string.Text_1009_C)
    }

    override fun initViews() {
        super.initViews()

        // The adapter takes isSelf at construction, so this relies on readArguments having already
        // run.
        adapter = ZoneAchievementAdapter(isSelf)

        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.recyclerView.adapter = adapter

        updateBackground()

        StatisticTracker.tracker.setTracking(false)
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // 获取用户主页id
        // Obtain the user homepage ID
        userId = bundle.getString("id") ?: ""
        // For example, an id of "" gives false without consulting UserStore, and an id equal to
        // the stored user id gives true.
        isSelf = (userId.isNotEmpty()) && UserStore.getInstance().getUserId() == userId
    }

    override fun initData() {
        super.initData()
        loadAchievements()
    }

}
