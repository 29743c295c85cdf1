/*
 * Shows one ride-blog post, fetched by the "id" extra. The page has the post's main picture, an
 * author header, praise and comment counts, and a first page of comments, plus actions for
 * sharing, saving the picture to the album, following, blocking, reporting and deleting. initViews
 * and bindListeners set up the views, and initData fetches the post. After the fetch, a delayed
 * MSG_LOAD_COMMENTS message makes handleMessage load the picture and build the comment rows.
 * Server calls report through callbacks that return early once the activity is finishing. Sharing
 * and saving both run through saveToAlbum and the MSG_SAVE_* messages, so isShareAction must be
 * set before either starts, because it decides the follow-up.
 */
package com.vallaren.cloud.modules.rideblog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.common.OnConfirmListener
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.common.share.ShareItem
import com.vallaren.cloud.common.share.SharePlatform
import config.ThemeManager
import com.vallaren.cloud.databinding.RideBlogBrowseActivityBinding
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.dialog.listener.DialogButtonListener
import com.vallaren.cloud.imageurl.FileUtils
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.imageurl.StatisticsReporter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.rideblog.view.RideBlogBrowseRegionImageView
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.BlacklistManager
import com.vallaren.cloud.modules.zone.ZoneFollowActivity
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.event.ZoneFollowEvent
import com.vallaren.cloud.modules.zone.view.CommentItemView
import com.vallaren.cloud.statistics.Analytics
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.DeviceUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.MediaUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.ThreadUtils
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.view.filter.LengthInputFilter
import toast.ToastUtils
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  骑行逸事详情页
 */
