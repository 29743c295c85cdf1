/*
 * Shows a list of SegmentBean rows in a dialog anchored to the bottom of the screen, sized to the
 * full screen width and to the real screen height less 52dp. The constructor inflates the binding,
 * applies the dark or light colours, and hands the data and the clamp-speed flag to a
 * SegmentAdapter. It also hides the duration title when clamp speed is on. The close button's
 * listener is set in show and cleared in dismiss, so a tap only closes the dialog while it is
 * showing.
 */
package com.vallaren.cloud.modules.cycling.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SegmentMoreDialogBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.modules.cycling.adapter.SegmentAdapter
import com.vallaren.cloud.modules.cycling.bean.SegmentBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

class SegmentMoreDialog(
    context: Context,
    isDarkMode: Boolean,
    data: List<SegmentBean>?,
    isClampSpeed: Boolean
) : BaseDialog(context, R.style.my_dialog), View.OnClickListener {

    private val binding: SegmentMoreDialogBinding = SegmentMoreDialogBinding.inflate(LayoutInflater.from(context))
    private var mIsClampSpeed = false

    init {
        val w: Int = DensityUtil.getScreenWidth(context)
        val h: Int = DensityUtil.getRealScreenHeight(context) - DensityUtil.dpToPx(context, 52f)
        setContentView(binding!!.rootFrame, ViewGroup.LayoutParams(w, h))
        window?.setWindowAnimations(R.style.DialogAnimation)
        window?.setGravity(Gravity.BOTTOM)
        updateStyle(isDarkMode)
        // Must be set before updateData, which reads it when configuring the adapter.
        mIsClampSpeed = isClampSpeed
        updateData(isDarkMode, data)
        binding!!.tvSegmentDurationTitle.visibility = if (isClampSpeed) View.GONE else View.VISIBLE
    }

    private fun updateData(isDarkMode: Boolean, data: List<SegmentBean>?) {
        binding!!.rvSegment.layoutManager = LinearLayoutManager(context)
        val adapter = SegmentAdapter(true)
        adapter.setDarkText(isDarkMode)
        binding!!.rvSegment.adapter = adapter
        // The index is shown only when the first bean's index is 0; null or empty data gives
        // false.
        adapter.setShowIndex(data?.firstOrNull()?.index == 0)
        adapter.setList(data)
        adapter.setClampSpeed(mIsClampSpeed)
    }

    private fun updateStyle(isDarkMode: Boolean) {
        val titleColor: Int
        // A true isDarkMode pairs the l_black title with the rect_fff_r16_top background; false
        // pairs a white title with rect_303133_r16_top.
        if (isDarkMode) {
            titleColor = ColorUtils.getColor(R.color.l_black)
            binding!!.rootFrame.setBackgroundResource(R.drawable.rect_fff_r16_top)
        } else {
            binding!!.rootFrame.setBackgroundResource(R.drawable.rect_303133_r16_top)
            titleColor = Color.WHITE
        }
        binding!!.tvSegmentLabel.setTextColor(titleColor)
    }

    override fun dismiss() {
        super.dismiss()
        binding!!.ivSegmentClose.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        // Taps are ignored on tablets, so the close button does nothing there.
        if (CommonUtils.isTablet()) return
        val vId = v?.id
        if (vId == R.id.ivSegmentClose) {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        binding!!.ivSegmentClose.setOnClickListener(this)
    }
}
