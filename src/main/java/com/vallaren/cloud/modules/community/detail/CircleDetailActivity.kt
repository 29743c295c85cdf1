/*
 * Shows one community circle's detail screen and wires its actions to the server. The screen has a
 * header with the avatar, background, owner, member count, activities and friends, and below it
 * two fragment tabs in a ViewPager2. launch puts the circle id in the intent, and readIntentExtras
 * reads it, wires the views and then registers the details observer. Each loadPageData call asks
 * the view model for details, and observeMessage renders every result into the header. It also
 * keeps the result in detailsBean, currentUserType and joined, which the menu, click handlers and
 * share later read. The title bar switches between transparent and white as the app bar collapses
 * past the background image's height.
 */
package com.vallaren.cloud.modules.community.detail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import toast.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.databinding.BbsCircleDetailsActivityBinding
import com.vallaren.cloud.databinding.BbsCommonTabTitleBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleActivity
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleConditionActivity
import com.vallaren.cloud.modules.community.circle.activity.ManagerCircleActivity
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.circle.fragment.CircleNewstFragment
import com.vallaren.cloud.modules.community.circle.fragment.CircleRecommendFragment
import com.vallaren.cloud.modules.community.circle.model.CircleDetailsViewModel
import com.vallaren.cloud.modules.community.circleactivity.CircleActivity
import com.vallaren.cloud.modules.community.dialog.ParticipationCircleDialog
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.click
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.singleClick
import http.HttpResult
import api.CircleApi
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2
import recycler.RecyclerAdapterUtils

/**
 * Besides binding the screen, the class is the CircleMenuCallback the overflow menu calls back
 * into (editCircle, joined, startManage, share) and the single click listener for the header
 * buttons.
 */
class CircleDetailActivity : BaseMVVMActivity<BbsCircleDetailsActivityBinding, CircleDetailsViewModel>(), CircleMenuCallback, View.OnClickListener, StatisticsPage {

    override fun getViewModelClass(): Class<CircleDetailsViewModel> {
        return CircleDetailsViewModel::class.java
    }

    /**
     * Set from the "key_circle_id" extra, with 0 when absent, before any view or fragment is
     * created, so the fragments and statistics events see the real id.
     */
    private var circleId: Int = 0

    /**
     * Does nothing until details with base_info have arrived; the owner nickname falls back to an
     * empty string and the city passed is the current user's city, not the circle's.
     */
    override fun editCircle() {
        detailsBean.base_info?.let { baseinfo ->
            CreateCircleActivity.launchEdit(this, CreateCircleActivity.getUpdateType(), detailsBean.group_master?.nick_name
                ?: "", UserStore.getInstance().getCityName(), baseinfo.id, baseinfo.name, baseinfo.avatar, baseinfo.backgrounds, baseinfo.desc)
        }
    }

    /**
     * Copies of the latest details response, handed to ProfileMenuHelper so the menu matches the
     * user's role; joined is true only when is_join equals 2.
     */
    private var currentUserType = 0
    private var joined = false

    /**
     * Created once, on the adapter's first request, which comes after circleId has been read, so
     * each fragment receives the correct id.
     */
    private val fragmentsLazy by lazy { createFragments() }

    /**
     * Filled in setupPageViews before setupTabs runs and indexed by tab position, so its two
     * entries must line up with the two fragments.
     */
    private var tabTitles = arrayOf<String>()

    /**
     * Starts as an empty bean so click and menu handlers can run before the first response; they
     * all guard against a null base_info.
     */
    internal var detailsBean = CircleDetailsBean()

