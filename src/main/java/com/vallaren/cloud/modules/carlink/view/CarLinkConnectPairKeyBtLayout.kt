/*
 * Shows the guide card for pairing the key over classic Bluetooth and sends the user to the system
 * Bluetooth settings. applyTheme needs the binding made in onFinishInflate and does nothing before
 * it. It swaps in dark backgrounds and tip icons when asked, always fills the second tip with the
 * current bleName, and picks the light or dark pairing picture. The confirm button's click
 * listener is set only in applyTheme, so the button does nothing until that has run.
 */
package com.vallaren.cloud.modules.carlink.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectTopairKeyBtBinding
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.PageNavigator

class CarLinkConnectPairKeyBtLayout : ConstraintLayout, View.OnClickListener {

    private var binding: CarLinkConnectTopairKeyBtBinding? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectTopairKeyBtBinding.bind(this)
    }

    fun applyTheme(isDarkTheme: Boolean) {
        if (binding == null) {
            return
        }
        if (isDarkTheme) {
            binding!!.cardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            binding!!.tipsItem1.setIcon(R.mipmap.carlink_connect_pairbt_tips_1_dark)
            binding!!.tipsItem2.setIcon(R.mipmap.carlink_connect_pairbt_tips_2_dark)
            binding!!.confirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.titleText.setTextColor(color)
        }
        binding!!.tipsItem2.setText(context.getString(R.string.Text1_3362_L).format(CarBleManager.getInstance().bleName))
        binding!!.pairPicImg.setImageResource(
            if (isDarkTheme) R.mipmap.carlink_connect_bimodal_bt_pair_pic_dark
            else R.mipmap.carlink_connect_bimodal_bt_pair_pic
        )
        binding!!.confirmBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        // The cast needs the view's context to be an Activity; any other Context fails here with a
        // ClassCastException. Tablets have already returned above.
        PageNavigator.toBluetoothSettings(context as Activity)
    }
}
