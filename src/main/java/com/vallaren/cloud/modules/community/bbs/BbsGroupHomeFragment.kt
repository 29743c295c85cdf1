/*
 * Shows a community screen with two paged child lists (city hot at tab 0, circles at tab 1) under
 * a strip of recommended circles, all inside one pull-to-refresh layout. The parent's refresh and
 * load-more gestures go to whichever child is visible and attached: refresh clears that child's
 * footers and reloads it, and load-more calls its onLoadMore. A "group_finish_load_more" event
 * turns load-more off until the next refresh turns it on again. Recommended circles are fetched
 * with the current city code, which setupViews reads from UserStore and each CityCodeEventBean
 * replaces. The listeners read the lateinit child fragments, so setupViews must have created them
 * first.
 */
package com.vallaren.cloud.modules.community.bbs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import api.ActivityApi
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsGroupHomeFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter as FragmentManagerAdapter
import com.vallaren.cloud.modules.community.bbs.circle.bean.RecommendCircleBean
import com.vallaren.cloud.modules.community.bbs.circle.ui.CircleFragment
import com.vallaren.cloud.modules.community.bbs.circle.ui.CityHotFragment
import com.vallaren.cloud.modules.community.bbs.model.BbsViewModel
import com.vallaren.cloud.modules.community.cityselect.bean.CityCodeEventBean
import com.vallaren.cloud.modules.community.common.BbsPageCallback
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import http.HttpResult

/**
 * 社区综合页, 包含城市圈和分圈
 */
class BbsGroupHomeFragment : BaseMVVMFragment<BbsGroupHomeFragmentBinding, BbsViewModel>(), BbsPageCallback {

    companion object {
        /**
         * Load-more is switched back on here because onFinishLoadMore may have turned it off. Only
         * the visible, attached child reloads. If neither child is visible, only the recommended
         * circles reload. In every case the refresh indicator is closed at once, without waiting
         * for the child's data.
         */
        private fun onRefreshCallback(target: BbsGroupHomeFragment, it: f_2) {
            target.binding.refreshLayout.setEnableLoadMore(true)
            LiveEventBus.get("message_refresh").post(true)

            // City hot is checked first, so if both children reported visible, only city hot would
            // refresh.
            when {
                target.cityHotFragment.isUserVisible() && target.cityHotFragment.isAdded -> {
                    target.cityHotFragment.adapter.removeAllFooterView()
                    target.cityHotFragment.refreshData()
                    target.loadRecommendCircles(false) // 刷新热门分圈推荐列表
                    target.binding.refreshLayout.finishRefresh()
                    // Returning here keeps the recommended circles from loading twice, since this
                    // branch already ran the same two closing steps.
                    return
                }

                target.circleFragment.isUserVisible() && target.circleFragment.isAdded -> {
                    target.circleFragment.adapter.removeAllFooterView()
                    target.circleFragment.refreshData()
                }
            }

            target.loadRecommendCircles(false) // 刷新热门分圈推荐列表
            target.binding.refreshLayout.finishRefresh()
        }

        private fun onLoadMoreCallback(target: BbsGroupHomeFragment, it: f_2) {
            if (!target.isAdded) return

            // The parent's indicator is closed right away. Paging is left to the child's
            // onLoadMore.
            target.binding.refreshLayout.finishLoadMore()
            when {
                target.cityHotFragment.isUserVisible() && target.cityHotFragment.isAdded -> {
                    target.cityHotFragment.onLoadMore()
                    return
                }

                target.circleFragment.isUserVisible() && target.circleFragment.isAdded -> {
                    target.circleFragment.onLoadMore()
                }
            }
        }

        /**
         * The posted value is ignored, so any post, true or false, disables load-more.
         */
        private fun onFinishLoadMore(target: BbsGroupHomeFragment, it: Boolean?) {
            if (!target.isAdded) return
            target.binding.refreshLayout.setEnableLoadMore(false)
        }

        /**
         * Positions follow the order of the adds in setupViews. Any position other than 0 or 1
         * tracks nothing.
         */
        private fun onTabSelected(v: View, position: Int) {
            when (position) {
                0 -> {
                    StatisticTracker.trackCityHotTabClick()
                }
                1 -> {
                    StatisticTracker.trackCircleTabClick()
                }
            }
        }
    }

