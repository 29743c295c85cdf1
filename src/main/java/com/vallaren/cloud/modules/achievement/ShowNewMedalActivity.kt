/*
 * Shows a user's newly earned medals one at a time and lets them share or save a picture of the
 * current one. initViews parses the medal list from the intent and shows the first medal. Each tap
 * on closeMedalBtn runs playNext, which refills the views, scales the medal in and restarts the
 * light spin once the scale ends; moving past the last medal finishes the activity. Sharing runs
 * handleShareItem, then shareOrSaveMedal, then saveToAlbum, which composes a bitmap, saves it off
 * the UI thread and stores its path in screenShootPath. The result reaches handleMessage as code
 * 10 (failure) or 11 (image ready).
 */
package com.vallaren.cloud.modules.achievement

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.image.ImageLoader
import lib.image.loader.callback.ImageDownloadCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.json.JsonUtils
import com.vallaren.cloud.event.MedalStatusEvent
import com.vallaren.cloud.core.MediaFileUtils
import com.vallaren.cloud.manager.MedalApi
import com.vallaren.cloud.statistics.EventTracker
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.store.LoginShare
import com.vallaren.cloud.utils.ActivityHandler
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import com.vallaren.cloud.view.CircleImageView
import com.vallaren.utils.BitmapUtils as BitmapFileUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.ThreadUtils
import toast.ToastUtils
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * @Description 新获得勋章页面
 */
