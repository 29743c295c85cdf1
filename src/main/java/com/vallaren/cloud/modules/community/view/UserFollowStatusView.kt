/*
 * Shows a follow state as a selected or unselected label with an optional ivEachFollow icon. Each
 * constructor inflates the generated binding into this layout, and setFollowStatus then updates
 * the bound views from a status code.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsUserFollowStatusViewBinding

/**
 *@desc 用户关注状态view
 */
class UserFollowStatusView : ConstraintLayout {

    /**
     * Assigned by inflateBinding in both constructors, so it is ready before setFollowStatus can
     * be called.
     */
    private lateinit var binding: BbsUserFollowStatusViewBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = BbsUserFollowStatusViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * 设置关注状态
     */
    fun setFollowStatus(status: Int) {
        // Status 3 selects the background and text and shows ivEachFollow, and 2 selects them with
        // the icon hidden. Any other value, including 0 or a negative one, clears both selections
        // and hides the icon.
        when (status) {
            3 -> {
                binding.llFollowBg.isSelected = true
                binding.ivEachFollow.visibility = View.VISIBLE
                binding.tvFollowStatus.text = resources.getString(R.string.Text_1956_L)
                binding.tvFollowStatus.isSelected = true
            }
            2 -> {
                binding.llFollowBg.isSelected = true
                binding.ivEachFollow.visibility = View.GONE
                binding.tvFollowStatus.text = resources.getString(R.string.E_310_C_12)
                binding.tvFollowStatus.isSelected = true
            }
            else -> {
                binding.llFollowBg.isSelected = false
                binding.ivEachFollow.visibility = View.GONE
                binding.tvFollowStatus.text = resources.getString(R.string.E_297_C_8)
                binding.tvFollowStatus.isSelected = false
            }
        }
    }

}
