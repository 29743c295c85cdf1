/*
 * Shows a user's profile page, either the signed-in user's own or someone else's: a header with
 * background, avatar, counts, medals and identity tags, then a pager of content tabs. initData
 * sets up the views and reads the "id", "currentItem" and "isExpanded" extras, then decides
 * isSelf. Its final super call leads to loadData, which fires three independent requests: user
 * info (bindUserInfo), tab list (setupTabs) and achievements. bindUserInfo writes the follow,
 * block, report and official fields that the follow button and the more menu read later. Reloads
 * come from EventBus AccountUpdateEvent, LiveEventBus keys, pull-to-refresh and follow or block
 * actions, and the app bar offset switches the title bar between a transparent and a white style.
 */
package com.vallaren.cloud.modules.community.myself

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.Callback
import com.vallaren.cloud.common.clipImg.ClipImageHelper
import com.vallaren.cloud.databinding.ZoneMainActivityBinding
import com.vallaren.cloud.dialog.BottomMenuDialog
import com.vallaren.cloud.dialog.OnItemSelectedListener
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.PhotoSourceDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.UserApi as AchievementApi
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter
import com.vallaren.cloud.modules.community.myself.bean.BlackUserBean
import com.vallaren.cloud.modules.community.myself.bean.Identity
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean
import com.vallaren.cloud.modules.community.myself.bean.UserPostsTabBean
import com.vallaren.cloud.modules.community.myself.businesscard.PersonalCardActivity
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.AppRouter
import com.vallaren.cloud.utils.CityNameUtils
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.ImageBrightnessUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.ViewBitmapUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.PermissionUtils
import com.vallaren.utils.ThreadUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils as SingleClickUtils
import api.ActivitiesApi
import config.AppConfig
import config.AppConfig2
import common.LocaleHelper
import common.AppStatus as NetworkManager
import event.AccountUpdateEvent
import helper.PermissionHelper
import http.HttpResult
import toast.ToastUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 作者主页
 */
