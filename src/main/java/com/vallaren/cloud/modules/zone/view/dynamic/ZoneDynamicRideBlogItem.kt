/*
 * A dynamic-list row that adds a ride blog block under the shared content area of
 * ZoneBaseDynamicItem. The base class calls initContent to inflate the block and bindDynamic to
 * fill it. Taps go through onContentClick, which runs the base handling first and then opens the
 * blog.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ZoneDynamicRideBlogItemBinding
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.image.ImageLoader

/**
 * 我的动态 -> 骑行记: the ride blog's picture, text and its start and end places; a tap opens the
 * ride blog.
 */
class ZoneDynamicRideBlogItem : ZoneBaseDynamicItem {
    private lateinit var rideBlogBinding: ZoneDynamicRideBlogItemBinding

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initContent() {
        // Inflated with the parent so its layout params fit contentLinkLayout, but not attached to
        // it. The next line adds it exactly once.
        rideBlogBinding = ZoneDynamicRideBlogItemBinding.inflate(LayoutInflater.from(context), contentLinkLayout, false)
        contentLinkLayout.addView(rideBlogBinding.root)
    }

    override fun onContentClick(dynamicBean: ZoneDynamicBean) {
        super.onContentClick(dynamicBean)
        // Kotlin's == is null-safe here: an article with no user id never throws. It also counts
        // as mine when both ids are null.
        val isMine = dynamicBean.articleUserId == UserManager.getInstance().getUserId()
        // The last argument is true only when the row is shown inside a user zone and the article
        // belongs to the current user.
        Navigator.openRideBlogDetail(context, dynamicBean.articleId, inUserZone && isMine)
    }

    override fun bindDynamic(dynamicBean: ZoneDynamicBean, dark: Boolean) {
        super.bindDynamic(dynamicBean, dark)
        val image = dynamicBean.rideBlogContentImg
        // A null or empty picture gets the gray placeholder directly. Either branch sets the
        // image, so binding the row again never keeps an earlier blog's picture.
        if (TextUtils.isEmpty(image)) {
            rideBlogBinding.rideBlogIv.setImageResource(R.drawable.d_gray100_img)
        } else {
            ImageLoader.getInstance().loadImage(context, image, rideBlogBinding.rideBlogIv, R.drawable.d_gray100_img)
        }
        rideBlogBinding.rideBlogTitle.text = dynamicBean.articleContent ?: ""
        // The title is hidden for null or empty content. The start and end places below stay
        // visible, showing empty text when they are null.
        rideBlogBinding.rideBlogTitle.visibility = if (TextUtils.isEmpty(dynamicBean.articleContent)) View.GONE else View.VISIBLE
        rideBlogBinding.startAddressTv.text = dynamicBean.startLocation ?: ""
        rideBlogBinding.endAddressTv.text = dynamicBean.endLocation ?: ""
    }
}
