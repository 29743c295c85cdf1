/*
 * Shows one medal's details, in a full-page layout or a dialog layout chosen once at construction,
 * and drives its video, leave-message danmaku and share download. Construction inflates one of two
 * bindings and copies the shared views into common fields, so later methods use those fields
 * regardless of mode. The caller fills content with bind, then calls startDanmaku, and must call
 * bindShareAction before the share button can work. Leave messages move from a stack to a shown
 * list and back again, so the danmaku keep cycling until the view is detached. The detached flag
 * and onDetachedFromWindow stop coroutine and download callbacks from touching released danmaku
 * state.
 */
package com.vallaren.cloud.modules.achievement

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import animation.SpringInterpolator
import app.url.ApiEndpoints
import app.shape.ShapeDrawableFactory
import com.google.android.material.shape.MaterialShapeDrawable
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.AchievementDetailViewBinding
import com.vallaren.cloud.databinding.AchievementDialogViewBinding
import com.vallaren.cloud.dialog.LoadingDialog
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.achievement.bean.LeaveMessageBean
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.widget.AlphaConstraintHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.view.SimpleVideoView
import com.vallaren.lib.danmaku.Danmaku
import com.vallaren.lib.danmaku.DanmakuManager
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Stack
import kotlin.math.hypot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils

/**
 * <p>Title: AchievementDetailView</p>
 * <p>Description: 勋章详情视图（支持弹窗模式与页面模式）</p>
 */
class AchievementDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned only in page mode (layoutMode 0), so any access while in dialog mode throws;
     * dialogBinding is the reverse.
     */
    private lateinit var detailBinding: AchievementDetailViewBinding
    private lateinit var dialogBinding: AchievementDialogViewBinding
    // 0：页面模式，1：弹窗模式
    private var layoutMode = 0
    /**
     * typeId and medalName are set by bind and sent with every tracking event and the share
     * download.
     */
    private var typeId = ""
    /**
     * Empty when the medal has no video; bind then hides the play button.
     */
    private var videoUrl = ""
    private var medalName = ""

    private var backButton: ImageView
    private var medalImage: ImageView
    private var nameText: TextView
    private var descText: TextView
    private var playButton: ImageView
    private var actionButton: TextView
    private var shareButton: TextView
    private var videoView: SimpleVideoView
    private var alphaHelper: AlphaConstraintHelper
    private var danmakuContainer: FrameLayout
    private var contentLayout: ConstraintLayout
    @ColorInt
    private var selectedColor: Int = 0
    /**
     * Null until startDanmaku runs, so tapping the unfinished action before that does nothing.
     */
    private var danmakuSender: LeaveMessagePopup? = null
    private var loadingDialog: LoadingDialog? = null
    private var permissionCallBack: PermissionCallBack? = null
    /**
     * Messages still to show; pop takes the newest, so order reverses on each cycle.
     */
    private var pendingLeaveMessages: Stack<LeaveMessageBean>? = null
    /**
     * Messages already shown in the current cycle; they are pushed back into pendingLeaveMessages
     * once that empties.
     */
    private var displayedLeaveMessages: ArrayList<LeaveMessageBean>? = null
    private var messageJob: Job? = null
    /**
     * Set once on detach and never cleared; the coroutine and the download callback check it.
     */
    private var detached = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AchievementDetailView)
        // Reads styleable index 0; when the attribute is missing the default 1 selects dialog
        // mode.
        layoutMode = typedArray.getInt(0, 1)
        typedArray.recycle()

        if (layoutMode == 0) {
            detailBinding = AchievementDetailViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.achievement_detail_view, this, true))
            backButton = detailBinding.ivBack
            medalImage = detailBinding.ivMedal
            nameText = detailBinding.tvName
            descText = detailBinding.tvDesc
            playButton = detailBinding.ivPlay
            actionButton = detailBinding.tvAction
            shareButton = detailBinding.tvShare
            videoView = detailBinding.videoView
            alphaHelper = detailBinding.alphaHelper
            danmakuContainer = detailBinding.danmakuContainer
            contentLayout = detailBinding.root
            selectedColor = Color.WHITE
            videoView.setCloseButtonRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // Page mode only: when CommonUtils.getScreenRatio reports below 1.0, the action
            // button's bottom margin becomes 20dp.
            if (CommonUtils.getScreenRatio(context) < 1.0f) {
                val layoutParams = actionButton.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = DensityUtil.dp2px(context, 20f).toInt()
            }
        } else {
            dialogBinding = AchievementDialogViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.achievement_dialog_view, this, true))
            backButton = dialogBinding.ivBack
            medalImage = dialogBinding.ivMedal
            nameText = dialogBinding.tvName
            descText = dialogBinding.tvDesc
            playButton = dialogBinding.ivPlay
            actionButton = dialogBinding.tvAction
            shareButton = dialogBinding.tvShare
            videoView = dialogBinding.videoView
            alphaHelper = dialogBinding.alphaHelper
            danmakuContainer = dialogBinding.danmakuContainer
            contentLayout = dialogBinding.root

            selectedColor = CommonUtils.getColor(context, R.color.dark_black)
            videoView.setCloseButtonRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        // initDanmaku must run here, because addLeaveMessages dereferences the stack and list it
        // creates with !!.
        setupBackground()
        initDanmaku()
        bindListeners()
    }

    private fun reportPlayDuration(duration: Int) {
        EventTracker.trackAchievementVideoDuration(duration, typeId, medalName)
    }

    private fun playVideo() {
        videoView.setVideoPath(videoUrl)
        // Brought to front so the video covers the medal image while it plays.
        videoView.bringToFront()
        videoView.visibility = View.VISIBLE
    }
    fun pauseVideo() {
        videoView.savePositionAndPause()
    }
    fun resumeVideo() {
        videoView.restorePosition()
    }
    /**
     * 配置分享回调，下载分享图片完成后触发外部分享流程。
     * @param share 外部实现的分享执行逻辑，接收图片本地路径。
     */
    fun bindShareAction(share: (filePath: String) -> Unit) {
        // Created only once and requires the context to be an Activity; shareMedal dereferences it
        // with !!, so this must be called before any share tap.
        if (loadingDialog == null) loadingDialog = LoadingDialog(context as Activity)
        shareButton.setOnClickListener { shareWithPermission(share) }
    }

    private fun shareWithPermission(share: (filePath: String) -> Unit) {
        // On Android Q and above the download goes ahead without a permission check. Below Q, a
        // missing callback counts as not granted, and after requesting permission nothing retries
        // the share, so the user must tap again.
        if (DeviceUtils.isAndroidQOrAbove()) {
            shareMedal(share)
        } else {
            val hasPermission = permissionCallBack?.isPermissionGranted() ?: false
            if (hasPermission) {
                shareMedal(share)
            } else {
                permissionCallBack?.requestPermission()
            }
        }
    }

    fun addLeaveMessages(it: List<LeaveMessageBean>){
        // New messages go on top of the stack; the running job is cancelled and a new one sized to
        // the whole stack replaces it.
        pendingLeaveMessages?.addAll(it)
        messageJob?.cancel()
        messageJob = CoroutineScope(Dispatchers.Main).launch {
            // The count is fixed when the job starts; return@repeat after detach only skips that
            // pass, so the remaining passes do nothing.
            repeat(pendingLeaveMessages!!.size) {
                if (detached) return@repeat
                // Each message waits 1.5 s off the main thread before it is popped and built; it
                // is posted back on Main.
                val danmaku = withContext(Dispatchers.Default) {
                    // 延迟显示
                    delay(1500L)
                    // 获取当前数据
                    val leaveMessage = pendingLeaveMessages!!.pop()
                    displayedLeaveMessages!!.add(leaveMessage);
                    Danmaku(leaveMessage.leaveMsg, 48,
                        text_color = if(leaveMessage.select) selectedColor else CommonUtils.getColor(context, R.color.color_7B828D),
                        mavatar_url = leaveMessage.userPic, my_msg = leaveMessage.select)
                }
                if (!detached) {
                    DanmakuManager.addDanmaku(danmaku)
                    // When the stack empties, the shown list is pushed back and a new job is
                    // started, so display never ends. Example: adding A, B, C shows C, B, A; the
                    // list [C, B, A] is re-pushed, so the next cycle shows A, B, C. The clear runs
                    // before the new job starts because launch on Main is dispatched later.
                    if (pendingLeaveMessages!!.isEmpty()) {
                        addLeaveMessages(displayedLeaveMessages!!)
                        displayedLeaveMessages!!.clear()
                    }
                }
            }
        }
    }

    /**
     * Uses detailBinding, so it is only valid in page mode; status 1 shows the fixed label with no
     * click action.
     */
    fun updateStatusButton(status: Int) {
        if (status == 1) {
            detailBinding.tvExchange.visibility = View.VISIBLE
            detailBinding.tvExchange.setText(R.string.E_252_C_32)
            detailBinding.tvExchange.setOnClickListener(null)
        }
    }

    fun updateActionButton(done: Boolean) {
        // done selects both label and behaviour: true only toasts Text_1417_L, false opens the
        // leave-message popup; both paths record the leave-message event.
        val text = context.getString(if (done) R.string.Text_1418_L else R.string.Text_1407_L)
        actionButton.text = text
        actionButton.setOnClickListener { onActionClick(done) }
    }

    private fun onActionClick(done: Boolean) {
        if (done) {
            ToastUtils.showToast(R.string.Text_1417_L)
        } else {
            danmakuSender?.show(this)
        }
        EventTracker.trackAchievementLeaveMsg(typeId,medalName)
    }

    /**
     * DanmakuManager is global, so release here frees the shared danmaku state; cancelling the job
     * together with the detached flag stops further additions.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        messageJob?.cancel()
        DanmakuManager.release()
    }

    /**
     * 应用按钮与视频背景的通用样式
     */
    private fun setupBackground() {
        // Rounded stroked background built from a 23dp value converted to pixels, a transparent
        // colour and d_gray_100 with width 1f.
        val actionBackground: MaterialShapeDrawable = ShapeDrawableFactory.createStrokedDrawable(
            DensityUtil.dp2pxFloat(context, 23f),
            Color.TRANSPARENT, CommonUtils.getColor(context, R.color.d_gray_100), 1f
        )
        actionButton.background = actionBackground

        videoView.getVideoBg().setBackgroundResource(R.color.color_292929)
        videoView.setBackgroundResource(R.color.color_292929)
    }

    /**
     * 初始化留言缓存，并配置弹幕的高度、时长与显示方式。
     */
    private fun initDanmaku() {
        pendingLeaveMessages = Stack<LeaveMessageBean>()
        displayedLeaveMessages = ArrayList<LeaveMessageBean>()
        // This configuration is global to DanmakuManager: rows 30dp high, a duration of 8000 and
        // display mode 2.
        val manager = DanmakuManager.getConfig()
        manager.setItemHeight(DensityUtil.dp2px(context, 30f).toInt())
        manager.setDuration(8000)
        manager.setDisplayMode(2)
    }

    private fun onExchangeClick(medal: MedalBean) {
        AppNavigator.openUrl(context, medal.exchangeUrl)
    }

    /**
     * Called by the popup once a message list is ready: it enters the danmaku rotation, is
     * forwarded to the caller, and the action switches to its done state.
     */
    private fun onDanmakuListReady(onSendDanmaku: (messages: List<LeaveMessageBean>) -> Unit, messages: List<LeaveMessageBean>){
        addLeaveMessages(messages)
        onSendDanmaku(messages)
        updateActionButton(true)
    }

    /**
     * 启动留言弹幕，绑定数据并维护弹层状态。
     */
    fun startDanmaku(it: List<LeaveMessageBean>, onSendDanmaku: (messages: List<LeaveMessageBean>) -> Unit) {
        // Attaches the danmaku layer to this view's container; the flag passed is true only in
        // dialog mode.
        DanmakuManager.attach(context, danmakuContainer, layoutMode != 0)
        danmakuSender = LeaveMessagePopup(context).also { popup ->
            popup.bindMessages(it) { messages ->
                onDanmakuListReady(onSendDanmaku, messages)
            }
        }
    }

    private fun bindListeners() {
        backButton.setOnClickListener { onBackClick() }
        // Completion triggers the closing animation; the duration listener's value is truncated to
        // Int for tracking.
        videoView.getVideoView().setOnCompletionListener { onVideoComplete(it) }
        videoView.setOnPlayDurationListener { reportPlayDuration(it.toInt()) }
        playButton.setOnClickListener { playVideo() }
    }

    private fun onBackClick() {
        // Ignores rapid repeat taps and does nothing when the context is not a BaseActivityNew.
        if (!CommonUtils.isFastClick() && context is BaseActivityNew) {
            (context as BaseActivityNew).onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * 视频播放完成后展示封面并回放结束动画。
     */
    private fun onVideoComplete(player: MediaPlayer) {
        // Hidden first so the scale-in animation can reveal the image and the helper can fade its
        // views back in.
        medalImage.visibility = View.INVISIBLE
        alphaHelper.visibility = View.INVISIBLE
        playRevealAnimation(videoView, medalImage, alphaHelper, contentLayout)
        // Shows the video background image 1 s later, while the reveal animation is still running.
        postDelayed({ showVideoBackground() }, 1000L)
        // Reports the full video length from MediaPlayer, alongside the partial durations from the
        // duration listener.
        EventTracker.trackAchievementVideoDuration(videoView.getVideoView().duration, typeId, medalName)
    }

    /**
     * 显示视频背景图。
     */
    private fun showVideoBackground() {
        videoView.getVideoBg().visibility = View.VISIBLE
    }

    /**
     * 以圆形收缩动画隐藏视频视图，随后缩放显示封面图。
     */
    private fun playRevealAnimation(backgroundView: View, contentImage: View, helper: AlphaConstraintHelper, contentView: ConstraintLayout) {

        val centerX = backgroundView.width / 2
        val centerY = backgroundView.height / 2

        // Half the diagonal, so the circle first covers the whole view; integer halves are taken
        // first. Example: 1080 x 608 gives hypot(304, 540) ≈ 619.7.
        val endRadius = hypot((backgroundView.height / 2).toDouble(), (backgroundView.width / 2).toDouble()).toFloat()

        // Runs from the full radius down to 0, so the circle shrinks the video view out of sight
        // over 500 ms.
        val revealAnimator = ViewAnimationUtils.createCircularReveal(backgroundView, centerX, centerY, endRadius, 0f)
        revealAnimator.duration = 500
        revealAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // 动画结束后，隐藏背景视图
                backgroundView.visibility = View.GONE
                // The listener removes itself, so a reused animator does not repeat this callback.
                revealAnimator.removeListener(this)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        val showAnimatorX = ObjectAnimator.ofFloat(contentImage, "scaleX", 0f, 1f)
        val showAnimatorY = ObjectAnimator.ofFloat(contentImage, "scaleY", 0f, 1f)
        val showSet = AnimatorSet()
        showSet.duration = 500
        showSet.playTogether(showAnimatorX, showAnimatorY)
        // Scales the medal image from 0 to 1 on both axes over 500 ms with a spring curve.
        showSet.interpolator = SpringInterpolator(0.4f)
        showSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                contentImage.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                showSet.removeListener(this)
                // After the image has grown, the helper fades in the views it references,
                // including the play button if bind added it.
                helper.fadeInViews(contentView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        val animatorSet = AnimatorSet()
        // The reveal and the scale-in run one after the other, never together.
        animatorSet.play(revealAnimator).before(showSet)
        animatorSet.start()
    }

    /**
     * 根据动态数据刷新详情内容与额外入口。
     */
    fun bind(medalBean: MedalBean, withBtn: Boolean) {
        typeId = medalBean.typeid
        videoUrl = medalBean.videoUrl ?: ""
        medalName = medalBean.name
        EventTracker.trackAchievementDetail(typeId, medalName)
        nameText.text = medalBean.name
        descText.text = medalBean.desc
        // Status -1 means not obtained and selects the grey image; a null URL here throws.
        val url = if (medalBean.status != -1) medalBean.bigsize else medalBean.bigsizegrey
        ImageLoaderFacade.loadImageSimple(context, url!!, medalImage)
        if(!withBtn) {
            // Without buttons the helper references nothing, so nothing fades in later, and the
            // video and exchange setup below is skipped.
            alphaHelper.setReferencedIds(intArrayOf())
            return
        }
        if(layoutMode == 0){
            if(medalBean.status != -1) {
                // Page mode only: the obtain date formatted as yyyy-MM-dd, a label, a newline,
                // then the medal number put into E_10_L.
                val info = DateTimeUtils.formatDate(medalBean.date, "yyyy-MM-dd") + " " +
                        context.getString(R.string.E_9_C_30) + "\n" +
                        MessageFormat.format(context.getString(R.string.E_10_L), medalBean.no)
                detailBinding.tvObtainInfo.text = info
                // exchangeStatus 1 takes priority over the exchange link; the link row appears
                // only when exchangeUrl is non-empty.
                if(medalBean.exchangeStatus == 1){
                    detailBinding.tvExchange.visibility = View.VISIBLE
                    detailBinding.tvExchange.setText(R.string.E_252_C_32)
                }else if(!medalBean.exchangeUrl.isNullOrEmpty()){
                    detailBinding.tvExchange.visibility = View.VISIBLE
                    detailBinding.exchangeLine.visibility = View.VISIBLE
                    detailBinding.exchangeArrow.visibility = View.VISIBLE
                    detailBinding.tvExchange.text = context.getString(R.string.Text_1420_L)
                    detailBinding.tvExchange.setOnClickListener { onExchangeClick(medalBean) }
                }
            }else {
                // Not obtained: no extra views fade in and the not-obtained text replaces the
                // obtain info.
                detailBinding.alphaHelper.setReferencedIds(intArrayOf())
                detailBinding.tvObtainInfo.setText(R.string.E_12_C_40)
            }
        }
        if (medalBean.status != -1) {

            if (videoUrl.isEmpty()) {
                playButton.visibility = View.GONE
            } else {
                // Adds the play button to the helper's ids so it fades in after the animation.
                // Example: [a, b] becomes [a, b, 0] by copyOf, then [a, b, play].
                val currentIds = alphaHelper.referencedIds
                val newIds = currentIds.copyOf(currentIds.size + 1)
                newIds[newIds.size - 1] = playButton.id
                alphaHelper.setReferencedIds(newIds)
                // In dialog mode the video starts at once through the button's click listener.
                if (layoutMode == 1)
                    playButton.performClick()
            }
        }
    }

    fun setPermissionCallBack(callBack: PermissionCallBack) {
        this.permissionCallBack = callBack
    }

    /**
     * 下载分享图片，成功后交给外部分享流程。
     */
    private fun shareMedal(share: (filePath: String) -> Unit) {
        // Blocks with the loading dialog until the download finishes or fails.
        loadingDialog!!.showLoading(false, "", "", true)
        val url = ApiEndpoints.badgeShareUrl(typeId)
        val savePath = ImageMediaUtils.getPictureFilePath(typeId)
        ImageManager.downloadFileWithAuth(context, ImageManager.DownloadBuilder()
                .setUrl(url)
                .setSavePath(savePath)
                .setCallback(object : ImageManager.DownloadCallback {
                    override fun onSuccess(filePathCallback: String, urlCallback: String) {
                        if (detached) { loadingDialog!!.dismissLoading(); return }
                        // Shares savePath, not the path the callback reports; if the view detached
                        // first, the dialog is dismissed and nothing is shared.
                        share(savePath!!)
                        loadingDialog!!.dismissLoading()
                    }

                    override fun onError2() {
                        loadingDialog!!.dismissLoading()
                        ToastUtils.showErrorToast(R.string.B2_8_Text_02)
                    }
                })
        )
        // Recorded on every attempt, before the download result is known.
        EventTracker.trackAchievementShare(typeId, medalName)
    }

    /**
     * Consulted only below Android Q, by shareWithPermission; a host supplies it through
     * setPermissionCallBack.
     */
    interface PermissionCallBack {
        fun isPermissionGranted(): Boolean
        fun requestPermission()
    }
}
