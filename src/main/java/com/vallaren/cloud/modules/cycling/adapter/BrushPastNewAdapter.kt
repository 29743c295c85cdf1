/*
 * Binds the people who passed along a track into banner rows showing an avatar, a nickname and a
 * pass count. The name color switches between dark and light for the whole list. setUseDarkText
 * changes that flag and rebinds every row, so existing views pick up the new color.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.PageRouter
import com.vallaren.lib.image.ImageLoaderFacade

class BrushPastNewAdapter :
    BaseQuickAdapter<CarTrackBrushPastBean, BaseViewHolder>(R.layout.item_track_bottom_banner_pass, arrayListOf()){


    private var useDarkText = true

    override fun convert(holder: BaseViewHolder, item: CarTrackBrushPastBean) {
        val imgAvatar = holder.getView<ImageView>(R.id.passer_avatar) // 头像
        // The image URL is limited to the avatar view's layout width. An empty URL shows the
        // default dark avatar directly.
        if (!TextUtils.isEmpty(item.image)) {
            ImageLoaderFacade.loadImageWithPlaceholderOnly(
                imgAvatar.getContext(),
                ImageMediaUtils.limitImageSize(item.image, imgAvatar.layoutParams.width),
                imgAvatar, R.mipmap.user_head_portrait_default_image_dark
            )
        } else {
            imgAvatar.setImageResource(R.mipmap.user_head_portrait_default_image_dark)
        }
        val tvName = holder.getView<TextView>(R.id.passer_name)
        tvName.text = item.nickName
        // An empty nickname falls back to a fixed string resource.
        if (TextUtils.isEmpty(item.nickName)) {
            tvName.text = context.getString(R.string.B26_Title_02_36)
        }
        if (useDarkText) {
            tvName.setTextColor(CommonUtils.getColor(context, R.color.black)) // 字体颜色
        } else {
            tvName.setTextColor(CommonUtils.getColor(context, R.color.i_white)) // 字体颜色
        }


        val tvPastTime = holder.getView<TextView>(R.id.passer_times)
        // The count label appears only from 2 passes upward, so a single pass shows no label.
        tvPastTime.visibility = if (item.times < 2) View.GONE else View.VISIBLE
        tvPastTime.text = item.formatTimes()

        // Tapping the avatar opens the user's page, except on tablets, where the tap does nothing.
        imgAvatar.setOnClickListener { v: View? ->
            if (!CommonUtils.isTablet()) {
                PageRouter.openUserPage(context, item.uid)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUseDarkText(useDarkText: Boolean) {
        this.useDarkText = useDarkText
        notifyDataSetChanged()
    }


}
