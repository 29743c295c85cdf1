/*
 * Shows a set of selectable category buttons plus an all button and tracks the user's picks, in
 * either single-choice or capped multi-choice mode. setCategories builds one TextView per
 * CategoryInfo, tags the view with that object and indexes it by id. Clicks go through toggleItem,
 * which flips the view and the shared CategoryInfo.select, then updates selectedView (single mode)
 * or the selected list (multi mode). The all button and a newly chosen single-mode item clear each
 * other. The getters and updateItem read that same state, so setCategories must run first to
 * create the views.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.flexbox.FlexboxLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.QaCategoryHearderViewBinding
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

/**
 * 提问问题类型列表
 */
class QACategoryHeaderView : LinearLayout {

    private val binding: QaCategoryHearderViewBinding
    /**
     * Selected item views in multi mode, in the order they became selected; getSelectList maps
     * them back to their CategoryInfo tags.
     */
    private val selectedListLazy = lazy { mutableListOf<TextView>() }
    /**
     * Item views keyed by category id, used only by updateItem; a duplicate id keeps just the last
     * view here, though every view is still added to the container.
     */
    private val itemsMapLazy = lazy { mutableMapOf<Int, TextView>() }
    private var selectedView: TextView? = null// 单选模式时，记录选中的按钮
    /**
     * Consulted only in multi mode, where toggleItem compares it against selectedMap's size rather
     * than the selected list.
     */
    var maxSelectCount: Int = 3

    //是否为单选模式，不能进行多选
    var isSingleMode = false
        set(value) {
            field = value
            // Only hides the all button when multi mode is set; setting it back to true does not
            // show it again.
            if (!this.isSingleMode) {
                ViewVisibilityUtils.gone(binding.allButton)
            }
        }

    /**
     * Converted once on first item creation and reused for every item.
     */
    private val typeItemHeightLazy = lazy {
        DensityUtils.dp2px(context, 28f)
    }

    private val typeItemHorPaddingLazy = lazy { // 按钮文本与背景的水平边距
        DensityUtils.dp2px(context, 12f)
    }
    private val typeItemMarginLazy = lazy { // 按钮之间的边距
        DensityUtils.dp2px(context, 6f)
    }

    private var onItemClick: ((view: View, info: CategoryInfo) -> Unit)? = null
    private var onAllClick: ((view: View, isSelected: Boolean) -> Unit)? = null

    /**
     * Set from outside and never written by this class; toggleItem reads only its size for the
     * multi-select cap.
     */
    var selectedMap: Map<Int, CategoryInfo> = mutableMapOf()

    constructor(context: Context) : super(context) {
        binding = QaCategoryHearderViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        initView(binding)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = QaCategoryHearderViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        initView(binding)
    }

