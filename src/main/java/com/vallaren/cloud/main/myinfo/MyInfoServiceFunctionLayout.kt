/*
 * A service-menu block for the personal info screen that binds its children after inflation and
 * restyles its two menu buttons for a light or dark theme. The contact button has a click listener
 * only while the layout is attached to a window. A click on that button opens the feedback screen
 * and records a tracking event, except on tablets. In both themes the message button gets rounded
 * corners from the first two corner arguments and the contact button from the last two. The theme
 * only changes the fill color.
 */
package com.vallaren.cloud.main.myinfo

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.MyInfoMainServiceFunctionLayoutBinding
import com.vallaren.cloud.main.myinfo.view.MyInfoMenuTextView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.utils.DensityUtil
import app.shape.ShapeDrawableFactory

class MyInfoServiceFunctionLayout : ConstraintLayout, View.OnClickListener{

    private lateinit var viewBinding: MyInfoMainServiceFunctionLayoutBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = MyInfoMainServiceFunctionLayoutBinding.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with the removal in onDetachedFromWindow, so the button reacts only while
        // attached. Both calls use viewBinding, so onFinishInflate must have run first.
        addClickListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeClickListener()
    }

    private fun removeClickListener() {
        viewBinding.mineConnectOverseasBtn.setOnClickListener(null)
    }

    private fun addClickListener() {
        viewBinding.mineConnectOverseasBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // On tablets every click is ignored. The cast below needs the view's context to be an
        // Activity; any other context throws ClassCastException.
        if (!CommonUtils.isTablet()) {
            when (v?.id) {
                R.id.mineConnectOverseasBtn -> {
                    // 联系售后
                    RouterHelper.getInstance().showFeedback(context as Activity)
                    EventTracker.trackToOnlineService()
                }
            }
        }
    }

    fun applyTheme(isLight: Boolean) {
        // Both branches build the same corner shapes with a 10dp radius. For example, on a 2x
        // screen that radius is 20px. Only the fill color differs between the branches.
        val dp10 = DensityUtil.dpToPxFloat(context, 10f)
        if (isLight) {
            val bg = CommonUtils.getColor(context, R.color.i_white)
            viewBinding.mineMessageBtn.background = ShapeDrawableFactory.createCornerDrawable(
                dp10, dp10, 0f, 0f, bg)
            viewBinding.mineConnectOverseasBtn.background = ShapeDrawableFactory.createCornerDrawable(
                0f, 0f, dp10, dp10, bg)
        } else {
            val bg = CommonUtils.getColor(context, R.color.color_383c4c)
            viewBinding.mineMessageBtn.background = ShapeDrawableFactory.createCornerDrawable(
                dp10, dp10, 0f, 0f, bg)
            viewBinding.mineConnectOverseasBtn.background = ShapeDrawableFactory.createCornerDrawable(
                0f, 0f, dp10, dp10, bg)
        }
        viewBinding.mineMessageBtn.setTheme(isLight)
        viewBinding.mineConnectOverseasBtn.setTheme(isLight)
    }

    /**
     * This gives callers outside the layout the contact button. It works only after inflation has
     * bound viewBinding.
     */
    fun getMineConnect(): MyInfoMenuTextView {
        return viewBinding.mineConnectOverseasBtn
    }

}