class NiutronZoneMainActivity : BaseRequestPermissionActivity(), View.OnClickListener,
    StatisticsPage {

    /**
     * Assigned in createContentView. Every view access in this class goes through it, so any use
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ZoneMainActivityBinding

    //是否是官方账号
    private var isOfficial = false

    //背景图是否是深色
    private var isDarkBackground = false

    //0可举报，1不可举报
    private var reportStatus = 0

    //fragment 适配器
    private var adapterPages: MFFragmentPagerAdapter? = null

    // 当前加载的fragment
    private var currentFragment: ZoneBaseFragment<*, *>? = null
    /**
     * Created in setupTabs for tab type 100. The REMOVE_CONTENT and REFRESH_USER_ZONE handlers
     * refresh it only while it is added to its host.
     */
    private var postsFragment //帖子Tab
            : ZonePostsFragment? = null
    /**
     * Created in setupTabs for tab type 5 and replaced whenever the pager is rebuilt.
     */
    private var circleFragment //圈子Tab
            : ZoneCircleFragment? = null
    /**
     * Created in setupTabs for tab type 200 and replaced whenever the pager is rebuilt.
     */
    private var qaFragment //问答Tab
            : ZoneQAFragment? = null
    /**
     * Created in setupTabs for tab type 8. KEY_COLLECT_ARTICLE refreshes it only on the user's own
     * page.
     */
    private var collectFragment //收藏Tab
            : ZoneCollectFragment? = null
    /**
     * Seeded from the "currentItem" extra and updated as pages scroll. Each pager rebuild in
     * setupTabs reopens this index, so a rebuild keeps the page the user was on.
     */
    private var currentPageIndex = 0

    //userInfo
    private var userInfo: UserInfoBean? = null

    /**
     * Tag used for the achievement, upload and identity-tag log lines.
     */
    private val logTag = "NiutronZoneMainActivityTag"

    //id
    private var uid = ""

    //自己或是他人
    private var  isSelf = true

    //用户头像
    private var avatarUrl = ""

    //1-未关注；2-已关注；3-双向关注；
    private var followType = 1

    //1-未拉黑；2-拉黑
    private var blackStatus = 1

    /**
     * Filled by showMoreDialog from blackStatus and nickName before the block confirmation opens.
     * The confirmation's click handler then reads it.
     */
    private var dialogTitle: String = ""

    /**
     * Confirmation body chosen together with dialogTitle in showMoreDialog.
     */
    private var dialogMessage: String = ""

    //用户名
    private var nickName: String = ""

    /**
     * Last signature bound from the server. On another user's page an empty value makes the view
     * INVISIBLE, which keeps its space in the layout.
     */
    private var signature: String = ""

    /**
     * Read from the "isExpanded" extra, defaulting to true when the extra is absent.
     */
    private var isExpanded = true

    //我的二维码
    private var qrCodeUrl = "https://www.vendor.example"

    /**
     * The tab list that last caused a pager build. While it is empty, the next setupTabs call
     * always builds the pager.
     */
    private var tabBeans: List<UserPostsTabBean> = emptyList()

    /**
     * Order matters here: views are prepared first, the network check can end the screen, and uid
     * and isSelf are set before super.initData leads to the data requests.
     */
    override fun initData() {
        preInitViews()
        postInitViews()
        // When offline, the screen shows a toast and closes before EventBus registration and
        // before super.initData, so no request is sent.
        if (!NetworkManager.getInstance().isConnected()) {
            showToastRes(R.string.A2_1_Title_09_20)
            finish()
            return
        }
        // isDarkBackground is still false at this point. bindUserInfo updates it after the
        // background image has been measured.
        setStatusBarDark(isDarkBackground)
        binding.root.background = ColorDrawable(Color.WHITE)
        // Needed for onAccountUpdateSuccess. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // Deferred until after layout, when the CoordinatorLayout params carry their behavior.
        // setupAppBarBehavior skips the setup if the behavior is still null.
        binding.appBarLayout.post {
            setupAppBarBehavior()
        }

        // A one-element array lets the listener lambda keep mutable state between callbacks. The
        // starting 0 matches neither style, so the first offset callback always applies one.
        val appBarExpandState = intArrayOf(0)
        // Every offset change is routed to onAppBarOffsetChanged, which restyles the title bar
        // only when the expand state flips.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            onAppBarOffsetChanged(appBarExpandState, appBarLayout, verticalOffset)
        })

        // 设置刷新管理,开启刷新和加载
        binding.refreshLayout.setOnRefreshListener { onPullRefresh() }
        // Both pull gestures act on the current tab fragment, and each indicator is finished right
        // away in onPullRefresh or onPullLoadMore.
        binding.refreshLayout.setOnLoadMoreListener { onPullLoadMore() }

        //当前登录的资讯是否为本人资讯
        val selfUid: String = UserStore.getInstance().getUid()
        // Without an "id" extra the screen shows the signed-in user's own profile.
        uid = intent.getStringExtra("id") ?: selfUid
        // Starting tab index. It is used once the tabs arrive, not here.
        currentPageIndex = intent.getIntExtra("currentItem", 0)
        isExpanded = intent.getBooleanExtra("isExpanded", true)
        Logger.d("getStringExtra", "selfUid--$selfUid--EXTRA_ID--$uid")
        // Both conditions are needed: a signed-out user with no extra gets uid "" from an empty
        // selfUid, and isSelf stays false.
        isSelf = selfUid.isNotEmpty() && selfUid == uid

        // Own page: edit icon, QR-code title button and no message icon. Other page: follow icon,
        // more button and an optional message icon.
        if (isSelf) {
            binding.editUserInfoBtn.setImageResource(R.mipmap.icon_edit_info)
            setRightIcon(R.mipmap.ic_user_qrcode)
            binding.msgIv.visibility =  View.GONE
        } else {
            binding.editUserInfoBtn.setImageResource(R.mipmap.ic_user_focus_user)
            setRightIcon(R.mipmap.icon_more_white)
            // The message entry shows only when AppConfig2.imEnabled is set; the click handler
            // checks the same flag again.
            binding.msgIv.visibility = if (AppConfig2.imEnabled) View.VISIBLE else View.GONE
            // dp2px converts 80dp to pixels for the right padding of the nickname on other users'
            // pages.
            binding.userNickNameTv.setPadding(0, 0, DensityUtils.dp2px(applicationContext, 80f),0 )
        }

        // Chat opens only after user info has loaded and the server accepts checkChat.
        // checkPermissionAndOpenPicker then makes sure the helper is ready before opening the chat
        // screen.
        ViewClickUtils.setOnClick(binding.msgIv) {
            if (!isSelf && AppConfig2.imEnabled && userInfo != null) {
                ActivitiesApi.getInstance().checkChat(uid, object : HttpCallback<Any>() {
                    override fun onSuccess(result: HttpResult<Any>) {
                        // Callbacks can arrive after the activity starts finishing, so they return
                        // early instead of touching the UI.
                        if (isFinishing) return
                        checkPermissionAndOpenPicker()
                    }

                    // A failed checkChat shows the server's error text, and no chat is opened.
                    override fun onError(error: String, code: Int) {
                        if (isFinishing) return
                        showToast(error)
                    }
                })
            }
        }
        // the base's data step (loadData) reads uid and isSelf: it runs once they are set
        super.initData()
    }

    /**
     * Inflates the view binding and hands its root to the base class as the content view.
     */
    override fun createContentView(): View {
        binding = ZoneMainActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * On another user's page the more menu opens unless ActivityUtils.shouldIntercept stops it. On
     * the user's own page the personal card opens.
     */
    override fun onRightButtonClick(v: View?) {
        if (!isSelf) {
            if (ActivityUtils.shouldIntercept(this)) {
                return
            }
            showMoreDialog()
        } else {
            openPersonalCard()
        }
    }

    /**
     * Empty title; the header content serves as the page title.
     */
    override fun getTitleText(): String {
        return ""
    }

    /**
     * Every header view is routed to onClick. The LiveEventBus observers are set up here too,
     * bound to this activity's lifecycle.
     */
    override fun bindClickListeners() {
        if (isFinishing) return
        binding.userBackgroundIv.setOnClickListener(this)
        binding.userHeadPortraitIv.setOnClickListener(this)
        binding.editUserInfoBtn.setOnClickListener(this)
        //用户关注数点击
        binding.llUserFollowCount.setOnClickListener(this)
        //用户粉丝数点击
        binding.llUserFansCount.setOnClickListener(this)
        //用户喜欢数点击
        binding.llUserLikeCount.setOnClickListener(this)
        binding.achievementLayout.setOnClickListener(this)
        binding.userPersonalSignatureTv.setOnClickListener(this)
        observeMessage()
    }

    /**
     * Releases the clip helper held for this activity and stops EventBus delivery for it.
     */
    override fun onDestroy() {
        super.onDestroy()
        ClipImageHelper.get(this).release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fires for any AccountUpdateEvent, including the one bindUserInfo posts for the user's own
     * page. That reload finds the store already in sync, so changeType stays 0 and no further
     * event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateSuccess(event: AccountUpdateEvent) {
        loadUserInfo()
        refreshCurrentFragment()
    }

    /**
     * ColorUtils.isFastClick drops rapid repeat taps before any branch runs.
     */
    override fun onClick(v: View?) {
        if (ColorUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            //用户背景图
            R.id.userBackgroundIv -> if (isSelf) {
                //判断网络是否已连接
                if (!NetworkManager.getInstance().isConnected()) {
                    ToastUtils.showRes(R.string.A2_1_Title_09_20)
                    return
                }
                initImageSelector()
                // Each path checks its permission first. When the permission is already held, the
                // matching onPermissionGranted code runs directly.
                val photoSourceDialog = PhotoSourceDialog(this)
                photoSourceDialog.setOnItemSelectedListener(object: OnItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        if (position == 1) {
                            if (PermissionUtils.hasCameraPermission(applicationContext)) {
                                // Request code 2 means camera in onPermissionGranted; 3 means
                                // gallery.
                                onPermissionGranted(2)
                            } else {
                                requestAppPermissions(getCameraPermissions())
                            }
                        } else {
                            if (PermissionUtils.hasStoragePermission(applicationContext)) {
                                onPermissionGranted(3)
                            } else {
                                requestAppPermissions(getStoragePermissions())
                            }
                        }
                    }
                })
                photoSourceDialog.show()
            }
            //用户头像
            R.id.userHeadPortraitIv -> {
                // If the avatar URL is invalid, the default avatar resource is previewed instead.
                // Otherwise a one-item list is previewed starting at index 0.
                if (!ImageUrlUtils.isValidUrl(avatarUrl)) IntentUtils.previewImageRes(
                    this,
                    R.mipmap.ic_default_avatar
                ) else {
                    val imageUrls = ArrayList<String>()
                    imageUrls.add(avatarUrl)
                    IntentUtils.previewImages(this, imageUrls, 0)
                }
            }
            //关注Button
            R.id.editUserInfoBtn -> if (isSelf) {
                //跳转到编辑资讯
                IntentUtils.startEditUserInfo(this, binding.userHeadPortraitIv)
            } else {
                if (ActivityUtils.shouldIntercept(this)) {
                    return
                }
                // Following (2) and mutual following (3) ask for confirmation first. Both paths
                // call followUser, and the new button state comes from the user info reload that
                // follows.
                if (followType == 2 || followType == 3) {
                    val unFollowDialog = TwoButtonDialog(this)
                        .hideMessage()
                    unFollowDialog.setTitle(R.string.Text_1925_L)
                    unFollowDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                        override fun onRightClick(view: View) {
                            followUser()
                        }
                    })
                    unFollowDialog.show()
                } else {
                    followUser()
                }
            }
            // 关注
            R.id.ll_user_follow_count ->
                UserFollowActivity.start(this, uid)
            // 粉丝
            R.id.ll_user_fans_count -> UserFansActivity.start(this, uid)
            // 喜欢
            R.id.ll_user_like_count -> {
            }
            // 勋章
            R.id.achievementLayout ->
                if (isSelf) {
                    // Own medals go through the app router; another user's medals open
                    // ZoneAchievementActivity with their uid.
                    AppRouter.getInstance().startMyAchievement(this)
                } else {
                    ZoneAchievementActivity.open(this, uid)
                }
            //签名
            R.id.userPersonalSignatureTv -> {
                // A tap expands the signature to show every line. Nothing collapses it again.
                binding.userPersonalSignatureTv.maxLines = Int.Companion.MAX_VALUE
                binding.userPersonalSignatureTv.isSingleLine = false
            }
        }
    }

    /**
     * Only passes through; no message is shown here.
     */
    override fun onPermissionDenied(requestCode: Int) {
        super.onPermissionDenied(requestCode)
    }

    /**
     * Code 2 opens the camera through ClipImageHelper. Any other code opens the gallery picker.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (requestCode == 2) {
            ClipImageHelper.get(this).openCamera()
        } else {
            selectImage()
        }
    }

    /**
     * Results go on to ClipImageHelper, which handles camera and crop returns and then calls the
     * crop listener set in initImageSelector.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ClipImageHelper.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The three requests run independently, so their responses can arrive in any order; each one
     * updates only its own part of the screen.
     */
    override fun loadData() {
        if (isFinishing) return
        loadUserInfo()
        loadUserPostsTabs()
        loadUserAchievement()
    }

    /**
     * Stores the bean and fills the header from it. For the user's own page it also syncs
     * UserStore and posts AccountUpdateEvent when the nickname, avatar or gender changed.
     */
    private fun bindUserInfo(bean: UserInfoBean) {
        userInfo = bean
        // The request passes the view height and the screen width to size the fetched background
        // image.
        if (ImageUrlUtils.isValidUrl(bean.background_image)) {
            val imageUrl =
                ImageUrlUtils.getCompressedUrl(
                    bean.background_image, 75, binding.userBackgroundIv.layoutParams.height,
                    DensityUtils.getScreenWidth(this), true
                )
            // Once the image is loaded, its brightness is measured off the main thread from the
            // view's bitmap. The status bar is then switched back on the UI thread, and a failed
            // load shows the default background.
            ImageLoader2.loadWithCallback(binding.userBackgroundIv, imageUrl, { drawable ->
                ThreadUtils.execute {
                        isDarkBackground = ImageBrightnessUtils.isDark(
                            this,
                            ViewBitmapUtils.getViewBitmap(binding.userBackgroundIv),
                            true
                        )
                    runOnUiThread { setStatusBarDark(isDarkBackground) }
                }
            }, { }, R.mipmap.zone_user_default_bg)

        } else {
            binding.userBackgroundIv.setImageResource(R.mipmap.zone_user_default_bg)
        }
        // Kept for the full-screen preview in onClick.
        avatarUrl = bean.user_profile_photo
        val headImgUrl = ImageUrlUtils.getScaledUrl(avatarUrl, binding.userHeadPortraitIv.layoutParams.height)
        // The avatar URL is scaled to the view height, with the default avatar as placeholder.
        ImageLoader2.loadWithPlaceholder(binding.userHeadPortraitIv, headImgUrl, R.mipmap.ic_default_avatar)
        //用户性别
        when (bean.user_gender) {
            "0" -> binding.userGenderIv.visibility = View.GONE

            "1" -> {
                // Gender "1" shows the male icon and "2" the female icon; any other value leaves
                // visibility as it was.
                binding.userGenderIv.visibility = View.VISIBLE
                binding.userGenderIv.setImageResource(R.mipmap.icon_gender_male)
            }

            "2" -> {
                binding.userGenderIv.visibility = View.VISIBLE
                binding.userGenderIv.setImageResource(R.mipmap.icon_gender_female)
            }
        }
        nickName = bean.user_nick_name
        // An empty nickname shows a placeholder string instead.
        binding.userNickNameTv.text = if (!nickName.isEmpty()) nickName else
            resources.getString(
                R.string.B26_Title_02_36
            )
        signature = bean.user_signature
        // On the user's own page an empty signature shows a prompt string. On another user's page
        // it hides the view.
        if (isSelf) {
            binding.userPersonalSignatureTv.text = if (!signature.isEmpty()) signature else
                resources.getString(
                    R.string.Text_1940_L
                )
        } else {
            binding.userPersonalSignatureTv.text = signature
            Logger.d("userPersonalSignatureTv", "user_signature---$signature")
            binding.userPersonalSignatureTv.visibility =
                if (signature.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Maps the IP city through CityNameUtils for display.
        binding.userIpCityTv.text = CityNameUtils.getCityName(bean.ipCity, this)
        // The help listener is set again on every bind, and each setup replaces the one before.
        SingleClickUtils.setOnSingleClick(binding.helpIv) {
            val helpDialog = OneButtonMsgDialog(this@NiutronZoneMainActivity)
            helpDialog.setTitle( R.string.Text_2507_L)
            helpDialog.setMessageText( R.string.Text_2508_L)
            helpDialog.setConfirmButtonText( R.string.Text_1133_L)
            helpDialog.setDarkMode(AppConfig.getInstance().isDarkMode())
            helpDialog.getMessageView().setTextColor(
                ColorUtils.getColor(this@NiutronZoneMainActivity,
                    R.color.main_grey_txt_color
                )
            )
            helpDialog.setConfirmButtonTextColor(
                ColorUtils.getColor(this@NiutronZoneMainActivity,
                    R.color.i_blue
                )
            )
            helpDialog.findViewById<TextView>(R.id.tv_title)?.typeface = Typeface.DEFAULT_BOLD
            helpDialog.setCanceledOnTouchOutside(false)
            helpDialog.show()
        }
        // These four fields feed the follow button, the more menu and the report path until the
        // next bind.
        isOfficial = bean.is_official
        followType = bean.follow_type
        blackStatus = bean.isBlack
        reportStatus = bean.reportStatus
        Logger.d("reportStatus","reportStatus---$reportStatus")
        updateFollowIcon(followType)
        //关注数
        val followNumStr: String =
            ColorUtils.formatCount(bean.follow_count, applicationContext)
        //粉丝数
        val fansNumStr: String = ColorUtils.formatCount(bean.fans_count, applicationContext)
        //喜欢数
        val likeNumStr: String = ColorUtils.formatCount(bean.like_count, applicationContext)
        binding.userFollowCountTv.text = followNumStr
        binding.userFansCountTv.text = fansNumStr
        binding.userLikeCountTv.text = likeNumStr
        // Counts how many formatted counts are longer than 5 characters. Two or more give 10sp
        // text and 10px padding; exactly one gives 14sp and 20px. Example: "123456", "1234567",
        // "12" gives 2, so 10sp. When none are longer, sizes are left as they were.
        if (followNumStr.length > 5 || fansNumStr.length > 5 || likeNumStr.length > 5) {
            var lengthFlag = 0
            if (followNumStr.length > 5) {
                lengthFlag += 1
            }
            if (fansNumStr.length > 5) {
                lengthFlag += 1
            }
            if (likeNumStr.length > 5) {
                lengthFlag += 1
            }
            val textSize = if (lengthFlag >= 2) 10f else 14f
            val pad = if (lengthFlag >= 2) 10 else 20
            binding.userFollowCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            binding.userFansCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            binding.userLikeCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            binding.llUserFansCount.setPadding(pad, 0, 0, 0)
            binding.llUserLikeCount.setPadding(pad, 0, 0, 0)
        }

        // A null or empty identity list hides the tag row. Otherwise the tags are filled 300 ms
        // later, guarded by isFinishing.
        val identityList = bean.identity
        if (identityList.isNullOrEmpty()) {
            binding.userTagLayout.visibility = View.GONE
        } else {
            binding.userTagLayout.visibility = View.VISIBLE
            binding.appBarLayout.postDelayed({
                fillIdentityTagsIfAlive(this, identityList)
            }, 300L)
        }

        // Read by openPersonalCard when the QR button is tapped.
        qrCodeUrl = bean.my_qrcode

        //如果用户信息被修改，更新本地缓存用户登录的信息
        if (isSelf) {
            var changeType = 0
            val userStore = UserStore.getInstance()
            bean.user_nick_name?.let {
                if (!TextUtils.equals(it, userStore.getNickName())) {
                    changeType = changeType or 1
                    userStore.setNickName(bean.user_nick_name)
                }
            }
            bean.user_profile_photo?.let {
                if (!TextUtils.equals(it, userStore.getAvatar())) {
                    changeType = changeType or 0x80
                    userStore.setAvatar(bean.user_profile_photo)
                }
            }
            bean.user_gender?.let {
                if (!TextUtils.equals(it, userStore.getGender())) {
                    changeType = changeType or 0x10
                    userStore.setGender(bean.user_gender)
                }
            }
            bean.user_signature?.let {
                if (!TextUtils.equals(it, userStore.getSignature())) {
                    userStore.setSignature(bean.user_signature)
                }
            }

            Logger.i("update changeType", "update changeType=$changeType")
            if (changeType > 0) EventBus.getDefault()
                .post(AccountUpdateEvent(changeType))
        }
    }

    /**
     * Called from a delayed post; it skips the work if the activity is finishing.
     */
    private fun fillIdentityTagsIfAlive(
        activity: NiutronZoneMainActivity,
        tempList: List<Identity>
    ) {
        if (activity.isFinishing) return
        fillIdentityTags(tempList)
    }

    /**
     * The block request's status decides the toast: 2 or 4 show one message, any other value shows
     * another. The status is stored so the next showMoreDialog shows the matching label and
     * confirmation.
     */
    private fun checkBlackStatus() {
        showLoadingDialog()
        ActivitiesApi.getInstance().blackUser(uid, object : HttpCallback<BlackUserBean>() {
            override fun onSuccess(result: HttpResult<BlackUserBean>) {
                if (isFinishing) return
                dismissLoading()
                val blackUserBean: BlackUserBean? = result.data
                blackUserBean?.let { blackUser ->
                    when (blackUser.status) {
                        2, 4 -> ToastUtils.showText(resources.getString(R.string.Text_1120_L))
                        1, 3 -> ToastUtils.showText(resources.getString(R.string.Text_1935_L))
                        else -> ToastUtils.showText(resources.getString(R.string.Text_1935_L))
                    }
                    blackStatus = blackUser.status
                }

            }

            override fun onError(error: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(error)
            }
        })
    }

    /**
     * Has no effect on the user's own page. null or any value other than 2 or 3 shows the follow
     * icon; 3 shows the mutual icon; 2 shows the followed icon.
     */
    private fun updateFollowIcon(followType: Int?) {
        Logger.d("setFollowType", "followType---$followType")
        if (!isSelf) {
            when {
                followType == null || (followType != 2 && followType != 3) -> {
                    binding.editUserInfoBtn.setImageResource(R.mipmap.ic_user_focus_user)
                }

                followType == 3 -> {
                    binding.editUserInfoBtn.setImageResource(R.mipmap.ic_user_focused_each_user)
                }

                else -> {
                    binding.editUserInfoBtn.setImageResource(R.mipmap.ic_user_focused_user)
                }
            }
        }
    }

    /**
     * Reloads user info and tab counts. On the user's own page it also refreshes the posts tab if
     * that tab is attached.
     */
    private fun handleRefreshUserZone(mActivity: NiutronZoneMainActivity, event: Any) {
        Logger.d("observeMessage", "----REFRESH_USER_ZONE----")
        loadUserInfo()
        loadUserPostsTabs()
        if (isSelf && postsFragment != null && postsFragment!!.isAdded) {
            postsFragment!!.onRefresh()
        }
    }

    /**
     * Reloads the tab counts and refreshes the current tab, but only while it is added to its
     * host.
     */
    private fun refreshCurrentFragment() {
        loadUserPostsTabs()
        if (currentFragment != null && currentFragment!!.isAdded) {
            currentFragment!!.onRefresh()
        }
    }

    /**
     * Asks the current tab for its next page. Without an added current fragment nothing happens.
     */
    private fun onLoadMore() {
        if (currentFragment != null && currentFragment!!.isAdded) {
            currentFragment!!.onLoadMore()
        }
    }

    /**
     * Shows up to 5 medal icons in Chinese locales and up to 4 otherwise, while the counter shows
     * the full count. Example: 7 medals shows 5 or 4 icons; 3 medals shows 3 either way. Null data
     * or an empty list hides the section.
     */
    private fun loadUserAchievement() {
        AchievementApi.getUserAchievement(uid, object : HttpCallback<UserAchievement>() {
            override fun onSuccess(result: HttpResult<UserAchievement>) {
                if (isFinishing) return
                Logger.d(logTag, "getUserAchievement success")
                if (result.data == null) {
                    binding.achievementLayout.visibility = View.GONE
                    return
                }
                val userAchievement = result.data
                userAchievement?.let {
                    val mActivity = this@NiutronZoneMainActivity
                    val medalList = userAchievement.getBadgelist()
                    if (!medalList.isNullOrEmpty()) {
                        val width = binding.medalIv5.layoutParams.width
                        val height = binding.medalIv5.layoutParams.height
                        binding.achievementLayout.visibility = View.VISIBLE
                        binding.medalCountTv.text = medalList.size.toString()
                        var imageSize = 5
                        // Maps icon positions 0–4 to the five medal views so the loop can index
                        // them.
                        val sparseArray = SparseArray<ImageView>(imageSize)
                        sparseArray.put(0, binding.medalIv1)
                        sparseArray.put(1, binding.medalIv2)
                        sparseArray.put(2, binding.medalIv3)
                        sparseArray.put(3, binding.medalIv4)
                        sparseArray.put(4, binding.medalIv5)
                        if (LocaleHelper.isChinese()) {
                            if (medalList.size <= imageSize) {
                                imageSize = medalList.size
                            }
                        } else {
                            imageSize = if (medalList.size > imageSize - 1) imageSize - 1
                            else medalList.size
                        }
                        for (i in 0 until imageSize) {
                            val imageView = sparseArray[i]
                            // 0 is the value of View.VISIBLE.
                            ColorUtils.setVisibility(imageView, 0)
                            ImageLoader.getInstance().load(
                                mActivity,
                                ImageUrlUtils.getFixedSizeUrl(medalList[i].getMiddlesize(), width, height),
                                imageView
                            )
                        }
                    } else {
                        binding.achievementLayout.visibility = View.GONE
                    }
                }
            }

            override fun onError(error: String, code: Int) {
                Logger.w(logTag, "getUserAchievement fail, $error")
                binding.achievementLayout.visibility = View.GONE
            }
        })

    }

    /**
     * On failure the error is only logged and the header keeps its current contents.
     */
    private fun loadUserInfo() {
        Logger.d("getStringExtra", "main--uid--$uid--mSelf--$isSelf")
        ActivitiesApi.getInstance().getUsersInfo(uid, object : HttpCallback<UserInfoBean>() {
            override fun onSuccess(result: HttpResult<UserInfoBean>) {
                if (isFinishing) return
                if (result.data != null) bindUserInfo(result.data!!)
            }

            override fun onError(error: String, code: Int) {
                Logger.w(logTag, "getUsersInfoApi fail: $error")
            }
        })
    }

    /**
     * Passes qrCodeUrl under "QRCODE". Before user info has loaded, it still holds the field's
     * initial value.
     */
    private fun openPersonalCard() {
        val intent = Intent(this,  PersonalCardActivity::class.java)
        val bundle = Bundle()
        bundle.putString("QRCODE", qrCodeUrl)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The menu is built again on every open, so its labels reflect the current followType,
     * blackStatus and isOfficial.
     */
    private fun showMoreDialog() {
        val dialogView: View = LayoutInflater.from(this)
            .inflate(R.layout.zone_follow_black_dialog, null)
        val dialog = BottomMenuDialog(this, dialogView)
        val followStatusTv: TextView = dialogView.findViewById(R.id.tv_follow_status)
        if (followType == 2 || followType == 3) {
            followStatusTv.text = resources.getString(R.string.Text_1028_L)
        } else {
            followStatusTv.text = resources.getString(R.string.E_297_C_8)
        }
        // Dismisses the menu first. Unfollowing asks for confirmation through
        // FirstDialogButtonListener; following runs at once.
        followStatusTv.setOnClickListener { v ->
            dialog.dismiss()
            if (followType == 2 || followType == 3) {
                val unFollowDialog = TwoButtonDialog(this)
                    .hideMessage()
                unFollowDialog.setTitle(R.string.Text_1925_L)
                unFollowDialog.setOnButtonClickListener(FirstDialogButtonListener(this))
                unFollowDialog.show()
            } else {
                followUser()
            }
        }
        val blackTv: TextView = dialogView.findViewById(R.id.tv_black_status)
        Logger.d("is_black_user", "is_black---$blackStatus")
        // Status 2 or 4 counts as blocked and offers the unblock wording; any other value offers
        // the block wording.
        if (blackStatus == 2 || blackStatus == 4) {
            blackTv.text = resources.getString(R.string.Text_1184_L)
            dialogTitle = String.format(
                getString(R.string.Text_1121_L),
                if (!nickName.isEmpty()) nickName else resources.getString(
                    R.string.B26_Title_02_36
                )
            )
            dialogMessage = getString(R.string.Text_1122_L)
        } else {
            blackTv.text = resources.getString(R.string.Text_1022_L.let {
                 R.string.Text_1022_L
            })
            dialogTitle = String.format(
                getString(R.string.Text_1123_L),
                if (!nickName.isEmpty()) nickName else
                    resources.getString(
                        R.string.B26_Title_02_36
                    )
            )
            dialogMessage = getString(R.string.Text_1936_L)
        }
        // Confirming calls SecondDialogButtonListener, which calls checkBlackStatus.
        blackTv.setOnClickListener { v ->
            dialog.dismiss()
            val blackDialog =
                TwoButtonMsgDialog(this)
            blackDialog.setTitle(dialogTitle)
            blackDialog.setMessage(dialogMessage)
            // 3 is the value of Gravity.LEFT.
            blackDialog.setMessageGravity(3)
            blackDialog.setCanceledOnTouchOutside(false)
            if (blackStatus == 2 || blackStatus == 4) {
                blackDialog.setLeftTextColorRes(R.color.color_426bf2)
            } else {
                blackDialog.setLeftTextColorRes(R.color.color_7C828C)
            }
            blackDialog.setRightTextColorRes(R.color.color_2c2d2e)
            blackDialog.setOnButtonClickListener(SecondDialogButtonListener(this))
            blackDialog.show()
        }

        val cancelTv: TextView = dialogView.findViewById(R.id.tv_cancel_dialog)
        cancelTv.setOnClickListener { v ->
            dialog.dismiss()
        }

        val reportTv: TextView = dialogView.findViewById(R.id.tv_report_status)
        // Official accounts get no report entry.
        if (isOfficial) {
            reportTv.visibility = View.GONE
        } else {
            reportTv.visibility = View.VISIBLE
        }
        // A reportStatus of 0 opens the report screen for this uid; any other value only shows a
        // toast.
        reportTv.setOnClickListener { v ->
            dialog.dismiss()
            if (reportStatus == 0){
                ReportUserActivity.start(this,uid)
            }else {
                showToast(getString(R.string.Text_1938_L))
            }
        }
        dialog.show()
    }

    /**
     * After the first build, titles are always updated in place. The pager is rebuilt only when
     * some incoming bean is not contained in tabBeans by equals. Example: old [A, B] and new [A]
     * adds nothing new, so there are no rebuilds, only title updates.
     */
    private fun setupTabs(list: List<UserPostsTabBean>) {
        if (tabBeans.isNotEmpty()) {
            var isUpdate = false
            for (net in list) {
                if (!tabBeans.contains(net)){
                    isUpdate = true
                }
            }
            updateTabTitles(list)
            if (!isUpdate) {
                return
            }
        }
        tabBeans = list
        val fragments = ArrayList<BaseFragmentNew>()
        binding.tabStrip.setTypeface(Typeface.DEFAULT)
        val tabTitles: MutableList<String> = ArrayList()
        for (tabInfo in list) {
            val type = tabInfo.type
            val titleText = formatTabTitle(tabInfo)
            when (type) {
                // Only types 5, 8, 100 and 200 get a page. Other types add neither a fragment nor
                // a title, so the two lists stay aligned.
                5, 8, 100, 200 -> {

                    when (type) {
                        5 -> {
                            //圈子
                            circleFragment =
                                ZoneCircleFragment.newInstance(uid, isSelf)
                            fragments.add(circleFragment!!)
                        }

                        8 -> {
                            //文章收藏
                            collectFragment = ZoneCollectFragment.newInstance(uid)
                            fragments.add(collectFragment!!)
                        }

                        100 -> {
                            //常规帖子
                            postsFragment = ZonePostsFragment.newInstance(uid, isSelf, tabInfo)
                            fragments.add(postsFragment!!)
                        }

                        200 -> {
                            //问答
                            qaFragment = ZoneQAFragment.newInstance(uid, tabInfo, isSelf)
                            fragments.add(qaFragment!!)
                        }
                    }
                    tabTitles.add(titleText)
                }
            }
        }
        adapterPages =
            MFFragmentPagerAdapter(
                supportFragmentManager,
                fragments,
                tabTitles.toTypedArray()
            )
        binding.viewPager.adapter = adapterPages
        // Keeps every tab page alive, so switching tabs does not reload them.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.tabStrip.setViewPager(binding.viewPager)
        // Reopens the remembered page after every rebuild.
        binding.viewPager.currentItem = currentPageIndex
        binding.tabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Logger.d("onPageSelected", "onPageScrolled---$position")
                currentPageIndex = position
                // The cast expects every page in this pager to be a ZoneBaseFragment.
                currentFragment = fragments[position] as ZoneBaseFragment<*, *>
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Matches each tab view to the first bean whose name appears in its text. Example: "Posts  12"
     * with a bean named Posts and count 13 becomes "Posts  13".
     */
    private fun updateTabTitles(list: List<UserPostsTabBean>) {
        val container: LinearLayout = binding.tabStrip.getTabsContainer()
        for (view in container.children) {
            if (view is TextView) {
                val text = view.getText().toString()
                for (tabInfo in list) {
                    if (text.contains(tabInfo.name)) {
                        view.setText(formatTabTitle(tabInfo))
                        break
                    }
                }
            }
        }
    }

    /**
     * The title is the name, two spaces and the count.
     */
    private fun formatTabTitle(tabInfo: UserPostsTabBean): String {
        return tabInfo.name + "  " + tabInfo.num
    }

    /**
     * Sends the uploaded image URL as "background". On success it shows that URL directly without
     * reloading user info; on error it shows a toast.
     */
    private fun updateBackground(c: String) {
        showLoadingDialog()
        val param = HashMap<String, Any>()
        param["background"] = c
        ActivitiesApi.getInstance().updateUserInfo(
            param,
            object : HttpCallback<String>() {
                override fun onSuccess(result: HttpResult<String>) {
                    dismissLoading()
                    Logger.d("imageUrl", "updateUserInfo success--> " + result.data)
                    ImageLoader2.load(
                        binding.userBackgroundIv,
                        ImageUrlUtils.getCompressedUrl(
                            c, 75, binding.userBackgroundIv.layoutParams.height,
                            DensityUtils.getScreenWidth(this@NiutronZoneMainActivity), true
                        )
                    )
                }

                override fun onError(error: String, code: Int) {
                    dismissLoading()
                    Logger.e("imageUrl", "updateUserInfo onError--> $code, $error")
                    showToast(error)
                }
            })
    }

    /**
     * First step of the background change: uploads the local path, then passes the returned URL to
     * updateBackground. An empty URL stops after the loading dialog is dismissed.
     */
    private fun uploadImage(imageUrl: String) {
        showLoadingDialog()
        ActivitiesApi.getInstance().uploadImage(
            imageUrl,
            object : HttpCallback<String>() {
                override fun onSuccess(result: HttpResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    Logger.d(logTag, "uploadImage success--> " + result.data)
                    if (result.data.isNullOrEmpty()) return
                    updateBackground(result.data!!)
                }

                override fun onError(error: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    Logger.e("imageUrl", "upLoadInfo onError--> $code, $error")
                    showToast(error)
                }
            })
    }

    /**
     * Null data becomes an empty list. Before the first build, that gives an empty pager; after
     * it, only the titles are updated.
     */
    private fun loadUserPostsTabs() {
        showLoadingDialog()
        ActivitiesApi.getInstance().getUserPostsTabs(uid, object : HttpCallback<List<UserPostsTabBean>>() {
            override fun onSuccess(result: HttpResult<List<UserPostsTabBean>>) {
                if (isFinishing) return
                dismissLoading()
                val postsList: List<UserPostsTabBean> = result.data?: ArrayList()
                setupTabs(postsList)
            }

            override fun onError(error: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(error)
            }
        })
    }

    /**
     * If PermissionHelper is not initialized, it is initialized and the check runs again after 300
     * ms. If it is already connected, chat opens directly; otherwise the helper connects first and
     * chat opens in its callback on the UI thread.
     */
    private fun checkPermissionAndOpenPicker() {
        val helper = PermissionHelper

        if (!helper.isInitialized()) {
            showLoadingDialog()
            helper.init(application)
            // 初始化后延迟再次尝试
            binding.appBarLayout.postDelayed({
                retryCheckPermission(this)
            }, 300)
            return
        }

        if (helper.isConnected()) {
            AppRouter.getInstance().startChat(this, uid)
            return
        }

        showLoadingDialog()
        helper.connect(object : Callback<Boolean> {
            override fun onResult(data: Boolean) {
                if (isFinishing) return
                runOnUiThread {
                    dismissLoading()
                    AppRouter.getInstance().startChat(
                        this@NiutronZoneMainActivity,
                        uid
                    )
                }
            }
        })
    }

    /**
     * Called from the delayed post; it skips the work if the activity is finishing. If the helper
     * is still not initialized, another init and 300 ms cycle follows.
     */
    private fun retryCheckPermission(mActivity: NiutronZoneMainActivity) {
        if (mActivity.isFinishing) return
        dismissLoading()
        checkPermissionAndOpenPicker()
    }

    /**
     * Clears the row and adds one inflated item per identity. Identities with an invalid icon URL
     * are skipped entirely, name included.
     */
    private fun fillIdentityTags(userIdentityList: List<Identity>) {
        if (Logger.isDebug()) Logger.d(
            logTag,
            "fillTags userIdentityList---" + JsonUtils2.toJson(userIdentityList)
        )
        binding.userTagLayout.removeAllViews()
        for (i in userIdentityList.indices) {
            val identity = userIdentityList[i]
            if (!ImageUrlUtils.isValidUrl(identity.icon_image)) {
                continue
            }
            val itemView = LayoutInflater.from(this).inflate(
                R.layout.zone_main_tag_item,
                null,
                false
            )
            //身份标签图标
            val tagIv: ImageView = itemView.findViewById(R.id.tagIv)
            val iconUrl = ImageUrlUtils.getScaledUrl(
                identity.icon_image,
                tagIv.layoutParams.height
            )
            ImageLoader2.load(tagIv, iconUrl)
            //身份标签名称
            val tagNameTv: TextView = itemView.findViewById(R.id.tagNameTv)
            tagNameTv.text = identity.type_name
            binding.userTagLayout.addView(itemView)
        }
    }


    /**
     * Single-selection picker; the chosen image goes to onImageSelected, which uploads it.
     */
    private fun selectImage() {
        NiuImagePickHelper.getInstance()
            .setSingleMode()
            .setMode(1)
            .setSelectedCallback { list -> onImageSelected(this, list) }
            .start(this)
    }


    /**
     * The observers are bound to this activity's lifecycle, so they stop when it is destroyed.
     */
    private fun observeMessage() {
        //删除帖子
        LiveEventBus.get<Boolean>("REMOVE_CONTENT").observe(
            this
        ) { result ->
            if (result) {
                // A false value is ignored; only a true value reloads the tab counts and the posts
                // tab.
                Logger.d("observeMessage", "----REMOVE_CONTENT----")
                loadUserPostsTabs()
                if (postsFragment != null && postsFragment!!.isAdded) {
                    postsFragment!!.onRefresh()
                }
            }
        }

        //收藏帖子
        LiveEventBus.get<Pair<*, *>>("KEY_COLLECT_ARTICLE")
            .observe(this) { result: Pair<*, *> ->
                Logger.d("observeMessage", "----KEY_COLLECT_ARTICLE----")
                // Tab counts reload on every event, but the collect tab is refreshed only on the
                // user's own page.
                loadUserPostsTabs()
                if (isSelf && collectFragment != null && collectFragment!!.isAdded) {
                    collectFragment!!.onRefresh()
                }
            }

        //用户信息更新，刷新UI
        LiveEventBus.get<Any>("REFRESH_USER_ZONE")
            .observe(this) { event: Any -> handleRefreshUserZone(this, event) }
    }

    /**
     * 拉黑/取消拉黑用户
     */
    private inner class SecondDialogButtonListener(private val activity: NiutronZoneMainActivity) : TwoButtonDialog.OnButtonClickListener {
        /**
         * Runs on the block confirmation's right button; the request sent depends on nothing but
         * uid.
         */
        override fun onRightClick(view: View) {
            activity.checkBlackStatus()
        }
    }

    /**
     * 取关用户
     */
    private inner class FirstDialogButtonListener(private val activity: NiutronZoneMainActivity) : TwoButtonDialog.OnButtonClickListener {
        /**
         * Runs on the unfollow confirmation's right button.
         */
        override fun onRightClick(view: View) {
            activity.followUser()
        }
    }

    /**
     * 关注用户
     */
    private fun followUser() {
        // Each value the follow flow emits triggers loadUserInfo, which refreshes followType and
        // the button. Errors are only printed, and the loading dialog is dismissed on completion
        // either way. The collection is tied to lifecycleScope.
        showLoadingDialog()
        val followUserFlow =
            ActivitiesApi.getInstance().followUser(uid)
        followUserFlow
            .map { loadUserInfo() }
            .catch { it.printStackTrace() }
            .onCompletion { dismissLoading() }
            .launchIn(lifecycleScope)
    }

    private fun onImageSelected(activity: NiutronZoneMainActivity, result: List<Image>) {
        // Single mode means only the first path is used.
        val imageUrl = result[0].path
        Logger.d(activity.logTag, "imageUrl---$imageUrl")
        uploadImage(imageUrl)
    }

    /**
     * Receives the cropped file path from ClipImageHelper and uploads it like a gallery pick.
     */
    private fun onImageCropped(
        activity: NiutronZoneMainActivity,
        imagePath: String
    ) {
        Logger.d(activity.logTag, "imageUrl---$imagePath")
        activity.uploadImage(imagePath)
    }

    /**
     * Sets rectangular cropping and routes the cropped path to onImageCropped before the source
     * dialog opens.
     */
    private fun initImageSelector() {
        Logger.d("imageUrl", "---initImageSelector---")
        ClipImageHelper.get(this)
            .setCircleCrop(false)
            .setOnCropListener { imagePath: String ->
                onImageCropped(
                    this,
                    imagePath
                )
            }
    }

    /**
     * Installs a drag callback that always allows dragging the app bar directly.
     */
    private fun setupAppBarBehavior() {
        val layoutParams =
            binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(AppBarDragCallback())

    }

    private fun onAppBarOffsetChanged(
        appBarExpandState: IntArray,
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // Collapse fraction in tenths, truncated. Example: totalScrollRange 600 and offset -250
        // give 4, the collapsed style; -200 gives 3, the expanded style. With a range of 0 and an
        // offset of 0 the result is NaN, which toInt turns into 0, so style 1.
        val percent = (Math.abs(verticalOffset) * 10f / appBarLayout.totalScrollRange).toInt()
        val expandState = if (percent < 4) 1 else 2
        if (Logger.isDebug()) {
            Logger.d(
                "addOnOffsetChangedListener",
                "percent--$percent---verticalOffset--$verticalOffset   newMode=$expandState"
            )
        }
        // Skips unchanged states so icons and colors are set only when the state flips.
        if (appBarExpandState[0] == expandState) {
            return
        }
        appBarExpandState[0] = expandState

        with(expandState) {
            // Expanded: transparent title bar, white icons and the status bar following the
            // background brightness. Collapsed: white bar, gray icons and setStatusBarDark(false).
            if (this == 1) {
                getTitleBarView()?.setBackgroundColor(ContextCompat.getColor(this@NiutronZoneMainActivity, R.color.transparent))
                setTitleBarLeftIcon(R.mipmap.icon_back_white)
                if (isSelf) {
                    setRightIcon(R.mipmap.ic_user_qrcode)
                } else {
                    setRightIcon(R.mipmap.icon_more_white)
                }
                setStatusBarDark(isDarkBackground)

            } else if (this == 2) {
                getTitleBarView()?.setBackgroundColor(ContextCompat.getColor(this@NiutronZoneMainActivity, R.color.white))
                setTitleBarLeftIcon(R.mipmap.icon_back_gray)
                if (isSelf) {
                    setRightIcon(R.mipmap.ic_user_qrcode_gray)
                } else {
                    setRightIcon(R.mipmap.ic_title_more)
                }
                setStatusBarDark(false)
            }
        }
    }


    private fun onPullRefresh() {
        // The indicator is finished right after the refresh is started, without waiting for the
        // fragment to load.
        refreshCurrentFragment()
        binding.refreshLayout.finishRefresh()
    }

    private fun onPullLoadMore() {
        // The indicator is finished right after the request is started, without waiting for
        // results.
        onLoadMore()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * 允许拖动AppBarLayout
     */
    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Always true, so the app bar can be dragged in any state.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    companion object Companion {

        fun start(
            context: Context,
            uId: String
        ) {
            // Opens the profile for uId; the screen then compares it with the signed-in uid to
            // decide isSelf.
            context.startActivity(
                IntentUtils.createIntent(context, NiutronZoneMainActivity::class.java)
                    .putExtra("id", uId)
            )
        }
    }
}