class ShowNewMedalActivity : BaseRequestPermissionActivity(), View.OnClickListener,
    Animation.AnimationListener {
    private val logTag: String = "ShowNewMedalActivityTAG"
    /**
     * Filled once in initViews from the intent's JSON and never changed after that;
     * currentPlayIndex indexes into it.
     */
    private val medalList: ArrayList<MedalBean> = ArrayList()
    /**
     * Stays -1 until initViews finds at least one medal, then starts at 0; playNext moves it
     * forward, and once it reaches medalList.size the activity finishes.
     */
    private var currentPlayIndex: Int = -1
    /**
     * Path of the saved composite image for the current medal. An empty value means no image
     * exists yet, so shareOrSaveMedal renders one first; fillMedalLayout clears it so each medal
     * gets its own image.
     */
    private var screenShootPath: String = ""
    /**
     * One full turn about the view's centre; init makes it loop forever, so it only stops through
     * cancel in playNext or finish.
     */
    private val medalLightAnim: RotateAnimation = RotateAnimation(
        0F,
        360F,
        Animation.RELATIVE_TO_SELF,
        0.5F,
        Animation.RELATIVE_TO_SELF,
        0.5F
    )
    /**
     * Grows the medal layout from zero to full size about its centre. Only this animation gets the
     * activity as listener, so the onAnimation callbacks below react to it alone.
     */
    private val medalScaleAnim: ScaleAnimation =
        ScaleAnimation(0F, 1F, 0F, 1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5F)

    /**
     * 2200 ms per turn of the light, restarting forever; the scale-in lasts 500 ms.
     */
    init {
        medalLightAnim.apply {
            duration = 2200
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
        medalScaleAnim.apply {
            duration = 500
        }
    }

    override fun getLayoutId(): Int {
        // Sets the status bar to translucent as a side effect of supplying the layout id, so it
        // happens before the layout is used.
        setStatusBarTranslucent()
        return R.layout.medal_show_new_activity
    }

    override fun initViews() {
        super.initViews()
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val titleBarLayout: FrameLayout = findViewById(R.id.titleBarLayout)
        var titleBarParams: ViewGroup.MarginLayoutParams = titleBarLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar down by the status bar height, because the translucent status bar
        // would otherwise cover it; below KITKAT no offset is added.
        titleBarParams.topMargin =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getStatusBarHeight() else 0
        titleBarLayout.layoutParams = titleBarParams
        // saveToAlbum and shareOrSaveMedal post their result codes to this handler, and
        // handleShareItem schedules its delayed capture on it.
        customizeHandler = ActivityHandler(this)
        screenShootPath = ""
        var dataStr: String? = intent.getStringExtra("data")
        // A missing or unparsable "data" extra adds nothing to the list, which leads to the
        // empty-list exit below.
        var dataList: List<MedalBean>? = JsonUtils.fromJson(dataStr)
        dataList?.let {
            medalList.addAll(dataList)
        }
        // Exiting here before fillMedalLayout keeps medalList[-1] from ever being read.
        if (medalList.isEmpty()) {
            finish()
            ToastUtils.show(applicationContext, R.string.E1_2_Text_03)
            return
        }
        // The first medal appears without the scale animation, so the light spin is started
        // directly, 200 ms later. For later medals, onAnimationEnd starts the spin instead.
        currentPlayIndex = 0
        fillMedalLayout()
        val medalLayout: FrameLayout = findViewById(R.id.medalLayout)
        medalLayout.postDelayed(object : Runnable {
            override fun run() {
                val medalLightImgView: ImageView = findViewById(R.id.medalLightImgView)
                medalLightImgView.startAnimation(medalLightAnim)
            }
        }, 200)
    }

    override fun setEventListener() {
        super.setEventListener()
        val closeImg: ImageView = findViewById(R.id.closeImg)
        closeImg.setOnClickListener(this)
        val shareImg: ImageView = findViewById(R.id.shareImg)
        shareImg.setOnClickListener(this)
        val closeMedalBtn: ImageView = findViewById(R.id.closeMedalBtn)
        closeMedalBtn.setOnClickListener(this)
        // The light animation gets no listener, so the enable/disable logic below follows only the
        // scale-in.
        medalScaleAnim.setAnimationListener(this)
    }

    /**
     * Mirrors setEventListener and removes exactly the listeners it added.
     */
    override fun clearEventListener() {
        super.clearEventListener()
        val closeImg: ImageView = findViewById(R.id.closeImg)
        closeImg.setOnClickListener(null)
        val shareImg: ImageView = findViewById(R.id.shareImg)
        shareImg.setOnClickListener(null)
        val closeMedalBtn: ImageView = findViewById(R.id.closeMedalBtn)
        closeMedalBtn.setOnClickListener(null)
        medalScaleAnim.setAnimationListener(null)
    }

    override fun finish() {
        // The exit uses scale_out instead of the default transition. Cancelling both animations
        // stops the endless spin, whether finish comes from the close button, from the last medal
        // or from the empty-list exit.
        super.finish()
        overridePendingTransition(0, R.anim.scale_out)
        medalLightAnim.cancel()
        medalScaleAnim.cancel()
    }

    override fun onClick(view: View?) {
        // Repeated taps within the fast-click window are ignored.
        if (com.vallaren.view.ViewUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            com.vallaren.manager.R.id.closeImg -> {
                finish()
            }
            com.vallaren.manager.R.id.shareImg -> {
                showShareDialog()
                // The range check keeps analytics from reading the list at an index that is not
                // valid.
                if (currentPlayIndex in 0 until medalList.size) {
                    EventTracker.trackMedalShare(medalList[currentPlayIndex].typeid, medalList[currentPlayIndex].name)
                }
            }
            com.vallaren.manager.R.id.closeMedalBtn -> {
                // Advances to the next medal, or closes the activity after the last one.
                playNext()
            }
        }
    }

    /**
     * Mainland builds offer four targets and others offer two. COPY is in both lists and means
     * saving to the album: handleMessage shows a success toast for it instead of starting a share.
     */
    override fun getShareChannels(): List<ShareBtnItem> {
        var application: Application = application
        var resources: Resources = application.resources
        if ((AppConfig.IS_MAINLAND)) {
            // 大陆版本
            val list: List<ShareBtnItem> = listOf<ShareBtnItem>(
                ShareBtnItem(
                    SharePlatform.WEIXIN,
                    R.mipmap.niu_wechat,
                    resources.getString(R.string.E_14_C_10)
                ),
                ShareBtnItem(
                    SharePlatform.WEIXIN_CIRCLE,
                    R.mipmap.niu_wechatzone,
                    resources.getString(R.string.E_15_C_10)
                ),
                ShareBtnItem(
                    SharePlatform.SINA,
                    R.mipmap.niu_weibo,
                    resources.getString(R.string.E_18_C_10)
                ),
                ShareBtnItem(
                    SharePlatform.COPY,
                    R.mipmap.niu_save_pic,
                    resources.getString(R.string.E_19_C_10)
                )
            )
            return list
        }
        val list: List<ShareBtnItem> = listOf(
            ShareBtnItem(
                SharePlatform.WHATSAPP,
                R.mipmap.niu_whatsapp,
                resources.getString(R.string.B2_8_Title_07_10)
            ),
            ShareBtnItem(
                SharePlatform.COPY,
                R.mipmap.niu_save_pic,
                resources.getString(R.string.E_19_C_10)
            )
        )
        return list
    }

    override fun handleShareItem(shareMedia: SharePlatform, params: Any?) {
        Logger.d(logTag, "handleShareItem, screenShootPath = $screenShootPath")
        val userNameTv: TextView = findViewById(R.id.userNameTv)
        // An empty userNameTv means fillUserInfoLayout has not yet filled the screenshot's user
        // section. After filling it, the capture waits 200 ms. If every name source is empty, this
        // path runs again on each share.
        if (TextUtils.isEmpty(userNameTv.text)) {
            fillUserInfoLayout()
            customizeHandler.postDelayed(object : Runnable {
                override fun run() {
                    val screenShootLayout: LinearLayout =
                        findViewById(R.id.screenShootLayout)
                    screenShootLayout.drawingCache
                    shareOrSaveMedal()
                }
            }, 200)
            return
        }
        shareOrSaveMedal()
    }

    override fun handleMessage(msg: Message) {
        // The loading dialog is dismissed for every message, which also covers the early failure
        // exits in saveToAlbum.
        dismissLoading()
        when (msg.what) {
            // Code 10 means a bitmap could not be built in saveToAlbum; the toast wording depends
            // on whether the user was saving or sharing.
            10 -> {
                if (sharePlatform === SharePlatform.COPY) {
                    ToastUtils.showIconToast(
                        applicationContext,
                        R.mipmap.icon_toast_fail,
                        R.string.E2_1_Text_03
                    )
                } else {
                    ToastUtils.showIconToast(
                        applicationContext,
                        R.mipmap.icon_toast_fail,
                        R.string.B2_8_Text_02
                    )
                }
            }
            // Code 11 means screenShootPath holds the saved image. For COPY that completes the
            // save; any other platform starts a share of that file.
            11 -> {
                if (sharePlatform === SharePlatform.COPY) {
                    ToastUtils.showIconToast(
                        applicationContext,
                        R.mipmap.icon_toast_success,
                        R.string.E2_1_Text_02
                    )
                } else {
                    // The share requires sharePlatform to be set by now; the !! throws if it is
                    // null.
                    val content = ShareInfo(sharePlatform!!)
                    // The saved picture is shared as a local file.
                    content.shareUrl = screenShootPath
                    startShare(content, customizeHandler)
                }
            }
        }
    }

    override fun onRequestPermissionSuccess(reqCode: Int) {
        // Once storage permission is granted, the save resumes directly; on cancel the save is
        // abandoned with only a log line.
        saveToAlbum()
    }

    override fun onRequestPermissionCancel(reqCode: Int) {
        Logger.w(logTag, "---onRequestPermissionCancel----$reqCode")
    }

    override fun onAnimationStart(animation: Animation) {
        // Close and share stay disabled while the next medal scales in; closeMedalBtn stays
        // enabled, and tapping it calls playNext, which cancels the running animation and starts
        // over.
        findViewById<ImageView>(R.id.closeImg).isEnabled = false
        findViewById<ImageView>(R.id.shareImg).isEnabled = false
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // The cancels in finish can still deliver this end callback; returning here keeps the
        // light from spinning again on a closing screen.
        if (isFinishing) {
            return
        }
        findViewById<ImageView>(R.id.closeImg).isEnabled = true
        findViewById<ImageView>(R.id.shareImg).isEnabled = true
        val medalLightImgView: ImageView = findViewById(R.id.medalLightImgView)
        medalLightImgView.startAnimation(medalLightAnim)
    }

    private fun playNext() {
        Logger.i(logTag, "---playNext---$currentPlayIndex")
        // With 3 medals, the index moves 0→1 and 1→2 and shows those medals; the move 2→3 falls
        // outside the range and finishes the activity.
        currentPlayIndex += 1
        if (currentPlayIndex >= 0 && currentPlayIndex < medalList.size) {
            // Both animations are cancelled before refilling, so the spin does not run while the
            // new medal scales in; onAnimationEnd restarts it.
            medalLightAnim.cancel()
            medalScaleAnim.cancel()
            fillMedalLayout()
            val medalLayout: FrameLayout = findViewById(R.id.medalLayout)
            medalLayout.startAnimation(medalScaleAnim)
            return
        }
        finish()
    }

    private fun fillMedalLayout() {
        Logger.i(logTag, "---fillMedalLayout---")
        // Needs a valid currentPlayIndex; callers check it before calling.
        val medalBean = medalList[currentPlayIndex]
        val medalNameTv: TextView = findViewById(R.id.medalNameTv)
        medalNameTv.text = medalBean.name
        val medalDescTv: TextView = findViewById(R.id.medalDescTv)
        medalDescTv.text = medalBean.desc
        if (!TextUtils.isEmpty(medalBean.middlesize)) {
            val medalImgView: SimpleDraweeView = findViewById(R.id.medalImgView)
            // The middle-size image is what the screen shows.
            ImageLoader.getInstance().loadImage(this, medalBean.middlesize, medalImgView)
        }
        if (!TextUtils.isEmpty(medalBean.bigsize)) {
            var callback: lib.image.loader.callback.ImageDownloadCallback? = object : ImageDownloadCallback {
                override fun onFail(e: Throwable?) {
                    Logger.w(logTag, "download image fail")
                }

                override fun onSuccess(imgFile: File?) {
                    Logger.i(logTag, "download image success, $imgFile")
                }
            }
            // The big image is only downloaded here, and the callbacks just log the result. This
            // puts the file in the loader's cache, where saveToAlbum later looks it up with
            // getCachedFile.
            ImageLoader.getInstance().downloadImage(applicationContext, medalBean.bigsize, callback)
        }
        // A new medal invalidates any image saved for the previous one.
        screenShootPath = ""
        val getDateTv: TextView = findViewById(R.id.getDateTv)
        getDateTv.text = DateUtils.formatDate(
            medalBean.date,
            "yyyy-MM-dd"
        ) + resources.getString(R.string.E_9_C_30)
        val screenShootMedalNameTv: TextView = findViewById(
            R.id.screenShootMedalNameTv
        )
        val medalNameTv1: TextView = findViewById(R.id.medalNameTv)
        // The screenshot layout holds its own copies of name and description, read back from the
        // on-screen views that were just set.
        screenShootMedalNameTv.text = medalNameTv1.text
        val screenShootMedalDescTv: TextView = findViewById(
            R.id.screenShootMedalDescTv
        )
        val medalDescTv1: TextView = findViewById(R.id.medalDescTv)
        screenShootMedalDescTv.text = medalDescTv1.text
        // 更新勋章状态
        EventBus.getDefault().post(MedalStatusEvent(medalBean.typeid))
        MedalApi.setMedalStatusViewed(medalBean.typeid, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                Logger.w(logTag, "setMedalStatusViewed fail, $msg")
            }

            override fun onSuccess(result: ApiResult<String>) {
                Logger.i(logTag, "setMedalStatusViewed success")
            }
        })
    }

    /**
     * Fills the avatar and name that appear only in the shared picture; handleShareItem calls it
     * lazily the first time a share starts.
     */
    private fun fillUserInfoLayout() {
        val loginPrefer: LoginShare = LoginShare.getInstance()
        val headerImg: String? = loginPrefer.getAvatar()
        if (!TextUtils.isEmpty(headerImg)) {
            val userHeaderImg: CircleImageView = findViewById(R.id.userHeaderImg)
            val imgH: Int = userHeaderImg.layoutParams.height
            // The thumbnail is requested at the avatar view's layout height for both width and
            // height, so it is square.
            val finalPhotoUrl = MediaFileUtils.getThumbnailUrl(headerImg, 100, imgH, imgH)
            ImageLoader.getInstance().loadImageWithPlaceholder(
                this,
                finalPhotoUrl,
                findViewById<CircleImageView>(R.id.userHeaderImg),
                R.mipmap.user_photos_placehoder
            )
        } else {
            val userHeaderImg: CircleImageView = findViewById(R.id.userHeaderImg)
            userHeaderImg.setImageResource(R.mipmap.user_photos_placehoder)
        }
        val lPrefer: LoginShare = LoginShare.getInstance()
        val displayName: String? = lPrefer.getNickName()
        // The name falls back in order: nickname, then user name, then account. For example, with
        // an empty nickname and an empty user name, the account is shown.
        var realName: String? = if (TextUtils.isEmpty(displayName)) {
            lPrefer.getUserName()
        } else {
            displayName
        }
        if (TextUtils.isEmpty(realName)) {
            realName = lPrefer.getAccount()
        }
        val userNameTv: TextView = findViewById(R.id.userNameTv)
        userNameTv.text = realName
    }

    private fun shareOrSaveMedal() {
        // A medal that already has a saved image skips rendering and goes straight to code 11, so
        // sharing it again reuses the same file.
        if (TextUtils.isEmpty(screenShootPath)) {
            if (NetworkUtils2.hasStoragePermission(applicationContext)) {
                saveToAlbum()
            } else {
                // The save continues in onRequestPermissionSuccess once the user grants access.
                showPermissionRequest(createDefaultMediaImageParams())
            }
        } else {
            customizeHandler.sendEmptyMessage(11)
        }
    }

    /**
     * Builds the share picture on the UI thread from live views, then saves it in the background.
     * Any bitmap that comes back null posts code 10 and stops.
     */
    private fun saveToAlbum() {
        showLoadingDialog("", false)
        Logger.d(logTag, "screenShootLayoutBmp")
        val screenShootLayout: LinearLayout = findViewById(R.id.screenShootLayout)
        var screenShootLayoutBmp: Bitmap? =
            com.vallaren.cloud.utils.BitmapUtils.getViewBitmap(screenShootLayout)
        Logger.d(logTag, "screenShootLayoutBmp end")
        if (screenShootLayoutBmp == null) {
            customizeHandler.sendEmptyMessage(10)
            return
        }
        Logger.d(logTag, "medalImgBmp")
        val imgUrl: String? = medalList[currentPlayIndex].bigsize
        // The big medal image comes from the loader cache filled by fillMedalLayout. It is decoded
        // at the screenshot image view's layout size, and if it is not cached or cannot be
        // decoded, a bitmap of the on-screen medal view is used instead.
        val medalImgCacheFile: File? = ImageLoader.getInstance().getCachedFile(this, imgUrl)
        Logger.i(logTag, "medalImgBmp cached img file: $medalImgCacheFile")
        var medalImgBmp: Bitmap? = null
        if (medalImgCacheFile != null) {
            val medalImgPath: String = medalImgCacheFile.path
            val medalImgRepeatWidth: Int =
                findViewById<View>(R.id.screenShootMedalImgView).layoutParams.width
            val medalImgRepeatHeight: Int =
                findViewById<View>(R.id.screenShootMedalImgView).layoutParams.height
            medalImgBmp =
                BitmapFileUtils.decodeBitmap(medalImgPath, medalImgRepeatWidth, medalImgRepeatHeight)
        }
        if (medalImgBmp == null) {
            Logger.d(logTag, "medalImgBmp medalImgBmp is null, to get medalImgView bmp")
            medalImgBmp =
                com.vallaren.cloud.utils.BitmapUtils.getViewBitmap(
                    findViewById<SimpleDraweeView>(R.id.medalImgView)
                )
        }
        Logger.d(logTag, "medalImgBmp end")
        if (medalImgBmp == null) {
            customizeHandler.sendEmptyMessage(10)
            return
        }
        // The medal bitmap is painted directly onto the layout capture, so the capture bitmap must
        // be mutable.
        var medalImgCanvas: Canvas = Canvas(screenShootLayoutBmp)
        // This centres the medal in the screenshot image box: with a 300 px box and a 240 px
        // bitmap, the offset is (300-240)/2 = 30 px from the box's left edge.
        var medalImgX: Int =
            (findViewById<View>(R.id.screenShootMedalImgView).layoutParams.width - medalImgBmp.width) / 2
        var medalImgY: Int =
            (findViewById<View>(R.id.screenShootMedalImgView).layoutParams.height - medalImgBmp.height) / 2
        medalImgCanvas.drawBitmap(
            medalImgBmp,
            findViewById<View>(R.id.screenShootMedalImgView).left.toFloat() + medalImgX.toFloat(),
            findViewById<View>(R.id.screenShootMedalImgView).top.toFloat() + medalImgY.toFloat(),
            null
        )
        Logger.d(logTag, "merge medalImgBmp end")
        val logoLayout: LinearLayout = findViewById(R.id.screenShootLogoLayout)
        val logoLayoutBmp: Bitmap? = com.vallaren.cloud.utils.BitmapUtils.getViewBitmap(logoLayout)
        if (logoLayoutBmp == null) {
            customizeHandler.sendEmptyMessage(10)
            return
        }
        // The logo strip is merged onto the composite to form the final picture.
        val resultBmp: Bitmap? =
            com.vallaren.cloud.utils.BitmapUtils.mergeBitmap(screenShootLayoutBmp, logoLayoutBmp)
        Logger.d(logTag, "merge resultBmp end")
        ThreadUtils.runOnBackground(object : Runnable {
            override fun run() {
                // The millisecond timestamp makes each save a new file name, so saving twice
                // produces two files.
                var picName: String = "medal_share_img_${System.currentTimeMillis()}"
                var picPath = MediaFileUtils.getPicturePath(picName)
                BitmapFileUtils.saveBitmap(resultBmp, picPath)
                MediaFileUtils.insertImageToAlbum(
                    applicationContext, resultBmp, picName,
                    "NIU medal"
                )
                // The path is set on the background thread before code 11 is posted, so
                // handleMessage reads the new path.
                screenShootPath = picPath
                Logger.d(logTag, "---save success")
                customizeHandler.sendEmptyMessage(11)
            }
        })
    }
}
