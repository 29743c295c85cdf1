/*
 * Supplies the shared frame for bottom share dialogs: a fixed title, a hidden subtitle and a body
 * inflated from the subclass's layout. A subclass provides getLayoutId and setShareItems, finds
 * its views in onContentInflated, and reads the listener through getShareListener.
 */
package com.vallaren.cloud.common.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseBottomDialog

/**
 * 自定义需要继承此对话框实现
 */
abstract class BaseShareDialog : BaseBottomDialog {
    private var shareListener: ShareDialogListener? = null

    /**
     * 是否支持跟随系统深色模式
     */
    private val cancelable: Boolean


    /**
     * getLayoutId and onContentInflated run here, inside the base constructor, before the
     * subclass's own constructor body and property initializers, so overrides must not rely on
     * subclass fields that have initializers.
     */
    constructor(context: Context, cancelable: Boolean) : super(context) {
        this.cancelable = cancelable
        setTitle(R.string.Text_1924_L)
        subTitleView.visibility = View.GONE

        val contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        setContent(contentView)
        onContentInflated(contentView)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * @param shareBtnItemArr 分享按钮列表
     */
    abstract fun setShareItems(shareBtnItemArr: List<ShareBtnItem>)

    protected fun getShareListener(): ShareDialogListener? {
        return shareListener
    }

    /**
     * inflate contentView completed
     */
    @CallSuper
    protected open fun onContentInflated(rootView: View) {

    }

    protected fun assignShareListener(listener: ShareDialogListener?) {
        shareListener = listener
    }

    fun setShareListener(listener: ShareDialogListener?) {
        shareListener = listener
    }

    /**
     * Each back-press check tells the listener the dialog is closing, then returns the parent's
     * answer unchanged.
     */
    override fun isBackPressIntercepted(): Boolean {
        val result = super.isBackPressIntercepted()
        if (shareListener != null) {
            shareListener!!.onCloseShareDialog()
        }
        return result
    }

    override fun isSystemDarkMode(): Boolean {
        return cancelable
    }
}
