package com.vallaren.cloud.modules.community.view.drag_adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A quick adapter whose rows can be dragged to a new place: a row starts its drag by handing its
 * holder to dragListener, which DragAdapterHelper.bind sets.
 */
abstract class DragQuickAdapter<T>(@LayoutRes layoutResId: Int, data: MutableList<T>) :
    BaseQuickAdapter<T, DragViewHolder>(layoutResId, data) {

    fun interface DragListener {
        fun onDragStart(holder: DragViewHolder)
    }

    var dragListener: DragListener? = null
}
