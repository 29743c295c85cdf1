/*
 * A card for a claimed pet: avatar, name, status text, an upload progress view and a state icon,
 * with the child views exposed for callers to fill in. setColorMode applies a dark palette and
 * records the mode. applyStateColor picks the avatar stroke from selection first and then that
 * recorded mode, so setColorMode should run before it. updateLayoutSize scales text, margins and
 * widget sizes from the view's width and height.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ElePetHasGetLayoutBinding
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.log.NiuLog

/**
 * 功能：已领取的
 */
class ElePetHasGetLayout : ConstraintLayout {
    private val tag = "ElePetHasGetLayout"
    private val binding: ElePetHasGetLayoutBinding =
        ElePetHasGetLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read by applyStateColor to pick the unselected stroke color.
     */
    private var colorMode = false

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

    private fun updateLayoutSize() {
        val screenWidth = width
        val screenHeight = height
        // Horizontal sizes and text use width/170 and vertical sizes use height/74; for example,
        // 340x148 gives both scales as 2, so the name text is 24 px, the state text 20 px, the top
        // margin 4 px, the progress view and icon 56x56 with a 20 px end margin, and the progress
        // bar height 16 px.
        val scale = screenWidth / 170f
        val scaleHeight = screenHeight / 74f

        // 重要：必须更新LayoutParams，否则尺寸不会改变

        // 更新文本尺寸
        binding.tvPetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * scale)

        binding.tvPetState.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * scale)

        val layoutParams = binding.tvPetState.layoutParams
        if (layoutParams is LayoutParams) {
            layoutParams.topMargin = (2 * scaleHeight).toInt()
            binding.tvPetState.layoutParams = layoutParams
        }

        // 更新进度条尺寸

        // 重要：必须更新LayoutParams，否则尺寸不会改变
        val layoutParams2 = binding.pbUpload.layoutParams
        if (layoutParams2 is LayoutParams) {
            // The square's side follows the height scale while its end margin follows the width
            // scale.
            layoutParams2.width = (28 * scaleHeight).toInt()
            layoutParams2.height = layoutParams2.width
            layoutParams2.marginEnd = (10 * scale).toInt()
            binding.pbUpload.layoutParams = layoutParams2
            binding.pbUpload.setProgressHeight((8 * scaleHeight).toInt())
        }

        // 更新图标尺寸
        val layoutParams3 = binding.ivStateIcon.layoutParams
        if (layoutParams3 is LayoutParams) {
            layoutParams3.width = (28 * scaleHeight).toInt()
            layoutParams3.height = layoutParams3.width
            layoutParams3.marginEnd = (10 * scale).toInt()
            binding.ivStateIcon.layoutParams = layoutParams3
        }
    }

    private fun initAttributes(attrs: AttributeSet?) {

    }

    val ivStateIcon: ImageView
        get() = binding.ivStateIcon

    val tvPetName: TextView
        get() = binding.tvPetName

    val tvPetState: TextView
        get() = binding.tvPetState

    val pbUpload: CusProgressView
        get() = binding.pbUpload

    fun setPetImg(bitmap: Bitmap) {
        binding.petAvatar.setBitmap(bitmap)
    }

    fun setPetName(petName: String) {
        binding.tvPetName.text = petName
    }

    /**
     * A selected card always gets the blue stroke, whatever the color mode.
     */
    fun applyStateColor(isSelected: Boolean) {
        if (isSelected) {
            binding.petAvatar.setStrokeColor(AppInfo.getColor(context, R.color.i_blue))
            return
        }
        if (colorMode) {
            binding.petAvatar.setStrokeColor(Color.parseColor("#464A4F"))
        } else {
            binding.petAvatar.setStrokeColor(AppInfo.getColor(context, R.color.white))
        }
    }

    /**
     * Passing false only clears the flag that applyStateColor reads; no colors are changed.
     */
    fun setColorMode(isColorMode: Boolean) {
        colorMode = isColorMode
        if (isColorMode) {
            binding.petAvatar.setFillColor(AppInfo.getColor(context, R.color.black_40))
            binding.petAvatar.setStrokeColor(Color.parseColor("#464A4F"))
            binding.tvPetName.setTextColor(AppInfo.getColor(context, R.color.white))
            binding.tvPetState.setTextColor(Color.parseColor("#B5BDCC"))
        }
    }

}