    /**
     * Registered once after the views are set up; every details response re-renders the whole
     * header, so values from a previous response are overwritten rather than merged.
     */
    private fun observeMessage() {
        viewModel.details.observe(this, Observer { bean ->
            binding.refreshLayout.finishRefresh()
            // A null response would throw here; after this line every handler reads the new bean
            // instead of the empty default.
            detailsBean = bean!!
            // A missing base_info is replaced by an empty bean so the rest of the rendering still
            // runs and shows blank fields.
            val baseBean = bean.base_info ?: BaseCircleBean()
            ImageLoader.getInstance().load(this, ImageUrlUtils.getSizedUrl(baseBean.avatar, binding.ivCircleAvatar.layoutParams.width, binding.ivCircleAvatar.layoutParams.height), binding.ivCircleAvatar)
            val width = DensityUtils.getScreenWidth(applicationContext)

            // The background is requested at screen width and half that height, for example 1080
            // by 540 on a 1080-pixel-wide screen.
            ImageLoader.getInstance().load(this, ImageUrlUtils.getSizedUrl(baseBean.backgrounds, width, width / 2), binding.ivCircleBg)

            binding.tvCircleName.text = baseBean.name
            binding.tvUsersNum.text = RecyclerAdapterUtils.formatUserCount(applicationContext, baseBean.getUsers_num())
            bean.group_master?.let {
                binding.tvOwnerName.text = it.nick_name
                ImageLoader.getInstance().load(this, ImageUrlUtils.getSizedUrl(it.getAvatar(), binding.ivOwnerAvatar.layoutParams.width, binding.ivOwnerAvatar.layoutParams.height), binding.ivOwnerAvatar)
                binding.circleOwnerBtn.setText(getString(R.string.Text_2150_L))
                binding.circleOwnerBtn.setSelected(true)
            } ?: run {
                binding.tvOwnerName.text = getString(R.string.Text_2139_L)
                binding.ivOwnerAvatar.setImageResource(R.drawable.rect_f2f4f7_r10)
                if (baseBean.is_official != 3) {
                    binding.circleOwnerBtn.setText(getString(R.string.Text_2110_L))
                    binding.circleOwnerBtn.setSelected(false)
                    binding.circleOwnerBtn.setOnClickListener(this)
                } else {
                    binding.circleOwnerBtn.visibility = View.GONE
                }
            }


            // The official tag shows for any is_official value above 1, so both 2 and 3 display
            // it.
            if (baseBean.is_official > 1) {
                binding.ivOfficialTag.visibility = View.VISIBLE
            } else {
                binding.ivOfficialTag.visibility = View.GONE
            }

            binding.tvCircleDesc.text = baseBean.desc

            // The activity list is only replaced when the response carries one, while the title
            // count is always updated.
            bean.activity_list?.let {
                binding.circleActView.setList(it)
            }
            binding.circleActView.setLayoutTitle(baseBean.activitys_num)

            // The click reads detailsBean when tapped rather than the bean captured here, so it
            // always opens the latest circle data.
            binding.circleActView.click {
                CircleActivity.start(this, detailsBean.base_info?.id ?: 0, detailsBean.base_info?.name.orEmpty(), detailsBean.current_user_type)
            }
            if (bean.user_list?.isNotEmpty() == true) {
                binding.moreFriendsView.visibility = View.VISIBLE
                binding.moreFriendsView.setData(bean.user_list!!)
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when friends are absent.
                binding.moreFriendsView.visibility = View.INVISIBLE
            }

            currentUserType = bean.current_user_type
            joined = bean.is_join == 2

            binding.tvCityName.text = getString(R.string.Text_2246_L) + "：" + baseBean.city_name

            // For is_official 3 the join, edit and member-management controls are all hidden,
            // whatever the user's role.
            if (baseBean.is_official != 3) {
                // User types 0 and 3 get the join button; any other type gets the edit button
                // instead.
                if (bean.current_user_type != 3 && bean.current_user_type != 0) {
                    binding.joinCircleBtn.visibility = View.GONE
                    binding.editUserInfoBtn.visibility = View.VISIBLE
                } else {
                    binding.joinCircleBtn.visibility = View.VISIBLE
                    binding.editUserInfoBtn.visibility = View.GONE
                    // Only is_join 1 leaves the button active as a join action; any other value
                    // shows a grey, non-clickable label.
                    when (bean.is_join) {
                        1 -> {
                            binding.joinCircleBtn.text = getString(R.string.Text_2103_L)
                            binding.joinCircleBtn.setBackgroundResource(R.drawable.rect_stroke_2c2d2e_r14)
                            binding.joinCircleBtn.setTextColor(ColorUtils.getColor(applicationContext, R.color.black))
                            binding.joinCircleBtn.isClickable = true
                        }
                        else -> {
                            binding.joinCircleBtn.text = getString(R.string.Text_2106_L)
                            binding.joinCircleBtn.setBackgroundResource(0)
                            binding.joinCircleBtn.setTextColor(ColorUtils.getColor(applicationContext, R.color.color_66757E))
                            binding.joinCircleBtn.isClickable = false
                        }
                    }
                }
            } else {
                binding.joinCircleBtn.visibility = View.GONE
                binding.editUserInfoBtn.visibility = View.GONE
                binding.llCircleUser.visibility = View.GONE
            }
        })
    }