    private fun createItemView(info: CategoryInfo): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_r20_f2f4f7_df001f)
            setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.selector_text_black_white
                )
            )
            layoutParams = FlexboxLayoutManager.LayoutParams(
                FlexboxLayoutManager.LayoutParams.WRAP_CONTENT, typeItemHeightLazy.value
            ).apply {
                // The params have no setPadding, so this pads the TextView itself, while marginEnd
                // on the params spaces the buttons.
                setPadding(typeItemHorPaddingLazy.value, 0, typeItemHorPaddingLazy.value, 0)
                marginEnd = typeItemMarginLazy.value
            }
            text = info.title
            isSelected = info.select
            // The tag links a view back to its data: setCategories uses it to tell item views from
            // other children, and toggleItem and the getters read it. Because it is the caller's
            // own object, toggling writes select back into the caller's list.
            tag = info

            ViewClickUtils.singleClick(this) {
                toggleItem(this)
                onItemClick?.invoke(this, info)
            }
        }
    }

    private fun initView(binding: QaCategoryHearderViewBinding) = binding.run {

        // Selecting all only clears selectedView, so in multi mode chosen items stay selected;
        // deselecting it clears nothing, and onAllClick fires either way.
        ViewClickUtils.singleClick(allButton) {
            // 点击“全部”按钮逻辑，适应于单选和非单选
            allButton.isSelected = !allButton.isSelected
            // 点击按钮时，重置已选择的内容
            if (allButton.isSelected) {
                selectedView?.apply {
                    isSelected = false
                    (tag as CategoryInfo).select = false
                }
                selectedView = null
            }
            onAllClick?.invoke(it, allButton.isSelected)
        }
    }

    private fun toggleItem(item: TextView) {
        // Example: with maxSelectCount 3 and selectedMap holding 3 entries, tapping an unselected
        // item returns here unchanged, while tapping a selected one passes and deselects it.
        if (!isSingleMode && (!item.isSelected && selectedMap.size >= maxSelectCount)) {  // 多选模式时，小于最大选择数时可以添加选中状态
            return
        }
        val category = item.tag as CategoryInfo
        item.isSelected = !item.isSelected
        category.select = item.isSelected
        // Keeps one selection at a time: the previous selectedView is cleared before the new one
        // is stored.
        if (isSingleMode) {// 单选模式
            if (category.select) {
                // 点击按钮时，重置已选择的内容
                if (binding.allButton.isSelected) {
                    binding.allButton.isSelected = false
                }
                // 取消上一个选中项
                selectedView?.apply {
                    isSelected = false
                    (tag as CategoryInfo).select = false
                }
                selectedView = item
            } else {
                selectedView = null
            }
        } else {// 非单选模式
            if (category.select) {
                selectedListLazy.value.add(item)
            } else {
                selectedListLazy.value.remove(item)
            }
        }
    }

    /**
     * 填充数据
     */
    fun setCategories(categoryList: List<CategoryInfo>, isAllSelected: Boolean = false) {
        itemsMapLazy.value.clear()
        selectedListLazy.value.clear()
        selectedView = null
        // Walks backwards so removing a child does not shift the indices still to be visited;
        // children without a CategoryInfo tag are kept.
        for (i in binding.itemContainer.childCount - 1 downTo 0) {
            if (binding.itemContainer.getChildAt(i).tag is CategoryInfo) {
                binding.itemContainer.removeViewAt(i)
            }
        }
        binding.allButton.isSelected = isAllSelected
        categoryList.forEach { categoryInfo ->
            val itemView = createItemView(categoryInfo)
            itemsMapLazy.value[categoryInfo.id] = itemView
            // Only the multi-select list is restored from select; selectedView stays null, so
            // getSelectItem returns null until the user taps an item.
            if (categoryInfo.select) {//已选则
                selectedListLazy.value.add(itemView)
            }
            binding.itemContainer.addView(itemView)
        }
    }

    /**
     * 获取单选模式下的选中项目
     */
    fun getSelectItem(): CategoryInfo? {
        return selectedView?.tag as CategoryInfo?
    }

    /**
     * 获取多选时的选中项目
     */
    fun getSelectList(): MutableList<CategoryInfo> {
        // Builds a fresh list, so changing the result does not alter the selection.
        val categoryList = mutableListOf<CategoryInfo>()
        for (textView in selectedListLazy.value) {
            categoryList.add(textView.tag as CategoryInfo)
        }
        return categoryList
    }

    /**
     * 更新单项的数据
     */
    fun updateItem(category: CategoryInfo) {
        // Unknown ids are ignored; the view's tag object is updated, which may be a different
        // instance from the category passed in.
        if (itemsMapLazy.value.containsKey(category.id)) {
            itemsMapLazy.value[category.id]?.apply {
                (tag as CategoryInfo).select = category.select
                isSelected = category.select
                if (!isSingleMode) {
                    // Removing before re-adding keeps one entry per view and moves a re-selected
                    // item to the end; single mode leaves selectedView untouched.
                    selectedListLazy.value.remove(this)
                    if (category.select) {
                        selectedListLazy.value.add(this)
                    }
                }
            }
        }
    }


    fun setOnAllClick(click: (view: View, isSelected: Boolean) -> Unit) {
        onAllClick = click
    }

    fun setOnItemClick(click: (view: View, info: CategoryInfo) -> Unit) {
        onItemClick = click
    }
}
