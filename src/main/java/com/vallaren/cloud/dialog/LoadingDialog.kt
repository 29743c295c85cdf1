/*
 * Shows a full-window loading overlay with a ring animation and two optional text lines, and it is
 * driven by showLoading, hideLoading and dismissLoading. The views are inflated once and reused,
 * so showLoading can be called again while the dialog is showing to change its texts, background
 * or cancelability. Two view tags carry state between methods: messageView.tag marks the first
 * start of the animation, and subMessageView.tag keeps the last cancelable flag for onBackPressed.
 */
package com.vallaren.cloud.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.vallaren.cloud.widget.R
import com.vallaren.log.NiuLog
import com.vallaren.widget.RingLoadingView

class LoadingDialog : AppCompatDialog {
    private val loadingView: RingLoadingView
    private val messageView: TextView
    private val subMessageView: TextView
    /**
     * Called from onBackPressed only when the last showLoading made the dialog non-cancelable.
     */
    private var backPressListener: BackPressListener? = null

    interface BackPressListener {
        fun onBackAction()
    }

    /**
     * The owner activity is recorded so that showLoading can skip show() once that activity is
     * finishing; the params (-1, -1) make the root match the window.
     */
    constructor(host: Activity) : super(host, R.style.transparent_dialog) {
        val rootLayout = LayoutInflater.from(host.applicationContext).inflate(R.layout.layout_loading_dialog, null)
        setContentView(rootLayout, ViewGroup.LayoutParams(-1, -1))
        setOwnerActivity(host)
        loadingView = rootLayout.findViewById(R.id.lottie_animation_view)
        messageView = rootLayout.findViewById(R.id.text_animation_msg)
        subMessageView = rootLayout.findViewById(R.id.text_animation_msg2)
    }

    /**
     * 是否为透明 背景？
     * @param transparent
     * @param message
     * @param cancelable
     */
    fun showLoading(transparent: Boolean, message: CharSequence? = "", subMessage: CharSequence? = "", cancelable: Boolean) {
        // Starts the animation on the first call only; the isRunning check further down restarts
        // it after hideLoading or dismissLoading has stopped it.
        if (messageView.tag == null) {
            messageView.tag = 1
            loadingView.start()
        }
        val viewGroup = loadingView.parent as ViewGroup?
        if (viewGroup != null) {
            if (transparent) {
                if (viewGroup.background != null) {
                    viewGroup.background = null
                }
            } else {
                // The default background is set only when none is present, so repeated calls leave
                // an existing background alone.
                if (viewGroup.background == null) {
                    viewGroup.setBackgroundResource(R.drawable.common_dialog_bg)
                }
            }
        }
        setCancelable(cancelable)
        messageView.text = message
        // A null or empty message hides this line, so the default "" shows only the animation.
        messageView.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE

        subMessageView.tag = cancelable //记录返回返回按钮是否关闭
        if (subMessage != null && subMessage.isNotEmpty()) {
            subMessageView.text = subMessage
            subMessageView.visibility = View.VISIBLE
        } else {
            subMessageView.visibility = View.GONE
        }

        if (!loadingView.isRunning()) {
            loadingView.start()
        }
        if (!isShowing) {
            val activity: Activity? = ownerActivity
            if (activity != null && !activity.isFinishing) {
                try {
                    // Any throwable from show() is logged rather than rethrown, and the dialog
                    // then stays not showing.
                    show()
                } catch (e: Throwable) {
                    NiuLog.printStackTrace(e)
                }
            }
        }
    }

    fun dismissLoading() {
        if (isShowing) {
            if (loadingView.isRunning()) {
                loadingView.stop()
            }
            // Resets to cancelable so a later plain show() is not stuck; the next showLoading sets
            // the flag again.
            setCancelable(true)
            try {
                dismiss()
            } catch (e: Throwable) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    fun hideLoading() {
        if (isShowing) {
            if (loadingView.isRunning()) {
                loadingView.stop()
            }
            setCancelable(true)
            try {
                hide()
            } catch (e: Throwable) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    fun setBackPressListener(listener: BackPressListener?) {
        backPressListener = listener
    }

    /** [listener] hears the dialog being cancelled (back or a tap outside). */
    fun setCancelClickListener(listener: View.OnClickListener?) {
        setOnCancelListener(if (listener == null) null else DialogInterface.OnCancelListener { listener.onClick(messageView) })
    }

    override fun onBackPressed() {
        // A cancelable dialog is cancelled by super. The listener fires only when the stored flag
        // is false. Before any showLoading call the tag is null, and the listener is not called.
        super.onBackPressed()
        val cancelable = subMessageView.tag
        if(cancelable is Boolean && !cancelable){
            backPressListener?.onBackAction()
        }
    }
}
