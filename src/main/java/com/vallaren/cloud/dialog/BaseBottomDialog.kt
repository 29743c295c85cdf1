/*
 * Bottom-sheet dialog shell. The constructor inflates a layout with a title bar, a subtitle, a
 * close icon and a content area, sizes it to the screen width and anchors the window to the bottom
 * with a slide animation. Subclasses fill the content area with setContent and adjust the header
 * through the setters. Tapping the close icon cancels the dialog rather than only dismissing it,
 * so cancel listeners fire. Its click listener is attached in show and cleared in dismiss.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vallaren.cloud.widget.R
import com.vallaren.utils.DensityUtil

open class BaseBottomDialog(context: Context) :
    BaseDialog(context) {
    protected val rootView: View = LayoutInflater.from(context).inflate(R.layout.common_base_bottom_dialog, null)
    protected val titleLine: View = rootView.findViewById(R.id.titleLine)
    protected val titleView: TextView = rootView.findViewById(R.id.tv_title)
    protected val subTitleView: TextView = rootView.findViewById(R.id.tv_sub_title)
    protected val closeButton: ImageView = rootView.findViewById(R.id.closeDialogImg)
    protected val contentLayout: LinearLayout = rootView.findViewById(R.id.content_layout)
    protected var titleLayout:FrameLayout = rootView.findViewById(R.id.titleLayout)

    init {
        setContentView(
            rootView, ViewGroup.LayoutParams(
                DensityUtil.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window is full width and as tall as its
        // content.
        window!!.setLayout(-1, -2)
        window!!.setWindowAnimations(R.style.DialogAnimation)
        window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Routes the click to the companion function, which receives this dialog explicitly.
     */
    private val closeClickListener = View.OnClickListener { view -> onCloseClicked(this, view) }

    protected fun setContent(view: View) {
        contentLayout.removeAllViews()
        contentLayout.addView(view)
    }

    protected fun setContentWithParams(view: View, layoutParams: LinearLayout.LayoutParams) {
        contentLayout.removeAllViews()
        contentLayout.addView(view, layoutParams)
    }
    fun setCloseIcon(iconRes:Int){
        closeButton.setImageResource(iconRes)
    }

    /**
     * The background goes on the content area's parent. The cast requires that parent to be a
     * ViewGroup, or it throws ClassCastException.
     */
    fun setContainerBackground(@DrawableRes resId:Int){
        (contentLayout.parent as ViewGroup).setBackgroundResource(resId)
    }

    /**
     * Both setSubTitle overloads force the subtitle visible before setting its text, which also
     * reveals a subtitle that had been hidden earlier.
     */
    fun setSubTitle(@StringRes resId:Int){
        subTitleView.visibility = View.VISIBLE
        subTitleView.setText(resId)
    }

    fun setSubTitle(subTitle:String){
        subTitleView.visibility = View.VISIBLE
        subTitleView.text = subTitle
    }

    fun setSubTitlePadding(left:Int,top:Int,right:Int,bottom:Int){
        subTitleView.setPadding(left,top, right, bottom)
    }

    fun setSubTitleColor(@ColorInt color:Int){
        subTitleView.setTextColor(color)
    }

    fun setSubTitleSize(size:Float){
        subTitleView.textSize = size
    }

    /**
     * setTitleColor and setTitleTextColor set the same text colour.
     */
    fun setTitleColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setTitleLayoutPadding(left:Int,top: Int,right: Int,bottom: Int){
        titleLayout.setPadding(left, top, right, bottom)
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    /**
     * TextView.textSize takes scaled pixels (sp).
     */
    fun setTitleSize(size: Float) {
        titleView.textSize = size
    }

    fun setTitleVisibility(visibility: Int){
        titleView.visibility = visibility
    }


    /**
     * Clearing happens after the close; show attaches the listener again.
     */
    override fun dismiss() {
        super.dismiss()
        closeButton.setOnClickListener(null)
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    override fun show() {
        closeButton.setOnClickListener(closeClickListener)
        super.show()
    }

    companion object{
        /**
         * The id check means only the close icon triggers cancel. Cancel goes on to dismiss, which
         * also clears this listener.
         */
        private fun onCloseClicked(dialog: BaseBottomDialog, view : View){
            if(view.id == R.id.closeDialogImg){
                dialog.cancel()
            }
        }
    }
}
