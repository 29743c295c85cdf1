/*
 * Shows a user's zone page: a collapsing header with background, avatar, name, gender, identity
 * tags, follow and fan counters and badges, above four tabbed fragments inside a pull-to-refresh
 * layout. initViews reads the "id" extra to decide whether the page belongs to the signed-in user,
 * sizes the header and builds the pager. For the own zone it also binds cached account data at
 * once. refreshData then fetches the profile and achievements from the server. Follow, block,
 * report, share and image-upload actions run through dialogs and ResponseCallback requests whose
 * callbacks return early once the activity is finishing. State is shared with other screens
 * through EventBus events that this activity both posts and receives, and it ignores events whose
 * sender is itself.
 */
package com.vallaren.cloud.modules.zone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.vallaren.image.ImageLoader
import base.lib.image.transform.ImageSizeTransform
import com.vallaren.log.NiuLog as Logger
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.account.UserManager
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.databinding.ZoneMainActivityBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.AccountUpdateEvent
import com.vallaren.cloud.helper.FileUtils
import com.vallaren.cloud.helper.ImageUrlUtils
import com.vallaren.cloud.helper.StatisticsReporter
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.modules.rideblog.RideBlogConfirmDialog
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.bean.SimpleUserInfoBean
import com.vallaren.cloud.modules.community.myself.bean.UserRelationshipSummary
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.event.ZoneFollowEvent
import com.vallaren.cloud.modules.zone.event.ZoneUpdateEvent
import com.vallaren.cloud.modules.zone.view.UserBackgroundImageView
import com.vallaren.cloud.ui.Dimens
import config.ThemeManager
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import toast.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.File
import java.text.MessageFormat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main activity for user zone page.
 */
class ZoneMainActivity : BaseActivityNew(), View.OnClickListener, OnRefreshListener {

    /**
     * Tab fragments, created in initViews in pager order: dynamic (position 0), article with type
     * "2" (1), article with type "1" (2) and ride blog (3). updateTabText and
     * onArticlePropUpdateEvent rely on this order.
     */
    private var dynamicFragment: ZoneDynamicFragment? = null
    private var articleFragment: ZoneArticleFragment? = null
    private var secondArticleFragment: ZoneArticleFragment? = null

    /**
     * Create ride blog/article menu dialog.
     */
    private var createDialog: CreateMenuDialog? = null

    /**
     * Block user dialog.
     */
    private var shieldDialog: BlacklistManager? = null

    /**
     * Last refresh time.
     */
    private var lastRefreshTime: Long = 0

    /**
     * More menu dialog.
     */
    private var moreDialog: ShareMenuDialog? = null

    /**
     * Share article id.
     */
    private var shareArticleId: String = ""

    /**
     * Share title.
     */
    private var shareTitle: String? = null

    /**
     * Share img url.
     */
    private var shareImg: String? = null

    /**
     * Share description.
     */
    private var shareDesc: String? = null

    /**
     * Share link url.
     */
    private var shareLinkUrl: String? = null

    /**
     * Scroll offset in y direction, used to check if refresh should be enabled.
     */
    private var scrollOffset: Int = 0

    /**
     * User info.
     */
    private var userInfo: SimpleUserInfoBean? = null

    /**
     * User to user relationship.
     */
    private var userRelationship: UserRelationshipSummary? = null

    /**
     * If head portrait changed.
     */
    private var headImageChanged: Boolean = false

    /**
     * Tab fragment pager adapter.
     */
    private var pagerAdapter: MFFragmentPagerAdapter? = null

    /**
     * Ride blog fragment.
     */
    private var rideBlogFragment: RideBlogListFragment? = null

    /**
     * Inflated on first access. createContentView returns its root, so every later binding access
     * reaches the same view tree.
     */
    private val binding by lazy {
        ZoneMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Default background of the refresh layout. It is also the fallback when Palette finds no
     * dominant colour in the background bitmap.
     */
    internal val refreshColor: Int = Color.parseColor("#FF939393")

    /**
     * Cyclist uid.
     */
    private var userId: String = ""

    /**
     * If current client user is current zone cyclist.
     */
    private var isSelfZone: Boolean = true

    /**
     * Request codes are passed to the image picker and preview screens in onClick and matched
     * again in onActivityResult, so both places must use the same values.
     */
    companion object {
        private const val logTag = "ZoneMainActivityTag"

        private const val userHeadRequestCode = 10
        private const val backgroundRequestCode = 11
    }

    /**
     * Opens the identity detail screen for the tapped tag; the view argument is not used.
     */
    private fun onIdentityTagClick(activity: ZoneMainActivity, identity: UserIdentity, view: View) {
        ZoneUserIdInfoActivity.start(activity, identity)
    }

    /**
     * Routes the more-menu actions. onUserClick simulates a tap on the message icon, so it goes
     * through onClick and its fast-click guard, then opens the chat.
     */
    private val shieldListener = object : ShareMenuDialog.ShareMenuListener {

        override fun onShieldClick() {
            this@ZoneMainActivity.onShieldClick()
        }

        override fun onUserClick() {
            binding.msgIv.performClick()
        }

        override fun onReportClick() {
            showReportDialog()
        }

        override fun onFollowClick() {
            updateFollowState()
        }
    }

    /**
     * Share menu click listener.
     */
    private val shareActionListener: DeleteCallback<String> = DeleteCallback<String> { action ->
        when (action) {
            "write_article" -> {
                // Each action string opens one editor or list; any string not listed is ignored.
                Navigator.writeArticle(this@ZoneMainActivity, "")
            }
            "turn_to_draft" -> {
                Navigator.openDrafts(this@ZoneMainActivity)
            }
            "share_moment" -> {
                Navigator.shareToMoment(this@ZoneMainActivity, "")
            }
            "write_ride_blog" -> {
                RideBlogManager.openEditor(this@ZoneMainActivity)
            }
            else -> {}
        }

    }

    /**
     * Publish award score.
     */
    private var awardScore: String = ""

    /**
     * The block dialog is created once with the dark-mode flag read at that moment and reused
     * after that. The confirm listener is set on every show, so confirming always blocks the
     * current userId.
     */
    private fun showShieldDialog(uid: String, username: String) {
        if (shieldDialog == null) {
            val isDarkMode = ThemeManager.AccountHolder.get().isDark
            shieldDialog = BlacklistManager(isDarkMode)
        }
        shieldDialog?.showBlockDialog(this, uid, username)
        shieldDialog?.setOnConfirmListener { blockUser() }
    }

    /**
     * Follow a user or cancel.
     */
    private fun toggleFollow() {
        // The server answers with the new follow state, and the UI is updated from that value
        // instead of being flipped locally.
        showLoadingDialog()
        StatisticsReporter.followUser(userId, object : ResponseCallback<Int>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                ToastUtils.showToast(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<Int>) {
                if (isFinishing) return
                dismissLoading()
                // A null data field leaves both the relationship and the button unchanged.
                val followState = result.data ?: return
                userRelationship?.followState = followState
                updateFollowButton()
                // Fan counts are adjusted locally only for another user's zone. For example, fans
                // 10 and a returned state of 1 give 11 plus the follow toast; a returned state of
                // 0 gives 9.
                if (!isSelfZone) {
                    userRelationship?.let {
                        if (it.followState == 2 || it.followState == 1) {
                            it.fanscount++
                            ToastUtils.showToast(R.string.E_310_C_12)
                        } else {
                            it.fanscount--
                        }
                        binding.fansCounterTv.text = it.fanscount.toString()
                    }
                }
            }

        })
    }

