/*
 * Shows the success card after media Bluetooth pairing, themed by bindData and wired to the
 * activity's ConnectActionListener. The binding is created in onFinishInflate, so bindData fills
 * the views only when it runs after inflation, though it stores the listener either way. bindData
 * applies dark colours and images when asked, builds a two-line tip, and fills the device name
 * from the CarBleController singleton's bleName. Tapping the confirm button calls onExitPair,
 * except on tablets, where the click is ignored.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectMediaBtPairSuccessBinding
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.utils.CommonUtils

class CarLinkConnectMediaBtPairSuccess : ConstraintLayout, View.OnClickListener {
    private var listener: CarLinkConnectActivity.ConnectActionListener? = null
    private var binding: CarLinkConnectMediaBtPairSuccessBinding? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectMediaBtPairSuccessBinding.bind(this)
    }

    fun bindData(isDarkTheme: Boolean, listener: CarLinkConnectActivity.ConnectActionListener?) {
        this.listener = listener
        if (binding == null) {
            return
        }
        if (isDarkTheme) {
            binding!!.cardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.confirmBtn.setTextColor(color)
            binding!!.confirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.labelText.setTextColor(color)
        }
        val tips1 = context.getString(R.string.Text_3356_L)
        val tips2 = context.getString(R.string.Text_3357_L)
        val text = SpannableString("$tips1\n$tips2")
        // The span runs from the end of tips1 to the end of the text, covering the newline and
        // tips2, so only the second line is drawn at 75% size. With a 5-character tips1 and a
        // 3-character tips2 the text is 9 long and the span covers 5 to 9.
        text.setSpan(RelativeSizeSpan(0.75f), tips1.length, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding!!.pairedTipsText.text = text
        binding!!.pairedImg.setImageResource(
            if (isDarkTheme) R.mipmap.car_link_connect_media_paired_dark
            else R.mipmap.car_link_connect_media_paired_light
        )
        binding!!.confirmBtn.setOnClickListener(this)
        binding!!.deviceNameText.text = String.format(context.getString(R.string.Text_3353_L), CarBleManager.getInstance().bleName)
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) return
        listener?.onExitPair()
    }

}
