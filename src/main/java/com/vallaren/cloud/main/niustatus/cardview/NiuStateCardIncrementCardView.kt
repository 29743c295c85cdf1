/*
 * Shows a home-screen card with an optional poster banner above a text block. For two card ids,
 * the description gets an expiry suffix drawn from smart-service data, in its own colour and
 * slightly larger. refreshData rebuilds the description at once and loads the poster 200 ms later.
 * The poster's URL is stored in the image view's tag so the same URL is not fetched twice, and
 * clearing the tag forces a reload. When the poster is shown, the content layout's top margin
 * equals the poster height; when it is hidden, the margin is 0.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartServiceData
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.smartservice.NiuSmartServiceActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import app.common.LanguageManager

/**
 * 首页卡片-增量更新显示的卡片view
 */
@SuppressLint("ViewConstructor")
class NiuStateCardIncrementCardView(
    context: Context,
    cardBean: NiuStateCardBean2
) : NiuStateCardChildCardView2(context, cardBean) {

    /**
     * The tag holds the URL of the bitmap now shown, or null when nothing is loaded.
     */
    private val posterView: ImageView
    /**
     * Its top margin is moved to make room for the poster above it.
     */
    private val contentLayout: ViewGroup
    private val messageView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_increment_card_view, this)
        bindViews(view)
        posterView = view.findViewById<ImageView>(R.id.niuStateIncrementImg)
        contentLayout = view.findViewById<ViewGroup>(R.id.niuStateIncrementContentLayout)
        messageView = view.findViewById<TextView>(R.id.niuStateCardMessageTv)

        // In non-CJK languages the card name can use three lines inside a box 64 dp tall.
        if(!LanguageManager.isCjkLanguage()){
            niuStateCardNameTv?.maxLines = 3
            niuStateCardNameTv?.layoutParams?.height =  DensityUtil.dpToPx(context, 64f)
        }
    }

    private fun refreshPosterDelayed(view: NiuStateCardIncrementCardView){
        view.loadPoster()
    }

    /**
     * Only card_007 and card_008 with smart-service data and an expire_time above 0 get the styled
     * suffix. Every other case shows desc unchanged.
     */
    private fun updateDescription(){
        when(mCardBean.cardId){
            "card_007", "card_008" ->{
                var desc = mCardBean.desc
                val smartServiceData =  mCardBean.niuStateCardData
                if(smartServiceData is NiuStateCardSmartServiceData && smartServiceData.expire_time > 0){
                    // An expired service shows a fixed string instead of a formatted date, and the
                    // text is red rather than the label colour.
                    val endTime = if(smartServiceData.isIs_expire){
                        context.getText(R.string.PN_93)
                    }else{
                        DateTimeUtils.formatTime(
                            smartServiceData.expire_time,
                            resources.getString(R.string.date_pattern_yyyyMd)
                        )
                    }
                    val endColor =  if(smartServiceData.isIs_expire){
                        ColorUtils.getColor(R.color.niu_red)
                    }else{
                        cardDescLabelTextColor
                    }
                    // A newline is added only after a non-empty desc, so an empty desc does not
                    // start with a blank line.
                    desc = if(desc.isNotEmpty()) "${desc}\n" else desc
                    desc = if(smartServiceData.isIs_expire){
                        "$desc $endTime"
                    }else{
                        "$desc${
                            context.resources.getString(R.string.C_130_C_24)
                        } $endTime"
                    }
                    // Both spans run from the length of the original desc to the end of the new
                    // text, covering the newline and the whole suffix. For example, with desc
                    // "Plan", the spans start at index 4. The size factor 1.0833334 is about 13/12
                    // of normal size.
                    messageView.text = SpannableString(desc).apply {
                        setSpan(
                            ForegroundColorSpan(endColor),
                            mCardBean.desc.length,
                            desc.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            RelativeSizeSpan(1.0833334f),
                            mCardBean.desc.length,
                            desc.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }else{
                    messageView.text = desc
                }
            }
            else ->{
                messageView.text = mCardBean.desc
            }
        }
    }

    /**
     * When the URL is not an image URL, the poster is hidden and its tag cleared, so a later valid
     * URL loads again.
     */
    private fun loadPoster(){
        val smartServiceData =  mCardBean.niuStateCardData
        val posterUrl =  if(smartServiceData is NiuStateCardSmartServiceData ){
            smartServiceData.poster_url
        }else{
            ""
        }
        if(!ImageMediaUtils.isImageUrl(posterUrl)){
            setImageVisible(false)
            posterView.tag = null
            return
        }
        // 图片已加载过不重复加载
        if(posterUrl == posterView.tag){
            return
        }
        // The request asks for 1.2 times the layout size. For example, a 1080 × 400 layout
        // requests 1296 × 480.
        val width = posterView.layoutParams.width
        val height = posterView.layoutParams.height
        val finalWidth = (width*1.2f).toInt()
        val finalHeight = (height*1.2f).toInt()
        ImageLoaderFacade.loadBitmap(
            context,
            ImageMediaUtils.appendOssImageParams(posterUrl, finalWidth, finalHeight)
        ) { bmp ->
            onPosterLoaded(this@NiuStateCardIncrementCardView, posterUrl, bmp)
        }
    }

    /**
     * The height becomes the layout width times the bitmap's height/width ratio, capped at 1 so
     * the poster is never taller than it is wide. For example, a 1000 × 500 bitmap at width 1080
     * gives a height of 540, while a 500 × 1000 bitmap gives 1080. A zero-sized bitmap is ignored
     * and leaves the tag unchanged.
     */
    private fun onPosterLoaded(view: NiuStateCardIncrementCardView, posterUrl: String?, bmp: Bitmap) {
        if(bmp.width > 0 && bmp.height > 0) {
            val lp = view.posterView.layoutParams
            val ratio =  bmp.height.toFloat() / bmp.width.toFloat()
            val minRatio = ratio.coerceAtMost(1.0f)
            val finalHeight = (lp.width*minRatio).toInt()
            if(lp.height != finalHeight) {
                lp.height = finalHeight
                if (view.posterView.visibility == View.VISIBLE) {
                    lp.resolveLayoutDirection(view.posterView.layoutDirection)
                }
            }
            view.posterView.tag = posterUrl
            // This must come before setImageBitmap, because showing the poster clears its bitmap.
            view.setImageVisible(true)
            view.posterView.setImageBitmap(bmp)
        }
    }

    /**
     * Hiding acts only on a visible poster. Showing returns early if the poster is already
     * visible, so the content margin is set from the poster height only when the poster first
     * appears.
     */
    private fun setImageVisible(visible: Boolean){
        if(!visible && posterView.visibility == View.VISIBLE){
            posterView.visibility = View.GONE
            posterView.setImageBitmap(null)
            (contentLayout.layoutParams as MarginLayoutParams).topMargin = 0
            contentLayout.layoutParams.resolveLayoutDirection(contentLayout.layoutDirection)
        }else if(visible){
            if(posterView.visibility == View.VISIBLE){
                return
            }
            posterView.visibility = View.VISIBLE
            posterView.setImageBitmap(null)
            (contentLayout.layoutParams as MarginLayoutParams).topMargin = posterView.layoutParams.height
            contentLayout.layoutParams.resolveLayoutDirection(contentLayout.layoutDirection)
        }
    }

    /**
     * Cards 007 to 009 first try openCardUrl and fall back to a fixed screen when it returns
     * false. card_010 records the click and then opens the main screen. card_007 is handled only
     * while AppEnvironment.IS_LOG_ENABLED is true; in that case an http URL opens the
     * smart-service page directly.
     */
    override fun onCardClicked(v: View) {
        when(mCardBean.cardId){
            "card_007" ->{
                if(AppEnvironment.IS_LOG_ENABLED){
                    if(mCardBean.url?.startsWith("http") == true){
                        NiuSmartServiceActivity.launchWithUrl(context.applicationContext,
                        mCardBean.url!!)
                    }else{
                        // 没有配置url数据
                        if(!openCardUrl()){
                            AppNavigator.openSmartService(context.applicationContext, VehicleStore.getInstance().getSn(), true)
                        }
                    }
                    EventTracker.trackSmartServiceClick(VehicleStore.getInstance().getSkuName(),
                        VehicleStore.getInstance().getSn())
                }
            }
            "card_008" ->{
                if(!openCardUrl()){
                    AppNavigator.openNiuCover(context.applicationContext)
                }
                EventTracker.trackNiuCoverClick(VehicleStore.getInstance().getSkuName(),
                    VehicleStore.getInstance().getSn())
            }
            "card_009" ->{
                if(!openCardUrl()){
                    AppNavigator.openBatteryCover(context)
                }
                EventTracker.trackBatteryCoverClick(VehicleStore.getInstance().getSkuName(),
                    VehicleStore.getInstance().getSn())
            }
            "card_010" ->{
                EventTracker.trackNiuCareClick(VehicleStore.getInstance().getSkuName(),
                    VehicleStore.getInstance().getSn())
                AppNavigator2.getInstance().openMain(context.applicationContext)
            }
        }
    }

    /**
     * Clearing the expiry on the shared data means a later updateDescription shows the plain desc.
     * The text is reset here at once.
     */
    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        val smartServiceData =  mCardBean.niuStateCardData
        if(smartServiceData is NiuStateCardSmartServiceData ){
            smartServiceData.isIs_expire = false
            smartServiceData.expire_time = 0
            messageView.text = mCardBean.desc
        }
    }

    /**
     * The view refreshes only when the parent accepts the new bean.
     */
    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val success = super.updateCardBean(newCardBean2)
        if( success ) {
            refreshData()
        }
        return success
    }

    /**
     * The description updates at once, while the poster load is posted 200 ms later.
     */
    override fun refreshData(){
        super.refreshData()
        val thiz = this
        updateDescription()
        postDelayed({
            refreshPosterDelayed(thiz)
        },200)
    }

    override fun resetCard() {
        super.resetCard()
        // Only a visible poster is cleared. It is hidden, and the empty tag forces
        // the next load to fetch again.
        if(posterView.visibility == View.VISIBLE){
            posterView.tag = null
            posterView.visibility = View.GONE
            posterView.setImageBitmap(null)
            (contentLayout.layoutParams as MarginLayoutParams).topMargin = 0
        }
    }

    /**
     * The description is rebuilt on each refresh, so the expiry suffix and its colours are
     * recomputed.
     */
    override fun updateEnabledState() {
        super.updateEnabledState()
        updateDescription()
    }

    override fun updateTextColor(isDark: Boolean) {
        super.updateTextColor(isDark)
        messageView.setTextColor(getThemeTextColor(isDark))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh:Int){
        super.onSizeChanged(w, h, oldw, oldh)
        // Work happens only when the width changes. The poster is sized to the screen width and
        // banner height, and the card name's width is capped at 200 dp on tall screens and 140 dp
        // otherwise.
        if(w != oldw){
            val height = NiuStatusDialogManager.getInstance().getBannerHeight(context)
            posterView.layoutParams.height = height
            posterView.layoutParams.width = DensityUtil.getScreenWidth(context)
            niuStateCardNameTv?.maxWidth = DensityUtil.dpToPx(context, if(CommonUtils.isTallScreen()){
                200f
            }else{
                140f
            })
            // The first layout, where oldw is 0, only sets sizes. Because loadPoster skips a URL
            // that is already in the tag, a reload here fetches only when the URL changed or the
            // tag was cleared.
            if( w > 0 && oldw > 0) {
                loadPoster()
            }
        }
    }

}
