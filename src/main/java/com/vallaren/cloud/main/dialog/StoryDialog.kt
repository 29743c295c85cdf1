/*
 * Shows one story card with a thumbnail, a like toggle and a share button. Sharing fills a
 * separate screenshot layout from the fetched StoryShareBean, waits for its images, captures it to
 * a JPEG and posts a "share" BridgeAction on EventBus. The result comes back as an
 * ActionCallbackData event, and a success is reported to the server and followed by a
 * RewardDialog. show() attaches the click listeners and the EventBus registration and dismiss()
 * removes them, so events are handled only between those two calls. storyShare, shareFilePath and
 * pendingImages carry state between the network callbacks, the image loads and the capture.
 */
package com.vallaren.cloud.main.dialog

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.MainDialogItemBean
import com.vallaren.cloud.bean.StoryShareBean
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ThreadUtils
import event.ActionCallbackData
import event.BridgeAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.shape.ShapeDrawableFactory
import toast.ToastUtils

/**
 * Dialog built from a MainDialogItemBean; its like state and like count are changed in place on
 * that bean when a like request succeeds.
 */
class StoryDialog(
    private val mainActivity: BaseActivityNew,
    private val storyData: MainDialogItemBean
) : BaseDialog(mainActivity, R.style.my_dialog), View.OnClickListener {

    /**
     * Root of the inflated layout; updateContent finds the car list, the mileage group and the
     * hint through it rather than through screenshotView.
     */
    private val dialogView: View
    private val closeButton: ImageView
    private val storyImage: ImageView
    private val likeCountButton: LinearLayout
    private val shareLayout: LinearLayout
    private val shareText: TextView
    private val shareIcon: ImageView
    /**
     * Layout inflated from a ViewStub in init; it is the view that shareScreenshot captures, so
     * what it shows is what gets shared.
     */
    private val screenshotView: ViewGroup
    private val likeIcon: ImageView
    private val likeCountText: TextView
    /**
     * Stays null until getStoryShareInfo returns data while the dialog is showing; onShareClicked
     * uses null to decide whether to fetch again.
     */
    private var storyShare: StoryShareBean? = null
    /**
     * Set on a worker thread once the JPEG is saved; it becomes linkUrl in shareStory and is
     * matched against the extra of share callback events.
     */
    private var shareFilePath = ""
    // Images of the latest updateContent still to be set before its capture.
    private var pendingImages = 0

    init {
        val contentView = LayoutInflater.from(mainActivity)
            .inflate(R.layout.main_story_dialog, null)
        this.dialogView = contentView
        closeButton = contentView.findViewById(R.id.closeDialogIv)
        storyImage = contentView.findViewById(R.id.storyImage)
        likeCountButton = contentView.findViewById(R.id.likeCountBtn)
        shareLayout = contentView.findViewById(R.id.toShareLayout)
        likeIcon = likeCountButton.findViewById(R.id.likeImg)
        likeCountText = likeCountButton.findViewById(R.id.likeCountTv)
        shareText = contentView.findViewById(R.id.toShareBtn)
        shareIcon = contentView.findViewById(R.id.toShareImg)
        screenshotView =
            contentView.findViewById<ViewStub>(R.id.storyScreenshotViewStub).inflate() as ViewGroup
        val dm: DisplayMetrics = mainActivity.applicationContext.resources.displayMetrics
        // The dialog is the screen width less 36dp; for example 1080px at density 3 gives 1080 -
        // 108 = 972px wide.
        val dialogPadding = (36 * dm.density).toInt()
        setContentView(
            contentView,
            ViewGroup.LayoutParams(
                dm.widthPixels - dialogPadding,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // Back presses and outside touches do nothing, so the close button is the only user path
        // to dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Fixed pixel size, not scaled by density, so the captured image has the same dimensions
        // on every screen.
        screenshotView.layoutParams.width = 909
        screenshotView.layoutParams.height = 1755
        // Pill corner radius of 22.5dp, which is 45px at density 2, shared by the share and like
        // backgrounds.
        val radius = 22.5f * dm.density
        ShapeDrawableFactory.instance.run {
            shareLayout.background =
                createSolidDrawable(
                    radius,
                    CommonUtils.getColor(mainActivity, R.color.l_black)
                )
            likeCountButton.background = createStrokedDrawable(
                radius,
                0,
                CommonUtils.getColor(mainActivity, R.color.main_grey_txt_color),
                dm.density
            )
        }

        // Loads into the same view held by storyImage, looked up again by id.
        ImageLoaderFacade.loadImageSimple(
            mainActivity.applicationContext,
            storyData.thumb,
            contentView.findViewById(R.id.storyImage)
        )
        ImageLoaderFacade.loadImageSimple(
            mainActivity.applicationContext,
            storyData.buttonIcon,
            shareIcon
        )
        shareText.text = storyData.pointButtonTitle

        updateLikeView()
        // Prefetches the share data without error toasts, so a later share click can build the
        // capture without waiting for the network.
        loadStoryShare(storyData.storyId)
        shareFilePath = ""
    }


    /**
     * With showError false, failures stay silent and success only prepares the capture; with true,
     * from a share click, errors toast and success runs on to shareStory.
     */
    private fun loadStoryShare(storyId: String?, showError: Boolean = false) {
        ServiceApi.getStoryShareInfo(
            storyId,
            object : ResponseCallback<StoryShareBean>() {
                override fun onError(error: String, httpCode: Int) {
                    if (showError) ToastUtils.showToast(error)
                }

                override fun onResult(result: ApiResult<StoryShareBean>) {
                    // A result that arrives while the dialog is not showing is dropped, leaving
                    // storyShare null so the next share click fetches again.
                    if (!isShowing) return
                    storyShare = result.getData()

                    storyShare?.let {
                        updateContent(showError)
                    } ?: run {
                        if (showError) ToastUtils.showToastRes(R.string.B2_8_Text_02)
                    }
                }
            })
    }


    /**
     * Fills the screenshot layout from storyShare and then counts down image loads before
     * capturing; with showError false the JPEG is still saved but nothing is shared.
     */
    private fun updateContent(showError: Boolean = false) {
        // The loading dialog shown here is hidden in shareScreenshot, either before sharing or
        // when the capture fails.
        if (showError) mainActivity.showLoadingDialog()

        val bgView: ConstraintLayout = screenshotView.findViewById(R.id.bgView)
        val shareIv: ImageView = screenshotView.findViewById(R.id.shareImage)
        val ivAvatar: ImageView = screenshotView.findViewById(R.id.ivAvatar)
        val tvNickName: TextView = screenshotView.findViewById(R.id.tvNickName)
        val llCarList: LinearLayout = dialogView.findViewById(R.id.llCarList)
        val bgCarList: View = dialogView.findViewById(R.id.bgCarList)
        val clMileageAndCarbon: Group = dialogView.findViewById(R.id.groupMandC)
        val ivHint: ImageView = dialogView.findViewById(R.id.ivHint)
        val tvTotalMileage: TextView = screenshotView.findViewById(R.id.tvTotalMileageValue)
        val tvCarbon: TextView = screenshotView.findViewById(R.id.tvTotalCarbonValue)

        val bgImg = this.storyShare?.backgroundImg
        val avatarImage = this.storyShare?.avatarImage
        val bgSubImg = this.storyShare?.bgSubImg

        val scooterListImg = this.storyShare?.scooterListImg
        // A null or empty image list hides both the list and its backdrop; addScooterIcons fills
        // the list only while it has no children, so repeated calls add nothing.
        if (scooterListImg.isNullOrEmpty()) {
            llCarList.visibility = View.GONE
            bgCarList.visibility = View.GONE
        } else {
            llCarList.visibility = View.VISIBLE
            bgCarList.visibility = View.VISIBLE
            addScooterIcons(llCarList, scooterListImg)
        }

        tvNickName.text = this.storyShare?.nickName

        // A null or non-positive total mileage shows the hint image in place of the mileage and
        // carbon group.
        if ((this.storyShare?.totalMileage ?: 0.0f) <= 0.0f) {
            clMileageAndCarbon.visibility = View.GONE
            ivHint.visibility = View.VISIBLE
        } else {
            clMileageAndCarbon.visibility = View.VISIBLE
            ivHint.visibility = View.GONE
            // A mileage of 12.5 becomes the text "12.5" followed by the mileage unit symbol.
            val tm = this.storyShare?.totalMileage.toString()
            if (!TextUtils.isEmpty(tm)) {
                tvTotalMileage.text =
                    "$tm${MetricUtils.getUnitSymbol("mileage", true)}"
            } else {
                tvTotalMileage.text = tm
            }
            val sem = this.storyShare?.saveEmission.toString()
            if (!TextUtils.isEmpty(sem)) {
                tvCarbon.text = "$sem${MetricUtils.getUnitSymbol("weight", true)}"
            } else {
                tvCarbon.text = sem
            }
        }

        // The text views are filled either way, but the image loads and the capture start only
        // while the dialog is showing.
        if (!isShowing) return

        // The capture waits until each image loading below is set: the background, the avatar and
        // the sub-image, or the step that stands for it. Glide calls back before it sets an image,
        // hence the posts, and may call back the listener of an earlier round for the same image,
        // hence the count and the flag kept on the view rather than in this call.
        pendingImages = 1 + (if (TextUtils.isEmpty(bgImg)) 0 else 1) + (if (TextUtils.isEmpty(avatarImage)) 0 else 1)
        // the load callbacks read the flag back from the tag
        shareIv.tag = showError
        // With both a background and an avatar URL, the count starts at 3; the third call reaches
        // zero and captures, using the flag that was stored in the tag.
        val onImageSet = { if (--pendingImages == 0) shareScreenshot(shareIv.tag as Boolean) }

        if (!TextUtils.isEmpty(bgImg)) {
            // The background bitmap is fetched off the main thread, then applied and counted on
            // the UI thread through the dialog's activity.
            ThreadUtils.executeAsync {
                val bitmap = ImageLoaderFacade.getBitmapSimple(context.applicationContext, bgImg!!)
                val activity = activity
                activity?.runOnUiThread {
                    bgView.background = BitmapDrawable(activity.resources, bitmap)
                    onImageSet()
                }
            }
        }
        if (!TextUtils.isEmpty(avatarImage)) {
            // The success and failure callbacks both count down, so a failed avatar load does not
            // hold back the capture.
            ImageLoaderFacade.loadImageWithCallbacks(
                context.applicationContext,
                avatarImage!!,
                ivAvatar, { ivAvatar.post { onImageSet() } }, { ivAvatar.post { onImageSet() } }
            )
        }

        if (!TextUtils.isEmpty(bgSubImg)) {
            ImageLoaderFacade.loadImageWithCallbacks(
                context.applicationContext, bgSubImg!!, shareIv, { success ->
                    shareIv.post { onImageSet() }
                }, { failed -> shareIv.post { onImageSet() } })
        } else {
            // Without a sub-image its slot is counted at once; if the background and avatar URLs
            // are also empty, this call alone reaches zero and captures straight away.
            onImageSet()
        }
    }


    /**
     * Captures screenshotView to a bitmap and writes it as a JPEG named after the story id on a
     * worker thread; sharing follows only on the user path while the dialog is still showing.
     */
    private fun shareScreenshot(showError: Boolean) {
        val bitmap = ScreenshotUtils.captureViewBounds(screenshotView)
        if (bitmap != null) {
            ThreadUtils.executeAsync {
                val storageFilePath =
                    ImageMediaUtils.getPictureFilePath("storyId" + storyData.storyId)
                BitmapUtils.saveJpeg(bitmap, storageFilePath)
                // The path is assigned only after the save returns, so shareStory, which runs
                // after this point, sends the finished file.
                shareFilePath = storageFilePath
                NiuLog.info("viewBitmap download", "storageFilePath=${storageFilePath}")
                if (showError && isShowing) {
                    mainActivity.runOnUiThread {
                        mainActivity.dismissLoading()
                        shareStory()
                    }
                }
            }
        } else {
            shareFilePath = ""
        }

        // A failed capture on the user path closes the loading dialog and shows the generic error
        // toast.
        if (bitmap == null && showError && isShowing) {
            mainActivity.dismissLoading()
            ToastUtils.showToastRes(R.string.B2_8_Text_02)
        }
    }


    /**
     * Loads each non-empty URL as a bitmap and adds it to the list as it arrives, but only while
     * the activity is not finishing.
     */
    private fun addScooterIcons(llCarList: LinearLayout, scooterListImg: Array<String>) {
        if (llCarList.childCount <= 0) {
            val activity = this.activity
            if (activity != null && !activity.isFinishing) {
                for (url in scooterListImg) {
                    if (activity.isFinishing) return
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoaderFacade.loadBitmap(
                            activity.applicationContext,
                            url
                        ) { bmp ->
                            if (!activity.isFinishing
                                && bmp.width > 0 && bmp.height > 0
                            ) {
                                // Each icon is 24px tall, and its width keeps the bitmap's aspect
                                // ratio: a 60x30 bitmap gives 24 * 2 = 48px.
                                val width =
                                    24 * (1.0f * bmp.width / bmp.height)
                                val childView = ImageView(activity)
                                val lp: ViewGroup.MarginLayoutParams =
                                    LinearLayout.LayoutParams(width.toInt(), 24)
                                childView.layoutParams = lp
                                childView.scaleType = ImageView.ScaleType.FIT_START
                                // The margin is set on the layout params after they are assigned;
                                // it gives 15px of space to the right of each icon.
                                lp.setMargins(0, 0, 15, 0)
                                llCarList.addView(childView)
                                childView.setImageBitmap(bmp)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The count text is blank when the count is zero or below, so only the icon shows.
     */
    private fun updateLikeView() {
        likeIcon.setImageResource(if (storyData.liked) R.mipmap.icon_like else R.mipmap.icon_unlike)
        likeCountText.text = if (storyData.likeCount > 0) storyData.likeCount.toString() else ""
    }


    /**
     * Tracks the tap before any check; an empty story id ends in the error toast, a missing
     * storyShare is fetched with errors shown, and otherwise the capture is rebuilt at once.
     */
    private fun onShareClicked() {
        EventTracker.trackStoryShare(storyData.storyId)

        if (TextUtils.isEmpty(storyData.storyId)) {
            ToastUtils.showToastRes(R.string.B2_8_Text_02)
            return
        }

        storyShare ?: run {
            loadStoryShare(storyData.storyId, true)
            return
        }

        updateContent(true)
    }


    /**
     * Undoes what show() set up: the click listeners and the EventBus registration, so share
     * callbacks are no longer received.
     */
    override fun dismiss() {
        super.dismiss()
        closeButton.setOnClickListener(null)
        likeCountButton.setOnClickListener(null)
        shareLayout.setOnClickListener(null)
        EventBus.getDefault().unregister(this)
        EventTracker.trackStoryDialogClose(storyData.storyId)
    }


    /**
     * Sends title, description and local file path as a JSON map; the platform's answer returns as
     * an ActionCallbackData handled in onMainActionResultCallbackEvent.
     */
    private fun shareStory() {
        val shareData = HashMap<String, String>()
        shareData.put("title", storyData.title)
        shareData.put("desc", storyData.content)
        shareData.put("linkUrl", shareFilePath)
        val jsonString = JsonUtils2.toJsonString(shareData)
        EventBus.getDefault().post(BridgeAction("share", jsonString))
    }


    override fun onClick(v: View?) {
        // On tablets every click is ignored, including close.
        if (CommonUtils.isTablet() || v == null) {
            return
        }
        when (v.id) {
            R.id.closeDialogIv -> {
                dismiss()
                // The "shared" tag is set only in the share success callback; until then, closing
                // tells the server the story was rejected.
                if (shareText.tag != "shared") {
                    ServiceApi.rejectStoryDialog(storyData.type, storyData.storyId, false, null)
                }
            }
            R.id.likeCountBtn -> {
                // The new state is worked out before the request; the server gets 2 when the story
                // is liked now (unlike) and 1 otherwise.
                val newLike = !storyData.liked
                EventTracker.trackStoryLike(storyData.storyId, newLike)
                mainActivity.showLoadingDialog()
                ServiceApi.postLikeDialogBox(
                    storyData.storyId,
                    if (storyData.liked) 2 else 1,
                    object : ResponseCallback<String>() {
                        override fun onError(error: String, httpCode: Int) {
                            if (!isShowing) return
                            mainActivity.dismissLoading()
                            ToastUtils.showMessage(error)
                        }

                        override fun onResult(result: ApiResult<String>) {
                            if (!isShowing) return
                            mainActivity.dismissLoading()
                            storyData.liked = newLike
                            if (newLike) {
                                storyData.likeCount++
                            } else {
                                storyData.likeCount--
                            }
                            // Keeps the count at zero or above: unliking at a count of 0 gives -1,
                            // which is reset to 0.
                            if (storyData.likeCount < 0) {
                                storyData.likeCount = 0
                            }
                            updateLikeView()
                        }
                    })
            }
            R.id.toShareLayout -> {
                onShareClicked()
            }
        }
    }


    /**
     * Runs on the main thread; it acts only on a "share" callback whose extra contains the current
     * file path and whose payload is a Boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainActionResultCallbackEvent(event: ActionCallbackData) {
        val extraData: Any? = event.extra
        if (isShowing && event.actionCallback == "share" &&
            extraData is String && extraData.contains(shareFilePath)
        ) {
            NiuLog.info("StoryDialog", "share callback: ${event.payload}")
            if (event.payload is Boolean) {
                EventTracker.trackStoryShareResult(storyData.storyId, event.payload as Boolean)
                // A successful share is reported to the server; only when that call succeeds is
                // the dialog marked shared, the reward dialog shown and this dialog dismissed. On
                // error the dialog stays open.
                if (event.payload as Boolean) {
                    ServiceApi.rejectStoryDialog(
                        storyData.type,
                        storyData.storyId,
                        true,
                        object : ResponseCallback<String>() {
                            override fun onError(error: String, httpCode: Int) {
                            }

                            override fun onResult(result: ApiResult<String>) {
                                shareText.tag = "shared"
                                RewardDialog.show(mainActivity)
                                dismiss()
                            }
                        }
                    )
                }
            }
        }
    }


    /**
     * Listeners and the EventBus registration are attached here, not in init, so clicks and share
     * callbacks are handled only while the dialog is showing.
     */
    override fun show() {
        super.show()
        closeButton.setOnClickListener(this)
        likeCountButton.setOnClickListener(this)
        shareLayout.setOnClickListener(this)
        EventBus.getDefault().register(this)

        EventTracker.trackStoryDialogOpen(storyData.storyId)
    }
}
