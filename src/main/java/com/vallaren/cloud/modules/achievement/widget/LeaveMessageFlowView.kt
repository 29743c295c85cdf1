/*
 * After each layout pass, gives every view referenced by this Flow a stroked background, choosing
 * the stroke color from the Boolean tag on that view.
 */
package com.vallaren.cloud.modules.achievement.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.shape.MaterialShapeDrawable
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory

class LeaveMessageFlowView : Flow {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Both drawables are rebuilt on every call. Each is one instance shared by all views that
     * receive it.
     */
    override fun updatePostLayout(container: ConstraintLayout?) {
        val checked: MaterialShapeDrawable = ShapeDrawableFactory.createStrokedDrawable(
            DensityUtils.dpToPxFloat(context, 2f),
            0,
            CommonUtils.getColor(context, R.color.l_black_alpha20),
            DensityUtils.dpToPxFloat(context, 1f),
        )

        val default: MaterialShapeDrawable = ShapeDrawableFactory.createStrokedDrawable(
            DensityUtils.dpToPxFloat(context, 2f),
            0,
            CommonUtils.getColor(context, R.color.i_blue),
            DensityUtils.dpToPxFloat(context, 1f),
        )
        val views = getViews(container)
        for (view in views) {
            // Every referenced view must carry a Boolean tag, or the cast throws. A true tag gets
            // the i_blue stroke (the drawable named default), and false gets the l_black_alpha20
            // one.
            val selected = view.tag as Boolean
            view.background = if (selected) default else checked
        }
    }
}
