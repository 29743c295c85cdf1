/*
 * Shows each AddHisInfo in the family_add_his_item layout by passing it to the row's
 * FamilyAddHisItemView together with one edit-mode flag, which is fixed when the adapter is built
 * and the same for every row.
 */
package com.vallaren.cloud.modules.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.widget.FamilyAddHisItemView

class FamilyAddHisAdapter(dataList: MutableList<AddHisInfo>, private val editMode: Boolean) :
    BaseQuickAdapter<AddHisInfo, BaseViewHolder>(R.layout.family_add_his_item, dataList) {

    override fun convert(holder: BaseViewHolder, item: AddHisInfo) {
        holder.getView<FamilyAddHisItemView>(R.id.his_item)
            .bind(item, editMode)
    }

    fun isEditMode(): Boolean {
        return editMode
    }
}
