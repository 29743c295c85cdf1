/*
 * A horizontal row of pill-shaped tabs, one TextView per UserPostsTabBean, where at most one tab
 * is shown as selected. setData pads the row, marks the first entry as the selected tab and builds
 * each tab through createTabView. createTabView remembers which TextView is selected and gives
 * each tab a click handler that moves the selection to it and passes its bean to the listener. The
 * listener is read when a click happens, so it may be set before or after setData.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.myself.bean.UserPostsTabBean
import com.vallaren.cloud.utils.ResourceUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils

class ZoneListHeaderView : LinearLayout {

    /**
     * Called only when the tapped tab was not already selected; it gets the tapped view and its
     * bean.
     */
    private var tabClickListener: ((View, UserPostsTabBean) -> Unit)? = null
    /**
     * Set by setData to the first entry; createTabView compares each bean against it to decide the
     * initial selection.
     */
    private var selectedTab: UserPostsTabBean? = null
    /**
     * The TextView now drawn as selected; the click handler clears its selected state before
     * selecting another tab.
     */
    private var selectedView: TextView? = null

    private val horizontalPadding: Int
    private val verticalPadding: Int
    /**
     * Lazy so the dp-to-pixel conversion runs on first use, when the first tab is built, not
     * during construction.
     */
    private val itemHeight by lazy { DensityUtils.dp2px(context, 28f) }
    private val itemHorPadding by lazy { DensityUtils.dp2px(context, 12f) }
    private val itemMargin by lazy { DensityUtils.dp2px(context, 6f) }

    constructor(context: Context) : super(context) {
        initOrientation()
        horizontalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.activity_horizontal_margin, context)
        verticalPadding = DensityUtils.dp2px(context, 12f)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initOrientation()
        horizontalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.activity_horizontal_margin, context)
        verticalPadding = DensityUtils.dp2px(context, 12f)
    }

    private fun createTabView(bean: UserPostsTabBean): TextView {
        val item = TextView(context)
        item.gravity = Gravity.CENTER
        item.setBackgroundResource(R.drawable.selector_r20_f2f4f7_df001f)
        item.setTextColor(
            AppCompatResources.getColorStateList(
                item.context,
                R.color.selector_text_black_white
            )
        )
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, getTypeItemHeight())
        item.setPadding(getTypeItemHorPadding(), 0, getTypeItemHorPadding(), 0)
        lp.marginEnd = getTypeItemMargin()
        item.layoutParams = lp

        // 设置数据
        item.text = bean.name
        // Uses equals, so any bean equal to the first entry also starts selected, and selectedView
        // ends up holding the last such view.
        item.isSelected = (bean == selectedTab)
        item.tag = bean
        if (item.isSelected) {
            selectedView = item
        }
        ViewClickUtils.setSingleClickListener(item) {
            // Tapping the tab that is already selected does nothing, so the listener never fires
            // twice for the same tab.
            if (selectedView == it) return@setSingleClickListener
            selectedView?.isSelected = false
            selectedView = it as TextView
            it.isSelected = true
            tabClickListener?.invoke(it, bean)
        }
        return item
    }

    private fun initOrientation() {
        orientation = HORIZONTAL
    }

    private fun getTypeItemHeight() = itemHeight

    private fun getTypeItemHorPadding() = itemHorPadding

    private fun getTypeItemMargin() = itemMargin

    fun setData(tabs: List<UserPostsTabBean>) {
        // An empty list leaves the row untouched, with no padding and no children.
        if (tabs.isEmpty()) return
        val hPadding = horizontalPadding
        val vPadding = verticalPadding
        setPadding(hPadding, vPadding, hPadding, vPadding)
        selectedTab = tabs[0]
        for (value in tabs) {
            addView(createTabView(value))
        }
    }

    fun setOnTabClickListener(listener: (view: View, tab: UserPostsTabBean) -> Unit) {
        tabClickListener = listener
    }
}
