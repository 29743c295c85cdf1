/*
 * Shows the card asking the user to remove an existing Bluetooth bond before pairing again.
 * bindData stores the listener even when the binding from onFinishInflate is missing. When the
 * binding exists and the dark theme is asked for, it applies the dark image, background, the three
 * tip icons and the title colour. The second tip is filled with the current bleName, and the
 * confirm button gets this view as its click listener.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectRmBondBinding
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.utils.CommonUtils

class CarLinkConnectRmBondLayout : ConstraintLayout,View.OnClickListener{

    private val logTag = "CarLinkConnectRmBondLayout"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var listener: CarLinkConnectActivity.ConnectActionListener? = null
    private var binding: CarLinkConnectRmBondBinding? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectRmBondBinding.bind(this)
    }

    fun bindData(isDarkTheme: Boolean, listener: CarLinkConnectActivity.ConnectActionListener?) {
        this.listener = listener
        if (binding == null) {
            return
        }
        if (isDarkTheme) {
            // The light theme keeps the layout's own images and colours; nothing here switches
            // them back.
            binding!!.rmBondImg.setImageResource(R.mipmap.car_link_connect_rm_bond_device_dark)
            binding!!.cardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            binding!!.tipsItem1.setIcon(R.mipmap.carlink_connect_pairbt_tips_1_dark)
            binding!!.tipsItem2.setIcon(R.mipmap.carlink_connect_pairbt_tips_2_dark)
            binding!!.tipsItem3.setIcon(R.mipmap.carlink_connect_pairbt_tips_3_dark)
            binding!!.confirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.titleText.setTextColor(color)
        }
        // The resource text is used as a format pattern, so bleName replaces its placeholder; a
        // null bleName is formatted as the word null.
        binding!!.tipsItem2.setText(context.getString(R.string.Text1_3372_L).format(CarBleManager.getInstance().bleName))
        binding!!.confirmBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        CommonUtils.isTablet()
    }

}
