/*
 * Bottom-anchored dialog that offers two photo sources plus a cancel row. Construction inflates
 * the layout, sizes it to the screen width, sets the window animation and gravity, then binds the
 * three text views so that this dialog receives their clicks. onClick always dismisses first. For
 * the two source rows it then reports TAKE_PHOTO (1) or TO_ALBUM (2) to the OnIndexSelectListener,
 * if one is set. Cancel only dismisses.
 */
package com.vallaren.cloud.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtil

/**
 * 图片来源对话框
 * 拍摄照片:1
 * 从相册中选择:2
 */
class PhotoTypeDialog(context: Context) : Dialog(context, R.style.my_dialog), View.OnClickListener {

    companion object {
        /**
         * 拍摄照片
         */
        const val TAKE_PHOTO = 1
        /**
         * 从相册中选择
         */
        const val TO_ALBUM = 2
    }

    /**
     * 默认对话框布局
     */
    private val rootView: View = LayoutInflater.from(context)
        .inflate(R.layout.layout_select_photo_type_dialog, null)

    /**
     * Filled by bindViews; the setters below can later replace these references.
     */
    private var cancelView: TextView? = null

    private var takePhotoView: TextView? = null

    private var toAlbumView: TextView? = null

    /**
     * 菜单监听器
     */
    private var listener: OnIndexSelectListener? = null

    init {

        setContentView(
            rootView,
            ViewGroup.LayoutParams(
                DensityUtil.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        window!!.run {
            setWindowAnimations(R.style.DialogAnimation)
            setGravity(Gravity.BOTTOM)
        }
        // rootView's initializer is declared above this block, so it has already run and the
        // lookups find the inflated views.
        bindViews(rootView)
    }

    /**
     * 绑定控件
     */
    private fun bindViews(view: View) {
        view.run {
            takePhotoView = findViewById(R.id.tv_take_photo)
            // this@PhotoTypeDialog is needed because inside view.run, this is the root view. The
            // !! throws if the layout lacks the id.
            takePhotoView!!.setOnClickListener(this@PhotoTypeDialog)
            toAlbumView = findViewById(R.id.tv_to_album)
            toAlbumView!!.setOnClickListener(this@PhotoTypeDialog)
            cancelView = findViewById(R.id.tv_cancel)
            cancelView!!.setOnClickListener(this@PhotoTypeDialog)
        }
    }


    /**
     * Reads the same field that setOnSelectListener and setListener write.
     */
    protected fun getListener(): OnIndexSelectListener? = listener

    /**
     * 获取根布局
     */
    fun getRootView(): View = rootView

    fun getCancelView(): TextView? = cancelView

    fun getTakePhotoView(): TextView? = takePhotoView

    fun getToAlbumView(): TextView? = toAlbumView

    protected fun setListener(listener: OnIndexSelectListener?) {
        this.listener = listener
    }

    /**
     * 设置菜单监听器
     */
    fun setOnSelectListener(listener: OnIndexSelectListener?) {
        this.listener = listener
    }

    /**
     * Stores the reference only; no click listener is attached to the new view here, so its clicks
     * reach onClick only if wired elsewhere.
     */
    fun setCancelView(cancelView: TextView?) {
        this.cancelView = cancelView

    }

    fun setTakePhotoView(takePhotoView: TextView?) {
        this.takePhotoView = takePhotoView
    }

    fun setToAlbumView(toAlbumView: TextView?) {
        this.toAlbumView = toAlbumView
    }

    /**
     * 选择摄影
     */
    override fun onClick(view: View) {
        // Dispatch is by view id, so a view reaches a branch only if it carries one of these three
        // ids. Any other id does nothing.
        when (view.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_take_photo -> {
                // The dialog is dismissed before the callback runs. With no listener, the tap just
                // closes the dialog.
                dismiss()
                if (listener != null) {
                    listener!!.onIndexSelected(TAKE_PHOTO)
                }
            }
            R.id.tv_to_album -> {
                dismiss()
                if (listener != null) {
                    listener!!.onIndexSelected(TO_ALBUM)
                }
            }
        }
    }

}
