/*
 * The pet entry on the home screen. It binds to children that XML inflation has already added,
 * shows the pet image from a URL or a default icon, and shows a bubble when the pet can be
 * claimed. Tapping the image or the bubble hands the last bound PetHomeBean to the registered
 * callback. setColorMode tints the bubble background.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetHomeBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.ElePetHomeLayoutBinding
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog

/**
 * 功能：宠物首页显示Layout
 */
class ElePetHomeLayout : ConstraintLayout {
    /**
     * Set only in onFinishInflate, so the view must be inflated from XML before bindPetData or
     * setColorMode; otherwise access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ElePetHomeLayoutBinding
    private var colorMode = false
    /**
     * When this is null, taps do nothing.
     */
    private var callBack: ValueCallback2<PetHomeBean>? = null
    private var petData: PetHomeBean? = null

    companion object {
        private const val TAG = "ElePetHomeLayout"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setCallBack(
        callBack: ValueCallback2<PetHomeBean>? = null
    ) {
        this.callBack = callBack
    }

    fun bindPetData(data: PetHomeBean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "refreshPetData data=$data"
            )
        }

        // Listeners are registered again on every bind; setOnClickListener replaces the bubble's
        // previous listener.
        initListeners()

        // The click lambdas read petData when they run, so a tap reports the most recently bound
        // bean.
        this.petData = data
        val petUrl = data.petUrl
        val canGet = data.isCanGet
        // A null or empty URL shows the default icon directly, without going through ImageLoader.
        if (TextUtils.isEmpty(petUrl)) {
            binding.ivPet.setImageResource(R.mipmap.icon_ele_pet_default1)
        } else {
            ImageLoader.getInstance()
                .loadWithPlaceholderOnly(
                    context, petUrl,
                    binding.ivPet, R.mipmap.icon_ele_pet_default1
                )
        }

        binding.rlBubbleNew.visibility = if (canGet) VISIBLE else GONE
    }

    private fun initListeners() {
        binding.ivPet.setOnTranNotClick {
            callBack?.accept(petData)
        }

        binding.rlBubbleNew.setOnClickListener {
            callBack?.accept(petData)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        NiuLog.info(TAG, "onFinishInflate")
        binding = ElePetHomeLayoutBinding.bind(this)
    }

    fun setColorMode(isColorMode: Boolean) {
        // colorMode starts false, so a first call with false changes nothing and the bubble keeps
        // its layout background.
        if (colorMode == isColorMode) return

        colorMode = isColorMode
        // A drawable is fetched on each switch; if it is null, the bubble's background is cleared.
        val drawable = AppInfo.getDrawable(context, R.drawable.bg_pet_bubble_short)
        if (isColorMode) {
            val tintFilter =
                ViewUtils.instance.createTintFilter(AppInfo.getColor(context, R.color.color_303133))
            drawable?.colorFilter = tintFilter
            binding.rlBubbleNew.background = drawable
        } else {
            drawable?.colorFilter = null
            binding.rlBubbleNew.background = drawable
        }
    }

}
