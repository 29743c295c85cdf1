/*
 * Renders one service store in a card. bindStore copies a BranchesListBean into child views that
 * the constructors look up once, working out distance, rating, order count, address and a tag row,
 * and it keeps the bean for getStoreBean and getStoreId. setLightColor switches the palette
 * separately from binding. setOnClickListener spreads a single listener over four inner views.
 * Text tags come from createTagView and are appended after a gold tag that the layout already
 * holds.
 */
package com.vallaren.cloud.modules.riding.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.view.NiuRatingBar
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.CommonUtils as FormatUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils

import config.AppEnvironment

import app.shape.ShapeDrawableFactory

import java.text.MessageFormat

class ServiceStoreDetailsWidget : CardView {

    private val moreStoreListView: TextView
    private val storeInfoLayout: View
    private val routeIcon: AppCompatImageView
    private val distanceView: TextView
    private val titleView: TextView
    private val ratingBar: NiuRatingBar
    private val scoreView: TextView
    private val orderCountsView: TextView
    private val tagsLayout: LinearLayout
    private val goldTagView: View
    private val addressView: TextView

    /**
     * Holds the last bean passed to bindStore. It is null until the first bind, so getStoreId
     * returns null until then as well.
     */
    private var storeBean: BranchesListBean? = null

    /**
     * Inflating with this card as root attaches the layout to it, so the lookups below search
     * inside the card. The second constructor repeats the same steps, so keep both in step when
     * adding a view.
     */
    constructor(context: Context) : super(context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.link_riding_service_store_details_widget, this)

