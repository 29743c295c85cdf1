/*
 * Drives an abstract article detail screen. initData loads the article named by the "id" extra,
 * stores it in articleBean and works out whether the current user wrote it. It then calls
 * onArticleLoaded, and subclasses build their UI from that hook. A shared share-menu listener
 * routes the share, copy, block, follow, report, edit and delete actions into request methods.
 * Each request shows a loading dialog, ignores its reply once the activity is finishing, updates
 * the bean, and reports changes through the onLikeStatusChanged and onFollowStatusChanged hooks or
 * EventBus posts. setupWebView renders the article HTML, resizes image requests to the screen
 * width, and sends taps on images to an image preview through a JavaScript bridge.
 */
package com.vallaren.cloud.modules.zone

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.common.OnConfirmListener
import com.vallaren.cloud.common.browser.BrowserChromeClient
import com.vallaren.cloud.common.browser.BrowserWebViewClient
import com.vallaren.cloud.common.browser.SimpleWebView
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import config.ThemeManager
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.dialog.callback.DialogButtonListener
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.imageurl.StatisticsReporter
import com.vallaren.cloud.launch.AppLaunchChecker
import com.vallaren.cloud.modules.rideblog.RideBlogConfirmDialog
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.zone.bean.ArticleDetailsBean
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.event.ZoneFollowEvent
import com.vallaren.cloud.modules.zone.view.CommentItemView
import com.vallaren.cloud.stats.Analytics
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.net.http.okhttp.OkHttpUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.io.InputStream
import java.text.MessageFormat
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity

/**
 * 文章基类
 */
