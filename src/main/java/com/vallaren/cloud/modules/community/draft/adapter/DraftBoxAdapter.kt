/*
 * Backs a paged list of draft posts (PublishBean) with a selection layer on top of
 * PagingDataAdapter. Check state is kept in two places that the methods update together: the
 * position-keyed mCheckStates map with its running checkedCount, and each bean's own Checkable
 * flag, which binding and getCheckedItems read. Taps on a row's choose_item view go through
 * toggleItemChecked, which updates both and triggers a partial rebind carrying checkPayload, so
 * only the holder's choose state is redrawn. Bulk operations call notifyDataSetChanged instead.
 * editMode is pushed to every holder on each bind, and selectedPosition is a separate single-index
 * marker that no check method touches.
 */
package com.vallaren.cloud.modules.community.draft.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.draft.holder.DraftItemHolder
import listener.OnItemClickListener
import listener.OnViewClickListener

class DraftBoxAdapter : PagingDataAdapter<PublishBean, DraftItemHolder>(DIFF_CALLBACK) {
    companion object {
        // 没有选择模式
        val modeNone = 0

        // 单选模式
        val modeSingle = 1

        // 多选模式
        val modeMultiple = 2

        // check的Payload类型
        val checkPayload = 17

        /**
         * Rows with matching ids are treated as the same row, and a row is rebound only when
         * equals() reports changed content.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PublishBean> =
            object : DiffUtil.ItemCallback<PublishBean>() {
                override fun areItemsTheSame(oldItem: PublishBean, newItem: PublishBean): Boolean {
                    return oldItem.id === newItem.id
                }

                /**
                 *
                 * 注意 ：不能使用双等号，对比Bean类应该使用内容相同
                 */
                override fun areContentsTheSame(
                    oldItem: PublishBean,
                    newItem: PublishBean
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    // 列表选择集合
    private lateinit var mCheckStates: SparseBooleanArray

    // 已选择个数
    private var checkedCount = 0

    // 编辑模式
    private var editMode = false

    // RecyclerView的选择模式,默认多选模式
    private var choiceMode = modeNone

    // 点击事件
    private var itemClickListener: OnItemClickListener<PublishBean>? = null

    // 已选中的值
    private var selectedPosition = -1

    /**
     * Starting in multiple mode creates mCheckStates before any method reads the lateinit field;
     * the field's default of modeNone would leave it unset.
     */
    init {
        setChoiceMode(modeMultiple)
    }

    /**
     * 恢复Item没有选择状态
     */
    private fun uncheckAll() {
        // In single mode only the bean's flag is cleared; the map entry stays until clearChecked
        // empties it.
        if (choiceMode == modeSingle) {
            getCheckedItem()?.isChecked = false
        } else if (choiceMode == modeMultiple) {
            val positions = getCheckStates()!!
            val size = positions.size()
            var key: Int
            // Walking keys from last to first keeps the remaining indices valid after delete
            // removes an entry. Keys at or beyond itemCount are stale positions from a shorter
            // list and are dropped rather than looked up.
            for (i in size - 1 downTo 0) {
                key = positions.keyAt(i)
                if (key < itemCount) {
                    val checkable = getItem(key)
                    checkable?.isChecked = false
                } else {
                    positions.delete(key)
                }
            }
        }
    }

    /**
     * 只刷新check部分(局部刷新)
     *
     * @param position
     */
    private fun notifyCheckPayload(position: Int) {
        notifyItemChanged(position, checkPayload)

    }

    /**
     * 全选
     * [toSelectorClick]选择后取消全选操作
     */
    fun setAllChecked(checked: Boolean, toSelectorClick: Boolean) {
        // Only multiple mode supports select-all, and an empty list does nothing.
        if (itemCount > 0 && choiceMode == modeMultiple) {
            val mCount = itemCount
            // 选择状态
            var checkable: Checkable?
            for (i in 0 until mCount) {
                mCheckStates.put(i, checked)
                checkable = getItem(i)
                // Null items, such as paging placeholders, still get a map entry but leave
                // checkedCount unchanged.
                if (checkable != null) {
                    checkable.isChecked = checked
                    if (checked) {
                        // The count is moved one step per item and clamped to the range 0 to
                        // itemCount. For example, with 3 items and 1 already checked, checking all
                        // gives 2, 3, 4, which is clamped to 3.
                        checkedCount++
                        if (checkedCount > itemCount) {
                            checkedCount = itemCount
                        }
                    } else {
                        checkedCount--
                        if (checkedCount < 0) {
                            checkedCount = 0
                        }
                    }
                }
            }
            // setEditMode already calls notifyDataSetChanged, so every row is rebound twice here.
            setEditMode(!toSelectorClick)
            notifyDataSetChanged()
        }
    }

    /**
     *
     * 清除选择集合(根据实际情况获取使用)
     *
     */
    fun clearChecked() {
        // Nothing is redrawn here, so callers must refresh the rows themselves, as clearAndRefresh
        // does.
        uncheckAll()
        mCheckStates.clear()
        checkedCount = 0
    }

    /**
     *
     * 清除选择集合并刷新
     *
     */
    fun clearAndRefresh() {
        clearChecked()
        // refresh() makes the paging source reload, so rows are rebuilt from newly loaded beans.
        refresh()
    }

    /**
     * 获取被选择的item
     *
     * @return null则没有选择
     */
    fun getCheckedItem(): PublishBean? {
        val position = getCheckedPosition()
        return if (position != -1 && itemCount > 0) {
            getItem(position)
        } else null
    }

    /**
     * 获取唯一被选择的位置
     *
     * @return 位置：没选中-1
     */
    fun getCheckedPosition(): Int {
        if (choiceMode == modeSingle) {
            // In single mode the map holds at most one entry, because every put is preceded by
            // clear. Multiple mode always yields -1.
            if (mCheckStates.size() == 1) {
                return mCheckStates.keyAt(0)
            }
        }
        return -1
    }

    /**
     * 获取列表选择集合
     */
    fun getCheckStates(): SparseBooleanArray? {
        // Returns null in modeNone, so callers that apply !! to the result need another choice
        // mode.
        return if (choiceMode != modeNone) {
            mCheckStates
        } else null
    }

    /**
     *
     * 获取已选择的个数
     */
    fun getCheckedCount() = checkedCount

    /**
     * 获得所有被选择的item
     */
    fun getCheckedItems(): List<PublishBean> {
        val mContactList = ArrayList<PublishBean>()
        val positions = getCheckStates()!!
        val size = positions.size()
        var item: PublishBean?
        var key: Int
        // Only beans whose own isChecked is true are collected. Unchecking in multiple mode stores
        // false rather than deleting the key, so the map alone cannot be trusted.
        for (i in size - 1 downTo 0) {
            key = positions.keyAt(i)
            if (key < itemCount) {
                item = getItem(key)
                if (item != null) {
                    if (item.isChecked) {
                        // Inserting at the front while walking keys downward leaves the list in
                        // ascending position order.
                        mContactList.add(0, item)
                    }
                }
            } else {
                // 下标超出当前列表范围时移除
                positions.delete(key)
            }
        }
        return mContactList
    }

    /**
     * 获取选中的位置
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * 获取选中的item
     */
    fun getSelectedItem(): PublishBean? {
        // A position equal to itemCount can be stored by setSelectedPositionAndRefresh, but the
        // upper bound here turns it into null.
        return if (selectedPosition > -1 && selectedPosition < itemCount && hasSelection()) {
            getItem(selectedPosition)
        } else null
    }

    /**
     *
     * @return 有选中则返回true,反正则返回false
     */
    fun hasChecked(): Boolean {
        return getCheckedCount() > 0
    }

    /**
     *
     * @return 有选中则返回true,反正则返回false
     */
    fun hasSelection(): Boolean {
        return selectedPosition != -1
    }

    /**
     *
     * 是否全选
     * @return true已全选，false未全选
     */
    fun isAllChecked() = getCheckedCount() == itemCount

    fun isEditMode(): Boolean {
        return editMode
    }

    override fun onBindViewHolder(holder: DraftItemHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: DraftItemHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The choose mode is applied on every bind path, including payload-only rebinds, so
        // edit-mode changes reach each visible holder.
        holder.setChooseMode(editMode)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only an Int payload equal to checkPayload is handled. Any other payload updates only
            // the choose mode.
            if (payloads[0] is Int) {
                val `object` = payloads[0] as Int
                if (`object` == checkPayload) {
                    // Reads the holder's current adapter position instead of the passed position,
                    // and skips the update if the holder is no longer attached to a valid row.
                    val index = holder.adapterPosition
                    if (index >= 0 && index < itemCount) {
                        holder.updateChooseState(getItem(index))
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.community_draft_box_item, parent, false)
        return DraftItemHolder(view).apply {
            setViewClickListener(object : OnViewClickListener {
                override fun onViewClick(view: View, index: Int) {
                    // The check is toggled before the listener runs, so the listener sees the new
                    // state.
                    if (view.id == R.id.choose_item) {
                        toggleItemChecked(index)
                    }
                    // The listener is notified for every clicked view, including choose_item, and
                    // may receive a null item for a placeholder.
                    itemClickListener?.onItemClick(this@DraftBoxAdapter, view, getItem(index), index)
                }
            })
        }
    }

    /**
     * 清空选择集合
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * 设置全选
     *
     * @param checked
     */
    fun checkAll(checked: Boolean) {
        setAllChecked(checked, false)
    }

    /**
     * 设置选择模式
     *
     * @param choiceMode
     */
    fun setChoiceMode(choiceMode: Int) {
        this.choiceMode = choiceMode
        // Each non-none mode starts with a fresh empty map, but checkedCount and the beans' flags
        // are left as they were.
        if (choiceMode != modeNone) {
            mCheckStates = SparseBooleanArray(0)
        }
    }

    /**
     * 设置第一个元素为已选择
     */
    fun checkFirst() {
        // Only acts in single mode; any previously checked row is cleared and checkedCount is set to 1.
        if (itemCount > 0 && choiceMode == modeSingle) {
            getCheckedItem()?.isChecked = false
            mCheckStates.clear()
            mCheckStates.put(0, true)
            (getItem(0) as Checkable).isChecked = true
            checkedCount = 1
            notifyDataSetChanged()
        }
    }

    /**
     * A full rebind is needed because each holder picks up editMode only in onBindViewHolder.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener<PublishBean>) {
        this.itemClickListener = itemClickListener
    }

    /**
     * 设置选中的position
     *
     * @param selectedPosition
     */
    fun setSelectedPosition(selectedPosition: Int) {
        // The value is stored without a bounds check or a redraw.
        this.selectedPosition = selectedPosition
    }

    /**
     * 设置选中的position(并同时更新)
     *
     * @param selectedPosition
     */
    fun setSelectedPositionAndRefresh(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Only values greater than itemCount are reset. With 5 items, 6 becomes -1, while 5 is
        // kept.
        if (selectedPosition > itemCount) {
            this.selectedPosition = -1
        }
        notifyDataSetChanged()
    }

    /**
     * @param position 点击的点击的Item位置
     * 更新选择
     */
    fun toggleItemChecked(position: Int) {
        // A null item fails the is-check, so taps on placeholders do nothing.
        if (choiceMode != modeNone && getItem(position) is Checkable) {
            if (choiceMode == modeSingle) {
                val checked = mCheckStates[position, false]
                // Clears the previously checked bean and redraws its row. If that bean is the
                // tapped one, it is also unchecked here.
                if (checkedCount == 1) {
                    if (mCheckStates.valueAt(0)) {// true
                        val checkablePosition = mCheckStates.keyAt(0)//当前索引
                        (getItem(checkablePosition) as Checkable).isChecked = false
                        notifyCheckPayload(checkablePosition)
                    }
                }
                // Tapping an unchecked row moves the single check to it. For example, with row 2
                // checked, tapping row 4 unchecks 2, then the map becomes {4: true} and the count
                // stays 1. Tapping row 4 again empties the map and sets the count to 0.
                if (!checked) {
                    mCheckStates.clear()
                    mCheckStates.put(position, true)
                    checkedCount = 1 // 直接变成1个。
                    (getItem(position) as Checkable).isChecked = true
                } else {
                    mCheckStates.clear()
                    checkedCount = 0
                }
            } else if (choiceMode == modeMultiple) {
                // The old map value decides the count change, while toggle() flips the bean
                // independently, so the two stay in step only if they already matched.
                var checked = mCheckStates[position, false]
                mCheckStates.put(position, !checked)
                (getItem(position) as Checkable).toggle()
                if (!checked) {
                    checkedCount++
                } else {
                    checkedCount--
                }
            }
            // Redraws the tapped row's choose state through the checkPayload partial bind.
            notifyCheckPayload(position)
        }
    }
}
