/*
 * Shows a user's favorite locations in a RecyclerView and supports reordering and deleting them.
 * The list lives in an AsyncListDiffer, so every change (setData, moveItem, removeItem) builds a
 * new list and submits it, and the rows update once the diff is done. In drag mode an
 * ItemTouchHelper is attached: it sends vertical drags to moveItem and keeps the dragged row
 * inside the list. Rows also show a remove icon that opens their swipe menu. The last row opened
 * this way is held in selectedPosition, and contentChanged records whether a diff ever found a
 * changed id or address.
 */
package com.vallaren.cloud.modules.riding.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.modules.ride.view.FavoriteSwipeDelLayout
import com.vallaren.cloud.modules.riding.util.RidingSearchPoiUtil
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.view.SwipeMenuLayout
import config.ThemeManager

class FavoriteLocationAdapter : RecyclerView.Adapter<FavoriteLocationAdapter.StoreViewHolder>() {

    private var dragMode = false
    private var selectedPosition = -1
    private var recyclerView: RecyclerView? = null
    private var deleteListener: FavoriteSwipeDelLayout.OnDeleteItemListener? = null
    private var itemNameListener: ((String) -> Unit)? = null

    /**
     * Set from the diff callbacks, which AsyncListDiffer runs on a background thread. When the
     * current list is empty, AsyncListDiffer inserts the new items without diffing, so a first
     * setData leaves this false.
     */
    private var contentChanged = false

    // ✅ 使用 AsyncListDiffer，自动处理 DiffUtil
    private val differCallBack = object : DiffUtil.ItemCallback<FavoriteLocationBean>() {
        // DiffUtil also compares items at different positions, so a reorder from moveItem compares
        // unequal ids and sets the flag, even though no item was added or removed.
        override fun areItemsTheSame(oldItem: FavoriteLocationBean, newItem: FavoriteLocationBean): Boolean {
            val isTheSame = oldItem.id == newItem.id
            if (!isTheSame) contentChanged = true
            return isTheSame
        }

        override fun areContentsTheSame(oldItem: FavoriteLocationBean, newItem: FavoriteLocationBean): Boolean {
            val isContentSame = oldItem.address == newItem.address
            if (!isContentSame) contentChanged = true
            return isContentSame
        }
    }

    private val listDiffer = AsyncListDiffer(this, differCallBack)
    private val itemTouchHelper by lazy { createItemTouchHelper() }