    /**
     * Null or empty URLs show the default background as a view background and skip the loader.
     */
    private fun loadBackgroundImage(bgImageUrl: String?) {
        if (bgImageUrl == null) {
            binding.userBackgroundIv.setBackgroundResource(R.mipmap.zone_user_default_bg)
            return
        }
        if (bgImageUrl.isEmpty()) {
            binding.userBackgroundIv.setBackgroundResource(R.mipmap.zone_user_default_bg)
            return
        }
        // The view tag holds the last requested URL, so binding the same URL again, for example on
        // refresh, does not reload the image.
        if (bgImageUrl == binding.userBackgroundIv.tag) {
            return
        }
        binding.userBackgroundIv.tag = bgImageUrl

        // The request is sized to the full screen width and the header height set in initViews,
        // and the same size is passed to ImageSizeTransform.
        val screenWidth = DensityUtils.getScreenWidth(applicationContext)
        val h = binding.userBackgroundIv.layoutParams.height
        ImageLoader.getInstance().load(
            this,
            ImageUrlUtils.getBackgroundUrl(bgImageUrl, 75, screenWidth, h, true),
            binding.userBackgroundIv,
            R.mipmap.zone_user_default_bg,
            R.mipmap.zone_user_default_bg,
            ImageSizeTransform(screenWidth, h)
        )
    }

    /**
     * Follows the same flow as loadBackgroundImage: a theme-dependent default for null or empty
     * input, then a tag check that skips a URL already requested.
     */
    private fun loadHeadImage(headimg: String?) {
        val isLightMode = ThemeManager.AccountHolder.get().isLight
        val defaultHead = if (isLightMode) R.mipmap.user_head_portrait_default_image_light else R.mipmap.user_head_portrait_default_image_dark
        if (headimg == null) {
            binding.userHeadPortraitIv.setImageResource(defaultHead)
            return
        }
        if (TextUtils.isEmpty(headimg)) {
            binding.userHeadPortraitIv.setImageResource(defaultHead)
            return
        }
        // The tag check also affects onResume: reloading the same URL there is a no-op unless the
        // tag has changed.
        if (headimg == binding.userHeadPortraitIv.tag) return

        binding.userHeadPortraitIv.tag = headimg
        // Request the size of the head image view.
        ImageLoader.getInstance().load(
            this,
            ImageUrlUtils.getHeadUrl(headimg, 100, binding.userHeadPortraitIv.layoutParams.width, binding.userHeadPortraitIv.layoutParams.height),
            binding.userHeadPortraitIv,
            defaultHead
        )
    }

    /**
     * Only identities whose icon URL starts with "http" get a tag; others are skipped silently.
     * Each tag is a freshly inflated item added to identityTagLayout, which bindUserInfo clears
     * first.
     */
    private fun addIdentityTags(userIdentityList: List<UserIdentity>) {
        userIdentityList.forEach { identity ->
            val iconUrl = identity.icon
            if (!iconUrl.isNullOrEmpty() && iconUrl.startsWith("http")) {
                val tagView = LayoutInflater.from(this).inflate(R.layout.zone_main_tag_item, null, false)
                val tagIcon = tagView.findViewById<ImageView>(R.id.tagIv)
                val tagName = tagView.findViewById<TextView>(R.id.tagNameTv)
                tagView.setOnClickListener { v -> onIdentityTagClick(this@ZoneMainActivity, identity, v) }
                tagName.text = identity.name
                ImageLoader.getInstance().load(this, ImageUrlUtils.getIconUrl(identity.icon, tagIcon.layoutParams.width, tagIcon.layoutParams.height), tagIcon)
                binding.identityTagLayout.addView(tagView)
            }
        }
    }

    /**
     * Fetches the ride-blog award score and passes it to the ride-blog tab.
     */
    private fun fetchAwardScore() {
        Logger.i(logTag, "getPublishAwardScore")
        RideBlogManager.getAwardScore(object : ResponseCallback<Int>() {
            override fun onError(msg: String, status: Int) {
                Logger.w(logTag, "getAwardScore fail $msg")
            }

            override fun onSuccess(result: ApiResult<Int>) {
                if (isFinishing) return
                Logger.i(logTag, "onSuccess")
                // A null data field becomes "0", so the string is never empty and the fragment
                // always gets a value on success.
                val score = (result.data ?: 0).toString()
                if (score.isNotEmpty()) {
                    awardScore = score
                    rideBlogFragment?.updateScore(score)
                }
            }

        })
    }

    /**
     * Any failure, null data or empty badge list hides the whole achievement block.
     */
    private fun fetchUserAchievement() {
        StatisticsReporter.getUserAchievement(userId, object : ResponseCallback<UserAchievement>() {
            override fun onError(msg: String, status: Int) {
                Logger.w(logTag, "getUserAchievement fail, $msg")
                binding.achievementLayout.visibility = View.GONE
            }

            override fun onSuccess(result: ApiResult<UserAchievement>) {
                if (isFinishing) return
                Logger.i(logTag, "getUserAchievement success")
                if (result.data == null) {
                    binding.achievementLayout.visibility = View.GONE
                    return
                }
                result.data?.let { achievement ->
                    val list = achievement.badgelist

                    if (list.isNullOrEmpty()) {
                        binding.achievementLayout.visibility = View.GONE
                        return
                    }

                    val sizeW = binding.medalIv1.layoutParams.width
                    val sizeH = binding.medalIv1.layoutParams.height
                    binding.achievementLayout.visibility = View.VISIBLE
                    // The counter shows the full badge count, while at most five icons (tablet) or
                    // four (other devices) are loaded. For example, 7 badges on a phone show "7"
                    // and fill medalIv1 to medalIv4.
                    binding.achievementCountTv.text = list.size.toString()
                    val viewSize = 5
                    // Medal image views.
                    val imageList = SparseArray<ImageView>(viewSize)
                    imageList.put(0, binding.medalIv1)
                    imageList.put(1, binding.medalIv2)
                    imageList.put(2, binding.medalIv3)
                    imageList.put(3, binding.medalIv4)
                    imageList.put(4, binding.medalIv5)

                    // Caps the number of icons loaded so the loop never indexes past the badge
                    // list or the five views.
                    val itemSize = if (AppConfig.isTablet()) {
                        if (list.size > viewSize) viewSize else list.size
                    } else {
                        if (list.size > 4) 4 else list.size
                    }

                    for (i in 0 until itemSize) {
                        ImageLoader.getInstance().load(this@ZoneMainActivity, ImageUrlUtils.getIconUrl(list[i].middlesize, sizeW, sizeH), imageList[i])
                    }
                }
            }

        })
    }

