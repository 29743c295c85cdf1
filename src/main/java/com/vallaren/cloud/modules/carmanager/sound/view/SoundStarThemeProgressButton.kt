/*
 * Combines an inflated layout of a SoundStarThemeProgressBar, a fail icon and a label into one
 * rounded button whose look follows an integer state. Every setState call stores the value and
 * reruns updateState. That sets child visibility, label text, alpha and the enabled flag, and for
 * PROGRESS and FAIL it reattaches the label's start edge to whichever indicator is shown.
 * setProgress forwards a clamped percentage to the ring only while in PROGRESS, so the state must
 * be set before progress updates arrive. The text, colour and icon setters change the children
 * directly, and a later setState replaces the label text again.
 */
package com.vallaren.cloud.modules.carmanager.sound.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil

/**
 * desc   : 个性声浪-进度按钮
 */
class SoundStarThemeProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 进度状态，显示进度条
         */
        const val STATE_PROGRESS = 1

        /**
         * 失败状态，显示失败图标
         */
        const val STATE_FAIL = 2

        /**
         * 普通状态
         */
        const val STATE_NORMAL = 3
        /**
         * 完成状态
         */
        const val STATE_DONE = 4
    }

    private lateinit var progressBar: SoundStarThemeProgressBar

    private lateinit var failIcon: ImageView

    private lateinit var textView: TextView

    /**
     * Starts as NORMAL, so a new button shows the normal label with both indicators hidden.
     */
    private var state = STATE_NORMAL

    init {
        setBackgroundResource(R.drawable.rect_iblue_r10)
        // The layout is attached to this view, and the findViewById lookups below need it to be
        // inflated first.
        LayoutInflater.from(context).inflate(R.layout.sound_personalized_progress_btn, this, true)
        val padding = DensityUtil.dpToPx(context, 5f)
        setPadding(padding, 0, padding, 0)
        progressBar = findViewById(R.id.operationProgressBar)
        failIcon = findViewById(R.id.operationFailIv)
        textView = findViewById(R.id.operationTv)
        updateState()
    }

    /**
     * A value other than the four constants matches no branch and leaves the children as they
     * were.
     */
    private fun updateState() {
        when (state) {
            STATE_PROGRESS -> {
                progressBar.visibility = View.VISIBLE
                failIcon.visibility = View.GONE
                textView.text = context.getString(R.string.Text_2917_L)
                // Reconnecting through a cloned ConstraintSet places the label 4dp after the ring.
                // NORMAL and DONE never touch constraints, so they keep whichever link PROGRESS or
                // FAIL made last.
                val parent = textView.parent as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.clone(parent)
                constraintSet.connect(textView.id, ConstraintSet.START, progressBar.id, ConstraintSet.END, DensityUtil.dpToPx(context, 4f))
                constraintSet.applyTo(parent)
                // The button is dimmed and disabled while work runs; every other state restores
                // full alpha and enables it.
                alpha = 0.4f
                isEnabled = false
            }
            STATE_FAIL -> {
                progressBar.visibility = View.GONE
                failIcon.visibility = View.VISIBLE
                textView.text = context.getString(R.string.Text_4240_L)
                val parent = textView.parent as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.clone(parent)
                // In FAIL the label is linked to the icon instead, with a smaller 2dp gap.
                constraintSet.connect(textView.id, ConstraintSet.START, failIcon.id, ConstraintSet.END, DensityUtil.dpToPx(context, 2f))
                constraintSet.applyTo(parent)
                alpha = 1f
                isEnabled = true
            }
            STATE_NORMAL -> {
                progressBar.visibility = View.GONE
                failIcon.visibility = View.GONE
                textView.text = context.getString(R.string.Text_4239_L)
                alpha = 1f
                isEnabled = true
            }
            STATE_DONE -> {
                progressBar.visibility = View.GONE
                failIcon.visibility = View.GONE
                textView.text = context.getString(R.string.Text_4241_L)
                alpha = 1f
                isEnabled = true
            }
        }
    }

    /**
     * 设置按钮文本
     */
    fun setButtonText( text: String) {
        textView.text = text
    }

    /**
     * 设置按钮文本颜色
     */
    fun setButtonTextColor(color: Int) {
        textView.setTextColor(color)
    }

    /**
     * 设置失败图标
     */
    fun setIconResource(resId: Int) {
        failIcon.setImageResource(resId)
    }

    /**
     * 设置进度，只有在[STATE_PROGRESS]下才生效
     */
    fun setProgress(progress: Int) {
        NiuLog.debug("SoundProgressButton", "setProgress, $progress, currentState $state")
        if (state == STATE_PROGRESS) {
            // Out-of-range input is clamped, so 130 becomes 100, a full ring; calls in other
            // states are only logged.
            progressBar.setProgressbar(progress.coerceIn(0, 100))
        }
    }

    /**
     * 设置按钮状态
     */
    fun setState(state: Int) {
        // There is no change check, so setting the same state again reruns updateState and resets
        // the label text.
        this.state = state
        updateState()
    }

}
