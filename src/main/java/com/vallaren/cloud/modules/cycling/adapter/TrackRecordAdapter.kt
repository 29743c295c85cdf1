/*
 * Shows ride records either as a plain click list or as a multi-select list with a cap on
 * selections. Taps are handled in onItemViewHolderCreated. There the adapter position is mapped to
 * a data index (one less when a header row exists), isSelected is toggled in select mode, and the
 * change is reported through OnTrackActionListener. selectedCount changes only through
 * setSelectedCount and setData. When that count crosses maxSelection, a payload rebind refreshes
 * each row's select alpha without a full bind.
 */
package com.vallaren.cloud.modules.cycling.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.view.TrackRecordItemLayout
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog as LogUtils
import com.vallaren.utils.DateUtils
import app.common.DeviceType
import toast.ToastUtils

/**
 * 骑行记录列表v2版本
 */
class TrackRecordAdapter(private val isDark:Boolean):BaseQuickAdapter<CarTrackDetailsBean, BaseViewHolder>(R.layout.cycling_car_track_item_view_v2),LoadMoreModule {

    /**
     * 记录最大可选数量
     */
    private var maxSelection:Int=5

    /**
     * 是可选模式
     */
    private var selectedMode=false

    /**
     * 已经被选择的数量
     */
    private var selectedCount=0
    /**
     * 是否显示单位
     */
    private var showUnit=false

    private var showTrackHeader:Boolean=false
    /**
     * 是否为不支持显示电量的车型
     */
    private var hasBattery:Boolean=false

    /**
     * 是否有头视图用于布局的,下表需要剪1，不然会越界
     */
    private var hasHeaderItem=false

    private var appendMode=false

    private var listener: OnTrackActionListener?=null

