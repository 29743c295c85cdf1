package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSettingDbSkinViewBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carmanager.bean.SkinItem
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.ColorUtils

class DbSkinView : FrameLayout {

    private val binding: CarLinkSettingDbSkinViewBinding

    /**
     * Construct programmatically; inflate binding into this FrameLayout.
     */
    constructor(context: Context) : super(context) {
        binding = CarLinkSettingDbSkinViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Construct via XML; inflate binding into this FrameLayout and attach root view.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = CarLinkSettingDbSkinViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Clear current skin images and drawables, hide mask and default icon.
     */
    fun resetSkin() {
        // Removes any background drawable first, then the next line leaves the base layer with a
        // transparent color.
        binding.dbSkinFgIv.setBackgroundResource(0)
        binding.dbSkinBgIv.setBackgroundResource(0)

        binding.dbSkinBgIv.setBackgroundColor(ColorUtils.getColor(R.color.transparent))

        // Clears images loaded into all three layers, including those from setSkin and setRingImg.
        ImageLoaderFacade.clearImage(context, binding.dbSkinBgIv)
        ImageLoaderFacade.clearImage(context, binding.dbSkinFgIv)
        ImageLoaderFacade.clearImage(context, binding.dbSkinRingIv)

        // 如果仪表盘背景图没设置src应该是全透明的，通知重画一次
        binding.dbSkinBgIv.refreshDrawableState()
        binding.dbSkinFgIv.refreshDrawableState()
        binding.dbSkinRingIv.refreshDrawableState()

        CommonUtils.setVisibilityIfChanged(binding.dbSkinDefaultIv, GONE)
        setMaskVisible(false)
    }

    /**
     * Apply default theme skin by setting background color and showing default icon.
     * Darkness flag chooses dark or light base color.
     */
    fun applyTheme(darkness: Boolean) {
        binding.dbSkinBgIv.setBackgroundColor(ColorUtils.getColor(if (darkness) R.color.app_bg_dark else R.color.app_bg_light))
        // Only the foreground background resource is cleared. An image loaded into the foreground
        // view stays.
        binding.dbSkinFgIv.setBackgroundResource(0)
        CommonUtils.setVisibilityIfChanged(binding.dbSkinDefaultIv, VISIBLE)
    }

    /**
     * Override background color of the base layer.
     */
    override fun setBackgroundColor(color: Int) {
        // Redirects to the base image layer, so the FrameLayout's own background is never changed
        // through this call.
        binding.dbSkinBgIv.setBackgroundColor(color)
    }

    /**
     * Set base layer bitmap and hide default icon.
     */
    fun setBackgroundSrc(bitmap: Bitmap) {
        CommonUtils.setVisibilityIfChanged(binding.dbSkinDefaultIv, GONE)
        binding.dbSkinBgIv.setImageBitmap(bitmap)
    }

    /**
     * Toggle mask visibility.
     */
    fun setMaskVisible(visible: Boolean) {
        binding.dbSkinMaskIv.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Load ring skin image from URL into the ring image view.
     */
    fun setRingImg(url: String) {
        ImageLoaderFacade.loadImageSimple(context, url, binding.dbSkinRingIv)
    }

    /**
     * Toggle ring image visibility.
     */
    fun setRingImgVisible(visible: Boolean) {
        binding.dbSkinRingIv.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Apply skin item by loading remote image URLs into base and foreground views,
     * and hide default icon when any URL is a valid image.
     */
    fun setSkin(skinItem: SkinItem?) {
        // A null skinItem changes nothing.
        skinItem?.let {
            val bgImg = it.backGroundSkin
            val fgImg = it.backGroundMaps

            val isBgImgOk = ImageMediaUtils.isImageUrl(bgImg)
            val isFgImgOk = ImageMediaUtils.isImageUrl(fgImg)

            // When neither URL is accepted, nothing is changed, and the previous skin and default
            // icon remain.
            if (isBgImgOk || isFgImgOk) {
                // 换皮时，隐藏默认小图
                CommonUtils.setVisibilityIfChanged(binding.dbSkinDefaultIv, GONE)
            }
            if (isBgImgOk) {
                // Reached only when isImageUrl accepted bgImg.
                ImageLoaderFacade.loadImageSimple(context, bgImg!!, binding.dbSkinBgIv)
            }
            if (isFgImgOk) {
                ImageLoaderFacade.loadImageSimple(context, fgImg!!, binding.dbSkinFgIv)
            }
        }
    }
}
