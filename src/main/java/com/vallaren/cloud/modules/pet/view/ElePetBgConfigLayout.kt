/*
 * A ConstraintLayout that inflates its own binding and shows one pet background image in a
 * CusShapeImageView, with a selection icon beside it. Callers load the image through either
 * setPetBackground overload or reach the view directly through ivBg. showSel toggles the icon and
 * the image border after a short delay. updateLayoutSize derives container, corner, icon and
 * border sizes from the view's width, and stores the border width that showSel later reads.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.ElePetBgConfigLayoutBinding
import com.vallaren.cloud.modules.pet.view.cusshape.CusShapeImageView
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils

/**
 * 功能：宠物背景自定义显示
 */
class ElePetBgConfigLayout : ConstraintLayout {
    private val tag = "ElePetBgConfigLayout"
    /**
     * Property initializers run after super() and before each secondary constructor body, so the
     * children are attached before initAttributes runs.
     */
    private val binding: ElePetBgConfigLayoutBinding =
        ElePetBgConfigLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays 0 until updateLayoutSize sets it; showSel then raises any smaller value to the 3 dp
     * floor.
     */
    private var borderWidth: Int = 0

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                tag,
                "w=$w h=$h oldw=$oldw oldh=$oldh width=$width height=$height"
            )
        }

        if (width > 0 && height > 0) {
        }
    }


    private fun initAttributes(attrs: AttributeSet?) {

    }

    fun showSel(isSel: Boolean = false) {
        // The change is posted 100 ms later on the view's handler, so rapid calls are applied in
        // the order they were posted and the last one wins.
        postDelayed({
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(tag, "showSel isSel=$isSel,borderWidth=$borderWidth")
            }
            binding.ivSelIcon.visibility = if (isSel) VISIBLE else GONE
            binding.ivBg.setBorderWidth(if (isSel) borderWidth.coerceAtLeast(DensityUtils.dpToPx(context, 3f)) else 0)
        }, 100)
    }

    private fun updateLayoutSize() {
        val screenWidth = width
        // Sizes are given in a 110-unit design width; for example, width 220 gives scale 2, a
        // 200x100 container with a 20 px start margin, a 6 px border, a 20 px corner and a 48x32
        // icon.
        val scale = screenWidth / 110f

        // 重要：必须更新LayoutParams，否则尺寸不会改变
        val layoutParams = binding.bgContainer.layoutParams
        // LayoutParams here is ConstraintLayout's type; if the container sits in another kind of
        // parent, its sizing is skipped silently.
        if (layoutParams is LayoutParams) {
            layoutParams.width = (100 * scale).toInt()
            layoutParams.height = (50 * scale).toInt()
            layoutParams.marginStart = (10 * scale).toInt()
            binding.bgContainer.layoutParams = layoutParams
        }

        borderWidth = (3 * scale).toInt()
        binding.ivBg.setCorner((10 * scale).toInt())

        // 调整选中状态大小（适当缩小）

        val layoutParams2 = binding.ivSelIcon.layoutParams
        // The icon's size is only updated when its parent gives it RelativeLayout params.
        if (layoutParams2 is RelativeLayout.LayoutParams) {
            layoutParams2.width = (24 * scale).toInt()
            layoutParams2.height = (16 * scale).toInt()
            layoutParams2.marginStart = (1 * scale).toInt()
            binding.ivSelIcon.layoutParams = layoutParams2
        }
    }

    val ivBg: CusShapeImageView
        get() = binding.ivBg

    fun setPetBackground(resId: Int) {
        binding.ivBg.setImageResource(resId)
    }

    fun setPetBackground(bitmap: Bitmap) {
        binding.ivBg.setImageBitmap(bitmap)
    }
}