    /**
     * Holds the same binding instance that inflateBinding returns.
     */
    private lateinit var fragmentCityBinding: BbsGroupHomeFragmentBinding
    private val TAG = BbsGroupHomeFragment::class.java.simpleName
    private val fragments = arrayListOf<BaseFragmentNew>()
    private lateinit var cityHotFragment: CityHotFragment
    private lateinit var circleFragment: CircleFragment
    /**
     * Stays -1 until setupViews reads the stored code. It is sent as city_code on every
     * recommended-circles request.
     */
    private var cityCode: Int = -1 // 城市编码

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BbsGroupHomeFragmentBinding {
        fragmentCityBinding = BbsGroupHomeFragmentBinding.inflate(inflater, container, false)
        return fragmentCityBinding
    }

    override fun setupViews(rootView: View, savedInstanceState: Bundle?) {
        super.setupViews(rootView, savedInstanceState)

        circleFragment = CircleFragment.newInstance()
        cityHotFragment = CityHotFragment.newInstance()
        // The order of these adds sets the tab order, so it must match the titles array and the
        // positions in onTabSelected.
        fragments.add(cityHotFragment)
        fragments.add(circleFragment)

        val titles: Array<CharSequence> = arrayOf(resources.getString(R.string.Text_2127_L), resources.getString(R.string.Text_2235_L))
        val adapter = FragmentManagerAdapter(childFragmentManager, fragments, titles)
        binding.tabLayout.setTypeface(Typeface.DEFAULT) // 设置默认字体
        // With the limit equal to the page count (2), both child pages are kept alive when the
        // user switches tabs.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = adapter
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.tabLayout.setOnTabClickListener { v, position -> onTabSelected(v, position) }

        cityCode = UserStore.getInstance().getCityCode()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        loadRecommendCircles(true)
    }

    /**
     * 加载热门分圈推荐列表
     */
    private fun loadRecommendCircles(show: Boolean) {
        // Only the first load passes true. Refreshes and city changes reload without this dialog.
        if (show) {
            showLoadingDialog()
        }

        val callback = object : HttpCallback<RecommendCircleBean>() {
            override fun onError(msg: String, code: Int) {
                // Responses that arrive after the fragment has been detached are dropped before
                // any view is touched.
                if (!isAdded) return
                Logger.e(TAG, "onError: $msg" + "错误码：" + code)
                dismissLoading()
            }

            override fun onSuccess(result: HttpResult<RecommendCircleBean>) {
                if (!isAdded) return

                dismissLoading()
                // A null data or items value becomes an empty list, which clears the view.
                val items: List<BaseCircleBean> = result.data?.items ?: arrayListOf()
                binding.recommendCircleView.setData(items)
            }
        }

        val request = HashMap<String, Any>()
        // The city code is read when the request is built, so a later city change needs a new
        // request.
        request["city_code"] = cityCode
        ActivityApi.getRecommendCircles(request, callback)
    }

    /**
     * Expands the app bar by resetting its offset to 0, then scrolls the current child to the top,
     * then starts a refresh.
     */
    override fun refreshCurrentPage() {
        val param = (binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
        // This cast requires the app bar's layout behavior to be an AppBarLayout.Behavior.
        val appBarLayoutBehavior: AppBarLayout.Behavior = param.behavior as AppBarLayout.Behavior
        appBarLayoutBehavior.setTopAndBottomOffset(0)
        val currentItemIndex = binding.viewPager.currentItem
        // The pager position is used as an index into the child fragment manager's list. Only the
        // two known child types are scrolled, and an out-of-range index skips the scroll.
        val fragments = childFragmentManager.fragments
        if (currentItemIndex < fragments.size) {
            val fragment = fragments[currentItemIndex]
            if (fragment is CircleFragment) { // 分圈
                fragment.scrollToTop()
            } else if (fragment is CityHotFragment) { // 热门
                fragment.scrollToTop()
            }
        }

        // autoRefresh fires the refresh listener, which runs onRefreshCallback.
        binding.refreshLayout.autoRefresh()
    }

    override fun getViewModelClass(): Class<BbsViewModel> = BbsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.setOnRefreshListener { refreshLayout -> onRefreshCallback(this, refreshLayout) }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout -> onLoadMoreCallback(this, refreshLayout) }
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        LiveEventBus.get<Boolean>("group_finish_load_more").observe(viewLifecycleOwner) { onFinishLoadMore(this, it) }

        // Registration happens each time a view is created and is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because the handler touches views through loadRecommendCircles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityCodeEvent(eventBean: CityCodeEventBean) {
        cityCode = eventBean.code
        // The dialog is shown after the request is issued. Either callback closes it through
        // dismissLoading.
        loadRecommendCircles(false) // 重新获取热门分圈
        showLoadingDialog()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