    /**
     * The pull-to-refresh spinner is closed at once instead of waiting for the response. The
     * details are reloaded, and an empty string is posted on the "circle_refresh" event for any
     * subscriber of that key.
     */
    private fun onRefresh(activity: CircleDetailActivity, it: RefreshLayout2) {
        activity.binding.refreshLayout.finishRefresh()
        loadPageData()
        LiveEventBus.get<String>("circle_refresh").post("")
    }

    /**
     * On the first callback, the background image's height is stored in the shared IntRef and
     * nothing else changes. Later callbacks compare the scroll distance with it. With a height of
     * 540, an offset of -600 switches to a white bar with grey icons and the circle name. Going
     * back to -300 restores the transparent bar with white icons. The transparentTitle flag makes
     * each switch happen once per crossing instead of on every scroll frame.
     */
    private fun onOffsetChanged(diffHeight: Ref.IntRef, activity: CircleDetailActivity, layout: AppBarLayout, verticalOffset: Int) {
        if (diffHeight.element == 0) {
            diffHeight.element = activity.binding.ivCircleBg.height
        } else {
            if (abs(verticalOffset) >= diffHeight.element && activity.transparentTitle) {
                activity.binding.titleBar.run {
                    setBackgroundColor(Color.WHITE)
                    leftView.setImageResource(R.mipmap.ic_back_gary)
                    rightImageView?.setImageResource(R.mipmap.ic_title_more_gray)
                }
                activity.transparentTitle = false
                activity.binding.titleBar.titleText = activity.detailsBean.base_info?.name
                activity.setStatusBarWhiteText(false)
            } else if (abs(verticalOffset) < diffHeight.element && !activity.transparentTitle) {
                activity.binding.titleBar.run {
                    setBackgroundColor(Color.TRANSPARENT)
                    leftView.setImageResource(R.mipmap.icon_back_white)
                    rightImageView?.setImageResource(R.mipmap.ic_title_more_white)
                }
                activity.transparentTitle = true
                activity.binding.titleBar.titleText = ""
                activity.setStatusBarWhiteText(true)
            }
        }
    }

    /**
     * Starts true to match the transparent title and white status-bar text set in setupPageViews.
     */
    private var transparentTitle = true

