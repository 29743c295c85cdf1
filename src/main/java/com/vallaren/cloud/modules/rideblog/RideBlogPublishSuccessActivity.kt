/*
 * Shows the screen after a ride blog is published. It loads the blog and an award score, fills
 * four share buttons and, after a counted share that returns a score, shows a treasure box. A
 * share click first makes sure the blog's first image is saved to the album, which downloads or
 * copies it and posts a success or failure message to customizeHandler. handleMessage then resumes
 * the share with the stored selectedShareItem. handleShareItem shares either savePath or a
 * treasure-box screenshot path, and onShareResult reports successful shares, which may reveal the
 * box.
 */
package com.vallaren.cloud.modules.rideblog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.RideBlogPublishSuccessActivityBinding
import com.vallaren.cloud.imageurl.FileUtils
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.modules.cycling.CarTrackListActivity
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.zone.ZoneFollowActivity
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.MediaUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.ThreadUtils
import toast.ToastUtils
class RideBlogPublishSuccessActivity : BaseRequestPermissionActivity(), View.OnClickListener {

    companion object {

        /**
         * The extra key "id" must match the one read in loadData. FLAG_ACTIVITY_NEW_TASK is added
         * only for non-Activity contexts, because Android requires it to start an activity from
         * outside one.
         */
        fun launch(context: Context, rideBlogId: String) {
            Intent(context, RideBlogPublishSuccessActivity::class.java).also { intent ->
                intent.putExtra("id", rideBlogId)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        private const val TAG = "RideBlogPublishSuccessActivityTag"

        /**
         * Posted to customizeHandler by both save paths and consumed in handleMessage to end or
         * resume a pending share.
         */
        private const val MSG_SAVE_SUCCESS = 2
        private const val MSG_SAVE_FAILED = 3

    }

    /**
     * Inflated on first access through viewBinding, which createContentView triggers via initViews
     * before returning the root.
     */
    private val viewBindingLazy = lazy {
        RideBlogPublishSuccessActivityBinding.inflate(layoutInflater)
    }

    /**
     * Stays an empty bean until loadRideBlog succeeds, so a share before that has no title and no
     * image URL, and saveToAlbum then reports failure.
     */
    private var rideBlogBean = RideBlogBean()
    private var selectedShareItem: ShareBtnItem? = null
    /**
     * Album copy of the blog image. It stays empty until a save succeeds, and once set, share
     * clicks skip saving and share at once.
     */
    private var savePath = ""
    private var customSharePath = ""
    /**
     * Set by the treasure box share callback and cleared by the next handleShareItem, so only one
     * share uses customSharePath.
     */
    private var hasCustomSharePath = false
    private var treasureBoxLayout: TreasureBoxLayout? = null
    private var treasureScore = 0
    /**
     * Set only when the album image is shared. reportShareCount shows the treasure box only while
     * it is true, so sharing the box's own screenshot does not raise another box.
     */
    private var awaitingShareCount = false

    /**
     * Removing pending messages stops a save result posted after release from dismissing dialogs
     * or restarting a share.
     */
    override fun releaseListeners() {
        super.releaseListeners()
        viewBinding.shareItemView1.setOnClickListener(null)
        viewBinding.shareItemView2.setOnClickListener(null)
        viewBinding.shareItemView3.setOnClickListener(null)
        viewBinding.shareItemView4.setOnClickListener(null)
        viewBinding.goMyZoneBtn.setOnClickListener(null)
        viewBinding.goBackBtn.setOnClickListener(null)
        customizeHandler.removeCallbacksAndMessages(null)
    }

    override fun createContentView(): View? {
        initViews()
        return viewBinding.root
    }

    /**
     * Cancelling only logs, so the pending share is simply dropped.
     */
    override fun onRequestPermissionCancel(reqCode: Int) {
        Logger.i(TAG, "---onRequestPermissionCancel----$reqCode")
    }

    /**
     * A granted permission continues the save, and the share then resumes through handleMessage.
     */
    override fun onRequestPermissionSuccess(reqCode: Int) {
        saveToAlbum()
    }

    /**
     * Both branches share the blog title. The custom branch uses the screenshot path once and
     * resets the flag, while the normal branch shares savePath and marks the next counted share as
     * eligible for a treasure box.
     */
    override fun handleShareItem(shareMedia: SharePlatform, params: Any?) {
        Logger.d(TAG, "handleShareItem, savePath = $savePath")
        if (hasCustomSharePath) {
            hasCustomSharePath = false
            ShareInfo(sharePlatform!!).also {
                it.title = rideBlogBean.title
                it.shareUrl = customSharePath
                startShare(it, customizeHandler)
            }
        } else {
            awaitingShareCount = true
            ShareInfo(sharePlatform!!).also {
                it.title = rideBlogBean.title
                it.shareUrl = savePath
                startShare(it, customizeHandler)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        //统一处理沉浸式状态栏UI
        val translucent = isStatusTranslucent()
        // With a translucent status bar the title bar grows by the status bar height and pads its
        // top by the same amount. For example, a 48px bar with a 24px status bar becomes 72px with
        // 24px top padding.
        if (translucent) {
            val statusHeight: Int = getStatusBarHeight()
            getTitleBarLayout()?.let { titleBar ->
                val layoutParams: ViewGroup.LayoutParams = titleBar.layoutParams
                layoutParams.height = layoutParams.height + statusHeight
                titleBar.setPadding(0, statusHeight, 0, 0)
            }
        }
        setTitleBarLeftIcon(R.mipmap.icon_close_white)
        initTitleBar()
        // buildShareItems yields four items, matched by index to the four share views. Any extra
        // item would be ignored by the else branch.
        buildShareItems().forEachIndexed { index, shareItem ->
            when (index) {
                0 -> bindShareItem(viewBinding.shareItemView1, shareItem)
                1 -> bindShareItem(viewBinding.shareItemView2, shareItem)
                2 -> bindShareItem(viewBinding.shareItemView3, shareItem)
                3 -> bindShareItem(viewBinding.shareItemView4, shareItem)
                else -> Unit
            }
        }
        // INVISIBLE keeps the label's space until loadAwardScore shows it or sets it GONE.
        ViewUtils.setVisibility(viewBinding.publishAwardScoreTv, View.INVISIBLE)
    }

    override fun onShareResult(platform: SharePlatform?, success: Boolean, isCancel: Boolean) {
        super.onShareResult(platform, success, isCancel)
        // Failed or cancelled shares are not reported, so they never count or earn a treasure box.
        if (!success) {
            return
        }
        reportShareCount(platform)
    }

    override fun loadData() {
        super.loadData()
        // The loading dialog is dismissed by either loadRideBlog callback, and a missing id is
        // sent as an empty string.
        showLoadingDialog()
        val rideBlogId = intent.getStringExtra("id")
        loadRideBlog(rideBlogId.orEmpty())
        loadAwardScore()
    }

    override fun bindListeners() {
        super.bindListeners()
        viewBinding.shareItemView1.setOnClickListener(this)
        viewBinding.shareItemView2.setOnClickListener(this)
        viewBinding.shareItemView3.setOnClickListener(this)
        viewBinding.shareItemView4.setOnClickListener(this)
        viewBinding.goMyZoneBtn.setOnClickListener(this)
        viewBinding.goBackBtn.setOnClickListener(this)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Resumes the share the user picked before the save started. If no item was picked,
            // only the dialog is dismissed.
            MSG_SAVE_SUCCESS -> {
                dismissLoading()
                selectedShareItem?.let {
                    onShareItemClick(it.shareMedia)
                }
            }
            MSG_SAVE_FAILED -> {
                dismissLoading()
                // The failure toast appears only when a share was waiting on the save.
                if (selectedShareItem != null) {
                    ToastUtils.showToast(R.string.B2_8_Text_02)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back first hides a visible treasure box, and only a second press leaves the screen.
        val treasureBoxView = treasureBoxLayout
        if (treasureBoxView != null && treasureBoxView.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisibility(treasureBoxView, View.INVISIBLE)
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        v?: return
        // Fast repeated taps are ignored so a share or save is not started twice.
        if (ViewUtils.isFastDoubleClick()) return
        when (v.id) {
            R.id.goBackBtn -> finish()
            // Opens the current user's zone, then closes the follow and track list screens still
            // on the stack, and this one, so back does not return through them.
            R.id.goMyZoneBtn -> {
                Navigator.openUserZone(
                    this@RideBlogPublishSuccessActivity,
                    UserManager.getInstance().getUserId()
                )
                ActivityStack.also {
                    it.finishActivity(ZoneFollowActivity::class.java)
                    it.finishActivity(CarTrackListActivity::class.java)
                }
                finish()
            }
            R.id.shareItemView1, R.id.shareItemView2, R.id.shareItemView3, R.id.shareItemView4 -> {
                // The tag is the ShareBtnItem stored by bindShareItem.
                val shareItem = v.tag
                if (shareItem is ShareBtnItem) {
                    Logger.d(TAG, "toShare  savePath = $savePath")
                    selectedShareItem = shareItem
                    if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                        // With an image already saved the share starts now. Otherwise it waits for
                        // saveToAlbum's message, which handleMessage turns into the same
                        // onShareItemClick.
                        if (savePath.isNotEmpty()) {
                            onShareItemClick(shareItem.shareMedia)
                        } else {
                            saveToAlbum()
                        }
                    } else {
                        showNoNetworkError()
                        showErrorTip(noNetworkMessage)
                    }
                    //记录点击事件
                    Analytics.recordEvent(rideBlogBean.id, "4")
                }
            }
            else -> handleTreasureBoxClick(v)
        }
    }

    private val viewBinding: RideBlogPublishSuccessActivityBinding by viewBindingLazy

    private fun buildShareItems(): List<ShareBtnItem> = listOf(
        ShareBtnItem(
            SharePlatform.WEIXIN,
            R.mipmap.niu_wechat_new,
            resources.getString(R.string.E_14_C_10)
        ),
        ShareBtnItem(
            SharePlatform.WEIXIN_CIRCLE,
            R.mipmap.niu_wechatzone_new,
            resources.getString(R.string.E_15_C_10)
        ),
        ShareBtnItem(SharePlatform.QQ, R.mipmap.niu_qq_new, resources.getString(R.string.E_16_C_10)),
        ShareBtnItem(
            SharePlatform.SINA,
            R.mipmap.niu_weibo_new,
            resources.getString(R.string.E_18_C_10)
        )
    )

    /**
     * Expects the item's first child to be a TextView. An icon of 0 leaves the text without a top
     * drawable.
     */
    private fun bindShareItem(itemView: ViewGroup, shareBtnItem: ShareBtnItem) {
        itemView.tag = shareBtnItem
        itemView.visibility = View.VISIBLE
        (itemView.getChildAt(0) as TextView).also {
            it.text = shareBtnItem.title
            if (shareBtnItem.icon != 0) {
                it.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ViewUtils.getDrawable(applicationContext, shareBtnItem.icon),
                    null,
                    null
                )
            }
        }
    }

    /**
     * Each callback returns early if the activity is finishing, so no dialog or toast touches a
     * closing screen.
     */
    private fun loadRideBlog(rideBlogId: String) {
        RideBlogManager.getRideBlog(rideBlogId, object :
            ResponseCallback<RideBlogBean>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<RideBlogBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val blog = result.data
                blog?.also { // parse ride blog
                    rideBlogBean = it
                    it.imgs?.also { imgs ->
                        if (imgs.isNotEmpty()) {
                            // Only the first image's "url" field is kept; saveToAlbum downloads
                            // it. An empty or null list leaves rideBlogImg unset, and later saves
                            // fail.
                            it.rideBlogImg = JsonUtils.getString(imgs[0], "url")
                        }
                    }
                }
            }
        })
    }

    private fun loadAwardScore() {
        RideBlogManager.getAwardScore(object : ResponseCallback<Int>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                Logger.i(TAG, "getAwardScore fail $msg")
                ViewUtils.setVisibility(viewBinding.publishAwardScoreTv, View.GONE)
            }

            override fun onSuccess(result: ApiResult<Int>) {
                if (isFinishing) {
                    return
                }
                // A null score counts as 0. Only a positive value is shown, for example 5 becomes
                // "+5", and anything else hides the label.
                val score = result.data ?: 0
                if (score > 0) {
                    ViewUtils.setVisibility(viewBinding.publishAwardScoreTv, View.VISIBLE)
                    viewBinding.publishAwardScoreTv.text = ("+$score")
                } else {
                    ViewUtils.setVisibility(viewBinding.publishAwardScoreTv, View.GONE)
                }
            }
        })
    }

    /**
     * Sends the blog id and platform for the successful share. A positive score in the reply
     * becomes the box's reward.
     */
    private fun reportShareCount(platform: SharePlatform?) {
        RideBlogManager.addShareCount(
            rideBlogBean.id,
            platform,
            object : ResponseCallback<Int>() {
                override fun onError(msg: String, status: Int) {
                    Logger.i(TAG, "addShareCount onError $msg")
                }

                override fun onSuccess(result: ApiResult<Int>) {
                    if (isFinishing) {
                        return
                    }
                    Logger.i(TAG, "addShareCount onSuccess")
                    // Only the image share armed this flag, and it is cleared after every
                    // successful reply, so each armed share can show at most one box.
                    if (awaitingShareCount) {
                        val score = result.data ?: 0
                        if (score > 0) {
                            treasureScore = score
                            showTreasureBox()
                        }
                    }
                    awaitingShareCount = false
                }
            },
        )
    }

    /**
     * Has three outcomes. Without an image URL it posts failure. With a still-valid saved image it
     * copies that file on a worker thread. Otherwise it downloads the URL with a loading dialog,
     * and every path ends in a handler message.
     */
    private fun saveToAlbum() {
        Logger.d(TAG, "saveToAlbum  savePath = $savePath")
        val imageUrl = rideBlogBean.rideBlogImg.orEmpty()
        if (TextUtils.isEmpty(imageUrl)) {
            customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
            return
        }
        // A millisecond timestamp name gives each save its own file, and buildFilePath places it
        // in the image directory.
        val fileName: String = System.currentTimeMillis().toString() + ".JPG"
        val saveFile: String = ImageUrlUtils.buildFilePath(fileName)
        // A savePath whose file no longer decodes as a bitmap falls through to a fresh download.
        if (savePath.isNotEmpty() && BitmapUtils.isValidBitmap(savePath)) {
            ThreadUtils.runOnThread {
                savePicToAlbum(savePath, saveFile, this@RideBlogPublishSuccessActivity, fileName)
            }
            return
        }
        showLoadingDialog()
        FileUtils.download(
            this,
            FileUtils.DownloadRequest()
                .setUrl(imageUrl)
                .setSavePath(saveFile)
                .setHandler(customizeHandler, null)
                .setOverwrite(true)
                .setListener(object : FileUtils.DownloadListener2 {
                    override fun onFailed() {
                        if (isFinishing) {
                            return
                        }
                        customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
                    }

                    override fun onSuccess(filePathCallback: String, urlCallback: String) {
                        if (isFinishing) {
                            return
                        }
                        // Inserting into the album can throw. That is reported as failure, and
                        // savePath stays unchanged so the next click retries.
                        try {
                            ImageUrlUtils.insertImageToAlbum(
                                applicationContext,
                                saveFile,
                                fileName,
                                "NIU_" + rideBlogBean.title
                            )
                            // savePath is set only after the album insert succeeds, so later
                            // clicks share directly.
                            savePath = saveFile
                            customizeHandler.sendEmptyMessage(MSG_SAVE_SUCCESS)
                        } catch (e: Exception) {
                            Logger.e(e)
                            customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
                        }
                    }
                }))
    }

    /**
     * Runs off the main thread. Results go back through customizeHandler so handleMessage updates
     * the UI on the handler's thread.
     */
    private fun savePicToAlbum(
        blogImgPath: String,
        picPath: String,
        activity: RideBlogPublishSuccessActivity,
        fileName: String
    ) {
        try {
            MediaUtils.copyFile(blogImgPath, picPath)
            ImageUrlUtils.insertImageToAlbum(
                activity.applicationContext,
                picPath,
                fileName,
                "NIU_" + activity.rideBlogBean.title
            )
            // The copy becomes the new savePath, replacing the earlier file path.
            activity.savePath = picPath
            activity.customizeHandler.sendEmptyMessage(MSG_SAVE_SUCCESS)
        } catch (e: Exception) {
            Logger.e(e)
            activity.customizeHandler.sendEmptyMessage(MSG_SAVE_FAILED)
        }
    }

    private fun showTreasureBox() {
        val treasureBoxView = treasureBoxLayout
        // A ViewStub can only be inflated once, so the first call inflates it and keeps the
        // layout. Later calls make the same view visible again and reset it to the unopened state.
        if (treasureBoxView == null) {
            val inflatedView = viewBinding.treasureBoxViewStub.inflate() as TreasureBoxLayout
            inflatedView.apply {
                treasureBoxLayout = this
                setOnClickListener(this@RideBlogPublishSuccessActivity)
            }
        } else {
            ViewUtils.setVisibility(treasureBoxView, View.VISIBLE)
            treasureBoxView.showUnopenedTreasureBox()
        }
    }

    private fun handleTreasureBoxClick(view: View) {
        // Clicks before the box was ever inflated are ignored.
        val boxView = treasureBoxLayout ?: return
        when (view.id) {
            R.id.openTreasureBoxBtn -> {
                // The first tap opens the box and shows treasureScore, and a tap on an already
                // opened box hides it.
                val isOpened = boxView.isTreasureBoxOpened()
                if (isOpened) {
                    ViewUtils.setVisibility(boxView, View.INVISIBLE)
                } else {
                    boxView.showOpenedTreasureBox(treasureScore)
                }
            }

            R.id.treasureBoxCloseBtn -> ViewUtils.setVisibility(boxView, View.INVISIBLE)
            R.id.treasureBoxShareBtn -> {
                // An empty screenshot path shows the save-failure toast. Otherwise the path is
                // stored for a one-time custom share, and the share dialog opens, leading to
                // handleShareItem's custom branch.
                val callback: DeleteCallback<String> = object : DeleteCallback<String> {
                    override fun onResult(path: String) {
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.showToast(R.string.B2_8_Text_02)
                            return
                        }
                        customSharePath = path
                        hasCustomSharePath = true
                        showShareDialog()
                    }
                }
                boxView.fetchScreenShootPicPath(callback, customizeHandler)
            }
        }
    }

}