        moreStoreListView = view.findViewById(R.id.moreServiceStoreListTv)
        storeInfoLayout = view.findViewById(R.id.serviceStoreInfoLayout)
        routeIcon = storeInfoLayout.findViewById(R.id.storeRouteIv)
        distanceView = storeInfoLayout.findViewById(R.id.storeDistanceTv)
        titleView = storeInfoLayout.findViewById(R.id.storeTitleTv)
        ratingBar = storeInfoLayout.findViewById(R.id.storeRatingBar)
        scoreView = storeInfoLayout.findViewById(R.id.storeScoreTv)
        orderCountsView = storeInfoLayout.findViewById(R.id.storeOrderCountsTv)
        tagsLayout = storeInfoLayout.findViewById(R.id.storeTagsLayout)
        // The gold tag is found inside the tag row. bindStore keeps child 0 of that row when it
        // clears old tags, so the gold tag is expected at index 0.
        goldTagView = tagsLayout.findViewById(R.id.storeGoldTag)
        addressView = storeInfoLayout.findViewById(R.id.storeAddressTv)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.link_riding_service_store_details_widget, this)

        moreStoreListView = view.findViewById(R.id.moreServiceStoreListTv)
        storeInfoLayout = view.findViewById(R.id.serviceStoreInfoLayout)
        routeIcon = storeInfoLayout.findViewById(R.id.storeRouteIv)
        distanceView = storeInfoLayout.findViewById(R.id.storeDistanceTv)
        titleView = storeInfoLayout.findViewById(R.id.storeTitleTv)
        ratingBar = storeInfoLayout.findViewById(R.id.storeRatingBar)
        scoreView = storeInfoLayout.findViewById(R.id.storeScoreTv)
        orderCountsView = storeInfoLayout.findViewById(R.id.storeOrderCountsTv)
        tagsLayout = storeInfoLayout.findViewById(R.id.storeTagsLayout)
        goldTagView = tagsLayout.findViewById(R.id.storeGoldTag)
        addressView = storeInfoLayout.findViewById(R.id.storeAddressTv)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 根据文本构造标签布局
     */
    private fun createTagView(text: String, isLast: Boolean): TextView {
        // The same 6 dp value is used as horizontal padding and as the gap to the next tag. The
        // background is an outlined pill with a transparent fill, an 8 dp corner radius and a
        // stroke 0.5 × screen density px wide in the text colour.
        val padding = DensityUtil.dpToPx(context, 6f)
        val colorText = CommonUtils.getColor(context, R.color.main_grey_txt_color)

        val tagLayout = TextView(context)
        tagLayout.setPadding(padding, 0, padding, 0)
        tagLayout.gravity = Gravity.CENTER_VERTICAL
        tagLayout.textSize = 9f
        tagLayout.setTextColor(colorText)
        tagLayout.text = text
        tagLayout.background = ShapeDrawableFactory.createStrokedDrawable(
            DensityUtil.dpToPxFloat(context, 8f),
            Color.TRANSPARENT, colorText, 0.5f * AppEnvironment.screenDensity
        )
        // With MATCH_PARENT height each tag is as tall as the row. Only the last tag skips the
        // right margin, so three tags get two 6 dp gaps and no trailing space.
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (!isLast) {
            lp.rightMargin = padding
        }
        tagLayout.layoutParams = lp
        return tagLayout
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共方法
    ///////////////////////////////////////////////////////////////////////////

    fun bindStore(userLat: Double, userLng: Double, serviceStoreBean: BranchesListBean) {
        this.storeBean = serviceStoreBean

        // distance
        val isUnitsOfDefault = !AppSettingsStore.isBit8Set()
        var distance: Float
        // With a valid user position, the distance is recomputed from coordinates and converted
        // from meters to kilometres, e.g. 2350 m becomes 2.35. Without one, the bean's own
        // distance field is used.
        if (GeoUtil.isValidCoordinate(userLat, userLng)) {
            distance = GeoUtil.distanceMeters(
                userLat, userLng,
                serviceStoreBean.lat, serviceStoreBean.lng
            ).toFloat()
            distance /= 1000f
        } else {
            distance = serviceStoreBean.distance
        }
        if (!isUnitsOfDefault) {
            distance = MetricUtils.roundValue(distance)
        }
        distanceView.text = (
                FormatUtils.formatFloatOneDecimal(distance).toString()
                        + MetricUtils.getUnitSymbol("mileage", isUnitsOfDefault))

        titleView.text = serviceStoreBean.name

        // The rating bar gets the raw score. The label shows it rounded to one decimal place by
        // NumberUtils.roundHalfUpFloat.
        ratingBar.rating = serviceStoreBean.validStarScore
        scoreView.text = NumberUtils.roundHalfUpFloat(serviceStoreBean.validStarScore, 1).toString()
        // MessageFormat puts servicequantity in place of argument 0 of the string resource
        // pattern.
        orderCountsView.text = MessageFormat.format(
            context.getString(R.string.PN_79),
            serviceStoreBean.servicequantity
        )

        addressView.text = serviceStoreBean.address

        // tags
        val tags = serviceStoreBean.tags
        // The row is shown if the store is gold or has at least one text tag. Otherwise it is
        // hidden and the method returns early, so the gold tag flag and any earlier tag views stay
        // as they were, only hidden.
        if (serviceStoreBean.isGold || (tags != null && !tags.isEmpty())) {
            tagsLayout.visibility = View.VISIBLE
        } else {
            tagsLayout.visibility = View.GONE
            return
        }
        goldTagView.visibility = if (serviceStoreBean.isGold) View.VISIBLE else View.GONE
        // Text tags from an earlier bind are removed so the row holds only the gold tag, then the
        // current store's tags are appended after it.
        if (tagsLayout.childCount > 1) {
            tagsLayout.removeViews(1, tagsLayout.childCount - 1)
        }
        // Tags are appended in list order. An empty list here means the store is gold, so the row
        // holds only the gold tag.
        if (tags != null && !tags.isEmpty()) {
            var i = 0
            val tagsSize = tags.size
            while (i < tagsSize) {
                val tag = tags[i]
                tagsLayout.addView(
                    createTagView(
                        tag,
                        i == tags.size - 1
                    )
                )
                i++
            }
        }
    }

    fun getStoreBean(): BranchesListBean? {
        return storeBean
    }

    fun getStoreId(): Int? {
        return storeBean?.id
    }

    /**
     * 设置浅色模式
     */
    fun setLightColor(isLightMode: Boolean) {
        // Light mode takes its text colour from light_text_color and dark mode uses white. That
        // colour tints the route icon and four text views; the address and tag views keep their
        // existing colours.
        val textColor =
            if (isLightMode) CommonUtils.getColor(context, R.color.light_text_color) else Color.WHITE
        routeIcon.colorFilter = TextStyleUtils.createTintFilter(textColor)
        setCardBackgroundColor(
            CommonUtils.getColor(
                context,
                if (isLightMode) R.color.app_bg_light else R.color.app_bg_dark
            )
        )
        // The info block gets its own solid background with 16 dp rounded corners, white in light
        // mode, which sets it apart from the card colour.
        storeInfoLayout.background = ShapeDrawableFactory.createSolidDrawable(
            DensityUtil.dpToPxFloat(context, 16f),
            if (isLightMode) Color.WHITE else CommonUtils.getColor(
                context,
                R.color.color_303133
            )
        )
        distanceView.setTextColor(textColor)
        titleView.setTextColor(textColor)
        scoreView.setTextColor(textColor)
        orderCountsView.setTextColor(textColor)
    }

    /**
     * super is not called, so the card itself gets no listener. Clicks arrive from the more-stores
     * link, route icon, distance text or info block, and the listener receives that child view,
     * which tells them apart.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        moreStoreListView.setOnClickListener(clickListener)
        routeIcon.setOnClickListener(clickListener)
        distanceView.setOnClickListener(clickListener)
        storeInfoLayout.setOnClickListener(clickListener)
    }
}