    private val logTag=TrackRecordAdapter::class.java.simpleName
    private val selectionPayload="updateSelectedState"

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val itemView=viewHolder.getView<TrackRecordItemLayout>(R.id.item_content)
        itemView.getContentView().setOnClickListener {
            // Taps on the content view do nothing on tablets.
            if (!CommonUtils.isTablet()){
                val itemPosition=toDataPosition(viewHolder.adapterPosition)
                // A negative or out-of-range index, such as from a holder no longer in the
                // adapter, drops the tap.
                if (itemPosition<0||itemPosition>= data.size)return@setOnClickListener
                val bean=data[itemPosition]
                if (selectedMode){//多选模式
                // The cap is checked before the riding check and only blocks selecting a new
                // record. For example, with maxSelection 5 and selectedCount 5, tapping an
                // unselected row just shows the message, while a selected row can still be toggled
                // off.
                if (selectedCount>=maxSelection && !bean.isSelected){
                    //数量达到最大
                    val format=String.format(itemView.context.getString(R.string.Text_1209_L),maxSelection.toString())
                    ToastUtils.showMessage(format)
                    return@setOnClickListener
                }
                // Records still being ridden never toggle, and the listener is not called for
                // them.
                if (!bean.isRiding){//骑行中的不能点击
                    bean.isSelected=!bean.isSelected
                    itemView.updateSelectIcon(bean.isSelected)
                    listener?.onTrackSelectedChange(bean.isSelected)
                }
                }else{//普通模式
                    listener?.onTrackItemClick(bean)
                }
            }
        }
    }


    private fun toDataPosition(adapterPosition: Int): Int {
        return if (hasHeaderItem){
            adapterPosition-1
        }else{
            adapterPosition
        }
    }

    override fun convert(holder: BaseViewHolder, item: CarTrackDetailsBean) {
        val itemView=holder.getView<TrackRecordItemLayout>(R.id.item_content)
        itemView.setDeviceType(this.hasBattery)
        if (itemView.tag==null ||itemView.tag!=isDark){
            itemView.setIsDark(isDark)
        }
        //判断是否是当天内记录
        val dataPosition=toDataPosition(holder.adapterPosition)
        // The next record in the list decides isSameDay. The last record has no next record, so it
        // gets false.
        val nextBean:CarTrackDetailsBean?=if (dataPosition<data.size-1) data[dataPosition+1] else null
        val isSameDay=(nextBean!=null)&&DateUtils.isSameDay(item.startTime,nextBean.startTime)

        itemView.setSelectedMode(selectedMode)
        itemView.bind(item,isSameDay,showUnit)
        itemView.setDeleteClickListener(object :Action{
            override fun run() {
                // The position passed is the data index computed when this row was bound.
                listener?.onDeleteClick(item, dataPosition)
            }
        })
        if (!item.isRiding){
            itemView.updateSelectAlpha(selectedCount< maxSelection)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CarTrackDetailsBean, payloads: List<Any>) {
        if (payloads.isNotEmpty()){//刷新部分
        // Only the selection payload is handled, and only for non-riding rows. Any other non-empty
        // payload leaves the row as it is.
        if (payloads[0]== selectionPayload &&!item.isRiding){//骑行中的禁止操作
                val itemView=holder.getView<TrackRecordItemLayout>(R.id.item_content)
                itemView.updateSelectAlpha(selectedCount<maxSelection)
            }
        }else{//刷新全部
            super.convert(holder, item, payloads)
        }
    }

    fun setData(data: List<CarTrackDetailsBean>,append:Boolean=false) {
        this.appendMode=append
        if (selectedMode) {
            // In select mode, replacing the list restarts the count at 0. Outside select mode the
            // count is kept.
            selectedCount = 0//重新设置数据后清空已选数量
        }
        setList(data)
    }
    fun addData(data: List<CarTrackDetailsBean>){
        // The cast makes the call resolve to the base adapter's Collection overload instead of
        // calling this function again.
        addData(data as Collection<CarTrackDetailsBean>)
    }
    fun setHasHeader(hasHeader:Boolean){
        this.hasHeaderItem=hasHeader
    }

    fun setCarInfo(carInfo: CarManageBean?){
        val productType=carInfo?.productType?:""
        hasBattery=false
        // hasBattery ends true only for NctGova-family products whose isSupportShowBattery is
        // false. A null carInfo always leaves it false.
        if (DeviceType.isNctGovaFamily(productType)){
            hasBattery=carInfo?.run {
                !this.isSupportShowBattery
            }?:false
        }
    }

    fun setShowUnit(showUnit:Boolean):TrackRecordAdapter{
        this.showUnit=showUnit
        return this
    }

    fun setMaxSelection(maxSelection:Int):TrackRecordAdapter{
        this.maxSelection=maxSelection
        return this
    }

    fun setSelectedCount(count:Int){
        // Rows are rebound only when the count crosses the cap. With maxSelection 5, going from 4
        // to 5 or from 5 to 4 notifies, but 2 to 3 does not. The range starts after the header
        // slot, so it covers only the data rows.
        if (selectedCount<this.maxSelection && count==this.maxSelection || selectedCount>=this.maxSelection && count<this.maxSelection){
            LogUtils.debug(logTag,"updateSelectedState")
            val startIndex=if (hasHeaderItem) 1 else 0
            notifyItemRangeChanged(startIndex,getDefItemCount(), selectionPayload)
        }
        this.selectedCount=count
    }

    /**
     * 设置是否可以选择,true的时候可以选,false是普通点击模式
     */
    fun setSelectable(isSelected:Boolean):TrackRecordAdapter{
        this.selectedMode=isSelected
        return this
    }
    fun setListener(listener: OnTrackActionListener?){
        this.listener=listener
    }

    interface OnTrackActionListener{
        /**
         * 删除某条记录
         */
        fun onDeleteClick(itemData:CarTrackDetailsBean,position:Int)

        /**
         * 单个条目选中状态变更
         * [isSelected] 最新选中状态
         */
        fun onTrackSelectedChange(isSelected: Boolean)

        /**
         * 点击具体条目
         */
        fun onTrackItemClick(itemData: CarTrackDetailsBean)
    }
}
