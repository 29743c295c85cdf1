/*
 * Shows a user's achievement summary and badges in a three-column grid. readArguments reads the
 * user id from the "id" key, which start and saveArguments also write, and derives isSelf; isSelf
 * chooses the title and is passed to the adapter and to the medal detail page. The adapter is
 * lateinit and created in initViews, so updateBackground, showAchievement, registerListeners and
 * clearListeners all need initViews to have run first. loadData fetches a UserAchievement through
 * UserApi. showAchievement then drops badges whose status is -1, fills the adapter, and switches
 * between the empty state and the content.
 */
package com.vallaren.cloud.modules.zone

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.ZoneAchievementActivityBinding
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.modules.zone.adapter.ZoneAchievementAdapter
import com.vallaren.cloud.modules.zone.adapter.ZoneAchievementAdapter.ItemClickListener
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
/**
 * 小区->成就 页面
 */
class ZoneAchievementActivity : BaseActivityNew() {
    private lateinit var viewBinding: ZoneAchievementActivityBinding

    private var userId : String = ""
    private var isSelf = false
    private lateinit var adapter: ZoneAchievementAdapter

    override fun createContentView(): View? {
        // The page is always dark.
        setStatusBarDark(true)
        viewBinding = ZoneAchievementActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Writes the user id under the same key readArguments reads, so a recreated screen shows
        // the same user.
        bundle.putString("id", userId)
    }

    override fun getStateTargetView(): View? {
        return viewBinding.stateLayout
    }

    override fun getTitleText(): String {
        // Depends on isSelf, which readArguments sets.
        return if (isSelf) getString(R.string.E_11_C_16) else getString(R.string.Text_1009_C)
    }

    override fun initViews() {
        super.initViews()
        adapter = ZoneAchievementAdapter(isSelf)
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.recyclerView.adapter = adapter
        updateBackground()
    }

    private fun updateBackground() {
        // The content background and the adapter theme follow ThemeManager's light flag,
        // independent of the dark status bar set earlier.
        val isLight = ThemeManager.getInstance().isLight()

        if (isLight) {
            adapter.setLightTheme(true)
            viewBinding.contentLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_light))
        } else {
            adapter.setLightTheme(false)
            viewBinding.contentLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
        }
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        userId = bundle.getString("id") ?: ""
        // The same self rule as the ride blog list: an empty id never counts as self.
        isSelf = userId.isNotEmpty() && UserManager.getInstance().uid == userId
    }

    override fun loadData() {
        super.loadData()
        loadAchievement()
    }

    private fun loadAchievement() {
        showLoadingDialog()
        UserApi.getUserAchievement(userId, object : ResponseCallback<UserAchievement>() {
            override fun onSuccess(result: ApiResult<UserAchievement>) {
                // Replies that arrive after the activity is finishing are ignored; a null data
                // field dismisses loading but shows nothing.
                if (isFinishing) {
                    return
                }

                dismissLoading()

                val achievement = result.data
                if (achievement != null) {
                    showAchievement(achievement)
                }
            }

            override fun onError(msg: String, errCode: Int) {
                if (isFinishing) {
                    return
                }

                dismissLoading()
                ToastUtils.show(msg)
            }
        })
    }

    private fun showAchievement(userAchievement: UserAchievement) {
        if (isFinishing) {
            return
        }

        // 过滤掉 status 为 -1 的徽章
        var validBadgeList: ArrayList<MedalBean?>? = null
        // validBadgeList stays null when badgelist is null, so both a missing list and a fully
        // filtered one lead to the empty state; statuses [0, -1, 1], for example, keep two badges.
        userAchievement.badgelist?.let {
            validBadgeList = ArrayList()
            for (bean in it) {
                if (bean.status != -1) {
                    validBadgeList!!.add(bean)
                }
            }
        }

        if (validBadgeList == null || validBadgeList!!.isEmpty()) {
            showEmptyState()
        } else {
            hideStateView()
        }

        // The achievement is set only when present; otherwise the adapter keeps whatever it held
        // before.
        if (userAchievement.achievement != null) {
            adapter.setAchievement(userAchievement.achievement)
        }

        // A null list leaves the adapter's badges untouched, and filterNotNull drops null entries
        // before they are handed over.
        validBadgeList?.let { adapter.setBadgeList(it.filterNotNull()) }

        // A full redraw, since both the achievement and the badges may have changed.
        adapter.notifyDataSetChanged()
    }

    private fun showEmptyState() {
        if (isFinishing) {
            return
        }
        // 縮短间距
        if (!adapter.hasMileage()) {
            (viewBinding.stateLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(this, 24f)
        }
        // The state layout's message view is then restyled to 15sp gray after showEmptyView fills
        // it.
        showEmptyView(R.mipmap.icon_no_device, getString(R.string.E_306_L))
        viewBinding.stateLayout.findViewById<TextView>(R.id.stateEmptyMsg).apply {
            setTextSize(15f)
            setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
        }
    }

    private var badgeClickListener: ItemClickListener = object : ItemClickListener {
        override fun onMedalClick(badge: MedalBean) {
            // Fast repeated taps are dropped, so only one detail page opens.
            if (ViewUtils.isFastClick()) {
                return
            }
            if (!isFinishing) {
                // isSelf is forwarded so the medal page knows whether the badges are the viewer's
                // own.
                Navigator.openMedalDetail(applicationContext, badge, isSelf)
            }
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        // Paired with clearListeners, which removes the same listener from the adapter.
        adapter.setItemClickListener(badgeClickListener)
    }

    override fun clearListeners() {
        super.clearListeners()
        adapter.setItemClickListener(null)
    }

    companion object {
        /**
         * The uid goes under "id", which readArguments turns into userId and isSelf.
         */
        fun start(context: Context, uid: String) {
            val args = Bundle()
            args.putString("id", uid)
            context.startActivity(Navigator.createIntent(context, ZoneAchievementActivity::class.java, args))
        }
    }
}
