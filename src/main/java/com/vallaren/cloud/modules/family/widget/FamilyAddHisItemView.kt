/*
 * Shows one entry of an add-history list: bind fills the avatar, nickname, latest description and
 * a status label from an AddHisInfo. When asked, it also switches the row to dark-theme colors.
 */
package com.vallaren.cloud.modules.family.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.loadUrl
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.FamilyAddHisItemViewBinding
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.utils.ColorUtils

class FamilyAddHisItemView : ConstraintLayout {

    /**
     * Created in the property initializer, so it runs after either constructor's super call; the
     * inflated views are attached to this layout as their parent.
     */
    private val binding = FamilyAddHisItemViewBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Only sets dark values; in light theme the row keeps the colors defined by the layout.
     */
    private fun applyDarkTheme(binding: FamilyAddHisItemViewBinding){
        binding.tvTitle.setTextColor(Color.WHITE)
        binding.tvDesc.setTextColor(ColorUtils.instance.getColor(R.color.niu_gray))
        binding.rightIcon.setImageResource(R.drawable.ic_arrow_right_dark)
        binding.vDivider.setBackgroundColor(ColorUtils.instance.getColor(R.color.app_bg_dark))
    }

    /**
     * 根据状态设置状态文字和颜色，状态 "0" 显示为红色
     */
    @SuppressLint("SetTextI18n")
    private fun setSate(state: String){
        // Maps status codes "0", "1" and "4" to their own strings; any other value, unknown codes
        // included, gets the fallback text.
        this.binding.tvState.text = when(state){
            "0"->resources.getString(R.string.Text_2470_L)
            "1"->resources.getString(R.string.Text_2471_L)
            "4"->resources.getString(R.string.PN_93)
            else->resources.getString(R.string.Text_2491_L)
        }
        this.binding.tvState.setTextColor(ColorUtils.instance.getColor(if (state == "0") R.color.niu_red else R.color.niu_gray))
    }

    fun bind(data: AddHisInfo, darkTheme: Boolean){
        this.binding.run {
            memberHeadImg.loadUrl(data.avatar)
            tvTitle.text = data.nickname
            // Shows only the last entry's desc; the null-or-empty check keeps last() from throwing
            // on an empty list.
            tvDesc.text = if(data.desc.isNullOrEmpty()) "" else data.desc.last().desc
            setSate(data.status)
            if(darkTheme){
                // Passes the outer field explicitly because this inside run is the binding itself;
                // it is the same object.
                applyDarkTheme(this@FamilyAddHisItemView.binding)
            }
        }
    }

}
