/*
 * Shows a vehicle's ride tracks as CarTrackItemLayout rows with load-more paging. In normal mode a
 * tap is forwarded as an item click; in select mode taps toggle selection. The adapter does not
 * count selections itself: the listener gets onTrackSelectedChange, and the host must report the
 * new total through updateSelectedCount. That call refreshes row dimming with a partial payload
 * when the count reaches or leaves maxSelectCount. setDeviceInfo must run before rows are bound
 * for the battery icon rule to apply.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.view.CarTrackItemLayout
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DateUtils
import app.common.DeviceType
import toast.ToastUtils

/**
 * 骑行页 -- 行程列表
 */
class CarTrackListAdapter(private val isDark: Boolean) : BaseQuickAdapter<CarTrackDetailsBean, BaseViewHolder>(
    R.layout.cycling_car_track_item_view
), LoadMoreModule {
    private val TAG = CarTrackListAdapter::class.java.simpleName
    private var showDateHeader = false
    private var hideBattery = false // 是否隐藏状态左侧电量图标
    private var trackListener: OnTrackActionListener? = null
    /**
     * The payload marker that triggers the alpha-only refresh in the payload convert.
     */
    private val selectedStatePayload = "updateSelectedState"

    /**
     * 选中的轨迹个数，最大为 maxSelectCount
     */
    private var selectedCount = 0

    /**
     * 是否是选中模式
     */
    private var selectMode = false

    /**
     * 最大可选择的个数
     */
    private var maxSelectCount = 5

    /**
     * The click listener is set once per holder and reads the position at click time. The bounds
     * check drops clicks on a holder no longer bound to a row, and tablets ignore taps.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val itemView = viewHolder.itemView
        val trackItemLayout = itemView as CarTrackItemLayout
        trackItemLayout.getContentView().setOnClickListener { view: View? ->
            if (CommonUtils.isTablet()) {
                return@setOnClickListener
            }
            val position = viewHolder.getAdapterPosition()
            if (position >= 0 && position < data.size) {
                val item = data[position]
                // When the selection is full, tapping an unselected row only shows a toast with
                // the limit. Riding tracks cannot be toggled, and a selected row can always be
                // deselected.
                if (selectMode) { // 多选模式
                    // 已经选满，所以未选的直接拒绝
                    if (selectedCount >= maxSelectCount && !item.isSelected) {
                        val overCount = String.format(
                            trackItemLayout.context
                                .getString(R.string.Text_1209_L), maxSelectCount.toString()
                        )
                        ToastUtils.show(overCount)
                    } else if (!item.isRiding) { // 正在骑行的轨迹，不允许多选
                        item.isSelected = !item.isSelected
                        trackItemLayout.updateSelectIcon(item.isSelected)
                        if (null != trackListener) trackListener!!.onTrackSelectedChange(item.isSelected)
                    }
                } else {
                    if (null != trackListener) trackListener!!.onTrackItemClick(item)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: CarTrackDetailsBean) {
        val itemView = holder.itemView
        val trackItemLayout = itemView as CarTrackItemLayout
        trackItemLayout.setDeviceType(hideBattery)
        // The dark flag is applied only when the view's tag differs from isDark.
        val currentIsDark = trackItemLayout.getTag()
        if (null == currentIsDark || currentIsDark != isDark) {
            trackItemLayout.setIsDark(isDark)
        }

        val index = holder.getAdapterPosition()

        // The divider is hidden when the next row starts on the same day, so it shows only under
        // the last track of each day. The last row always keeps it.
        var hideLine = false
        if (index < data.size - 1) { // 存在下一项时，判断日期是否相同
            val nextItem = data[index + 1]
            if (DateUtils.isSameDay(item.startTime, nextItem.startTime)) hideLine = true
        }
        trackItemLayout.setSelectedMode(selectMode)
        trackItemLayout.bind(item, hideLine, showDateHeader)
        trackItemLayout.setDeleteClickListener {
            val position = holder.getAdapterPosition()
            if (position >= 0 && null != trackListener) trackListener!!.onDeleteClick(item, position)
        }
        // Non-riding rows fade once selectedCount reaches maxSelectCount; riding tracks keep their
        // alpha.
        if (!item.isRiding) {
            trackItemLayout.updateAlpha(selectedCount < maxSelectCount)
        }
    }

    /**
     * Only the first payload is checked. The selection marker updates the alpha alone, any other
     * payload leaves the row unchanged, and an empty payload list goes to the base class.
     */
    override fun convert(holder: BaseViewHolder, item: CarTrackDetailsBean, payloads: List<Any>) {
        if (payloads.size > 0) {
            val payload: Any? = payloads.get(0)
            if (null != payload && payload == selectedStatePayload
                && !item.isRiding
            ) {
                val itemView = holder.itemView
                val trackItemLayout = itemView as CarTrackItemLayout
                trackItemLayout.updateAlpha(selectedCount < maxSelectCount)
            }
        } else {
            super.convert(holder, item, payloads)
        }
    }

    /**
     * In select mode, a new list starts with a zero count.
     */
    fun replaceTrackData(data: List<CarTrackDetailsBean>) {
        if (selectMode) {
            selectedCount = 0
        }
        setList(data)
    }

    fun appendTrackData(data: List<CarTrackDetailsBean>) {
        addData(data)
    }

    /**
     * 需要先设置 CarManageBean 才能判断产品类型。
     */
    fun setDeviceInfo(deviceInfo: CarManageBean?) {
        // The battery icon is hidden only for NctGova family devices whose info says battery
        // display is not supported. A null deviceInfo keeps it visible.
        val productType = deviceInfo?.productType ?: ""
        hideBattery = if (DeviceType.isNctGovaFamily(productType) && deviceInfo != null) {
            //不支持显示电量
            !deviceInfo.isSupportShowBattery()
        } else {
            false
        }
    }

    fun setShowDateHeader(showHeader: Boolean) {
        showDateHeader = showHeader
    }

    /**
     * 设置最大可以选择的份数
     */
    fun setMaxSelectCount(maxSelectCount: Int) {
        this.maxSelectCount = maxSelectCount
    }

    /**
     * 手动更新已选份数，每次变化需要更新
     */
    fun updateSelectedCount(selectCount: Int) {
        // Rows refresh only when the count crosses the limit. With a limit of 5, 4 to 5 and 5 to 4
        // refresh, but 3 to 4 does not. The rebind runs on a later layout pass, so it reads the
        // new count.
        if (selectedCount < maxSelectCount && selectCount == maxSelectCount // 到达最大
            || selectedCount >= maxSelectCount && selectCount < maxSelectCount
        ) { // 从最大回退
            // 局部更新一下刷新
            NiuLog.debug(TAG, "updateSelectedState")
            notifyItemRangeChanged(0, itemCount, selectedStatePayload)
        }
        selectedCount = selectCount
    }

    /**
     * Only sets the flag; rows pick up the mode on their next bind.
     */
    fun setSelectMode(selected: Boolean) {
        selectMode = selected
    }

    fun setTrackListener(listener: OnTrackActionListener?) {
        trackListener = listener
    }

    /**
     * Callbacks to the host. onDeleteClick receives the adapter position read at click time.
     */
    interface OnTrackActionListener {
        // 多选点击事件，radio选中状态回调
        fun onTrackSelectedChange(isSelected: Boolean)

        // 正常模式下item点击事件
        fun onTrackItemClick(track: CarTrackDetailsBean)

        // 删除按钮点击事件
        fun onDeleteClick(currentTrack: CarTrackDetailsBean, currentIndex: Int)
    }
}
