/*
 * Fills a list of dashboard skin cards, each with a name, a preview image and a selected state.
 * convert sets the name and asks the image loader for the second skinUrl entry as a bitmap. The
 * loader's callback passes it to fitImageToWidth, which sizes the view to a fixed share of the
 * screen width. setSelectBg then picks the background drawable and text colour from the item's
 * isSelected flag and the darkTheme flag fixed at construction. The adapter makes no choice
 * itself: selection is read from the bean, so the caller changes isSelected and refreshes to move
 * the check mark.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.DensityUtil

/**
 * darkTheme is read on every bind but set only once, so a theme change needs a new adapter or a
 * rebind with a new instance.
 */
class CarLinkSettingAppearanceAdapter(val darkTheme: Boolean) : BaseQuickAdapter<DashBoardSkinBean, BaseViewHolder>(R.layout.car_link_setting_appearance_view, null) {

    /**
     * Runs for each visible position, and holders are reused, so every view touched here is set on
     * every branch. That way nothing carries over from the item last bound to this holder.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: DashBoardSkinBean) {

        val itemAppearanceClDyn = holder.getView<ConstraintLayout>(R.id.itemAppearanceCl)
        val itemAppearanceNameTvDyn = holder.getView<TextView>(R.id.itemAppearanceNameTv)
        val itemAppearanceCheckIvDyn = holder.getView<ImageView>(R.id.itemAppearanceCheckIv)
        val itemAppearanceBgIvDyn = holder.getView<ImageView>(R.id.itemAppearanceBgIv)

        // 设置运营名
        itemAppearanceNameTvDyn.text = item.name

        // 加载背景图片
        if (item.skinUrl != null && item.skinUrl.size > 1) {
            // Only the second skinUrl entry is used as the preview. A list with fewer than two
            // entries loads nothing, and the image view is cleared.
            ImageLoaderFacade.loadBitmap(context, item.skinUrl[1]) { decoded ->
                fitImageToWidth(decoded, itemAppearanceBgIvDyn)
            }
        } else {
            // With no usable second URL the image is cleared, so a reused holder does not keep the
            // previous skin's preview.
            itemAppearanceBgIvDyn.setImageDrawable(null)
        }

        // 设置选中状态和背景
        val isCheck = item.isSelected
        itemAppearanceCheckIvDyn.visibility = if (isCheck) View.VISIBLE else View.GONE
        // The check icon and the background both follow isSelected, so the icon and the highlight
        // always agree for one item.
        setSelectBg(isCheck, itemAppearanceClDyn, itemAppearanceNameTvDyn)
    }


    /**
     * Picks one of four background drawables from darkTheme and isCheck. The name colour depends
     * only on the theme, not on selection.
     */
    private fun setSelectBg(isCheck:Boolean,itemAppearanceClDyn:ConstraintLayout,itemAppearanceNameTvDyn:TextView){
        if (darkTheme) {
            itemAppearanceNameTvDyn.setTextColor(
                CommonUtils.getColor(
                    context,
                    R.color.i_white
                )
            )
            if (isCheck) {
                itemAppearanceClDyn.setBackgroundResource(R.drawable.rect_1a1b1c_r10)
            } else {
                itemAppearanceClDyn.setBackgroundResource(R.drawable.rect_303133_r10)
            }
        } else {
            itemAppearanceNameTvDyn.setTextColor(
                CommonUtils.getColor(
                    context,
                    R.color.l_black
                )
            )
            if (isCheck) {
                itemAppearanceClDyn.setBackgroundResource(R.drawable.rect_bg_light2_r10)
            } else {
                itemAppearanceClDyn.setBackgroundResource(R.drawable.rect_fff_r10)
            }
        }

    }

    /**
     * Keeps the bitmap's aspect ratio at a width of the screen width minus 102dp. Example: a
     * 1000x500 bitmap gives a ratio of 2.0. On a 1080px-wide screen at density 3, 102dp is 306px,
     * so the view is 774px wide and 387px tall.
     */
    private fun fitImageToWidth(decoded: Bitmap, imageView: ImageView) {
        // A zero width or height would make the ratio zero or infinite, so such bitmaps are
        // dropped and the view keeps whatever it had.
        if (decoded.width <= 0 || decoded.height <= 0) return

        val imageRatio = decoded.width * 1.0f / decoded.height
        val targetWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 90f + 12f)

        // The cast needs the image view's parent in the layout to be a RelativeLayout. Any other
        // parent type throws ClassCastException here.
        val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = targetWidth
        layoutParams.height = (targetWidth / imageRatio).toInt()

        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(decoded)
    }

}
