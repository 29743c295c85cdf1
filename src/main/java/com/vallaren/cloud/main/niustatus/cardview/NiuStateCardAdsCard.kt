/*
 * Shows a vertical list of rounded ad images, one per CardAdsBean, and opens a store, service or
 * deep link when one is tapped. setAdsData compares the new list with the beans stored as child
 * view tags, and reuses the matching child views before rebuilding the list in the new order.
 * addAdView styles each view and adds it if it is detached, then keeps it GONE until its bitmap
 * loads and sets its height. refreshAds reruns that load for the current children, and clearAds
 * drops the tags and the views. Each child's tag is the shared state that reuse and clicks depend
 * on.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.url.ApiEndpoints
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CardAdsBean
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import kotlin.math.min

/**
 * 服务和商城广告位
 */
class NiuStateCardAdsCard : LinearLayout, View.OnClickListener {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
    }


    fun setAdsData(adsList: List<CardAdsBean>?) {
        // Null or empty input clears the tags too, so a later call finds no old beans to match.
        if (adsList.isNullOrEmpty()) {
            clearAds()
            visibility = GONE
            return
        }
        // A null result means the shown beans already equal the new list, so the current views are
        // kept unchanged.
        val (newAdsList, adsImageView) = matchExistingAdViews(adsList) ?: return
        // Removing in layout detaches every child, so a view reused below has no parent and is
        // added again by addAdView, in the order of the new list.
        removeAllViewsInLayout()
        // 添加广告(以屏幕比例为标准设置布局宽高)
        val bannerHeight = NiuStatusDialogManager.getInstance().getBannerHeight(context)
        val advert_width = DensityUtils.getScreenWidth(context) - CommonUtils.getDimenPixels(
            context,
            R.dimen.niu_state_card_vertical_margin_border
        ) * 2
        newAdsList.forEach { newBean ->
            var newImageView: SimpleDraweeViewExt? = null
            if (!adsImageView.isNullOrEmpty()) {
                for (imageView in adsImageView) {
                    val bean = imageView.tag
                    // The match uses bean equality, so a view is reused only for an equal bean.
                    // Otherwise a new view is created.
                    if (bean == newBean) {
                        newImageView = imageView
                        break
                    }
                }
            }
            addAdView(newImageView, advert_width, bannerHeight, newBean)
        }
        // Beans whose imgSrc fails the image-URL check were never added, so the card stays hidden
        // when none of them qualify. It can still show while every child is GONE and waiting for
        // its bitmap.
        visibility = if (childCount > 0) VISIBLE else GONE
    }

    /**
     * 尽可能复用已有的广告视图，只遍历已经存储在视图中的数据
     * @param newAdsList 新设置的广告图数据
     * @return 广告图数据和原本的广告视图数据对比结果
     */
    private fun matchExistingAdViews(newAdsList: List<CardAdsBean>): Pair<List<CardAdsBean>, ArrayList<SimpleDraweeViewExt>?>? {
        // 遍历已经在界面上显示的广告数据和视图
        val localCount = childCount
        // 本地没有广告数据，直接返回新的广告数据
        if (localCount == 0) {
            return Pair(newAdsList, null)
        }
        val adsList = ArrayList<CardAdsBean>()
        for (i in 0 until localCount) {
            val adsBean = getChildAt(i).tag
            // Children without a CardAdsBean tag are skipped, so adsList holds beans in child
            // order.
            if (adsBean != null && adsBean is CardAdsBean) {
                adsList.add(adsBean)
            }
        }

        // 界面上没有广告数据，直接返回新的广告数据
        if (adsList.isEmpty()) {
            return Pair(newAdsList, null)
        }

        // 新广告数据列表与当前列表相同，直接返回
        if (adsList == newAdsList) {
            return null
        }

        // 尽量将界面原有的广告对象放入一个新的ImageView列表中
        val adsImageViews = ArrayList<SimpleDraweeViewExt>()
        newAdsList.forEach { adsBean ->
            val index = adsList.indexOf(adsBean)
            if (index != -1) {
                val imgView = getChildAt(index)
                if (imgView is SimpleDraweeViewExt) {
                    adsImageViews.add(imgView)
                }
            }

        }
        return Pair(newAdsList, adsImageViews)
    }


    /**
     * 加载广告资源
     */
    fun refreshAds() {
        // Only a visible card reloads. A GONE card keeps its views as they are.
        if (visibility != VISIBLE) {
            return
        }
        val childCount = childCount
        // 添加广告(以屏幕比例为标准设置布局宽高)
        val bannerHeight = NiuStatusDialogManager.getInstance().getBannerHeight(context)
        val advert_width = DensityUtils.getScreenWidth(context) - CommonUtils.getDimenPixels(
            context,
            R.dimen.niu_state_card_vertical_margin_border
        ) * 2
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // These views already have a parent, so addAdView restyles them and reloads their
            // bitmap without adding them again.
            if (view is SimpleDraweeViewExt && view.tag is CardAdsBean) {
                val adsBean = view.tag as CardAdsBean
                addAdView(view, advert_width, bannerHeight, adsBean)
            }
        }
    }

    /**
     * 清除广告图数据
     */
    fun clearAds() {
        val childCount = childCount
        for (i in 0 until childCount) {
            // Tags are cleared before removal so that detached views no longer carry a bean for
            // matching or clicks.
            getChildAt(i)?.tag = null
        }
        removeAllViewsInLayout()
    }

    // 添加广告图
    private fun addAdView(
        simpleDraweeView: SimpleDraweeViewExt?,
        represWidth: Int,
        represHeight: Int,
        adsBean: CardAdsBean
    ) {
        val linkUrl = adsBean.imgSrc
        // A bean that fails the image-URL check is skipped, and a reused view passed with it is
        // left detached.
        if (!ImageMediaUtils.isImageUrl(linkUrl)) {
            return
        }
        // A reused view keeps its own instance, and its style, tag, click listener and size are
        // all set again here.
        val adsImageView = simpleDraweeView ?: SimpleDraweeViewExt(context)
        adsImageView.setRounded(true, true, true, true)
        adsImageView.elevation = (DensityUtils.dpToPxFloat(
            context,
            4f
        ))
        adsImageView.setRoundedCornerRadius(DensityUtils.dpToPx(context, 10f))
        adsImageView.setTag(adsBean)
        adsImageView.setOnClickListener(this)
        adsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // bannerHeight is only the height used before loading. The callback replaces it with one
        // derived from the bitmap.
        val layoutParams = LayoutParams(represWidth, represHeight)
        layoutParams.bottomMargin = CommonUtils.getDimenPixels(
            context,
            R.dimen.niu_state_card_vertical_margin
        )
        val hgap = CommonUtils.getDimenPixels(
            context,
            R.dimen.niu_state_card_vertical_margin_border
        )
        layoutParams.leftMargin = hgap
        layoutParams.rightMargin = hgap
        adsImageView.setLayoutParams(layoutParams)
        // The view stays hidden until a usable bitmap arrives, so no empty rounded frame is shown.
        adsImageView.visibility = GONE
        if (adsImageView.parent == null) {
            addView(adsImageView, layoutParams)
        }
        // The image is requested at 1.2 times the display width, e.g. 1200 px for a slot 1000 px
        // wide.
        val url = ImageMediaUtils.limitImageWidth(linkUrl, (represWidth * 1.2f).toInt())
        ImageLoaderFacade.loadBitmap(
            context,
            url
        ) { bitmap: Bitmap ->
                // 配置图片尺寸
                if (bitmap.width > 0 && bitmap.height > 0) {
                    // The height follows the bitmap's ratio, capped at the width. For example, a
                    // 750×300 bitmap in a slot 1000 px wide gives 1000 × 0.4 = 400 px, and any
                    // square or taller bitmap gives 1000 px.
                    val height =
                        (layoutParams.width * min((bitmap.height.toFloat() / bitmap.width), 1f)).toInt()
                    if (layoutParams.height != height) {
                        layoutParams.height = height
                    }
                    // The height change takes effect with the layout pass that the switch from
                    // GONE to VISIBLE requests.
                    adsImageView.visibility = VISIBLE
                    adsImageView.setImageBitmap(bitmap)
                } else {
                    adsImageView.visibility = GONE
                }
            }
    }

    /**
     * 点击事件处理
     *
     * @param v 点击对象
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Taps are ignored on tablets, so no click event is tracked there either.
        if (CommonUtils.isTablet()) {
            return
        }
        if (v.tag is CardAdsBean) {
            val advert = v.tag as CardAdsBean
            NiuLog.info(TAG, "ads type = ${advert.type}")
            // 上传用户行为
            EventTracker.trackCarStateAdClick(advert.aid)
            var adsUrl = advert.link
            if (adsUrl != null) {
                // Trimming drops every character up to and including space, so a link made only of
                // spaces counts as empty below.
                adsUrl = adsUrl.trim { it <= ' ' }
            }
            // With an empty link, product opens the store home, whose URL depends on login state,
            // and service opens the service home. Any other type with an empty link does nothing.
            if ("product" == advert.type) {
                // 商城
                if (TextUtils.isEmpty(adsUrl)) {
                    // 先打开商城首页
                    AppNavigator.openProduct(
                        context,
                        ApiEndpoints.storeUrl(LoginStore.getInstance().isLoggedIn)
                    )
                    return
                }
            } else if ("service" == advert.type) {
                // 服务
                if (TextUtils.isEmpty(adsUrl)) {
                    // 先打开服务主页
                    AppNavigator.openService(context.applicationContext)
                    return
                }
            }

            // 打开当前链接数据
            if (!TextUtils.isEmpty(adsUrl)) {
                DeepLinkRouter.openUrlWithOptions(
                    context,
                    adsUrl!!,
                    "",
                    true
                )
            }
        }
    }

    companion object {
        private const val TAG = "AdsCardView"
    }
}