    /**
     * Auto-dismiss is off, so both buttons dismiss the dialog themselves. Only the right button
     * sends the exit request, whose callback shows a toast and reloads the page.
     */
    private fun showExitDialog(callback: HttpCallback<JoinCircleBean>) {
        val dialog = TwoButtonMsgDialog(this)
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance())
        dialog.setTitle(getString(R.string.Text_2193_L))
        dialog.hideMessage()
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.BT_01)
        dialog.setAutoDismiss(false)
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onRightClick(view: View?) {
                CircleApi.exitCircle(circleId, callback)
                dialog.dismiss()
            }

            override fun onLeftClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The mediator gives each tab a custom title view. Position 0 starts in the highlight color
     * and the others in grey, matching the initially selected first page. The listener below then
     * swaps colors on each selection change while keeping the size at 20sp.
     */
    private fun setupTabs(layout: TabLayout, pager: ViewPager2) {
        val activity = this
        TabLayoutMediator(layout, pager) { tab: TabLayout.Tab, position: Int ->
            with(BbsCommonTabTitleBinding.inflate(layoutInflater, layout, false)) {
                tabSubtitle.text = tabTitles[position]
                tabSubtitle.setTextColor(if (position == 0) ContextCompat.getColor(activity, R.color.light_text_color) else ContextCompat.getColor(activity, R.color.main_grey_txt_color))
                tabSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tab.customView = root
                if (position == 1) {
                    // Only the second tab's custom view gets a click handler, which selects its
                    // tab explicitly.
                    root.singleClick { tab.select() }
                }
            }
        }.attach()

        layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView?>(R.id.tab_subtitle)?.apply {
                    setTextColor(ContextCompat.getColor(this@CircleDetailActivity, R.color.light_text_color))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView?>(R.id.tab_subtitle)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    setTextColor(ContextCompat.getColor(this@CircleDetailActivity, R.color.main_grey_txt_color))
                }
            }

        })
    }

    /**
     * List order fixes the tab order: the recommend list is page 0 and the newest list is page 1,
     * matching tabTitles.
     */
    private fun createFragments(): MutableList<Fragment> = mutableListOf(
        CircleRecommendFragment.newInstance(2, circleId),
        CircleNewstFragment.newInstance(1, circleId)
    )

    private fun getFragments(): List<Fragment> = fragmentsLazy

    override fun createViewBinding(): BbsCircleDetailsActivityBinding {
        return BbsCircleDetailsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Results arrive asynchronously through the viewModel.details observer registered in
     * observeMessage, not as a return value.
     */
    fun loadPageData() {
        viewModel.loadDetails(circleId)
    }

    /**
     * Must run after circleId is set and before observeMessage, because the observer fills views
     * whose listeners and adapter are attached here.
     */
    fun setupPageViews() {
        setStatusBarWhiteText(true)
        tabTitles = arrayOf(resources.getString(R.string.Text_2127_L), resources.getString(R.string.Text_1951_L))

        binding.titleBar.rightImageView?.click {
            ProfileMenuHelper.show(this@CircleDetailActivity, this@CircleDetailActivity, currentUserType, joined, detailsBean.base_info?.is_official ?: 0)
        }
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(this, it)
        }
        // Holds the background height across offset callbacks; it stays 0 until the first callback
        // captures it.
        val diffHeight = Ref.IntRef()
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onOffsetChanged(diffHeight, this, layout, verticalOffset)
        })

        with(binding.viewPager2) {
            // The ViewPager2's first child is its internal scrolling list; turning off its
            // overscroll glow avoids the edge effect when swiping past either page.
            getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
            adapter = object : FragmentStateAdapter(this@CircleDetailActivity) {
                override fun createFragment(position: Int): Fragment {
                    return getFragments()[position]
                }

                override fun getItemCount(): Int = getFragments().size
            }
        }
        binding.joinCircleBtn.setOnClickListener(this)
        binding.editUserInfoBtn.setOnClickListener(this)
        binding.llCircleUser.setOnClickListener(this)
        binding.sendBtn.setOnClickListener(this)
        setupTabs(binding.circleTabs, binding.viewPager2)

        StatisticTracker.trackCircleEvent("browse", circleId)
    }

    /**
     * Both join and exit share one callback. Errors are only logged. On success a toast chosen by
     * current_status (2 versus any other value or no data) is shown, and the page reloads so the
     * buttons reflect the new state.
     */
    override fun joined(exit: Boolean) {
        val callback = object : HttpCallback<JoinCircleBean>() {

            override fun onError(msg: String, code: Int) {
                Logger.d("JoinedRequest：", msg)
            }

            override fun onSuccess(result: HttpResult<JoinCircleBean>) {
                result.data?.let {
                    if (it.getCurrent_status() == 2) {
                        ToastUtils.show(R.string.Text_2170_L)
                    } else {
                        ToastUtils.show(R.string.Text_2176_L)
                    }
                } ?: run {
                    ToastUtils.show(R.string.Text_2176_L)
                }

                loadPageData()
            }
        }

        mapOf("group_id" to circleId)
        // For an exit, the "exit" event is recorded as soon as the confirmation dialog opens,
        // whether or not the user confirms.
        if (exit) {
            showExitDialog(callback)
            StatisticTracker.trackCircleEvent("exit", circleId)
        } else
            applyJoin(circleId, callback)
    }

    /**
     * When the circle's city code is missing or differs from the user's, the join is sent only
     * after the user confirms in a dialog. The "applyJoin" event is then recorded on confirmation;
     * otherwise the request and event go out immediately.
     */
    private fun applyJoin(groupId: Int, callback: HttpCallback<JoinCircleBean>) {
        val cityCode = detailsBean.base_info?.city_code
        val myCode = UserStore.getInstance().getCityCode()
        // joining a circle of another city needs a confirmation first
        if (cityCode == null || cityCode != myCode) {
            val dialog = TwoButtonMsgDialog(this)
            dialog.getTitleView().text = getString(R.string.B_151_C_12)
            dialog.getMessageView().text = getString(R.string.Text_2237_L)
            dialog.getMessageView().visibility = View.VISIBLE
            dialog.setOnButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onRightClick(view: View?) {
                    super.onRightClick(view)
                    CircleApi.joinCircle(groupId, callback)
                    StatisticTracker.trackCircleEvent("applyJoin", groupId)
                }
            })
            dialog.show()
        } else {
            CircleApi.joinCircle(groupId, callback)
            StatisticTracker.trackCircleEvent("applyJoin", groupId)

        }
    }

    /**
     * Order matters: the id must be read before the views and fragments use it, and the observer
     * is registered last.
     */
    override fun readIntentExtras(bundle: Bundle?) {
        super.readIntentExtras(bundle)
        circleId = intent.getIntExtra("key_circle_id", 0)
        setupPageViews()
        observeMessage()
    }


    /**
     * Every click first passes through ActivityUtils.shouldIntercept and is dropped if it returns
     * true.
     */
    override fun onClick(v: View?) {
        if (ActivityUtils.shouldIntercept(this)) return
        when (v?.id) {
            R.id.joinCircleBtn -> joined(false)
            R.id.ll_circle_user -> startManage()
            R.id.editUserInfoBtn -> editCircle()
            R.id.send_btn -> {
                val bean = detailsBean.base_info
                ParticipationCircleDialog(this, BaseCircleBean(circleId, bean?.name ?: "")).show()
            }
            // Only members (is_join 2) may open the owner application; others get a toast instead.
            R.id.circleOwnerBtn -> {
                if (detailsBean.is_join == 2) {
                    CreateCircleConditionActivity.startForCircle(this, "applyowner", circleId)
                } else {
                    ToastUtils.showText(getString(R.string.Text_2141_L))
                }
            }
        }
    }

    /**
     * Reloads every time the screen returns to the foreground; in the shown code this is also
     * where the first details request comes from.
     */
    override fun onResume() {
        super.onResume()
        loadPageData()
    }

    override fun startManage() {
        ManagerCircleActivity.start(this, circleId)
    }

    /**
     * Runs only once base_info is loaded. The success or failure toast is skipped for the copy
     * channel, but the share statistic is recorded for every outcome and channel.
     */
    override fun share() {
        detailsBean.base_info?.let {
            StatisticTracker.trackCircleEvent("clickShare", it.id)
            val title = RecyclerAdapterUtils.getShareTitle(detailsBean, applicationContext)
            share(this, title, detailsBean.shareImg, it.desc, detailsBean.shares_url) { flag, platform ->
                if (platform != ShareChannel.COPY) {
                    if (flag) {
                        ToastUtils.showText(resources.getString(R.string.B2_8_Text_01))
                    } else {
                        ToastUtils.showText(resources.getString(R.string.B2_8_Text_02))
                    }
                }
                StatisticTracker.trackCircleShare(it.id, flag, ShareChannelMapper.getPlatformName(platform))
            }
        }
    }

    /**
     * The only entry point shown; it writes the id under the same key that readIntentExtras reads.
     */
    companion object {
        fun launch(context: Context, circleId: Int) {
            val intent = IntentUtils.createIntent(context, CircleDetailActivity::class.java)
            intent.putExtra("key_circle_id", circleId)
            context.startActivity(intent)
        }
    }
}
