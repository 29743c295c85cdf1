/*
 * Binds pet preview entries to pet_blind_pre_item rows. Each preview is drawn through the row's
 * cusRhombusView, and the name and state are styled from the item's flags. The constructor's
 * selectedMode chooses between marking the applied item and marking owned items. colorMode is only
 * stored and returned by getColorMode.
 */
package com.vallaren.cloud.modules.pet.adapter

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.modules.pet.view.ElePetPreLayout
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader

class PetBlindPreAdapter(
    private val colorMode: Boolean,
    private val selectedMode: Boolean = false,
) : BaseQuickAdapter<PetDataBean.PetItemData, BaseViewHolder>(R.layout.pet_blind_pre_item, null) {

    override fun convert(holder: BaseViewHolder, item: PetDataBean.PetItemData) {
        val eppLayout = holder.getView<ElePetPreLayout>(R.id.eppLayout)
        val petName = item.petName
        val appPreviewSmall = item.appPreviewSmall
        // 是否购买
        val isOwned = item.isOwned
        // 是否应用中
        val isSelected = item.isSelected
        // 设置宠物名称
        eppLayout.setPetName(petName!!)

        // 设置名称颜色
        if (selectedMode) {
            // In this mode only isSelected drives the state and every name is white, so ownership
            // plays no part.
            eppLayout.updateSelectionState(isSelected, !isSelected)
            // 设置名称颜色
            eppLayout.tvPetName.setTextColor(
                CommonUtils.getColor(
                    context, R.color.white
                )
            )
        } else {
            // Outside selectedMode the first argument is always false: unowned items get the
            // second flag and a white name, owned ones a black name.
            eppLayout.updateSelectionState(false, !isOwned)
            // 设置名称颜色
            val nameColor = if (isOwned) {
                CommonUtils.getColor(context, R.color.black)
            } else {
                CommonUtils.getColor(context, R.color.white)
            }
            eppLayout.tvPetName.setTextColor(nameColor)
        }

        // Tagging the layout with the URL before the download lets the callback below discard a
        // bitmap that arrives after the row was rebound to another item.
        eppLayout.setTag(R.id.eppLayout, appPreviewSmall)
        if (TextUtils.isEmpty(appPreviewSmall)) {
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.icon_ele_pet_default_pre
            )
            eppLayout.cusRhombusView.withBitmap(bitmap)
        } else {
            // 加载图片
            ImageLoader.getInstance().downloadOnly(
                context,
                appPreviewSmall
            ) { bitmap ->
                if (eppLayout.getTag(R.id.eppLayout) == appPreviewSmall) {
                    eppLayout.cusRhombusView.withBitmap(bitmap)
                }
            }
        }
    }

    /**
     * 主题模式
     */
    fun getColorMode(): Boolean {
        return colorMode
    }

}