    /**
     * The helper is attached only if setRecyclerView was called first. Detaching with null stops
     * drags. The full rebind is needed so every row refreshes its icons and swipe enablement for
     * the new mode.
     */
    fun setDragMode(isDragMode: Boolean) {
        this.dragMode = isDragMode
        if (isDragMode) {
            recyclerView?.let { itemTouchHelper.attachToRecyclerView(it) }
        } else {
            itemTouchHelper.attachToRecyclerView(null)
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinding the old row runs bindItem, whose quickClose collapses that row's swipe menu.
     */
    fun clearSelection() {
        val position = selectedPosition
        if (position == -1) return
        selectedPosition = -1
        notifyItemChanged(position)
    }

    // ✅ 获取当前列表数据
    val items: List<FavoriteLocationBean>
        get() = listDiffer.currentList

    fun isDragMode(): Boolean = dragMode

    fun isContentChanged() = contentChanged

    // ✅ 拖动排序
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val list = listDiffer.currentList.toMutableList()
        if (list.isEmpty()) return
        val size = list.size - 1
        if (fromPosition in 0..size && toPosition in 0..size) {
            val item = list[fromPosition]
            list.removeAt(fromPosition)
            list.add(toPosition, item)
            listDiffer.submitList(list)
        }
    }

    /**
     * Reused on every onChildDraw frame instead of allocating new arrays and rects while dragging.
     */
    private var recyclerLocation = IntArray(2)
    private var itemLocation = IntArray(2)
    private var recyclerRect = Rect()
    private var itemRect = Rect()


    private fun createItemTouchHelper(): ItemTouchHelper {
        // Only UP and DOWN drags are allowed and the swipe direction set is 0, so onSwiped is
        // never triggered.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                (recyclerView.adapter as FavoriteLocationAdapter)
                    .moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                // Returning true lets the helper go on with the drag. The rows visibly move once
                // the async diff of the submitted list finishes.
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder?.itemView?.alpha = 0.5f
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1f
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Both rects are in screen coordinates. The list's bottom edge leaves out its bottom
            // padding.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                recyclerView.getLocationOnScreen(recyclerLocation)
                recyclerRect.left = recyclerLocation[0]
                recyclerRect.top = recyclerLocation[1]
                recyclerRect.right = recyclerLocation[0] + recyclerView.measuredWidth
                recyclerRect.bottom = recyclerLocation[1] + recyclerView.measuredHeight - recyclerView.paddingBottom

                // Clearing the translation first means the item's position on screen is its
                // laid-out position, not where the last frame drew it.
                viewHolder.itemView.translationX = 0f
                viewHolder.itemView.translationY = 0f
                viewHolder.itemView.getLocationOnScreen(itemLocation)
                itemRect.left = itemLocation[0]
                itemRect.top = itemLocation[1]
                itemRect.right = itemLocation[0] + viewHolder.itemView.measuredWidth
                itemRect.bottom = itemLocation[1] + viewHolder.itemView.measuredHeight

                // Keep the dragged item within the visible bounds of the list
                var offsetX = dX
                // Example: list top 200, item top 250, dY -80 gives 170, which is above 200, so
                // offsetY becomes -50 and the item stops at the list's edge. The same clamp
                // applies on each side.
                if (itemRect.left + dX < recyclerRect.left) offsetX = (recyclerRect.left - itemRect.left).toFloat()
                if (itemRect.right + dX > recyclerRect.right) offsetX = (recyclerRect.right - itemRect.right).toFloat()

                var offsetY = dY
                if (itemRect.top + dY < recyclerRect.top) offsetY = (recyclerRect.top - itemRect.top).toFloat()
                if (itemRect.bottom + dY > recyclerRect.bottom) offsetY = (recyclerRect.bottom - itemRect.bottom).toFloat()

                super.onChildDraw(c, recyclerView, viewHolder, offsetX, offsetY, actionState, isCurrentlyActive)
            }
        })
    }

    fun setData(itemData: ArrayList<FavoriteLocationBean>) {
        listDiffer.submitList(itemData)
    }

    /**
     * Removes the first element equal to model. A list is submitted even when nothing matched. The
     * selection is reset without notifying, because the diff rebinds the rows.
     */
    fun removeItem(model: FavoriteLocationBean) {
        val list = listDiffer.currentList.toMutableList()
        if (list.isNotEmpty()) {
            list.remove(model)
            if (selectedPosition != -1) selectedPosition = -1
            listDiffer.submitList(list)
        }
    }

    fun setDeleteListener(listener: FavoriteSwipeDelLayout.OnDeleteItemListener?) {
        deleteListener = listener
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setItemNameListener(listener: (String) -> Unit) {
        this.itemNameListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.riding_link_favorite_item, parent, false)
        return StoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val data = listDiffer.currentList[position]
        holder.bindItem(data)
    }

    override fun getItemCount(): Int = listDiffer.currentList.size

    inner class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val addressView: TextView = view.findViewById(R.id.locationAddressTv)
        private val nameView: TextView = view.findViewById(R.id.locationNameTv)
        private val favoriteIcon: AppCompatImageView = view.findViewById(R.id.ridingLinkFavoriteIcon)
        private val removeIcon: AppCompatImageView = view.findViewById(R.id.ridingLinkFavoriteRemoveIcon)
        private val touchIcon: AppCompatImageView = view.findViewById(R.id.ridingLinkFavoriteTouchIcon)
        private val swipeMenuLayout: SwipeMenuLayout = view.findViewById(R.id.swipeMenuLayout)
        private val swipeDelLayout: FavoriteSwipeDelLayout = view.findViewById(R.id.RidingLinkFavoriteSwipeDelLayout)

        /**
         * Runs once per holder, not per bind, so the color set here stays for every item the
         * holder later shows.
         */
        init {
            if (!ThemeManager.getInstance().isAutoDarkActive) {
                nameView.setTextColor(CommonUtils.getColor(itemView.context, R.color.i_white))
            }
        }

        fun bindItem(bean: FavoriteLocationBean) {
            // Writes the fallback name into the bean itself, so it stays after this bind.
            if (bean.name.isEmpty() && bean.address.isEmpty()) bean.name = itemView.context.getString(R.string.Text_1847_L)

            // Only branch-store tags set the name and address texts. Other tags only get an icon
            // chosen from locationType.
            when (bean.tag) {
                is BranchesListBean -> {
                    favoriteIcon.background = CommonUtils.getDrawable(itemView.context, R.mipmap.riding_marker_service_store)
                    nameView.text = bean.name
                    addressView.text = bean.address
                }
                !is BranchesListBean -> {
                    favoriteIcon.background = CommonUtils.getDrawable(itemView.context, RidingSearchPoiUtil.getIconResId(bean.locationType))
                }
            }

            CommonUtils.setVisibilityIfChanged(removeIcon, if (dragMode) View.VISIBLE else View.GONE)
            CommonUtils.setVisibilityIfChanged(touchIcon, if (dragMode) View.VISIBLE else View.GONE)
            // Swiping is turned off while dragging so it cannot fight the ItemTouchHelper drag.
            // quickClose resets any menu left open by the holder's previous item.
            swipeMenuLayout.setSwipeEnable(!dragMode)
            swipeMenuLayout.quickClose()
            swipeDelLayout.setData(bean)
            deleteListener?.let { swipeDelLayout.setOnDeleteItemListener(it) }
            // The listener is set again on each bind so it captures this bind's state. On tablets
            // the click does nothing. Otherwise the previously opened row closes before this one
            // expands, so at most one menu is open through this path.
            removeIcon.setOnClickListener {
                if (CommonUtils.isTablet()) return@setOnClickListener
                clearSelection()
                swipeMenuLayout.smoothExpand()
                selectedPosition = bindingAdapterPosition
            }
        }
    }
}
