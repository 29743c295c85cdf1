/*
 * Renders an activity entry in the feed as a card with an optional cover image, a title, start and
 * end month/day blocks, an address and a city. initContent inflates the layout and caches its
 * child views in the lateinit fields, so it must run before bindDynamic or onContentClick use
 * them. bindDynamic calls the base item first, then applies the dark palette, then fills every
 * view from the bean. A content click opens the activity detail screen with an ownership flag.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.vallaren.image.ImageLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.image.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
/**
 * 我的动态 ->活动
 *
 */
class ZoneDynamicActivityItem : ZoneBaseDynamicItem {
    /**
     * Month and day labels for the start and end of the activity; each gets one field from
     * DateUtils.format in bindDynamic.
     */
    private lateinit var startMonthTv: TextView
    private lateinit var startDateTv: TextView
    private lateinit var endMonthTv: TextView
    private lateinit var endDateTv: TextView

    private lateinit var activityImage: ImageView
    private lateinit var activityTitle: TextView
    private lateinit var addressTv: TextView
    private lateinit var cityTv: TextView

    /**
     * Divider views and card containers around the two date blocks; only applyDarkStyle recolours
     * them.
     */
    private lateinit var startDateLine: View
    private lateinit var endDateLine: View
    private lateinit var startDateLayout: CardView
    private lateinit var endDateLayout: CardView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initContent() {
        // Inflating with the parent but attachToRoot false returns the item view itself, so the
        // findViewById calls below search it, while the parent still supplies its layout params;
        // the view is attached explicitly at the end.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.zone_dynamic_activity_item, contentLinkLayout, false)
        activityImage = layout.findViewById(R.id.activityIv)
        activityTitle = layout.findViewById(R.id.activityTitleTv)

        startMonthTv = layout.findViewById(R.id.startMonth)
        startDateTv = layout.findViewById(R.id.startDate)
        endMonthTv = layout.findViewById(R.id.endMonth)
        endDateTv = layout.findViewById(R.id.endDate)

        addressTv = layout.findViewById(R.id.addressTv)
        cityTv = layout.findViewById(R.id.cityTv)

        startDateLine = layout.findViewById(R.id.startDateLine)
        endDateLine = layout.findViewById(R.id.endDateLine)

        startDateLayout = layout.findViewById(R.id.startDateLayout)
        endDateLayout = layout.findViewById(R.id.endDateLayout)

        contentLinkLayout.addView(layout)
    }

    override fun onContentClick(dynamicBean: ZoneDynamicBean) {
        super.onContentClick(dynamicBean)
        // Ownership is true only when the bean's author id equals the logged-in user id; unlike
        // the article and comment items, it is not combined with inUserZone here.
        val isMine = dynamicBean.articleUserId == UserManager.getInstance().getUserId()
        Navigator.toActivityDetail(context, dynamicBean.articleId, isMine)
    }

    override fun bindDynamic(dynamicBean: ZoneDynamicBean, isDark: Boolean) {
        super.bindDynamic(dynamicBean, isDark)
        applyDarkStyle(isDark)
        val imageUrl = dynamicBean.articleImg
        // A null or empty image URL hides the image with GONE, which also drops its layout space.
        if (TextUtils.isEmpty(imageUrl)) {
            activityImage.visibility = View.GONE
        } else {
            activityImage.visibility = View.VISIBLE
            // The resize request uses the sizes declared in the layout params rather than measured
            // sizes, because those are already known at bind time; the gray drawable is the
            // placeholder while the image loads.
            val activityImgUrl = ImageUrlUtils.getResizedUrl(
                imageUrl,
                activityImage.layoutParams.width,
                activityImage.layoutParams.height
            )
            ImageLoader.getInstance().loadImage(
                context,
                activityImgUrl,
                activityImage,
                R.drawable.d_gray100_img
            )
        }
        activityTitle.text = dynamicBean.articleContent
        val startDate = dynamicBean.startdate
        val endDate = dynamicBean.enddate

        // Each date is split into separate month and day strings so that each value fills its own
        // label.
        val startMonth = DateUtils.format(startDate, "MM")
        val startDay = DateUtils.format(startDate, "dd")
        val endMonth = DateUtils.format(endDate, "MM")
        val endDay = DateUtils.format(endDate, "dd")

        startMonthTv.text = startMonth
        startDateTv.text = startDay
        endMonthTv.text = endMonth
        endDateTv.text = endDay

        addressTv.text = dynamicBean.address
        cityTv.text = dynamicBean.location
    }

    /**
     * Changes colours only when isDark is true; with false it returns without touching any view,
     * so the views keep whatever colours they already have.
     */
    private fun applyDarkStyle(isDark: Boolean) {
        if (isDark) {
            val colorTextPrimary = ViewUtils.getColor(context, R.color.i_white_alpha80)
            val startMonthBarColor = Color.parseColor("#0affffff")
            val startDateBarColor = Color.parseColor("#ff333333")
            val lineColor = ViewUtils.getColor(context, R.color.line_dark)
            val dateBgColor = Color.parseColor("#80222222")
            activityTitle.setTextColor(colorTextPrimary)
            addressTv.setTextColor(colorTextPrimary)
            startMonthTv.setBackgroundColor(startMonthBarColor)
            startDateTv.setBackgroundColor(startDateBarColor)
            endMonthTv.setBackgroundColor(startMonthBarColor)
            endDateTv.setBackgroundColor(startDateBarColor)

            startDateLayout.setCardBackgroundColor(dateBgColor)
            endDateLayout.setCardBackgroundColor(dateBgColor)
            startDateLine.setBackgroundColor(lineColor)
            endDateLine.setBackgroundColor(lineColor)

            // outlineSpotShadowColor exists only from API 28, so older devices keep their default
            // card shadow colour.
            if (Build.VERSION.SDK_INT >= 28) {
                val outlineSpotShadowColor = Color.parseColor("#23000000")
                startDateLayout.outlineSpotShadowColor = outlineSpotShadowColor
                endDateLayout.outlineSpotShadowColor = outlineSpotShadowColor
            }
        }
    }

}