class RideBlogBrowseActivity : BaseRequestPermissionActivity(), View.OnClickListener,
    CommentItemView.CommentOperateListener {

    companion object {
        private const val TAG = "RideBlogBrowseActivityTag"

        /**
         * Message codes sent through customizeHandler and branched on in handleMessage.
         * LOAD_COMMENTS is queued once the details arrive. The two SAVE codes report the end of an
         * album save, whether it ran on a background thread or in a download callback.
         */
        private const val MSG_LOAD_COMMENTS = 1
        private const val MSG_SAVE_SUCCESS = 2
        private const val MSG_SAVE_FAILED = 3

        /**
         * 是否支持加载高清图
         */
        private var isHighQuality: Boolean? = null
    }

    /**
     * Assigned in createContentView. As with any lateinit property, reading it before that
     * assignment throws, and nearly every method here reaches its views through it.
     */
    private lateinit var binding: RideBlogBrowseActivityBinding

    /**
     * 图片加载错误时的占位图
     */
    private var errorImageView: ImageView? = null

    /**
     * 显示大图时用的控件
     */
    private var regionImageView: RideBlogBrowseRegionImageView? = null

    /**
     * 空的评论列表布局
     */
    private var emptyCommentView: View? = null

    /**
     * 评论列表布局
     */
    private var hotCommentView: View? = null

    /**
     * 评论元素父布局
     */
    private var commentListLayout: LinearLayout? = null

    /**
     * 当前皮肤主题
     */
    private var isNightMode: Boolean = false

    /**
     * 要回复的评论
     */
    private var replyComment: RideBlogCommentBean? = null


    /**
     * Stored by onCommentContentClick next to replyComment, each time a comment's content is
     * tapped.
     */
    private var replyCommentItemView: CommentItemView? = null

    /**
     * 分享操作管理器
     */
    private var sharePresenter: SharePresenter? = null

    /**
     * 分享的图片需要先保存到相册
     */
    private var isShareAction = false

    /**
     * 是否正在发送评论
     */
    private var isCommentSending = false

    /**
     * 宝箱布局
     */
    private var treasureBoxLayout: TreasureBoxLayout? = null

    /**
     * 是否在分享成功后刷新累计分享数量
     */
    private var shouldRefreshShareCount = false

    /**
     * 是否分享宝箱生成的图片，
     * ture时分享的是[sharePath]，
     * false时分享的是[savePath]
     */
    private var shareWithImage = false

    /**
     * 逸事分享次数
     */
    private var shareCount: Int = 0

    /**
     * 是否是自己的逸事
     */
    private var isOwner = false

    /**
     * 是否点击头像或名字后直接返回
     */
    private var fromZoneMain = false

    /**
     * 更多按钮弹出的对话框
     */
    private var moreMenu: MoreMenuDialog? = null

    /**
     * 管理黑名单
     */
    private var blacklistManager: BlacklistManager? = null

    /**
     * 页面数据，等同于骑行逸事
     */
    private var rideBlog: RideBlogBean = RideBlogBean()

    /**
     * 临时变量，控件在屏幕上的位置：0 -> x坐标，1 -> y坐标
     */
    private val locationBuffer = IntArray(2)

    /**
     * 逸事图片的本地路径
     */
    private var savePath: String = ""

    /**
     * Local path of the screenshot produced by the treasure box. It is filled only in
     * handleTreasureBoxClick and shared only while shareWithImage is true.
     */
    private var sharePath = ""

    /**
     * prepareContentWindow runs before the binding is inflated, and the binding's root becomes the
     * page content.
     */
    override fun createContentView(): View {
        prepareContentWindow()
        binding = RideBlogBrowseActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        // 如果状态栏是透明背景,需要设置高度,避免标题栏被遮挡
        if (isStatusTranslucent()) {
            // With a translucent status bar, the title bar grows by the bar's height and pads its
            // content down by that amount. For example, a 48 px title bar and a 24 px status bar
            // give a 72 px bar with 24 px top padding. The image layout's top margin is then set
            // to 72 so the picture starts below it.
            val statusBarHeight = getStatusBarHeight()
            binding.titleBarLayout.layoutParams.height =
                binding.titleBarLayout.layoutParams.height + statusBarHeight
            binding.titleBarLayout.setPadding(0, statusBarHeight, 0, 0)
            // 标题栏的高度改变 图片布局应该往下移
            (binding.rideBlogImageLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                binding.titleBarLayout.layoutParams.height
        }

        // The flag lives in the companion object, so it is computed only by the first instance in
        // a process and reused afterwards. && binds tighter than ||, so it is true on SDK above
        // 28, or on SDK 26 to 28 when DeviceUtils calls the device high-end. SDK 27 on a low-end
        // device gives false.
        if (isHighQuality == null) {
            isHighQuality =
                Build.VERSION.SDK_INT > 28 || Build.VERSION.SDK_INT >= 26 && DeviceUtils.isHighEndDevice(
                    applicationContext
                )
        }
        Logger.info(TAG, "initViews isHigh=$isHighQuality")
        initWindowStyle()
        // Send starts disabled and dimmed to 0.4 alpha. The TextWatcher set in bindListeners
        // enables it as soon as the edit text holds any character.
        binding.rideBlogSendCommentBtn.isEnabled = false
        binding.rideBlogSendCommentBtn.alpha = 0.4f

        // Read from the boolean extra "from", defaulting to false. The avatar, name and
        // author-comment clicks use it to decide between finishing and opening the author's zone.
        fromZoneMain = intent.getBooleanExtra("from", false)

        isNightMode = ThemeManager.getInstance().isDarkMode()
        // Night mode only recolours backgrounds and text here. Views inflated later from stubs are
        // recoloured separately in updateCommentList.
        if (isNightMode) {
            binding.contentRootView.setBackgroundColor(
                ViewUtils.getColor(
                    applicationContext,
                    R.color.color_292929
                )
            )
            binding.lineView.setBackgroundColor(
                ViewUtils.getColor(
                    applicationContext,
                    R.color.color_222222
                )
            )
            binding.rideBlogToInputCommentTv.setTextColor(Color.WHITE)
            binding.rideBlogCommentEditText.setTextColor(Color.WHITE)
            binding.inputCommentLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
            binding.bottomLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
        }
        // Visitors lose follow, more and the comment input. The bottom bar becomes INVISIBLE,
        // which keeps its layout space, and the image layout's bottom margin drops to 0.
        if (UserManager.getInstance().isVisitor()) {
            ViewUtils.setVisibility(binding.followBtn, View.GONE)
            ViewUtils.setVisibility(binding.rideBlogMoreBtn, View.GONE)
            ViewUtils.setVisibility(binding.inputCommentContainer, View.GONE)
            ViewUtils.setVisibility(binding.bottomLayout, View.INVISIBLE)
            (binding.rideBlogImageLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Registration is undone in releaseListeners. onArticlePropUpdateEvent is the subscriber
        // that receives comment-count changes while the page is open.
        EventBus.getDefault().register(this)
        binding.rideBlogBrowseCloseBtn.setOnClickListener(this)
        binding.rideBlogShareBtn.setOnClickListener(this)
        binding.rideBlogMoreBtn.setOnClickListener(this)
        binding.userTopHeadImgView.setOnClickListener(this)
        binding.userTopNameTv.setOnClickListener(this)
        binding.followBtn.setOnClickListener(this)
        binding.rideBlogCommentCountTv.setOnClickListener(this)
        binding.rideBlogPraiseCountTv.setOnClickListener(this)
        binding.rideBlogToInputCommentTv.setOnClickListener(this)
        binding.rideBlogSendCommentBtn.setOnClickListener(this)
        // LengthInputFilter caps comment input at 255, by whatever measure of length that filter
        // applies.
        binding.rideBlogCommentEditText.filters = arrayOf<InputFilter>(
            LengthInputFilter(255)
        )
        binding.rideBlogCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any non-empty text enables sending, including text made only of spaces. Clearing the
            // field dims the button again.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding.rideBlogSendCommentBtn.isEnabled = false
                    binding.rideBlogSendCommentBtn.alpha = 0.4f
                } else {
                    binding.rideBlogSendCommentBtn.isEnabled = true
                    binding.rideBlogSendCommentBtn.alpha = 1f
                }
            }
        })
        // While the keyboard is up, the input layout is padded by the keyboard height so the edit
        // text sits above it. When the keyboard hides, the padding is removed and the whole input
        // container becomes INVISIBLE.
        KeyboardUtils.setKeyboardListener(
            this,
            object : KeyboardUtils.OnKeyboardChangeListener {

                override fun onKeyboardShown(height: Int) {
                    Logger.debug(TAG, "键盘显示 $height")
                    binding.inputCommentLayout.setPadding(0, 0, 0, height)
                }

                override fun onKeyboardHidden(height: Int) {
                    Logger.debug(TAG, "键盘隐藏 $height")
                    binding.inputCommentLayout.setPadding(0, 0, 0, 0)
                    binding.inputCommentContainer.visibility = View.INVISIBLE
                }
            })
    }

    /**
     * 处理页面各按钮的点击，分享时需要判断是否要先保存图片到相册
     */
    override fun onClick(v: View?) {
        // Null views, and clicks for which ViewUtils.isFastClick returns true, are dropped before
        // any branch runs.
        if (null == v || ViewUtils.isFastClick()) {
            return
        }
        val viewId = v.id
        if (viewId == R.id.rideBlogBrowseCloseBtn) {
            finish()
        } else if (viewId == R.id.rideBlogShareBtn) {
            Logger.debug(TAG, "toShare  savePath = $savePath")
            // isShareAction is set first so that a later permission grant or finished save
            // continues into sharing instead of a toast. With permission and a non-empty savePath,
            // sharing starts at once; otherwise the picture is saved first. The share is tracked
            // for analytics whichever path is taken.
            isShareAction = true
            if (NetworkUtils2.hasStoragePermission(applicationContext)) {
                if (savePath.isNotEmpty()) {
                    shareBlog()
                } else {
                    saveToAlbum()
                }
            } else {
                // Without storage permission, a request is made. The flow resumes in
                // onPermissionGranted, or ends with only a log line in onRequestPermissionCancel.
                initStoragePermissions()
                requestStoragePermission(getStorageRequestCode())
            }
            //统计骑行文章的分享
            Analytics.trackArticleShare(rideBlog.id, "4")
        } else if (viewId == R.id.rideBlogMoreBtn) {
            // The menu is built once and reused. Later opens refresh it from the current isOwner
            // and isBlack, so a block toggled since the first open shows the matching entry.
            if (null == moreMenu) {
                moreMenu = MoreMenuDialog(this)
                moreMenu?.setOnMenuClickListener(this)
                moreMenu?.initMenu(isOwner, rideBlog.isBlack)
            } else {
                moreMenu?.updateMenu(isOwner, rideBlog.isBlack)
            }
            moreMenu?.show()
        } else if (viewId == R.id.userTopHeadImgView || viewId == R.id.userTopNameTv) {
            // 判断页面是否从个人中心主页进来的，如果是，直接返回
            if (fromZoneMain && ActivityStack.isActivityExist(NiutronZoneMainActivity::class.java)) {
                finish()
            } else {
                // For a page not opened that way, or when the zone main activity is no longer on
                // the stack, the author's zone opens and any ZoneFollowActivity is finished.
                Navigator.toUserZone(this, rideBlog.userid)
                ActivityStack.finishActivity(ZoneFollowActivity::class.java)
            }
        } else if (viewId == R.id.followBtn) {
            updateFollowState()
        } else if (viewId == R.id.rideBlogPraiseCountTv) {
            togglePraise()
        } else if (viewId == R.id.rideBlogCommentCountTv
            || viewId == R.id.articleCommentMoreBtn
        ) {
            // articleCommentMoreBtn belongs to the inflated comment-list stub, and
            // updateCommentList points its listener here.
            Navigator.toRideBlogComments(applicationContext, rideBlog.id)
        } else if (viewId == R.id.rideBlogToInputCommentTv || viewId == R.id.articleAddCommentBtn) {
            // The input container is made visible first. Focus and the soft keyboard follow 50 ms
            // later through customizeHandler. articleAddCommentBtn from the empty-comments stub
            // takes the same path.
            ViewUtils.setVisibility(binding.inputCommentContainer, View.VISIBLE)
            customizeHandler.postDelayed({
                binding.rideBlogCommentEditText.requestFocus()
                ViewUtils.showSoftInput(binding.rideBlogCommentEditText)
            }, 50)
        } else if (viewId == R.id.rideBlogSendCommentBtn) {
            // 发送评论
            postComment()
        } else if (viewId == R.id.moreDeleteBtn) {
            moreMenu?.dismiss()
            // Owners get a confirm dialog whose left button calls deleteBlog. Everyone else gets a
            // report dialog whose callback passes the chosen reason to reportBlog.
            if (isOwner) {
                // 删除逸事
                val dialog = ConfirmDialog(this)
                dialog.setMessage(R.string.E_365_L)
                dialog.setTitle(R.string.E_364_C)
                dialog.setLeftButtonText(R.string.N_29_C)
                dialog.setRightButtonText(R.string.BT_02)
                dialog.setCanceledOutside(true)
                dialog.setOnButtonClickListener(object : DialogButtonListener {
                    override fun onLeftClick(v: View?) {
                        deleteBlog()
                    }

                    override fun onRightClick(v: View?) {}
                })
                dialog.show()
            } else {
                val dialog = RideBlogConfirmDialog(this)
                dialog.setOnReportListener(object : DeleteCallback<String> {
                    override fun onResult(reason: String) {
                        reportBlog(reason)
                    }
                })
                dialog.show()
            }
        } else if (viewId == R.id.moreSaveToAlbumBtn) {
            // Clearing isShareAction makes a successful save end in a toast rather than the share
            // dialog, and a failed one shows the save error text.
            isShareAction = false
            moreMenu?.dismiss()
            if (NetworkUtils2.hasStoragePermission(applicationContext)) {
                saveToAlbum()
            } else {
                initStoragePermissions()
                requestStoragePermission(getStorageRequestCode())
            }
        } else if (viewId == R.id.moreAddBlackBtn) {
            moreMenu?.dismiss()
            // The manager is created lazily with the theme read at that moment. isBlack picks
            // between the remove dialog and the add dialog.
            if (null == blacklistManager) {
                val isNightMode = ThemeManager.getInstance().isDarkMode()
                blacklistManager = BlacklistManager(isNightMode)
            }
            if (rideBlog.isBlack) {
                blacklistManager?.showRemoveBlackDialog(this, rideBlog.userid, rideBlog.username)
            } else {
                blacklistManager?.showAddBlackDialog(this, rideBlog.userid, rideBlog.username)
            }
            // The confirm listener calls toggleBlacklist, which reads isBlack again to decide
            // whether to block or unblock.
            blacklistManager?.setOnConfirmListener(object : OnConfirmListener {
                override fun onConfirm() {
                    toggleBlacklist()
                }

            })
        } else {
            // Every id not matched above falls through here, including buttons inside the treasure
            // box, whose layout has this activity as its click listener.
            handleTreasureBoxClick(v)
        }
    }

    /**
     * 点击宝箱及宝箱相关控件的处理
     */
    private fun handleTreasureBoxClick(v: View) {
        // Nothing happens until showTreasureBox has inflated the layout.
        if (treasureBoxLayout == null) {
            return
        }
        when (v.id) {
            // This button toggles: an opened box is hidden, and an unopened one opens showing the
            // stored shareCount.
            R.id.openTreasureBoxBtn -> {
                if (treasureBoxLayout!!.isTreasureBoxOpened()) {
                    ViewUtils.setVisibility(treasureBoxLayout, View.INVISIBLE)
                } else {
                    treasureBoxLayout!!.showOpenedTreasureBox(shareCount)
                }
            }

            R.id.treasureBoxCloseBtn -> {
                ViewUtils.setVisibility(treasureBoxLayout, View.INVISIBLE)
            }

            R.id.treasureBoxShareBtn -> {
                // The box delivers a screenshot path asynchronously. An empty path shows an error
                // toast. Otherwise sharePath and shareWithImage are set, so the next
                // handleShareItem shares that image.
                val callback = object : DeleteCallback<String> {

                    override fun onResult(imgFilePath: String) {
                        if (TextUtils.isEmpty(imgFilePath)) {
                            ToastUtils.showError(R.string.B2_8_Text_02)
                        } else {
                            sharePath = imgFilePath
                            shareWithImage = true
                            shareBlog()
                        }
                    }

                }
                treasureBoxLayout!!.fetchScreenShootPicPath(callback, customizeHandler)
            }
        }
    }

    /**
     * Back first hides a treasure box that is VISIBLE. Only when the box is absent or not VISIBLE
     * does normal back handling run.
     */
    override fun onBackPressed() {
        // 宝箱显示时先关闭宝箱
        if (treasureBoxLayout?.visibility == View.VISIBLE) {
            ViewUtils.setVisibility(treasureBoxLayout, View.INVISIBLE)
            return
        }
        super.onBackPressed()
    }

    /**
     * A denied or cancelled permission request only logs, so the pending share or save simply
     * stops.
     */
    override fun onRequestPermissionCancel(reqCode: Int) {
        Logger.warn(TAG, "---onRequestPermissionCancel----$reqCode")
    }

    /**
     * The branch depends on isShareAction and savePath. A share with a known path goes straight to sharing;
     * otherwise it saves, and MSG_SAVE_SUCCESS then chooses share or toast from isShareAction.
     */
    override fun onPermissionGranted(reqCode: Int) {
        // 鉴权通过后 需要判断是否是保存操作
        if (isShareAction && savePath.isNotEmpty()) {
            // 已经保存过相册了，可能是分享过来的请求保存权限
            shareBlog()
        } else {
            // This covers a plain save and a share whose picture has no savePath yet.
            // isShareAction, still set from the click, decides in handleMessage whether a
            // successful save shares or toasts.
            saveToAlbum()
        }
    }

    /**
     * Offers four share targets in a fixed order, each pairing a SharePlatform with an icon and a
     * label loaded from resources.
     */
    override fun getShareChannels(): List<ShareItem> {
        val res = resources
        val wechat = res.getString(R.string.E_14_C_10)
        val friend = res.getString(R.string.E_15_C_10)
        val qq = res.getString(R.string.E_16_C_10)
        val weiBo = res.getString(R.string.E_18_C_10)
        return listOf(
            ShareItem(SharePlatform.WEIXIN, R.mipmap.niu_wechat_new, wechat),
            ShareItem(SharePlatform.WEIXIN_CIRCLE, R.mipmap.niu_wechatzone_new, friend),
            ShareItem(SharePlatform.QQ, R.mipmap.niu_qq_new, qq),
            ShareItem(SharePlatform.SINA, R.mipmap.niu_weibo_new, weiBo)
        )
    }

    /**
     * Creates one SharePresenter per activity on first use. Every call copies
     * shouldRefreshShareCount into it, so a flag changed by loadShareCount or addShareCount is in
     * place before the next share.
     */
    private fun createShareHelper(): ShareHelper {
        if (sharePresenter == null) {
            sharePresenter = SharePresenter(this)
        }
        sharePresenter!!.setShareCountEnabled(shouldRefreshShareCount)
        return sharePresenter!!
    }

    /**
     * Pushes the current flag into any existing presenter, makes sure one exists, then opens the
     * share dialog. handleShareItem later builds the content for the chosen platform.
     */
    private fun shareBlog() {
        sharePresenter?.setShareCountEnabled(shouldRefreshShareCount)
        createShareHelper()
        showShareDialog()
    }

    /**
     * 根据是否分享宝箱图片设置分享内容
     */
    override fun handleShareItem(shareMedia: SharePlatform, params: Any?) {
        Logger.debug(TAG, "handleShareItem, savePath = $savePath")
        // shareWithImage is cleared before sharing, so only one share after a treasure-box capture
        // uses sharePath and later shares fall back to savePath. Both branches put the post title
        // and a local file path into ShareInfo and share through customizeHandler.
        if (shareWithImage) {
            shareWithImage = false
            val shareContent = ShareInfo(shareMedia)
            shareContent.title = rideBlog.title
            shareContent.shareUrl = sharePath
            startShare(shareContent, customizeHandler)
        } else {
            val shareContent = ShareInfo(shareMedia)
            shareContent.title = rideBlog.title
            shareContent.shareUrl = savePath
            startShare(shareContent, customizeHandler)
        }
    }

    /**
     * 分享成功后上报分享次数
     */
    override fun onShareResult(mediaType: SharePlatform?, success: Boolean, isCancel: Boolean) {
        super.onShareResult(mediaType, success, isCancel)
        // A failed or cancelled share stops here. Only a successful share is reported to the
        // server.
        if (!success) {
            return
        }
        addShareCount(mediaType)
    }

    /**
     * 统计分享
     */

    private fun addShareCount(platform: SharePlatform?) {
        // Reports one share of this post on the given platform. The server replies with a count,
        // and onSuccess uses it to decide whether the treasure box appears.
        val id = rideBlog.id
        RideBlogManager.addShareCount(id, platform, object : ResponseCallback<Int>() {
            override fun onError(err: String, code: Int) {
                Logger.warn(TAG, "addShareCount onError " + err)
            }

            override fun onSuccess(result: ApiResult<Int>) {
                if (isFinishing) return
                Logger.warn(TAG, "addShareCount onSuccess")
                //处理神秘宝箱
                val closeCount = result.data
                // The box appears only while shouldRefreshShareCount is set and the count is above
                // zero. A reply of 3 stores shareCount 3 and shows the box; 0 or null shows
                // nothing. The flag is then cleared on every success, so each true from
                // loadShareCount allows at most one box.
                if (shouldRefreshShareCount && null != closeCount && closeCount > 0) {
                    shareCount = closeCount
                    showTreasureBox()
                }
                shouldRefreshShareCount = false
            }

        })
    }

    /**
     * 显示宝箱，首次显示时加载布局
     */
    private fun showTreasureBox() {
        // The first call inflates the ViewStub and registers this activity as the box's click
        // listener, leaving the box as inflated. Later calls make it VISIBLE again and reset it to
        // the unopened state.
        if (treasureBoxLayout == null) {
            treasureBoxLayout = binding.treasureBoxViewStub.inflate() as TreasureBoxLayout
            treasureBoxLayout!!.setOnClickListener(this)
        } else {
            ViewUtils.setVisibility(treasureBoxLayout, View.VISIBLE)
            treasureBoxLayout?.showUnopenedTreasureBox()
        }
    }

    override fun initData() {
        super.initData()
        showLoadingDialog()
        // A missing "id" extra becomes an empty string and is still sent. The view is tracked for
        // analytics right after the request starts, not after it returns.
        val id = intent.getStringExtra("id") ?: ""
        RideBlogManager.getRideBlogDetail(id, object : ResponseCallback<RideBlogBean>() {
            override fun onError(err: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showError(err)
            }

            override fun onSuccess(result: ApiResult<RideBlogBean>) {
                if (isFinishing) return
                dismissLoading()
                // 获取逸事详情
                var resultOk = true
                // When data is null, rideBlog keeps its current value and resultOk stays true, so
                // counts and the comment load still run from it.
                result.data?.let { response ->
                    rideBlog = response
                    // 是否被删除
                    resultOk = checkBlogStatus()
                    // 取第一张图片展示
                    if (resultOk && null != response.imgs && response.imgs.size > 0) {
                        // Only the "url" field of the first image is kept as rideBlogImg. Any
                        // further images are not shown on this page.
                        rideBlog.rideBlogImg = JsonUtils.getString(response.imgs[0], "url")
                    }
                }
                // 显示数据
                val userId: String = rideBlog.userid ?: ""
                // Ownership needs a non-empty author id equal to the signed-in user's id, so a
                // post without a userid is never treated as the user's own.
                isOwner = userId.isNotEmpty() && UserManager.getInstance().getUserId() == userId
                // A deleted post, where resultOk is false, skips the share-count lookup, the
                // counts and the comment load. It still fills the author header and follow button
                // while checkBlogStatus's dialog is up.
                if (resultOk) {
                    if (this@RideBlogBrowseActivity.isOwner) {
                        // 请求是否显示分享宝箱
                        loadShareCount()
                    }
                    // 点赞数和评论数
                    binding.rideBlogPraiseCountTv.text = RideBlogManager.formatCount(
                        applicationContext, rideBlog.praisecount, false
                    )
                    // Only the praised state is restyled here with the red icon and text. The
                    // unpraised look is whatever the layout defines.
                    if (rideBlog.isIspraised) {
                        binding.rideBlogPraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                            ViewUtils.getDrawable(applicationContext, R.mipmap.icon_like), null, null, null
                        )
                        binding.rideBlogPraiseCountTv.setTextColor(
                            ViewUtils.getColor(
                                applicationContext, R.color.color_ff2f23
                            )
                        )
                    }
                    binding.rideBlogCommentCountTv.text =
                        RideBlogManager.formatCount(applicationContext, rideBlog.commentcount, false)
                }
                // 用户名称
                binding.userTopNameTv.text = if (TextUtils.isEmpty(rideBlog.username)) {
                    resources.getString(R.string.B26_Title_02_36)
                } else {
                    rideBlog.username
                }
                // 用户头像
                if (!TextUtils.isEmpty(rideBlog.userimg)) {
                    // The avatar url is resized to a square whose sides equal the avatar view's
                    // layout width.
                    val headImgSize = binding.userTopHeadImgView.layoutParams.width
                    ImageLoader.getInstance().displayImage(
                        this@RideBlogBrowseActivity, ImageUrlUtils.getResizedUrl(
                            rideBlog.userimg,
                            100,
                            headImgSize, headImgSize
                        ), binding.userTopHeadImgView, R.mipmap.user_head_portrait_default_image_light
                    )
                }
                // 个性签名
                if (!TextUtils.isEmpty(rideBlog.userdesc)) {
                    binding.userTopSignatureTv.text = rideBlog.userdesc
                }
                //用户身份标识显示
                val identities: List<UserIdentity?>? = rideBlog.userIdentityList
                if (!identities.isNullOrEmpty()) {
                    // Each identity with an icon becomes a 16dp square image appended to the name
                    // row. It gets a 6dp left margin at index 0 and 4dp otherwise. The index
                    // counts every identity, so if the first one has no icon, the first icon
                    // actually shown still gets 4dp.
                    val iconSize = DensityUtils.dp2px(applicationContext, 16f)
                    identities.forEachIndexed { index, item ->
                        if (!TextUtils.isEmpty(item?.icon)) {
                            val iv = AppCompatImageView(this@RideBlogBrowseActivity.applicationContext)
                            val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                            if (index == 0) {
                                layoutParams.leftMargin =
                                    DensityUtils.dp2px(this@RideBlogBrowseActivity.applicationContext, 6f)
                            } else {
                                layoutParams.leftMargin =
                                    DensityUtils.dp2px(this@RideBlogBrowseActivity.applicationContext, 4f)
                            }
                            iv.layoutParams = layoutParams

                            binding.userNameAndIdLayout.addView(iv)
                            ImageLoader.getInstance().loadImage(
                                this@RideBlogBrowseActivity,
                                ImageUrlUtils.getResizedUrl(item!!.icon, iconSize, iconSize), iv
                            )
                        }
                    }
                }
                // 更新关注状态的显示
                updateFollowButton()
                //加载图片以及评论
                if (resultOk) {
                    // The picture and the comments load 100 ms later through the MSG_LOAD_COMMENTS
                    // branch of handleMessage.
                    customizeHandler.sendEmptyMessageDelayed(MSG_LOAD_COMMENTS, 100)
                }
            }
        })
        Analytics.trackRideBlogView(id)
    }

    /**
     * 请求是否显示分享宝箱
     */
    private fun loadShareCount() {
        // Only owners call this. A true reply sets shouldRefreshShareCount, which addShareCount
        // checks after the next successful share; a null reply leaves it false.
        RideBlogManager.getShareCount(rideBlog.id, object : ResponseCallback<Boolean>() {
            override fun onError(err: String, code: Int) {
                Logger.warn(TAG, "getShareCount onError " + err)
            }

            override fun onSuccess(result: ApiResult<Boolean>) {
                if (isFinishing) return
                Logger.warn(TAG, "getShareCount onSuccess")
                //处理神秘宝箱
                shouldRefreshShareCount = result.data ?: false
            }

        })
    }

    /**
     * 删除逸事
     */
    private fun deleteBlog() {
        showLoadingDialog()
        val id = rideBlog.id
        // On success, an ArticlePropEvent of type 6 carrying the post id as its data is posted
        // before finish. This activity's own subscriber acts only on types 4 and 5, so it ignores
        // the event.
        RideBlogManager.deleteRideBlog(id, object : ResponseCallback<String>() {
            override fun onError(err: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showError(err)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showSuccess(R.string.E_366_L)
                // 更新列表页的数据
                EventBus.getDefault().post(
                    ArticlePropEvent(
                        6,
                        rideBlog.id,
                        rideBlog.type,
                        rideBlog.userid,
                        rideBlog.id
                    )
                )
                // 关闭页面
                finish()
            }

        })
    }

    /**
     * 点赞逸事
     */
    private fun togglePraise() {
        // The server reply decides the new state. islike counts as praised only when its string
        // form is exactly "1", and likecount replaces the count only when it arrives as an Int. A
        // reply of {islike: "1", likecount: 12} shows 12 with the red icon.
        showLoadingDialog()
        val id = rideBlog.id
        RideBlogManager.praiseRideBlog(id, object : ResponseCallback<String>() {
            override fun onError(err: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(err)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                // An empty or unparsable reply leaves the model unchanged, but the count and icon
                // below are still redrawn from the current values.
                val praiseMap = JsonUtils.toMap(result.data)
                if (null != praiseMap && !praiseMap.isEmpty()) {
                    val likeTag = praiseMap["islike"] ?: ""
                    rideBlog.isIspraised = "1" == likeTag.toString()
                    val praiseCount = praiseMap["likecount"]
                    if (praiseCount is Int) {
                        rideBlog.praisecount = praiseCount
                    }
                }
                // 点赞数量变更
                binding.rideBlogPraiseCountTv.text = RideBlogManager.formatCount(
                    applicationContext, rideBlog.praisecount, false
                )
                // 点赞状态更新
                if (rideBlog.isIspraised) {
                    binding.rideBlogPraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                        ViewUtils.getDrawable(
                            applicationContext,
                            R.mipmap.icon_like
                        ), null, null, null
                    )
                    binding.rideBlogPraiseCountTv
                        .setTextColor(ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
                } else {
                    binding.rideBlogPraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                        ViewUtils.getDrawable(
                            applicationContext,
                            R.mipmap.icon_unlike
                        ), null, null, null
                    )
                    binding.rideBlogPraiseCountTv
                        .setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
                }
                // Type 1 is posted for praised and type 2 for unpraised, each carrying the new
                // praise count. The activity's own subscriber ignores both types.
                if (rideBlog.isIspraised) {
                    EventBus.getDefault().post(
                        ArticlePropEvent(
                            1,
                            rideBlog.id,
                            rideBlog.type,
                            rideBlog.userid,
                            rideBlog.praisecount
                        )
                    )
                } else {
                    EventBus.getDefault().post(
                        ArticlePropEvent(
                            2,
                            rideBlog.id,
                            rideBlog.type,
                            rideBlog.userid,
                            rideBlog.praisecount
                        )
                    )
                }
                Analytics.trackRideBlogPraise(rideBlog.id, rideBlog.isIspraised)
            }

        })
    }

    /**
     * 用户评论
     */
    private fun postComment() {
        showLoadingDialog()
        Logger.debug(TAG, "postComment inComment = $isCommentSending")
        // isCommentSending blocks a second send while one is in flight, and both outcomes reset
        // it.
        if (isCommentSending) return
        isCommentSending = true
        val id = rideBlog.id
        // Sends the edit text's content together with the id of the reply target chosen in
        // onCommentContentClick, or null when no comment was picked.
        RideBlogManager.postComment(
            id, binding.rideBlogCommentEditText.text.toString(),
            replyComment?.id, object : ResponseCallback<String>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    isCommentSending = false
                    dismissLoading()
                    ToastUtils.showError(err)
                }

                // After success, the input is hidden and both the placeholder and the edit text
                // are cleared. The comment count goes up by one locally, without refetching
                // comments.
                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    isCommentSending = false
                    dismissLoading()
                    ToastUtils.showSuccess(R.string.E_357_C_24)
                    // 设置评论下一次的显示状态
                    binding.inputCommentContainer.visibility = View.INVISIBLE
                    ViewUtils.hideSoftInput(binding.rideBlogCommentEditText)
                    binding.rideBlogToInputCommentTv.text = ""
                    binding.rideBlogCommentEditText.setText("")
                    // 评论数量增加
                    rideBlog.commentcount += 1
                    binding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(
                        applicationContext,
                        rideBlog.commentcount, false
                    )
                }

            })
    }

    /**
     * 更新关注按钮显示,有可能因为返回数据而变化
     */
    private fun updateFollowButton() {
        // The button is hidden for visitors, owners and blocked authors. Otherwise a followState
        // of 1 or 2 shows the followed icon and any other value the follow icon. It runs after
        // details load, after follow changes and after block changes.
        val isVisitor = UserManager.getInstance().isVisitor()
        // 自己不显示关注按钮
        if (isVisitor || isOwner) {
            binding.followBtn.visibility = View.GONE
            return
        }
        // 被拉黑,不显示关注按钮
        if (rideBlog.isBlack) {
            binding.followBtn.visibility = View.GONE
            return
        }
        binding.followBtn.visibility = View.VISIBLE
        // 是否关注
        if (rideBlog.followState == 2 || rideBlog.followState == 1) {
            binding.followBtn.setImageResource(R.mipmap.icon_followed_yellow)
        } else {
            binding.followBtn.setImageResource(R.mipmap.icon_to_follow_white)
        }
    }

    /**
     * Runs on the handler's thread for the three message codes. Unknown codes fall through
     * silently.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_LOAD_COMMENTS -> {
                loadImageFromUrl()
                // 设置并加载评论列表
                val comments = rideBlog.comments
                // updateCommentList must run before any row is added, because commentListLayout
                // exists only once the list stub has been inflated and addCommentView dereferences
                // it.
                updateCommentList(comments)
                if (comments.isNullOrEmpty()) {
                    return
                }
                for (comment: RideBlogCommentBean in comments) {
                    addCommentView(comment, false)
                }
            }
            MSG_SAVE_SUCCESS -> {
                dismissLoading()
                // isShareAction picks between opening the share dialog for the saved picture and a
                // success toast. The failure branch below uses the same flag to choose its error
                // text.
                if (isShareAction) {
                    // 点击分享按钮触发
                    shareBlog()
                } else {
                    // 保存到相册 提示保存成功
                    ToastUtils.showSuccess(R.string.E_362_L)
                }
            }
            MSG_SAVE_FAILED -> {
                dismissLoading()
                if (isShareAction) {
                    ToastUtils.showError(R.string.B2_8_Text_02)
                } else {
                    ToastUtils.showError(R.string.E_163_L)
                }
            }
        }
    }

    /**
     * 加载图片，如果未下载则先缓存到磁盘中
     */
    private fun loadImageFromUrl() {
        // With no image url, only the error view is shown. The cache path is derived from the url.
        if (TextUtils.isEmpty(rideBlog.rideBlogImg)) {
            showImageError()
            return
        }
        val imgUrl = rideBlog.rideBlogImg
        val filePath = FileUtils.getCacheFilePath(imgUrl)
        Logger.info(TAG, "showImage $filePath")
        // A positive width and height at the cache path mean the file is already there and
        // readable. It is shown at once and becomes savePath; otherwise it is downloaded to that
        // path.
        val imgSize = BitmapUtils.getImageSize(filePath)
        if (imgSize[0] > 0 && imgSize[1] > 0) {
            savePath = filePath
            showBlogImage(filePath, imgSize[0], imgSize[1])
        } else {
            showLoadingDialog()
            FileUtils.download(applicationContext, FileUtils.DownloadRequest()
                .setUrl(imgUrl)
                .setFilePath(filePath)
                .setHandler(customizeHandler, null)
                .setListener(object : FileUtils.DownloadListener2 {
                    override fun onSuccess(filePathCallback: String?, urlCallback: String?) {
                        Logger.debug(
                            TAG,
                            "download blogImgUrl success"
                        )
                        dismissLoading()
                        // The size is read again after downloading. A file that still measures 0
                        // in either dimension shows the error view, and savePath stays unset.
                        val imgSize = BitmapUtils.getImageSize(filePath)
                        if (imgSize[0] > 0 && imgSize[1] > 0) {
                            savePath = filePath
                            showBlogImage(filePath, imgSize[0], imgSize[1])
                        } else {
                            showImageError()
                        }
                    }

                    override fun onFailure() {
                        Logger.warn(
                            TAG,
                            "download blogImgUrl fail"
                        )
                        showImageError()
                        dismissLoading()
                    }
                })
            )

        }
    }

    /**
     * 显示图片，如果图片过大，改向用[regionImageView]显示
     * @param blogImgPath 逸事图片
     * @param imgWidth 逸事图片宽度
     * @param imgHeight 逸事图片高度
     */
    private fun showBlogImage(blogImgPath: String, imgWidth: Int, imgHeight: Int) {
        // Chooses between decoding the whole bitmap in the background and using the region view.
        // With the high-quality flag, images above 24883200 pixels lose the full decode; without
        // it, the SDK limits below apply and SDK under 21 never qualifies. A 4000×3000 picture is
        // 12000000 pixels: without the flag, on SDK 24 it exceeds 10368000 and goes to the region
        // view, while on SDK 26 it fits under 14515200 and decodes fully.
        var canUseHigh = isHighQuality!!
        // 判断图片是否大于硬件支持的尺寸
        if (canUseHigh) {
            if (imgWidth * imgHeight > 24883200) {
                canUseHigh = false
            }
        } else {
            canUseHigh = when {
                Build.VERSION.SDK_INT >= 26 -> {
                    imgWidth * imgHeight <= 14515200
                }
                Build.VERSION.SDK_INT >= 24 -> {
                    imgWidth * imgHeight <= 10368000
                }
                Build.VERSION.SDK_INT >= 23 -> {
                    imgWidth * imgHeight <= 6220800
                }
                else -> {
                    Build.VERSION.SDK_INT >= 21 && imgWidth * imgHeight <= 4147200
                }
            }
        }
        Logger.info(
            TAG,
            "loadBitmap canUseHigh = $canUseHigh   $imgWidth  $imgHeight"
        )
        // 支持高清图片时加载高清图
        if (canUseHigh) {
            ThreadUtils.runOnBackground {

                // RGB_565 is the default. ARGB_8888 is chosen only on SDK above 28, exactly 28 or
                // exactly 26, each under its own pixel limit. SDK 27, 25 or 24 therefore always
                // decode as RGB_565, even when the full decode was chosen.
                var bmpConfig = Bitmap.Config.RGB_565
                if (Build.VERSION.SDK_INT > 28) {
                    if (imgWidth * imgHeight <= 24883200) {
                        bmpConfig = Bitmap.Config.ARGB_8888
                    }
                } else if (Build.VERSION.SDK_INT == 28) {
                    if (imgWidth * imgHeight <= 20736000) {
                        bmpConfig = Bitmap.Config.ARGB_8888
                    }
                } else if (Build.VERSION.SDK_INT == 26) {
                    if (imgWidth * imgHeight <= 14515200) {
                        bmpConfig = Bitmap.Config.ARGB_8888
                    }
                }
                Logger.info(
                    TAG,
                    "loadBitmap bmpConfig = $bmpConfig"
                )
                val bmp: Bitmap? = BitmapUtils.decodeBitmap(
                    blogImgPath,
                    bmpConfig
                )
                // The decoded bitmap is handed back through customizeHandler before any view is
                // touched, and a null decode shows the error view the same way. The region view is
                // hidden in case an earlier load made it visible.
                if (null != bmp) {
                    customizeHandler.post {
                        binding.rideBlogImgView.setBitmap(bmp)
                        ViewUtils.setVisibility(regionImageView, View.GONE)
                    }
                } else {
                    customizeHandler.post { showImageError() }
                }
            }
            return
        }
        // Region path: the plain image view and its scroll view are hidden so only the region view
        // shows.
        ViewUtils.setVisibility(binding.rideBlogImgView, View.GONE)
        ViewUtils.setVisibility(binding.rideBlogImgScrollView, View.GONE)

        // A full-size RideBlogBrowseRegionImageView is added to the image layout once and reused
        // by later calls. onDestroy releases it.
        if (regionImageView == null) {
            val imgView = RideBlogBrowseRegionImageView(this)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imgView.layoutParams = lp
            binding.rideBlogImageLayout.addView(imgView, lp)
            regionImageView = imgView
        }
        // Any exception while loading into the region view is logged and replaced by the error
        // view.
        try {
            regionImageView?.loadImage(blogImgPath, imgWidth, imgHeight)
        } catch (e: Exception) {
            Logger.error(e)
            showImageError()
        }
    }

    /**
     * 加载图片出错时只显示一个图片
     */
    private fun showImageError() {
        // All picture views are hidden, then one centred error image is added lazily and shown
        // with a toast. Repeated calls reuse that same view and toast again.
        ViewUtils.setVisibility(binding.rideBlogImgView, View.GONE)
        ViewUtils.setVisibility(binding.rideBlogImgScrollView, View.GONE)
        ViewUtils.setVisibility(regionImageView, View.GONE)
        if (errorImageView == null) {
            val iv = AppCompatImageView(this)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER
            iv.layoutParams = lp
            iv.setImageResource(R.mipmap.image_error)
            binding.rideBlogImageLayout.addView(iv, lp)
            errorImageView = iv
        }
        ViewUtils.setVisibility(errorImageView, View.VISIBLE)
        ToastUtils.show(R.string.E1_2_Text_02)
    }

    /**
     * 逸事属性变更时更新评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticlePropUpdateEvent(event: ArticlePropEvent) {
        // Events for other posts are ignored, and types other than 4 and 5 are ignored too.
        if (isFinishing) return
        if (rideBlog.id != event.articleId) {
            return
        }
        // For type 4 and type 5, an Int payload replaces the comment count. Any other payload adds
        // one for type 4 or removes one for type 5. When onCommentDeleted posts type 4 with the
        // already-reduced count, this subscriber receives it as well and sets the same value
        // again.
        if (event.propType == 4) {
            if (event.data is Int) {
                rideBlog.commentcount = (event.data as Int)
            } else {
                rideBlog.commentcount += 1
            }
            binding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(
                applicationContext,
                rideBlog.commentcount, false
            )
        } else if (event.propType == 5) {
            if (event.data is Int) {
                rideBlog.commentcount = (event.data as Int)
            } else {
                rideBlog.commentcount -= 1
            }
            binding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(
                applicationContext,
                rideBlog.commentcount, false
            )
        }
    }

    /**
     * 更新列表项
     */
    private fun updateCommentList(comments: List<RideBlogCommentBean>?) {
        // The empty stub and the list stub are each inflated the first time they are needed and
        // only shown or hidden afterwards. Exactly one of them is VISIBLE after this call.
        if (comments.isNullOrEmpty()) {
            ViewUtils.setVisibility(hotCommentView, View.GONE)
            // Leftover rows are removed when the list has become empty, for example after the last
            // comment is deleted.
            commentListLayout?.removeAllViews()
            // 显示空布局
            if (emptyCommentView == null) {
                val stubView = binding.articleCommentEmptyStubView.inflate()
                emptyCommentView = stubView
                val addCommentView: TextView = stubView.findViewById(R.id.articleAddCommentBtn)
                addCommentView.setOnClickListener(this)
                if (isNightMode) {
                    addCommentView.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    addCommentView.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
            } else {
                ViewUtils.setVisibility(emptyCommentView, View.VISIBLE)
            }
        } else {
            // 显示评论布局
            ViewUtils.setVisibility(emptyCommentView, View.GONE)
            // On the first inflation, the "more" button is wired to onClick and commentListLayout
            // is captured. Night mode recolours the title and the button background.
            if (hotCommentView == null) {
                val stubView = binding.articleCommentListStubView.inflate()
                hotCommentView = stubView
                val commentTitle: TextView = stubView.findViewById(R.id.articleHotCommentTitleTv)
                val commentMore: View = hotCommentView!!.findViewById(R.id.articleCommentMoreBtn)
                commentMore.setOnClickListener(this)
                if (isNightMode) {
                    commentTitle.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    commentMore.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
                commentListLayout = hotCommentView!!.findViewById(R.id.articleCommentList)
            } else {
                ViewUtils.setVisibility(hotCommentView, View.VISIBLE)
            }
        }
    }

    /**
     * 添加一个评论列表项
     */
    private fun addCommentView(commentBean: RideBlogCommentBean, isAddToHead: Boolean) {
        // Inflates one CommentItemView with no parent so the list layout gives it its layout
        // params.
        val itemView =
            LayoutInflater.from(this).inflate(
                R.layout
                    .article_browse_hot_comment_list_item, null, false
            ) as CommentItemView
        // isAddToHead puts the row at index 0 and otherwise appends it. The listener and data are
        // bound after insertion, in night or day style.
        if (isAddToHead) {
            commentListLayout!!.addView(itemView, 0)
        } else {
            commentListLayout!!.addView(itemView)
        }
        itemView.setCommentOperateListener(this)
        itemView.bindComment(commentBean, isNightMode)
    }

    /**
     * 点击评论中的回复按钮
     */
    override fun onCommentContentClick(comment: RideBlogCommentBean, commentItemView: CommentItemView) {
        Logger.debug(TAG, "onCommentContentClick")
        // Switching to a different reply target loads that comment's saved inputComment draft into
        // the edit text, replacing what was typed. Tapping the same comment again keeps the
        // current text. The first tap on any comment with a non-null id always switches, because
        // replyComment starts null.
        if (replyComment?.id != comment.id) {
            replyComment = comment
            val inputComment = replyComment?.inputComment ?: ""
            binding.rideBlogCommentEditText.setText(inputComment)
        }
        // The input opens the same way as from the placeholder, and the hint is built from the
        // commenter's name.
        replyCommentItemView = commentItemView
        ViewUtils.setVisibility(binding.inputCommentContainer, View.VISIBLE)
        customizeHandler.postDelayed({
            binding.rideBlogCommentEditText.requestFocus()
            ViewUtils.showSoftInput(binding.rideBlogCommentEditText)
        }, 50)
        binding.rideBlogCommentEditText.hint =
            MessageFormat.format(getString(R.string.B_165_C_24), comment.name)
    }

    /**
     * 删除评论
     */
    override fun onCommentDeleted(comment: RideBlogCommentBean, commentItemView: CommentItemView) {
        // The comment is removed from the model only if the list is mutable, and its row is
        // dropped either way.
        Logger.debug(TAG, "onCommentDeleted")
        (rideBlog.comments as? MutableList<RideBlogCommentBean>)?.remove(comment)
        commentListLayout?.removeView(commentItemView)
        val replyCommentList = comment.replyCommentList
        // A comment with replies lowers the count by itself plus its replies, floored at 0, so 10
        // with 3 replies becomes 6. Without replies the count drops by one with no floor.
        if (null != replyCommentList && replyCommentList.isNotEmpty()) {
            rideBlog.commentcount = Math.max(rideBlog.commentcount - 1 - replyCommentList.size, 0)
        } else {
            rideBlog.commentcount -= 1
        }
        binding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(
            applicationContext,
            rideBlog.commentcount, false
        )
        // The new total goes out as a type-4 event carrying an Int, which this activity's own
        // subscriber also receives and re-applies unchanged.
        EventBus.getDefault().post(
            ArticlePropEvent(
                4,
                rideBlog.id,
                rideBlog.type,
                rideBlog.userid,
                rideBlog.commentcount
            )
        )
        // Switches to the empty layout when this was the last comment in the model.
        updateCommentList(rideBlog.comments)
    }

    /**
     * 点赞评论
     */
    override fun onCommentLikeClick(comment: RideBlogCommentBean?, commentItemView: CommentItemView?) {
        likeComment(comment, commentItemView)
    }

    /**
     * 查看更多的回复
     */
    override fun onCommentReplyLayoutClick(comment: RideBlogCommentBean) {
        Logger.debug(TAG, "onCommentReplyLayoutClick")
        // Opens the replies screen for this post and the tapped comment.
        Navigator.toCommentReplies(
            this, rideBlog.id,
            comment.id, 30
        )
    }

    override fun onCommentReport(comment: RideBlogCommentBean, reportReason: String) {
        reportComment(comment.id, reportReason)
    }

    override fun onCommentUserClick(userId: String) {
        Logger.debug(TAG, "onCommentUserClick")
        // Tapping the post's author behaves like tapping the header avatar. Tapping any other user
        // always opens that user's zone and finishes ZoneFollowActivity.
        if (TextUtils.equals(rideBlog.userid, userId)) {
            // 判断页面是否从个人中心主页进来的，如果是，直接返回
            if (fromZoneMain && ActivityStack.isActivityExist(NiutronZoneMainActivity::class.java)) {
                finish()
            } else {
                // A blank author id stops here without navigating.
                if (ClipboardUtils.isBlank(rideBlog.userid)) {
                    return
                }
                Navigator.toUserZone(this, rideBlog.userid)
                ActivityStack.finishActivity(ZoneFollowActivity::class.java)
            }
        } else {
            Navigator.toUserZone(this, userId)
            ActivityStack.finishActivity(ZoneFollowActivity::class.java)
        }
    }

    /**
     * 举报评论
     */
    private fun reportComment(commentId: String, reason: String) {
        // An empty comment id sends nothing. The "2" argument is passed to RideBlogManager as
        // given. Both outcomes show fixed resource toasts rather than the server's text.
        if (TextUtils.isEmpty(commentId)) return
        showLoadingDialog(resources.getString(R.string.E_373_L), true)
        RideBlogManager.reportComment(
            commentId, reason, "2",
            object : ResponseCallback<String>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showError(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showSuccess(R.string.E_374_L)
                }

            })
    }

    /**
     * 点赞评论
     */
    private fun likeComment(bean: RideBlogCommentBean?, view: CommentItemView?) {
        // A null bean or row aborts before any loading dialog or request.
        bean ?: return
        view ?: return
        showLoadingDialog()
        val id = bean.id ?: ""
        RideBlogManager.praiseComment(id, object : ResponseCallback<String>() {
            override fun onError(err: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(err)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                // islike is stored on the bean in its string form, and likecount only when it
                // arrives as an Int. setLikeUi then redraws just this row. An empty or unparsable
                // reply changes nothing.
                val praiseMap = JsonUtils.toMap(result.data)
                if (!praiseMap.isNullOrEmpty()) {
                    val likeTag = praiseMap["islike"] ?: ""
                    bean.isLike = likeTag.toString()
                    val praiseCount = praiseMap["likecount"]
                    if (praiseCount is Int) {
                        bean.likeCount = praiseCount
                    }
                    view.setLikeUi(bean)
                }
            }

        })
    }

    /**
     * 处理"加关注"
     */
    private fun updateFollowState() {
        // 自己的逸事不处理关注
        if (isOwner) {
            return
        }
        // A followState of 1 or 2 asks for confirmation first, and the left button calls
        // followUser. For any other state, isBlacked only shows a toast and otherwise followUser
        // runs directly. isBlacked is a separate field from the isBlack used by the menu and the
        // follow button.
        if (rideBlog.followState == 1
            || rideBlog.followState == 2
        ) {
            // 已关注的点击显示取关对话框
            val dialog = ConfirmDialog(this)
            dialog.setTitleVisibility(View.GONE)
            val message = getString(R.string.E_317_L)
            dialog.setMessageText(
                MessageFormat.format(
                    message,
                    binding.userTopNameTv.text
                )
            )
            dialog.setLeftButtonText(R.string.BT_01)
            dialog.setRightButtonText(R.string.BT_02)
            dialog.setCanceledOutside(false)
            dialog.setOnButtonClickListener(object : DialogButtonListener {
                override fun onLeftClick(v: View?) {
                    followUser()
                }

                override fun onRightClick(v: View?) {}
            })
            dialog.show()
        } else {
            // 不可点击，显示Toast给用户提示
            if (rideBlog.isBlacked) {
                ToastUtils.show(R.string.Text_1185_L)
            } else {
                followUser()
            }
        }
    }

    /**
     * 关注或取关某人
     */
    private fun followUser() {
        showLoadingDialog()
        // The same call serves both follow and unfollow.
        StatisticsReporter.followUser(rideBlog.userid,
            object : ResponseCallback<Int>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    ToastUtils.show(err)
                    dismissLoading()
                }

                override fun onSuccess(result: ApiResult<Int>) {
                    if (isFinishing) return
                    dismissLoading()
                    // The returned Int becomes followState and the button is redrawn. A null data
                    // leaves the state and the button unchanged.
                    result.data?.let {
                        rideBlog.followState = it
                        // 更新UI
                        updateFollowButton()
                    }
                }

            })
    }

    /**
     * 判断触点是否在指定控件里面
     */
    private fun isTouchInsideView(view: View?, x: Int, y: Int): Boolean {
        // Compares raw screen coordinates with the view's on-screen rectangle built from its
        // measured size. The shared locationBuffer is reused on every touch.
        view ?: return false
        view.getLocationOnScreen(locationBuffer)
        val viewX = locationBuffer[0]
        val viewY = locationBuffer[1]
        val right = viewX + view.measuredWidth
        val bottom = viewY + view.measuredHeight
        // Both edges are inclusive. A view at (0, 1500) measuring 1080×200 contains every y from
        // 1500 to 1700 and every x from 0 to 1080.
        return y in viewY..bottom && x in viewX..right
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.dispatchTouchEvent(ev)
        // While the input is open, a touch outside inputCommentLayout closes it, hides the
        // keyboard and copies the draft into the placeholder. The event is still dispatched, so
        // the touched view handles it too.
        if (binding.inputCommentContainer.visibility == View.VISIBLE) {
            if (!isTouchInsideView(
                    binding.inputCommentLayout,
                    ev.rawX.toInt(), ev.rawY.toInt()
                )
            ) {
                binding.inputCommentContainer.visibility = View.INVISIBLE
                ViewUtils.hideSoftInput(binding.rideBlogCommentEditText)
                binding.rideBlogToInputCommentTv.text = binding.rideBlogCommentEditText.text
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages and posted runnables, such as the delayed comment load or a bitmap
        // hand-off, are dropped before the region view releases its resources.
        customizeHandler.removeCallbacksAndMessages(null)
        regionImageView?.release()
    }

    /**
     * 将已缓存的图片复制到相册
     * @param blogImgPath 已缓存的图片路径
     * @param picPath 相册中的图片路径
     * @param fileName 相册中的文件名
     */
    private fun saveImageToAlbum(blogImgPath: String, picPath: String, fileName: String) {
        try {
            // Runs on a background thread started by saveToAlbum. The cached file is copied to the
            // album path, then registered with the album under a description built from the post
            // title.
            MediaUtils.copyFile(blogImgPath, picPath)
            ImageUrlUtils.insertImageToAlbum(
                applicationContext, picPath,
                fileName, "NIU_"
                        + rideBlog.title
            )
            // savePath moves to the album copy only after the copy and registration succeed.
            // Either outcome is reported by message so handleMessage does the UI work.
            savePath = picPath
            customizeHandler.sendEmptyMessage(MSG_SAVE_SUCCESS)
        } catch (e: Exception) {
            Logger.error(e)
            customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
        }
    }

    /**
     * 保存图片到相册
     */
    private fun saveToAlbum() {
        Logger.debug(TAG, "saveToAlbum  savePath = $savePath")
        val imgUrl = rideBlog.rideBlogImg
        // An empty image url fails at once through MSG_SAVE_FAILED.
        if (TextUtils.isEmpty(imgUrl)) {
            customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
            return
        }
        // The album file name is the current time in milliseconds followed by ".JPG", so two saves
        // a millisecond apart get different names.
        val fileName = System.currentTimeMillis().toString() + ".JPG"
        val picPath = ImageUrlUtils.buildFilePath(fileName)
        val blogImgPath = savePath
        // When savePath points at an existing image, it is copied in the background with no
        // loading dialog. Otherwise the url is downloaded straight to the album path, with the
        // download forced.
        if (BitmapUtils.isImageExists(blogImgPath)) {
            ThreadUtils.runOnBackground {
                saveImageToAlbum(blogImgPath, picPath, fileName)
            }
            return
        }

        showLoadingDialog()
        FileUtils.download(this, FileUtils.DownloadRequest()
            .setUrl(imgUrl)
            .setFilePath(picPath)
            .setHandler(customizeHandler, null)
            .setForceDownload(true)
            .setListener(object : FileUtils.DownloadListener2 {
                override fun onSuccess(filePathCallback: String, urlCallback: String) {
                    // A finishing activity skips album registration and sends no message.
                    if (isFinishing) {
                        return
                    }
                    try {
                        ImageUrlUtils.insertImageToAlbum(
                            applicationContext, picPath, fileName, "NIU_"
                                    + rideBlog.title
                        )
                        savePath = picPath
                        customizeHandler.sendEmptyMessage(MSG_SAVE_SUCCESS)
                    } catch (e: Exception) {
                        Logger.error(e)
                        customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
                    }
                }

                override fun onFailure() {
                    customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
                }
            })
        )
    }

    override fun releaseListeners() {
        super.releaseListeners()
        // Mirrors bindListeners. After unregistering, onArticlePropUpdateEvent stops receiving,
        // and pending messages, menu listeners and box listeners are cleared as well.
        EventBus.getDefault().unregister(this)
        binding.rideBlogBrowseCloseBtn.setOnClickListener(null)
        binding.rideBlogShareBtn.setOnClickListener(null)
        binding.rideBlogMoreBtn.setOnClickListener(null)
        binding.userTopHeadImgView.setOnClickListener(null)
        binding.userTopNameTv.setOnClickListener(null)
        binding.followBtn.setOnClickListener(null)
        binding.rideBlogCommentCountTv.setOnClickListener(null)
        binding.rideBlogPraiseCountTv.setOnClickListener(null)
        binding.rideBlogToInputCommentTv.setOnClickListener(null)
        binding.rideBlogSendCommentBtn.setOnClickListener(null)
        customizeHandler.removeCallbacksAndMessages(null)
        moreMenu?.setOnMenuClickListener(null)
        moreMenu?.dismiss()
        treasureBoxLayout?.setOnClickListener(null)
    }

    /**
     * 判断是否被删除
     */
    private fun checkBlogStatus(): Boolean {
        // 优先判断一下逸事是否已经被删除
        if (rideBlog.status == -1) {
            // 逸事已被删除了 提示后退出
            val dialog = MessageDialog(this)
            // A status of -1 shows a message dialog, and dismissing it finishes the activity.
            // Returning false makes initData skip the share-count lookup, the counts and the
            // comment load.
            dialog.setTitleVisibility(View.GONE)
            dialog.setMessage(R.string.Text_1454_L)
            dialog.show()
            dialog.setOnDismissListener { finish() }
            return false
        }
        // Every other status, including an unset one, counts as viewable.
        return true
    }

    /**
     * 举报逸事
     */
    private fun reportBlog(reportReason: String) {
        showLoadingDialog(resources.getString(R.string.E_373_L), true)
        // Sends the reason chosen in RideBlogConfirmDialog for this post. Both outcomes use fixed
        // resource toasts, not the server message.
        RideBlogManager.reportRideBlog(
            rideBlog.id,
            reportReason, object : ResponseCallback<String>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showError(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showSuccess(R.string.E_374_L)
                }
            })
    }

    /**
     * 黑名单取消或设置
     */

    private fun toggleBlacklist() {
        showLoadingDialog()
        // isBlack read at confirm time picks the direction. A successful unblock clears isBlack,
        // so the follow button returns with the last known followState. Each success posts
        // ZoneFollowEvent 2 for unblock or 1 for block.
        if (rideBlog.isBlack) {
            // true表示已拉黑，所以点击时该行为是：取消拉黑
            StatisticsReporter.unblockUser(rideBlog.userid, object : ResponseCallback<String>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(err)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    // 更新为未拉黑
                    rideBlog.isBlack = false
                    // 更新页面显示
                    updateFollowButton()
                    ToastUtils.show(R.string.Text_1205_L)
                    // 触发个人主页刷新
                    EventBus.getDefault()
                        .post(ZoneFollowEvent(2))
                }

            })
        } else {
            // false表示未拉黑，所以点击时该行为是：拉黑
            StatisticsReporter.blockUser(rideBlog.userid, object : ResponseCallback<String>() {
                override fun onError(err: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(err)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    // 更新为已拉黑状态
                    rideBlog.isBlack = true
                    // Blocking also resets followState to 0, so after a later unblock the follow
                    // button shows the follow icon.
                    rideBlog.followState = 0
                    // 更新页面显示
                    updateFollowButton()
                    // 提示
                    ToastUtils.show(R.string.Text_1120_L)
                    // 触发个人主页刷新
                    EventBus.getDefault().post(ZoneFollowEvent(1))
                }

            })
        }
    }
}
