/*
 * A FrameLayout that shows a treasure box as unopened or opened and can save a shareable picture
 * of the result. onFinishInflate binds the child views and starts a pulsing fade on the stars
 * shown before opening. showOpenedTreasureBox writes the score, inflates the opened-box overlay
 * once, spins its background and pulses its stars, and builds a hidden screenshot view with the
 * user's name, avatar and score. fetchScreenShootPicPath captures that view, saves it as a PNG
 * through ThreadUtils.execute, caches the path and returns it through the callback on the
 * handler's thread. The lateinit views are only bound in onFinishInflate, so every other public
 * method must run after inflation.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.imageurl.FileUtils
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.util.ViewCaptureUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ThreadUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import app.shape.ShapeDrawableFactory as ShapeDrawables
class TreasureBoxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val TAG = "TreasureBoxLayout"
    private lateinit var treasureBoxStarsBeforeOpenImage: ImageView
    private lateinit var treasureBoxImage: ImageView
    private lateinit var treasureBoxDesc1: TextView
    private lateinit var treasureBoxDesc2: TextView
    private lateinit var openTreasureBoxBtn: TextView
    private lateinit var treasureBoxShareBtn: TextView
    private var treasureBoxOpenedView: View? = null
    private var fadeAnimation: Animation? = null
    private var rotateAnimation: Animation? = null

    var screenShootView: View? = null
        private set
    private var screenShootPicPath = ""

    /**
     * Stores the path on the passed layout so later fetchScreenShootPicPath calls return the
     * cached file without capturing again.
     */
    private fun saveScreenShootBitmap(bitmap: Bitmap, treasureBoxLayout: TreasureBoxLayout, handler: Handler, callback: DeleteCallback<String>) {
        val picPath = FileUtils.newPicPath()
        BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, picPath)
        treasureBoxLayout.screenShootPicPath = picPath
        Logger.info(TAG, "---save screenShootLayoutBmp success $picPath")
        // Deliver the result back on the handler's thread
        handler.post { invokeCallback(callback, picPath) }
    }

    private fun invokeCallback(callback: DeleteCallback<String>, picPath: String) {
        callback.onResult(picPath)
    }

    /**
     * Always builds a new rotation, one full turn every 10 seconds around the view's centre,
     * repeating forever. The fade is created only once and reused, and a later call only cancels
     * it. Alpha runs from 0.1 to 1 in 1 second and then reverses, so one pulse takes 2 seconds.
     */
    private fun initFadeAndRotateAnimations() {
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 10000L
            repeatCount = Animation.INFINITE
        }

        if (fadeAnimation != null) {
            fadeAnimation!!.cancel()
        } else {
            fadeAnimation = AlphaAnimation(0.1f, 1f).apply {
                duration = 1000L
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
        }
    }

    /**
     * In showOpenedTreasureBox this runs right after initFadeAndRotateAnimations has just replaced
     * rotateAnimation, so it takes the cancel branch on that new instance.
     */
    private fun initRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation!!.cancel()
        } else {
            rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 10000L
                repeatCount = Animation.INFINITE
            }
        }
    }

    /**
     * The early return keeps the ViewStub from being inflated a second time, because a stub can
     * only be inflated once. The view is built only on the first opening, so a later call with
     * another score keeps the first score.
     */
    private fun showScreenShootView(score: String) {
        if (screenShootView != null) return

        val stub = findViewById<ViewStub>(R.id.screenShotViewStub)
        val infaltedView = stub.inflate()
        // INVISIBLE keeps the view in layout with a real size while the user cannot see it, which
        // GONE would not.
        ViewUtils.setViewVisibility(infaltedView, View.INVISIBLE)

        screenShootView = infaltedView.findViewById(R.id.rideBlogScreenShootLayout)
        val userHeaderImg = infaltedView.findViewById<ImageView>(R.id.rideBlogScreenShootUserHeaderImg)
        val userNameTv = infaltedView.findViewById<TextView>(R.id.rideBlogScreenShootUserNameTv)
        var userName = UserManager.getInstance().getUserName()
        if (TextUtils.isEmpty(userName)) {
            userName = resources.getString(R.string.B26_Title_02_36)
        }
        userNameTv.text = userName

        val scoreTv = infaltedView.findViewById<TextView>(R.id.rideBlogScreenShootScoreTv)
        // All three spans cover only the first score.length characters, so the appended text keeps
        // the TextView's own style. For score "85" the range is 0 to 2, drawn in bold italic at
        // 32/12, about 2.67 times the size, in the given colour.
        val spanny = SpannableString(score + resources.getString(R.string.E_173_C_20))
        spanny.setSpan(CustomTypefaceSpan(FontLoader.getFont(context, R.font.avenir_next_lt_pro_bold_it)), 0, score.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanny.setSpan(RelativeSizeSpan(32f / 12f), 0, score.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanny.setSpan(ForegroundColorSpan(Color.parseColor("#FF28D6D6")), 0, score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        scoreTv.text = spanny

        val headUrl = UserManager.getInstance().getHeadPortraitUrl()
        if (!TextUtils.isEmpty(headUrl)) {
            // The layout width is used for both target dimensions, giving a square image.
            val width = userHeaderImg.layoutParams.width
            val url = ImageUrlUtils.getResizedUrl(headUrl, 100, width, width)
            ImageLoader.getInstance().displayImage(context, url, userHeaderImg, R.mipmap.user_head_portrait_default_image_light)
        }
    }

    /**
     * With a cached path the callback runs at once on the calling thread. A failed capture also
     * answers at once, with an empty string. Only a new save runs later through the handler, so
     * callers must accept either timing.
     */
    fun fetchScreenShootPicPath(callback: DeleteCallback<String>, handler: Handler) {
        // Reuse the screenshot already saved to disk
        if (screenShootPicPath.isNotEmpty()) {
            callback.onResult(screenShootPicPath)
        } else {
            Logger.debug(TAG, "screenShootLayoutBmp")
            val screenShootLayoutBmp = ViewCaptureUtils.captureView(screenShootView)
            Logger.debug(TAG, "screenShootLayoutBmp end")
            if (screenShootLayoutBmp == null) {
                Logger.error(TAG, "save screenShootLayoutBmp fail")
                callback.onResult("")
            } else {
                ThreadUtils.execute { saveScreenShootBitmap(screenShootLayoutBmp, this, handler, callback) }
            }
        }
    }

    /**
     * Opening is tracked only by whether the overlay has been inflated. showUnopenedTreasureBox
     * never clears it, so once opened this stays true.
     */
    fun isTreasureBoxOpened(): Boolean = treasureBoxOpenedView != null

    fun showOpenedTreasureBox(score: Int) {
        treasureBoxDesc1.text = String.format(resources.getString(R.string.Text_1194_L), score.toString())
        treasureBoxDesc2.setText(R.string.Text_1195_L)
        openTreasureBoxBtn.setText(R.string.Text_1196_L)
        treasureBoxShareBtn.visibility = View.VISIBLE
        // Stops the pre-open pulse before its image is hidden.
        fadeAnimation?.cancel()
        treasureBoxStarsBeforeOpenImage.visibility = View.GONE
        treasureBoxImage.setImageResource(R.mipmap.rideblog_treasure_box_opened)

        if (treasureBoxOpenedView == null) {
            // Inflated on the first opening only, and reused by later calls.
            treasureBoxOpenedView = (findViewById<ViewStub>(R.id.treasureBoxOpenedViewStub)).inflate()
        }
        val openedTreasureBoxBgIv = treasureBoxOpenedView!!.findViewById<ImageView>(R.id.openedTreasureBoxBg)
        val openedTreasureBoxStarsIv = treasureBoxOpenedView!!.findViewById<ImageView>(R.id.openedTreasureBoxStarsImage)

        // The fade is cancelled and reused, and the rotation is rebuilt before both start on the
        // overlay's views.
        initFadeAndRotateAnimations()
        initRotateAnimation()
        if (rotateAnimation != null) {
            openedTreasureBoxBgIv.startAnimation(rotateAnimation)
        }
        if (fadeAnimation != null) {
            openedTreasureBoxStarsIv.startAnimation(fadeAnimation)
        }

        showScreenShootView(score.toString())
    }

    /**
     * Cancels both loops and restores the unopened texts and images. It neither hides the opened
     * overlay nor restarts the pre-open pulse, so those stars stay still.
     */
    fun showUnopenedTreasureBox() {
        rotateAnimation?.cancel()
        fadeAnimation?.cancel()
        treasureBoxDesc1.setText(R.string.Text_1191_L)
        treasureBoxDesc2.setText(R.string.Text_1192_L)
        openTreasureBoxBtn.setText(R.string.Text_1193_L)
        // INVISIBLE keeps the share button's space so the layout does not shift between states.
        treasureBoxShareBtn.visibility = View.INVISIBLE
        treasureBoxStarsBeforeOpenImage.visibility = View.VISIBLE
        treasureBoxImage.setImageResource(R.mipmap.rideblog_treasure_box)
    }

    /**
     * Stops the infinite animations once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fadeAnimation?.cancel()
        rotateAnimation?.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        treasureBoxStarsBeforeOpenImage = findViewById(R.id.treasureBoxStarsBeforeOpenImage)
        treasureBoxImage = findViewById(R.id.treasureBoxImage)
        treasureBoxDesc1 = findViewById(R.id.treasureBoxDesc1)
        treasureBoxDesc2 = findViewById(R.id.treasureBoxDesc2)
        openTreasureBoxBtn = findViewById(R.id.openTreasureBoxBtn)
        treasureBoxShareBtn = findViewById(R.id.treasureBoxShareBtn)
        // The corner radius is 22.5 dp converted to pixels with the screen density.
        treasureBoxShareBtn.background = ShapeDrawables.Companion.createRoundRectDrawable(Dimens.density * 22.5f, ViewUtils.getColor(context, R.color.l_black))
        initFadeAndRotateAnimations()
        if (fadeAnimation != null) {
            treasureBoxStarsBeforeOpenImage.startAnimation(fadeAnimation)
        }
    }

    /**
     * One listener is shared by the open, share and close buttons and the layout itself, so the
     * caller tells them apart by view id. The close button is looked up with a safe call, so it is
     * skipped when it is absent.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        openTreasureBoxBtn.setOnClickListener(l)
        treasureBoxShareBtn.setOnClickListener(l)
        findViewById<View>(R.id.treasureBoxCloseBtn)?.setOnClickListener(l)
        super.setOnClickListener(l)
    }
}