abstract class ArticleBrowseBaseActivity : BaseActivityNew, View.OnClickListener,
    CommentItemView.CommentOperateListener {
    constructor() : super()

    /**
     * Taken from the "from" boolean extra in initViews. openAuthorZone uses it to finish this
     * screen instead of opening another zone screen.
     */
    private var fromZoneIntent = false

    /**
     * Stays false until the article details arrive, so confirmFollow and the share menu treat the
     * article as someone else's until then.
     */
    private var ownArticle = false

    /**
     * Created on the first shield click and reused after that. onDestroy clears its confirm
     * listener.
     */
    private var blackListDialog: BlacklistManager? = null

    /**
     * Full-screen view that onShowCustomView attached to the window's decor view. It is null when
     * nothing is shown.
     */
    private var customView: View? = null

    /**
     * Kept with customView. Both fields are set together and cleared together by the chrome
     * client.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Created on the first showActionDialog call and reused after that. Its follow, block and
     * ownership state is pushed in again before every show.
     */
    private var actionDialog: ShareMenuDialog? = null

    /**
     * Starts as an empty bean so that getters work before the details arrive. initData replaces it
     * only when the response carries data.
     */
    private var articleBean = ArticleDetailsBean()

    override fun initViews() {
        super.initViews()
        Logger.info(TAG, "initViews")
        initTitleBar()
        // Defaults to false when the extra is missing.
        fromZoneIntent = intent.getBooleanExtra("from", false)
    }

    /**
     * One listener object serves every showing of the menu. Each callback reads getArticleBean()
     * when it is clicked, so it always sees the latest follow and block state rather than the
     * state from when the listener was built.
     */
    private val actionListener: ShareMenuDialog.ShareMenuListener =
        object : ShareMenuDialog.ShareMenuListener {
            override fun onShareClick() {
                showShareDialog()
                Analytics.trackArticleShare(
                    getArticleBean().id, getArticleBean().type
                )
            }

            override fun onShieldClick() {
                if (blackListDialog == null) {
                    blackListDialog = BlacklistManager(
                        ThemeManager.getInstance().isDarkMode()
                    )
                }
                // The current block flag picks the dialog: a blocked author gets the unblock
                // dialog, any other author gets the block dialog.
                if (getArticleBean().isBlack) {
                    blackListDialog?.showUnblockDialog(
                        this@ArticleBrowseBaseActivity, getArticleBean().userId,
                        getArticleBean().username
                    )
                } else {
                    blackListDialog?.showBlockDialog(
                        this@ArticleBrowseBaseActivity, getArticleBean().userId,
                        getArticleBean().username
                    )
                }
                // The listener is set again on every shield click, replacing the previous one. It
                // re-reads isBlack at confirm time, so it runs the action that matches the dialog
                // that was shown.
                blackListDialog?.setOnConfirmListener(object : OnConfirmListener {
                    override fun onConfirm() {
                        if (getArticleBean().isBlack) {
                            unblockAuthor()
                        } else {
                            blockAuthor()
                        }
                    }
                })
            }

            override fun onUserClick() {
                PayManager.getInstance().contactUser(applicationContext, getArticleBean().userId)
            }

            override fun onCopyLink() {
                // A null id is turned into an empty string before the share URL is built.
                ClipboardUtils.copyText(
                    RideBlogManager.buildShareUrl(getArticleBean().id ?: ""),
                    applicationContext
                )
                ToastUtils.showTextRes(R.string.C_3_L)
            }

            override fun delete() {
                val dialog = ConfirmDialog(this@ArticleBrowseBaseActivity)
                dialog.setTitleVisibility(0)
                // The title depends on the article type. A type other than "1", "2" or "3" keeps
                // the dialog's default title.
                if (getArticleBean().type == "1") {
                    dialog.setTitle(R.string.Text_1073_L)
                } else if (getArticleBean().type == "3") {
                    dialog.setTitle(R.string.Text_1074_L)
                } else if (getArticleBean().type == "2") {
                    dialog.setTitle(R.string.Text_1059_L)
                }
                dialog.setMessageRes(R.string.Text_1058_L)
                dialog.setLeftButtonText(R.string.N_29_C)
                dialog.setRightButtonText(R.string.BT_02)
                // Deletion runs from the left button. The right button's handler does nothing.
                dialog.setButtonListener(object : DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        deleteArticle()
                    }

                    override fun onRightClick(rightBtn: View?) {}
                })
                dialog.show()
            }

            override fun onReportClick() {
                val dialog = RideBlogConfirmDialog(this@ArticleBrowseBaseActivity)
                // The reason text the dialog returns is passed straight to reportArticle.
                dialog.setReasonCallback(object :
                    DeleteCallback<String> {
                    override fun onResult(reason: String) {
                        reportArticle(reason)
                    }
                })
                dialog.show()
            }

            override fun onFollowClick() {
                // TextUtils.isEmpty also treats null as empty, so a missing username falls back to
                // the string resource.
                confirmFollow(
                    if (TextUtils.isEmpty(getArticleBean().username)) getResources().getString(R.string.B26_Title_02_36) else getArticleBean().username
                )
            }

            // The articleType argument is ignored. The edit action always opens the page by the
            // current article id.
            override fun onEditClick(articleType: String) {
                openArticle()
            }
        }

    /**
     * Open so that subclasses can change the edit target. When shouldIntercept returns true,
     * nothing is opened.
     */
    protected open fun openArticle() {
        if (AppLaunchChecker.shouldIntercept(applicationContext)) {
            return
        }
        Navigator.openArticlePage(applicationContext, getArticleBean().id)
    }

    override fun onCommentUserClick(userId: String) {
        Logger.debug(TAG, "onCommentUserClick")
        // A click on the author's own comment goes through openAuthorZone, which may just finish
        // this screen. Any other user's zone is opened, and then any ZoneFollowActivity on the
        // stack is finished.
        if (TextUtils.equals(articleBean!!.userId, userId)) {
            openAuthorZone()
        } else {
            if (AppLaunchChecker.shouldIntercept(applicationContext)) {
                return
            }
            Navigator.openUserZone(this@ArticleBrowseBaseActivity, userId)
            ActivityStack.finishActivity(ZoneFollowActivity::class.java)
        }
    }

    /**
     * Returns without acting when shouldIntercept is true.
     */
    protected fun openAuthorZone() {
        if (AppLaunchChecker.shouldIntercept(applicationContext)) {
            return
        }
        // When this screen was opened from a zone and that zone's main activity is still alive,
        // finishing returns to it instead of stacking a second zone screen.
        if (fromZoneIntent && ActivityStack.isActivityAlive(NiutronZoneMainActivity::class.java)) {
            finish()
        } else {
            // An empty or null author id stops here, so no zone page is opened with a blank id.
            if (ClipboardUtils.isEmptyText(getArticleBean().userId)) {
                return
            }
            Navigator.openUserZone(this, getArticleBean().userId)
            ActivityStack.finishActivity(ZoneFollowActivity::class.java)
        }
    }

    /**
     * Has no effect on the user's own article. The two branches differ in how the follow request
     * starts: one asks for confirmation first, the other sends the request at once.
     */
    protected fun confirmFollow(userName: CharSequence) {
        if (ownArticle) {
            return
        }
        // An isFollow of 1 or 2 takes the confirmation path. Any other value either requests at
        // once or is refused when the author has blacked the user.
        if (getArticleBean().isFollow == 1 || getArticleBean().isFollow == 2) {
            val dialog = ConfirmDialog(this)
            dialog.setTitleVisibility(8)
            // MessageFormat puts userName into the {0} placeholder of the resource. Single quotes
            // in that resource are treated as MessageFormat quoting, not as literal text.
            dialog.setMessageText(
                MessageFormat.format(
                    getString(R.string.E_317_L),
                    userName
                )
            )
            dialog.setLeftButtonText(R.string.BT_01)
            dialog.setRightButtonText(R.string.BT_02)
            dialog.setAutoDismiss(true)
            dialog.setButtonListener(object : DialogButtonListener {
                // Only the left button sends the follow request.
                override fun onLeftClick(leftBtn: View?) {
                    requestFollow()
                }

                override fun onRightClick(rightBtn: View?) {}
            })
            dialog.show()
        } else {
            // A blacked author gets a toast and no request.
            if (getArticleBean().isBlacked) {
                ToastUtils.showTextRes(R.string.Text_1185_L)
                return
            }
            requestFollow()
        }
    }

    /**
     * The server replies with the new follow state as an Int. Non-null data overwrites isFollow
     * and notifies the subclass. Null data only dismisses the loading dialog and leaves the state
     * unchanged.
     */
    private fun requestFollow() {
        showLoadingDialog()
        StatisticsReporter.followUser(getArticleBean().userId,
            object : ResponseCallback<Int?>() {
                override fun onFail(msg: String, status: Int) {
                    // When the activity is finishing, both callbacks return before dismissLoading,
                    // so no UI of a finishing activity is touched.
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    ToastUtils.showText(msg)
                    this@ArticleBrowseBaseActivity.dismissLoading()
                }

                override fun onSuccess(result: ApiResult<Int?>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    val data = result.getData()
                    if (data != null) {
                        getArticleBean().isFollow = data
                        onFollowStatusChanged()
                    }
                }
            })
    }

    /**
     * On success it clears isBlack locally, leaves isFollow as it is, refreshes the subclass and
     * posts ZoneFollowEvent(2) for other screens subscribed to EventBus.
     */
    fun unblockAuthor() {
        showLoadingDialog()
        StatisticsReporter.unblockUser(
            getArticleBean().userId,
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    getArticleBean().isBlack = false
                    onFollowStatusChanged()
                    ToastUtils.showTextRes(R.string.Text_1205_L)
                    EventBus.getDefault().post(ZoneFollowEvent(2))
                }
            })
    }

    /**
     * On success it sets isBlack and resets isFollow to 0, so a later confirmFollow takes the
     * direct path. It then posts ZoneFollowEvent(1).
     */
    fun blockAuthor() {
        showLoadingDialog()
        StatisticsReporter.blockUser(
            getArticleBean().userId,
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    getArticleBean().isBlack = true
                    // Blocking drops any follow locally without waiting for a separate follow
                    // request.
                    getArticleBean().isFollow = 0
                    onFollowStatusChanged()
                    ToastUtils.showTextRes(R.string.Text_1120_L)
                    EventBus.getDefault().post(ZoneFollowEvent(1))
                }
            })
    }

    /**
     * Finishes the given activity whenever the dialog is dismissed. The dialog argument is not
     * used.
     */
    private fun finishOnDismiss(activity: ArticleBrowseBaseActivity, di: DialogInterface?) {
        activity.finish()
    }

    /**
     * A single buffer that every isTouchInside call fills and reads at once, so no array is
     * allocated per touch.
     */
    private val locationOnScreen = IntArray(2)

    /**
     * Tests a screen-coordinate point against the view's on-screen box, with both ends included.
     * For example, a view at (100, 200) measuring 50×40 covers x 100..150 and y 200..240, so (150,
     * 240) counts as inside and (151, 240) does not. A null view returns false.
     */
    protected fun isTouchInside(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        view.getLocationOnScreen(locationOnScreen)
        val left = locationOnScreen[0]
        val top = locationOnScreen[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top..bottom && x in left..right
    }

    /**
     * On success it shows a toast, posts ArticlePropEvent with code 6 carrying the article's id,
     * type and author, and finishes the screen. On failure the screen stays open with an error
     * toast.
     */
    protected fun deleteArticle() {
        showLoadingDialog()
        RideBlogManager.deleteArticle(
            getArticleBean().id,
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showErrorText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showSuccessRes(R.string.E_366_L)
                    val nEvent =
                        ArticlePropEvent(
                            6,
                            getArticleBean().id,
                            getArticleBean().type,
                            getArticleBean().userId,
                            getArticleBean().id
                        )
                    EventBus.getDefault().post(nEvent)
                    finish()
                }
            })
    }

    /**
     * The response data is parsed into a map. The liked flag and the count are taken from it when
     * it has entries, and then one ArticlePropEvent is posted, with code 1 when the article is now
     * praised and code 2 otherwise.
     */
    protected fun likeArticle() {
        showLoadingDialog()
        RideBlogManager.likeArticle(
            getArticleBean().id,
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    val map = JsonUtils.toMap(result.getData())
                    // A null or empty map skips the bean update, but the event and
                    // onLikeStatusChanged still fire with the unchanged state.
                    if (map != null && !map.isEmpty()) {
                        val isLikeValue = map["islike"]
                        // Only a value whose string form is exactly "1" sets the praised flag. A
                        // missing key becomes "" and clears it. For example, islike=1 parsed as an
                        // Int gives "1", which is true.
                        getArticleBean().isIspraised = "1" == if (isLikeValue != null) isLikeValue.toString() else ""
                        val likeCountValue = map["likecount"]
                        // The count is applied only when the parsed value is an Int. Any other
                        // type leaves the previous likeCount in place.
                        if (likeCountValue is Int) {
                            getArticleBean().likeCount = likeCountValue
                        }
                    }
                    if (getArticleBean().isIspraised) {
                        EventBus.getDefault().post(
                            ArticlePropEvent(
                                1,
                                getArticleBean().id,
                                getArticleBean().type,
                                getArticleBean().userId,
                                getArticleBean().likeCount
                            )
                        )
                    } else {
                        EventBus.getDefault().post(
                            ArticlePropEvent(
                                2,
                                getArticleBean().id,
                                getArticleBean().type,
                                getArticleBean().userId,
                                getArticleBean().likeCount
                            )
                        )
                    }
                    onLikeStatusChanged()
                }
            })
    }

    /**
     * The order matters: the bean is stored, then ownership is computed, then onArticleLoaded
     * runs, so subclasses see both values already set. A failed request never calls
     * onArticleLoaded.
     */
    override fun initData() {
        super.initData()
        showLoadingDialog()
        RideBlogManager.requestArticleDetails(
            intent.getStringExtra("id") ?: "",
            object : ResponseCallback<ArticleDetailsBean>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showErrorText(msg)
                }

                override fun onSuccess(result: ApiResult<ArticleDetailsBean>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    // Null data keeps the current bean, which at first is the empty one, yet
                    // onArticleLoaded still runs.
                    if (result.getData() != null) {
                        setArticleBean(result.getData()!!)
                    }
                    val userId = getArticleBean().userId ?: ""
                    // A blank author id never counts as the user's own, so an empty current-user
                    // id cannot match it.
                    setOwnArticle(userId.isNotEmpty() && UserManager.getInstance().currentUserId() == userId)
                    onArticleLoaded()
                }
            })
    }

    /**
     * Called after a successful details response, once the bean and the ownership flag are set.
     */
    protected abstract fun onArticleLoaded()

    /**
     * Called after every successful like-article response, whether or not the map carried values.
     */
    protected abstract fun onLikeStatusChanged()

    /**
     * Does nothing until an article id is known, which normally means the details have loaded.
     */
    protected fun showActionDialog() {
        if (TextUtils.isEmpty(getArticleBean().id)) {
            return
        }
        if (actionDialog == null) {
            actionDialog = ShareMenuDialog(this)
        }
        if (actionDialog != null) {
            // Passes the type, with an empty string when it is null, and the ownership flag, so
            // the menu can pick its items.
            actionDialog!!.setArticleInfo(getArticleBean().type?:"", ownArticle, "")
        }
        if (actionDialog != null) {
            actionDialog!!.setBlockState(getArticleBean().isBlack, getArticleBean().isBlack)
        }
        if (actionDialog != null) {
            // The follow flag uses the same 1-or-2 test as confirmFollow.
            actionDialog!!.setFollowState(getArticleBean().isFollow == 1 || getArticleBean().isFollow == 2)
        }
        if (actionDialog != null) {
            actionDialog!!.setShareMenuListener(
                actionListener
            )
        }
        if (actionDialog != null) {
            actionDialog!!.show()
        }
    }

    /**
     * Only successful shares are recorded. Cancelled or failed shares return after the superclass
     * call.
     */
    override fun onShareResult(platform: SharePlatform?, success: Boolean, isCancel: Boolean) {
        super.onShareResult(platform, success, isCancel)
        if (!success) {
            return
        }
        RideBlogManager.recordShare(getArticleBean().id, platform, null)
    }

    /**
     * Called after successful follow, block and unblock responses, once the bean has been updated.
     */
    protected abstract fun onFollowStatusChanged()

    /**
     * Builds the share payload from the bean. The image is taken in order from the cover, then the
     * video frame, then the first listed image. The title and the description get the same text.
     */
    override fun onShareResult(shareMedia: SharePlatform, param: Any?) {
        super.onShareResult(shareMedia, param)
        val content = ShareInfo(shareMedia)
        val imgUrl: String
        // Cover and list images go through addOssProcess with 75. The video image is used as it
        // is.
        imgUrl =  if (!TextUtils.isEmpty(getArticleBean().coverImg)) {
            ImageUrlUtils.addOssProcess(getArticleBean().coverImg, 75)
        } else if (!TextUtils.isEmpty(getArticleBean().videoImg)) {
            getArticleBean().videoImg
        } else if (!getArticleBean().imageUrlList.isNullOrEmpty()) {
            ImageUrlUtils.addOssProcess(getArticleBean().imageUrlList!![0], 75)
        } else {
            ""
        }
        // When no image source exists, imageUrl is left unset on the ShareInfo.
        if (imgUrl.isNotEmpty()) {
            content.imageUrl = imgUrl
        }
        // A moment (type 1) is shared by its text, other articles by their title.
        val text = if (getArticleBean().type == "1") getArticleBean().content ?: "" else getArticleBean().title ?: ""
        content.title = text
        content.description = text
        // The link is built from the id, with an empty string when the id is null, just as the
        // copy-link action does.
        content.url = RideBlogManager.buildShareUrl(getArticleBean().id ?: "")
        startShare(content)
    }

    /**
     * Comment actions are skipped when shouldIntercept returns true.
     */
    override fun onCommentReport(comment: RideBlogCommentBean, reason: String) {
        if (AppLaunchChecker.shouldIntercept(applicationContext)) {
            return
        }
        reportComment(comment.id, reason)
    }

    override fun onCommentReplyLayoutClick(comment: RideBlogCommentBean) {
        if (AppLaunchChecker.shouldIntercept(applicationContext)) {
            return
        }
        Logger.debug(TAG, "onCommentReplyLayoutClick")
        Navigator.openCommentDetail(this, getArticleBean().id, comment.id, 30)
    }

    /**
     * Both arguments are nullable here. likeComment itself drops the call when either one is null.
     */
    override fun onCommentLikeClick(
        comment: RideBlogCommentBean?,
        commentItemView: CommentItemView?
    ) {
        if (AppLaunchChecker.shouldIntercept(applicationContext)) {
            return
        }
        likeComment(comment, commentItemView)
    }

    /**
     * Failure shows a fixed error resource instead of the server message. Success shows a fixed
     * success resource.
     */
    internal fun reportArticle(reason: String) {
        showLoadingDialog(getResources().getString(R.string.E_373_L), true)
        RideBlogManager.reportArticle(
            getArticleBean().id,
            reason,
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showErrorRes(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showSuccessRes(R.string.E_374_L)
                }
            })
    }

    /**
     * Called from ImageClickBridge when a web image is tapped.
     */
    protected fun showImagePreview(imageUrl: String) {
        Navigator.openImagePreview(applicationContext, imageUrl, true)
    }

    /**
     * Sets up the WebView and then loads the page. css and js are read from the bean at call time,
     * so this must run after the details have loaded.
     */
    protected fun setupWebView(webView: SimpleWebView, content: String) {
        webView.getSettings().setSupportZoom(false)
        webView.getSettings().setBuiltInZoomControls(false)
        // Downloads are handed to an ACTION_VIEW intent with a browsable category. A failure such
        // as no app handling the URL is logged and otherwise ignored.
        webView.setDownloadListener(DownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.setData(Uri.parse(url))
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                Logger.logException(e)
            }
        })
        webView.setWebChromeClient(object : BrowserChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Logger.info(TAG, "onProgressChanged  newProgress=$newProgress")
                // The view's tag works as a once-only flag. At 80%, a null tag is set to "1" and
                // the script is injected, so later progress such as 90 or 100 does not inject it
                // again while the tag stays set.
                if (newProgress >= 80) {
                    val tag = view?.getTag()
                    if (tag == null) {
                        view?.setTag("1")
                        Logger.info(TAG, "onProgressChanged  addImageClickListener")
                        injectImageClickScript(webView)
                    }
                }
            }

            // When a callback is already held, this call hides that earlier view's callback and
            // returns without showing the new view.
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                if (customViewCallback != null) {
                   customViewCallback!!.onCustomViewHidden()
                    customViewCallback = null
                    return
                }
                // The view is added full size on top of the decor view, which is cast to
                // FrameLayout, with a dark background.
                val decorView = getWindow().getDecorView() as FrameLayout
                view?.setBackgroundColor(ViewUtils.resolveColor(baseContext, R.color.app_bg_dark))
                decorView.addView(
                    view,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                customView = view
                customViewCallback = callback
            }

            // Acts only when a custom view is shown. It notifies the callback, then removes the
            // view and clears both fields.
            override fun onHideCustomView() {
                if (customView != null) {
                    if (customViewCallback != null) {
                        customViewCallback!!.onCustomViewHidden()
                        customViewCallback = null
                    }
                    (getWindow().getDecorView() as FrameLayout).removeView(customView)
                    customView = null
                }
            }
        })
        webView.setWebViewClient(object : BrowserWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.info(TAG, "onPageFinished")
            }

            // WebView calls this off the main thread, which allows the blocking fetch below. Only
            // URLs that ImageUrlUtils reports as images are changed. Any other URL goes to the
            // default handling.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                var url = request.getUrl().toString()
                if (Logger.isDebugEnabled()) {
                    Logger.info(TAG, url)
                }
                if (ImageUrlUtils.isImageUrl(url)) {
                    // The image URL is rewritten for the device's screen width in pixels before it
                    // is fetched.
                    url = ImageUrlUtils.getUrlForWidth(
                        url,
                        DensityUtils.getScreenWidth(applicationContext)
                    )
                    if (Logger.isDebugEnabled()) {
                        Logger.verbose(TAG, url)
                    }
                    var inputStream: InputStream? = null
                    try {
                        // The resized URL is fetched at once with the page's original request
                        // headers. Only IOException is caught, and a null body leaves the stream
                        // null.
                        val responseBody: ResponseBody? = OkHttpUtils.get().url(
                                url
                            )
                            .headers(request.getRequestHeaders()).build().execute().body
                        inputStream = responseBody?.byteStream()
                    } catch (e: IOException) {
                        Logger.logException(e)
                    }
                    if (inputStream == null) {
                        Logger.error(TAG, "inputStream is null")
                        // let the WebView load the resized image url itself
                        return super.shouldInterceptRequest(view, object : WebResourceRequest {
                            // The wrapper request copies everything from the original except the
                            // URL, which becomes the resized one.
                            override fun getUrl(): Uri = Uri.parse(url)

                            override fun isForMainFrame(): Boolean = request.isForMainFrame

                            override fun isRedirect(): Boolean = request.isRedirect

                            override fun hasGesture(): Boolean = request.hasGesture()

                            override fun getMethod(): String = request.method

                            override fun getRequestHeaders(): Map<String, String> = request.requestHeaders
                        })
                    } else {
                        Logger.verbose(TAG, "use custom inputStream")
                        return WebResourceResponse("image/*", "", inputStream)
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        })
        // The name must match window.niuAppImageListener in the script injected by
        // injectImageClickScript.
        webView.addJavascriptInterface(ImageClickBridge(), "niuAppImageListener")

        // The capacity is twice the larger of the content length and 100. For example, 30 chars
        // gives 200 and 500 chars gives 1000.
        val body = StringBuilder(Math.max(content.length, 100) * 2)
        body.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
        body.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
        // The stylesheet and the script tags are added only when the bean supplies them.
        if (!TextUtils.isEmpty(getArticleBean().css)) {
            body.append("<style type=\"text/css\">")
            body.append("  @import url(\"" + getArticleBean().css + "\");")
            body.append(" </style>")
        }
        if (!TextUtils.isEmpty(getArticleBean().js)) {
            body.append("<script src=\"" + getArticleBean().js + "\"></script>")
        }
        // The article content goes into the body exactly as it is, without escaping.
        body.append("</head> <body>").append(content).append("</body>").append("</html>")

        // With a null base URL, the page loads with no origin of its own.
        webView.loadDataWithBaseURL(
            null,
            body.toString(),
            "text/html",
            "charset=UTF-8", null
        )
    }

    inner class ImageClickBridge {
        @JavascriptInterface
        fun openImage(imgUrl: String) {
            Logger.info(TAG, "openImage: $imgUrl")
            showImagePreview(imgUrl)
        }
    }

    /**
     * Removes all pending handler callbacks and detaches the block dialog's confirm listener
     * before the superclass teardown, so neither reaches the activity after destruction.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        blackListDialog?.setOnConfirmListener(null)
        super.onDestroy()
    }

    /**
     * The script attaches an onclick handler to every img whose parent is not an a element, so
     * linked images keep their link behaviour. Each handler passes this.src to the bridge. It is
     * run by loading a javascript: URL.
     */
    private fun injectImageClickScript(webView: SimpleWebView) {
        val javascript = "javascript:(function(){" +
                "   var objs = document.getElementsByTagName(\"img\"); " +
                "     for (var i = 0; i < objs.length; i++) {" +
                "         if (objs[i].parentNode != null && (objs[i].parentNode.tagName == 'a' || objs[i].parentNode.tagName == 'A')) {continue;}" +
                "         objs[i].onclick = function() {" +
                "             window.niuAppImageListener.openImage(this.src);" +
                "         }" +
                "     }" +
                "  }" +
                ")()"
        webView.loadUrl(javascript)
    }

    /**
     * An empty or null comment id stops here. Otherwise the report follows the same loading and
     * toast pattern as reportArticle.
     */
    private fun reportComment(commentId: String, reason: String) {
        if (TextUtils.isEmpty(commentId)) {
            return
        }
        showLoadingDialog(getResources().getString(R.string.E_373_L), true)
        RideBlogManager.reportComment(
            commentId,
            reason,
            "2",
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showErrorRes(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showSuccessRes(R.string.E_374_L)
                }
            })
    }

    /**
     * Both the comment model and its item view are needed, because the result is written into the
     * model and then shown through setLikeUi.
     */
    private fun likeComment(model: RideBlogCommentBean?, view: CommentItemView?) {
        if (model == null) {
            return
        }
        if (view == null) {
            return
        }
        showLoadingDialog()
        RideBlogManager.likeComment(
            model.id ?: "",
            object : ResponseCallback<String>() {
                override fun onFail(msg: String, status: Int) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (this@ArticleBrowseBaseActivity.isFinishing()) {
                        return
                    }
                    this@ArticleBrowseBaseActivity.dismissLoading()
                    val map = JsonUtils.toMap(result.getData())
                    // A null or empty map leaves the comment and its view as they were.
                    if (map == null || map.isEmpty()) {
                        return
                    }
                    val isLikeValue = map["islike"]
                    // Unlike the article's flag, the comment stores the raw string form, or ""
                    // when the key is missing, instead of a comparison with "1".
                    model.isLike = if (isLikeValue != null) isLikeValue.toString() else ""
                    val likeCountValue = map["likecount"]
                    // As with the article, the count is updated only when the parsed value is an
                    // Int.
                    if (likeCountValue is Int) {
                        model.likeCount = likeCountValue
                    }
                    view.setLikeUi(model)
                }
            })
    }

    /**
     * Returns the stored instance itself, so callbacks that write fields through it change the
     * state the whole screen shares.
     */
    protected fun getArticleBean(): ArticleDetailsBean {
        return articleBean
    }

    /**
     * Replaces the whole bean. Callers then need to refresh any state derived from it, such as
     * ownership.
     */
    protected fun setArticleBean(articleBean: ArticleDetailsBean) {
        this.articleBean = articleBean
    }

    protected fun isOwnArticle(): Boolean {
        return ownArticle
    }

    protected fun setOwnArticle(own: Boolean) {
        this.ownArticle = own
    }

    /**
     * A status of -1 shows a message dialog that finishes the activity when dismissed, and returns
     * false. Any other status returns true.
     */
    protected fun checkNotDeleted(): Boolean {
        if (getArticleBean().status == -1) {
            val dialog = MessageDialog(this)
            dialog.setTitleVisibility(8)
            dialog.setMessageRes(R.string.Text_1454_L)
            dialog.show()
            // The dismiss listener is set after show(), which is fine because it only fires later,
            // when the dialog is dismissed.
            dialog.setOnDismissListener(DialogInterface.OnDismissListener { di ->
                this@ArticleBrowseBaseActivity.finishOnDismiss(
                    this@ArticleBrowseBaseActivity, di
                )
            })
            return false
        }
        return true
    }

    companion object {
        /**
         * Log tag used by every Logger call in this class.
         */
        private val TAG: String = "ArticleBrowseBaseActivity"
    }

}
