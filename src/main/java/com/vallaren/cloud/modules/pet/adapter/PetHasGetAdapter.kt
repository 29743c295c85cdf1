/*
 * Binds owned pets to pet_has_get_item rows with a preview image, name, theme flag and status
 * area. An upProgressState of 1 or 2 switches the row to a progress bar with its own color and
 * text. Any other value shows either the applied marker or the plain state text, depending on
 * isSelected. refreshList redraws every row at once.
 */
package com.vallaren.cloud.modules.pet.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.modules.pet.view.ElePetHasGetLayout
import com.vallaren.image.ImageLoader

class PetHasGetAdapter(
    private val colorMode: Boolean
) : BaseQuickAdapter<PetDataBean.PetItemData, BaseViewHolder>(R.layout.pet_has_get_item, null) {

    override fun convert(holder: BaseViewHolder, item: PetDataBean.PetItemData) {
        val ephgLayout = holder.getView<ElePetHasGetLayout>(R.id.ephgLayout)

        val appPreviewSmall = item.appPreviewSmall
        var bitmap: Bitmap? = null
        // The URL tag is set before loading so the download callback can skip rows that were
        // recycled to another pet meanwhile.
        ephgLayout.setTag(R.id.ephgLayout, appPreviewSmall)
        if (TextUtils.isEmpty(appPreviewSmall)) {
            bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.icon_ele_pet_default_pre
            )
            // The decoded default is asserted non-null, so a failing decode throws here.
            ephgLayout.setPetImg(bitmap!!)
        } else {
            ImageLoader.getInstance().downloadOnly(
                context,
                appPreviewSmall
            ) {
                if (ephgLayout.getTag(R.id.ephgLayout) == appPreviewSmall) {
                    ephgLayout.setPetImg(it)
                }
            }
        }

        // 设置宠物名称
        val petName = item.petName
        ephgLayout.setPetName(petName)

        // 设置主题色
        ephgLayout.setColorMode(colorMode)


        // 上传进度
        val upProgress = item.upProgress
        // 进度状态
        val upProgressState = item.upProgressState
        // Example: state 2 with upProgress 40 shows the bar at 40 in #7C828C with the Text_4119_L
        // string, and the state icon is hidden.
        val isUploadStatus = (upProgressState == 1 || upProgressState == 2)
        if (isUploadStatus) {
            ephgLayout.pbUpload.visibility = View.VISIBLE
            ephgLayout.ivStateIcon.visibility = View.GONE

            ephgLayout.pbUpload.setCurrentProgress(upProgress)

            val isUploading = upProgressState == 1
            // 进度条颜色
            val progressColor = if (isUploading) {
                "#426BF2"
            } else {
                "#7C828C"
            }
            ephgLayout.pbUpload.setProgressColor(Color.parseColor(progressColor))

            // 设置状态文字
            val stateText = if (isUploading) {
                context.getString(R.string.Text_4090_L)
            } else {
                context.getString(R.string.Text_4119_L)
            }
            ephgLayout.tvPetState.text = stateText
            // applyStateColor gets true only in this upload branch and false in the other, so the
            // state text color follows whichever branch ran.
            ephgLayout.applyStateColor(true)
        } else {
            ephgLayout.pbUpload.visibility = View.GONE
            // Example: for any state other than 1 or 2, a selected item shows the icon with
            // Text_4091_L, while an unselected one hides it and shows Text_4089_L.
            ephgLayout.ivStateIcon.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            ephgLayout.tvPetState.text = if (item.isSelected) {
                context.getString(R.string.Text_4091_L)
            } else {
                context.getString(R.string.Text_4089_L)
            }
            ephgLayout.applyStateColor(false)
        }

    }

    /**
     * 主题模式
     */
    fun getColorMode(): Boolean {
        return colorMode
    }

    /**
     * 刷新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        notifyDataSetChanged()
    }
}
