package com.vallaren.cloud.modules.community.view.drag_adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Lays a DragQuickAdapter out as a grid of SPAN_COUNT columns in the given list and lets its rows be
 * dragged to reorder them; the row moved and the one it passes swap places in the adapter's data.
 */
object DragAdapterHelper {

    private const val SPAN_COUNT = 3

    fun bind(recyclerView: RecyclerView, context: Context, adapter: DragQuickAdapter<*>) {
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.adapter = adapter
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.bindingAdapterPosition - adapter.headerLayoutCount
                val to = target.bindingAdapterPosition - adapter.headerLayoutCount
                if (from !in adapter.data.indices || to !in adapter.data.indices) return false
                Collections.swap(adapter.data, from, to)
                adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun isLongPressDragEnabled() = false
        })
        touchHelper.attachToRecyclerView(recyclerView)
        adapter.dragListener = DragQuickAdapter.DragListener { touchHelper.startDrag(it) }
    }
}
