/*
 * Draws one family-member row: an avatar beside a button-style layout whose left text is the
 * nickname and whose optional right text is an expiry time. Both constructors inflate the same
 * layout and configure the button layout identically. The row itself, not the button layout, takes
 * clicks. The click listener is remembered so it can be dropped on detach and restored on attach.
 * onSizeChanged caps the right text's width based on the row width and the app language.
 */
package com.vallaren.cloud.modules.family.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.LanguageManager
import app.ui.loadUrl
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.FamilyMemberMainListItemBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.utils.DensityUtils
import config.AppEnvironment

/**
 * 成员列表items
 *
 */
class MemberInfoWidget : LinearLayout {
    /**
     * Set in each constructor before any other member uses it.
     */
    private val binding: FamilyMemberMainListItemBinding
    /**
     * Last info given to bindCarInfo; bindAvatarAndText does not change it.
     */
    var carBinderInfo: CarBinderInfo? = null
        private set

    constructor(context: Context) : super(context) {
        binding =
            FamilyMemberMainListItemBinding.bind(
                LayoutInflater.from(context).inflate(
                    R.layout.family_member_main_list_item, this
                )
            )
        // Keeps only the right padding; left, top and bottom become zero.
        binding.buttonLayout.setPadding(0, 0, binding.buttonLayout.paddingRight, 0)
        binding.buttonLayout.layoutRightTextInline()
        // Not clickable, so taps are left to the row's own listener.
        binding.buttonLayout.isClickable = false
        binding.buttonLayout.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.buttonLayout.rightTextView.maxLines = 2
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        binding =
            FamilyMemberMainListItemBinding.bind(
                LayoutInflater.from(context).inflate(
                    R.layout.family_member_main_list_item, this
                )
            )
        binding.buttonLayout.setPadding(0, 0, binding.buttonLayout.paddingRight, 0)
        binding.buttonLayout.layoutRightTextInline()
        binding.buttonLayout.isClickable = false
        binding.buttonLayout.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.buttonLayout.rightTextView.maxLines = 2
    }

    fun bindCarInfo(
        info: CarBinderInfo,
        isDarkMode: Boolean,
        showArrow: Boolean,
        showExpireTime: Boolean
    ) {
        carBinderInfo = info
        // The head image's layout height is passed to limitImageSize, so the requested avatar size
        // matches the view.
        val size: Int = binding.memberHeadImg.layoutParams.height
        binding.memberHeadImg.loadUrl(ImageMediaUtils.limitImageSize(info.avatar, size), R.mipmap.ic_default_avatar)
        binding.buttonLayout.setLightMode(!isDarkMode)
        binding.buttonLayout.setRightIconVisible(showArrow)
        binding.buttonLayout.setLeftText(info.nickName)
        var expiredTime = ""
        // The double negation reduces the test below to showArrow || showExpireTime; when both are
        // false, the right text is set to empty.
        val isShowExpiredTime = !showExpireTime
        if (showArrow || !isShowExpiredTime) expiredTime =
            FamilyHelper.formatExpireTime(context, info.expireTime)
        binding.buttonLayout.setRightText(expiredTime)
    }

    /**
     * 绑定通用的头像和昵称
     */
    fun bindAvatarAndText(avatar: String, nickName: String) {
        val size: Int = binding.memberHeadImg.layoutParams.height
        binding.memberHeadImg.loadUrl(ImageMediaUtils.limitImageSize(avatar, size), R.mipmap.ic_default_avatar)
        binding.buttonLayout.setLeftText(nickName)
    }

    /**
     * Takes the dark flag and passes its inverse, as bindCarInfo does.
     */
    fun setLightModeEnabled(isDarkMode: Boolean) {
        binding.buttonLayout.setLightMode(!isDarkMode)
    }

    fun setRightIconShown(showArrow: Boolean) {
        binding.buttonLayout.setRightIconVisible(showArrow)
    }

    /**
     * The click listener last set, set again when the row is attached once more (a list puts a
     * recycled row back without setting it).
     */
    private var clickListener: OnClickListener? = null

    /**
     * Stores the listener so onAttachedToWindow can set it again.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        super.setOnClickListener(l)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        clickListener?.let { super.setOnClickListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the click listener on detach; onAttachedToWindow sets it again.
        super.setOnClickListener(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Height-only changes keep the last cap.
        if (w == oldw) return
        val language = LanguageManager.getAppDefaultLanguage()
        // Overseas builds in Spanish or Italian reserve 130 dp, others 116 dp, plus 36 dp. For
        // example, at 3x density 152 dp is 456 px, so a 1080 px row caps the right text at 624 px.
        val sideSize = if (AppEnvironment.IS_OVERSEAS &&
            (language.startsWith("es") || language.startsWith("it"))
        ) 130F else 116F
        val maxWidth = w - DensityUtils.dpToPx(context, sideSize + 36)
        binding.buttonLayout.rightTextView.setMaxWidth(maxWidth)
    }

    fun setBottomLineVisible(visible: Boolean) {
        // INVISIBLE keeps the line's space, so rows stay the same height either way.
        binding.buttonLayout.bottomLine.visibility = if (visible) VISIBLE else INVISIBLE
    }

}
