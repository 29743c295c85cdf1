/*
 * Lists past map searches. A type "2" entry shows a place's name and address, and a type "1" entry
 * shows only the keyword that was typed. Because recycled rows may have had the name hidden or the
 * address margin set to zero, convert first restores visibility, text and the address top margin
 * before it applies the branch for the item. nightMode sets the name color and is changed through
 * setNightMode.
 */
package com.vallaren.cloud.modules.riding.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.riding.bean.RidingPoiSearchHistoryBean
import com.vallaren.cloud.utils.AppInfo
import config.ThemeManager

class RidingMapSearchHistoryAdapter : BaseQuickAdapter<RidingPoiSearchHistoryBean, BaseViewHolder>(R.layout.riding_map_search_history_item, null) {

    private var nightMode=!ThemeManager.getInstance().isAutoDarkActive

    /**
     * Holds the address view's top margin from the layout, captured on the first bind; branches
     * that hide the name set the margin to 0, and this value puts it back on later binds.
     */
    private var addressTopMargin: Int? = null


    fun clearData() {
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun convert(holder: BaseViewHolder, item: RidingPoiSearchHistoryBean) {

        val nameTv=holder.getView<TextView>(R.id.ridingMapSearchHistoryNameTv)
        val addressTv=holder.getView<TextView>(R.id.ridingMapSearchHistoryAddressTv)
        // Resets a recycled view to the default look before each branch changes it.
        nameTv.visibility = View.VISIBLE
        addressTv.visibility = View.VISIBLE
        nameTv.text = ""
        addressTv.text = ""
        val addressParams = addressTv.layoutParams as LinearLayout.LayoutParams
        if (addressTopMargin == null) addressTopMargin = addressParams.topMargin
        addressParams.topMargin = addressTopMargin ?: addressParams.topMargin

        if(nightMode){
            nameTv.setTextColor(AppInfo.getColor(context,R.color.i_white))
        }else{
            nameTv.setTextColor(AppInfo.getColor(context,R.color.light_text_color))
        }
        when(item.type){
            "2"->{
                if(item.name.isNotEmpty()&& item.address.isNotEmpty()){
                    nameTv.text=item.name
                    addressTv.text = item.address
                    // The early returns register the row click themselves, so every path ends up
                    // with parentLayout clickable.
                    addChildClickViewIds(R.id.parentLayout)
                    bindViewClickListener(holder, 0)
                    return
                }
                if(item.name.isNotEmpty()&& item.address.isEmpty()){
                    nameTv.text=item.name
                    addressTv.visibility = View.GONE
                    addChildClickViewIds(R.id.parentLayout)
                    bindViewClickListener(holder, 0)
                    return
                }
                if(item.name.isEmpty()&& item.address.isNotEmpty()){
                    nameTv.visibility = View.GONE
                    val layoutParams=addressTv.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin=0
                    addressTv.text = item.address
                }

            }
            "1"->{//关键字搜索记录
                nameTv.visibility = View.GONE
                val layoutParams=addressTv.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin=0
                addressTv.text = item.keyWord
            }
        }

        // Reached by type "1" rows, by type "2" rows that show only an address or have both fields
        // empty, and by any other type, which stays blank.
        addChildClickViewIds(R.id.parentLayout)
        bindViewClickListener(holder, 0)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setNightMode(mode:Boolean){
        if(mode!= nightMode){
            nightMode=mode
            notifyDataSetChanged()
        }
    }

}
