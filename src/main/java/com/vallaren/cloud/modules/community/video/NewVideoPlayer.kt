/*
 * A video player view built on GSYVideoPlayer's standard player. It supplies its own layout, binds
 * a custom play button and download controls, and rearranges the bottom bar when the screen
 * orientation changes. bindViews runs only after super.init, so the views it looks up already
 * exist; every later method relies on those lateinit fields being set. On a configuration change,
 * the orientation picks one of two paths. Each path first rewrites margins on the fullscreen
 * button, download button, download progress bar and bottom bar, then re-anchors them with a
 * ConstraintSet. updateStartImage keeps the custom play button's icon in step with the player
 * state.
 */
package com.vallaren.cloud.modules.community.video

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vallaren.cloud.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.vallaren.utils.DensityUtils as DensityUtil
class NewVideoPlayer : StandardGSYVideoPlayer {

    private lateinit var layoutSeekBar: ConstraintLayout
    /**
     * Public so outside code can drive the download controls; reading these before init has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var btnDownload: ImageView
    lateinit var downProgress: ProgressBar
    private lateinit var layoutBottom: ConstraintLayout
    private lateinit var btnPlay: ImageView

    constructor(context: Context?) : super(context)

    constructor(context: Context?, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)


    /**
     * Every id looked up here has to exist in the layout returned by getLayoutId.
     */
    private fun bindViews() {
        btnDownload = findViewById(R.id.btn_download)
        downProgress = findViewById(R.id.down_progress)
        layoutBottom = findViewById(R.id.layout_bottom)
        layoutSeekBar = findViewById(R.id.layout_seek)
        btnPlay = findViewById(R.id.btn_play)
        // Routes taps to the superclass start/pause handling, so this button behaves like the
        // built-in start icon.
        btnPlay.setOnClickListener {
            clickStartIcon()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_layout_player_new
    }

    override fun init(context: Context?) {
        super.init(context)
        bindViews()
    }

    /**
     * The superclass runs first. A null or undefined orientation matches neither branch and leaves
     * the layout as it was.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                applyLandscapeConstraints()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                applyPortraitConstraints()
            }
        }
    }

    /**
     * The superclass updates its own start icon first; this mirrors the state onto btnPlay. Only
     * CURRENT_STATE_PLAYING shows the pause icon, and every other state shows play.
     */
    override fun updateStartImage() {
        super.updateStartImage()
        when (mCurrentState) {
            GSYVideoView.CURRENT_STATE_PLAYING -> {
                btnPlay.setImageResource(R.mipmap.icon_video_pause)
            }

            else -> {
                btnPlay.setImageResource(R.mipmap.icon_video_play)
            }
        }
    }

    /**
     * These hold the params most recently assigned to each view; each setter below overwrites them
     * on every orientation change.
     */
    private lateinit var fullscreenMargin: ViewGroup.MarginLayoutParams
    private lateinit var btnDownloadMargin: ViewGroup.MarginLayoutParams
    private lateinit var downloadProMargin: ViewGroup.MarginLayoutParams
    private lateinit var layoutBottomMargin: ViewGroup.MarginLayoutParams

    /**
     * An existing MarginLayoutParams is reused as is, and anything else is wrapped. Reassigning
     * layoutParams makes the view lay out again. In landscape only a 20dp right margin is kept.
     */
    private fun setFullscreenMarginsLandscape() {
        val layoutParams = fullscreenButton.layoutParams
        fullscreenMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        fullscreenMargin.setMargins(0, 0, DensityUtil.dp2px(20f), 0)
        fullscreenButton.layoutParams = fullscreenMargin
    }

    /**
     * Portrait adds 20dp above and below, and widens the right margin from 20dp to 30dp.
     */
    private fun setFullscreenMarginsPortrait() {
        val layoutParams = fullscreenButton.layoutParams
        fullscreenMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        fullscreenMargin.setMargins(0, DensityUtil.dp2px(20f), DensityUtil.dp2px(30f), DensityUtil.dp2px(20f))
        fullscreenButton.layoutParams = fullscreenMargin
    }

    /**
     * The download button keeps a 22dp right margin in both orientations; portrait adds 20dp top
     * and bottom.
     */
    private fun setBtnDownloadMarginsLandscape() {
        val layoutParams = btnDownload.layoutParams
        btnDownloadMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        btnDownloadMargin.setMargins(0, 0, DensityUtil.dp2px(22f), 0)
        btnDownload.layoutParams = btnDownloadMargin
    }

    private fun setBtnDownloadMarginsPortrait() {
        val layoutParams = btnDownload.layoutParams
        btnDownloadMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        btnDownloadMargin.setMargins(0, DensityUtil.dp2px(20f), DensityUtil.dp2px(22f), DensityUtil.dp2px(20f))
        btnDownload.layoutParams = btnDownloadMargin
    }

    /**
     * Uses the same margins as the download button in both orientations, so the progress bar sits
     * at the same offset.
     */
    private fun setDownProgressMarginsLandscape() {
        val layoutParams = downProgress.layoutParams
        downloadProMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        downloadProMargin.setMargins(0, 0, DensityUtil.dp2px(22f), 0)
        downProgress.layoutParams = downloadProMargin
    }

    private fun setDownProgressMarginsPortrait() {
        val layoutParams = downProgress.layoutParams
        downloadProMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        // 设置按钮的边距
        downloadProMargin.setMargins(0, DensityUtil.dp2px(20f), DensityUtil.dp2px(22f), DensityUtil.dp2px(20f))
        downProgress.layoutParams = downloadProMargin
    }

    /**
     * Lifts the whole bottom bar 54dp off its parent's bottom in landscape; the portrait setter
     * resets all four margins to 0.
     */
    private fun setLayoutBottomMarginsLandscape() {
        val layoutParams = layoutBottom.layoutParams
        layoutBottomMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        layoutBottomMargin.setMargins(0, 0, 0, DensityUtil.dp2px(54f))
        layoutBottom.layoutParams = layoutBottomMargin
    }

    private fun setLayoutBottomMarginsPortrait() {
        val layoutParams = layoutBottom.layoutParams
        layoutBottomMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        layoutBottomMargin.setMargins(0, 0, 0,0)
        layoutBottom.layoutParams = layoutBottomMargin
    }

    /**
     * Margins are set before clone because clone reads each child's current layout params, margins
     * included, and applyTo writes them back. Cloning first would restore the old margins. connect
     * only replaces the side it names, so sides not named here keep whatever clone read.
     */
    private fun applyLandscapeConstraints() {
        setFullscreenMarginsLandscape()
        setBtnDownloadMarginsLandscape()
        setDownProgressMarginsLandscape()
        setLayoutBottomMarginsLandscape()
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutBottom)
        // The seek bar runs from the bar's left edge to the fullscreen button's left edge.
        // Together with the buttons pinned top and bottom to the bar, this forms a single row.
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.TOP,
            layoutBottom.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.RIGHT,
            fullscreenButton.id, ConstraintSet.LEFT
        )
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.LEFT,
            layoutBottom.id, ConstraintSet.LEFT
        )
        // Pinning both top and bottom to the same parent centres the view vertically.
        constraintSet.connect(
            fullscreenButton.id, ConstraintSet.TOP,
            layoutBottom.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            fullscreenButton.id, ConstraintSet.BOTTOM,
            layoutBottom.id, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            downProgress.id, ConstraintSet.TOP,
            layoutBottom.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            downProgress.id, ConstraintSet.BOTTOM,
            layoutBottom.id, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            btnDownload.id,
            ConstraintSet.TOP,
            layoutBottom.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            btnDownload.id,
            ConstraintSet.BOTTOM,
            layoutBottom.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(layoutBottom)
    }

    /**
     * Same margin-then-clone order as the landscape path.
     */
    private fun applyPortraitConstraints() {
        setFullscreenMarginsPortrait()
        setBtnDownloadMarginsPortrait()
        setDownProgressMarginsPortrait()
        setLayoutBottomMarginsPortrait()
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutBottom)

        // The seek bar spans the full width at the top; the buttons drop to a second row beneath
        // it.
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.TOP,
            layoutBottom.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.RIGHT,
            layoutBottom.id, ConstraintSet.RIGHT
        )
        constraintSet.connect(
            layoutSeekBar.id, ConstraintSet.LEFT,
            layoutBottom.id, ConstraintSet.LEFT
        )
        // Between the seek bar's bottom and the bar's bottom, the fullscreen button centres
        // vertically in the space left over. Its right edge meets the download button's left edge.
        constraintSet.connect(
            fullscreenButton.id, ConstraintSet.TOP,
            layoutSeekBar.id, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            fullscreenButton.id, ConstraintSet.RIGHT,
            btnDownload.id, ConstraintSet.LEFT
        )
        constraintSet.connect(
            fullscreenButton.id, ConstraintSet.BOTTOM,
            layoutBottom.id, ConstraintSet.BOTTOM
        )

        // The progress bar takes the same anchors as the download button, right-aligned to the
        // bar, so the two occupy one spot.
        constraintSet.connect(
            downProgress.id, ConstraintSet.TOP,
            layoutSeekBar.id, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            downProgress.id, ConstraintSet.RIGHT,
            layoutBottom.id, ConstraintSet.RIGHT
        )
        constraintSet.connect(
            downProgress.id, ConstraintSet.BOTTOM,
            layoutBottom.id, ConstraintSet.BOTTOM
        )

        constraintSet.connect(
            btnDownload.id,
            ConstraintSet.TOP,
            layoutSeekBar.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            btnDownload.id,
            ConstraintSet.RIGHT,
            layoutBottom.id,
            ConstraintSet.RIGHT
        )

        constraintSet.connect(
            btnDownload.id,
            ConstraintSet.BOTTOM,
            layoutBottom.id,
            ConstraintSet.BOTTOM
        )
        // Writes the edited constraints back onto layoutBottom's children.
        constraintSet.applyTo(layoutBottom)
    }


}
