/*
 * Shows up to four member avatars in preset image slots, each slot wrapped in its own container
 * view. Either constructor inflates the binding, and setData then maps users to slots by list
 * index, loading each avatar at a size taken from the first slot.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleDetailsMoreFrendsLayoutBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.image.ImageLoader

class CircleDetailsMoreFrendsView : ConstraintLayout {
    private lateinit var binding: BbsCircleDetailsMoreFrendsLayoutBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    fun inflateBinding() {
        binding = BbsCircleDetailsMoreFrendsLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setData(imgList: MutableList<CircleUserBean>) {
        // Every slot's image is requested at the first slot's layout width, so all slots share one
        // requested size.
        val imgSize = binding.ivAvatar1.layoutParams.width
        // Lists of one to four users fill that many slots in order. An empty list, or one with
        // five or more users, returns before touching any view, so whatever an earlier call showed
        // stays as it was.
        val listTag = when (imgList.size) {
            1 -> listOf(
                binding.ivAvatar1
            )
            2 -> listOf(
                binding.ivAvatar1, binding.ivAvatar2
            )
            3 -> listOf(
                binding.ivAvatar1, binding.ivAvatar2, binding.ivAvatar3
            )
            4 -> listOf(
                binding.ivAvatar1, binding.ivAvatar2, binding.ivAvatar3, binding.ivAvatar4
            )
            else -> return
        }
        val whiteView = ColorUtils.getDrawable(context, R.drawable.bg_oval_fff)
        for (i in listTag.indices) {
            val item = listTag[i]
            // Each avatar sits directly inside a ViewGroup container. That container, not the
            // image view, is the one made visible and given the frame.
            val viewLayout = item.parent as ViewGroup
            viewLayout.visibility = View.VISIBLE
            ImageLoader.getInstance().load(item, ImageUrlUtils.sizedUrl(imgList[i].avatar, imgSize))
            // Give the avatar container a white oval frame only if it has no background yet
            if (viewLayout.visibility == View.VISIBLE && viewLayout.background == null) {
                viewLayout.background = whiteView
            }
        }
    }
}
