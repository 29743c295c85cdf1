/*
 * A card view for one wash-car service record. bind() stores a WashCarServiceBean and its list
 * position, then sets the status text, the operation button and divider visibility, the device
 * image and a two-line sku/sn label from the bean's fields. Two click listeners are attached in
 * both constructors, and both read the stored bean: a tap on the card opens the service detail by
 * id, and a tap on the operation button acts on the bean's process value. Both handlers return
 * early until bind has run, because the bean starts as null, and both are throttled by
 * ViewUtils.isFastClick.
 */
package com.vallaren.cloud.modules.washcar.view

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import config.ThemeManager
import com.vallaren.cloud.modules.niucare.ServiceOrderCommentActivity
import com.vallaren.cloud.modules.washcar.bean.WashCarServiceBean
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.image.ImageLoader
class WashCarServiceItem : LinearLayout {
    /**
     * 记录游标
     */
    var position = -1

    /**
     * 记录信息
     */
    private var serviceBean: WashCarServiceBean? = null

    /**
     * 主按钮，点击操作按钮则根据当前state触发相应的操作
     */
    private val operationButton: TextView
    private val recordStatusText: TextView
    private val lineView: View
    private val bottomLineView: View
    private val canNotCommentText: TextView
    private val deviceIcon: ImageView
    private val deviceNameText: TextView

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is why findViewById on this finds them. The second constructor repeats the same steps
     * because each val field must be assigned in every constructor.
     */
    constructor(context: Context,
                attributeSet: AttributeSet) : super(context, attributeSet) {
        val hSpace: Int
        hSpace = DensityUtils.dp2px(context, 120f)
        minimumHeight = hSpace
        setBackgroundResource(R.drawable.rect_fff_r4)
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.wash_car_service_item, this, true)
        operationButton = findViewById(R.id.operationBtn)
        recordStatusText = findViewById(R.id.recordStatus)
        bottomLineView = findViewById(R.id.bottomLine)
        canNotCommentText = findViewById(R.id.canNotCommentTv)
        deviceIcon = findViewById(R.id.ivDevice)
        deviceNameText = findViewById(R.id.tvDevice)
        lineView = findViewById(R.id.line)
        bindClickListeners()
    }

    constructor(context: Context) : super(context) {
        val hSpace: Int
        hSpace = DensityUtils.dp2px(context, 120f)
        minimumHeight = hSpace
        setBackgroundResource(R.drawable.rect_fff_r4)
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.wash_car_service_item, this, true)
        operationButton = findViewById(R.id.operationBtn)
        recordStatusText = findViewById(R.id.recordStatus)
        bottomLineView = findViewById(R.id.bottomLine)
        canNotCommentText = findViewById(R.id.canNotCommentTv)
        deviceIcon = findViewById(R.id.ivDevice)
        deviceNameText = findViewById(R.id.tvDevice)
        lineView = findViewById(R.id.line)
        bindClickListeners()
    }

    /**
     * Only switches to dark colors; when dark mode is off it changes nothing, so the light
     * background is the rect_fff_r4 set in the constructor.
     */
    private fun applyDarkTheme() {
        if (ThemeManager.getInstance().isDarkMode()) {
            val color = ViewUtils.getColor(context, R.color.line_dark)
            setBackgroundResource(R.drawable.rect_292929_r4)
            lineView.setBackgroundColor(color)
            bottomLineView.setBackgroundColor(color)
            deviceNameText.setTextColor(ViewUtils.getColor(context, R.color.i_white))
        }
    }

    private fun bindClickListeners() {
        operationButton.setOnClickListener { view: View ->
            onOperationClick(this, view)
        }
        setOnClickListener { view: View ->
            onItemClick(
                this, view
            )
        }
    }

    /**
     * Process 1 and 5 open the appointment update screen only when isCanUpdateAppointment is true,
     * which matches bind, since bind shows the button only in that case. Process 2 opens the
     * comment screen, and any other value does nothing.
     */
    private fun onOperationClick(item: WashCarServiceItem, view: View) {
        if (ViewUtils.isFastClick()) {
            return
        }
        if (serviceBean == null) {
            return
        }
        val state = serviceBean!!.process
        when (state) {
            1, 5 -> {
                if (serviceBean!!.isCanUpdateAppointment) {
                    Navigator.startUpdateAppointment(
                        item.context,
                        serviceBean!!.id,
                        serviceBean!!.sn,
                        serviceBean!!.couponSkuId,
                        serviceBean!!.serviceNo
                    )
                }
            }
            // 跳转服务评价页
            2 -> {
                // The local copy lets the compiler smart-cast it to non-null for the reads below.
                val serviceBean: WashCarServiceBean? = serviceBean
                if (serviceBean == null) {
                    return
                }
                // Requires the view's context to be an Activity; a view built with any other
                // context makes this cast throw ClassCastException.
                val activity = item.context as Activity
                // Null bean fields are replaced with empty strings before being passed on.
                val sn = serviceBean.sn ?: ""
                val serviceStationId = serviceBean.serviceStationId ?: ""
                val serviceStation = serviceBean.serviceStation ?: ""
                val serviceOrderId = serviceBean.serviceOrderId ?: ""
                ServiceOrderCommentActivity.start(
                    activity, sn,
                    serviceStationId, serviceStation, serviceOrderId, false, null, 5
                )
            }
        }
    }

    /**
     * Opens the detail page for the bound record by its id; a tap before bind does nothing.
     */
    private fun onItemClick(item: WashCarServiceItem, view: View) {
        if (ViewUtils.isFastClick()) {
            return
        }
        if (serviceBean == null) {
            return
        }
        Navigator.startWashCarServiceDetail(item.context, item.serviceBean!!.id)
    }

    /**
     * Every branch sets the operation button visibility, the bottom line visibility and the status
     * text, so a view bound again for another record keeps none of the previous record's state.
     * The comment hint is reset to GONE before the branch for the same reason.
     */
    fun bind(washCarServiceItem: WashCarServiceBean, position: Int) {
        serviceBean = washCarServiceItem
        this.position = position
        val process = washCarServiceItem.process
        this.applyDarkTheme()
        canNotCommentText.visibility = GONE
        when (process) {
            0 -> {
                operationButton.visibility = GONE
                bottomLineView.visibility = GONE
                recordStatusText.text = context.resources.getString(R.string.C_72_C_20)
            }
            // Process 5 and 1 differ only in status text. The button and divider show only when
            // the appointment can be updated, and the button text is cleared otherwise.
            1, 5 -> {
                if (process == 5) {
                    recordStatusText.text = context.resources.getString(R.string.C_154_C_20)
                } else {
                    recordStatusText.text = context.resources.getString(R.string.C_95_C_24)
                }
                if (serviceBean!!.isCanUpdateAppointment) {
                    operationButton.text = context.resources.getString(R.string.C_107_C_12)
                    bottomLineView.visibility = VISIBLE
                    operationButton.visibility = VISIBLE
                } else {
                    operationButton.text = ""
                    bottomLineView.visibility = GONE
                    operationButton.visibility = GONE
                }
            }
            2 -> {
                operationButton.visibility = VISIBLE
                bottomLineView.visibility = VISIBLE
                recordStatusText.text = context.resources.getString(R.string.C_67_C_20)
                operationButton.text = context.resources.getString(R.string.BT_24)
                canNotCommentText.visibility = GONE
            }
            3 -> {
                operationButton.visibility = GONE
                bottomLineView.visibility = GONE
                recordStatusText.text = context.resources.getString(R.string.C_68_C_20)
            }
            else -> {
                operationButton.visibility = GONE
                bottomLineView.visibility = GONE
                recordStatusText.text = ""
            }
        }
        val img = washCarServiceItem.img
        // A null or empty image URL clears the icon, so a previous record's image is not left
        // showing; otherwise the image is requested at 50dp by 50dp.
        if (TextUtils.isEmpty(img)) {
            deviceIcon.setImageDrawable(null)
        } else {
            ImageLoader.getInstance().loadImage(deviceIcon, img,
                DensityUtils.dp2px(context, 50f), DensityUtils.dp2px(context, 50f))
        }
        val skuText = ViewUtils.toDisplayText(washCarServiceItem.sku)
        val snText = ViewUtils.toDisplayText(washCarServiceItem.sn)
        val spaceText = "$skuText\n$snText"
        // Both spans start at skuText.length and run to the end, covering only the newline and the
        // sn line. For sku "AB" and sn "123" the text is "AB\n123" (length 6), and the spans cover
        // indices 2 to 6. The sn line is therefore drawn at 92% size in d_gray_100, while the sku
        // keeps the TextView's own style.
        val spannableString = SpannableString(spaceText)
        spannableString.setSpan(RelativeSizeSpan(0.92f), skuText.length, spaceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ViewUtils.getColor(context, R.color.d_gray_100)),
            skuText.length,
            spaceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        deviceNameText.text = spannableString
    }
}