    /**
     * Requests the profile. showLoading picks how the request ends: true shows and dismisses the
     * loading dialog, false ends a pull refresh through stopRefreshDelayed.
     */
    private fun fetchUserInfo(showLoading: Boolean) {
        if (showLoading) showLoadingDialog()
        StatisticsReporter.getUserInfo(userId, object : ResponseCallback<SimpleUserInfoBean>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                if (showLoading) dismissLoading() else stopRefreshDelayed()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<SimpleUserInfoBean>) {
                if (isFinishing) return
                if (showLoading) dismissLoading() else stopRefreshDelayed()

                // Null data leaves the current header untouched and skips the relationship and
                // account sync.
                val info = result.data ?: return
                userInfo = info
                bindUserInfo(info)
                // Builds the counters and follow state from the profile, so the same request also
                // feeds the relationship views.
                val userCommunityInfo = UserRelationshipSummary().apply {
                    followcount = info.getFollowCount()
                    fanscount = info.getFansCount()
                    followState = info.getFollowState()
                    articlecount = info.getArticleCount()
                }
                updateRelationship(userCommunityInfo)
                // Update client user info if login is self, check if user info have been changed.
                if (isSelfZone) {
                    // Post user relationship update event.
                    EventBus.getDefault().post(ZoneUpdateEvent(0, userCommunityInfo, this))

                    // Bit mask of account fields that differ from the local cache: name 1, sex
                    // 0x10, image 0x80, background 0x100, description 0x200. For example, a new
                    // name and sex give 0x11 (17). A null server field never counts as a change.
                    var changeType = 0
                    val userManager = UserManager.getInstance()
                    val name: String? = userManager.getName()
                    val img: String? = userManager.getImg()
                    val bgImg: String? = userManager.getBgImg()
                    // The cached description falls back to a default string, so a server
                    // description equal to that text is not treated as a change.
                    val signature: String? = userManager.getDescOr(resources.getString(R.string.E_301_C))
                    val sex: String? = userManager.getSex()
                    if (info.getName() != null && !TextUtils.equals(info.getName(), name)) {
                        changeType = changeType or 1
                        userManager.setName(info.getName())
                    }
                    if (info.getImg() != null && !TextUtils.equals(info.getImg(), img)) {
                        changeType = changeType or 0x80
                        userManager.setImg(info.getImg())
                    }
                    if (info.getBgImg() != null && !TextUtils.equals(info.getBgImg(), bgImg)) {
                        changeType = changeType or 0x100
                        userManager.setBgImg(info.getBgImg())
                    }
                    if (info.getDesc() != null && !TextUtils.equals(info.getDesc(), signature)) {
                        changeType = changeType or 0x200
                        userManager.setDesc(info.getDesc())
                    }
                    if (info.getSex() != null && !TextUtils.equals(info.getSex(), sex)) {
                        changeType = changeType or 0x10
                        userManager.setSex(info.getSex())
                    }
                    Logger.e(logTag, "update changeType=$changeType")
                    // Only posted when at least one field changed. This activity is also a
                    // subscriber, so the event comes back to onAccountUpdateSuccess, which
                    // re-reads the values just written to UserManager.
                    if (changeType > 0) {
                        EventBus.getDefault().post(AccountUpdateEvent(changeType))
                    }
                }
            }
        })
    }

    /**
     * Base-class reload hook. It passes false, so the profile request uses the loading dialog
     * instead of the pull-to-refresh indicator.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        refreshData(false)
    }

    /** A pull on the page reloads it without the loading dialog. */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData(true)
    }

    /**
     * Wraps the two header requests; byRefresh is inverted into fetchUserInfo's showLoading flag.
     * Tab content is not reloaded here.
     */
    private fun refreshData(byRefresh: Boolean) {
        fetchUserInfo(!byRefresh)
        fetchUserAchievement()
    }

    /**
     * Hides the base title bar; this layout draws its own title bar that fades in as the header
     * collapses.
     */
    override fun createContentView(): View? {
        hideTitleBar()
        return binding.root
    }

    /**
     * Share fields set by showShareZoneDialog are copied in, with null turned into an empty
     * string.
     */
    override fun onShareMedia(shareMedia: SharePlatform, param: Any?) {
        super.onShareMedia(shareMedia, param)
        ShareContent(shareMedia).apply {
            title = shareTitle ?: ""
            img = shareImg ?: ""
            desc = shareDesc ?: ""
            linkUrl = shareLinkUrl ?: ""
            shareContent(this)
        }
    }

    /**
     * Only a successful share is reported, using the article id stored by the last
     * showShareZoneDialog call.
     */
    override fun onShareResult(platform: SharePlatform?, success: Boolean, isCancel: Boolean) {
        super.onShareResult(platform, success, isCancel)
        if (success) {
            RideBlogManager.shareArticle(shareArticleId, platform, null)
        }
    }

    /**
     * Sets up sizes, theme colours, tabs and scroll listeners. It also decides userId and
     * isSelfZone, which most other methods read.
     */
    override fun initViews() {
        super.initViews()

        // With a translucent status bar, the title bar grows by the status bar height and its
        // icons move down by that height so they sit below it.
        if (isStatusTranslucent()) {
            val statusBarHeight = getStatusBarHeight()
            binding.titleBarLayout.layoutParams.height += statusBarHeight
            (binding.titleBarBackIcon.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
            (binding.titleBarNameTv.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
            (binding.moreIv.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
        }

        // Header height is 38% of screen height, capped at 400 dp. For example, a 2000 px screen
        // at density 3 gives min(760, 1200) = 760 px.
        val entireScreenHeight = (Dimens.screenHeight * 0.38f).toInt()
        val maxHeight = DensityUtils.dpToPx(applicationContext, 400f)
        val userBackgroundImgHeight = min(entireScreenHeight, maxHeight)

        Logger.d(logTag, "---initViews-----userBackgroundImgHeight = $userBackgroundImgHeight")
        binding.userBackgroundIv.layoutParams.height = userBackgroundImgHeight
        binding.userBackgroundIv.layoutParams.width = Dimens.screenWidth
        // Adjust user head view's top margin.
        (binding.userHeadPortraitIv.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (userBackgroundImgHeight - DensityUtils.dpToPx(applicationContext, 26f))
        // Without a translucent status bar, the content already starts below the status bar, so
        // both images move up by its height to keep the same visual position.
        if (!isStatusTranslucent()) {
            // Shift the images up by the status bar height.
            val transferTop = -getStatusBarHeight()
            shiftTopMargin(binding.userBackgroundIv, transferTop)
            shiftTopMargin(binding.userHeadPortraitIv, transferTop)
        }

        val clientUid: String = UserManager.getInstance().getUid()
        // If zone cyclist unassigned then set it to client user.
        userId = intent.getStringExtra("id") ?: clientUid
        // Set zone owner flag.
        isSelfZone = clientUid.isNotEmpty() && clientUid == userId
        binding.achievementLayout.visibility = View.GONE
        binding.refreshLayout.setBackgroundColor(refreshColor)

        // Dark theme overrides the light colours from the layout. The message icon background is
        // set to 30% alpha (76 of 255).
        if (ThemeManager.AccountHolder.get().isDark) {
            val contentColor = ViewUtils.getColor(applicationContext, R.color.color_292929)
            val titleColor = ViewUtils.getColor(applicationContext, R.color.i_white)
            val diverColor = ViewUtils.getColor(applicationContext, R.color.black_20)
            binding.userInfoLayout.setBackgroundColor(contentColor)
            binding.userNameTv.setTextColor(titleColor)
            binding.userDescTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
            binding.watchCounterTv.setTextColor(titleColor)
            binding.watchCounterLabelTv.setTextColor(titleColor)
            binding.fansCounterTv.setTextColor(titleColor)
            binding.fansCounterLabelTv.setTextColor(titleColor)
            binding.userInfoDivider.setBackgroundColor(diverColor)
            if (Dimens.isMsgEnabled) {
                binding.msgIv.setImageResource(R.mipmap.icon_private_msg_white)
                binding.msgIv.background?.alpha = (255 * 0.3f).toInt()
            }
            binding.tabLayoutContainer.setBackgroundResource(R.drawable.zone_main_tab_bg_dark)
            binding.tabLayout.setTextColor(ViewUtils.getColor(this, R.color.i_white_alpha40))
            binding.tabLayout.setSelectedTextColor(titleColor)
            binding.tabDivider.setBackgroundColor(diverColor)
            binding.tabLayout.setIndicatorColor(titleColor)
            binding.achievementTitleTv.setTextColor(titleColor)
            binding.achievementArrowIv.setImageResource(R.mipmap.arrow_right_white_solid)
            binding.achievementLayout.setBackgroundResource(R.drawable.rect_80222222_r4)
        }
        binding.tabLayout.setTypeface(Typeface.DEFAULT_BOLD)

        // The type strings "2" and "1" must match the articleType values routed in
        // onArticlePropUpdateEvent.
        dynamicFragment = ZoneDynamicFragment.newInstance(userId)
        articleFragment = ZoneArticleFragment.newInstance(userId, "2")
        secondArticleFragment = ZoneArticleFragment.newInstance(userId, "1")
        rideBlogFragment = RideBlogListFragment(userId)
        val fragments = ArrayList<Fragment>()
        fragments.add(dynamicFragment!!)
        fragments.add(articleFragment!!)
        fragments.add(secondArticleFragment!!)
        fragments.add(rideBlogFragment!!)
        // Tab titles start with a zero count; updateTabText later rebuilds them in the same " name
        // count" shape.
        val titles = arrayOf<CharSequence>(
            resources.getString(R.string.Text_1010_C),
            " " + resources.getString(R.string.Text_1011_C) + " 0",
            " " + resources.getString(R.string.Text_1012_C) + " 0",
            " " + resources.getString(R.string.E_299_C_8) + " 0"
        )
        pagerAdapter = MFFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        binding.viewPager.setAdapter(pagerAdapter)
        // A limit of 4 keeps all four fragments alive, so the refresh and event calls to them find
        // live instances.
        binding.viewPager.setOffscreenPageLimit(4)
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.appBarLayout.post {
            allowAppBarDrag(this@ZoneMainActivity)
        }
        // Title bar opacity follows how far the header has collapsed: alpha = |offset| /
        // totalScrollRange. For example, an offset of -150 with a range of 300 gives 0.5.
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val offset: Int = abs(verticalOffset)
                val alpha: Float = 1f * offset / appBarLayout.totalScrollRange
                binding.titleBarBg.alpha = alpha
                binding.titleBarNameTv.alpha = alpha

                // Saved so the page listener can also require a fully expanded header (offset 0)
                // before enabling refresh.
                scrollOffset = verticalOffset
                // Refresh only while the app bar is fully expanded.
                binding.refreshLayout.setEnableRefresh(verticalOffset >= 0)
                // Any header movement during a pending swipe refresh ends that refresh and clears
                // the timestamp, which makes a later stopRefreshDelayed finish at once.
                if (lastRefreshTime > 0) {
                    lastRefreshTime = 0
                    binding.refreshLayout.finishRefresh()
                }
            }
        })
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {}
            // Refresh is allowed only when the header is expanded and the pager is idle, so a
            // horizontal swipe does not start a pull refresh.
            override fun onPageScrollStateChanged(state: Int) {
                // Enable refresh if scroll fully and no pages scrolled.
                binding.refreshLayout.setEnableRefresh(scrollOffset >= 0 && state == ViewPager.SCROLL_STATE_IDLE)
            }
        })
        // For the own zone, the header is filled at once from the cached account data, before the
        // network profile arrives.
        if (isSelfZone) {
            binding.zoneMainCreateLayout.visibility = View.VISIBLE
            binding.moreIv.visibility = View.GONE
            val info = SimpleUserInfoBean()
            userInfo = info
            val userManager = UserManager.getInstance()
            info.setName(userManager.getName())
            info.setImg(userManager.getImg())
            info.setBgImg(userManager.getBgImg())
            info.setDesc(userManager.getDescOr(resources.getString(R.string.E_301_C)))
            info.setSex(userManager.getSex())
            bindUserInfo(info)
            updateFollowButton()

            val uiHandler = binding.appBarLayout
            // Delay fetching award score for 500 milliseconds.
            uiHandler.postDelayed({ fetchAwardScoreIfAlive(this@ZoneMainActivity) }, 500)
        } else {
            // Another user's zone shows the more menu instead of the create entry. The follow
            // button stays INVISIBLE until updateFollowButton has a relationship to show.
            binding.moreIv.visibility = View.VISIBLE
            binding.zoneMainCreateLayout.visibility = View.GONE
            ViewUtils.setVisibility(binding.editUserInfoBtn, View.INVISIBLE)
            ViewUtils.setVisibility(binding.zoneMainCreateLayout, View.GONE)
            binding.editUserInfoBtn.setTextSize(17f)
            binding.editUserInfoBtn.setMinWidth(DensityUtils.dpToPx(applicationContext, 75f))
            binding.editUserInfoBtn.layoutParams.height = DensityUtils.dpToPx(applicationContext, 36F)
        }

        // Track the own zone page.
        if (isSelfZone) {
            // Registered only for the own zone.
            ActivityStack.register(ZoneMainActivity::class.java, this)
        }
        PayManager.getInstance().refresh()
    }

    /**
     * Guards the delayed award-score request against a finishing activity.
     */
    private fun fetchAwardScoreIfAlive(activity: ZoneMainActivity) {
        if (activity.isFinishing) {
            return
        }
        activity.fetchAwardScore()
    }

    /**
     * Runs from a post in initViews, not directly. If no AppBarLayout.Behavior is attached at that
     * point, nothing is set and the default drag rules apply.
     */
    private fun allowAppBarDrag(activity: ZoneMainActivity) {
        val params: CoordinatorLayout.LayoutParams = activity.binding.appBarLayout.getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior: AppBarLayout.Behavior? = params.getBehavior() as AppBarLayout.Behavior?
        if (behavior != null) {
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    // Always allow dragging the app bar.
                    return true
                }
            })
        }
    }

    /**
     * Every listener set here is removed again in clearListeners. EventBus registration must stay
     * paired with the unregister there.
     */
    override fun registerListeners() {
        super.registerListeners()

        binding.userBackgroundIv.setOnClickListener(this)
        binding.userHeadPortraitIv.setOnClickListener(this)
        binding.watchCounterTv.setOnClickListener(this)
        binding.watchCounterLabelTv.setOnClickListener(this)
        binding.fansCounterTv.setOnClickListener(this)
        binding.fansCounterLabelTv.setOnClickListener(this)
        binding.titleBarBackIcon.setOnClickListener(this)
        binding.editUserInfoBtn.setOnClickListener(this)
        binding.achievementLayout.setOnClickListener(this)
        binding.moreIv.setOnClickListener(this)
        binding.msgIv.setOnClickListener(this)
        binding.zoneMainCreateLayout.setOnClickListener(this)
        binding.refreshLayout.setOnRefreshListener(this)
        EventBus.getDefault().register(this)

        // User background image loaded listener.
        binding.userBackgroundIv.setOnBackgroundImageChangedListener(object : UserBackgroundImageView.OnBackgroundImageChangedListener {
            // The refresh layout behind the header takes the background's dominant colour, so the
            // area revealed by a pull matches the image. With no usable colour it falls back to
            // refreshColor.
            override fun onBackgroundImageChanged(useDefaultColor: Boolean, bmp: Bitmap?) {
                if (useDefaultColor) {
                    // Set refresh background color.
                    binding.refreshLayout.setBackgroundColor(refreshColor)
                    return
                }
                if (bmp == null) return
                // Palette generates asynchronously, so the callback checks isFinishing before it
                // touches views.
                Palette.Builder(bmp).generate { palette ->
                    if (isFinishing || palette == null) return@generate
                    binding.refreshLayout.setBackgroundColor(palette.getDominantColor(refreshColor))
                }
            }
        })
    }

    /**
     * Logs the result of one icon download; it does not change any UI.
     */
    private class SaveIconCallback(val url: String) : ResponseCallback<FileUtils.FileData>() {
        override fun onError(msg: String, status: Int) {
            Logger.w(logTag, "downloadIcon($url) fail, msg=$msg")
        }

        override fun onSuccess(result: ApiResult<FileUtils.FileData>) {
            Logger.i(logTag, "downloadIcon($url) success")
        }
    }

    /**
     * Caches each identity's large icon. Empty URLs and icons whose cache file already exists are
     * skipped, so only missing files are downloaded.
     */
    private fun downloadBigIcons(userIdentityList: List<UserIdentity>) {
        for (identity in userIdentityList) {
            val bigIcon = identity.bigIcon
            if (TextUtils.isEmpty(bigIcon)) continue
            val path = FileUtils.getCachePath(bigIcon)
            val f = File(path)
            if (f.exists()) {
                continue
            }
            FileUtils.download(
                applicationContext, FileUtils.DownloadRequest().setUrl(bigIcon).setPath(path).setListener(SaveIconCallback(bigIcon))
            )
        }
    }

    /**
     * Update UI with user info.
     */
    private fun bindUserInfo(userInfo: SimpleUserInfoBean) {
        // An empty name shows a default label in the header, while the title bar shows the raw
        // value.
        binding.titleBarNameTv.text = userInfo.getName()
        binding.userNameTv.text = if (TextUtils.isEmpty(userInfo.getName())) resources.getString(R.string.B26_Title_02_36) else userInfo.getName()
        binding.userDescTv.text = userInfo.getDesc()

        val sex: String? = userInfo.getSex()
        val genderRes: Int = genderIcon(sex)
        // genderIcon returns 0 for unknown values, which keeps the icon's space (INVISIBLE)
        // instead of collapsing it.
        if (genderRes != 0) {
            binding.genderIv.setImageResource(genderRes)
            ViewUtils.setVisibility(binding.genderIv, View.VISIBLE)
        } else {
            ViewUtils.setVisibility(binding.genderIv, View.INVISIBLE)
        }
        loadHeadImage(userInfo.getImg())
        loadBackgroundImage(userInfo.getBgImg())

        val userIdentityList = userInfo.getUserIdentityList()
        // Old tags are removed at once, and the new tags and icon downloads are deferred by 300 ms
        // and 600 ms. Each delayed task checks isFinishing.
        if (!userIdentityList.isNullOrEmpty()) {
            binding.identityTagLayout.visibility = View.VISIBLE
            binding.identityTagLayout.removeAllViews()
            binding.appBarLayout.postDelayed({ addIdentityTagsIfAlive(this@ZoneMainActivity, userIdentityList) }, 300)
            binding.appBarLayout.postDelayed({ loadIdentityIconsIfAlive(this@ZoneMainActivity, userIdentityList) }, 600)
        } else {
            binding.identityTagLayout.visibility = View.GONE
        }
    }

    private fun addIdentityTagsIfAlive(activity: ZoneMainActivity, list: List<UserIdentity>) {
        if (activity.isFinishing) {
            return
        }
        activity.addIdentityTags(list)
    }

    private fun loadIdentityIconsIfAlive(activity: ZoneMainActivity, list: List<UserIdentity>) {
        if (activity.isFinishing) {
            return
        }
        activity.downloadBigIcons(list)
    }

    /**
     * Maps "1" and "2" to the two gender icons. Any other value, empty or null returns 0.
     */
    private fun genderIcon(sex: String?): Int {
        if (!TextUtils.isEmpty(sex)) {
            if ("1" == sex) {
                return R.mipmap.icon_gender_male
            } else if ("2" == sex) {
                return R.mipmap.icon_gender_female
            }
        }
        return 0
    }

    /**
     * On the first call it stores the summary and writes both counters. On later calls it rewrites
     * only the counters whose values differ, then keeps the new summary.
     */
    private fun updateRelationship(newRelation: UserRelationshipSummary) {
        val relation: UserRelationshipSummary? = userRelationship
        if (relation == null) {
            userRelationship = newRelation
            binding.watchCounterTv.text = newRelation.followcount.toString()
            binding.fansCounterTv.text = newRelation.fanscount.toString()
            updateFollowButton()
            return
        }
        if (relation.followcount != newRelation.followcount) {
            binding.watchCounterTv.text = newRelation.followcount.toString()
        }
        if (relation.fanscount != newRelation.fanscount) {
            binding.fansCounterTv.text = newRelation.fanscount.toString()
        }
        if (relation.followState != newRelation.followState) {
            updateFollowButton()
        }
        userRelationship = newRelation
    }

    /**
     * True when followState is 1 or 2, the same two values toggleFollow and updateFollowState
     * treat as following.
     */
    fun getFollowState(): Boolean {
        val relation: UserRelationshipSummary? = userRelationship
        return relation != null && (relation.followState == 1 || relation.followState == 2)
    }

    fun getUserInfo(): SimpleUserInfoBean? {
        return userInfo
    }

    /**
     * The own zone shows the edit button themed for light or dark. Other zones show a follow
     * button whose text and style come from the block flag first and then followState.
     */
    private fun updateFollowButton() {
        if (isSelfZone) {
            binding.msgIv.visibility = View.GONE
            ViewUtils.setVisibility(binding.editUserInfoBtn, View.VISIBLE)
            if (ThemeManager.AccountHolder.get().isLight) {
                binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.light_text_color))
                binding.editUserInfoBtn.setBackgroundResource(R.drawable.zone_edit_info_btn_bg_light)
            } else {
                binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                binding.editUserInfoBtn.setBackgroundResource(R.drawable.zone_edit_info_btn_bg_dark)
            }
        } else {
            if (Dimens.isMsgEnabled) {
                binding.msgIv.visibility = View.VISIBLE
            } else {
                binding.msgIv.visibility = View.GONE
            }
            // Without a relationship yet, only the message icon is set, and the button keeps its
            // previous state.
            val relation: UserRelationshipSummary? = userRelationship ?: return
            ViewUtils.setVisibility(binding.editUserInfoBtn, View.VISIBLE)

            // The block state overrides the follow state and hides the message icon.
            if (userInfo?.isBlock() == true) {
                binding.editUserInfoBtn.setText(R.string.Text_1120_L)
                if (ThemeManager.AccountHolder.get().isLight) {
                    binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
                    binding.editUserInfoBtn.setBackgroundResource(R.drawable.zone_edit_info_btn_bg_light)
                } else {
                    binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
                    binding.editUserInfoBtn.setBackgroundResource(R.drawable.zone_edit_info_btn_bg_dark)
                }
                binding.msgIv.visibility = View.GONE
            } else {
                // States 2 and 1 show different labels in the same flat grey style. Any other
                // state shows the filled follow style.
                if (relation!!.followState == 2) {
                    binding.msgIv.visibility = View.VISIBLE
                    binding.editUserInfoBtn.setText(R.string.E_312_C_12)
                    binding.editUserInfoBtn.setBackgroundColor(0)
                    binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
                } else if (relation!!.followState == 1) {
                    binding.msgIv.visibility = View.VISIBLE
                    binding.editUserInfoBtn.setText(R.string.E_310_C_12)
                    binding.editUserInfoBtn.setBackgroundColor(0)
                    binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
                } else {
                    binding.msgIv.visibility = View.VISIBLE
                    binding.editUserInfoBtn.setBackgroundResource(R.drawable.zone_watch_him_btn_bg)
                    binding.editUserInfoBtn.setText(R.string.E_297_C_8)
                    binding.editUserInfoBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                }
            }

        }

    }


    /**
     * Picker and preview screens return the chosen local path in the "data" extra. A null intent
     * or empty path means nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // canceled.
        if (data == null) return
        when (requestCode) {
            userHeadRequestCode -> {
                val path = data.getStringExtra("data")
                if (!TextUtils.isEmpty(path)) uploadUserHead(path!!)
            }
            backgroundRequestCode -> {
                val path = data.getStringExtra("data")
                if (!TextUtils.isEmpty(path)) uploadBackgroundImage(path!!)
            }
        }
    }

    /**
     * On success the new avatar URL is written to UserManager, to userInfo and to the view, and
     * other screens are notified with the image bit (128, 0x80).
     */
    private fun uploadUserHead(headPath: String) {
        Logger.i(logTag, "postUserHeadImage, headPath=$headPath")
        showLoadingDialog(resources.getString(R.string.C_9_L), true)
        StatisticsReporter.uploadHeadImage(headPath, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                // A successful response without a URL is treated as a failed upload.
                val avatar: String = result.data ?: ""
                Logger.i(logTag, "postUserHeadImage success, avatar = $avatar")
                if (TextUtils.isEmpty(avatar)) {
                    ToastUtils.showToast(R.string.E1_2_Text_03)
                    return
                }
                UserManager.getInstance().setImg(avatar)
                userInfo?.setImg(avatar)
                loadHeadImage(avatar)
                EventBus.getDefault().post(AccountUpdateEvent(128))
                PayManager.getInstance().notifyUserUpdated(2)
                // If this callback runs on the main thread, EventBus delivers the 128 event to
                // onAccountUpdateSuccess during the post above, and that sets headImageChanged.
                // Resetting it here stops onResume from reloading a head image that is already
                // shown.
                headImageChanged = false
            }
        })
    }

    /**
     * Adds to the current top margin instead of replacing it, so repeated calls add up.
     */
    private fun shiftTopMargin(view: View, transferTop: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin += transferTop
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Fast repeated taps are dropped before any branch runs.
        if (ViewUtils.isFastClick()) return
        val viewId: Int = v.id
        when (viewId) {
            R.id.fansCounterTv,
            R.id.fansCounterLabelTv ->
                Navigator.openFollowList(applicationContext, userId, if (isSelfZone) 1 else 2)
            R.id.watchCounterTv,
            R.id.watchCounterLabelTv ->
                Navigator.openFollowList(applicationContext, userId, if (isSelfZone) 4 else 3)
            R.id.userHeadPortraitIv -> {
                val imageUrl = userInfo?.getImg() ?: ""
                val isLightMode = ThemeManager.AccountHolder.get().isLight
                val defaultHeadRes = if (isLightMode) R.mipmap.user_head_portrait_default_image_light else R.mipmap.user_head_portrait_default_image_dark
                // Without an avatar, the picker opens directly. With one, the preview opens first.
                // Both return through userHeadRequestCode with a 500×500 size.
                if (TextUtils.isEmpty(userInfo?.getImg())) {
                    Navigator.openImagePicker(this, defaultHeadRes, isSelfZone, true, 500, 500, userHeadRequestCode)
                } else {
                    Navigator.openImagePreview(this, imageUrl, isSelfZone, true, true, 500, 500, false, userHeadRequestCode)
                }
                Analytics.recordHeadClick()
            }
            R.id.userBackgroundIv -> {
                // Background images are requested square, with a side of screen width capped at
                // 1080 px.
                val maxWidth = 1080
                val width = min(maxWidth, DensityUtils.getScreenWidth(applicationContext))
                if (TextUtils.isEmpty(userInfo?.getBgImg())) {
                    Navigator.openImagePicker(this, R.mipmap.zone_user_default_bg, isSelfZone, true, width, width, backgroundRequestCode)
                } else {
                    val imageUrl = userInfo?.getBgImg() ?: ""
                    Navigator.openImagePreview(this, imageUrl, isSelfZone, true, true, width, width, false, backgroundRequestCode)
                }
            }
            R.id.msgIv -> {
                PayManager.getInstance().openChat(this, userId)
            }
            // This button edits the own profile. For another user it unblocks when blocked and
            // follows or unfollows otherwise.
            R.id.editUserInfoBtn -> {
                if (isSelfZone) {
                    Navigator.openAvatarEdit(this, binding.userHeadPortraitIv)
                } else {
                    if (userInfo?.isBlock() == true) {
                        showUnblockDialog()
                        return
                    }
                    updateFollowState()
                }
            }
            R.id.zoneMainCreateLayout -> {
                if (createDialog == null) {
                    // The create menu is built once and reused.
                    createDialog = CreateMenuDialog(this, shareActionListener)
                }
                createDialog?.show()
            }
            R.id.createRideBlogFl -> {
                RideBlogManager.openEditor(applicationContext)
            }
            R.id.moreIv -> {
                showMoreDialog()
            }
            R.id.achievementLayout -> {
                if (isSelfZone) Navigator.openAchievement(this) else ZoneAchievementActivity.start(this, userId)
            }
            R.id.titleBarBackIcon -> {
                onBackPressed()
            }
        }
    }

    /**
     * Does nothing for the own zone or before a relationship is known. Unfollowing (state 1 or 2)
     * needs confirmation in a dialog, while following is sent directly.
     */
    fun updateFollowState() {
        if (isSelfZone) return

        val initState: Int = userRelationship?.followState ?: return
        if (initState == 1 || initState == 2) {
            val cancelDialog = ConfirmDialog(this).apply {
                setStyle(8)
                val label = this@ZoneMainActivity.getString(R.string.E_317_L)
                // The confirm text is formatted with the user's name, or the default label when
                // the name is empty.
                val name =
                    if (TextUtils.isEmpty(userInfo?.getName())) resources.getString(R.string.B26_Title_02_36) else userInfo?.getName()
                setMessage(MessageFormat.format(label, name))
                setPositiveButton(R.string.BT_01)
                setNegativeButton(R.string.BT_02)
                setCancelable(false)
                setButtonListener(object : BaseDialog.DialogButtonListener {
                    // The left button sends the toggle; the right button only closes the dialog.
                    override fun onLeftClick(leftBtn: View?) {
                        toggleFollow()
                    }

                    override fun onRightClick(rightBtn: View?) {}
                })
            }
            cancelDialog.show()
        } else {
            toggleFollow()
        }
    }

    /**
     * Marks the user blocked locally only after the server confirms. ZoneFollowEvent(1) tells
     * other screens; unblockUser sends 2.
     */
    private fun blockUser() {
        showLoadingDialog()
        StatisticsReporter.blockUser(userId, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(R.string.Text_1120_L)
                userInfo?.setBlock(true)
                updateFollowButton()
                EventBus.getDefault().post(ZoneFollowEvent(1))
            }
        })
    }

    private fun unblockUser(uid: String) {
        showLoadingDialog()
        StatisticsReporter.unblockUser(uid, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(R.string.Text_1205_L)
                userInfo?.setBlock(false)
                updateFollowButton()
                EventBus.getDefault().post(ZoneFollowEvent(2))
            }
        })

    }

    /**
     * Stores the share fields first, because onShareMedia and onShareResult read them later when
     * the base share dialog reports a platform and a result.
     */
    fun showShareZoneDialog(
        articleId: String,
        shareTitle: String?,
        shareImg: String?,
        shareDesc: String?,
        shareLinkUrl: String?
    ) {
        this.shareArticleId = articleId
        this.shareTitle = shareTitle
        this.shareImg = shareImg
        this.shareDesc = shareDesc
        this.shareLinkUrl = shareLinkUrl
        showShareDialog()
    }

    private fun showMoreDialog() {
        val isBlocked: Boolean = userInfo?.isBlock() ?: false
        val isInBlackList = userInfo?.isInHisBlackList() ?: false
        val followState = userRelationship
        // The follow entry is hidden only when a relationship exists with followState 0. It is
        // shown when the relationship is null or has any other state.
        val isMyselfZone = followState != null && followState.followState == 0
        val visibleFollowState = !isMyselfZone
        if (moreDialog ==null){
            moreDialog = ShareMenuDialog(this)
        }
        // The reused dialog is cleared and filled again on every open, so block and follow state
        // are always current.
        moreDialog?.let {
            it.clear()
            it.setBlockState(isBlocked,isInBlackList)
            it.setFollowVisible(visibleFollowState)
            it.setShareMenuListener(shieldListener)
            it.show()
        }
    }

    /**
     * Shares the lazily created dialog with showShieldDialog and replaces its confirm listener
     * with the unblock action.
     */
    private fun showUnblockDialog() {
        if (shieldDialog == null) {
            val isDarkMode = ThemeManager.AccountHolder.get().isDark
            shieldDialog = BlacklistManager(isDarkMode)
        }
        shieldDialog?.showUnblockDialog(this, userId,userInfo?.getName())
        shieldDialog?.setOnConfirmListener { unblockUser(userId) }
    }

    private fun showReportDialog() {
        // The chosen reason is passed straight to reportUser.
        val reportDialog = RideBlogConfirmDialog(this).apply {
            setReasonListener(DeleteCallback {
                reportUser(it)
            })
        }
        reportDialog.show()
    }

    /**
     * Keeps the refresh indicator on screen for at least 600 ms from the swipe. For example, a
     * response 250 ms after the swipe finishes after another 350 ms. With lastRefreshTime already
     * 0, the result is negative and clamped to 0, so it finishes at once.
     */
    private fun stopRefreshDelayed() {
        var delays = 600L - (System.currentTimeMillis() - lastRefreshTime)
        delays = max(delays, 0L)
        lastRefreshTime = 0L
        if (delays > 0) {
            val uiHandler = binding.appBarLayout
            uiHandler.postDelayed({ stopRefreshIfAlive(this@ZoneMainActivity) }, delays)
        } else {
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * Ends a delayed refresh only while the activity is still alive.
     */
    private fun stopRefreshIfAlive(activity: ZoneMainActivity) {
        if (activity.isFinishing) {
            return
        }
        activity.binding.refreshLayout.finishRefresh()
    }

    override fun onStart() {
        binding.lifecycleView.resetOnAttach()
        super.onStart()
    }

    override fun onStop() {
        binding.lifecycleView.resetOnDetach()
        super.onStop()
    }

    /**
     * Second step of a background change: it saves the uploaded URL on the server and closes the
     * loading dialog that uploadBackgroundImage opened.
     */
    private fun updateBackgroundImage(bgImg: String) {
        Logger.i(logTag, "updateUserBackgroundImg")
        StatisticsReporter.updateUserBackground(bgImg, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                Logger.i(logTag, "updateUserBackgroundImg success, bgimg=$bgImg")
                dismissLoading()
                UserManager.getInstance().setBgImg(bgImg)
                userInfo?.setBgImg(bgImg)
                loadBackgroundImage(bgImg)
            }
        })
    }

    private fun uploadBackgroundImage(bgPath: String) {
        Logger.i(logTag, "uploadOssImage, bgPath=$bgPath")
        showLoadingDialog(resources.getString(R.string.C_9_L), true)
        // First step: it uploads the local file. The response data is JSON whose "url" field holds
        // the stored image. The loading dialog stays open until updateBackgroundImage finishes,
        // unless the URL is missing.
        ImageUrlUtils.uploadImage(bgPath, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                val bgimg: String = if (result.data.isNullOrEmpty()) "" else JsonUtils.getString(result.data, "url")
                Logger.i(logTag, "uploadOssImage success, bgimg=$bgimg")
                if (TextUtils.isEmpty(bgimg)) {
                    ToastUtils.showToast(R.string.E1_2_Text_03)
                    dismissLoading()
                    return
                }
                updateBackgroundImage(bgimg)
            }
        })
    }

    /**
     * A server error shows a fixed error toast rather than the server message.
     */
    private fun reportUser(reason: String) {
        showLoadingDialog(resources.getString(R.string.E_373_L), true)
        RideBlogManager.reportUser(userId, reason, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showErrorToast(R.string.E_375_L)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showWarningToast(R.string.E_374_L)
            }
        })
    }

    /**
     * Called from the more menu. It opens unblock or block depending on the current block flag;
     * the block dialog shows the name currently displayed.
     */
    fun onShieldClick() {
        if (userInfo?.isBlock() == true) {
            showUnblockDialog()
        } else {
            showShieldDialog(userId, binding.userNameTv.text.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i(logTag, "onResume $headImageChanged")
        // Set by onAccountUpdateSuccess when another screen changed the avatar. It reloads from
        // userInfo, and the tag check in loadHeadImage skips an unchanged URL.
        if (headImageChanged) {
            val headimg = userInfo?.getImg() ?: ""
            loadHeadImage(headimg)
        }
    }

    /**
     * Records the start time that stopRefreshDelayed uses for its 600 ms minimum, reloads the
     * header without the loading dialog, and asks each tab to refresh.
     */
    override fun onSwipeRefresh() {
        lastRefreshTime = System.currentTimeMillis()
        refreshData(true)

        rideBlogFragment?.refreshIfNeeded()
        articleFragment?.refreshArticles()
        secondArticleFragment?.refreshArticles()
        dynamicFragment?.refresh()
    }

    /**
     * Undoes registerListeners, including the EventBus unregister that registerListeners' register
     * needs.
     */
    override fun clearListeners() {
        super.clearListeners()
        binding.userBackgroundIv.setOnClickListener(null)
        binding.userHeadPortraitIv.setOnClickListener(null)
        binding.watchCounterTv.setOnClickListener(null)
        binding.watchCounterLabelTv.setOnClickListener(null)
        binding.fansCounterTv.setOnClickListener(null)
        binding.fansCounterLabelTv.setOnClickListener(null)
        binding.titleBarBackIcon.setOnClickListener(null)
        binding.editUserInfoBtn.setOnClickListener(null)
        binding.msgIv.setOnClickListener(null)
        binding.achievementLayout.setOnClickListener(null)
        binding.zoneMainCreateLayout.setOnClickListener(null)
        binding.refreshLayout.setOnRefreshListener(null)
        EventBus.getDefault().unregister(this)
        binding.userBackgroundIv.setOnBackgroundImageChangedListener(null)
        shieldDialog?.setOnConfirmListener(null)
    }

    /**
     * Updates the count shown in a tab title.
     *
     * @param count count shown after the tab name.
     */
    fun updateTabText(position: Int, count: Int) {
        // Positions 0 to 3 match the four tabs; other values are ignored.
        if (position < 0 || position > 3) return
        val value = count.toString()
        val sb = StringBuilder(" ")
        val array = value.toCharArray()
        // Adds one leading space per digit of the count, after a single initial space.
        for (i in array.indices) {
            sb.append(" ")
        }
        // Position 0 gets no name, so its title is only spaces and the count. For example,
        // position 1 with count 12 becomes " " + "  " + name + " " + "12".
        when (position) {
            1 -> {
                sb.append(resources.getString(R.string.Text_1011_C))
                sb.append(" ")
            }
            2 -> {
                sb.append(resources.getString(R.string.Text_1012_C))
                sb.append(" ")
            }
            3 -> {
                sb.append(resources.getString(R.string.E_299_C_8))
                sb.append(" ")
            }
        }
        val start = sb.length
        sb.append(value)
        val spannableTitle = SpannableString(sb)
        val typeface = Typeface.DEFAULT
        // Only the digits get the default typeface span; the spaces and name keep the tab layout's
        // own typeface.
        spannableTitle.setSpan(CustomTypefaceSpan(typeface), start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        pagerAdapter?.updateTitle(position, spannableTitle)
        binding.tabLayout.updateTabTitle(position, spannableTitle)
    }

    /**
     * Sums the counts from the ride-blog tab and both article tabs and posts the total as type 3.
     * Because the sender is this activity, its own subscriber ignores it.
     */
    fun onArticleCountChanged() {
        val oneCount = rideBlogFragment?.getBlogCount() ?: 0
        val twoCount = articleFragment?.getArticleCount() ?: 0
        val threeCount = secondArticleFragment?.getArticleCount() ?: 0
        val viewCount = oneCount + twoCount + threeCount
        EventBus.getDefault().post(ZoneUpdateEvent(3, viewCount, this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticlePropUpdateEvent(event: ArticlePropEvent) {
        if (isFinishing) return
        // Events for other users' articles are dropped.
        if (userId != event.userId) return
        // Multi tab fragments so use list flag for determining.
        if (event.articleType == "4") {
            rideBlogFragment?.handleBlogEvent(event)
        } else if (event.articleType == "1") {
            secondArticleFragment?.onArticleEvent(event)
        } else if (event.articleType == "2") {
            articleFragment?.onArticleEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCommunityUpdateEvent(event: ZoneUpdateEvent) {
        if (isFinishing) return
        // Drops events this activity posted, so it does not re-apply its own updates.
        if (event.sender === this) {
            // Self notify.
            return
        }
        // A relationship summary replaces the stored one. A plain Int updates one counter: type 2
        // sets fans and type 1 sets follows, while any other type or value class is ignored.
        if (event.value is UserRelationshipSummary) {
            // Follow info changed, update local user relationship.
            updateRelationship(event.value as UserRelationshipSummary)
            return
        }
        if (event.value !is Int) return
        when (event.type) {
            2 -> binding.fansCounterTv.text = event.value.toString()
            1 -> binding.watchCounterTv.text = event.value.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateSuccess(event: AccountUpdateEvent) {
        if (isFinishing) return
        // Only the own zone mirrors account changes.
        if (!isSelfZone) return

        // Each branch compares the whole type value: 1 (name), 16 (0x10, sex), 512 (0x200,
        // description) and 128 (0x80, image) match the single bits used in fetchUserInfo. Each
        // branch reads the new value back from UserManager.
        when (event.type) {
            1 -> {
                userInfo?.let { info ->
                    info.setName(UserManager.getInstance().getName())
                    binding.userNameTv.text = if (TextUtils.isEmpty(info.getName())) resources.getString(R.string.B26_Title_02_36) else info.getName()
                }
            }
            16 -> {
                userInfo?.let { info ->
                    info.setSex(UserManager.getInstance().getSex())
                    val genderRes: Int = genderIcon(info.getSex())
                    if (genderRes != 0) {
                        binding.genderIv.setImageResource(genderRes)
                        ViewUtils.setVisibility(binding.genderIv, View.VISIBLE)
                    } else {
                        ViewUtils.setVisibility(binding.genderIv, View.INVISIBLE)
                    }
                }
            }
            512 -> {
                userInfo?.let { info ->
                    info.setDesc(UserManager.getInstance().getDesc())
                    binding.userDescTv.text = info.getDesc()
                }
            }
            // The avatar is only recorded here; onResume reloads it once the page is visible
            // again.
            128 -> {
                userInfo?.setImg(UserManager.getInstance().getImg())
                headImageChanged = true
            }
            else -> {}
        }
    }
}
