/*
 * Shows the confirm card for V1 key pairing. applyTheme, which needs the binding from
 * onFinishInflate, sets the press-ready image and the text colours for the chosen theme.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectV1pairingConfirmBinding
import com.vallaren.cloud.utils.CommonUtils

class CarLinkConnectPairKeyV1Layout : LinearLayout {
    private var binding: CarLinkConnectV1pairingConfirmBinding? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectV1pairingConfirmBinding.bind(this)
    }

    fun applyTheme(isDarkTheme: Boolean) {
        if (binding == null) {
            return
        }
        // Both branches assign textColor, so the two tip texts are always recoloured. Only the
        // dark branch changes the card background and the title colour; the light branch keeps
        // whatever the layout defines for them.
        var textColor: Int
        if (isDarkTheme) {
            binding!!.pressReadyImg.setImageResource(R.mipmap.car_link_press_ready_1_dark)
            binding!!.cardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            textColor = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.titleText.setTextColor(textColor)
        } else {
            binding!!.pressReadyImg.setImageResource(R.mipmap.car_link_press_ready_1_light)
            textColor = CommonUtils.getColor(context, R.color.light_text_color)
        }
        binding!!.tipsText1.setTextColor(textColor)
        binding!!.tipsText2.setTextColor(textColor)
    }
}
